/*
 * A plain holder for one certification request, with getters and setters and no checks. Eleven
 * fields carry the company's details, and two streams carry the licence and authorization
 * documents.
 */
package com.jaltenia.sdk.company;

import java.io.InputStream;

/**
 * A company's certification request: its details, and the business licence and operator
 * authorization documents sent as files.
 */
public class CompanyApplyRequest {

	private String name;
	private String province;
	private String city;
	private String registerNo;
	private String legalPerson;
	private String legalPersonId;
	/**
	 * Boxed, so an unset paper type stays null rather than becoming 0.
	 */
	private Integer paperType;
	private String contact;
	private String contactPhone;
	/**
	 * Kept exactly as given; this class neither reads nor closes the stream. A stream can be read
	 * only once, so each request object should be sent once.
	 */
	private InputStream license;
	/**
	 * Same handling as license: stored by reference, not read or closed here.
	 */
	private InputStream operAuthorization;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getLegalPersonId() {
		return legalPersonId;
	}

	public void setLegalPersonId(String legalPersonId) {
		this.legalPersonId = legalPersonId;
	}

	public Integer getPaperType() {
		return paperType;
	}

	public void setPaperType(Integer paperType) {
		this.paperType = paperType;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public InputStream getLicense() {
		return license;
	}

	public void setLicense(InputStream license) {
		this.license = license;
	}

	public InputStream getOperAuthorization() {
		return operAuthorization;
	}

	public void setOperAuthorization(InputStream operAuthorization) {
		this.operAuthorization = operAuthorization;
	}

}
