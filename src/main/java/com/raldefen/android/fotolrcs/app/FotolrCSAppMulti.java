/*
 * Application object for the multi-lens camera, holding app-wide state that activities read and
 * replace: one camera adapter, an opaque factory object and a main background drawable, each kept
 * in a field behind a getter and setter. On start it initialises AppDefineConst with the
 * application context. The top-bar drawables are loaded from resources again on every call rather
 * than cached, and location use is always reported as off.
 */
package com.raldefen.android.fotolrcs.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.fotolr.lib.sharekit.application.delegate.SKApplicationDelegate;
import com.raldefen.android.fotolrcscommon.app.FotolrCSApp;
import com.raldefen.android.fotolrcscommon.camera.adapter.ACCameraAdapter;
import com.raldefen.android.fotolrcscommon.camera.dataobject.ACCameraType;
import com.raldefen.android.mlc.R;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;

public class FotolrCSAppMulti extends FotolrCSApp implements SKApplicationDelegate {
	private ACCameraAdapter currentAdapter = null;
	private Object factoryGlobal = null;
	private Drawable mainBG = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppDefineConst.init(getApplicationContext());
	}
    
    @Override
    public ACCameraAdapter getCurrentAdapter(Activity activity) {
    	// The adapter is created lazily as a multilens adapter on first request. Later requests
    	// reuse the same instance and point it at the activity now asking for it.
    	if(this.currentAdapter != null) {
    		this.currentAdapter.setActivity(activity);
    	} else {
			this.currentAdapter = ACCameraAdapter.createAdapterByType(activity, ACCameraType.ACCameraTypeMultilen);
		}
        return this.currentAdapter;
    }
    @Override
    public void setCurrentAdapter(ACCameraAdapter currentAdapter) {
        // Passing null makes the next getCurrentAdapter build a fresh multilens adapter for the
        // requesting activity.
        this.currentAdapter = currentAdapter;
    }	
    
    @Override
	public Object getFactoryGlobal() {
		return factoryGlobal;
	}

	@Override
	public void setFactoryGlobal(Object factoryGlobal) {
		this.factoryGlobal = factoryGlobal;
	}

	@Override
	public Drawable getTopbarBGDrawable() {
		return getResources().getDrawable(R.drawable.al_yl_slb_bg);
	}

	@Override
	public Drawable getTopbarRightButtonDrawable() {
		return getResources().getDrawable(R.drawable.ya_button);
	}

	@Override
	public Drawable getTopbarLeftButtonDrawable() {
		return getResources().getDrawable(R.drawable.back_button);
	}
	
	@Override
	public Drawable getMainBGDrawable() {
		// Stays null until setMainBG is called, since there is no default background.
		return this.mainBG;
	}
	@Override
	public boolean isLocationable() {
		return false;
	}

	@Override
	public void setMainBG(Drawable mainBG) {
		this.mainBG = mainBG;
	}

}
