package com.jaltenia.sdk.auth;

/**
 * Company certification status. Constant names must match the status strings the server sends,
 * because they are parsed with valueOf.
 */
public enum AuthStatus {

	VERIFYING, PASSED, REJECTED

}
