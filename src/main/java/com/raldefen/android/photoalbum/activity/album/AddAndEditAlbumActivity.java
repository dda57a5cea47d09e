/*
 * Screen for creating an album or renaming and re-theming an existing one, chosen by the EDITTYPE
 * extra ("ADD" or "EDIT"). onCreate reads the extras and sets the starting theme index. A theme
 * pick returned through onActivityResult can replace that index. The save button builds or updates
 * an AlbumEventBean and stores it through AlbumLogicService. In edit mode, the stored title and
 * theme go back to the caller as extras on the launching intent.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.album.R;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumViewStyle;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.IOException;

public class AddAndEditAlbumActivity extends Activity{

	
	//按钮标签
	private static final String TAG_ADDALBUM_CANCEL="ADDALBUM_CANCEL";
	/**
	 * Tags set on the buttons in onCreate. The one shared listener tells the buttons apart by
	 * comparing their tag with these strings using equals.
	 */
	private static final String TAG_ADDALBUM_SAVE="ADDALBUM_SAVE";
	private static final String TAG_THEME_SELECT="THEME_SELECT";
	
	
	//组件
	EditText titleText;
	//上下文。
	Context mContext;	
	private AlbumEventBean mEvent;
	private AlbumLogicService albumLogicService;
	/**
	 * Theme index saved with the album as a decimal string. It starts at the edited album's own
	 * theme, or 0, and a THEME_SELECT result replaces it.
	 */
	private int themeSelectedIndex;
	/**
	 * Request code that onActivityResult matches before it reads THEME_SELECTED_INDEX.
	 */
	private final static int THEME_SELECT=6001;
	/**
	 * With "ADD", save creates a new album; with "EDIT", it updates mEvent. Any other value makes
	 * save only set RESULT_OK and finish.
	 */
	private String mType;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载布局
		setContentView(R.layout.add_album);
		//获取组件
		MyToolButtonOnClickListener listener =new MyToolButtonOnClickListener();
		Button addAlbumCancel=(Button) findViewById(R.id.Button_addAlbumCancel);
		Button addAlbumSave=(Button) findViewById(R.id.Button_addAlbumSave);	
	//对按钮设定标志
		addAlbumCancel.setTag(TAG_ADDALBUM_CANCEL);
		addAlbumSave.setTag(TAG_ADDALBUM_SAVE);
		addAlbumCancel.setOnClickListener(listener);	
		addAlbumSave.setOnClickListener(listener);
		titleText=(EditText) findViewById(R.id.EditText_albumName);
		// The launching intent must carry extras, since getExtras() is used directly; EDITTYPE
		// picks the save path.
		mType =this.getIntent().getExtras().getString("EDITTYPE");
		//编辑模式下要修改的相册
		mEvent=(AlbumEventBean) this.getIntent().getExtras().getSerializable("ALBUM_EDIT_OBJECT");
		//初始化默认的主题索引: an edited album starts from its own theme
		themeSelectedIndex=(mEvent!=null)?Integer.parseInt(mEvent.getAcColorStyle()):0;
		mContext=this;
		albumLogicService=new AlbumLogicService(this);
	}
		
	//保存返回的主题索引
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful theme pick changes the index, so a cancelled pick keeps the previous
		// one.
		if(resultCode==RESULT_OK && requestCode==THEME_SELECT){
			themeSelectedIndex=data.getExtras().getInt("THEME_SELECTED_INDEX");
		}
	}

	//定义各按钮事件监听器
	private class MyToolButtonOnClickListener implements OnClickListener
	{
		public void onClick(View v) {
			if(v.getTag().equals(TAG_ADDALBUM_CANCEL)){
				AddAndEditAlbumActivity.this.finish();
			}
			else if(v.getTag().equals(TAG_ADDALBUM_SAVE)){
				if(mType.equals("ADD")){
					// The name falls back to "no name" only when it is blank after trimming. For
					// example, "  " is stored as "no name", while " Trip " is stored untrimmed.
					AlbumEventBean albumEvent =new AlbumEventBean();
					albumEvent.setAcName(titleText.getText().toString());
					if(!albumEvent.getAcName().trim().equals("")){
						albumEvent.setAcName(titleText.getText().toString());
					}else albumEvent.setAcName("no name");					
					albumEvent.setAcColorStyle(String.valueOf(themeSelectedIndex));
					// The view style follows the saved preference: 0 means grid and any other
					// value means list.
					int style = PropertySession.getStyle(mContext);
					if (style == 0) {
						albumEvent.setAcViewStyle(AlbumViewStyle.AlbumViewStyleGrid);
					}
					else {
						albumEvent.setAcViewStyle(AlbumViewStyle.AlbumViewStyleList);
					}
					
					// The sort preference maps 0 to title, 1 to star, 2 to created date and any
					// other value to modified date.
					int type = PropertySession.getSortStyle(mContext);
					if (type == 0){
						albumEvent.setAcSortType(AlbumSortType.AlbumSortTypeTitle);
					} else if (type == 1) {
						albumEvent.setAcSortType(AlbumSortType.AlbumSortTypeStar);
					} else if (type == 2) {
						albumEvent.setAcSortType(AlbumSortType.AlbumSortTypeCreatedDate);
					} else {
						albumEvent.setAcSortType(AlbumSortType.AlbumSortTypeModifiedDate);
					}
					// A failed save closes the screen without RESULT_OK.
					try {
						albumLogicService.createEvent(albumEvent);
					} catch (IOException e) {
						e.printStackTrace();
						AddAndEditAlbumActivity.this.finish();
						return;
					}
				}
				else if(mType.equals("EDIT")) {
					// The edited album gets the same blank-name fallback, and its theme comes from
					// themeSelectedIndex.
					mEvent.setAcName(titleText.getText().toString());
					if(!mEvent.getAcName().trim().equals("")){
						mEvent.setAcName(titleText.getText().toString());
					}else mEvent.setAcName("no name");
					mEvent.setAcColorStyle(String.valueOf(themeSelectedIndex));
					try {
						albumLogicService.updateEvent(mEvent);
					} catch (IOException e) {
						e.printStackTrace();
						AddAndEditAlbumActivity.this.finish();
						return;
					}
					Bundle bundle = new Bundle();
					// The returned title is the stored one, so a blank entry returns "no name".
					bundle.putString("ALBUM_EDITED_TITLE", mEvent.getAcName());
					bundle.putInt("ALBUM_EDITED_THEME", themeSelectedIndex);
					// The extras go onto this activity's own launching intent, which is then
					// handed back as the result.
					getIntent().putExtras(bundle);
					setResult(RESULT_OK,getIntent());
				}
				// This runs after a successful save on either path, and when mType matches
				// neither, so the caller sees RESULT_OK.
				setResult(RESULT_OK,getIntent());
				AddAndEditAlbumActivity.this.finish();
			}
			else if(v.getTag().equals(TAG_THEME_SELECT)){
			}
		}
	}

	@Override
    public void onStart()
    {
        super.onStart();
        // The analytics session lasts from onStart until onEndSession in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
	@Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
