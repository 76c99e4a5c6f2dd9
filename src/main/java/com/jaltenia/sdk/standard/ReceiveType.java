package com.jaltenia.sdk.standard;

/**
 * Signing order of a contract's receivers: one after another, or all at once.
 */
public enum ReceiveType {

	SERIAL, PARALLEL

}
