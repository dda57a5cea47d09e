/*
 * Holds one album's settings as a mutable bean: an id, a name, a description and an icon string,
 * plus four Integer settings. Each value is read and written through its own plain getter and
 * setter, with no validation.
 */
package com.raldefen.android.photoalbum.bean.album;

public class AlbumInfo {
	/**
	 * Every numeric field is a boxed Integer, so an unset value reads as null, and unboxing it
	 * into an int throws NullPointerException.
	 */
	private Integer aId;
	private String aName;
	private String aDesc;

	private String aIcon;
	private Integer aViewStyle;
	private Integer aSortType;
	private Integer aIsLock;
	private Integer aCondType;

	public Integer getaId() {
		return aId;
	}

	public String getaName() {
		return aName;
	}

	public String getaDesc() {
		return aDesc;
	}

	public String getaIcon() {
		return aIcon;
	}

	public Integer getaViewStyle() {
		return aViewStyle;
	}

	public Integer getaSortType() {
		return aSortType;
	}

	public Integer getaIsLock() {
		return aIsLock;
	}

	public Integer getaCondType() {
		return aCondType;
	}

	public void setaId(Integer aId) {
		this.aId = aId;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}

	public void setaDesc(String aDesc) {
		this.aDesc = aDesc;
	}

	public void setaIcon(String aIcon) {
		this.aIcon = aIcon;
	}

	public void setaViewStyle(Integer aViewStyle) {
		this.aViewStyle = aViewStyle;
	}

	public void setaSortType(Integer aSortType) {
		this.aSortType = aSortType;
	}

	public void setaIsLock(Integer aIsLock) {
		this.aIsLock = aIsLock;
	}

	public void setaCondType(Integer aCondType) {
		this.aCondType = aCondType;
	}
}
