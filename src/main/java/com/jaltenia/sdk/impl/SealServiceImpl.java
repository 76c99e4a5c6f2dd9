package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.api.SealService;
import com.jaltenia.sdk.http.HttpParamers;

public class SealServiceImpl implements SealService {

	private final String sealImagePath = "/seal/image";
	protected EcologySDKClient sdkClient;

	public SealServiceImpl(EcologySDKClient sdkClient) {
		this.sdkClient = sdkClient;
	}

	/**
	 * Returns the seal image as the base64 text the server sent, or null when the reply has none.
	 */
	@Override
	public String findSeal(Long sealId) {
		HttpParamers httpParamers = HttpParamers.httpGetParamers();
		httpParamers.addParam("sealId", String.valueOf(sealId));
		return ServiceCall.call(sdkClient, sealImagePath, httpParamers, result -> (String) result.get("data"));
	}

}
