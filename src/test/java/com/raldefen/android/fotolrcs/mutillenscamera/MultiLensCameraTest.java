/*
 * Drives the multi-lens camera screens end to end under Robolectric, with the camera shadowed so
 * that each shutter click delivers the next queued JPEG. The first test fills the four lenses one
 * shot at a time. It then checks the collage file, the start of the preview screen and the restart
 * from the first lens. The second test checks the partial-frame icon, resuming from the home
 * screen, and clearing that icon once the frame is complete. The third test runs the preview
 * screen against a prepared result file, covering the automatic album import, sharing, editing and
 * going back.
 */
package com.raldefen.android.fotolrcs.mutillenscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.raldefen.android.fotolrcs.constant.MultiConstant;
import com.raldefen.android.fotolrcscommon.camera.dataobject.ACCameraType;
import com.raldefen.android.mlc.R;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MultiLensCameraTest.ShootingCamera.class)
public class MultiLensCameraTest {

	/** The camera device: each shot hands over the next queued JPEG data. */
	@Implements(Camera.class)
	public static class ShootingCamera extends ShadowCamera {
		/**
		 * Static, so every shadowed Camera instance reads the same queue. setUp clears it so that
		 * shots left by one test never reach the next.
		 */
		static final Queue<byte[]> shots = new ArrayDeque<byte[]>();

