/*
 * Holds a server base URL plus connect and read timeouts (defaults 15000 and 30000). Each service
 * call appends a path to that base URL and passes the result, the parameters and both current
 * timeouts to a.a. An IOException from that call is rethrown as a ServiceException with the same
 * message and cause. The setters affect only calls made after them.
 */
package com.jaltenia.sdk;

import com.jaltenia.sdk.exception.ServiceException;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.sdk.http.a;

import java.io.IOException;

public class EcologySDKClient {

	public static final String SDK_VERSION = "1.0.0";

	private String serverUrl;
	private int connectTimeout = 15000;
	private int readTimeout = 30000;
	
	public EcologySDKClient(String serverUrl){
		this.serverUrl = serverUrl;
	}
	
	public EcologySDKClient(String serverUrl, int connectTimeout, int readTimeout){
		this(serverUrl);
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
	
	public String service(String serviceUrl, HttpParamers paramers) throws ServiceException {
		// The two strings are joined without any separator handling: a base ending in "/api" plus
		// "/company/auth" gives "/api/company/auth", so the slash must come from exactly one side.
		String url = serverUrl + serviceUrl;
		try {
			return a.a(url, paramers, connectTimeout, readTimeout);
		} catch (IOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

}
