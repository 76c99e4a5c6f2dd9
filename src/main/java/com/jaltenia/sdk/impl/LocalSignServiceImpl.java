/*
 * Signs a PDF, stamping it first when the Signature carries seal data. With a seal, stamp loads
 * the PDF, draws the decoded image, and saves a complete new copy; sign then reloads that copy.
 * sign registers a PDSignature whose callback hashes the bytes to be signed and posts the digest
 * to the server. saveIncremental writes the returned bytes into the signature.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.LocalSignService;
import com.jaltenia.sdk.api.SealService;
import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.sdk.pdf.Signature;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.signer.Signer;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.RandomAccessRead;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Calendar;

/**
 * Draws the seal image, if the Signature has one, at the Stamper's place, then adds an
 * adbe.pkcs7.detached signature: the SHA-256 digest of the signed byte range goes to the server,
 * and the CMS signature it returns is embedded.
 */
public class LocalSignServiceImpl implements LocalSignService {

	private final String signPath = "/localsign/sign";
	protected EcologySDKClient sdkClient;
	protected SealService sealService;

	public LocalSignServiceImpl(EcologySDKClient sdkClient) {
		this.sdkClient = sdkClient;
		this.sealService = new SealServiceImpl(sdkClient);
	}

	@Override
	public void sign(InputStream in, OutputStream out, Signature signature, Signer signer, Long subcompanyId) {
		try {
			// RandomAccessReadBuffer copies the whole input stream into memory, so the input is
			// consumed here.
			RandomAccessRead pdf = new RandomAccessReadBuffer(in);
			// Without seal data, the PDF is signed exactly as read.
			if (signature.getSealData() != null) {
				// The stamped copy replaces the original, so the signature covers the drawn seal.
				pdf = new RandomAccessReadBuffer(stamp(pdf, signature));
			}
			try (PDDocument document = Loader.loadPDF(pdf)) {
				PDSignature pdSignature = new PDSignature();
				pdSignature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
				pdSignature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
				pdSignature.setSignDate(Calendar.getInstance());
				// PDFBox calls this callback during saveIncremental with the file bytes outside
				// the signature placeholder. The bytes the callback returns fill the placeholder.
				document.addSignature(pdSignature, content -> signDigest(digest(content), signer, subcompanyId));
				// Writes the loaded bytes followed by a new revision that holds the signature.
				document.saveIncremental(out);
			}
		} catch (IOException | IllegalArgumentException e) {
			// IllegalArgumentException: seal data that is not base64 or not an image.
			throw new BaseSdkException("PDF文件读取或签署出错。" + e.getMessage(), e);
		}
	}

	/**
	 * Stamper pages count from 1, so page 1 maps to index 0; a page of 0, or one past the last
	 * page, fails.
	 */
	private byte[] stamp(RandomAccessRead pdf, Signature signature) throws IOException {
		Stamper stamper = signature.getStamper();
		try (PDDocument document = Loader.loadPDF(pdf)) {
			byte[] image = Base64.getDecoder().decode(signature.getSealData());
			PDImageXObject seal = PDImageXObject.createFromByteArray(document, image, "seal");
			// With APPEND, compress and resetContext set to true, the seal is drawn over the
			// existing content in default page coordinates. Transforms left open by the page's own
			// stream do not affect it.
			try (PDPageContentStream content = new PDPageContentStream(document,
					document.getPage(stamper.getPage() - 1), PDPageContentStream.AppendMode.APPEND, true, true)) {
				// Draws the image at its pixel size in points, so the 100×100 seal covers a
				// 100-point square starting at the offsets.
				content.drawImage(seal, stamper.getOffsetX(), stamper.getOffsetY());
			}
			ByteArrayOutputStream stamped = new ByteArrayOutputStream();
			// Saved in full rather than incrementally, because this copy is reloaded and signed
			// next.
			document.save(stamped);
			return stamped.toByteArray();
		}
	}

	/**
	 * Reads the whole byte range into memory and hashes it. Every Java platform must provide
	 * SHA-256, so the catch exists only to satisfy the checked exception.
	 */
	private static byte[] digest(InputStream content) throws IOException {
		try {
			return MessageDigest.getInstance("SHA-256").digest(IOUtils.toByteArray(content));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Sends the digest as base64, with the signer type's name and the subcompany ID; a null ID
	 * goes as the text null. The reply's signature field is base64-decoded into the bytes that are
	 * embedded.
	 */
	private byte[] signDigest(byte[] digest, Signer signer, Long subcompanyId) {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("digest", Base64.getEncoder().encodeToString(digest));
		paramers.addParam("signerType", signer.getType().name());
		paramers.addParam("subcompanyId", String.valueOf(subcompanyId));
		return ServiceCall.call(sdkClient, signPath, paramers,
				result -> Base64.getDecoder().decode((String) result.get("signature")));
	}

}
