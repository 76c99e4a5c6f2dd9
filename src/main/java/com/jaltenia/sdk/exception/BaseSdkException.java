package com.jaltenia.sdk.exception;

/**
 * Base of the SDK's exceptions; unchecked, so the service methods need not declare it.
 */
public class BaseSdkException extends RuntimeException {

	public BaseSdkException(String message) {
		super(message);
	}

	public BaseSdkException(String message, Throwable cause) {
		super(message, cause);
	}

}
