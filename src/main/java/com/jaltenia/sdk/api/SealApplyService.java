package com.jaltenia.sdk.api;

import com.jaltenia.sdk.seal.SealApplyStatus;

import java.io.InputStream;

/**
 * authId is the certification application ID from company certification. The returned seal
 * application ID feeds getStatus.
 */
public interface SealApplyService {

	/**
	 * 申请印章
	 * 
	 * @param sealName
	 *            印章名称
	 * @param sealImage
	 * @param authId
	 *            认证申请ID
	 * @return 印章申请ID
	 */
	Long applySeal(String sealName, InputStream sealImage, Long authId);

	/**
	 * 获取印章申请状态
	 * 
	 * @param applyId
	 *            印章申请ID
	 * @return SealApplyStatus
	 */
	SealApplyStatus getStatus(Long applyId);

}
