/*
 * Shows the installed version name, read from the package manager, on a full-screen page with a
 * bold title; the back button closes the page.
 */
package com.raldefen.android.fotolrcs.mutillenscamera;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.fotolrcs.util.CommonUtility;
import com.raldefen.android.mlc.R;

public class MultiLensCameraVersionActivity extends FActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or Android throws an
		// exception.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
		this.getWindow()
		.setFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.multilens_version);
				
		CommonUtility.setTextBoldStyle(
				(ViewGroup) getWindow().getDecorView(),
				R.id.multilensversion_textview_title);
		
		TextView versionNumView = (TextView) findViewById(R.id.multilensversion_textview);
		
		String version;
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
			
			versionNumView.setText(version);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// home button
		Button homeBtn = (Button) findViewById(R.id.multilensversion_button_back);
		homeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
