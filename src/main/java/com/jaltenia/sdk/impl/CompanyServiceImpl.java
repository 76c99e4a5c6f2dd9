/*
 * Implements the company operations over HTTP through one shared EcologySDKClient: certification
 * apply and status, subcompany applications, and the trusted IP list. Every method runs in two
 * phases. First it fills GET or POST parameters, calls the client with a fixed path, and turns any
 * failure there into an HttpException. Then it parses the reply as a JSON object, requires an
 * Integer code of 0, and reads that method's fields. Any exception in this second phase, including
 * its own ServiceException for a bad code, ends up wrapped in a ServiceException that carries the
 * raw response.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.CompanyService;
import com.jaltenia.sdk.auth.AuthStatus;
import com.jaltenia.sdk.company.CompanyApplyRequest;
import com.jaltenia.sdk.company.CompanyApplyResponse;
import com.jaltenia.sdk.company.CompanyApplyStatus;
import com.jaltenia.sdk.company.SubcompanyApply;
import com.jaltenia.sdk.company.SubcompanyApplyStatus;
import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.exception.HttpException;
import com.jaltenia.sdk.exception.ServiceException;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.sdk.utils.StreamFile;
import com.jaltenia.sdk.utils.TimeUtils;
import com.jaltenia.tools.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyServiceImpl implements CompanyService {

	/**
	 * Relative paths that EcologySDKClient.service appends directly to the server URL, with no
	 * separator added.
	 */
	private final String authPath = "/company/auth";
	private final String authStatusPath = "/company/auth/status";
	private final String applySubcompanyPath = "/company/applysubcompany";
	private final String removeSubcompanyApplyPath = "/company/applysubcompany/remove";
	private final String subcompanyApplyDetailPath = "/company/applysubcompany/detail";
	private final String subcompanyApplyListPath = "/company/applysubcompany/list";
	private final String addIpPath = "/companyip/add";
	private final String listIpPath = "/companyip/list";
	private final String removeIpPath = "/companyip/remove";

	/**
	 * Shared client whose timeouts are read on every call, so changing them on the client affects
	 * later requests from this service.
	 */
	private EcologySDKClient sdkClient;

	/**
	 * The client is stored as given; a null client fails only on the first request, as a
	 * NullPointerException that the request's catch turns into an HttpException.
	 */
	public CompanyServiceImpl(EcologySDKClient sdkClient) {
		this.sdkClient = sdkClient;
	}

	/**
	 * Sends the company details as text parameters and the license and operator authorization as
	 * file parameters, then returns the authId and token that queryApplyStatus needs later.
	 */
	@Override
	public CompanyApplyResponse apply(CompanyApplyRequest request) throws BaseSdkException {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("name", request.getName());
		paramers.addParam("province", request.getProvince());
		paramers.addParam("city", request.getCity());
		paramers.addParam("registerNo", request.getRegisterNo());
		paramers.addParam("legalPerson", request.getLegalPerson());
		paramers.addParam("legalPersonId", request.getLegalPersonId());
		paramers.addParam("paperType", String.valueOf(request.getPaperType()));
		paramers.addParam("contact", request.getContact());
		paramers.addParam("contactPhone", request.getContactPhone());

		// Both streams are wrapped in StreamFile exactly as the request returns them, with no null
		// check here.
		paramers.addFile("license", new StreamFile(request.getLicense()));
		paramers.addFile("operAuthorization", new StreamFile(request.getOperAuthorization()));

		String response = "";
		try {
			response = sdkClient.service(authPath, paramers);
		} catch (Exception e) {
			// Catching Exception means a ServiceException raised by the client for an IOException
			// is also reported as an HttpException, with the connection-error prefix added.
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}

			// The code must arrive as an Integer equal to 0; a missing code yields null and a
			// value of another numeric type fails the cast, and both end in the ServiceException
			// from the final catch.
			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				// Thrown inside the try, so the final catch rewraps it: the server's message
				// survives only as the cause's text, while the outer message holds the whole
				// response.
				throw new ServiceException((String) result.get("message"));
			}

			CompanyApplyResponse applyResponse = new CompanyApplyResponse();
			// authId is expected as a JSON string, so "123" becomes 123L; a numeric JSON value
			// fails the String cast, and a missing field makes Long.valueOf throw.
			applyResponse.setAuthId(Long.valueOf((String) result.get("authId")));
			applyResponse.setToken((String) result.get("token"));

			return applyResponse;

		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	/**
	 * Polls certification with the authId and token returned by apply; the company credentials are
	 * read only once the status is PASSED.
	 */
	@Override
	public CompanyApplyStatus queryApplyStatus(Long authId, String token) throws BaseSdkException {
		HttpParamers paramers = HttpParamers.httpGetParamers();
		// String.valueOf on a null Long sends the literal text "null" rather than failing here.
		paramers.addParam("authId", String.valueOf(authId));
		paramers.addParam("token", token);
		String response = "";
		try {
			response = sdkClient.service(authStatusPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}

			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}

			// The status text must match an AuthStatus constant exactly; an unknown or missing
			// value throws, and that exception is wrapped below.
			AuthStatus status = AuthStatus.valueOf((String) result.get("status"));

			CompanyApplyStatus applyStatus = new CompanyApplyStatus();
			applyStatus.setStatus(status);
			// Any other status returns the status alone and leaves companyId, accessToken and
			// accessSecret unset.
			if (status == AuthStatus.PASSED) {
				applyStatus.setCompanyId(Long.valueOf((String) result.get("companyId")));
				applyStatus.setAccessToken((String) result.get("accessToken"));
				applyStatus.setAccessSecret((String) result.get("accessSecret"));
			}

			return applyStatus;

		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	/**
	 * Returns the new application ID, parsed with Long.valueOf from the string field applyId.
	 */
	@Override
	public Long applySubcompany(Long companyId, Long subcompanyId) throws BaseSdkException {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("companyId", String.valueOf(companyId));
		paramers.addParam("subcompanyId", String.valueOf(subcompanyId));

		String response = "";
		try {
			response = sdkClient.service(applySubcompanyPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}
			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}
			return Long.valueOf((String) result.get("applyId"));
		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	/**
	 * Returns normally only when the code is 0; nothing else from the reply is used.
	 */
	@Override
	public void removeSubcompanyApply(Long applyId) throws BaseSdkException {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("applyId", String.valueOf(applyId));

		String response = "";
		try {
			response = sdkClient.service(removeSubcompanyApplyPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}
			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}
		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	@Override
	public SubcompanyApply querySubcompanyApplyDetail(Long applyId) {
		HttpParamers paramers = HttpParamers.httpGetParamers();
		paramers.addParam("applyId", String.valueOf(applyId));

		String response = null;
		try {
			response = sdkClient.service(subcompanyApplyDetailPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}
			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}
			// The application sits in a nested detail object; if it is missing, the first get
			// throws a NullPointerException, which is wrapped below.
			Map applyMap = (Map) result.get("detail");
			SubcompanyApply apply = new SubcompanyApply();
			apply.setCompanyId(Long.valueOf((String) applyMap.get("companyId")));
			apply.setCompanyName((String) applyMap.get("companyName"));
			apply.setSubcompanyId(Long.valueOf((String) applyMap.get("subcompanyId")));
			apply.setSubcompanyName((String) applyMap.get("subcompanyName"));
			// The status must name a SubcompanyApplyStatus constant (REJECTED, VERIFYING or
			// PASSED), or valueOf throws.
			apply.setStatus(SubcompanyApplyStatus.valueOf((String) applyMap.get("status")));

			// Both times are optional: a missing or null field stays null instead of going through
			// TimeUtils.parse, so an application that has not been checked can come back without a
			// checkTime.
			String createTime = (String) applyMap.get("createTime");
			String checkTime = (String) applyMap.get("checkTime");
			apply.setCreateTime(createTime == null ? null : TimeUtils.parse(createTime));
			apply.setCheckTime(checkTime == null ? null : TimeUtils.parse(checkTime));
			return apply;
		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}

	}

	@Override
	public List<SubcompanyApply> querySubcompanyApplyList(Long companyId) {
		HttpParamers paramers = HttpParamers.httpGetParamers();
		paramers.addParam("companyId", String.valueOf(companyId));

		String response = null;
		try {
			response = sdkClient.service(subcompanyApplyListPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}
			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}
			List<SubcompanyApply> applies = new ArrayList<SubcompanyApply>();
			// Each entry is mapped field by field as in querySubcompanyApplyDetail and kept in
			// server order; an empty list yields an empty result, while a missing list fails in
			// the loop and is wrapped.
			List<Map> applyList = (List) result.get("list");
			for (Map applyMap : applyList) {
				SubcompanyApply apply = new SubcompanyApply();
				apply.setCompanyId(Long.valueOf((String) applyMap.get("companyId")));
				apply.setCompanyName((String) applyMap.get("companyName"));
				apply.setSubcompanyId(Long.valueOf((String) applyMap.get("subcompanyId")));
				apply.setSubcompanyName((String) applyMap.get("subcompanyName"));
				apply.setStatus(SubcompanyApplyStatus.valueOf((String) applyMap.get("status")));

				String createTime = (String) applyMap.get("createTime");
				String checkTime = (String) applyMap.get("checkTime");
				apply.setCreateTime(createTime == null ? null : TimeUtils.parse(createTime));
				apply.setCheckTime(checkTime == null ? null : TimeUtils.parse(checkTime));
				applies.add(apply);
			}
			return applies;
		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	/**
	 * Sends all IPs in one request, as a JSON array string built by hand.
	 */
	@Override
	public void addIp(Long companyId, List<String> ips) throws BaseSdkException {

		StringBuilder ipBuilder = new StringBuilder("[");
		// ips must not be null: the loop would throw before any request is made, and outside both
		// wrapping catches.
		for (String ip : ips) {
			ipBuilder.append("\"" + ip + "\",");
		}
		String ipStr = ipBuilder.toString();
		// Only the trailing comma is dropped: for IPs a and b the builder holds ["a","b", and this
		// gives ["a","b"]. An empty list leaves just "[" (length 1), which then becomes "[]".
		if (ipStr.length() > 1) {
			ipStr = ipStr.substring(0, ipStr.length() - 1);
		}
		ipStr = ipStr + "]";

		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("ips", ipStr);
		paramers.addParam("companyId", String.valueOf(companyId));

		String response = "";
		try {
			response = sdkClient.service(addIpPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}

			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}
		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	@Override
	public List<String> listIp(Long companyId) throws BaseSdkException {
		HttpParamers paramers = HttpParamers.httpGetParamers();
		paramers.addParam("companyId", String.valueOf(companyId));

		String response = "";
		try {
			response = sdkClient.service(listIpPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}

			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}

			// The list is returned as parsed, with no check that its elements are strings; a
			// missing list field returns null.
			return (List<String>) result.get("list");

		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

	/**
	 * Removes one IP, sent as plain text rather than wrapped in an array as addIp does.
	 */
	@Override
	public void removeIp(Long companyId, String ip) {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("ip", ip);
		paramers.addParam("companyId", String.valueOf(companyId));

		String response = "";
		try {
			response = sdkClient.service(removeIpPath, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			Map<String, Object> result = jsonObject.toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}

			Integer code = (Integer) result.get("code");
			if (code == null || !code.equals(0)) {
				throw new ServiceException((String) result.get("message"));
			}

		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

}
