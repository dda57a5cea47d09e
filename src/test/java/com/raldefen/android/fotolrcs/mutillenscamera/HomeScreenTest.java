/*
 * Robolectric tests of the multi-lens home screen and the screens it opens. They cover which
 * activity or store page each button starts, the phone or pad layout chosen by screen width, and a
 * resume button tied to an export icon that decodes. They also check image buttons darkening while
 * pressed, the version and more-apps screens, and the update offer driven by AppStore.
 */
package com.raldefen.android.fotolrcs.mutillenscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldefen.android.mlc.R;
import com.raldefen.android.photoalbum.FAHomeActivity;
import com.raldefen.android.photoshare.profile.activity.SHShareConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import market.AppStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Activity home() {
		return Robolectric.buildActivity(MultiLensCameraHomeActivity.class).setup().get();
	}

	/**
	 * Returns the next started intent, or null when the click started nothing; target would then
	 * throw.
	 */
	private Intent started(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void phoneHomeOpensEveryPartAndTheStorePages() {
		Activity home = home();
		assertNotNull(home.findViewById(R.id.multilenmain_layout_bottombar));
		// The default screen gets the phone layout with the bottom bar, and no update dialog
		// appears.
		assertNull(home.findViewById(R.id.toolbar_pad));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		assertEquals(MultiLensCameraVersionActivity.class.getName(), target(started(home, R.id.multilenmain_button_appinfo)));
		assertEquals(SHShareConfigActivity.class.getName(), target(started(home, R.id.multilenmain_button_appconfig)));
		Intent camera = started(home, R.id.mode_select_multilen);
		assertEquals(MutilLensCameraActivity.class.getName(), target(camera));
		// A new camera session is started without the read-cache flag, unlike resume.
		assertFalse(camera.getBooleanExtra("multilens-read-cache", false));
		assertEquals(FAHomeActivity.class.getName(), target(started(home, R.id.mode_select_album)));
		assertEquals("market://details?id=com.raldefen.android.PSFotolr", target(started(home, R.id.imageButton4)));
		assertEquals("market://details?id=com.bgames.android.bikerace", target(started(home, R.id.imageButton5)));
		assertEquals("market://details?id=com.raldefen.android.fl", target(started(home, R.id.imageButton6)));
		assertEquals(MultiLensCameraMoreAppActivity.class.getName(), target(started(home, R.id.button_recommand_more)));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void padHomeFromFourHundredEightyDp() {
		Activity home = home();
		assertNotNull(home.findViewById(R.id.toolbar_pad));
		assertNull(home.findViewById(R.id.multilenmain_layout_bottombar));
	}

	@Test
	public void resumeIsOfferedOnlyForAnExportIconThatDecodes() throws Exception {
		// Keeps the controller so that pause and resume can run on the same activity, which checks
		// the icon again.
		ActivityController<MultiLensCameraHomeActivity> controller = Robolectric.buildActivity(MultiLensCameraHomeActivity.class).setup();
		Activity home = controller.get();
		View resume = home.findViewById(R.id.mode_select_resume);
		ImageView thumbnail = (ImageView) home.findViewById(R.id.imageView1);
		assertFalse(resume.isEnabled());

		File icon = MutilLensCameraActivity.iconFile();
		icon.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(icon);
		// Three bytes are not an image, so resume stays disabled and the thumbnail holds no
		// bitmap.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		controller.pause().resume();
		assertFalse(resume.isEnabled());
		assertNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

		// A real 96×96 PNG decodes, so resume is enabled, the thumbnail is set, and resume starts
		// the camera with read-cache true.
		Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		out = new FileOutputStream(icon);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		controller.pause().resume();
		assertTrue(resume.isEnabled());
		assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
		Intent intent = started(home, R.id.mode_select_resume);
		assertEquals(MutilLensCameraActivity.class.getName(), target(intent));
		assertTrue(intent.getBooleanExtra("multilens-read-cache", false));
	}

	/**
	 * Draws the button and sums the red, green and blue of its centre pixel, giving 0 to 765,
	 * where a darker button gives a smaller sum.
	 */
	private static int shade(View button) {
		Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y) whose down time equals its event time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void imageButtonsDarkenWhilePressed() {
		View button = home().findViewById(R.id.imageButton4);
		int normal = shade(button);
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		// Pressing must darken the centre by more than 100, e.g. white at 765 must fall below 665.
		assertTrue(shade(button) < normal - 100);
		touch(button, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(normal, shade(button));
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		// Moving 40 px past the right edge leaves the button, so the normal shade returns without
		// an up event.
		touch(button, MotionEvent.ACTION_MOVE, button.getWidth() + 40, 5);
		assertEquals(normal, shade(button));
	}

	@Test
	public void versionShowsTheManifestVersionName() throws Exception {
		Activity version = Robolectric.buildActivity(MultiLensCameraVersionActivity.class).setup().get();
		String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The manifest's versionName is expected to be "1.0", and the screen shows it unchanged.
		assertEquals("1.0", versionName);
		assertEquals(versionName, ((TextView) version.findViewById(R.id.multilensversion_textview)).getText().toString());
		version.findViewById(R.id.multilensversion_button_back).performClick();
		assertTrue(version.isFinishing());
	}

	@Test
	public void moreAppsListsTheLinkedAppsWithTheirStorePages() {
		Activity more = Robolectric.buildActivity(MultiLensCameraMoreAppActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.content_listview);
		// Three linked apps; row 1 is the bike race, and tapping it opens that game's store page.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.recommand_craybike), list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.bgames.android.bikerace", target(shadowOf(more).getNextStartedActivity()));
		more.findViewById(R.id.button_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void updateCheckOffersANewerVersionFromTheStore() {
		// Announces version 2 for this package before the home screen is built, so its check finds
		// a newer version. The finally block puts back 1, keeping the offer away from the other
		// tests, such as the one that expects no dialog.
		AppStore.announce(app.getPackageName(), 2);
		try {
			Activity home = home();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.version_describe), shadowOf(offer).getMessage());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The positive button's work runs through the main looper, so idling it is needed
			// before the store intent appears.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("market://details?id=" + app.getPackageName(), target(shadowOf(home).getNextStartedActivity()));
		} finally {
			AppStore.announce(app.getPackageName(), 1);
		}
	}
}
