package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.exception.HttpException;
import com.jaltenia.sdk.exception.ServiceException;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.tools.json.JSONObject;

import java.util.Map;

/**
 * One service call, checked as CompanyServiceImpl checks its calls: a transport failure becomes
 * HttpException; a reply that does not parse, has a code other than 0, or that the reader fails
 * on, becomes a ServiceException that carries the raw response.
 */
class ServiceCall {

	interface Reader<T> {
		T read(Map<String, Object> result) throws Exception;
	}

	static <T> T call(EcologySDKClient sdkClient, String path, HttpParamers paramers, Reader<T> reader) {
		String response = null;
		try {
			response = sdkClient.service(path, paramers);
		} catch (Exception e) {
			throw new HttpException("访问远程服务出错。" + e.getMessage(), e);
		}
		try {
			Map<String, Object> result = new JSONObject(response).toMap();
			if (result == null || result.isEmpty()) {
				throw new ServiceException("远程服务返回的数据无法解析");
			}
			Integer code = (Integer) result.get("code");
			if (code == null || code != 0) {
				throw new ServiceException((String) result.get("message"));
			}
			return reader.read(result);
		} catch (Exception e) {
			throw new ServiceException("返回结果异常,response:" + response, e);
		}
	}

}
