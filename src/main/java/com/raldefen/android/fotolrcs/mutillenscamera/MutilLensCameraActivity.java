package com.raldefen.android.fotolrcs.mutillenscamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.image.BitmapSupport;
import com.raldefen.android.common.log.FLog;
import com.raldefen.android.common.support.FileSupport;
import com.raldefen.android.fotolrcs.constant.MultiConstant;
import com.raldefen.android.mlc.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * The multi-lens camera: four shots fill a 2x2 frame in turn, each kept in a cache beside the
 * result. After each of the first three shots, the frame so far is written as the icon in the
 * export folder, which enables the home screen's resume button. The fourth shot composes the frame
 * into SDCARD_TEMP_FOLDER_NAME + PHOTO_RESULT, deletes that icon, and opens the collage preview. Started
 * with "multilens-read-cache", it shows the cached shots of the last frame and goes on from the
 * first empty lens; a shot taken when every lens is full starts a new frame.
 */
public class MutilLensCameraActivity extends FActivity implements SurfaceHolder.Callback {

	private static final String TAG = "MultiLens-Camera";
	public static final int LENS_COUNT = 4;
	private static final int ICON_SIZE = 96;
	private static final int MAX_CELL_SIZE = 800;

	private Camera camera = null;
	private SurfaceHolder previewHolder = null;
	private final ImageView[] lenses = new ImageView[LENS_COUNT];
	private final Bitmap[] shots = new Bitmap[LENS_COUNT];
	private int currentLens = 0;
	private boolean shooting = false;

	static String cacheFolder() {
		return MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.CAMERA_PHOTO_CACHE_NAME + "/";
	}

	static File lensFile(int lens) {
		return new File(cacheFolder() + "lens" + lens + MultiConstant.PIC_TYPE_JPG);
	}

	static File iconFile() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MultilensCamera/.export/icon.png");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.multilenscamera);

		SurfaceView preview = new SurfaceView(this);
		((FrameLayout) findViewById(R.id.appconfig_layout_gridframe)).addView(preview, 0,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		preview.getHolder().addCallback(this);
		for (int i = 0; i < LENS_COUNT; i++) {
			lenses[i] = (ImageView) ((ViewGroup) findViewById(i < 2 ? R.id.layout1 : R.id.layout2)).getChildAt(i % 2);
		}

		if (getIntent().getBooleanExtra("multilens-read-cache", false)) {
			while (currentLens < LENS_COUNT && showLens(currentLens,
					BitmapFactory.decodeFile(lensFile(currentLens).getAbsolutePath()))) {
				currentLens++;
			}
		}
		markCurrentLens();

		findViewById(R.id.button_takepicture).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePicture();
			}
		});
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			FLog.e(TAG, "camera cannot be opened: " + e.getMessage());
			return;
		}
		if (previewHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		shooting = false;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		previewHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		previewHolder = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(previewHolder);
			camera.startPreview();
		} catch (IOException e) {
			FLog.e(TAG, "preview cannot be shown: " + e.getMessage());
		}
	}

	private void takePicture() {
		if (camera == null || shooting) {
			return;
		}
		shooting = true;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera taken) {
				shooting = false;
				onShot(data);
				if (camera != null) {
					camera.startPreview();
				}
			}
		});
	}

	/**
	 * Puts the shot into the current lens; a shot whose data is no picture fills nothing.
	 */
	private void onShot(byte[] data) {
		Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (shot == null) {
			return;
		}
		if (currentLens == LENS_COUNT) {
			currentLens = 0;
		}
		if (currentLens == 0) {
			FileSupport.deleteItem(cacheFolder());
			for (int i = 0; i < LENS_COUNT; i++) {
				lenses[i].setImageDrawable(null);
				shots[i] = null;
			}
		}
		try {
			FileSupport.copyToPath(new ByteArrayInputStream(data), lensFile(currentLens).getAbsolutePath());
		} catch (IOException e) {
			FLog.e(TAG, "shot cannot be cached: " + e.getMessage());
			return;
		}
		showLens(currentLens, shot);
		currentLens++;
		markCurrentLens();
		if (currentLens == LENS_COUNT) {
			composeFrame();
		} else {
			try {
				new BitmapSupport(this).bitmapToFile(drawFrame(ICON_SIZE / 2), iconFile().getAbsolutePath(),
						Bitmap.CompressFormat.PNG, 100);
			} catch (IOException e) {
				FLog.e(TAG, "icon cannot be written: " + e.getMessage());
			}
		}
	}

	private boolean showLens(int lens, Bitmap shot) {
		if (shot == null) {
			return false;
		}
		lenses[lens].setImageBitmap(shot);
		shots[lens] = shot;
		return true;
	}

	/** The lens the next shot fills stands out from the others. */
	private void markCurrentLens() {
		for (int i = 0; i < LENS_COUNT; i++) {
			lenses[i].setBackgroundColor(i == currentLens ? Color.argb(0x60, 0xff, 0xc0, 0x40) : Color.TRANSPARENT);
		}
	}

	/**
	 * Draws the shots taken so far, each cropped to a square from its centre, into a 2x2 frame of
	 * cells of the given side; lenses not yet shot stay blank.
	 */
	private Bitmap drawFrame(int cell) {
		Bitmap frame = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		for (int i = 0; i < LENS_COUNT; i++) {
			if (shots[i] == null) {
				continue;
			}
			int side = Math.min(shots[i].getWidth(), shots[i].getHeight());
			int left = (shots[i].getWidth() - side) / 2;
			int top = (shots[i].getHeight() - side) / 2;
			int x = (i % 2) * cell;
			int y = (i / 2) * cell;
			canvas.drawBitmap(shots[i], new Rect(left, top, left + side, top + side), new Rect(x, y, x + cell, y + cell), null);
		}
		return frame;
	}

	/**
	 * Writes the full frame, its cells as large as the smallest shot allows, as the result, deletes
	 * the resume icon, and opens the collage preview.
	 */
	private void composeFrame() {
		int cell = MAX_CELL_SIZE;
		for (Bitmap shot : shots) {
			cell = Math.min(cell, Math.min(shot.getWidth(), shot.getHeight()));
		}
		try {
			new BitmapSupport(this).bitmapToFile(drawFrame(cell), MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT,
					Bitmap.CompressFormat.JPEG, 90);
		} catch (IOException e) {
			FLog.e(TAG, "frame cannot be written: " + e.getMessage());
			return;
		}
		iconFile().delete();
		Intent preview = new Intent(this, PhotoPreviewActivity.class);
		preview.putExtra("need-zoom", 1);
		startActivity(preview);
	}
}
