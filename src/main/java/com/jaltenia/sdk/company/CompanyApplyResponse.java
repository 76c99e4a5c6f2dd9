package com.jaltenia.sdk.company;

/**
 * Result of apply; authId and token feed queryApplyStatus.
 */
public class CompanyApplyResponse {

	private Long authId;
	private String token;

	public Long getAuthId() {
		return authId;
	}

	public void setAuthId(Long authId) {
		this.authId = authId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
