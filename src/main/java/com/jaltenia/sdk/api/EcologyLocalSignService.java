package com.jaltenia.sdk.api;

import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.sign.Stamper;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds stamping with a subcompany's seal picked by its seal ID. The other local-signing
 * operations come from LocalSignService.
 */
public interface EcologyLocalSignService extends LocalSignService {

	/**
	 * 使用指定企业印章进行盖章
	 * 
	 * @param in
	 *            待盖章文件
	 * @param out
	 *            盖章后文件
	 * @param subcompanyId
	 *            申请企业印章的子公司ID
	 * @param sealId
	 *            印章ID
	 * @param stamper
	 *            盖章位置
	 * @throws BaseSdkException
	 */
	void signBySubcompany(InputStream in, OutputStream out, Long subcompanyId, Long sealId, Stamper stamper)
			throws BaseSdkException;

}
