/*
 * Presents an event through AlbumConditionBean: id, name, description, dates and lock state are
 * stored in the base fields, with the id mapped to acEId. Only the five event extra strings are
 * held here, apart from the base acExtraAttribute fields, so setting one set never changes the
 * other.
 */
package com.raldefen.android.photoalbum.dataobject.album;

public class AlbumEventBean extends AlbumConditionBean {

	private static final long serialVersionUID = 1L;

	/**
	 * These are separate from the inherited acExtraAttribute1..5; the two sets are stored and read
	 * independently.
	 */
	private String eExtraAttribute1 = ""; // 扩展属性1
	private String eExtraAttribute2 = ""; // 扩展属性2
	private String eExtraAttribute3 = ""; // 扩展属性3
	private String eExtraAttribute4 = ""; // 扩展属性4
	private String eExtraAttribute5 = ""; // 扩展属性5

	/**
	 * Reads acEId, not acId, so an event's id and the base record id can differ.
	 */
	public int geteId() {
		return this.getAcEId();
	}

	public void seteId(int eId) {
		this.setAcEId(eId);
	}

	public String geteName() {
		return this.getAcName();
	}

	public void seteName(String eName) {
		this.setAcName(eName);
	}

	public String geteDescription() {
		return this.getAcDescription();
	}

	public void seteDescription(String eDescription) {
		this.setAcDescription(eDescription);
	}

	public String geteCreateDate() {
		return this.getAcCreateDate();
	}

	public void seteCreateDate(String eCreateDate) {
		this.setAcCreateDate(eCreateDate);
	}

	public String geteModifyDate() {
		return this.getAcModifyDate();
	}

	public void seteModifyDate(String eModifyDate) {
		this.setAcModifyDate(eModifyDate);
	}

	/**
	 * Shares the base lock flag, so seteIsLock and setAcIsLock change the same value.
	 */
	public boolean iseIsLock() {
		return this.isAcIsLock();
	}

	public void seteIsLock(boolean eIsLock) {
		this.setAcIsLock(eIsLock);
	}

	public String geteExtraAttribute1() {
		return eExtraAttribute1;
	}

	public void seteExtraAttribute1(String eExtraAttribute1) {
		this.eExtraAttribute1 = eExtraAttribute1;
	}

	public String geteExtraAttribute2() {
		return eExtraAttribute2;
	}

	public void seteExtraAttribute2(String eExtraAttribute2) {
		this.eExtraAttribute2 = eExtraAttribute2;
	}

	public String geteExtraAttribute3() {
		return eExtraAttribute3;
	}

	public void seteExtraAttribute3(String eExtraAttribute3) {
		this.eExtraAttribute3 = eExtraAttribute3;
	}

	public String geteExtraAttribute4() {
		return eExtraAttribute4;
	}

	public void seteExtraAttribute4(String eExtraAttribute4) {
		this.eExtraAttribute4 = eExtraAttribute4;
	}

	public String geteExtraAttribute5() {
		return eExtraAttribute5;
	}

	public void seteExtraAttribute5(String eExtraAttribute5) {
		this.eExtraAttribute5 = eExtraAttribute5;
	}

}
