/*
 * The single kind of signer; LocalSignServiceImpl sends its name as signerType.
 */
package com.jaltenia.sdk.signer;

public enum SignerType {

	SUBCOMPANY

}
