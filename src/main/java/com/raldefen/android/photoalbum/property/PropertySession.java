/*
 * Stores five settings, each under its own key, in the private SharedPreferences file named by
 * KEY. Every save method opens that file, puts one value and commits synchronously, returning
 * commit's result, so false means the value was not written. Nothing is cached, and each getter
 * reads the file again.
 */
package com.raldefen.android.photoalbum.property;

import android.content.Context;
import android.content.SharedPreferences;

public class PropertySession {
	
	private final static String KEY = "property-session";
	
	private final static String STYLE = "style";
	private final static String SORTSTYLE = "sortstyle";
	private final static String SECRETSTATUS = "secretstatus";
	private final static String SECRET = "secret";
	private final static String VERSION = "version";
	
	public static boolean saveStyle(int style, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(STYLE, style);
		return ed.commit();
	}
	
	public static boolean saveSortStyle(int sortstyle, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(SORTSTYLE, sortstyle);
		return ed.commit();
	}
	
	public static boolean saveSecretStatus(boolean secretstatus, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(SECRETSTATUS, secretstatus);
		return ed.commit();
	}
	
	/**
	 * SharedPreferences treats putString with null as removing the key, so saving null makes
	 * getSecret return null again.
	 */
	public static boolean saveSecret(String secret, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(SECRET, secret);
		return ed.commit();
	}
	
	public static boolean saveVersion(String version, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(VERSION, version);
		return ed.commit();
	}
	
	// get property
	public static int getStyle(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return sp.getInt(STYLE, 0);
	}
	
	public static int getSortStyle(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return sp.getInt(SORTSTYLE, 0);
	}
	
	public static boolean getSecretStatus(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return sp.getBoolean(SECRETSTATUS, false);
	}
	
	public static String getSecret(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return sp.getString(SECRET, null);
	}
	
	public static String getVersion(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return sp.getString(VERSION, null);
	}	

}
