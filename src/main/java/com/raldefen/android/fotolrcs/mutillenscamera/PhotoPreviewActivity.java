/*
 * Shows the finished photo from the temp folder. onCreate starts a worker thread that files that
 * photo into an album event named by the current camera adapter, creating the event if needed, and
 * posts a toast through a main-thread Handler when this succeeds. It also wires back, share and
 * edit buttons; share and edit pass file paths built from MultiConstant. onResume decodes the same
 * file, trying once more with another second argument if the first attempt fails, and shows it in
 * one ImageViewTouch that is reused across resumes.
 */
package com.raldefen.android.fotolrcs.mutillenscamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.image.BitmapSupport;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.fotolrcs.constant.MultiConstant;
import com.raldefen.android.fotolrcs.util.CommonUtility;
import com.raldefen.android.fotolrcs.widget.PhotoStoreDialog;
import com.raldefen.android.fotolrcscommon.app.FotolrCSApp;
import com.raldefen.android.fotolrcscommon.camera.adapter.ACCameraAdapter;
import com.raldefen.android.mlc.R;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.IOException;

public class PhotoPreviewActivity extends FActivity {

	private Context mContext;
	private int mZoom = 0;
	private int needZoom;

	ViewGroup parentview;
	private int mScreenHeight;
	private int mScreenWidth;
	int displaytWidth;
	int displayHeight;
	private Bitmap imgBitmap;
	ImageViewTouch imgView;
	int mHeight;
	int mWidth;
	float wRatio;
	float hRatio;
	int orignWidth, orignHeight;
	RelativeLayout wrapImgView;
	int orignPaddingTop, orignPaddingLeft;

	private PhotoStoreDialog photoStoreDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(
						android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
						android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.multilens_photopreview);

		mContext = this;

