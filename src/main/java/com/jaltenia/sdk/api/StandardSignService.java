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
 * Contract drafting, signing, detail and download, each scoped to the subcompany given last. The
 * create overloads save a draft and return its contract ID; description is sent only when it is
 * not null.
 */
public interface StandardSignService {

	/**
	 * 下载合同(zip)
	 */
	void download(Long contractId, OutputStream out, Long subcompanyId) throws BaseSdkException;

	/**
	 * 下载合同文档
	 */
	void downloadDoc(Long contractId, OutputStream out, Long subcompanyId) throws BaseSdkException;

	/**
	 * 用合同文件保存草稿
	 */
	Long create(InputStream in, String subject, String description, List<Receiver> receivers,
			ReceiveType receiveType, Long subcompanyId) throws BaseSdkException;

	/**
	 * 用模板和模板参数保存草稿
	 */
	Long create(Long templateId, Map<String, String> templateValues, String subject, String description,
			List<Receiver> receivers, ReceiveType receiveType, Long subcompanyId) throws BaseSdkException;

	/**
	 * 用HTML文本保存草稿
	 */
	Long create(String html, String subject, String description, List<Receiver> receivers,
			ReceiveType receiveType, Long subcompanyId) throws BaseSdkException;

	/**
	 * 用指定印章签署合同
	 */
	void sign(Long contractId, Long sealId, Stamper stamper, boolean acrossPage, Long subcompanyId)
			throws BaseSdkException;

	/**
	 * 签署骑缝章, 印章由服务端选定
	 */
	void signByLpseal(Long contractId, Stamper stamper, Long subcompanyId) throws BaseSdkException;

	/**
	 * 查看合同详情
	 */
	StandardContract detail(Long contractId, Long subcompanyId) throws BaseSdkException;

}