		@RealObject
		private Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// ArrayDeque.poll returns null when the queue is empty, so a shutter click with
			// nothing queued hands the JPEG callback null data.
			jpeg.onPictureTaken(shots.poll(), camera);
		}
	}

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Both folder constants are static and writable, so each test points them at Robolectric's
		// external storage before any activity reads them.
		String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
		MultiConstant.SDCARD_TEMP_FOLDER_NAME = storage + "/Fotolr/MULTILENCAMERA/.Temp/";
		MultiConstant.SDCARD_FOLDER_NAME = storage + "/Fotolr/MULTILENCAMERA/STORE/";
		ShootingCamera.shots.clear();
	}

	/**
	 * Builds an 80×60 image of one solid colour and encodes it as a JPEG at quality 95. A flat
	 * colour survives compression well inside the tolerance used by near.
	 */
	private static byte[] jpeg(int color) {
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	private static ImageView lens(Activity camera, int lens) {
		// Maps a lens index to its view. Lenses 0 and 1 are children 0 and 1 of layout1, and
		// lenses 2 and 3 are children 0 and 1 of layout2, so lens 3 gives layout2, child 3 % 2 =
		// 1.
		return (ImageView) ((ViewGroup) camera.findViewById(lens < 2 ? R.id.layout1 : R.id.layout2)).getChildAt(lens % 2);
	}

	/**
	 * Queues the data before the click, because the shadowed takePicture polls the queue
	 * synchronously inside performClick.
	 */
	private static void shoot(Activity camera, byte[] data) {
		ShootingCamera.shots.add(data);
		camera.findViewById(R.id.button_takepicture).performClick();
	}

	/**
	 * Each of the red, green and blue channels must differ by less than 40, which absorbs JPEG
	 * colour drift; alpha is not compared.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	@Test
	public void fourShotsFillTheFrameAndComposeTheCollage() {
		Activity camera = Robolectric.buildActivity(MutilLensCameraActivity.class).setup().get();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		// Three bytes that are not a JPEG. The test expects them to leave lens 0 empty and to
		// write no lens file.
		shoot(camera, new byte[] { 1, 2, 3 });
		assertNull(lens(camera, 0).getDrawable());
		assertFalse(MutilLensCameraActivity.lensFile(0).exists());
		for (int i = 0; i < 4; i++) {
			assertNull(lens(camera, i).getDrawable());
			shoot(camera, jpeg(colors[i]));
			assertNotNull(lens(camera, i).getDrawable());
			assertTrue(MutilLensCameraActivity.lensFile(i).isFile());
		}

		// The collage is 120×120, so each lens fills a 60×60 quadrant. The sampled pixels are the
		// quadrant centres: (30,30) is lens 0, (90,30) is lens 1, (30,90) is lens 2 and (90,90) is
		// lens 3.
		Bitmap collage = BitmapFactory.decodeFile(MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT);
		assertEquals(120, collage.getWidth());
		assertEquals(120, collage.getHeight());
		assertTrue(near(Color.RED, collage.getPixel(30, 30)));
		assertTrue(near(Color.GREEN, collage.getPixel(90, 30)));
		assertTrue(near(Color.BLUE, collage.getPixel(30, 90)));
		assertTrue(near(Color.YELLOW, collage.getPixel(90, 90)));
		// The fourth shot alone must start the preview, and it must pass the need-zoom extra.
		Intent preview = shadowOf(camera).getNextStartedActivity();
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.hasExtra("need-zoom"));

		// A shot after a completed frame begins a new frame. Lens 0 is refilled, while lens 1 and
		// its file are expected to be cleared.
		shoot(camera, jpeg(Color.CYAN));
		assertNotNull(lens(camera, 0).getDrawable());
		assertNull(lens(camera, 1).getDrawable());
		assertFalse(MutilLensCameraActivity.lensFile(1).exists());
	}

	@Test
	public void aStartedFrameIsResumedFromTheHomeScreenAndGoesOnFromTheFirstEmptyLens() {
		Activity first = Robolectric.buildActivity(MutilLensCameraActivity.class).setup().get();
		shoot(first, jpeg(Color.RED));
		shoot(first, jpeg(Color.GREEN));
		// After two of four shots, a partial-frame icon is exported. Its top-right quadrant,
		// sampled at (3/4 width, 1/4 height), shows lens 1's green, and the empty lens 2 quadrant
		// stays fully transparent.
		Bitmap icon = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "MultilensCamera/.export/icon.png").getPath());
		assertTrue(near(Color.GREEN, icon.getPixel(icon.getWidth() * 3 / 4, icon.getHeight() / 4)));
		assertEquals(0, Color.alpha(icon.getPixel(icon.getWidth() / 4, icon.getHeight() * 3 / 4)));

		ActivityController<MultiLensCameraHomeActivity> home = Robolectric.buildActivity(MultiLensCameraHomeActivity.class).setup();
		View resumeButton = home.get().findViewById(R.id.mode_select_resume);
		assertTrue(resumeButton.isEnabled());
		resumeButton.performClick();
		// The resume intent from the home screen is passed to a new camera activity. That activity
		// reloads lenses 0 and 1 and continues at lens 2, the first empty one.
		Intent resume = shadowOf(home.get()).getNextStartedActivity();
		Activity camera = Robolectric.buildActivity(MutilLensCameraActivity.class, resume).setup().get();
		assertNotNull(lens(camera, 0).getDrawable());
		assertNotNull(lens(camera, 1).getDrawable());
		assertNull(lens(camera, 2).getDrawable());
		shoot(camera, jpeg(Color.BLUE));
		assertNotNull(lens(camera, 2).getDrawable());
		assertTrue(MutilLensCameraActivity.lensFile(0).isFile());
		assertTrue(MutilLensCameraActivity.iconFile().isFile());
		shoot(camera, jpeg(Color.YELLOW));
		assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		// Completing the frame removes the icon file.
		assertFalse(MutilLensCameraActivity.iconFile().exists());
		// Pausing and resuming the home screen makes it look at the icon again, and with the icon
		// gone the resume button turns disabled.
		home.pause().resume();
		assertFalse(resumeButton.isEnabled());

		// Without the resume intent, the camera starts with every lens empty.
		Activity fresh = Robolectric.buildActivity(MutilLensCameraActivity.class).setup().get();
		assertNull(lens(fresh, 0).getDrawable());
	}

	@Test
	public void collagePreviewImportsIntoTheCameraAlbumCreatedOnFirstUseAndSharesOrEdits() throws Exception {
		AlbumLogicService service = new AlbumLogicService(app);
		String cameraAlbum = ACCameraType.ACCameraTypeMultilen.getCameraTypeAlbumCode();
		File result = new File(MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT);
		result.getParentFile().mkdirs();
		// The collage is written directly, so the preview screen can be tested without running the
		// camera.
		java.nio.file.Files.write(result.toPath(), jpeg(Color.MAGENTA));

		Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
				new Intent(app, PhotoPreviewActivity.class).putExtra("need-zoom", 1)).setup().get();
		ViewGroup wrap = (ViewGroup) preview.findViewById(R.id.multilens_layout_wrapimg);
		assertEquals(1, wrap.getChildCount());
		assertTrue(wrap.getChildAt(0) instanceof it.sephiroth.android.library.imagezoom.ImageViewTouch);
		assertNotNull(((ImageView) wrap.getChildAt(0)).getDrawable());

		String saved = app.getString(R.string.picture_saved_to_default);
		// The import runs off the main thread. The loop polls up to 250 times, 20 ms apart (about
		// 5 s), draining the main looper each time until the saved toast appears.
		for (int i = 0; i < 250 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(saved, ShadowToast.getTextOfLatestToast());
		// Fetched by the camera-type album code, the camera album must exist now and hold exactly
		// the imported collage.
		assertEquals(1, service.getEventByName(cameraAlbum, true, true).getPhotos().size());

		preview.findViewById(R.id.multilens_button_previewsave).performClick();
		Intent share = shadowOf(preview).getNextStartedActivity();
		assertEquals(SKNewMainActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(result.getPath(), share.getStringExtra("origin_path"));
		// The gallery save path must lie inside the store folder set in setUp.
		assertTrue(share.getStringExtra("gallary_save_path").startsWith(MultiConstant.SDCARD_FOLDER_NAME));

		preview.findViewById(R.id.multilens_button_previewedit).performClick();
		assertEquals(app.getString(R.string.fotolrps_not_installed_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		preview.findViewById(R.id.multilens_button_previewback).performClick();
		assertTrue(preview.isFinishing());
	}
}
