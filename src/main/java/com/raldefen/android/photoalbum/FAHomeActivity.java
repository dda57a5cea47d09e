/*
 * Shows the photo albums as a two-column grid of composed cover thumbnails, followed by an ADD
 * tile while there are fewer than twelve albums. On create it loads every album event and makes
 * sure an album named after the current camera type's album code exists, then builds the grid.
 * Tapping an album opens the image browser and tapping ADD opens the album editor; the grid is
 * rebuilt when the browser, the editor or the album editing screen returns RESULT_OK. Two
 * AsyncTask subclasses import photos off the UI thread and share one progress dialog field.
 */
package com.raldefen.android.photoalbum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.app.DialogSupport;
import com.raldefen.android.fotolrcscommon.app.FotolrCSApp;
import com.raldefen.android.fotolrcscommon.camera.adapter.ACCameraAdapter;
import com.raldefen.android.photoalbum.activity.album.AddAndEditAlbumActivity;
import com.raldefen.android.photoalbum.activity.album.AlbumEditActivity;
import com.raldefen.android.photoalbum.activity.album.AlbumImageBrowserActivity;
import com.raldefen.android.photoalbum.activity.album.PropertySetActivity;
import com.raldefen.android.photoalbum.adapter.album.AlbumGridAdapter;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAHomeActivity extends FActivity implements View.OnClickListener {
	private GridView gridViewShow; // GridView object - album make room in
	private Context mContext;
	/**
	 * Only CONDITION_EVENT makes gridViewUpdate build the grid; any other value leaves the grid as
	 * it is.
	 */
	private int sCondition = CONDITION_EVENT; // The current display conditions
	/**
	 * Grid position of the last tapped tile, set in the click listener.
	 */
	private int sPosition = 0; // album position
	/**
	 * Album events in grid order: tile i shows element i, so the position just past the end
	 * belongs to the ADD tile. Stays null if loading fails.
	 */
	List<AlbumEventBean> aEventList; // The name of the album object entity
										// object
	AlbumLogicService albumLogicService;
	private AlbumGridAdapter albumGridAdapter;// The name of the adapter
												// GridAdapter object
												// realize
	private static final int CONDITION_EVENT = 0X01;
	/**
	 * Request codes for startActivityForResult. The property config code is not matched in
	 * onActivityResult, so returning from settings does not rebuild the grid.
	 */
	private static final int ADD_ALBUM = 7001;
	private static final int ACTIVITY_ALBUMSINFO_EDIT = 10001;
	private static final int ACTIVITY_PROPERTY_CONFIG = 10002;
	private AlbumView albumView;
	/**
	 * When 2, the back key closes the album view overlay instead of taking the default back
	 * action.
	 */
	public int viewId;
	private FAHomeActivity mainActivity;
	public static final int REQUEST_BITMAP_FROM_ENTRANCE_FROM_ALBUM = 6002;
	// backGround picture.
	Bitmap backGround;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove the title
		setContentView(R.layout.fotolr_album_main);

		System.gc();
		backGround = BitmapFactory.decodeResource(getResources(),
				R.drawable.al_ma_xc2_hbg);

		albumLogicService = new AlbumLogicService(this);
		mainActivity = this;

		// All event initialization
		try {
			// On IOException the list keeps its previous value, which is null at this point.
			aEventList = albumLogicService.getAllEvents(true, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		FotolrCSApp app = (FotolrCSApp) getApplication();
		ACCameraAdapter adapter = app.getCurrentAdapter(this);
		// The album code of the cached or default camera type names the album that is created here
		// if missing and highlighted in the grid.
		String defaultName =adapter.getCameraType().getCameraTypeAlbumCode();
		try {
			AlbumEventBean e = albumLogicService.getEventByName(defaultName, false, false);
			// A null result means no album has this name yet, so one is created and the list
			// reloaded.
			if(e==null)
			{
				AlbumEventBean newe =new AlbumEventBean();
				newe.setAcName(defaultName);
				albumLogicService.createEvent(newe);
				aEventList = albumLogicService.getAllEvents(true, true);
			}
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}
		
		// List and initialization
		gridViewShow = (GridView) findViewById(R.id.GridView_show);
		gridViewShow.setOnItemClickListener(new GridOnItemClickListener());
		// Runs after the events are loaded and the click listener is set; gridViewUpdate also
		// reloads the events itself.
		gridViewUpdate(); // This method is the presentation thumbnail of

		mContext = this;

		Button backBtn = (Button) findViewById(R.id.fahomeactivity_back_button);
		backBtn.setText(getString(R.string.back));
		backBtn.setBackgroundResource(R.drawable.back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		// Adjust the arrangement of the mouse events
		Button editButton = (Button) this
				.findViewById(R.id.Button_homealbums_edit);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(mContext, AlbumEditActivity.class);
				// Started for a result so that onActivityResult rebuilds the grid when the editor
				// returns RESULT_OK.
				startActivityForResult(it, ACTIVITY_ALBUMSINFO_EDIT);
			}
		});
		Button configButton = (Button) this.findViewById(R.id.Button_homeconfig);
		configButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(mContext, PropertySetActivity.class);
				startActivityForResult(it, ACTIVITY_PROPERTY_CONFIG);
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Frees the pixel memory of the background decoded in onCreate, then nulls the field so
		// the recycled bitmap is not drawn.
		backGround.recycle();
		backGround = null;
		super.onDestroy();
	}

	public void showEntranceView() {
		
	}

	@Override
	public void onClick(View button) {
	}

	public void gotoFactoryWithPhotoBean(AlbumPhotoBean photoBean) {

	}

	public void onClickSendMail(View view) {

	}

	/**
	 * Rebuilds the whole adapter from scratch. Each album becomes a map with the keys ItemText,
	 * ItemImage and PhotoNum, and the ADD entry uses the same keys with PhotoNum -1.
	 */
	public void gridViewUpdate() {
		String selectAlbumName ="";
		// If sCondition ==CONDITION_EVENT, will show in the library view.
		if (sCondition == CONDITION_EVENT) {
			
			try {
				aEventList = albumLogicService.getAllEvents(true, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			FotolrCSApp app = (FotolrCSApp) getApplication();
			ACCameraAdapter adapter = app.getCurrentAdapter(this);
			if(adapter!=null)
			{
				selectAlbumName =adapter.getCameraType().getCameraTypeAlbumCode();
			}
			// Save all album photo in it
			List<HashMap<String, Object>> albumShowList = new ArrayList<HashMap<String, Object>>();
			if (aEventList != null) {
				for (int i = 0; i < aEventList.size(); i++) {
					AlbumEventBean albumInfo = aEventList.get(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemText", albumInfo.getAcName());
					Log.d("hoculice-test", "album " + i + ":"
							+ albumInfo.getAcName());
				
					// The background of each position at the top of the
					// picture base
					String coverFilePath = null;
					int coverPhotoRotate = 0;
					// Chooses the cover. An empty album gets the default cover, and a locked first
					// photo gives the lock cover. Otherwise the last photo's icon is used: for
					// photos [a, b, c] with a unlocked, the cover is c's icon path.
					if (albumInfo.getPhotos() == null
							|| albumInfo.getPhotos().size() == 0) {
						coverFilePath = "default";						
					} else if (albumInfo.getPhotos().get(0).ispIsLock()) {
						coverFilePath = "lock";
					} else {
						AlbumPhotoBean pBean = albumInfo.getPhotos().get(
								albumInfo.getPhotos().size() - 1);
						coverFilePath = pBean.getIconImagePath();
						String origFilePath = pBean.getModifyImagePath();
						// The orientation is read from the modified image, not from the icon.
						coverPhotoRotate = ImageUtil.getOriginPicOrientation(origFilePath);
					}
					// Highlights the album whose name matches the current camera type's album
					// code.
					boolean isSelected =albumInfo.geteName().equals(selectAlbumName);
					Bitmap btm = createAlbum(coverFilePath,isSelected,coverPhotoRotate);
					map.put("ItemImage", btm);
					// A null photo list counts as zero photos.
					if (albumInfo.getPhotos() != null) {
						map.put("PhotoNum", albumInfo.getPhotos().size());
					} 
					else
					{
						map.put("PhotoNum", 0);
					}
					albumShowList.add(map);
				}
			}
			HashMap<String, Object> newEventMap = new HashMap<String, Object>();
			Resources res = this.getResources();
			Bitmap newBm = BitmapFactory.decodeResource(res,
					R.drawable.al_ma_tjaj_btn);
			// The ADD tile is added only while there are fewer than twelve albums, or when the
			// list failed to load. With 11 albums the grid has 12 tiles and ADD is last; with 12
			// albums it has 12 tiles and no ADD.
			if (aEventList != null) {
				if (aEventList.size() < 12) {
					newEventMap.put("ItemImage", newBm);
					newEventMap.put("ItemText", "ADD");
					newEventMap.put("PhotoNum", -1);
					albumShowList.add(newEventMap);
				}
			} else {
				newEventMap.put("ItemImage", newBm);
				newEventMap.put("ItemText", "ADD");
				newEventMap.put("PhotoNum", -1);
				albumShowList.add(newEventMap);
			}
			
			// Create adapter objects and specify the settings
			albumGridAdapter = new AlbumGridAdapter(this, albumShowList);
			gridViewShow.setAdapter(albumGridAdapter);
			gridViewShow.setNumColumns(2);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Canceled results leave the grid untouched; each of the three handled request codes
		// rebuilds it.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == AlbumImageBrowserActivity.INTENT_REQUEST_CODE) {
				gridViewUpdate();
				return;
			} else if (requestCode == ADD_ALBUM) {
				// Retrieve and upgrade the album operations
				gridViewUpdate();
			} else if (requestCode == ACTIVITY_ALBUMSINFO_EDIT) {
				gridViewUpdate();
			}
		}

	}

	/**
	 * Realize the class gridviewitem update,Operation is equal to a long press
	 * with album action Click
	 */
	private class GridOnItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			sPosition = position;
			int listSize = 0;
			if (aEventList != null) {
				listSize = aEventList.size();
			}
			// Positions 0 to listSize - 1 are albums, and the next position is the ADD tile. With
			// 3 albums, position 3 opens the album editor in ADD mode; with a null list, position
			// 0 does.
			if (sPosition <= listSize - 1) {
				Intent it = new Intent(FAHomeActivity.this,
						AlbumImageBrowserActivity.class);
				int albumEntityId = aEventList.get(sPosition).geteId();
				it.putExtra(
						AlbumImageBrowserActivity.INTENT_KEY_EVENT_ID,albumEntityId);
				startActivityForResult(it, AlbumImageBrowserActivity.INTENT_REQUEST_CODE);
			} else {
				// The last item adds a new album
				Intent it = new Intent();
				it.setClass(mContext, AddAndEditAlbumActivity.class);
				Bundle bundle = new Bundle();
				// The editor receives EDITTYPE=ADD in its extras, and its result comes back under
				// ADD_ALBUM.
				bundle.putString("EDITTYPE", "ADD");
				it.putExtras(bundle);
				startActivityForResult(it, ADD_ALBUM);
			}
		}
	}

	public int getsCondition() {
		return sCondition;
	}

	public int getsPosition() {
		return sPosition;
	}

	public void setsCondition(int sCondition) {
		this.sCondition = sCondition;
	}

	public void setsPosition(int sPosition) {
		this.sPosition = sPosition;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts back only while viewId is 2; any other key, or any other state, goes to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && viewId == 2) {

			// Run in here if the back key.
			Animation slideUpOut = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_to_bottom);
			albumView.frameLayout.startAnimation(slideUpOut);
			slideUpOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				// The view is removed only when the slide-out ends, so it stays visible while it
				// animates.
				@Override
				public void onAnimationEnd(Animation animation) {
					((ViewGroup) albumView.frameLayout.getParent())
							.removeView(albumView.frameLayout);
				}
			});
			// The state resets at once, before the animation ends, so a second back press gets the
			// default handling.
			viewId = 0;
			changeController(2);
			this.mainActivity.gridViewUpdate();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds one cover the size of the frame drawable. The photo is scaled to the frame, and the
	 * background is then drawn with DST_ATOP, which keeps the photo where the background is opaque
	 * and clears it where the background is transparent. Finally the frame is laid over it with
	 * SCREEN, which lightens. filePath must not be null; the values default and lock select the
	 * built-in covers.
	 */
	private Bitmap createAlbum(String filePath,boolean isSelect,int photoRotate) {
		Resources res = this.getResources();
		Bitmap photoFrame = BitmapFactory.decodeResource(res,
				R.drawable.al_ma_xc1_btn);// photo's frame
		Bitmap newb = Bitmap.createBitmap(photoFrame.getWidth(),
				photoFrame.getHeight(), Bitmap.Config.ARGB_8888);
		// Make this can write

		Bitmap srcBm = null;
		if (filePath.equals("default")) {
			srcBm = BitmapFactory.decodeResource(res,
					R.drawable.al_ma_dt_bg);
		} else if (filePath.equals("lock")) {
			srcBm = BitmapFactory.decodeResource(res, R.drawable.al_ma_st_bg);
		} else {
			srcBm = BitmapFactory.decodeFile(filePath);
		}
		// A missing or unreadable cover file shows the empty album's cover.
		if (srcBm == null) {
			srcBm = BitmapFactory.decodeResource(res, R.drawable.al_ma_dt_bg);
		}
		// Incoming source image, create a new map

		Canvas cv = new Canvas(newb);
		// Put the source image in the upper left corner to paint

		Paint paint = new Paint();
		Bitmap backGround = BitmapFactory.decodeResource(res,
				R.drawable.al_ma_xc1_bg);
		// Scales to the frame's exact size, so the photo is stretched whatever its aspect ratio.
		srcBm = Bitmap.createScaledBitmap(srcBm, photoFrame.getWidth(),
				photoFrame.getHeight(), true);
		cv.drawBitmap(srcBm, 0, 0, paint);
		Xfermode sMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		paint.setXfermode(sMode);
		cv.drawBitmap(backGround, 0, 0, paint);
		sMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
		paint.setXfermode(sMode);
		cv.drawBitmap(photoFrame, 0, 0, paint);
		// The source bitmaps are recycled once drawn; only the composed bitmap is returned.
		if (photoFrame != null && photoFrame.isRecycled() == false) {
			photoFrame.recycle();
		}
		if (srcBm != null && srcBm.isRecycled() == false) {
			srcBm.recycle();
		}
		if (backGround != null && backGround.isRecycled() == false) {
			backGround.recycle();
		}
		return newb;
	}

	public void changeController(int location) {


	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// Warns on each resume when external storage is not mounted, but the screen still opens.
		if (!isExternalStorageAvailable()) {
			Toast.makeText(mainActivity, R.string.sd_not_available,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * True only in the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
	 */
	public static boolean isExternalStorageAvailable() {
	    String state = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	/**
	 * Shared by both import tasks; it is created lazily and shown when an import starts.
	 */
	private ProgressDialog importPhotoDialog = null;

	class ImportTempImageAndGotoFactory extends AsyncTask<Object, Object, Object> {

		private File imageFile = null;
		AlbumPhotoBean photo =null;
		// Constructor
		public ImportTempImageAndGotoFactory() {
		}

		/**
		 * Call this once per task instance, because an AsyncTask can be executed only once. The
		 * dialog is shown before the background work begins.
		 */
		public void importImageFromFile(File file) {
			this.imageFile = file;
			if (importPhotoDialog == null) {
				importPhotoDialog = DialogSupport.newIndeterminateProgressDialog(
						mContext,
						null, mainActivity.getString(
								R.string.importing_photo_from_sdcard));
			}
			importPhotoDialog.show();
			this.execute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Temporary photos from an earlier import are deleted first, and the list is
				// emptied so they are not deleted twice.
				if (tempList!= null) {
					for (int i =0; i< tempList.size();i++) {
						albumLogicService.deletePhoto(tempList.get(i));
					}
					tempList.clear();
				}
				// On IOException photo stays null, and onPostExecute skips the hand-off.
				photo = albumLogicService.importPhoto(imageFile, true, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		// this function is on UI thread
		@Override
		protected void onPostExecute(Object result) {

			importPhotoDialog.dismiss();

			// call gotoFactoryWithPhoto,to show the effct photo.
			if(photo != null)
			{
				gotoFactoryWithPhotoBean(photo);
			}
			// Nulled so the next import creates a new dialog.
			importPhotoDialog = null;
		}

	}
	
	/**
	 * Photos that the next single-file import deletes before it imports its file.
	 */
	List<AlbumPhotoBean> tempList =null;

	class ImportImagesFromSDCard extends AsyncTask<Object, Object, Object> {

		private List<Integer> imageIDs;

		// Constructor
		public ImportImagesFromSDCard() {
		}

		/**
		 * The same one-shot rule as the single-file import applies; the ids are MediaStore image
		 * row ids.
		 */
		public void loadImages(List<Integer> _imageIDs) {
			this.imageIDs = _imageIDs;
			if(importPhotoDialog==null)
			{
				importPhotoDialog = DialogSupport.newIndeterminateProgressDialog(
						mContext,
						null, mainActivity.getString(
								R.string.importing_photo_from_sdcard));
			}
			importPhotoDialog.show();
			
			this.execute();
		}

		@Override
		protected Object doInBackground(Object... params) {

			for (Integer id : imageIDs) {

				Uri uri = Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
				try {
					Cursor cursor = mainActivity.getContentResolver().query(
							uri, null, null, null, null);

					AlbumPhotoBean info = null;
					// An id with no row, or an import that returns null, becomes a bean with a
					// null path, which shows a not-found toast. An IOException skips the id
					// without publishing anything.
					if (cursor.moveToFirst()) {
						info = albumLogicService.importPhotoIntoEvent(new File(cursor
								.getString(1)), false, albumView.getAlbumEvent());
					}
					cursor.close();
					if (info == null
							) {
						info = new AlbumPhotoBean();
						info.setpFilepath(null);
					}

					// Publishes one bean per id, so the album view fills in as each image
					// finishes.
					this.publishProgress(info);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		// this function is on UI thread
		@Override
		public void onProgressUpdate(Object... value) {

			// Only the first bean is checked; a null path means the image was not found, and
			// nothing is added.
			if (value == null
					|| ((AlbumPhotoBean) value[0]).getpFilepath() == null) {
				Toast.makeText(FAHomeActivity.this, R.string.image_not_found,
						2000).show();
				return;
			}

			// processing photo list
			int counter = 0;
			for (Object p : value) {
				albumView.addPhoto((AlbumPhotoBean) p);
				counter++;
			}
			// Compared with the beans of this update, not with every id of the import, since each
			// update carries one bean.
			if (imageIDs != null && counter < value.length) {
				Toast.makeText(FAHomeActivity.this, R.string.image_not_found,
						2000).show();
			}

		}

		// this function is on UI thread
		@Override
		protected void onPostExecute(Object result) {

			// The dialog field is left set, so a later import shows this same dialog again.
			importPhotoDialog.dismiss();

		}

	}
};
