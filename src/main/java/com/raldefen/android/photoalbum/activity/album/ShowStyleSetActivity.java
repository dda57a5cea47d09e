/*
 * Presents the two view styles, thumbnail and list, as a single-choice list with radio icons. The
 * current style arrives under PROPERTY_SHOWSTYLE and doubles as the index of the selected row.
 * Tapping another row moves the on icon to it and updates that index. Both the back key and the
 * previous button return the chosen index under PROPERTY_EDITED_SHOWSTYLE with RESULT_OK, so
 * PropertySetActivity saves the choice whichever way the user leaves.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.album.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowStyleSetActivity extends Activity {
	/**
	 * Adapter over showStyleList; notifyDataSetChanged must follow any change to the maps so the
	 * icons redraw.
	 */
	private SimpleAdapter adapter;
	private ArrayList<HashMap<String, Object>> showStyleList;
	/**
	 * Index of the selected row: 0 is thumbnail and 1 is list, matching the row order built in
	 * onCreate.
	 */
	private int showStyle;
	private ListView showStyleListView;
	
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.property_showstyle);
		
		// 获取listView对象
		showStyleListView = (ListView) this.findViewById(R.id.ListView_showstyle_select);
		
		// 设置listView的Cache
		showStyleListView.setCacheColorHint(Color.TRANSPARENT);

		// 设置listView可单项选择
		showStyleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		//设置showStyleList
		showStyleList = new ArrayList<HashMap<String, Object>>();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		showStyle = extras.getInt("PROPERTY_SHOWSTYLE");
		// Builds exactly two rows in style order, so a row's position equals its style value; a
		// showStyle outside 0..1 marks no row as selected.
		for(int index = 0;index < 2;index++){
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			if(index==0){
				map.put("showTitle", getString(R.string.thumbnail));	
			}else{
				map.put("showTitle", getString(R.string.list));
			}
			
			if(showStyle == index){
				map.put("styleSelected", android.R.drawable.radiobutton_on_background);				
			}else{
				map.put("styleSelected", android.R.drawable.radiobutton_off_background);
			}
			
			showStyleList.add(map);
			
		}
		// Binds each row's showTitle text to the text view and its styleSelected drawable id to
		// the image view.
		adapter = new SimpleAdapter(this, showStyleList, R.layout.showstyle_item, 
				new String[] { 
					"showTitle", "styleSelected" }, 
					new int[] { 
						R.id.TextView_showStyle,R.id.ImageView_styleSelected });
		
		showStyleListView.setAdapter(adapter);
	
		// 设置项目点击监听器
		MyOnItemClickListener itemListener = new MyOnItemClickListener();
		showStyleListView.setOnItemClickListener(itemListener);
		
		// 设置 工具按钮
		MyToolButtonOnClickListener listener = new MyToolButtonOnClickListener();
		Button previousBtn = (Button) findViewById(R.id.Button_showstyle_previous);
		previousBtn.setOnClickListener(listener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		// Back returns the current choice, so a change made by tapping a row is kept even without
		// pressing the previous button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle extras = new Bundle();
			extras.putInt("PROPERTY_EDITED_SHOWSTYLE", showStyle);
			getIntent().putExtras(extras);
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
			
			Bundle extras = new Bundle();
			extras.putInt("PROPERTY_EDITED_SHOWSTYLE", showStyle);
			// Same result as the back key, carrying the possibly changed showStyle.
			getIntent().putExtras(extras);
			setResult(Activity.RESULT_OK, getIntent());
			finish();			
		}		
	}

	/**
	 * 列表项点击监听器
	 */
	private class MyOnItemClickListener implements OnItemClickListener {
		
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Tapping the selected row does nothing. For example, with showStyle 0 and a tap on
			// position 1, row 0 gets the off icon, row 1 the on icon, and showStyle becomes 1.
			// This relies on showStyle being a valid row index.
			if (position != showStyle) {
				//更新界面
				HashMap<String, Object> frontMap = showStyleList.get(showStyle);
				HashMap<String, Object> currentMap = showStyleList.get(position);
				frontMap.put("styleSelected", android.R.drawable.radiobutton_off_background);
				currentMap.put("styleSelected", android.R.drawable.radiobutton_on_background);
				// The maps were changed in place, so these calls put the same objects back at
				// their positions.
				showStyleList.set(showStyle, frontMap);
				showStyleList.set(position, currentMap);
				
				//更新值
				showStyle = position;
				adapter.notifyDataSetChanged();
			}		
		}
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
