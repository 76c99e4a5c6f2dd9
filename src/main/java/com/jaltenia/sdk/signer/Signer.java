package com.jaltenia.sdk.signer;

/**
 * Whoever a signature is made for.
 */
public interface Signer {

	SignerType getType();

}
