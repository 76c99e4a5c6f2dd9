package com.jaltenia.sdk.utils;

import java.io.InputStream;

/**
 * A file sent with a request, read from its stream when the request is made.
 */
public class StreamFile {

	private InputStream inputStream;

	public StreamFile(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

}
