package com.jaltenia.sdk.http;

import com.jaltenia.sdk.utils.StreamFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields and files of one request, and whether it is sent as GET or POST.
 */
public class HttpParamers {

	final String method;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, StreamFile> files = new LinkedHashMap<String, StreamFile>();

	private HttpParamers(String method) {
		this.method = method;
	}

	public static HttpParamers httpPostParamers() {
		return new HttpParamers("POST");
	}

	public static HttpParamers httpGetParamers() {
		return new HttpParamers("GET");
	}

	/**
	 * A null value is left out of the request.
	 */
	public void addParam(String name, String value) {
		if (value != null) {
			params.put(name, value);
		}
	}

	public void addFile(String name, StreamFile file) {
		files.put(name, file);
	}

}
