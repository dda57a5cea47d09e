/*
 * Carries the data for one grid row of up to three photos. Each slot has a name, a star value and
 * a lock flag, kept in numbered fields and exposed through separate getters and setters with no
 * validation.
 */
package com.raldefen.android.photoalbum.bean.album;

public class PhotoGridInfo {
	private String photo1Name;
	private String photo2Name;
	private String photo3Name;
	/**
	 * Stars are Integer and start as null, whereas the lock flags below are primitive booleans
	 * that start as false, so an unfilled slot reads as unlocked.
	 */
	private Integer star1;
	private Integer star2;
	private Integer star3;

	private boolean isLock1;
	private boolean isLock2;
	private boolean isLock3;

	public String getPhoto1Name() {
		return photo1Name;
	}

	public String getPhoto2Name() {
		return photo2Name;
	}

	public String getPhoto3Name() {
		return photo3Name;
	}

	public Integer getStar1() {
		return star1;
	}

	public Integer getStar2() {
		return star2;
	}

	public Integer getStar3() {
		return star3;
	}

	public void setPhoto1Name(String photo1Name) {
		this.photo1Name = photo1Name;
	}

	public void setPhoto2Name(String photo2Name) {
		this.photo2Name = photo2Name;
	}

	public void setPhoto3Name(String photo3Name) {
		this.photo3Name = photo3Name;
	}

	public void setStar1(Integer star1) {
		this.star1 = star1;
	}

	public void setStar2(Integer star2) {
		this.star2 = star2;
	}

	public void setStar3(Integer star3) {
		this.star3 = star3;
	}

	public boolean isLock1() {
		return isLock1;
	}

	public void setLock1(boolean isLock1) {
		this.isLock1 = isLock1;
	}

	public boolean isLock2() {
		return isLock2;
	}

	public boolean isLock3() {
		return isLock3;
	}

	public void setLock2(boolean isLock2) {
		this.isLock2 = isLock2;
	}

	public void setLock3(boolean isLock3) {
		this.isLock3 = isLock3;
	}
}
