/*
 * Mirrors one photo record as a mutable bean holding ids, text fields, dates, two file paths, a
 * star value and coordinates. Each field has a plain getter and setter that store the value
 * without checks.
 */
package com.raldefen.android.photoalbum.bean.album;

public class PhotoInfo {
	private Integer pId;
	private String pTitle;
	private String pTag;
	private String pDescription;
	/**
	 * Both dates are kept as strings, so any ordering or comparison on them is textual unless a
	 * caller parses them first.
	 */
	private String pCreateDate;
	private String pModifyDate;
	private String pOriginFilepath;
	private String pModigyFilepath;
	/**
	 * pStar is a String while the coordinates below are Integer; a null coordinate means unset and
	 * throws NullPointerException if unboxed.
	 */
	private String pStar;
	private Integer pLongitude;
	private Integer pLatitude;
	/**
	 * eId is the only field without the p prefix, so its accessors are geteId and seteId.
	 */
	private Integer eId;

	public Integer getpId() {
		return pId;
	}

	public String getpTitle() {
		return pTitle;
	}

	public String getpTag() {
		return pTag;
	}

	public String getpDescription() {
		return pDescription;
	}

	public String getpCreateDate() {
		return pCreateDate;
	}

	public String getpModifyDate() {
		return pModifyDate;
	}

	public String getpOriginFilepath() {
		return pOriginFilepath;
	}

	public String getpModigyFilepath() {
		return pModigyFilepath;
	}

	public String getpStar() {
		return pStar;
	}

	public Integer getpLongitude() {
		return pLongitude;
	}

	public Integer getpLatitude() {
		return pLatitude;
	}

	public Integer geteId() {
		return eId;
	}

	public void setpId(Integer pId) {
		this.pId = pId;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public void setpTag(String pTag) {
		this.pTag = pTag;
	}

	public void setpDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public void setpCreateDate(String pCreateDate) {
		this.pCreateDate = pCreateDate;
	}

	public void setpModifyDate(String pModifyDate) {
		this.pModifyDate = pModifyDate;
	}

	public void setpOriginFilepath(String pOriginFilepath) {
		this.pOriginFilepath = pOriginFilepath;
	}

	public void setpModigyFilepath(String pModigyFilepath) {
		this.pModigyFilepath = pModigyFilepath;
	}

	public void setpStar(String pStar) {
		this.pStar = pStar;
	}

	public void setpLongitude(Integer pLongitude) {
		this.pLongitude = pLongitude;
	}

	public void setpLatitude(Integer pLatitude) {
		this.pLatitude = pLatitude;
	}

	public void seteId(Integer eId) {
		this.eId = eId;
	}
}
