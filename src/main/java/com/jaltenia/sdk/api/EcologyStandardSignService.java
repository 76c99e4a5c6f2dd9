package com.jaltenia.sdk.api;

import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.standard.ReceiveType;
import com.jaltenia.sdk.standard.Receiver;
import com.jaltenia.sdk.standard.StandardContract;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Subcompany variants of the standard signing operations. Each takes the ID of the operator acting
 * for the subcompany. The three createBySubcompany overloads build the draft from different
 * sources: a file stream, template values, or HTML text. They only save a draft
 * contract. The returned contract ID must then go through signing and sending, for example
 * signBySubcompany or signLpsealBySubcompany.
 */
public interface EcologyStandardSignService extends StandardSignService {

	/**
	 * 分公司下载合同
	 * @param id 合同ID
	 * @param out 合同下载流
	 * @param operatorId
	 */
	void downloadBySubcompany(Long id, OutputStream out, Long operatorId) throws BaseSdkException;
	
	/**
	 * 分公司下载合同文档
	 * @param id 合同ID
	 * @param out 合同文档下载流
	 * @param operatorId
	 */
	void downloadDocBySubcompany(Long id, OutputStream out, Long operatorId) throws BaseSdkException;
	
	/**
	 * 保存草稿,合同模式,需要接上签署和发送的流程
	 * 
	 * @param in
	 *            合同文件
	 * @param title
	 *            合同标题
	 * @param receivers
	 *            接收者
	 * @param type
	 *            接收者类型
	 * @param operatorId
	 *            操作人ID
	 * @return 合同ID
	 * @throws BaseSdkException
	 */
	Long createBySubcompany(InputStream in, String title, List<Receiver> receivers, ReceiveType type, Long operatorId)
			throws BaseSdkException;

	/**
	 * 保存草稿,合同模式,需要接上签署和发送的流程
	 * 
	 * @param templateId
	 *            模板ID
	 * @param templateValues
	 *            模板参数
	 * @param title
	 *            合同标题
	 * @param receivers
	 * @param type
	 * @param operatorId
	 * @return
	 * @throws BaseSdkException
	 */
	Long createBySubcompany(Long templateId, Map<String, String> templateValues, String title, List<Receiver> receivers,
			ReceiveType type, Long operatorId) throws BaseSdkException;

	/**
	 * 保存草稿,需要接上发送和签署的流程
	 * 
	 * @param html
	 *            合同HTML文本
	 * @param title
	 *            合同标题
	 * @param receivers
	 *            合同接收方
	 * @param type
	 *            签署流程类型：串行、并行
	 * @param operatorId
	 *            操作者id
	 * @return 合同ID
	 * @throws BaseSdkException
	 */
	Long createBySubcompany(String html, String title, List<Receiver> receivers, ReceiveType type, Long operatorId)
			throws BaseSdkException;

	/**
	 * 企业分子公司静默签署接口（未签署合同）
	 * 
	 * @param id
	 *            合同ID
	 * @param sealId
	 *            印章ID
	 * @param stamper
	 *            印章信息
	 * @param acrossPage
	 *            是否跨页盖章
	 * @param operatorId
	 *            操作者id
	 * @throws BaseSdkException
	 */
	void signBySubcompany(Long id, Long sealId, Stamper stamper, boolean acrossPage, Long operatorId)
			throws BaseSdkException;

	/**
	 * 企业分子公司静默签署骑缝章接口（未签署合同）
	 * 
	 * @param id
	 *            合同ID
	 * @param stamper
	 *            印章信息
	 * @param operatorId
	 *            操作者id
	 * @throws BaseSdkException
	 */
	void signLpsealBySubcompany(Long id, Stamper stamper, Long operatorId) throws BaseSdkException;

	/**
	 * 查看合同详情
	 * 
	 * @param contractId
	 * @return
	 * @throws BaseSdkException
	 */
	StandardContract detailBySubcompany(Long contractId, Long operatorId) throws BaseSdkException;

}
