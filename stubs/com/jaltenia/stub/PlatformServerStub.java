package com.jaltenia.stub;

import fi.iki.elonen.NanoHTTPD;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.*;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.*;

/**
 * Stand-in for the contract-signing platform's server, for the tests and the example. It keeps
 * all in memory and answers from what it was sent; /review (kind, id, status) plays the reviewer.
 * Templates are stubs/templates/{templateId}.txt. Start: main(port).
 */
public class PlatformServerStub extends NanoHTTPD {

	private final AtomicLong ids = new AtomicLong(1000);
	private final Map<String, JSONObject> auths = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> subcompanyApplies = new ConcurrentHashMap<>();
	private final Map<String, List<String>> ips = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> sealApplies = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> contracts = new ConcurrentHashMap<>();
	private final Map<String, Object[]> signers = new HashMap<>();

	public PlatformServerStub(int port) {
		super("localhost", port);
	}

	public static void main(String[] args) throws IOException {
		PlatformServerStub stub = new PlatformServerStub(Integer.parseInt(args[0]));
		stub.start(SOCKET_READ_TIMEOUT, false);
		System.out.println("Platform server stand-in on http://localhost:" + stub.getListeningPort());
	}

	@Override
	public Response serve(IHTTPSession session) {
		JSONObject reply;
		try {
			Map<String, String> files = new HashMap<>();
			session.parseBody(files);
			reply = handle(session.getUri(), session.getParms(), files);
			if (reply == null) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
			}
			reply.put("code", 0);
		} catch (Exception e) {
			reply = new JSONObject().put("code", 1).put("message", String.valueOf(e.getMessage()));
		}
		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", reply.toString());
	}

	private JSONObject handle(String uri, Map<String, String> p, Map<String, String> files) throws Exception {
		JSONObject reply = new JSONObject();
		switch (uri) {
			case "/company/auth":
				need(p, "name");
				String authId = nextId();
				auths.put(authId, new JSONObject(p).put("status", "VERIFYING").put("token", UUID.randomUUID().toString())
						.put("license", read(files, "license")).put("operAuthorization", read(files, "operAuthorization")));
				return reply.put("authId", authId).put("token", auths.get(authId).get("token"));
			case "/company/auth/status":
				JSONObject auth = find(auths, need(p, "authId"), "certification");
				if (!auth.getString("token").equals(p.get("token"))) {
					throw error("wrong token");
				}
				return new JSONObject(auth, "status", "companyId", "accessToken", "accessSecret");
			case "/review":
				return review(need(p, "kind"), need(p, "id"), need(p, "status"));
			case "/company/applysubcompany":
				JSONObject company = company(need(p, "companyId"));
				JSONObject subcompany = company(need(p, "subcompanyId"));
				String applyId = nextId();
				subcompanyApplies.put(applyId, new JSONObject().put("companyId", company.get("companyId"))
						.put("companyName", company.get("name")).put("subcompanyId", subcompany.get("companyId"))
						.put("subcompanyName", subcompany.get("name")).put("status", "VERIFYING").put("createTime", now()));
				return reply.put("applyId", applyId);
			case "/company/applysubcompany/remove":
				if (subcompanyApplies.remove(need(p, "applyId")) == null) {
					throw error("unknown subcompany application " + p.get("applyId"));
				}
				return reply;
			case "/company/applysubcompany/detail":
				return reply.put("detail", find(subcompanyApplies, need(p, "applyId"), "subcompany application"));
			case "/company/applysubcompany/list":
				JSONArray list = new JSONArray();
				subcompanyApplies.values().stream().filter(a -> a.get("companyId").equals(p.get("companyId"))).forEach(list::put);
				return reply.put("list", list);
			case "/companyip/add":
				for (Object ip : new JSONArray(need(p, "ips"))) {
					if (!ips(p).contains(ip)) {
						ips(p).add((String) ip);
					}
				}
				return reply;
			case "/companyip/list":
				return reply.put("list", ips(p));
			case "/companyip/remove":
				if (!ips(p).remove(need(p, "ip"))) {
					throw error("unknown ip " + p.get("ip"));
				}
				return reply;
			case "/sealapply":
				String sealApplyId = nextId();
				sealApplies.put(sealApplyId, new JSONObject().put("name", need(p, "name")).put("subcompanyId", p.get("subcompanyId"))
						.put("status", "UNCHECK").put("image", read(files, "data")));
				return reply.put("applyId", sealApplyId);
			case "/sealapply/status":
				return new JSONObject(find(sealApplies, need(p, "applyId"), "seal application"), "status", "sealId");
			case "/seal/image":
				JSONObject seal = passedSeal("sealId", need(p, "sealId"));
				return seal == null ? reply : reply.put("data", Base64.getEncoder().encodeToString((byte[]) seal.get("image")));
			case "/localsign/sign":
				return reply.put("signature", sign(Base64.getDecoder().decode(need(p, "digest")),
						need(p, "signerType") + "-" + p.get("subcompanyId")));
			case "/contract/create/file":
				return createContract(p, read(files, "file"));
			case "/contract/create/template":
				File template = new File("stubs/templates/" + Long.parseLong(need(p, "templateId")) + ".txt");
				if (!template.isFile()) {
					throw error("unknown template " + p.get("templateId"));
				}
				String text = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
				JSONObject values = new JSONObject(need(p, "templateValues"));
				for (String name : values.keySet()) {
					text = text.replace("${" + name + "}", values.getString(name));
				}
				return createContract(p, text.getBytes(StandardCharsets.UTF_8));
			case "/contract/create/html":
				return createContract(p, need(p, "html").getBytes(StandardCharsets.UTF_8));
			case "/contract/sign":
			case "/contract/sign/lpseal":
				need(p, "page");
				// A riding seal names no seal: a passed seal of the subcompany is taken.
				boolean lpseal = uri.endsWith("lpseal");
				JSONObject signSeal = lpseal ? passedSeal("subcompanyId", need(p, "subcompanyId"))
						: passedSeal("sealId", need(p, "sealId"));
				if (signSeal == null) {
					throw error("no passed seal");
				}
				contract(p).put("status", "SIGNED").put(lpseal ? "lpsealId" : "sealId", signSeal.get("sealId"));
				return reply;
			case "/contract/detail":
				return reply.put("contract", new JSONObject(contract(p), "id", "subject", "status", "receivers"));
			case "/contract/download":
				JSONObject zipped = contract(p);
				ByteArrayOutputStream zip = new ByteArrayOutputStream();
				try (ZipOutputStream out = new ZipOutputStream(zip)) {
					out.putNextEntry(new ZipEntry("contract-" + zipped.get("id")));
					out.write((byte[]) zipped.get("document"));
				}
				return reply.put("data", Base64.getEncoder().encodeToString(zip.toByteArray()));
			case "/contract/download/doc":
				return reply.put("data", Base64.getEncoder().encodeToString((byte[]) contract(p).get("document")));
			default:
				return null;
		}
	}

	private JSONObject review(String kind, String id, String status) {
		if ("company".equals(kind)) {
			JSONObject auth = find(auths, id, "certification").put("status", status);
			if ("PASSED".equals(status) && !auth.has("companyId")) {
				auth.put("companyId", nextId()).put("accessToken", UUID.randomUUID().toString()).put("accessSecret", UUID.randomUUID().toString());
			}
		} else if ("seal".equals(kind)) {
			JSONObject seal = find(sealApplies, id, "seal application").put("status", status);
			if ("PASS".equals(status) && !seal.has("sealId")) {
				seal.put("sealId", nextId());
			}
		} else if ("subcompany".equals(kind)) {
			find(subcompanyApplies, id, "subcompany application").put("status", status).put("checkTime", now());
		} else {
			throw error("unknown kind " + kind);
		}
		return new JSONObject();
	}

	private JSONObject createContract(Map<String, String> p, byte[] document) {
		if (!need(p, "receiveType").matches("SERIAL|PARALLEL")) {
			throw error("unknown receiveType " + p.get("receiveType"));
		}
		String id = nextId();
		contracts.put(id, new JSONObject().put("id", id).put("subject", need(p, "subject"))
				.put("description", p.get("description")).put("receivers", new JSONArray(need(p, "receivers")))
				.put("receiveType", p.get("receiveType")).put("subcompanyId", need(p, "subcompanyId"))
				.put("status", "DRAFT").put("document", document));
		return new JSONObject().put("contractId", id);
	}

	/**
	 * The contract named by contractId, if it was made by the subcompany named by subcompanyId.
	 */
	private JSONObject contract(Map<String, String> p) {
		JSONObject contract = find(contracts, need(p, "contractId"), "contract");
		if (!contract.get("subcompanyId").equals(p.get("subcompanyId"))) {
			throw error("unknown contract " + p.get("contractId"));
		}
		return contract;
	}

	private List<String> ips(Map<String, String> p) {
		return ips.computeIfAbsent(company(need(p, "companyId")).getString("companyId"), k -> new ArrayList<>());
	}

	private JSONObject company(String companyId) {
		return auths.values().stream().filter(a -> "PASSED".equals(a.get("status")) && companyId.equals(a.opt("companyId")))
				.findFirst().orElseThrow(() -> error("company " + companyId + " is not certified"));
	}

	private JSONObject passedSeal(String key, String value) {
		return sealApplies.values().stream().filter(s -> "PASS".equals(s.get("status")) && value.equals(s.opt(key)))
				.findFirst().orElse(null);
	}

	/**
	 * A detached CMS signature whose message digest is the one given, made for the named signer.
	 */
	private synchronized String sign(byte[] digest, String signer) throws Exception {
		if (!signers.containsKey(signer)) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keys = generator.generateKeyPair();
			X500Name name = new X500Name("CN=" + signer);
			Date from = new Date();
			X509CertificateHolder certificate = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(ids.incrementAndGet()),
					from, new Date(from.getTime() + 365L * 24 * 3600 * 1000), name, keys.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
			signers.put(signer, new Object[] {keys.getPrivate(), certificate});
		}
		PrivateKey key = (PrivateKey) signers.get(signer)[0];
		X509CertificateHolder certificate = (X509CertificateHolder) signers.get(signer)[1];
		DigestCalculator given = new DigestCalculator() {
			public AlgorithmIdentifier getAlgorithmIdentifier() {
				return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
			}

			public OutputStream getOutputStream() {
				return new ByteArrayOutputStream();
			}

			public byte[] getDigest() {
				return digest;
			}
		};
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(algorithm -> given)
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(key), certificate));
		generator.addCertificate(certificate);
		return Base64.getEncoder().encodeToString(generator.generate(new CMSAbsentContent(), false).getEncoded());
	}

	private static String need(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null || value.isEmpty()) {
			throw error("missing " + name);
		}
		return value;
	}

	private static JSONObject find(Map<String, JSONObject> records, String id, String what) {
		JSONObject record = records.get(id);
		if (record == null) {
			throw error("unknown " + what + " " + id);
		}
		return record;
	}

	/**
	 * NanoHTTPD 2.3.1 appends a count to the name of each file part after the first.
	 */
	private static byte[] read(Map<String, String> files, String name) throws IOException {
		String path = files.entrySet().stream().filter(f -> f.getKey().replaceAll("\\d+$", "").equals(name))
				.map(Map.Entry::getValue).findFirst().orElseThrow(() -> error("missing file " + name));
		return Files.readAllBytes(Paths.get(path));
	}

	private static IllegalArgumentException error(String message) {
		return new IllegalArgumentException(message);
	}

	private String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

}
