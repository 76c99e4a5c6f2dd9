package com.jaltenia.sdk.exception;

/**
 * The remote service could not be reached or answered with an HTTP error.
 */
public class HttpException extends BaseSdkException {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}

}
