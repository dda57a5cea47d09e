/*
 * Adds one AdMob banner to a caller's view and later tears it down, keeping that banner in static
 * state shared by every caller. Both add methods read the ad unit ID from the app's meta-data key,
 * build a BANNER AdView, attach it and start loading. Each add call overwrites the static
 * reference, so destroyAdMob only reaches the most recently added banner.
 */
package com.raldefen.android.common.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.raldefen.android.common.app.FAppUtil;
import com.raldefen.android.common.support.DisplaySupport;

public class AdMobMediationSupport {

	private static final String ADMOB_META_DATA_KEY = "ADMOB_MEDIATION_ID";
	private static AdView adView = null;
	private static boolean showAdmob=false;	
	public static void addAdMobOnView(Activity inActivity, ViewGroup inView) {		
		String adMobID = FAppUtil.getMetaData(inActivity, ADMOB_META_DATA_KEY);
		adView = new AdView(inActivity, AdSize.BANNER, adMobID);
		inView.addView(adView);
		adView.loadAd(new AdRequest());
		showAdmob=true;
	}

	public static void addAdMobOnViewInCenter(Activity inActivity, ViewGroup inView) {		
		String adMobID = FAppUtil.getMetaData(inActivity, ADMOB_META_DATA_KEY);
		adView = new AdView(inActivity, AdSize.BANNER, adMobID);
		// Width is fixed at 320 dip, converted to pixels for the screen density, and height wraps
		// the banner's content.
		RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(
				DisplaySupport.dipToPx(inActivity,320), 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		inView.addView(adView, lp);
		adView.loadAd(new AdRequest());
		showAdmob=true;
	}

	
	public static void destroyAdMob(){
		// Requiring both the flag and a non-null view makes a call before any add, or a second
		// call, do nothing.
		if(showAdmob && adView != null){
		    adView.destroy();		    
		}
		// The destroyed banner is let go, so it no longer holds its activity.
		adView = null;
		showAdmob=false;		
	}
}
