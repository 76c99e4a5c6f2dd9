package com.jaltenia.sdk.standard;

import java.util.List;

/**
 * A contract as the server holds it; status is DRAFT until it is signed, then SIGNED.
 */
public class StandardContract {

	private Long id;
	private String subject;
	private String status;
	private List<Receiver> receivers;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Receiver> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<Receiver> receivers) {
		this.receivers = receivers;
	}

}
