/*
 * Contract operations over ServiceCall, each with its own path and a reader lambda that turns the
 * reply into the result. The three create overloads share draft for the common fields and differ
 * only in path and content field. sign and signByLpseal share signing for the contract ID, stamp
 * position and subcompany. detail and both downloads use GET; the others use POST.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.StandardSignService;
import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.standard.ReceiveType;
import com.jaltenia.sdk.standard.Receiver;
import com.jaltenia.sdk.standard.StandardContract;
import com.jaltenia.sdk.utils.StreamFile;
import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Each method posts to its own path and checks the reply through ServiceCall. IDs are sent and
 * read as text; downloads arrive base64 in the reply's data.
 */
public class StandardSignServiceImpl implements StandardSignService {

	private final String createByFilePath = "/contract/create/file";
	private final String createByTemplatePath = "/contract/create/template";
	private final String createByHtmlPath = "/contract/create/html";
	private final String signPath = "/contract/sign";
	private final String signByLpsealPath = "/contract/sign/lpseal";
	private final String detailPath = "/contract/detail";
	private final String downloadPath = "/contract/download";
	private final String downloadDocPath = "/contract/download/doc";

	protected EcologySDKClient sdkClient;

	public StandardSignServiceImpl(EcologySDKClient sdkClient) {
		this.sdkClient = sdkClient;
	}

	@Override
	public void download(Long contractId, OutputStream out, Long subcompanyId) {
		// Uses the same request and decoding as downloadDoc; only the path differs.
		download(downloadPath, contractId, out, subcompanyId);
	}

	@Override
	public void downloadDoc(Long contractId, OutputStream out, Long subcompanyId) {
		download(downloadDocPath, contractId, out, subcompanyId);
	}

	@Override
	public Long create(InputStream in, String subject, String description, List<Receiver> receivers,
			ReceiveType receiveType, Long subcompanyId) {
		HttpParamers paramers = draft(subject, description, receivers, receiveType, subcompanyId);
		// Sends the contract file as a file part named file, which makes the POST multipart; the
		// stream is not closed here.
		paramers.addFile("file", new StreamFile(in));
		return create(createByFilePath, paramers);
	}

	@Override
	public Long create(Long templateId, Map<String, String> templateValues, String subject, String description,
			List<Receiver> receivers, ReceiveType receiveType, Long subcompanyId) {
		HttpParamers paramers = draft(subject, description, receivers, receiveType, subcompanyId);
		paramers.addParam("templateId", String.valueOf(templateId));
		// Sends all template values as one JSON object string, for example {"name":"张三"}. A null
		// map gives {}.
		paramers.addParam("templateValues", new org.json.JSONObject(templateValues).toString());
		return create(createByTemplatePath, paramers);
	}

	@Override
	public Long create(String html, String subject, String description, List<Receiver> receivers,
			ReceiveType receiveType, Long subcompanyId) {
		HttpParamers paramers = draft(subject, description, receivers, receiveType, subcompanyId);
		// A null html is dropped by addParam, so the request then has no html field.
		paramers.addParam("html", html);
		return create(createByHtmlPath, paramers);
	}

	@Override
	public void sign(Long contractId, Long sealId, Stamper stamper, boolean acrossPage, Long subcompanyId) {
		HttpParamers paramers = signing(contractId, stamper, subcompanyId);
		paramers.addParam("sealId", String.valueOf(sealId));
		// acrossPage is sent as the text true or false.
		paramers.addParam("acrossPage", String.valueOf(acrossPage));
		// The reader returns null; a code of 0 in the reply is all this call checks.
		ServiceCall.call(sdkClient, signPath, paramers, result -> null);
	}

	@Override
	public void signByLpseal(Long contractId, Stamper stamper, Long subcompanyId) {
		// No sealId is sent; only the position fields built by signing.
		ServiceCall.call(sdkClient, signByLpsealPath, signing(contractId, stamper, subcompanyId), result -> null);
	}

	@Override
	public StandardContract detail(Long contractId, Long subcompanyId) {
		// contract.id must be text in the reply. A number fails the cast, and a missing receivers
		// list throws NullPointerException; ServiceCall reports both as ServiceException.
		HttpParamers paramers = HttpParamers.httpGetParamers();
		paramers.addParam("contractId", String.valueOf(contractId));
		paramers.addParam("subcompanyId", String.valueOf(subcompanyId));
		return ServiceCall.call(sdkClient, detailPath, paramers, result -> {
			Map contractMap = (Map) result.get("contract");
			StandardContract contract = new StandardContract();
			contract.setId(Long.valueOf((String) contractMap.get("id")));
			contract.setSubject((String) contractMap.get("subject"));
			contract.setStatus((String) contractMap.get("status"));
			List<Receiver> receivers = new ArrayList<Receiver>();
			// Keeps only name and contact from each receiver map; any other keys are ignored.
			for (Map receiverMap : (List<Map>) contractMap.get("receivers")) {
				Receiver receiver = new Receiver();
				receiver.setName((String) receiverMap.get("name"));
				receiver.setContact((String) receiverMap.get("contact"));
				receivers.add(receiver);
			}
			contract.setReceivers(receivers);
			return contract;
		});
	}

	/**
	 * Builds the POST fields common to every create. receivers becomes a JSON array built from
	 * each Receiver's getters, for example [{"name":"张三"}], where a null contact is left out. A
	 * null list gives []. receiveType goes as its name, for example SERIAL, and null as the text
	 * null.
	 */
	private HttpParamers draft(String subject, String description, List<Receiver> receivers,
			ReceiveType receiveType, Long subcompanyId) {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("subject", subject);
		// addParam leaves a null description out of the request.
		paramers.addParam("description", description);
		paramers.addParam("receivers", new JSONArray(receivers).toString());
		paramers.addParam("receiveType", String.valueOf(receiveType));
		paramers.addParam("subcompanyId", String.valueOf(subcompanyId));
		return paramers;
	}

	private Long create(String path, HttpParamers paramers) {
		// contractId is read as text and parsed, so "1024" gives 1024L. A missing field makes
		// Long.valueOf throw NumberFormatException, which ServiceCall reports.
		return ServiceCall.call(sdkClient, path, paramers, result -> Long.valueOf((String) result.get("contractId")));
	}

	/**
	 * Position fields are sent as text, so page 1 gives "1" and an offsetX of 350f gives "350.0".
	 * A null stamper throws NullPointerException here.
	 */
	private HttpParamers signing(Long contractId, Stamper stamper, Long subcompanyId) {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("contractId", String.valueOf(contractId));
		paramers.addParam("page", String.valueOf(stamper.getPage()));
		paramers.addParam("offsetX", String.valueOf(stamper.getOffsetX()));
		paramers.addParam("offsetY", String.valueOf(stamper.getOffsetY()));
		paramers.addParam("subcompanyId", String.valueOf(subcompanyId));
		return paramers;
	}

	/**
	 * Holds the whole decoded file in memory and writes it in one call. out is neither flushed nor
	 * closed, so the caller owns it.
	 */
	private void download(String path, Long contractId, OutputStream out, Long subcompanyId) {
		HttpParamers paramers = HttpParamers.httpGetParamers();
		paramers.addParam("contractId", String.valueOf(contractId));
		paramers.addParam("subcompanyId", String.valueOf(subcompanyId));
		byte[] data = ServiceCall.call(sdkClient, path, paramers,
				result -> Base64.getDecoder().decode((String) result.get("data")));
		try {
			out.write(data);
		} catch (IOException e) {
			throw new BaseSdkException("写出文件出错。" + e.getMessage(), e);
		}
	}

}
