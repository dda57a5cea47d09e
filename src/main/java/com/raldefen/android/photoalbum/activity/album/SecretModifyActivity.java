/*
 * Lets the user replace the password in two steps. The launching intent supplies the current
 * password under PROPERTY_SECRET. The confirm button checks the typed old password against it, and
 * only on a match reveals the two new-password rows and enables the change button. The change
 * button accepts the new password when both entries match, returning it under
 * PROPERTY_EDITED_SECRET with RESULT_OK. A mismatch shows a warning dialog and clears the fields,
 * and the previous button finishes without a result.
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

public class SecretModifyActivity extends Activity  {
	private Context mContext;
	private String originSecret;
	private boolean isOrignCorrect;
	private EditText etOriginSecret;
	private EditText etNewSecret;
	private EditText etNewSecretReInput;
	private RelativeLayout newSecretLayout1;
	private RelativeLayout newSecretLayout2;
	Button changeBtn;
	

	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property_secretmodify);
		mContext = this;	
		isOrignCorrect = false;
		
		//获取原密码
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launcher must supply extras, since the Bundle is used without a null check; this is
		// the password the old entry is compared against.
		originSecret = extras.getString("PROPERTY_SECRET");
		
		
		Button previousBtn = (Button) findViewById(R.id.Button_secretmodi_previous);
		previousBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}	
			
		});
		
		//获取编辑框对象
		etOriginSecret = (EditText) findViewById(R.id.EditText_secretmodi_Feature);
		etNewSecret = (EditText) findViewById(R.id.EditText_secretmodi_new);
		etNewSecretReInput =(EditText) findViewById(R.id.EditText_secretmodi_new_reInput);
		newSecretLayout1 = (RelativeLayout)findViewById(R.id.layout_secretmodi_new);
		newSecretLayout2 = (RelativeLayout)findViewById(R.id.layout_secretmodi_new_reInput);
		changeBtn = (Button) findViewById(R.id.Button_secret_modi);
		
		//输入密码确认是否正确
		if(isOrignCorrect==false){
			newSecretLayout1.setVisibility(View.GONE);
			newSecretLayout2.setVisibility(View.GONE);
			changeBtn.setEnabled(false);
		}else{
			newSecretLayout1.setVisibility(View.VISIBLE);
			newSecretLayout2.setVisibility(View.VISIBLE);
			changeBtn.setEnabled(true);
		}
		
		
		//获取验证按钮对象
		Button confirmBtn = (Button) findViewById(R.id.Button_secretmodi_confirm);
		confirmBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Exact, case-sensitive string comparison; an empty stored password matches only
				// an empty entry.
				if(originSecret.equals(etOriginSecret.getText().toString())){
					
					// Success unlocks the second step; the old-password field keeps its text.
					newSecretLayout1.setVisibility(View.VISIBLE);
					newSecretLayout2.setVisibility(View.VISIBLE);
					changeBtn.setEnabled(true);					
				}
				else{
								
					Builder ad = new AlertDialog.Builder(mContext);
					ad.setTitle("警告");			
					ad.setMessage("密码错误，请重新输入");
					// The handler is empty, so the button only dismisses the dialog.
					ad.setNegativeButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
					// Clearing the wrong entry makes the user retype the old password from
					// scratch.
					etOriginSecret.setText("");
					ad.show();
				}
			}	
			
		});	
		
		//获取修改按钮对象
		changeBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Two empty entries compare equal, so an empty new password is accepted and
				// returned.
				if(etNewSecret.getText().toString().equals(etNewSecretReInput.getText().toString())){
					Bundle extras = new Bundle();
					extras.putString("PROPERTY_EDITED_SECRET", etNewSecret.getText().toString());
					// The result rides on the launching intent; PropertySetActivity reads
					// PROPERTY_EDITED_SECRET and saves it.
					getIntent().putExtras(extras);
					setResult(Activity.RESULT_OK, getIntent());
					finish();
				}
				else{
								
					Builder ad = new AlertDialog.Builder(mContext);
					ad.setTitle("警告");			
					ad.setMessage("两次输入的新密码不同，请重新确认");
					ad.setNegativeButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
					ad.show();
					// Both entries are cleared for the next try, while the change button stays
					// enabled.
					etNewSecret.setText("");
					etNewSecretReInput.setText("");
				}
			}	
			
		});			
	
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    	// Paired with onEndSession in onStop, covering the time the screen is visible.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
	
    @Override
    public void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
	
}
