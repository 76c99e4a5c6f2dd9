/*
 * A plain holder for one subcompany application. It records the parent company and the subcompany
 * by ID and name, the application's status, and when the application was created and reviewed.
 */
package com.jaltenia.sdk.company;

import java.util.Date;

/**
 * A subcompany application; checkTime is set once it has been reviewed.
 */
public class SubcompanyApply {

	private Long companyId;
	private String companyName;
	private Long subcompanyId;
	private String subcompanyName;
	private SubcompanyApplyStatus status;
	/**
	 * Date is mutable and stored by reference: changing a Date after passing it to the setter also
	 * changes this field.
	 */
	private Date createTime;
	/**
	 * Stored by reference like createTime, and null until a value is set.
	 */
	private Date checkTime;

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Long getSubcompanyId() {
		return subcompanyId;
	}

	public void setSubcompanyId(Long subcompanyId) {
		this.subcompanyId = subcompanyId;
	}

	public String getSubcompanyName() {
		return subcompanyName;
	}

	public void setSubcompanyName(String subcompanyName) {
		this.subcompanyName = subcompanyName;
	}

	public SubcompanyApplyStatus getStatus() {
		return status;
	}

	public void setStatus(SubcompanyApplyStatus status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
	}

}
