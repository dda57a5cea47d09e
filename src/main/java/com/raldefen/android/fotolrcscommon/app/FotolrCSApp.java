/*
 * Keeps app-wide state for the camera and album screens and answers the share kit's look-and-feel
 * questions through SKApplicationDelegate. Activities ask it for the camera adapter. The first
 * call builds the adapter from the given or default camera type. Every later call returns that
 * same instance after pointing it at the calling activity, until setCurrentAdapter replaces it.
 * The top-bar drawables are loaded from resources on each call, while the main background and the
 * factory object are plain holders that other code sets and reads back.
 */
package com.raldefen.android.fotolrcscommon.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.fotolr.lib.sharekit.application.delegate.SKApplicationDelegate;
import com.raldefen.android.fotolrcscommon.R;
import com.raldefen.android.fotolrcscommon.camera.adapter.ACCameraAdapter;
import com.raldefen.android.fotolrcscommon.camera.dataobject.ACCameraType;

public class FotolrCSApp extends Application implements SKApplicationDelegate{

	private ACCameraAdapter currentAdapter =null;
	
	private Object factoryGlobal = null;
	
	
	/**
	 *  The bg image for all of the main activity.
	 * 
	 */
	private Drawable mainBG = null;
	
	public FotolrCSApp()
	{

	}
	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	public ACCameraAdapter getCurrentAdapter(Activity a) {
		if(currentAdapter!=null)
		{
			currentAdapter.setActivity(a);			
		}else
		{
			currentAdapter = ACCameraAdapter.createAdapterByType(a, ACCameraType.getDefaultCameraType(a));
		}
		return currentAdapter;
	}

	/**
	 * The camera type matters only when no adapter is cached yet; once one exists it is reused
	 * whatever type is passed. A null type falls back to the activity's default type.
	 */
	public ACCameraAdapter getCurrentAdapter(Activity a,ACCameraType cameraType) {
		if(currentAdapter!=null)
		{
			currentAdapter.setActivity(a);			
		}else
		{
			if(cameraType==null)
			{
				currentAdapter = ACCameraAdapter.createAdapterByType(a, ACCameraType.getDefaultCameraType(a));
			}else{
				currentAdapter = ACCameraAdapter.createAdapterByType(a, cameraType);	
			}
		}
		return currentAdapter;
	}
	
	public void setCurrentAdapter(ACCameraAdapter adapter)
	{
		currentAdapter = adapter;
	}
	public Object getFactoryGlobal() {
		return factoryGlobal;
	}
	public void setFactoryGlobal(Object object) {
		this.factoryGlobal = object;
	}

	@Override
	public Drawable getTopbarBGDrawable() {
		return this.getResources().getDrawable(R.drawable.al_yl_slb_bg);
	}

	@Override
	public Drawable getTopbarRightButtonDrawable() {
		return this.getResources().getDrawable(R.drawable.ya_button);
	}

	@Override
	public Drawable getTopbarLeftButtonDrawable() {
		return this.getResources().getDrawable(R.drawable.back_button);
	}

	/**
	 * Returns null until setMainBG has been called.
	 */
	@Override
	public Drawable getMainBGDrawable() {
		return this.mainBG;
	}

	@Override
	public boolean isLocationable() {
		return false;
	}

	public void setMainBG(Drawable mainBG) {
		this.mainBG = mainBG;
	}

	@Override
	public Integer getTextColor() {
		return Color.WHITE;
	}
	
}
