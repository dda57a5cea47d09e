/*
 * Turns the password lock on or off. The launching intent supplies the current status and
 * password. With the lock on, the single field must match the stored password to turn it off; with
 * the lock off, the password must be typed twice identically to turn it on. A successful click
 * returns the flipped status and the typed password under PROPERTY_EDITED_SECRETSTATUS and
 * PROPERTY_EDITED_SECRET with RESULT_OK. A failure shows a warning and clears the fields, and the
 * previous button finishes without a result, so the caller keeps its settings.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.albumcommon.R;

public class SecretStatusSetActivity extends Activity  {
	private Context mContext;
	private boolean secretStatus;
	private String originSecret;
	private EditText etSecret;
	private EditText etRiInputSecret;

	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property_secretstatus);
		mContext = this;	

		final Button previousBtn = (Button) findViewById(R.id.Button_secretstatus_previous);
		
		//获取编辑框对象
		etSecret = (EditText) findViewById(R.id.EditText_secret_Feature);
		etRiInputSecret = (EditText) findViewById(R.id.EditText_secret_Feature_reInput);
		
		
		previousBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}	
			
		});
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Both values must be present in the launching extras; they set the screen's mode and the
		// password to check.
		secretStatus = extras.getBoolean("PROPERTY_SECRETSTATUS");
		originSecret = extras.getString("PROPERTY_SECRET");
		
		//获取开启/安全设置对象
		Button featureBtn = (Button) findViewById(R.id.Button_secretstatus_Start);
		RelativeLayout reInputLayout = (RelativeLayout) findViewById(R.id.layout_secretstatus_reInput);
		// With the lock on, the label reads close and the repeat-entry row is hidden, since only
		// verification is needed; with it off, the label reads open and the repeat row shows.
		if(secretStatus==true){
			featureBtn.setText(R.string.close);
			reInputLayout.setVisibility(View.GONE);
		}else{
			featureBtn.setText(R.string.open);
			reInputLayout.setVisibility(View.VISIBLE);
		}
		
		
		featureBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if(secretStatus==true){
					// Turning the lock off requires an exact match with the current password.
					if(originSecret.equals(etSecret.getText().toString())){
						
						//返回设定
						Bundle extras = new Bundle();
						// The status is flipped, so true comes back as false; the typed text
						// equals the old password, so saving it leaves the password unchanged.
						extras.putBoolean("PROPERTY_EDITED_SECRETSTATUS", !secretStatus);
						extras.putString("PROPERTY_EDITED_SECRET", etSecret.getText().toString());
						getIntent().putExtras(extras);
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
					else{
						
						Builder ad = new AlertDialog.Builder(mContext);
						ad.setTitle("警告");			
						ad.setMessage("密码错误，请重新输入");
						ad.setNegativeButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						ad.show();
						etSecret.setText("");
					}
				}else{
					// Turning the lock on needs both entries to match; two empty fields also
					// match, which turns the lock on with an empty password.
					if(etSecret.getText().toString().equals(etRiInputSecret.getText().toString())){
						
						//返回设定
						Bundle extras = new Bundle();
						extras.putBoolean("PROPERTY_EDITED_SECRETSTATUS", !secretStatus);
						// This typed password becomes the stored password when PropertySetActivity
						// saves the result.
						extras.putString("PROPERTY_EDITED_SECRET", etSecret.getText().toString());
						getIntent().putExtras(extras);
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
					else{
									
						Builder ad = new AlertDialog.Builder(mContext);
						ad.setTitle("警告");			
						ad.setMessage("两次输入的密码不同，请重新确认");
						ad.setNegativeButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						ad.show();
						// Both fields are cleared after a mismatch so the user re-enters the pair.
						etSecret.setText("");
						etRiInputSecret.setText("");
					}
					
				}
			}	
			
		});

		
	
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    	// Paired with onEndSession in onStop.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
	
    @Override
    public void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
	
}
