/*
 * Robolectric tests for the share kit. They cover signing a Tumblr account in and out on the
 * settings screen, saving, mailing and posting a picture from the share menu, handing it to
 * Instagram, and posting to a PhotoShareServer. Tests build activities with Robolectric and drive
 * them by clicks, and results of started activities are delivered back by hand through
 * receiveResult. setUp fetches the shared picture file, and tearDown stops the server when a test
 * has started one.
 */
package com.fotolr.lib.sharekitui;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrero.tumblr.android.activity.SHTumblrActivity;
import com.pelrero.tumblr.server.PhotoShareServer;
import com.raldefen.android.photoalbum.service.album.AlbumLogicServiceTest;
import com.raldefen.android.photoshare.profile.activity.SHShareConfigActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareKitTest {

	/**
	 * Each test gets a fresh root for the album copy, the Instagram temporary file and the
	 * server's posts, and the folder is removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;
	private File picture;
	/**
	 * Only the posting test sets this field; it stays null elsewhere, so tearDown skips stop.
	 */
	private PhotoShareServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		picture = AlbumLogicServiceTest.pictureFile(app, "shot.jpg", Color.MAGENTA);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Builds a new row view from the adapter instead of reading the ListView's children, so the
	 * text reflects the stored account at the moment of the call without a layout pass.
	 */
	private TextView statusOfRow(ListView list, int row) {
		return (TextView) list.getAdapter().getView(row, null, list)
				.findViewById(R.id.SHShareConfigCellView_TextView_confText);
	}

	/** Taps Tumblr's row and answers the sign-in form; returns the settings screen's list. */
	private ListView signIn(Activity settings, String email, String password, boolean ok) {
		// Uses the settings screen's own list, so the tap goes through the activity's click
		// handler.
		ListView list = (ListView) settings.findViewById(R.id.SHShareConfig_ListView_friends);
		list.performItemClick(null, SHShareConfigActivity.TUMBLR, 0);
		// The tap must have started an activity for a result; otherwise the result holder is null
		// and reading .intent throws.
		Intent form = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(SHTumblrActivity.class.getName(), form.getComponent().getClassName());
		// Builds the sign-in screen from the very intent the settings screen sent, so it runs as
		// it would after the real launch.
		SHTumblrActivity tumblr = Robolectric.buildActivity(SHTumblrActivity.class, form).setup().get();
		((EditText) tumblr.findViewById(R.id.Tumblr_EditText_username)).setText(email);
		((EditText) tumblr.findViewById(R.id.Tumblr_EditTexts_userpwd)).setText(password);
		// Submit or Back is chosen by ok; Back is the case where onActivityResult stores nothing.
		tumblr.findViewById(ok ? R.id.button_submit : R.id.button_back).performClick();
		// Either button has to finish the form, or there would be no result to deliver.
		assertTrue(tumblr.isFinishing());
		// Passing the recorded form intent lets Robolectric match the result to its request, so
		// onActivityResult sees REQUEST_TUMBLR_SIGN_IN.
		shadowOf(settings).receiveResult(form, shadowOf(tumblr).getResultCode(), shadowOf(tumblr).getResultIntent());
		return list;
	}

	@Test
	public void accountSettingsSignTumblrInAndOut() {
		Activity settings = Robolectric.buildActivity(SHShareConfigActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.SHShareConfig_ListView_friends);
		String[] networks = app.getResources().getStringArray(R.array.sharer_type_list);
		// One row per name in R.array.sharer_type_list, with Tumblr at index TUMBLR, which is 0.
		assertEquals(networks.length, list.getAdapter().getCount());
		assertEquals("Tumblr", networks[SHShareConfigActivity.TUMBLR]);
		// Row 1 is not enabled, but it still gets its icon.
		assertNotNull(((android.widget.ImageView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.SHShareConfigCellView_ImageView_iconImage)).getDrawable());
		assertEquals(app.getString(R.string.login), statusOfRow(list, 0).getText().toString());

		// An empty email is refused with a toast, and no account is written.
		signIn(settings, "", "secret", true);
		assertEquals(app.getString(R.string.pls_input_username), ShadowToast.getTextOfLatestToast());
		assertNull(SHShareConfigActivity.getAccount(app, SHShareConfigActivity.TUMBLR));

		// Leaving the form with Back stores nothing, even though a valid email was typed.
		signIn(settings, "ann@example.org", "secret", false);
		assertNull(SHShareConfigActivity.getAccount(app, SHShareConfigActivity.TUMBLR));

		// A valid submit stores both values, and the row's status now contains the email.
		signIn(settings, "ann@example.org", "secret", true);
		assertArrayEquals(new String[] { "ann@example.org", "secret" },
				SHShareConfigActivity.getAccount(app, SHShareConfigActivity.TUMBLR));
		assertTrue(statusOfRow(list, 0).getText().toString().contains("ann@example.org"));

		// A tap on the signed-in row signs out without starting any activity and restores the
		// "login" status.
		list.performItemClick(null, SHShareConfigActivity.TUMBLR, 0);
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
		assertNull(SHShareConfigActivity.getAccount(app, SHShareConfigActivity.TUMBLR));
		assertEquals(app.getString(R.string.login), statusOfRow(list, 0).getText().toString());
	}

	/**
	 * Builds SKNewMainActivity with the picture as EXTRA_STREAM, a JPEG MIME type, and album and
	 * Instagram paths under the temporary folder, so the files the test checks land there.
	 */
	private Activity shareMenu() {
		Intent intent = new Intent(app, SKNewMainActivity.class);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		intent.putExtra("origin_path", picture.getPath());
		intent.putExtra("gallary_save_path", new File(folder.getRoot(), "album/saved.jpg").getPath());
		intent.putExtra("pic_type", "image/jpg");
		intent.putExtra("insta_pic_tmp_path", new File(folder.getRoot(), ".tmp/insta.jpg").getPath());
		intent.putExtra("app_name", "Multi-Lens Camera");
		return Robolectric.buildActivity(SKNewMainActivity.class, intent).setup().get();
	}

	@Test
	public void shareMenuSavesSendsAndPosts() throws Exception {
		Activity menu = shareMenu();
		File saved = new File(folder.getRoot(), "album/saved.jpg");
		// Saving to the album must write a byte-for-byte copy at gallary_save_path and name that
		// path in the toast.
		menu.findViewById(R.id.layout_savetoalbum).performClick();
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals(app.getString(R.string.sharekit_save_to_sd_success_msg, saved.getPath()),
				ShadowToast.getTextOfLatestToast());

		// The mail button starts a chooser that wraps an ACTION_SEND carrying the MIME type and
		// picture URI from the extras.
		menu.findViewById(R.id.layout_saveto_mail).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The share button opens SKMainActivity with the same picture URI.
		menu.findViewById(R.id.layout_share).performClick();
		Intent post = shadowOf(menu).getNextStartedActivity();
		assertEquals(SKMainActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(Uri.fromFile(picture), post.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void instagramGetsACopyOrIsOfferedForDownload() {
		Activity menu = shareMenu();
		// With no Instagram package installed, the button shows an offer to download it instead of
		// sharing.
		menu.findViewById(R.id.layout_saveto_instagram).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sharekit_download_instagram_first), shadowOf(offer).getMessage());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work runs through the main looper, so idling it is needed before
		// the store intent can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=com.instagram.android"), shadowOf(menu).getNextStartedActivity().getData());
		File copy = new File(folder.getRoot(), ".tmp/insta.jpg");
		// Only the store page is opened, and no copy is made for Instagram.
		assertFalse(copy.exists());

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = SKNewMainActivity.INSTAGRAM_PACKAGE;
		// Registers a package with INSTAGRAM_PACKAGE's name in the shadow package manager, so the
		// next click takes the share path.
		shadowOf(app.getPackageManager()).installPackage(instagram);
		menu.findViewById(R.id.layout_saveto_instagram).performClick();
		Intent send = shadowOf(menu).getNextStartedActivity();
		assertEquals(SKNewMainActivity.INSTAGRAM_PACKAGE, send.getPackage());
		// Instagram receives the copy at insta_pic_tmp_path, not the original file.
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(copy.isFile());
	}

	/**
	 * Types the message, submits it, then polls up to 250 times with 20 ms pauses, about 5
	 * seconds. Each pass idles the main looper so results posted from other threads can run. It
	 * returns the first success or failure toast, or null on time-out.
	 */
	private String postAndWait(Activity poster, String message) throws InterruptedException {
		((EditText) poster.findViewById(R.id.edittext_blogcontent)).setText(message);
		poster.findViewById(R.id.button_submit).performClick();
		String success = app.getString(R.string.share_success);
		String fail = app.getString(R.string.share_fail);
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String toast = ShadowToast.getTextOfLatestToast();
			if (success.equals(toast) || fail.equals(toast)) {
				return toast;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void postingSendsThePictureAndMessageToTheSignedInAccount() throws Exception {
		File posts = folder.newFolder("posts");
		server = new PhotoShareServer(0, posts, Collections.singletonMap("ann@example.org", "secret"));
		// Points SKMainActivity at this server through its SETTINGS preferences, before the poster
		// is built.
		app.getSharedPreferences(SKMainActivity.SETTINGS, 0).edit().putString(SKMainActivity.SERVER_URL, server.url()).commit();
		Intent intent = new Intent(app, SKMainActivity.class).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));

		Activity poster = Robolectric.buildActivity(SKMainActivity.class, intent).setup().get();
		// Submitting with no signed-in account shows a toast and opens the settings screen.
		poster.findViewById(R.id.button_submit).performClick();
		assertEquals(app.getString(R.string.config_the_sns_first), ShadowToast.getTextOfLatestToast());
		assertEquals(SHShareConfigActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());

		Activity settings = Robolectric.buildActivity(SHShareConfigActivity.class).setup().get();
		// Signing in on a separate settings activity is enough, since the account lives in shared
		// preferences that the poster reads.
		signIn(settings, "ann@example.org", "secret", true);
		assertEquals(app.getString(R.string.share_success), postAndWait(poster, "sunset over the bay"));
		// The first post is stored as 1.jpg, holding the picture's exact bytes, and 1.txt, holding
		// the message as UTF-8.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(posts, "1.jpg").toPath()));
		assertEquals("sunset over the bay", new String(Files.readAllBytes(new File(posts, "1.txt").toPath()), "UTF-8"));

		((ListView) settings.findViewById(R.id.SHShareConfig_ListView_friends)).performItemClick(null, 0, 0);
		// After the tap above signs out, signing back in with a wrong password makes the next post
		// fail, and no 2.jpg is written.
		signIn(settings, "ann@example.org", "wrong", true);
		assertEquals(app.getString(R.string.share_fail), postAndWait(poster, "again"));
		assertFalse(new File(posts, "2.jpg").exists());
	}
}
