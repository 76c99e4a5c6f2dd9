package com.jaltenia.sdk.api;

import com.jaltenia.sdk.company.CompanyApplyRequest;
import com.jaltenia.sdk.company.CompanyApplyResponse;
import com.jaltenia.sdk.company.CompanyApplyStatus;
import com.jaltenia.sdk.company.SubcompanyApply;
import com.jaltenia.sdk.exception.BaseSdkException;

import java.util.List;

/**
 * Covers company certification, subcompany applications and trusted IPs. The authId and token
 * returned by apply feed queryApplyStatus. The ID returned by applySubcompany identifies the
 * application for removeSubcompanyApply and querySubcompanyApplyDetail.
 */
public interface CompanyService {

	/**
	 * 企业OA提交认证申请
	 * 
	 * @param request
	 *            CompanyApplyRequest
	 * @return CompanyApplyResponse
	 * @throws BaseSdkException
	 */
	CompanyApplyResponse apply(CompanyApplyRequest request) throws BaseSdkException;

	/**
	 * 获取认证状态
	 * 
	 * @param authId
	 * @param token
	 * @return CompanyApplyStatus
	 * @throws BaseSdkException
	 */
	CompanyApplyStatus queryApplyStatus(Long authId, String token) throws BaseSdkException;

	/**
	 * 企业OA创建子公司申请
	 * 
	 * @param companyId
	 *            企业ID
	 * @param subcompanyId
	 *            子公司ID
	 * @return 申请ID
	 */
	Long applySubcompany(Long companyId, Long subcompanyId) throws BaseSdkException;

	/**
	 * 企业OA删除子公司申请
	 * 
	 * @param applyId
	 * @throws BaseSdkException
	 */
	void removeSubcompanyApply(Long applyId) throws BaseSdkException;

	/**
	 * 企业OA查询子公司申请详情
	 * 
	 * @param applyId
	 * @return SubcompanyApply
	 * @throws BaseSdkException
	 */
	SubcompanyApply querySubcompanyApplyDetail(Long applyId) throws BaseSdkException;

	/**
	 * 企业OA查询子公司申请列表
	 * 
	 * @param companyId
	 *            企业ID
	 * @return 子公司申请列表
	 * @throws BaseSdkException
	 */
	List<SubcompanyApply> querySubcompanyApplyList(Long companyId) throws BaseSdkException;

	/**
	 * 添加受信IP
	 * 
	 * @param companyId
	 * @param ips
	 * @throws BaseSdkException
	 */
	void addIp(Long companyId, List<String> ips) throws BaseSdkException;

	/**
	 * IP列表
	 * 
	 * @param companyId
	 * @return
	 * @throws BaseSdkException
	 */
	List<String> listIp(Long companyId) throws BaseSdkException;

	/**
	 * 删除IP
	 * 
	 * @param companyId
	 * @param ip
	 * @throws BaseSdkException
	 */
	void removeIp(Long companyId, String ip) throws BaseSdkException;

}
