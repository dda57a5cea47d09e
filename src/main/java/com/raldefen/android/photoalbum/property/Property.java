/*
 * Serializable value holder for two integer styles, a secret on/off flag, a secret string and a
 * version string. Fields start at 0, false and null until a setter is called.
 */
package com.raldefen.android.photoalbum.property;

import java.io.Serializable;

public class Property implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the field set stays
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	
	private int style;
	private int sortStyle;
	private boolean isSecretOn;
	private String secret;
	private String version;
	
	public int getStyle() {
		return style;
	}
	public int getSortStyle() {
		return sortStyle;
	}
	public boolean isSecretOn() {
		return isSecretOn;
	}
	public String getSecret() {
		return secret;
	}
	public String getVersion() {
		return version;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public void setSortStyle(int sortStyle) {
		this.sortStyle = sortStyle;
	}
	public void setSecretOn(boolean isSecretOn) {
		this.isSecretOn = isSecretOn;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	

}
