package com.jaltenia.sdk.api;

import com.jaltenia.sdk.exception.BaseSdkException;

public interface SealService {

	/**
	 * 查找印章图片
	 * 
	 * @param sealId
	 *            印章ID
	 * @return 印章图片(base64), 没有时为null
	 * @throws BaseSdkException
	 */
	String findSeal(Long sealId) throws BaseSdkException;

}
