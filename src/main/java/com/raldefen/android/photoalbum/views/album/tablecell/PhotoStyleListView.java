/*
 * Builds one row of the photo album list: a header with thumbnail, title, date, star rating and an
 * arrow, plus a panel of action buttons that shows only when the row is expanded. Each action
 * button carries a string tag, and one shared listener reads the tag and calls the matching
 * PhotoListAdapter method for this row's position. While the row is locked, those actions go to
 * the adapter's errShow instead, and the thumbnail is left empty. The adapter and position must be
 * set through the setters before any button is clicked, because the listener reads them from the
 * row.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.photoalbum.adapter.album.PhotoListAdapter;

public class PhotoStyleListView extends RelativeLayout {
	public RelativeLayout upLayout;
	private RelativeLayout mExpandLayout;
	private TextView mTitle;
	private TextView mDate;
	private ImageView mImg;
	private ImageView mStarImg;
	private ImageView arrowImageView;

	private int position;
	private PhotoListAdapter adapter;
	private boolean isLock;
	private int mOrientation;

	private static final String TAG_EDIT = "edit";
	private static final String TAG_EXPORT = "EXPORT";
	private static final String TAG_CLONE = "CLONE";
	private static final String TAG_DELETE = "DELETE";
	private static final String TAG_INFO = "INFO";
	private static final String TAG_PREVIEW = "PREVIEW";
	private static final String TAG_SHARE = "SHARE";
	private static final String TAG_ENCRYPTION = "ENCRYPTION";


	public PhotoStyleListView(Context context, String title, boolean expanded,
			String img, String date, int pos, int stars, boolean lock, int orientation) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must be assigned before showPhoto runs below, since showPhoto reads isLock to decide
		// whether to decode the image at all.
		isLock = lock;
		RelativeLayout mView = (RelativeLayout) inflater.inflate(
				R.layout.photo_listcell, null);
		addView(mView);

		upLayout = (RelativeLayout) findViewById(R.id.upLayout_photoListCell);

		mImg = (ImageView) findViewById(R.id.ImageView_listCell_Image);
		showPhoto(mImg, img, orientation);

		mTitle = (TextView) findViewById(R.id.TextView_listCell_Title);
		mTitle.setText(title);

		mDate = (TextView) findViewById(R.id.TextView_listCell_Date);
		mDate.setText(date);

		mStarImg = (ImageView) findViewById(R.id.ImageView_listCell_Star);
		// Only ratings 0 to 3 have a drawable; any other value leaves the layout's default star
		// image in place.
		if (stars == 0)
			mStarImg.setImageResource(R.drawable.al_xx0);
		else if (stars == 1)
			mStarImg.setImageResource(R.drawable.al_xx1);
		else if (stars == 2)
			mStarImg.setImageResource(R.drawable.al_xx2);
		else if (stars == 3)
			mStarImg.setImageResource(R.drawable.al_xx3);

		arrowImageView = (ImageView) findViewById(R.id.ImageView_listCell_arrow);
		// The arrow image, the panel's visibility and the header background all follow the same
		// expanded flag, as in setExpanded.
		arrowImageView
				.setImageResource(expanded ? R.drawable.al_jt_btn1
						: R.drawable.al_jt_btn);

		mExpandLayout = (RelativeLayout) findViewById(R.id.downLayout_photoListCell);
		mExpandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		upLayout.setBackgroundResource(expanded ? R.drawable.al_tmlb_bg1 : R.drawable.al_tmlb_bg);

		Button mEdit = (Button) findViewById(R.id.Button_photo_edit);
		Button mInfo = (Button) findViewById(R.id.Button_photo_info);
		Button mExport = (Button) findViewById(R.id.Button_photo_export);
		Button mClone = (Button) findViewById(R.id.Button_photo_clone);
		Button mDelete = (Button) findViewById(R.id.Button_photo_delete);
		Button mPreview = (Button) findViewById(R.id.Button_photo_preview);
		// The tags are the only link between a button and its action; the listener compares them
		// with equals, so tag and constant must match exactly.
		mEdit.setTag(TAG_EDIT);
		mInfo.setTag(TAG_INFO);
		mExport.setTag(TAG_EXPORT);
		mClone.setTag(TAG_CLONE);
		mDelete.setTag(TAG_DELETE);
		mPreview.setTag(TAG_PREVIEW);

		// A single listener instance serves every button in this row.
		MyExpandButtonOnClickListener listener = new MyExpandButtonOnClickListener();
		mEdit.setOnClickListener(listener);
		mInfo.setOnClickListener(listener);
		mExport.setOnClickListener(listener);
		mClone.setOnClickListener(listener);
		mDelete.setOnClickListener(listener);
		mPreview.setOnClickListener(listener);

	}

	private class MyExpandButtonOnClickListener implements OnClickListener {

		public void onClick(View v) {
			System.gc();
			// the button sits four levels below the cell view in the inflated layout
			PhotoStyleListView pListView = (PhotoStyleListView) v.getParent()
					.getParent().getParent().getParent();
			// Position and adapter come from setPosition and setAdapter, so before they are called
			// position is 0 and adapter is null, and any click then throws a NullPointerException.
			int position = pListView.getPosition();
			PhotoListAdapter adapter = pListView.getAdapter();
			Log.d("listener", "tag:" + v.getTag());
			// The lock check uses this row's isLock, which setLock can change after construction
			// without rebuilding the row.
			if (v.getTag().equals(TAG_INFO)) {
				if (!isLock)
					adapter.editPhtoInfo(position);
				else {
					adapter.errShow(position);
				}
			} else if (v.getTag().equals(TAG_EXPORT)) {
				if (!isLock)
					adapter.exportPhotoByMail(position);
				else {
					adapter.errShow(position);
				}
			} else if (v.getTag().equals(TAG_CLONE))
			{
				if (!isLock)
					adapter.clonePhotoToEnd(position);
				else {
					adapter.errShow(position);
				}
			}
			else if (v.getTag().equals(TAG_DELETE)) {
				if (!isLock)
					adapter.removePhotoFromList(position);
				else {
					adapter.errShow(position);
				}
			} else if (v.getTag().equals(TAG_SHARE)) {
				if (!isLock) {
					adapter.sharePhoto(position);
				} else {
					adapter.errShow(position);
				}
			} else if (v.getTag().equals(TAG_ENCRYPTION)) {
				// Unlike the other actions, the locked state here is not an error: a locked photo
				// is decoded, an unlocked one is encoded.
				if (!isLock) {
					adapter.encodePhoto(position);
				} else {
					adapter.decodePhoto(position);
				}

			} else if (v.getTag().equals(TAG_PREVIEW)) {
				if (!isLock)
					adapter.previewPhotoList(position);
				else {
					adapter.errShow(position);
				}
			} else if (v.getTag().equals(TAG_EDIT)) {
				if (!isLock)
					adapter.editPhoto(position);
				else {
					adapter.errShow(position);
				}
			}
		}
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setDate(String date) {
		mDate.setText(date);
	}

	public void setmImg(String img, int orientation) {
		showPhoto(mImg, img, orientation);
	}

	/**
	 * Same mapping as in the constructor; for example, 2 selects al_xx2, while 5 changes nothing.
	 */
	public void setmStarImg(int stars) {
		if (stars == 0)
			mStarImg.setImageResource(R.drawable.al_xx0);
		else if (stars == 1)
			mStarImg.setImageResource(R.drawable.al_xx1);
		else if (stars == 2)
			mStarImg.setImageResource(R.drawable.al_xx2);
		else if (stars == 3)
			mStarImg.setImageResource(R.drawable.al_xx3);
	}

	/**
	 * Collapsing uses GONE rather than INVISIBLE, so the hidden panel takes no space and the row
	 * shrinks to its header.
	 */
	public void setExpanded(boolean expanded) {
		mExpandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		if (expanded)
			upLayout.setBackgroundResource(R.drawable.al_tmlb_bg1);
		else
			upLayout.setBackgroundResource(R.drawable.al_tmlb_bg);

		arrowImageView
				.setImageResource((expanded ? R.drawable.al_jt_btn1
						: R.drawable.al_jt_btn));
	}

	/**
	 * Only affects later clicks and later showPhoto calls; the thumbnail already shown is not
	 * reloaded.
	 */
	public void setLock(boolean lock) {
		isLock = lock;
	}

	public void setUpLayoutBackRound() {
	}

	public void setPosition(int pos) {
		position = pos;
	}

	public void setAdapter(PhotoListAdapter listAdapter) {
		adapter = listAdapter;
	}

	public ImageView getmImg() {
		return mImg;
	}

	public int getPosition() {
		return position;
	}

	public PhotoListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Loads the thumbnail from a file path, rotating it when needed; when locked, srcBm stays null
	 * and the image view is cleared.
	 */
	private void showPhoto(ImageView iv, String path, int orientation) {
		Bitmap srcBm = null;
		if (!isLock) {
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution, and RGB_565 uses 2 bytes per pixel
			// instead of the 4 of ARGB_8888, halving memory.
			mOptions.inSampleSize = 1;
			mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			try {
				srcBm = BitmapFactory.decodeFile(path, mOptions);
				// An orientation of 0 skips rotation; any other value is passed to
				// ImageUtil.rotate as it stands.
				if (orientation != 0)
					srcBm = ImageUtil.rotate(srcBm, orientation);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				// If decoding succeeded but rotation ran out of memory, the decoded bitmap is
				// recycled, and the view ends up with no image.
				if (srcBm != null) {
					srcBm.recycle();
					srcBm = null;
				}
			}

		}
		iv.setImageBitmap(srcBm);
	}
}
