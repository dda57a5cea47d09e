/*
 * List cell for the photo edit screen, showing a checkbox, a thumbnail read from a file path, a
 * title, a date and a star image. Toggling the checkbox writes the selection into the adapter and
 * its album view, maintains the adapter's list of checked positions, and updates the delete button
 * and its label. The constructor stores neither pos nor the adapter, so setPosition and setAdapter
 * must run before the box can be toggled.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.album.R;
import com.raldefen.android.photoalbum.adapter.album.PhotoEditAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoEditListView extends RelativeLayout{
	private Context mContext;
	private ImageView mImg;
	private CheckBox mCheck;
	private TextView mTitle;
	private TextView mDate;
	private ImageView mStarImg;
	private int position;
	private MyOnCheckedChangeListener listener;
	private PhotoEditAdapter adapter;
	/**
	 * When true, showPhoto skips reading the file and clears the thumbnail.
	 */
	private boolean isLock;
	
	public PhotoEditListView(Context context, String title, boolean check,
			String img, int pos, PhotoEditAdapter a, String date, int stars, boolean lock) {
		super(context);
		isLock = lock;
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.photo_editlistcell, null);
		this.addView(mView);
		
		mCheck = (CheckBox)findViewById(R.id.CheckBox_editlistCell); 
		mCheck.setChecked(check);
		if (listener == null) listener = new MyOnCheckedChangeListener();
		mCheck.setOnCheckedChangeListener(listener);
		
		mImg = (ImageView) findViewById(R.id.ImageView_editlistCell_Image);
		showPhoto(mImg, img);
		
		mTitle = (TextView)findViewById(R.id.TextView_editlistCell_Title);
		mTitle.setText(title);

		mDate = (TextView)findViewById(R.id.TextView_editlistCell_Date);
		mDate.setText(date);
		
		mStarImg = (ImageView) findViewById(R.id.ImageView_editlistCell_Star);
		// Only 0 to 3 stars map to an image; any other count leaves the star image as the layout
		// defines it.
		if (stars == 0){
			mStarImg.setImageResource(R.drawable.al_xx0);
		}
		else if (stars == 1){
			mStarImg.setImageResource(R.drawable.al_xx1);
		}
		else if (stars == 2){
			mStarImg.setImageResource(R.drawable.al_xx2);
		}
		else if (stars == 3){
			mStarImg.setImageResource(R.drawable.al_xx3);
		}
		
	}

	private void showPhoto(ImageView iv, String path) {
		
		Bitmap srcBm = null;
		// A locked cell keeps srcBm null, so setImageBitmap clears whatever image a reused cell
		// was showing.
		if (!isLock){
			File pic = new File(path);
			FileInputStream is = null;
			try {
				is = new FileInputStream(pic);
				srcBm = BitmapFactory.decodeStream(is, null, null);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		iv.setImageBitmap(srcBm);
	}

	public void setTitle(String title) { mTitle.setText(title); }
	public void setmImg(String img) { showPhoto(mImg, img); }
	public void setPosition(int pos) { position = pos; }
	public void setAdapter(PhotoEditAdapter a){ adapter = a; }
	public void setLock(boolean lock){ isLock = lock; }
	public void setmCheck(boolean c){ 
		// The listener is detached while the box is set from code, so refilling a reused cell is
		// not recorded in the adapter as a user toggle.
		mCheck.setOnCheckedChangeListener(null);
		mCheck.setChecked(c); 
		mCheck.setOnCheckedChangeListener(listener);
	}
	
	public ImageView getmImg(){ return mImg;}
	public int getPosition(){ return position;}
	public PhotoEditAdapter getAdapter() { return adapter; }
	public CheckBox getmCheck(){ return mCheck; }
	public void setDate(String date) { mDate.setText(date); }
	
	public void setmStarImg(int stars){
		if (stars == 0){
			mStarImg.setImageResource(R.drawable.al_xx0);
		}
		else if (stars == 1){
			mStarImg.setImageResource(R.drawable.al_xx1);
		}
		else if (stars == 2){
			mStarImg.setImageResource(R.drawable.al_xx2);
		}
		else if (stars == 3){
			mStarImg.setImageResource(R.drawable.al_xx3);
		}
	}

	private class MyOnCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Climbs three parents from the checkbox to reach this cell, so it relies on the
			// checkbox sitting inside one container within the inflated layout root.
			final int checkPosition = ((PhotoEditListView)((buttonView.getParent().getParent().getParent()))).getPosition();
			
			if(checkPosition < adapter.albumView.photoInfosForList.size())
			{
				adapter.albumView.mCheckList.set(checkPosition, isChecked);
			
				adapter.checkPosition(checkPosition, isChecked);
							
				if(isChecked) {
					adapter.mCheckedList.add(checkPosition);
				} else {
					// indexOf locates the stored Integer so that remove takes an index; if the
					// position was never recorded, nothing is removed.
					int find = adapter.mCheckedList.indexOf(new Integer(checkPosition));
					
					if(find != -1) adapter.mCheckedList.remove(find);
				}
	
				int checkedItemNum = adapter.mCheckedList.size();
				if(checkedItemNum > 0) {		
					adapter.albumView.photoEditDeleteBtn.setEnabled(true);
					
					// The label shows the delete string followed by the count in parentheses: 3
					// gives (3), and 120 gives (99+).
					if(checkedItemNum < 100)
						adapter.albumView.photoEditDeleteText.setText(mContext.getString(R.string.__delete)+'('+checkedItemNum+')');
					else
						adapter.albumView.photoEditDeleteText.setText(mContext.getString(R.string.__delete)+'('+"99+"+')');
				}
				else {
					// With nothing checked, the button is disabled and the label drops its count.
					adapter.albumView.photoEditDeleteBtn.setEnabled(false);
						
					adapter.albumView.photoEditDeleteText.setText(R.string.__delete);
				}
				// Redraws the rows so they reflect the new selection state.
				adapter.notifyDataSetChanged();
			}
		}
	}

}
