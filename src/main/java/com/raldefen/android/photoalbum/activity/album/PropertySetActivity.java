/*
 * Shows the album settings screen and keeps it in step with the preferences stored through
 * PropertySession. onCreate reads the view style, sort order, lock status, password and version,
 * labels the buttons from them, and tags each button so one shared listener can tell them apart.
 * Apart from the previous button, each tagged button starts an editor activity for result with the
 * current value in its extras. onActivityResult reads edited values back, relabels the matching
 * button and saves the value. The back key finishes with RESULT_OK, and an analytics session is
 * opened in onStart and closed in onStop.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.album.R;
import com.raldefen.android.photoalbum.property.PropertySession;

public class PropertySetActivity extends Activity  {
	private Context mContext;
	/**
	 * Current view style as stored: 0 means thumbnail and 1 means list. It is sent to
	 * ShowStyleSetActivity and replaced from that activity's result.
	 */
	private int showStyle;
	/**
	 * Current sort order: 0 is name, 1 is stars, 2 is creation date and 3 is modification date,
	 * matching the button labels below.
	 */
	private int sortStyle;
	/**
	 * Whether the password lock is on; when true, the password-change row is shown.
	 */
	private boolean secretStatus;
	/**
	 * Current password, handed to the lock and change-password editors so they can check what the
	 * user types.
	 */
	private String secret;
	/**
	 * onActivityResult compares the returned request code with these to decide which extras to
	 * read.
	 */
	private final static int ACTIVITY_SHOWSTYLE_EDIT = 78001;
	private final static int ACTIVITY_SORTSTYLE_EDIT = 78002;
	private final static int ACTIVITY_SECRETSTATUS_EDIT = 78003;
	private final static int ACTIVITY_SECRET_EDIT = 78004;
	private final static int ACTIVITY_VERSION_LOOK = 78005;
	/**
	 * Version shown by the version button; it comes from PropertySession or, on first run, from
	 * VERSION.
	 */
	private String version;
	private static final String VERSION = "1.0.0";
	

	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property_manage);
		// Kept so the inner listener can use the activity as a Context and start activities for
		// result.
		mContext = this;	
		
		// One listener serves every button and dispatches on the string tag set on each button, so
		// the tag strings here must match those tested in onClick.
		final MyToolButtonOnClickListener myToolButtonOnClickListener = new MyToolButtonOnClickListener();
		
		//获取Button(前页)对象
		Button button = (Button) findViewById(R.id.Button_property_previous);
		button.setTag("TAG_PREVIOUS");
		button.setOnClickListener(myToolButtonOnClickListener);
		
		showStyle = PropertySession.getStyle(this);
		Button showStyleSelectBtn = (Button) findViewById(R.id.Button_property_style);
		// Any stored value other than 0 or 1 leaves the label from the layout in place.
		if(showStyle==0){
			showStyleSelectBtn.setText(R.string.thumbnail);
		}else if(showStyle==1){
			showStyleSelectBtn.setText(R.string.list);
		}
		showStyleSelectBtn.setTag("TAG_STYLE");
		showStyleSelectBtn.setOnClickListener(myToolButtonOnClickListener);
		
		sortStyle = PropertySession.getSortStyle(this);
		Button sortStyleSelectBtn = (Button) findViewById(R.id.Button_property_sortstyle);
		// For example, sortStyle 2 gives the create_date label; values outside 0..3 keep the
		// layout text.
		if(sortStyle==0){
			sortStyleSelectBtn.setText(R.string.name);
		}else if (sortStyle==1){
			sortStyleSelectBtn.setText(R.string.stars);
		}else if(sortStyle==2){
			sortStyleSelectBtn.setText(R.string.create_date);
		}else if(sortStyle==3){
			sortStyleSelectBtn.setText(R.string.modify_date);
		}
		sortStyleSelectBtn.setTag("TAG_SORTSTYLE");
		sortStyleSelectBtn.setOnClickListener(myToolButtonOnClickListener);
		
		secretStatus = PropertySession.getSecretStatus(this);	
		secret = PropertySession.getSecret(this);		
		Button secretStatusBtn = (Button) findViewById(R.id.Button_property_secretsta);
		// The button names the action it will take: with the lock on it reads close and the
		// change-password row is visible; with it off it reads open and the row is removed from
		// layout with GONE.
		if(secretStatus==true){
			secretStatusBtn.setText(R.string.close);
			RelativeLayout secretModify = (RelativeLayout) findViewById(R.id.low2Layout_property2);
			secretModify.setVisibility(View.VISIBLE);
		}else{
			secretStatusBtn.setText(R.string.open);
			RelativeLayout secretModify = (RelativeLayout) findViewById(R.id.low2Layout_property2);
			secretModify.setVisibility(View.GONE);
		}
		secretStatusBtn.setTag("TAG_SECRETSTATUS");
		secretStatusBtn.setOnClickListener(myToolButtonOnClickListener);
			
		//判断是否首次运行,保存版本号
		if(PropertySession.getVersion(this) != null){
			version = PropertySession.getVersion(this);
		}else{
			PropertySession.saveVersion(VERSION, this);
			version = VERSION ;
		}		
		
		//获取密码修改按钮对象
		Button secretModiBtn = (Button) findViewById(R.id.Button_property_secretchg);
		secretModiBtn.setText(R.string.modify);
		secretModiBtn.setTag("TAG_SECRETMODIFY");
		secretModiBtn.setOnClickListener(myToolButtonOnClickListener);
		
		//获取版本号查看按钮对象
		Button versionBtn = (Button) findViewById(R.id.Button_property_version);
		versionBtn.setTag("TAG_VERSION");
		versionBtn.setOnClickListener(myToolButtonOnClickListener);
	}
		
	
	/**
	 * Only RESULT_OK results are applied. An editor that finishes through its previous button sets
	 * no result, so it arrives as RESULT_CANCELED and the screen keeps its old values.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		if (resultCode == RESULT_OK) {
			if(requestCode == ACTIVITY_SHOWSTYLE_EDIT){	
				Bundle extras = intent.getExtras();
				// The field is refreshed before saving so the next editor launch receives the new
				// value.
				showStyle = extras.getInt("PROPERTY_EDITED_SHOWSTYLE");
				Button showStyleSelectBtn = (Button) findViewById(R.id.Button_property_style);
				if(showStyle==0){
					showStyleSelectBtn.setText(R.string.thumbnail);
				}else if(showStyle==1){
					showStyleSelectBtn.setText(R.string.list);
				}	
				PropertySession.saveStyle(showStyle, mContext);				
			} else if(requestCode == ACTIVITY_SORTSTYLE_EDIT){
				
				Bundle extras = intent.getExtras();
				sortStyle = extras.getInt("PROPERTY_EDITED_SORTSTYLE");
				Button sortStyleSelectBtn = (Button) findViewById(R.id.Button_property_sortstyle);
				if(sortStyle==0){
					sortStyleSelectBtn.setText(R.string.name);
				}else if(sortStyle==1){
					sortStyleSelectBtn.setText(R.string.stars);
				}else if (sortStyle==2) {
					sortStyleSelectBtn.setText(R.string.create_date);
				}else if (sortStyle==3){
					sortStyleSelectBtn.setText(R.string.modify_date);
				}
				PropertySession.saveSortStyle(sortStyle, mContext);

			}else if(requestCode == ACTIVITY_SECRETSTATUS_EDIT){
				
				Bundle extras = intent.getExtras();
				// The lock editor returns both values, and both are saved because turning the lock
				// on also sets a new password.
				secretStatus = extras.getBoolean("PROPERTY_EDITED_SECRETSTATUS");
				secret = extras.getString("PROPERTY_EDITED_SECRET");
				PropertySession.saveSecretStatus(secretStatus, mContext);
				PropertySession.saveSecret(secret, mContext);
				Button secretStatusBtn = (Button) findViewById(R.id.Button_property_secretsta);
				// Same label and row-visibility rule as in onCreate.
				if(secretStatus==true){
					secretStatusBtn.setText(R.string.close);
					RelativeLayout secretModify = (RelativeLayout) findViewById(R.id.low2Layout_property2);
					secretModify.setVisibility(View.VISIBLE);
				}else{
					secretStatusBtn.setText(R.string.open);
					RelativeLayout secretModify = (RelativeLayout) findViewById(R.id.low2Layout_property2);
					secretModify.setVisibility(View.GONE);
				}

			}else if(requestCode == ACTIVITY_SECRET_EDIT){
				
				Bundle extras = intent.getExtras();
				// Only the password changes here; the lock status and its button label stay as
				// they are.
				secret = extras.getString("PROPERTY_EDITED_SECRET");
				PropertySession.saveSecret(secret, mContext);

			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with RESULT_OK and the launching intent, adding no settings extras;
			// each value was already saved when its editor returned.
			setResult(RESULT_OK, getIntent());
			finish();
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}
	
	/**
	 * 工具按钮点击监听器
	 */
	private class MyToolButtonOnClickListener implements View.OnClickListener {
		public void onClick(final View v) {

			// 前页按钮
			if (v.getTag().equals("TAG_PREVIOUS")) {
				
				// Finishes without setting a result, unlike the back key.
				finish();
			}	
			
			//选择浏览方式
			else if(v.getTag().equals("TAG_STYLE")){
				Intent intent = new Intent();
				intent.setClass(mContext, ShowStyleSetActivity.class);
				Bundle extras = new Bundle();
				// The editor reads the current style under PROPERTY_SHOWSTYLE and returns its
				// choice under PROPERTY_EDITED_SHOWSTYLE.
				extras.putInt("PROPERTY_SHOWSTYLE", showStyle);
				intent.putExtras(extras);
				((Activity) mContext).startActivityForResult(intent, ACTIVITY_SHOWSTYLE_EDIT);
			}
			
			//选择排序方式
			else if(v.getTag().equals("TAG_SORTSTYLE")){
				Intent intent = new Intent();
				intent.setClass(mContext, SortStyleSetActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("PROPERTY_SORTSTYLE", sortStyle);
				intent.putExtras(extras);
				((Activity) mContext).startActivityForResult(intent, ACTIVITY_SORTSTYLE_EDIT);
				
			}
			
			//安全设置
			else if(v.getTag().equals("TAG_SECRETSTATUS")){
				Intent intent = new Intent();
				intent.setClass(mContext, SecretStatusSetActivity.class);
				Bundle extras = new Bundle();
				// Both the lock state and the current password are sent so the editor can verify
				// the password before turning the lock off.
				extras.putBoolean("PROPERTY_SECRETSTATUS", secretStatus);
				extras.putString("PROPERTY_SECRET", secret);
				intent.putExtras(extras);
				((Activity) mContext).startActivityForResult(intent, ACTIVITY_SECRETSTATUS_EDIT);
			}
			
			//密码修改
			else if(v.getTag().equals("TAG_SECRETMODIFY")){
				Intent intent = new Intent();
				intent.setClass(mContext, SecretModifyActivity.class);
				Bundle extras = new Bundle();
				// The change-password screen checks the typed old password against this value
				// before accepting a new one.
				extras.putString("PROPERTY_SECRET", secret);
				intent.putExtras(extras);
				((Activity) mContext).startActivityForResult(intent, ACTIVITY_SECRET_EDIT);
			}
			
			//版本号查看
			else if(v.getTag().equals("TAG_VERSION")){
				Intent intent = new Intent();
				intent.setClass(mContext, VersionLookActivity.class);
				Bundle extras = new Bundle();
				// Sends the version string for display.
				extras.putString("PROPERTY_VERSION", version);
				intent.putExtras(extras);
				((Activity) mContext).startActivityForResult(intent, ACTIVITY_SORTSTYLE_EDIT);
				
			}
		}
		
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    	// Each onStart opens an analytics session that the matching onStop closes, so sessions
    	// cover the time the screen is visible.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
	
    @Override
    public void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
	
}
