/*
 * Presents an upload service through AlbumConditionBean: id, name, description and dates are
 * stored in the base fields, with the id kept in acUsId. It adds a host string and five
 * service-only extra strings, all starting as "". It has no lock accessors of its own; the lock
 * flag is reached through the inherited isAcIsLock and setAcIsLock.
 */
package com.raldefen.android.photoalbum.dataobject.album;

public class AlbumUploadServiceBean extends AlbumConditionBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The only service-specific value beyond the extra strings; it starts as "" and is stored
	 * without any format check.
	 */
	private String usHost = ""; // US主机地址
	/**
	 * Separate from the inherited acExtraAttribute1..5; the two sets are stored and read
	 * independently.
	 */
	private String usExtraAttribute1 = ""; // 扩展属性1
	private String usExtraAttribute2 = ""; // 扩展属性2
	private String usExtraAttribute3 = ""; // 扩展属性3
	private String usExtraAttribute4 = ""; // 扩展属性4
	private String usExtraAttribute5 = ""; // 扩展属性5

	public String getUsHost() {
		return usHost;
	}

	public void setUsHost(String usHost) {
		this.usHost = usHost;
	}

	public String getUsExtraAttribute1() {
		return usExtraAttribute1;
	}

	public void setUsExtraAttribute1(String usExtraAttribute1) {
		this.usExtraAttribute1 = usExtraAttribute1;
	}

	public String getUsExtraAttribute2() {
		return usExtraAttribute2;
	}

	public void setUsExtraAttribute2(String usExtraAttribute2) {
		this.usExtraAttribute2 = usExtraAttribute2;
	}

	public String getUsExtraAttribute3() {
		return usExtraAttribute3;
	}

	public void setUsExtraAttribute3(String usExtraAttribute3) {
		this.usExtraAttribute3 = usExtraAttribute3;
	}

	public String getUsExtraAttribute4() {
		return usExtraAttribute4;
	}

	public void setUsExtraAttribute4(String usExtraAttribute4) {
		this.usExtraAttribute4 = usExtraAttribute4;
	}

	public String getUsExtraAttribute5() {
		return usExtraAttribute5;
	}

	public void setUsExtraAttribute5(String usExtraAttribute5) {
		this.usExtraAttribute5 = usExtraAttribute5;
	}

	/**
	 * Reads acUsId, not acId, matching how the event and tag beans map their ids.
	 */
	public int getUsId() {
		return this.getAcUsId();
	}

	public void setUsId(int usId) {
		this.setAcUsId(usId);
	}

	/**
	 * Name, description and dates delegate to the shared base fields, so they match the values
	 * seen through getAcName and the other base getters.
	 */
	public String getUsName() {
		return this.getAcName();
	}

	public void setUsName(String usName) {
		this.setAcName(usName);
	}

	public String getUsDescription() {
		return this.getAcDescription();
	}

	public void setUsDescription(String usDescription) {
		this.setAcDescription(usDescription);
	}

	public String getUsCreateDate() {
		return this.getAcCreateDate();
	}

	public void setUsCreateDate(String usCreateDate) {
		this.setAcCreateDate(usCreateDate);
	}

	public String getUsModifyDate() {
		return this.getAcModifyDate();
	}

	public void setUsModifyDate(String usModifyDate) {
		this.setAcModifyDate(usModifyDate);
	}

}
