/*
 * Turns a list of album maps into AlbumGridView cells for a grid. Each map supplies "ItemText" as
 * the album code and title, "ItemImage" as the cover bitmap, and "PhotoNum" as the photo count.
 * The album whose code equals the current camera adapter's album code is shown under the localized
 * default-album name instead. The context must be an Activity whose application is a FotolrCSApp,
 * because getView casts to both.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.album.R;
import com.raldefen.android.fotolrcscommon.app.FotolrCSApp;
import com.raldefen.android.fotolrcscommon.camera.adapter.ACCameraAdapter;
import com.raldefen.android.fotolrcscommon.camera.dataobject.ACCameraType;
import com.raldefen.android.photoalbum.views.album.tablecell.AlbumGridView;

import java.util.HashMap;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> albumShowList;
	private Context mContext;
	 
	/**
	 * The list is kept by reference, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	public AlbumGridAdapter(Context context, List<HashMap<String, Object>> photoList) {
		
		albumShowList = photoList;
		mContext = context;
	}
 	
	public int getCount() {
		return this.albumShowList.size();
	}

	public Object getItem(int position) {
		return position >= 0 ? this.albumShowList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumGridView sv;
		// A recycled cell is reused as is, so the title, image and count below are all set again
		// to replace the previous album's data.
		if (convertView == null) {
			sv = new AlbumGridView(mContext,
					"", null, -1);
		} else {
			sv = (AlbumGridView) convertView;
		} 
		
		HashMap<String, Object> map;
						
		map = this.albumShowList.get(position);
		ACCameraType.ACCameraTypeByAlbumCode((String) map.get("ItemText"));
		
		sv.setTitle((String) map.get("ItemText"));
		
    	FotolrCSApp app = (FotolrCSApp) ((Activity)mContext).getApplication(); 
    	// Looked up again for every cell, so a change of the current camera adapter shows up the
    	// next time the grid redraws.
    	ACCameraAdapter adapter = app.getCurrentAdapter((Activity) mContext); 
    	String defaultName = adapter.getCameraType().getCameraTypeAlbumCode();
    	
    	// The raw code was set as the title just above; only the album matching the default code
    	// is given the localized name instead.
    	if(defaultName.equals(map.get("ItemText"))) {
    		sv.setTitle(mContext.getString(R.string.default_album));
    	}  
    		
		sv.setmImg((Bitmap) map.get("ItemImage")); 	
		sv.setmNumber(map.get("PhotoNum"));
		
		return sv;
	} 
}