		// Created here on the main thread, so handleMessage runs on the UI thread, where the Toast
		// must be shown; the worker thread only sends it an empty message.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// process incoming messages here
				super.handleMessage(msg);
				Toast.makeText(mContext,
						R.string.picture_saved_to_default, Toast.LENGTH_SHORT)
						.show();
			}
		};
		// create a thread for add photo works
		new Thread(new Runnable() {
			public void run() {

				try {
					addPhoto();
					// Reached only when addPhoto returns normally; on IOException the trace is
					// printed and no toast appears.
					mHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

		// getExtras returns null when the launching intent carries no extras, which would make
		// getInt throw. A missing "need-zoom" key reads as 0.
		Bundle bundle = this.getIntent().getExtras();

		needZoom = bundle.getInt("need-zoom");

		// 缩放设置十无意义的
		needZoom = 1;
		// back to capture
		Button backBtn = (Button) findViewById(R.id.multilens_button_previewback);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				finish();

			}
		});

		//share the photo
		Button saveBtn = (Button) findViewById(R.id.multilens_button_previewsave);
		saveBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SKNewMainActivity.class);
				// The file shared is the same result file that onResume displays and addPhoto
				// imports.
				String strPath=MultiConstant.SDCARD_TEMP_FOLDER_NAME
						+ MultiConstant.PHOTO_RESULT;
				Uri fileUri=Uri.fromFile(new File(strPath));
				intent.putExtra(Intent.EXTRA_STREAM,fileUri);
				
				intent.putExtra("origin_path", strPath);
				
				//gallery path
				String strNewPath = MultiConstant.SDCARD_FOLDER_NAME
						+ System.currentTimeMillis()
						+ MultiConstant.PIC_TYPE_JPG;
				intent.putExtra("gallary_save_path", strNewPath);
				
				//insta path
				String instaTmpPath=MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT_FORINSTA;
				intent.putExtra("pic_type", "image/png");
				intent.putExtra("insta_pic_tmp_path", instaTmpPath);
				intent.putExtra("app_name", PhotoPreviewActivity.this.getString(com.fotolr.lib.sharekitui.R.string.app_name));
				startActivity(intent);
			}
		});

		Button editBtn = (Button) findViewById(R.id.multilens_button_previewedit);
		editBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Nothing happens on this click unless checkFotolrPSVersion with 14 returns true.
				if (FotolrSupport.checkFotolrPSVersion(PhotoPreviewActivity.this,
						14)) {

					// Two copies of the result are written under fixed names first, because all
					// three paths are passed to callFotolrPSToEditPhoto below.
					CommonUtility
							.copyFileTo(
									MultiConstant.SDCARD_TEMP_FOLDER_NAME
											+ MultiConstant.PHOTO_RESULT,
									MultiConstant.SDCARD_TEMP_FOLDER_NAME
											+ "collage_resultpreview.jpg");
					CommonUtility.copyFileTo(
							MultiConstant.SDCARD_TEMP_FOLDER_NAME
									+ MultiConstant.PHOTO_RESULT,
							MultiConstant.SDCARD_TEMP_FOLDER_NAME
									+ "collage_result2.jpg");
					FotolrSupport
							.callFotolrPSToEditPhoto(
									PhotoPreviewActivity.this,
									MultiConstant.SDCARD_TEMP_FOLDER_NAME
											+ MultiConstant.PHOTO_RESULT,
									MultiConstant.SDCARD_TEMP_FOLDER_NAME
											+ "collage_resultpreview.jpg",
									MultiConstant.SDCARD_TEMP_FOLDER_NAME
											+ "collage_result2.jpg");
				}
			}
		});

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(localDisplayMetrics);

		mScreenWidth = localDisplayMetrics.widthPixels;
		mScreenHeight = localDisplayMetrics.heightPixels;

		wrapImgView = (RelativeLayout) findViewById(R.id.multilens_layout_wrapimg);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The view is built once and kept. It is detached from any earlier parent before being
		// added again, since addView throws IllegalStateException for a child that already has a
		// parent.
		if (imgView == null)
			imgView = new ImageViewTouch(mContext);

		if (imgView.getParent() != null) {
			((ViewGroup) imgView.getParent()).removeView(imgView);
		}

		mZoom = 0;
		imgBitmap = null;
		// Passes 1 and then 2 as the second argument of bitmapFromFile, stopping at the first
		// non-null result. After a failed attempt it runs gc and shows a memory toast before
		// trying again.
		for (int i = 1; i <= 2; i++) {
			try {
				imgBitmap = BitmapSupport.bitmapFromFile(new File(
						MultiConstant.SDCARD_TEMP_FOLDER_NAME
								+ MultiConstant.PHOTO_RESULT), i);
			} catch (Exception e) {
				e.printStackTrace();
				imgBitmap = null;
				System.gc();
				Toast.makeText(mContext,
						R.string.memory_warning_create_littlepic,
						3000).show();
			}
			if (imgBitmap == null) {
				continue;
			} else {
				break;
			}
		}

		// If both attempts fail, imgView stays detached and the wrapper shows nothing.
		if (imgBitmap != null) {

			parentview = (ViewGroup) findViewById(R.id.multilens_layout_wrapimg);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			parentview.addView(imgView, lp);

			imgView.setImageBitmap(imgBitmap);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called from the worker thread started in onCreate, not the main thread. The album event is
	 * looked up by the adapter's album code and is created when the lookup returns null, then the
	 * result file is imported into it; an IOException goes back to the caller.
	 */
	public void addPhoto() throws IOException {
		AlbumLogicService service = new AlbumLogicService(this);
		FotolrCSApp app = (FotolrCSApp) this.getApplication();
		ACCameraAdapter adapter = app.getCurrentAdapter(this);
		String defaultName = adapter.getCameraType().getCameraTypeAlbumCode();
		AlbumEventBean albumbean = service.getEventByName(defaultName, true,
				true);
		if (albumbean == null) {
			albumbean = new AlbumEventBean();
			albumbean.setAcName(defaultName);
			service.createEvent(albumbean);
		}

		service.importPhotoIntoEvent(new File(
				MultiConstant.SDCARD_TEMP_FOLDER_NAME
						+ MultiConstant.PHOTO_RESULT), false, albumbean);

	}
}
