/*
 * Runs the album photo browser and its child screens under Robolectric: the preview pager and
 * slideshow, the photo info editor with or without a map, and picking a picture from a gallery.
 * Each test seeds one album through a real AlbumLogicService and opens the browser on it. The
 * tests then act on the AlbumView's list, grid and edit-list adapters. Child results are returned
 * through receiveResult, usually after a parcel round trip. The assertions check that the view's
 * parallel lists (photos, expanded flags, check flags) stay in step with the stored photos, and
 * that files are deleted along with them.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.raldefen.android.album.R;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumViewStyle;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.service.album.AlbumLogicServiceTest;
import com.raldefen.android.photoalbum.views.album.AlbumView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumBrowserTest {

	private Application app;
	private AlbumLogicService service;
	private AlbumEventBean album;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = new AlbumLogicService(app);
	}

	/** An album holding imported photos with these titles, stars 1, 2, 3..., in the style. */
	private AlbumView browse(AlbumViewStyle style, String... titles) throws Exception {
		// Stored in the album field, so stored() and later assertions read back this same event by
		// id.
		album = new AlbumEventBean();
		album.seteName("Trip");
		service.createEvent(album);
		for (int i = 0; i < titles.length; i++) {
			// Photo i gets the colour rgb(40·i, 90, 160), so every file differs.
			AlbumPhotoBean photo = service.importPhotoIntoEvent(
					AlbumLogicServiceTest.pictureFile(app, "p" + i + ".jpg", Color.rgb(40 * i, 90, 160)), false, album, 0);
			photo.setpTitle(titles[i]);
			// (i + 1) % 4 gives stars 1, 2, 3 for the first three photos and 0 for a fourth.
			// Titles "b","a","d","c" therefore get stars 1, 2, 3 and 0.
			photo.setpStar((i + 1) % 4);
			photo.setpDescription("photo " + i);
			service.updatePhoto(photo);
		}
		// The event is reloaded after the imports, before the view style is set, so that
		// updateEvent works on the stored state.
		album = service.getEventById(album.geteId(), false, true);
		album.setAcViewStyle(style);
		service.updateEvent(album);

		Intent intent = new Intent(app, AlbumImageBrowserActivity.class)
				.putExtra(AlbumImageBrowserActivity.INTENT_KEY_EVENT_ID, album.geteId());
		Activity activity = Robolectric.buildActivity(AlbumImageBrowserActivity.class, intent).setup().get();
		// The AlbumView is the first child of the first child of the content view.
		AlbumView view = (AlbumView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The list adapter is attached later than setup. The loop polls up to 100 times, 50 ms
		// apart, draining the looper until it appears.
		for (int i = 0; i < 100 && (view.listView == null || view.listView.getAdapter() == null); i++) {
			Thread.sleep(50);
			idle();
		}
		return view;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void animate() {
		// Advances the main looper's clock by 500 ms, so posted animation steps and delayed
		// callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private List<AlbumPhotoBean> stored() throws Exception {
		List<AlbumPhotoBean> photos = service.getEventById(album.geteId(), true, true).getPhotos();
		// A null photo list is turned into an empty list, so size checks and loops work on an
		// empty album.
		return photos == null ? java.util.Collections.<AlbumPhotoBean>emptyList() : photos;
	}

	/** The intent as another activity receives it: parcelled, so its extras are copies. */
	static Intent delivered(Intent intent) {
		// The intent is written to a parcel and read back. Serializable extras such as photo beans
		// arrive as new objects, so a child screen cannot change the browser's list through a
		// shared reference.
		android.os.Parcel parcel = android.os.Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Overwrites a photo's file with bytes that are no picture. */
	private static void spoil(String path) throws Exception {
		// Writes ASCII text over the file, so decoding it as an image fails while the file still
		// exists.
		java.nio.file.Files.write(new File(path).toPath(), "no picture".getBytes());
	}

	private static ShadowActivity shadow(AlbumView view) {
		// The browser activity is reached through the view's mainActivity, and started intents are
		// recorded on its shadow.
		return shadowOf(view.mainActivity);
	}

	private static String titles(AlbumView view) {
		return titles(view.photoInfosForList);
	}

	/**
	 * Concatenates the titles in list order. Photos titled a, b and c give "abc".
	 */
	private static String titles(List<AlbumPhotoBean> photos) {
		StringBuilder titles = new StringBuilder();
		for (AlbumPhotoBean photo : photos) {
			titles.append(photo.getpTitle());
		}
		return titles.toString();
	}

	private static View listRow(AlbumView view, int position) {
		return view.listView.getAdapter().getView(position, null, view.listView);
	}

	@Test
	public void browsingSwitchesStyleSortsAndSearches() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "b", "a", "d", "c");
		assertEquals(4, view.listView.getAdapter().getCount());
		// Four photos fill two grid rows.
		assertEquals(2, view.lGridView.getAdapter().getCount());
		ViewFlipper styles = (ViewFlipper) view.findViewById(R.id.styles);
		assertEquals(0, styles.getDisplayedChild());

		// Style switch, search and grid-style clicks, each followed by animate(), switch the
		// flipper to the grid and store the grid style on the event.
		view.findViewById(R.id.Button_styleSwitch).performClick();
		view.findViewById(R.id.Button_photoSearch).performClick();
		animate();
		view.findViewById(R.id.Button_gridstyle).performClick();
		animate();
		assertEquals(1, styles.getDisplayedChild());
		assertEquals(AlbumViewStyle.AlbumViewStyleGrid, service.getEventById(album.geteId(), false, true).getAcViewStyle());

		view.findViewById(R.id.Button_photoSort).performClick();
		animate();
		view.findViewById(R.id.Button_sortTitle).performClick();
		animate();
		assertEquals("abcd", titles(view));
		view.findViewById(R.id.Button_photoSort).performClick();
		animate();
		view.findViewById(R.id.Button_sortStar).performClick();
		animate();
		// The star sort is descending. With d=3, a=2, b=1 and c=0, the order is "dabc", and the
		// sort type is stored on the event.
		assertEquals("dabc", titles(view));
		assertEquals(AlbumSortType.AlbumSortTypeStar, service.getEventById(album.geteId(), false, true).getAcSortType());

		view.findViewById(R.id.Button_photoSearch).performClick();
		((EditText) view.findViewById(R.id.EditText_searchKeyWords)).setText("PHOTO 2");
		// The search matches the description "photo 2", which belongs to title d, regardless of
		// case. It also leaves one expanded flag, for the single match.
		view.findViewById(R.id.Button_search).performClick();
		assertEquals("d", titles(view));
		assertEquals(1, view.mListExpandedList.size());
		view.findViewById(R.id.Button_search_cancel).performClick();
		assertEquals(4, view.photoInfosForList.size());
		assertFalse(view.isSearching);
	}

	/** The gallery app's picture store, as the device would answer a picked picture's Uri. */
	public static class PickedPictures extends ContentProvider {
		/**
		 * Static and set by the test before each pick. Every query answers with one row holding id
		 * 7 and this file path.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * The selection, arguments and order are ignored, so whatever path the browser asks for
		 * resolves to one row.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { 7, path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void addButtonImportsThePickedPictureAndSearchFindsEachInANewAlbum() throws Exception {
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "Pick";
		// Registers an app that answers ACTION_PICK on external images. The chooser's wrapped pick
		// intent is then expected to name that package directly.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList);

		view.findViewById(R.id.button_add).performClick();
		ShadowActivity.IntentForResult chooser = shadow(view).getNextStartedActivityForResult();
		assertEquals(AlbumImageBrowserActivity.TAKE_PICTURE, chooser.requestCode);
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("com.example.gallery", pick.getPackage());

		PickedPictures.path = AlbumLogicServiceTest.pictureFile(app, "picked.jpg", Color.GREEN).getPath();
		Robolectric.setupContentProvider(PickedPictures.class, "media");
		shadow(view).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(1, view.listView.getAdapter().getCount());
		assertEquals(1, stored().size());
		// A picked picture is titled "P" followed by its id, zero-padded to eight digits, so id 12
		// gives "P00000012". Its check flag is added with it.
		assertEquals(String.format("P%08d", view.photoInfosForList.get(0).getpID()), view.photoInfosForList.get(0).getpTitle());
		assertEquals(1, view.mCheckList.size());

		view.findViewById(R.id.Button_photoSearch).performClick();
		// A search with no keywords still lists every photo: first one, then two after the second
		// pick.
		view.findViewById(R.id.Button_search).performClick();
		assertEquals(1, view.listView.getAdapter().getCount());

		view.findViewById(R.id.Button_search_cancel).performClick();
		PickedPictures.path = AlbumLogicServiceTest.pictureFile(app, "picked2.jpg", Color.RED).getPath();
		shadow(view).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		view.findViewById(R.id.Button_photoSearch).performClick();
		view.findViewById(R.id.Button_search).performClick();
		assertEquals(2, view.listView.getAdapter().getCount());
	}

	@Test
	public void rowActionsEditCloneDeleteExportAndHandOver() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "a", "b", "c");

		listRow(view, 0).findViewById(R.id.Button_photo_info).performClick();
		ShadowActivity.IntentForResult info = shadow(view).getNextStartedActivityForResult();
		assertEquals(PhotoInfoEditWithNoMapActivity.class.getName(), info.intent.getComponent().getClassName());
		// Without the maps shared library, the info button opens the editor without a map. Once
		// the library is declared, the same button opens the map editor.
		shadowOf(app.getPackageManager()).addSystemSharedLibraryName("com.google.android.maps");
		listRow(view, 0).findViewById(R.id.Button_photo_info).performClick();
		assertEquals(PhotoInfoEditActivity.class.getName(), shadow(view).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The map-less editor is built from the first recorded intent, the one sent before the
		// library was declared.
		Activity edit = Robolectric.buildActivity(PhotoInfoEditWithNoMapActivity.class, delivered(info.intent)).setup().get();
		((EditText) edit.findViewById(R.id.EditText_picTitleEdit)).setText("harbour");
		edit.findViewById(R.id.Button_picInfoSave).performClick();
		shadow(view).receiveResult(info.intent, shadowOf(edit).getResultCode(), delivered(shadowOf(edit).getResultIntent()));
		assertEquals("harbour", view.photoInfosForList.get(0).getpTitle());
		// The edited title must be stored, not only shown. The service returns this photo after b
		// and c.
		assertEquals("bcharbour", titles(stored()));

		listRow(view, 1).findViewById(R.id.Button_photo_preview).performClick();
		ShadowActivity.IntentForResult preview = shadow(view).getNextStartedActivityForResult();
		assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
		// The preview is told which row it was opened from.
		assertEquals(1, preview.intent.getIntExtra("POSITION", -1));

		// Cloning after confirmation grows every parallel list and the store to four. The grid
		// still has two rows.
		listRow(view, 1).findViewById(R.id.Button_photo_clone).performClick();
		confirm();
		assertEquals(4, view.photoInfosForList.size());
		assertEquals(4, view.mListExpandedList.size());
		assertEquals(4, view.mCheckList.size());
		assertEquals(2, view.mGridExpandedList.size());
		assertEquals(4, stored().size());

		AlbumPhotoBean doomed = view.photoInfosForList.get(0);
		listRow(view, 0).findViewById(R.id.Button_photo_delete).performClick();
		confirm();
		assertEquals(3, view.photoInfosForList.size());
		assertEquals(3, view.mListExpandedList.size());
		assertEquals(1, view.mGridExpandedList.size());
		assertEquals(3, stored().size());
		assertFalse(new File(doomed.getModifyImagePath()).exists());

		// A clone from a file that cannot be decoded adds nothing, either to the view or to the
		// store.
		spoil(view.photoInfosForList.get(2).getModifyImagePath());
		listRow(view, 2).findViewById(R.id.Button_photo_clone).performClick();
		confirm();
		assertEquals(3, view.photoInfosForList.size());
		assertEquals(3, stored().size());

		listRow(view, 0).findViewById(R.id.Button_photo_export).performClick();
		Intent share = shadow(view).getNextStartedActivity();
		assertEquals(SKNewMainActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(view.photoInfosForList.get(0).getPreviewImagePath(), share.getStringExtra("origin_path"));
		// Export hands the preview path and type to the share screen, together with both save
		// paths.
		assertEquals("image/jpg", share.getStringExtra("pic_type"));
		assertNotNull(share.getStringExtra("gallary_save_path"));
		assertNotNull(share.getStringExtra("insta_pic_tmp_path"));

		listRow(view, 0).findViewById(R.id.Button_photo_edit).performClick();
		assertEquals(app.getString(R.string.fotolrps_not_installed_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Only after a package with this name and version code 14 is installed does edit send
		// ACTION_EDIT with the modify-image file as its data.
		PackageInfo editor = new PackageInfo();
		editor.packageName = FotolrSupport.FOTOLR_PS_PACKAGE;
		editor.versionCode = 14;
		shadowOf(app.getPackageManager()).installPackage(editor);
		listRow(view, 0).findViewById(R.id.Button_photo_edit).performClick();
		ShadowActivity.IntentForResult handOver = shadow(view).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_EDIT, handOver.intent.getAction());
		assertEquals(FotolrSupport.FOTOLR_PS_PACKAGE, handOver.intent.getPackage());
		assertEquals(view.photoInfosForList.get(0).getModifyImagePath(), handOver.intent.getData().getPath());

		view.photoInfosForList.get(0).setpIsLock(true);
		// Clears the recorded intents, so the null check below sees only what the locked click
		// started.
		shadow(view).clearNextStartedActivities();
		listRow(view, 0).findViewById(R.id.Button_photo_edit).performClick();
		assertEquals(app.getString(R.string.confirm_decrypt_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadow(view).getNextStartedActivity());
	}

	@Test
	public void gridRowOpensTheMapInfoScreenAndDeletesByRowAndColumn() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleGrid, "a", "b", "c", "d");
		View row = view.lGridView.getAdapter().getView(1, null, view.lGridView);
		row.findViewById(R.id.ImageButton_gridCell_Image1).performClick();
		// Clicking the second image of grid row 1 expands that row.
		assertTrue(view.mGridExpandedList.get(1));
		row.findViewById(R.id.Button_grid_photo_info).performClick();
		ShadowActivity.IntentForResult info = shadow(view).getNextStartedActivityForResult();
		assertEquals(PhotoInfoEditActivity.class.getName(), info.intent.getComponent().getClassName());
		// Row 1, second cell maps to photo position 1 × 2 + 1 = 3, and with the grid style the
		// info screen is the map editor.
		assertEquals(3, info.intent.getIntExtra("POSITION", -1));

		row.findViewById(R.id.Button_grid_photo_delete).performClick();
		confirm();
		// Deleting from that cell removes photo 3 (d), leaving "abc" and three stored photos.
		assertEquals("abc", titles(view));
		assertEquals(1, view.mGridExpandedList.size());
		assertEquals(3, stored().size());

		view.photoInfosForList.get(0).setpIsLock(true);
		// The cell is built while photo 0 is locked, then reused after unlocking it. This checks
		// that binding a recycled cell drops the lock state.
		View locked = view.lGridView.getAdapter().getView(0, null, view.lGridView);
		view.photoInfosForList.get(0).setpIsLock(false);
		View reused = view.lGridView.getAdapter().getView(0, locked, view.lGridView);
		reused.findViewById(R.id.ImageButton_gridCell_Image1).performClick();
		spoil(view.photoInfosForList.get(0).getModifyImagePath());
		reused.findViewById(R.id.Button_grid_photo_clone).performClick();
		confirm();
		assertEquals("abc", titles(view));
		reused.findViewById(R.id.Button_grid_photo_delete).performClick();
		// For the reused cell, delete asks the ordinary delete question, not the locked-photo
		// message.
		assertEquals(app.getString(R.string.confirm_delete_photo),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void editModeDeletesTheCheckedPhotos() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "a", "b", "c", "d");
		// The top bar's right button switches the edit flipper to the checklist page.
		view.findViewById(com.raldefen.android.fotolrcscommon.R.id.topbar_button_view_right_button).performClick();
		ViewFlipper editSwitch = (ViewFlipper) view.findViewById(R.id.edit_switch);
		assertEquals(1, editSwitch.getDisplayedChild());
		TextView deleteText = (TextView) view.findViewById(R.id.TextView_photoEdit_delete);

		((CheckBox) view.lEditListView.getAdapter().getView(0, null, view.lEditListView)
				.findViewById(R.id.CheckBox_editlistCell)).performClick();
		// The delete label counts the checked rows, for example "(1)" after one tick.
		assertEquals(app.getString(R.string.__delete) + "(1)", deleteText.getText().toString());
		view.findViewById(R.id.Button_photoEdit_cancel).performClick();
		assertEquals(0, editSwitch.getDisplayedChild());
		// Cancel resets the check flags and returns to browsing.
		assertFalse(view.mCheckList.get(0));

		view.findViewById(com.raldefen.android.fotolrcscommon.R.id.topbar_button_view_right_button).performClick();
		for (int position : new int[] { 1, 3 }) {
			((CheckBox) view.lEditListView.getAdapter().getView(position, null, view.lEditListView)
					.findViewById(R.id.CheckBox_editlistCell)).performClick();
		}
		assertEquals(app.getString(R.string.__delete) + "(2)", deleteText.getText().toString());
		assertTrue(view.findViewById(R.id.Button_photoEdit_delete).isEnabled());
		view.findViewById(R.id.Button_photoEdit_delete).performClick();
		// The delete finishes asynchronously. The loop polls up to 100 times, 20 ms apart, until
		// two photos remain.
		for (int i = 0; i < 100 && view.photoInfosForList.size() > 2; i++) {
			Thread.sleep(20);
			idle();
		}
		idle();
		// Rows 1 (b) and 3 (d) were checked, so a and c remain in the view and in the store.
		assertEquals("ac", titles(view));
		assertEquals(2, view.mCheckList.size());
		assertEquals(2, view.mListExpandedList.size());
		assertEquals(2, stored().size());
		assertEquals(0, editSwitch.getDisplayedChild());
	}

	@Test
	public void previewPagesPlaysDeletesAndReportsTheDeletedPhotos() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "a", "b", "c");
		listRow(view, 0).findViewById(R.id.Button_photo_preview).performClick();
		ShadowActivity.IntentForResult request = shadow(view).getNextStartedActivityForResult();
		// The preview is built from a parcelled copy of the browser's request, so it works on
		// copied beans.
		ActivityController<PhotoPreviewActivity> screen = Robolectric.buildActivity(PhotoPreviewActivity.class, delivered(request.intent)).setup();
		PhotoPreviewActivity preview = screen.get();
		View front = preview.findViewById(R.id.Button_picPreviewFront);
		View after = preview.findViewById(R.id.Button_picPreviewAfter);
		// Page text is "current/total". On the first page the back arrow is disabled, and two
		// forward steps reach 3/3, where forward turns disabled.
		assertEquals("1/3", preview.pageInfo.getText().toString());
		assertFalse(front.isEnabled());
		assertTrue(after.isEnabled());
		after.performClick();
		after.performClick();
		assertEquals("3/3", preview.pageInfo.getText().toString());
		assertFalse(after.isEnabled());
		assertTrue(front.isEnabled());
		assertEquals(1, ((ViewGroup) preview.findViewById(R.id.photopreview_layout_advertise)).getChildCount());

		// Starting the slideshow hides the top bar. The loop then waits up to 2 s for the page to
		// move off 3/3, and it is expected to wrap to 1/3.
		preview.findViewById(R.id.Button_picPreviewDisplay).performClick();
		assertEquals(View.INVISIBLE, preview.findViewById(R.id.layout_photopreview_topbar).getVisibility());
		for (int i = 0; i < 100 && "3/3".equals(preview.pageInfo.getText().toString()); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("1/3", preview.pageInfo.getText().toString());
		android.widget.Gallery gallery = (android.widget.Gallery) preview.findViewById(R.id.Gallery_photoPreview);
		// Tapping the gallery shows the bar again and stops the slideshow. After a further 2.2 s
		// the page must still read 1/3.
		gallery.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.layout_photopreview_topbar).getVisibility());
		Thread.sleep(2200);
		idle();
		assertEquals("1/3", preview.pageInfo.getText().toString());

		preview.findViewById(R.id.Button_picPreviewExport).performClick();
		assertEquals(SKNewMainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		preview.findViewById(R.id.Button_picPreviewShare).performClick();
		assertEquals(app.getString(R.string.fotolrps_not_installed_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Kept before the delete so that its file can be checked afterwards.
		AlbumPhotoBean first = view.photoInfosForList.get(0);
		preview.findViewById(R.id.Button_picPreviewDel).performClick();
		confirm();
		assertEquals("1/2", preview.pageInfo.getText().toString());
		assertFalse(new File(first.getModifyImagePath()).exists());
		preview.findViewById(R.id.Button_picPreviewPrevious).performClick();
		assertTrue(preview.isFinishing());
		// The finished preview reports its deletions through its result. The browser then drops
		// photo a from its lists, and the store holds two photos.
		shadow(view).receiveResult(request.intent, shadowOf(preview).getResultCode(), delivered(shadowOf(preview).getResultIntent()));
		assertEquals("bc", titles(view));
		assertEquals(2, view.mCheckList.size());
		assertEquals(2, stored().size());

		preview.findViewById(R.id.Button_picPreviewDisplay).performClick();
		// A slideshow started just before destroy must not advance the page once the screen is
		// gone.
		screen.pause().stop().destroy();
		Thread.sleep(1200);
		idle();
		assertEquals("1/2", preview.pageInfo.getText().toString());
	}

	@Test
	public void previewShowsAMissingPictureAndReturnsOnceItsLastPhotoIsDeleted() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "a");
		// The preview file is removed before opening, so the preview has to open with a missing
		// picture.
		new File(view.photoInfosForList.get(0).getPreviewImagePath()).delete();
		listRow(view, 0).findViewById(R.id.Button_photo_preview).performClick();
		ShadowActivity.IntentForResult request = shadow(view).getNextStartedActivityForResult();
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, delivered(request.intent)).setup().get();
		preview.findViewById(R.id.Button_picPreviewDel).performClick();
		confirm();
		// Deleting the album's only photo finishes the preview by itself, and its result empties
		// the browser.
		assertTrue(preview.isFinishing());
		shadow(view).receiveResult(request.intent, shadowOf(preview).getResultCode(), delivered(shadowOf(preview).getResultIntent()));
		assertEquals(0, view.photoInfosForList.size());
		assertEquals(0, stored().size());
	}

	private Intent infoRequest(AlbumView view) {
		// Opens the info editor for row 0 and returns the intent that the browser recorded for it.
		listRow(view, 0).findViewById(R.id.Button_photo_info).performClick();
		return shadow(view).getNextStartedActivityForResult().intent;
	}

	@Test
	public void photoInfoKeepsStarsContiguousAndBackChangesNothing() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "a", "b", "c");
		// Changed on the browser's bean before the request is built, so the editor opens with
		// three stars checked.
		view.photoInfosForList.get(0).setpStar(3);
		Intent request = infoRequest(view);
		Activity edit = Robolectric.buildActivity(PhotoInfoEditWithNoMapActivity.class, delivered(request)).setup().get();
		CheckBox star1 = (CheckBox) edit.findViewById(R.id.Checkbox_star1);
		CheckBox star2 = (CheckBox) edit.findViewById(R.id.Checkbox_star2);
		CheckBox star3 = (CheckBox) edit.findViewById(R.id.Checkbox_star3);
		assertTrue(star3.isChecked());
		// Stars stay contiguous. Clicking star n checks every star up to n and unchecks the ones
		// above it.
		star2.performClick();
		assertTrue(star1.isChecked() && star2.isChecked() && !star3.isChecked());
		star1.performClick();
		assertTrue(star1.isChecked() && !star2.isChecked() && !star3.isChecked());
		star3.performClick();
		assertTrue(star1.isChecked() && star2.isChecked() && star3.isChecked());
		star1.performClick();
		((EditText) edit.findViewById(R.id.EditText_picDescEdit)).setText("old town");
		edit.findViewById(R.id.Button_picInfoSave).performClick();
		// The saved bean comes back as a serializable extra named PHOTO_INFO, carrying the final
		// star count 1 and the new description.
		AlbumPhotoBean saved = (AlbumPhotoBean) shadowOf(edit).getResultIntent().getSerializableExtra("PHOTO_INFO");
		assertEquals(1, saved.getpStar());
		assertEquals("old town", saved.getpDescription());

		// With the photo's icon made undecodable, the editor must still open. Its back button
		// cancels.
		spoil(view.photoInfosForList.get(0).getIconImagePath());
		Activity back = Robolectric.buildActivity(PhotoInfoEditWithNoMapActivity.class, delivered(request)).setup().get();
		back.findViewById(R.id.Button_picInfoPrevious).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void mapTapPlacesThePinAndSaveStoresItsLocation() throws Exception {
		AlbumView view = browse(AlbumViewStyle.AlbumViewStyleList, "a");
		Intent request = infoRequest(view);
		Activity edit = Robolectric.buildActivity(PhotoInfoEditActivity.class, delivered(request)).setup().get();
		View map = edit.findViewById(R.id.map);
		assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
		// Only an ACTION_UP is sent, at three quarters of the width and a quarter of the height.
		map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
				map.getWidth() * 0.75f, map.getHeight() * 0.25f, 0));
		edit.findViewById(R.id.Button_picInfoSave).performClick();
		shadow(view).receiveResult(request, shadowOf(edit).getResultCode(), delivered(shadowOf(edit).getResultIntent()));
		AlbumPhotoBean stored = stored().get(0);
		// That tap is expected to store latitude 22.5 and longitude 45.0.
		assertEquals(22.5, stored.getpLatitude(), 1e-6);
		assertEquals(45.0, stored.getpLongitude(), 1e-6);

		spoil(view.photoInfosForList.get(0).getIconImagePath());
		Activity back = Robolectric.buildActivity(PhotoInfoEditActivity.class, delivered(request)).setup().get();
		back.findViewById(R.id.Button_picInfoPrevious).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		// Going back with nothing saved returns RESULT_CANCELED and no result intent.
		assertNull(shadowOf(back).getResultIntent());
	}
}
