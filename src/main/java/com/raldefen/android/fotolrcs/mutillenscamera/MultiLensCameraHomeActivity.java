/*
 * Runs the app's start screen. onCreate picks a phone or tablet layout from the screen width in
 * dp, points each button at another activity or a store page, and sizes the middle bar from the
 * screen height. onResume looks for a saved icon image on external storage. When that image
 * decodes, it shows the icon and enables the resume button, which reopens the camera activity with
 * a cache flag; otherwise it clears the icon and disables the button. createScaledBitmap shrinks
 * that icon to fit an 80 by 80 box, and imageButtonTouch darkens the bottom image buttons while
 * they are pressed.
 */
package com.raldefen.android.fotolrcs.mutillenscamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fotolr.common.mservice.BaseImageService;
import com.fotolr.common.util.SHInterfaceUtility;
import com.fotolr.lib.updateuitility.UpdateUtility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.app.IntentSupport;
import com.raldefen.android.common.support.DisplaySupport;
import com.raldefen.android.mlc.R;
import com.raldefen.android.photoalbum.FAHomeActivity;
import com.raldefen.android.photoshare.profile.activity.SHShareConfigActivity;

import java.io.File;

public class MultiLensCameraHomeActivity extends FActivity {

	private Context mContext;
	private final static String STCAMTAG = "STARTCAMERA";
	private final static String GOPSTAG = "GOTOPS";
	private final static String GOCSTAG = "GOTOCS";
	private final static String MFREETAG = "MOREFREE";
	private static final String[] TAGARR = { STCAMTAG, GOPSTAG, GOCSTAG,
			MFREETAG };
	private static final Integer[] IDARR = {
			R.drawable.appselector_button_startcamera,
			R.drawable.appselector_button_gotops,
			R.drawable.appselector_button_gotocs,
			R.drawable.appselector_button_morefree };
	/**
	 * Set at most once in onCreate, before setContentView, because it decides which of the two
	 * layouts is inflated.
	 */
	private boolean bPadLayout = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(
						android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
						android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(localDisplayMetrics);

		int width = localDisplayMetrics.widthPixels;
		int height = localDisplayMetrics.heightPixels;

		// Converts pixels to dp as px * 160 / densityDpi, with integer division. For example, 1080
		// px at 480 dpi gives 360 dp and the phone layout, while 1280 px at 160 dpi gives 1280 dp
		// and the pad layout.
		int widthdp = width * 160 / localDisplayMetrics.densityDpi;
		if (widthdp >= 480) {
			bPadLayout = true;
		}
		
		if (!bPadLayout) {
			setContentView(R.layout.multilensmain);
		} else {
			setContentView(R.layout.multilensmain_pad);
		}
		// Every click listener below starts activities from mContext, so this must be set before
		// any click can arrive, which holds because onCreate finishes first.
		mContext = this;

		UpdateUtility.checkForUpdate(this);

		// 版本按钮
		Button versionButton = (Button) findViewById(R.id.multilenmain_button_appinfo);
		versionButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MultiLensCameraVersionActivity.class);
				startActivity(intent);
			}
		});

		// 照片分享配置按钮
		Button shareConfigBtn = (Button) findViewById(R.id.multilenmain_button_appconfig);
		shareConfigBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SHShareConfigActivity.class);
				startActivity(intent);
			}
		});

		// 相机按钮
		Button startButton = (Button) findViewById(R.id.mode_select_multilen);

		startButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(mContext,
						MutilLensCameraActivity.class);

				mContext.startActivity(intent);

			}
		});

		// 相册按钮
		Button albumButton = (Button) findViewById(R.id.mode_select_album);
		albumButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(mContext, FAHomeActivity.class);

				startActivity(intent);

			}
		});

		// 继续编辑按钮
		ImageButton resumeButton = (ImageButton) findViewById(R.id.mode_select_resume);
		resumeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(mContext,
						MutilLensCameraActivity.class);
				// Same target as the camera button, but the boolean extra "multilens-read-cache"
				// is set to true; onResume enables this button only when the saved icon decodes.
				intent.putExtra("multilens-read-cache", true);
				mContext.startActivity(intent);

			}
		});

		// 中间选择模式条
		LinearLayout midBar = (LinearLayout) findViewById(R.id.multilenmain_layout_midbar);
		// The bar takes 5/8 of the height left after removing 54 dp, or 5/7 when the screen is 320
		// px tall or less. With height 800 and 54 dp coming to 81 px, that is 719 * 5 / 8 = 449
		// px; with height 320 and 54 px, that is 266 * 5 / 7 = 190 px.
		int tmpheight = height - DisplaySupport.dipToPx(this, 54);
		int midh = tmpheight * 5 / 8;
		if (height <= 320) {
			midh = tmpheight * 5 / 7;
		}
		// The cast requires midBar's parent in both layouts to be a RelativeLayout, or a
		// ClassCastException is thrown here.
		RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) midBar
				.getLayoutParams();
		mlp.height = midh;

		midBar.setLayoutParams(mlp);

		//------------main bottom-----------
		//Fotolr
		ImageButton fotolrButton = (ImageButton) findViewById(R.id.imageButton4);
		// One shared listener tints whichever button it is attached to, so the same pressed look
		// applies to all four bottom buttons.
		fotolrButton.setOnTouchListener(imageButtonTouch);
		fotolrButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// ACTION_VIEW on a market: URI throws ActivityNotFoundException if no installed
				// app handles that scheme; nothing here catches it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.raldefen.android.PSFotolr")));

			}
		});
		
		//Bike Race
		ImageButton csButton = (ImageButton) findViewById(R.id.imageButton5);
		csButton.setOnTouchListener(imageButtonTouch);
		csButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.bgames.android.bikerace")));

			}
		});
		
		//Flash Light
		ImageButton flashLightButton = (ImageButton) findViewById(R.id.imageButton6);
		flashLightButton.setOnTouchListener(imageButtonTouch);
		flashLightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.raldefen.android.fl")));

			}
		});
		
		//More Button
		ImageButton moreButton = (ImageButton) findViewById(R.id.button_recommand_more);
		moreButton.setOnTouchListener(imageButtonTouch);
		moreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				IntentSupport.startActivityNormally(MultiLensCameraHomeActivity.this, MultiLensCameraMoreAppActivity.class, 0);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// dst and iconImgFile name the same path: the File is used for the existence check and the
		// string for decoding.
		String dst = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/MultilensCamera/.export/icon.png";
		File iconImgFile = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/MultilensCamera/.export/icon.png");

		ImageButton lastOprButton = (ImageButton) findViewById(R.id.mode_select_resume);

		if (iconImgFile.exists()) {
			// Each step below may yield null, either when decoding fails or when scaling runs out
			// of memory, so every later step checks the value before using it.
			Bitmap originIconBitmap = BaseImageService.getFitBitmap(dst, 80, 80);
			Bitmap scaledIconBitmap = originIconBitmap != null ? createScaledBitmap(
					originIconBitmap, 80, 80, Config.ARGB_8888) : null;
			// The copy gives a separate mutable bitmap. Recycling originIconBitmap just below
			// therefore cannot affect what is displayed, even when createBitmap returned the
			// source itself because no scaling was needed.
			Bitmap iconBitmap = scaledIconBitmap != null ? scaledIconBitmap
					.copy(Config.ARGB_8888, true) : null;
			if (originIconBitmap != null && !originIconBitmap.isRecycled()) {
				originIconBitmap.recycle();
			}

			if (iconBitmap != null) {
				// need to add last operation button so that user can recover to
				// the last operation
				lastOprButton
						.setBackgroundResource(R.drawable.button_selector_mainmodeselect_oneditedresume);
				lastOprButton.setEnabled(true);
				((ImageView) findViewById(com.fotolr.lib.sharekitui.R.id.imageView1))
						.setImageBitmap(iconBitmap);
			} else {
				// Both failure paths restore the same disabled state and clear the image, so an
				// icon shown on an earlier resume does not linger after the file is gone or stops
				// decoding.
				lastOprButton
						.setBackgroundResource(R.drawable.zzlector_main_lastopr_button);
				((ImageView) findViewById(com.fotolr.lib.sharekitui.R.id.imageView1)).setImageBitmap(null);
				lastOprButton.setEnabled(false);
			}
		} else {
			lastOprButton
					.setBackgroundResource(R.drawable.zzlector_main_lastopr_button);
			((ImageView) findViewById(com.fotolr.lib.sharekitui.R.id.imageView1)).setImageBitmap(null);
			lastOprButton.setEnabled(false);
		}
	}

	/**
	 * Only ever shrinks: ratio stays 1.0 unless a side exceeds its target, and then it takes the
	 * smaller fitting ratio so the aspect is kept. For example, 160x120 into 80x80 gives ratios
	 * 0.5 and 0.667, so 0.5 is used and the result is 80x60. A 40x200 image uses 0.4 and becomes
	 * 16x80. A 40x40 image stays as it is. Returns null if OutOfMemoryError is raised.
	 */
	protected static Bitmap createScaledBitmap(Bitmap putBitmap, int dstW,
			int dstH, Bitmap.Config dstConfig) {

		Bitmap bitmap = null;
		try {
			float ratioW = (float) (dstW) / (float) (putBitmap.getWidth());
			float ratioH = (float) (dstH) / (float) (putBitmap.getHeight());
			float ratio = 1.0f;
			if (ratioW <= 1.0 && ratioH <= 1.0) {
				ratio = ratioW < ratioH ? ratioW : ratioH;
			} else if (ratioW <= 1.0) {
				ratio = ratioW;
			} else if (ratioH <= 1.0) {
				ratio = ratioH;
			}
			Matrix m = new Matrix();
			m.postScale(ratio, ratio);

			bitmap = Bitmap.createBitmap(putBitmap, 0, 0,
					putBitmap.getWidth(), putBitmap.getHeight(), m, true);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Darkens the button's background on press and clears it on release. During a move, the tint
	 * follows whether the pointer is still inside the view; x and y are only read in that branch.
	 */
	View.OnTouchListener imageButtonTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Drawable d = ((ImageButton) v).getBackground();
				// A black fill with alpha 0x77 drawn with SRC_ATOP covers only the background's
				// non-transparent pixels, which dims the image without changing its shape.
				d.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
				((ImageButton) v).setBackgroundDrawable(d);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// recover MotionEvent
				Drawable d = ((ImageButton) v).getBackground();
				// Drawing a fully transparent color with SRC_ATOP leaves every pixel unchanged,
				// which undoes the pressed tint.
				d.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
				((ImageButton) v).setBackgroundDrawable(d);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// keep the highlight only while the pointer stays inside the view
				if (SHInterfaceUtility.isPointInView(x, y, v)) {
					Drawable d = ((ImageButton) v).getBackground();
					d.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					((ImageButton) v).setBackgroundDrawable(d);
				} else {
					// out of layout will lead to recover
					Drawable d = ((ImageButton) v).getBackground();
					d.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
					((ImageButton) v).setBackgroundDrawable(d);
				}
			}
			// return false so the click listener still receives the event
			return false;
		}
	};
}
