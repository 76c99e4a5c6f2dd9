package com.jaltenia.sdk.standard;

/**
 * A party that receives the contract to sign it.
 */
public class Receiver {

	private String name;
	private String contact;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
