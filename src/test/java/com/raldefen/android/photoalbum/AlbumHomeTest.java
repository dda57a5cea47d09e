/*
 * Runs the album home grid, the album add and rename screen, the album ordering and deleting list,
 * and the settings screens under Robolectric. Albums and photos are seeded through a real
 * AlbumLogicService, and the results are checked both in the views and in the stored events. Child
 * screens started for a result are built from the parent's recorded intent. Their result code and
 * intent are then handed back through ShadowActivity.receiveResult, so the parent's result
 * handling runs just as it would on a device. Settings are checked through PropertySession.
 */
package com.raldefen.android.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldefen.android.album.R;
import com.raldefen.android.fotolrcscommon.camera.dataobject.ACCameraType;
import com.raldefen.android.photoalbum.activity.album.AddAndEditAlbumActivity;
import com.raldefen.android.photoalbum.activity.album.AlbumEditActivity;
import com.raldefen.android.photoalbum.activity.album.AlbumImageBrowserActivity;
import com.raldefen.android.photoalbum.activity.album.PropertySetActivity;
import com.raldefen.android.photoalbum.activity.album.SecretModifyActivity;
import com.raldefen.android.photoalbum.activity.album.SecretStatusSetActivity;
import com.raldefen.android.photoalbum.activity.album.ShowStyleSetActivity;
import com.raldefen.android.photoalbum.activity.album.SortStyleSetActivity;
import com.raldefen.android.photoalbum.activity.album.VersionLookActivity;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumViewStyle;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.service.album.AlbumLogicServiceTest;
import com.raldefen.android.photoalbum.views.album.tablecell.AlbumGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumHomeTest {

	private Application app;
	private AlbumLogicService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = new AlbumLogicService(app);
	}

	/**
	 * Creates and stores an empty album. The returned bean carries the id that createEvent
	 * assigns, which the tests later pass to the browser.
	 */
	private AlbumEventBean album(String name) throws Exception {
		AlbumEventBean album = new AlbumEventBean();
		album.seteName(name);
		service.createEvent(album);
		return album;
	}

	/**
	 * Lists every stored album in the service's order, each name followed by a comma. Two albums A
	 * and B give "A,B,".
	 */
	private String names() throws Exception {
		StringBuilder names = new StringBuilder();
		for (AlbumEventBean album : service.getAllEvents(false, true)) {
			names.append(album.geteName()).append(',');
		}
		return names.toString();
	}

	/**
	 * Passing a null convertView makes the adapter inflate a fresh cell, so each call reflects the
	 * current data rather than a cached view.
	 */
	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the pixel at the centre of the cover bitmap. The cast assumes that the cell's image is
	 * a BitmapDrawable.
	 */
	private static int coverCentre(View cell) {
		Bitmap cover = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.ItemImage)).getDrawable()).getBitmap();
		return cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
	}

	@Test
	public void homeShowsAlbumsWithCoversCountsAndTheAddCell() throws Exception {
		AlbumEventBean trip = album("Trip");
		service.importPhotoIntoEvent(AlbumLogicServiceTest.pictureFile(app, "red.jpg", Color.RED), false, trip, 0);
		FAHomeActivity home = Robolectric.buildActivity(FAHomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.GridView_show);

		// The camera album is listed after Trip, so it exists once the home screen has been set
		// up.
		assertEquals("Trip," + ACCameraType.ACCameraTypeMultilen.getCameraTypeAlbumCode() + ",", names());
		// Three cells: Trip, the camera album (labelled with the default-album string) and the
		// trailing add cell.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Trip", text(cell(grid, 0), R.id.ItemText));
		assertEquals("1", text(cell(grid, 0), R.id.Button_photoNumber));
		// Checking that red exceeds green by more than 100 identifies the red photo as Trip's
		// cover.
		assertTrue(Color.red(coverCentre(cell(grid, 0))) > Color.green(coverCentre(cell(grid, 0))) + 100);
		assertEquals(app.getString(R.string.default_album), text(cell(grid, 1), R.id.ItemText));
		assertEquals("0", text(cell(grid, 1), R.id.Button_photoNumber));
		// An empty album's cover has red and green within 20 of each other, so it is a neutral
		// colour rather than any photo.
		assertTrue(Math.abs(Color.red(coverCentre(cell(grid, 1))) - Color.green(coverCentre(cell(grid, 1)))) < 20);
		assertEquals("ADD", text(cell(grid, 2), R.id.ItemText));
		assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.Button_photoNumber).getVisibility());

		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult browse = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(AlbumImageBrowserActivity.class.getName(), browse.intent.getComponent().getClassName());
		assertEquals(trip.geteId(), browse.intent.getIntExtra(AlbumImageBrowserActivity.INTENT_KEY_EVENT_ID, 0));
		AlbumPhotoBean blue = service.importPhotoIntoEvent(AlbumLogicServiceTest.pictureFile(app, "blue.jpg", Color.BLUE), false, trip, 0);
		for (int i = 0; i < 10; i++) {
			album("More " + i);
		}
		// Returning from the browser must refresh the grid. The refresh picks up the second photo,
		// the blue cover and the ten new albums added while the browser was open.
		shadowOf(home).receiveResult(browse.intent, Activity.RESULT_OK, new Intent());
		assertEquals("2", text(cell(grid, 0), R.id.Button_photoNumber));
		assertTrue(Color.blue(coverCentre(cell(grid, 0))) > Color.red(coverCentre(cell(grid, 0))) + 100);
		// There are 12 albums here (Trip, the camera album and ten more), and the test expects 12
		// cells.
		assertEquals(12, grid.getAdapter().getCount());
		new java.io.File(blue.getIconImagePath()).delete();
		// Once the newest photo's icon file is deleted, the refreshed cover falls back to the same
		// neutral colour as an empty album.
		home.gridViewUpdate();
		assertTrue(Math.abs(Color.red(coverCentre(cell(grid, 0))) - Color.green(coverCentre(cell(grid, 0)))) < 20);

		// Position 11 still opens a browser, not the add screen.
		grid.performItemClick(null, 11, 0);
		assertEquals(AlbumImageBrowserActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		home.findViewById(R.id.fahomeactivity_back_button).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void photoCountShowsNinetyNinePlusFromAHundred() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 99 is shown as it is. From 100 up, the count is capped to the text "99+".
		assertEquals("99", text(new AlbumGridView(activity, "a", null, 99), R.id.Button_photoNumber));
		assertEquals("99+", text(new AlbumGridView(activity, "a", null, 100), R.id.Button_photoNumber));
	}

	/**
	 * Opens the add or edit screen with the given request, types the name, then presses save or
	 * cancel. Either button must finish the screen.
	 */
	private Activity addAlbum(Intent request, String name, boolean save) {
		Activity add = Robolectric.buildActivity(AddAndEditAlbumActivity.class, request).setup().get();
		((EditText) add.findViewById(R.id.EditText_albumName)).setText(name);
		add.findViewById(save ? R.id.Button_addAlbumSave : R.id.Button_addAlbumCancel).performClick();
		assertTrue(add.isFinishing());
		return add;
	}

	@Test
	public void addCellCreatesAnAlbumWithTheSettingsStyles() throws Exception {
		// A style of 1 and a sort style of 1 are stored beforehand. A new album is expected to
		// take these on as the list view and star sort.
		PropertySession.saveStyle(1, app);
		PropertySession.saveSortStyle(1, app);
		FAHomeActivity home = Robolectric.buildActivity(FAHomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.GridView_show);
		// With no user albums, the camera album is at position 0 and the add cell at position 1.
		grid.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("ADD", request.intent.getStringExtra("EDITTYPE"));

		// Cancel must store nothing, so only the camera album remains.
		addAlbum(request.intent, "Beach", false);
		assertEquals(1, service.getAllEvents(false, true).size());
		Activity add = addAlbum(request.intent, "Beach", true);
		AlbumEventBean beach = service.getEventByName("Beach", false, true);
		assertEquals(AlbumViewStyle.AlbumViewStyleList, beach.getAcViewStyle());
		assertEquals(AlbumSortType.AlbumSortTypeStar, beach.getAcSortType());
		// A name of only spaces is stored as "no name".
		addAlbum(request.intent, "   ", true);
		assertEquals(AlbumViewStyle.AlbumViewStyleList, service.getEventByName("no name", false, true).getAcViewStyle());

		// Returns the last add screen's result to the home screen, which should then show the
		// camera album, Beach, "no name" and the add cell.
		shadowOf(home).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(4, grid.getAdapter().getCount());
	}

	/**
	 * Simulates a drag from the vertical centre of row from to the centre of row to: a down, a
	 * move and an up event, 50 ms apart, all at x = 10.
	 */
	private static void dragRow(ListView list, int from, int to) {
		float y0 = list.getChildAt(from).getTop() + list.getChildAt(from).getHeight() / 2f;
		float y1 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// MotionEvent.obtain here takes down time, event time, action, x, y and meta state.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y1, 0));
	}

	@Test
	public void editAlbumsReordersRenamesAndDeletes() throws Exception {
		album(ACCameraType.ACCameraTypeMultilen.getCameraTypeAlbumCode());
		album("A");
		AlbumEventBean b = album("B");
		AlbumEventBean c = new AlbumEventBean();
		c.seteName("C");
		c.setAcColorStyle("2");
		service.createEvent(c);
		service.importPhotoIntoEvent(AlbumLogicServiceTest.pictureFile(app, "b.jpg", Color.GRAY), false, b, 0);

		Activity edit = Robolectric.buildActivity(AlbumEditActivity.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.ListView_albumsInfoEdit);
		shadowOf(Looper.getMainLooper()).idle();
		// The camera album is the first row. It shows the default-album label and hides both edit
		// and delete.
		View defaultRow = list.getChildAt(0);
		assertEquals(app.getString(R.string.default_album), text(defaultRow, R.id.label));
		assertEquals(View.GONE, defaultRow.findViewById(R.id.Button_albumUnitEdit).getVisibility());
		assertEquals(View.GONE, defaultRow.findViewById(R.id.Button_albumUnitDelete).getVisibility());

		// The rows are default, A, B, C. Dragging A from row 1 to row 3 gives default, B, C, A, so
		// row 2 reads C.
		dragRow(list, 1, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("C", text(list.getChildAt(2), R.id.label));
		edit.findViewById(R.id.Button_albumsInfoEditFinish).performClick();
		assertTrue(edit.isFinishing());
		// Finish saves the new order.
		assertEquals(ACCameraType.ACCameraTypeMultilen.getCameraTypeAlbumCode() + ",B,C,A,", names());

		edit = Robolectric.buildActivity(AlbumEditActivity.class).setup().get();
		list = (ListView) edit.findViewById(R.id.ListView_albumsInfoEdit);
		shadowOf(Looper.getMainLooper()).idle();
		dragRow(list, 3, 1);
		// Dragging A back to row 1 gives A, B, C. The back key is expected to store that order as
		// well.
		edit.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(ACCameraType.ACCameraTypeMultilen.getCameraTypeAlbumCode() + ",A,B,C,", names());

		edit = Robolectric.buildActivity(AlbumEditActivity.class).setup().get();
		list = (ListView) edit.findViewById(R.id.ListView_albumsInfoEdit);
		shadowOf(Looper.getMainLooper()).idle();
		// From A, B, C, dragging C to row 1 gives C, A, B. Row 1 (C) is then renamed.
		dragRow(list, 3, 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).findViewById(R.id.Button_albumUnitEdit).performClick();
		ShadowActivity.IntentForResult rename = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("EDIT", rename.intent.getStringExtra("EDITTYPE"));
		Activity add = addAlbum(rename.intent, "Sea", true);
		shadowOf(edit).receiveResult(rename.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sea", text(list.getChildAt(1), R.id.label));

		// B's photo list is read before deleting, because the event and its data are gone
		// afterwards.
		List<AlbumPhotoBean> photos = service.getEventById(b.geteId(), true, true).getPhotos();
		list.getChildAt(3).findViewById(R.id.Button_albumUnitDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(service.getEventById(b.geteId(), false, true));
		assertFalse(new java.io.File(photos.get(0).getModifyImagePath()).exists());
		// Deleting B is confirmed on the dialog. It removes the event and B's photo file, and
		// leaves three rows: default, Sea and A.
		assertEquals(3, list.getAdapter().getCount());
		edit.findViewById(R.id.Button_albumsInfoEditFinish).performClick();
		assertEquals(ACCameraType.ACCameraTypeMultilen.getCameraTypeAlbumCode() + ",Sea,A,", names());
		// The rename keeps the colour style that C was created with.
		assertEquals("2", service.getEventByName("Sea", false, true).getAcColorStyle());
	}

	/** Runs the child screen started for a result and hands its result back. */
	private Activity child(Activity parent, Class<? extends Activity> type) {
		ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	/**
	 * Requires the child to be finishing, then delivers its result code and intent to the parent
	 * through the child's own intent.
	 */
	private static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String field(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsChooseStylesAndGuardThePasswordLock() throws Exception {
		Activity settings = Robolectric.buildActivity(PropertySetActivity.class).setup().get();
		settings.findViewById(R.id.Button_property_style).performClick();
		Activity style = child(settings, ShowStyleSetActivity.class);
		((ListView) style.findViewById(R.id.ListView_showstyle_select)).performItemClick(null, 1, 1);
		style.findViewById(R.id.Button_showstyle_previous).performClick();
		back(settings, style);
		assertEquals(1, PropertySession.getStyle(app));
		// Picking row 1 stores style 1, and after returning, the settings button shows the list
		// label.
		assertEquals(app.getString(R.string.list), ((Button) settings.findViewById(R.id.Button_property_style)).getText().toString());

		settings.findViewById(R.id.Button_property_sortstyle).performClick();
		Activity sort = child(settings, SortStyleSetActivity.class);
		((ListView) sort.findViewById(R.id.ListView_sortstyle_select)).performItemClick(null, 2, 2);
		sort.findViewById(R.id.Button_sortstyle_previous).performClick();
		back(settings, sort);
		assertEquals(2, PropertySession.getSortStyle(app));

		settings.findViewById(R.id.Button_property_secretsta).performClick();
		Activity lock = child(settings, SecretStatusSetActivity.class);
		type(lock, R.id.EditText_secret_Feature, "1234");
		type(lock, R.id.EditText_secret_Feature_reInput, "1243");
		lock.findViewById(R.id.Button_secretstatus_Start).performClick();
		assertFalse(lock.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// On a mismatched confirmation the screen stays open, shows an alert and empties both
		// password fields.
		assertEquals("", field(lock, R.id.EditText_secret_Feature) + field(lock, R.id.EditText_secret_Feature_reInput));
		type(lock, R.id.EditText_secret_Feature, "1234");
		type(lock, R.id.EditText_secret_Feature_reInput, "1234");
		lock.findViewById(R.id.Button_secretstatus_Start).performClick();
		back(settings, lock);
		assertTrue(PropertySession.getSecretStatus(app));
		assertEquals("1234", PropertySession.getSecret(app));
		// Once the lock is on, the row for changing the password is shown.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.low2Layout_property2).getVisibility());

		settings.findViewById(R.id.Button_property_secretchg).performClick();
		Activity change = child(settings, SecretModifyActivity.class);
		// Changing the password first requires the current one. The change button starts disabled
		// and the new-password section starts hidden.
		assertFalse(change.findViewById(R.id.Button_secret_modi).isEnabled());
		type(change, R.id.EditText_secretmodi_Feature, "9999");
		// A wrong current password clears the field and keeps the new-password section hidden.
		change.findViewById(R.id.Button_secretmodi_confirm).performClick();
		assertEquals("", field(change, R.id.EditText_secretmodi_Feature));
		assertEquals(View.GONE, change.findViewById(R.id.layout_secretmodi_new).getVisibility());
		type(change, R.id.EditText_secretmodi_Feature, "1234");
		change.findViewById(R.id.Button_secretmodi_confirm).performClick();
		assertEquals(View.VISIBLE, change.findViewById(R.id.layout_secretmodi_new).getVisibility());
		type(change, R.id.EditText_secretmodi_new, "5678");
		type(change, R.id.EditText_secretmodi_new_reInput, "5679");
		// New passwords that do not match keep the screen open and the old password stored.
		change.findViewById(R.id.Button_secret_modi).performClick();
		assertFalse(change.isFinishing());
		type(change, R.id.EditText_secretmodi_new, "5678");
		type(change, R.id.EditText_secretmodi_new_reInput, "5678");
		change.findViewById(R.id.Button_secret_modi).performClick();
		back(settings, change);
		assertEquals("5678", PropertySession.getSecret(app));

		settings.findViewById(R.id.Button_property_secretsta).performClick();
		Activity unlock = child(settings, SecretStatusSetActivity.class);
		// Turning the lock off needs one entry only, so the confirmation field is hidden. The old
		// password 1234 is rejected and cleared, and the current 5678 is accepted.
		assertEquals(View.GONE, unlock.findViewById(R.id.layout_secretstatus_reInput).getVisibility());
		type(unlock, R.id.EditText_secret_Feature, "1234");
		unlock.findViewById(R.id.Button_secretstatus_Start).performClick();
		assertFalse(unlock.isFinishing());
		assertEquals("", field(unlock, R.id.EditText_secret_Feature));
		type(unlock, R.id.EditText_secret_Feature, "5678");
		unlock.findViewById(R.id.Button_secretstatus_Start).performClick();
		back(settings, unlock);
		assertFalse(PropertySession.getSecretStatus(app));

		settings.findViewById(R.id.Button_property_version).performClick();
		Activity version = child(settings, VersionLookActivity.class);
		assertEquals("1.0.0", ((TextView) version.findViewById(R.id.TextView_versionId)).getText().toString());
		version.findViewById(R.id.Button_version_previous).performClick();
		back(settings, version);
		// Going back from the version screen leaves the earlier sort choice unchanged.
		assertEquals(2, PropertySession.getSortStyle(app));
	}
}
