/*
 * A plain holder for a certification status query's result. It sets nothing itself, so which
 * fields are filled depends on whoever populates it.
 */
package com.jaltenia.sdk.company;

import com.jaltenia.sdk.auth.AuthStatus;

/**
 * Result of queryApplyStatus; companyId and the access credentials are set only when status
 * is PASSED.
 */
public class CompanyApplyStatus {

	private AuthStatus status;
	/**
	 * Boxed Long, so it can stay null while certification has not passed.
	 */
	private Long companyId;
	private String accessToken;
	private String accessSecret;

	public AuthStatus getStatus() {
		return status;
	}

	public void setStatus(AuthStatus status) {
		this.status = status;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

}
