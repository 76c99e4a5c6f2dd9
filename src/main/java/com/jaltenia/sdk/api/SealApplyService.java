package com.jaltenia.sdk.api;

import com.jaltenia.sdk.seal.SealApplyStatus;

import java.io.InputStream;

/**
 * A seal is applied for on behalf of a subcompany. The returned seal application ID feeds
 * getStatus.
 */
public interface SealApplyService {

	/**
	 * 申请印章
	 * 
	 * @param sealName
	 *            印章名称
	 * @param sealImage
	 * @param subcompanyId
	 *            子公司ID
	 * @return 印章申请ID
	 */
	Long applySeal(String sealName, InputStream sealImage, Long subcompanyId);

	/**
	 * 获取印章申请状态
	 * 
	 * @param applyId
	 *            印章申请ID
	 * @return SealApplyStatus
	 */
	SealApplyStatus getStatus(Long applyId);

}
