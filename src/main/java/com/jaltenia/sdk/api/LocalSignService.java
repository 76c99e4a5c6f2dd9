package com.jaltenia.sdk.api;

import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.pdf.Signature;
import com.jaltenia.sdk.signer.Signer;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Signs a PDF locally: the seal image, if any, is drawn on the page here; the signature bytes over
 * the PDF's digest come from the server.
 */
public interface LocalSignService {

	/**
	 * 本地签署PDF: signature 为印章与盖章位置, 或无外观签名
	 */
	void sign(InputStream in, OutputStream out, Signature signature, Signer signer, Long subcompanyId)
			throws BaseSdkException;

}
