/*
 * Three review states a subcompany application can be in.
 */
package com.jaltenia.sdk.company;

public enum SubcompanyApplyStatus {

	REJECTED, VERIFYING, PASSED

}
