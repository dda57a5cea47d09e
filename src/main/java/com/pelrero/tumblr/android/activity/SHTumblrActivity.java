/*
 * Shows a title-less screen that collects an email and a password and hands them back to the
 * caller as the activity result. Submit stores both fields under "email" and "password" and closes
 * with RESULT_OK. Cancel closes without calling setResult, so the caller gets Android's default
 * cancelled result and no extras.
 */
package com.pelrero.tumblr.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fotolr.lib.sharekit.R;
import com.raldefen.android.common.activity.FActivity;

public class SHTumblrActivity extends FActivity
{
	EditText eEmail;
	EditText ePassword;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tumblr_dialog);

		eEmail = (EditText)findViewById(R.id.Tumblr_EditText_username);
		ePassword = (EditText)findViewById(R.id.Tumblr_EditTexts_userpwd);

		Button okButton = (Button) findViewById(R.id.button_submit);
		Button cancelButton = (Button) findViewById(R.id.button_back);
		
		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String strEmail = eEmail.getText().toString();
				String strPassword = ePassword.getText().toString();
				Bundle b = new Bundle();
				b.putString("email", strEmail);
				b.putString("password", strPassword);
				// The launching intent itself is returned, so any extras the caller put on it come
				// back alongside the credentials.
				setResult(RESULT_OK, getIntent().putExtras(b));
				finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
