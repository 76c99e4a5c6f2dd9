package com.jaltenia.tools.json;

/**
 * The SDK's JSON object: org.json's, parsed from the reply text.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject(String source) {
		super(source);
	}

}
