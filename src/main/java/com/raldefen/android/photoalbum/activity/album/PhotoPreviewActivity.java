/*
 * Shows a list of album photos full screen in a swipeable gallery, opening at the index given in
 * the launching intent, with toolbar buttons for back, previous, next, slideshow, delete, export
 * and edit. The photo list and the field position are shared by the adapter, the button listener,
 * the slideshow timer and chgButtonStatus. The previous, next and slideshow paths move position,
 * the 1-based page label and the gallery selection together. Each deletion is recorded as the
 * photo's index in the list as first received, and that list goes back to the caller under
 * "DELETE_LIST" when Back or the back button closes the screen. A slideshow hides the bars and
 * advances every two seconds until a gallery tap or onDestroy cancels its timer.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.havenliu.demo.MyImageView;
import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.ad.AdMobMediationSupport;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.tablecell.DetailGallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoPreviewActivity extends FActivity {
	/**
	 * True while the top and bottom bars are invisible; toolBarHiddenAndAppear reads it to choose
	 * the visibility.
	 */
	private boolean isHidden;
	/**
	 * Set only while a slideshow timer is scheduled; together with isHidden it decides whether a
	 * gallery tap stops the slideshow.
	 */
	private boolean isTimerRunning;
	/**
	 * Extras of the launching intent, reused to carry "DELETE_LIST" back in the result intent.
	 */
	private Bundle bundle;
	private AlbumLogicService albumLogicService;
	private TimerTask task;
	private Timer timer;
	private Context mContext;
	/**
	 * Indexes, in the list as first received, of the photos deleted on this screen, in deletion
	 * order.
	 */
	private ArrayList<Integer> deleteList;
	private DetailGallery photoPreviewGallery;
	private RelativeLayout adsLayout = null;// AdMob 代码（一）

	public ArrayList<AlbumPhotoBean> photoInfoList;
	/**
	 * Index into photoInfoList of the photo being shown; it is zero-based, while the page label
	 * shows it plus one.
	 */
	public int position;
	public TextView pageInfo;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Kept parallel to photoInfoList so that each remaining entry still knows its first index.
	 * With four photos, deleting index 1 records 1 and leaves [0, 2, 3]; deleting index 1 again
	 * then records 2.
	 */
	private ArrayList<Integer> originPositionList;

	float beforeLenght = 0.0F;
	float afterLenght = 0.0F;
	boolean isScale = false;
	float currentScale = 1.0F;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		System.gc();

		// Filled from the default display before the layout is set, so the values are ready once
		// views are built.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(R.layout.photo_preview);

		albumLogicService = new AlbumLogicService(this);

		bundle = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<AlbumPhotoBean> checkList = (ArrayList<AlbumPhotoBean>) bundle.getSerializable("PHOTO_LIST");
		if (checkList != null) {
			photoInfoList = checkList;
		} else {
			photoInfoList = new ArrayList<AlbumPhotoBean>();
		}

		// Bundle.getInt gives 0 when "POSITION" is absent, so the first photo is shown.
		position = bundle.getInt("POSITION");
		photoPreviewGallery = (DetailGallery) findViewById(R.id.Gallery_photoPreview);
		photoPreviewGallery.activity = this;

		photoPreviewGallery.setVerticalFadingEdgeEnabled(false);
		photoPreviewGallery.setHorizontalFadingEdgeEnabled(false);
		photoPreviewGallery.setAdapter(new ImageAdapter(this, photoInfoList));
		// The false argument jumps straight to the starting photo with no scroll animation.
		photoPreviewGallery.setSelection(position, false);

		photoPreviewGallery.setOnItemClickListener(new MyGalleryOnItemClickListener());

		isHidden = false;
		// isHidden is false here, so both bars start visible.
		toolBarHiddenAndAppear();

		MyToolButtonOnClickListener toolBtnClickListener = new MyToolButtonOnClickListener();
		// 返回 button
		Button photoPreviewPrevious = (Button) findViewById(R.id.Button_picPreviewPrevious);
		photoPreviewPrevious.setBackgroundResource(R.drawable.back_button);
		photoPreviewPrevious.setText(getString(R.string.back));
		// 上传 button
		Button photoPreviewExport = (Button) findViewById(R.id.Button_picPreviewExport);
		// 上- button
		Button photoPreviewFront = (Button) findViewById(R.id.Button_picPreviewFront);
		// 幻灯片播放 button
		Button photoPreviewDisplay = (Button) findViewById(R.id.Button_picPreviewDisplay);
		// 下+ button
		Button photoPreviewAfter = (Button) findViewById(R.id.Button_picPreviewAfter);
		// 删除 button
		Button photoPreviewDelete = (Button) findViewById(R.id.Button_picPreviewDel);

		// MyToolButtonOnClickListener dispatches on these tag strings, so each tag must match one
		// of the strings it compares.
		photoPreviewPrevious.setTag("BUTTON_PREVIEW_PREVIOUS");
		photoPreviewExport.setTag("BUTTON_PREVIEW_EXPORT");
		photoPreviewFront.setTag("BUTTON_PREVIEW_FRONT");
		photoPreviewDisplay.setTag("BUTTON_PREVIEW_DISPLAY");
		photoPreviewAfter.setTag("BUTTON_PREVIEW_AFTER");
		photoPreviewDelete.setTag("BUTTON_PREVIEW_DELETE");

		photoPreviewPrevious.setOnClickListener(toolBtnClickListener);
		photoPreviewExport.setOnClickListener(toolBtnClickListener);
		photoPreviewFront.setOnClickListener(toolBtnClickListener);
		photoPreviewDisplay.setOnClickListener(toolBtnClickListener);
		photoPreviewAfter.setOnClickListener(toolBtnClickListener);
		photoPreviewDelete.setOnClickListener(toolBtnClickListener);

		isTimerRunning = false;
		pageInfo = (TextView) findViewById(R.id.TextView_photoPreviewPageInfo);
		// The label is 1-based: position 2 in a list of 5 shows "3/5".
		pageInfo.setText((position + 1) + "/" + photoInfoList.size());

		mContext = this;

		deleteList = new ArrayList<Integer>();
		originPositionList = new ArrayList<Integer>();
		// Before any deletion every photo's first index is its current index.
		for (int i = 0; i < photoInfoList.size(); i++) {
			originPositionList.add(i);
		}

		Button editBtn = (Button) findViewById(R.id.Button_picPreviewShare);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit call is made only when the version check with 14 passes; it sends the
				// modified, preview and icon paths of the current photo.
				if (FotolrSupport.checkFotolrPSVersion((Activity) mContext, 14)) {
					AlbumPhotoBean photo = photoInfoList.get(position);
					FotolrSupport.callFotolrPSToEditPhoto(PhotoPreviewActivity.this, photo.getModifyImagePath(),
						photo.getPreviewImagePath(), photo.getIconImagePath());
				}
			}
		});

		// Sets the previous and next buttons for the starting position, for example disabling
		// previous when the gallery opens at index 0.
		chgButtonStatus();
		adsLayout = (RelativeLayout) findViewById(R.id.photopreview_layout_advertise); // 图片查看
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// On narrower screens GONE removes the ad area from layout, so it takes no space.
		if (metrics.widthPixels > 240) // 若屏幕宽度大于240px
		{
			adsLayout.setVisibility(View.VISIBLE);
			AdMobMediationSupport.addAdMobOnView(PhotoPreviewActivity.this, adsLayout);
		} else {
			adsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new image view on every getView call without reusing convertView, decoding the
	 * preview from disk each time. It holds the same list object as photoInfoList, so a removal
	 * shows once notifyDataSetChanged is called.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;
		ArrayList<AlbumPhotoBean> photoPreviewList;

		public ImageAdapter(Context c, ArrayList<AlbumPhotoBean> list) {
			mContext = c;
			photoPreviewList = list;
		}

		@Override
		public int getCount() {
			return (photoPreviewList != null) ? photoPreviewList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// The item is the index itself; callers get no photo bean from it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The rotation is read from the modified image's path but applied to the preview
			// bitmap decoded below.
			int prevOrientation = ImageUtil.getOriginPicOrientation(photoPreviewList.get(position)
				.getModifyImagePath());
			Bitmap bm = getPhoto(photoPreviewList.get(position).getPreviewImagePath(), photoPreviewList.get(position)
				.ispIsLock(), prevOrientation);

			// A locked photo or an unreadable preview has no bitmap, and shows an empty view.
			MyImageView imageView = new MyImageView(mContext, (bm != null) ? bm.getWidth() : 0,
				(bm != null) ? bm.getHeight() : 0);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setImageBitmap(bm);
			imageView.setBackgroundColor(Color.TRANSPARENT);
			// The tag lets other code map a view back to its list index.
			imageView.setTag(position);
			return imageView;
		}
	}

	/**
	 * Decodes the file at path and rotates it when orientation is not 0. A locked photo gives null
	 * without reading the file; a missing file or a failed read also gives null after printing the
	 * stack trace.
	 */
	private Bitmap getPhoto(String path, boolean lock, int orientation) {
		Bitmap bitmap = null;
		if (!lock) {
			try {
				File f = new File(path);
				FileInputStream is = new FileInputStream(f);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, so a 1000 by 800
				// preview needs 1.6 MB instead of 3.2 MB; it drops alpha.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeStream(is, null, opt);
				
				if(orientation != 0 )
				{
					// The rotated bitmap replaces the decoded one as the return value.
					bitmap = ImageUtil.rotate(bitmap,orientation);
				}
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Chooses the action by comparing the clicked view's tag with the strings set in onCreate.
	 */
	private class MyToolButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getTag().equals("BUTTON_PREVIEW_PREVIOUS")) {
				// Does the same as onKeyDown for the back key: the result carries deleteList, even
				// when empty, with RESULT_OK.
				bundle.putSerializable("DELETE_LIST", deleteList);
				getIntent().putExtras(bundle);
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			} else if (v.getTag().equals("BUTTON_PREVIEW_EDIT")) {

			} else if (v.getTag().equals("BUTTON_PREVIEW_EXPORT")) {

				// Hands the current preview to the share screen as a file URI and as a plain path,
				// along with where a saved copy and a temporary file should go.
				Intent intent = new Intent(PhotoPreviewActivity.this, SKNewMainActivity.class);

				String path = photoInfoList.get(position).getPreviewImagePath();
				File imgFile = new File(path);
				Uri imageUri = Uri.fromFile(imgFile);
				intent.putExtra(Intent.EXTRA_STREAM, imageUri);

				intent.putExtra("origin_path", photoInfoList.get(position).getPreviewImagePath());
				// A 17-digit stamp down to the millisecond, so saves made in different
				// milliseconds get different file names.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				Date curDate = new Date();
				intent.putExtra(
					"gallary_save_path",
					Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/"
						+ formatter.format(curDate) + ".jpg");
				intent.putExtra("pic_type", "image/jpg");
				intent.putExtra("insta_pic_tmp_path", Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.app_name) + "/.tmp/instatmp.jpg");
				intent.putExtra("app_name", getString(R.string.app_name));

				PhotoPreviewActivity.this.startActivity(intent);

			} else if (v.getTag().equals("BUTTON_PREVIEW_FRONT")) {
				// At index 0 position stays put, but the label, selection and buttons are still
				// refreshed.
				if (position > 0) {
					position--;
				}
				pageInfo.setText(position + 1 + "/" + photoInfoList.size());
				photoPreviewGallery.setSelection(position, true);
				chgButtonStatus();
			} else if (v.getTag().equals("BUTTON_PREVIEW_DISPLAY")) {
				// Each press creates a new Timer and task.
				timer = new Timer();
				task = new TimerTask() {
					public void run() {
						// TimerTask.run executes on the timer's background thread, so the change
						// to position and to the views is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Wraps to the first photo: with three photos position 2 becomes
								// 0.
								if (position < (photoInfoList.size() - 1)) {
									position++;
								} else {
									position = 0;
								}
								pageInfo.setText(position + 1 + "/" + photoInfoList.size());
								photoPreviewGallery.setSelection(position, true);
							}
						});
					}
				};
				timer.schedule(task, 1000, 2000); // 延時1s，每隔2s執行一次task

				// The bars are hidden while the slideshow runs; the buttons are refreshed only
				// when a gallery tap stops it.
				isHidden = true;
				isTimerRunning = true;
				toolBarHiddenAndAppear();
			} else if (v.getTag().equals("BUTTON_PREVIEW_AFTER")) {
				// At the last index position stays put, as with previous at index 0.
				if (position < (photoInfoList.size() - 1)) {
					position++;
				}
				pageInfo.setText(position + 1 + "/" + photoInfoList.size());
				photoPreviewGallery.setSelection(position, true);
				chgButtonStatus();
			} else if (v.getTag().equals("BUTTON_PREVIEW_DELETE")) {
				// Only an unlocked photo can be deleted; a locked one gets the dialog asking for
				// decryption first.
				AlbumPhotoBean checkPhoto = photoInfoList.get(position);
				if (!checkPhoto.ispIsLock()) {
					// do you want to delete the current photo ?
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setIcon(R.drawable.al_warning_icon);
					ad.setTitle(R.string.warning);
					ad.setMessage(R.string.confirm_delete_photo);
					ad.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							try {
								// If the service throws, the handler returns before touching the
								// lists, so the lists and deleteList still hold the photo.
								albumLogicService.deletePhoto(photoInfoList.get(position));
							} catch (IOException e) {
								e.printStackTrace();
								return;
							}
							// The first index is read before the same index is removed from both
							// lists, which keeps originPositionList parallel to photoInfoList.
							deleteList.add(originPositionList.get(position));
							originPositionList.remove(position);
							photoInfoList.remove(position);
							((ImageAdapter) photoPreviewGallery.getAdapter()).notifyDataSetChanged();
							// Removing the last photo leaves position equal to the new size: with
							// three photos at index 2, size becomes 2 and position steps back to
							// 1.
							if (position == photoInfoList.size()) {
								position--;
							}
							pageInfo.setText(position + 1 + "/" + photoInfoList.size());
							// With the last photo gone there is nothing left to show, so the screen
							// returns as Back does.
							if (photoInfoList.isEmpty()) {
								onKeyDown(KeyEvent.KEYCODE_BACK, null);
							}
						}
					});
					ad.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					ad.show();
				} else {
					// must decrypt first
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setIcon(R.drawable.al_warning_icon);
					ad.setTitle(R.string.warning);
					ad.setMessage(R.string.confirm_decrypt_first);
					ad.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					ad.show();
				}
			}
		}
	}

	/**
	 * A tap acts only during a slideshow with hidden bars: it cancels the timer, shows the bars
	 * and refreshes the buttons. The tapped index is not used; the field position keeps the
	 * slideshow's last index.
	 */
	private class MyGalleryOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (isTimerRunning && isHidden) {
				timer.cancel();
				isTimerRunning = false;
				// The guard above makes isHidden true here, so this always sets it to false.
				isHidden = isHidden ? false : true;
				toolBarHiddenAndAppear();
				chgButtonStatus();
			}
		}
	}

	/**
	 * INVISIBLE keeps the bars' layout space, so hiding or showing them does not resize the
	 * gallery.
	 */
	private void toolBarHiddenAndAppear() {
		LinearLayout topBarLayout = (LinearLayout) findViewById(R.id.layout_photopreview_topbar);
		LinearLayout bottomBarLayout = (LinearLayout) findViewById(R.id.layout_photopreview_bottombar);
		if (isHidden) {
			topBarLayout.setVisibility(View.INVISIBLE);
			bottomBarLayout.setVisibility(View.INVISIBLE);
		} else {
			topBarLayout.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enables previous only when position is above 0 and next only below the last index; each
	 * state is checked before setting. With one photo both are disabled, since 0 is both the first
	 * and the last index.
	 */
	public void chgButtonStatus() {
		Button photoPreviewFront = (Button) findViewById(R.id.Button_picPreviewFront);
		Button photoPreviewAfter = (Button) findViewById(R.id.Button_picPreviewAfter);
		if (position == 0 && photoPreviewFront.isEnabled()) {
			photoPreviewFront.setEnabled(false);
		}
		if (position == photoInfoList.size() - 1 && photoPreviewAfter.isEnabled()) {
			photoPreviewAfter.setEnabled(false);
		}
		if (position > 0 && !photoPreviewFront.isEnabled()) {
			photoPreviewFront.setEnabled(true);
		}
		if (position < photoInfoList.size() - 1 && !photoPreviewAfter.isEnabled()) {
			photoPreviewAfter.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		// A slideshow still running when the screen goes stops with it.
		if (timer != null) {
			// timer stays null until the first slideshow press, hence the check.
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the result, consumes the key and closes the screen; the delete handler also calls
		// this directly with a null event once the list is empty.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bundle.putSerializable("DELETE_LIST", deleteList);
			getIntent().putExtras(bundle);
			setResult(Activity.RESULT_OK, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This method is called when the sending activity has finished, with the
	 * result it supplied.
	 * 
	 * @param requestCode
	 *            The original request code as given to startActivityForResult().
	 * @param resultCode
	 *            From sending activity as per setResult().
	 * @param data
	 *            From sending activity as per setResult().
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After an edit returns RESULT_OK for REQUEST_EDIT, notifying the adapter rebuilds the
		// gallery views, and since getView decodes from disk each time, the edited file is shown.
		super.onActivityResult(requestCode, resultCode, data);
		// Take action based on the request code (to know who the caller was).
		// Results are identified in the Intent.
		if (resultCode == Activity.RESULT_OK && requestCode == FotolrSupport.REQUEST_EDIT) {
			((ImageAdapter) photoPreviewGallery.getAdapter()).notifyDataSetChanged();
		}
	}

}
