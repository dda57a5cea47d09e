/*
 * Supplies rows for a photo edit list as PhotoEditListView cells, reading all data from the given
 * AlbumView. Photo data come from albumView.photoInfosForList and check states from
 * albumView.mCheckList. Both are read by position, so the two lists must keep the same length and
 * order. Each cell is handed this adapter, so a cell can report a check change through
 * checkPosition, which writes it back into the album view.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoEditListView;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditAdapter extends BaseAdapter{

	private Context mContext;
	public List<Integer> mCheckedList;
	public AlbumView albumView;

	 
	public PhotoEditAdapter(Context context, AlbumLogicService alservice, AlbumEventBean infoBean, AlbumView theAlbumView) { 
		this.mContext = context;  
		this.mCheckedList = new ArrayList<Integer>();
		albumView=theAlbumView;
	}
 	
	public int getCount() {
		// A null photo list counts as empty, so the list shows no rows rather than failing.
		return (this.albumView.photoInfosForList != null)
				? this.albumView.photoInfosForList.size() : 0;
	}

	public Object getItem(int position) {
		return this.albumView.photoInfosForList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) { 
		 
		// Fresh data is read for each call, so changes in the album view's lists appear on the
		// next redraw.
		AlbumPhotoBean info = this.albumView.photoInfosForList.get(position);
		
		String title = info.getpTitle();  
		boolean check = albumView.mCheckList.get(position);
		String date = info.getpCreateDate();
		
    	int stars = info.getpStar();
    	String ImageName = info.getIconImagePath();
    
	    PhotoEditListView sv;
		// A new cell gets all its data through its constructor; a recycled cell has each field
		// reset one by one, including the lock state, because it may last have shown a different
		// photo.
		if (convertView == null) {
			sv = new PhotoEditListView(mContext,
					title, check, ImageName, position, this, date, stars,info.ispIsLock());
			sv.setAdapter(this);
			sv.setPosition(position);
    	
		} else { 
			sv = (PhotoEditListView) convertView; 
			sv.setLock(info.ispIsLock());
			sv.setTitle(title); 
			sv.setmCheck(check);
			sv.setmImg(ImageName);
			sv.setAdapter(this);
			sv.setPosition(position);
			sv.setDate(date);
			sv.setmStarImg(stars);
		}  
		
		return sv;
	}
	
	
	/**
	 * Records the state in the album view's list, not in the cell, so it survives cell recycling.
	 * It does not call notifyDataSetChanged, so other rows are not redrawn. The position must be
	 * within mCheckList, or set throws IndexOutOfBoundsException.
	 */
	public void   checkPosition(int position,boolean isCheck){
		
		albumView.mCheckList.set(position,isCheck); 
	}

}
