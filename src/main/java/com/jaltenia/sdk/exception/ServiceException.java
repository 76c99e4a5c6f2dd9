package com.jaltenia.sdk.exception;

/**
 * The remote service answered with a non-zero code or a reply that could not be read.
 */
public class ServiceException extends BaseSdkException {

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
