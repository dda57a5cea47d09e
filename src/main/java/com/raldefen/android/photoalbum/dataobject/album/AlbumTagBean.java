/*
 * Presents a tag through AlbumConditionBean: id, name, description, dates and lock state go to the
 * base fields, with the id stored in acTId. The five tag extra strings are the only data kept in
 * this class, and they are separate from the inherited acExtraAttribute fields. A tag object can
 * therefore also carry the base photo list and the other base ids.
 */
package com.raldefen.android.photoalbum.dataobject.album;

public class AlbumTagBean extends AlbumConditionBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Independent of the inherited acExtraAttribute1..5; neither set mirrors the other.
	 */
	private String tExtraAttribute1 = ""; // 扩展属性1
	private String tExtraAttribute2 = ""; // 扩展属性2
	private String tExtraAttribute3 = ""; // 扩展属性3
	private String tExtraAttribute4 = ""; // 扩展属性4
	private String tExtraAttribute5 = ""; // 扩展属性5
	
	
	public String gettExtraAttribute1() {
		return tExtraAttribute1;
	}
	public void settExtraAttribute1(String tExtraAttribute1) {
		this.tExtraAttribute1 = tExtraAttribute1;
	}
	public String gettExtraAttribute2() {
		return tExtraAttribute2;
	}
	public void settExtraAttribute2(String tExtraAttribute2) {
		this.tExtraAttribute2 = tExtraAttribute2;
	}
	public String gettExtraAttribute3() {
		return tExtraAttribute3;
	}
	public void settExtraAttribute3(String tExtraAttribute3) {
		this.tExtraAttribute3 = tExtraAttribute3;
	}
	public String gettExtraAttribute4() {
		return tExtraAttribute4;
	}
	public void settExtraAttribute4(String tExtraAttribute4) {
		this.tExtraAttribute4 = tExtraAttribute4;
	}
	public String gettExtraAttribute5() {
		return tExtraAttribute5;
	}
	public void settExtraAttribute5(String tExtraAttribute5) {
		this.tExtraAttribute5 = tExtraAttribute5;
	}
	/**
	 * Reads acTId, not acId, so the tag id and the base record id are separate values.
	 */
	public int gettId() {
		return this.getAcTId();
	}
	public void settId(int tId) {
		this.setAcTId(tId);
	}
	public String gettName() {
		return this.getAcName();
	}
	public void settName(String tName) {
		this.setAcName(tName);
	}
	public String gettDescription() {
		return this.getAcDescription();
	}
	public void settDescription(String tDescription) {
		this.setAcDescription(tDescription);
	}
	public String gettCreateDate() {
		return this.getAcCreateDate();
	}
	public void settCreateDate(String tCreateDate) {
		this.setAcCreateDate(tCreateDate);
	}
	public String gettModifyDate() {
		return this.getAcModifyDate();
	}
	public void settModifyDate(String tModifyDate) {
		this.setAcModifyDate(tModifyDate);
	}
	/**
	 * Shares the base lock flag with setAcIsLock.
	 */
	public boolean istIsLock() {
		return this.isAcIsLock();
	}
	public void settIsLock(boolean tIsLock) {
		this.setAcIsLock(tIsLock);
	}
	
	
}
