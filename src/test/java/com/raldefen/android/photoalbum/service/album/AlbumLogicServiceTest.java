/*
 * Tests the album service inside a Robolectric application, with native graphics so bitmaps really
 * encode to JPEG. Before every test, setUp builds a new service on the test application.
 * pictureFile writes a small solid-colour JPEG into the cache directory, and createAlbum saves a
 * named album. The tests feed those files through the import methods, then read albums, photos,
 * tags, sort orders, the pseudo-album of unassigned photos, calendar ranges and the background
 * import pool back through the same service.
 */
package com.raldefen.android.photoalbum.service.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldefen.android.fotolrcs.app.FotolrCSAppMulti;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumCalendarDisplayType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Native graphics mode makes Bitmap.compress write actual JPEG bytes, so the files handed to the
 * import methods hold a real picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumLogicServiceTest {

	private Application app;
	private AlbumLogicService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = new AlbumLogicService(app);
	}

	/** A JPEG file of the given colour, as a camera or a picker would hand it over. */
	public static File pictureFile(Application app, String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// eraseColor fills every pixel with one colour, so the files a test writes differ only in
		// colour and name.
		bitmap.eraseColor(color);
		// A name that is reused overwrites the earlier file in the cache directory, which is why
		// the sorting test names its files after the loop index.
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The stream is closed before the file is returned, so all compressed bytes are on disk
		// before an import reads them.
		out.close();
		return file;
	}

	private AlbumEventBean createAlbum(String name) throws Exception {
		AlbumEventBean event = new AlbumEventBean();
		event.seteName(name);
		// Later assertions read the id from this same bean, so a successful createEvent is
		// expected to fill the id in.
		assertTrue(service.createEvent(event));
		return event;
	}

	@Test
	public void albumIsCreatedFoundListedRenamedAndDeletedWithItsPhotos() throws Exception {
		assertTrue(app instanceof FotolrCSAppMulti);
		AlbumEventBean trips = createAlbum("Trips");
		createAlbum("Family");

		AlbumEventBean byName = service.getEventByName("Trips", false, true);
		assertEquals(trips.geteId(), byName.geteId());
		assertEquals("Trips", service.getEventById(trips.geteId(), false, true).geteName());
		List<AlbumEventBean> all = service.getAllEvents(false, true);
		assertEquals(2, all.size());
		assertEquals("Trips", all.get(0).geteName());
		assertEquals("Family", all.get(1).geteName());

		byName.seteName("Holidays");
		assertTrue(service.updateEvent(byName));
		assertNull(service.getEventByName("Trips", false, true));
		assertEquals(trips.geteId(), service.getEventByName("Holidays", false, true).geteId());

		AlbumPhotoBean photo = service.importPhotoIntoEvent(pictureFile(app, "a.jpg", Color.RED), false, byName, 0);
		// With null as the second argument, the album is deleted together with its photos, and the
		// asserts below check that all three image files are gone.
		assertTrue(service.deleteEventAndMovePhotoIntoOtherEvent(service.getEventById(trips.geteId(), false, true), null));
		assertNull(service.getEventById(trips.geteId(), false, true));
		assertEquals(1, service.getAllEvents(false, true).size());
		assertFalse(new File(photo.getModifyImagePath()).exists());
		assertFalse(new File(photo.getPreviewImagePath()).exists());
		assertFalse(new File(photo.getIconImagePath()).exists());
		AlbumEventBean none = new AlbumEventBean();
		none.seteId(trips.geteId());
		// For an album id that has no photos, getAllPhotosOfEvent returns null rather than an
		// empty list.
		assertNull(service.getAllPhotosOfEvent(none, true));
	}

	@Test
	public void pictureFileIsImportedIntoAnAlbum() throws Exception {
		AlbumEventBean album = createAlbum("Import");
		AlbumPhotoBean photo = service.importPhotoIntoEvent(pictureFile(app, "b.jpg", Color.BLUE), false, album, 0);

		assertTrue(new File(photo.getModifyImagePath()).isFile());
		assertTrue(new File(photo.getPreviewImagePath()).isFile());
		assertTrue(new File(photo.getIconImagePath()).isFile());
		// The default title is P followed by the photo id padded to eight digits, so id 7 becomes
		// P00000007.
		assertEquals(String.format("P%08d", photo.getpID()), photo.getpTitle());
		List<AlbumPhotoBean> photos = service.getEventById(album.geteId(), true, true).getPhotos();
		assertEquals(1, photos.size());
		assertEquals(photo.getpID(), photos.get(0).getpID());
		assertEquals(photo.getpTitle(), photos.get(0).getpTitle());

		// A source file that does not exist yields null, and the album still holds its single
		// photo.
		assertNull(service.importPhotoIntoEvent(new File(app.getCacheDir(), "missing.jpg"), false, album, 0));
		assertEquals(1, service.getEventById(album.geteId(), true, true).getPhotos().size());
	}

	@Test
	public void photoIsUpdatedAndDeleted() throws Exception {
		AlbumEventBean album = createAlbum("Edit");
		AlbumPhotoBean photo = service.importPhotoIntoEvent(pictureFile(app, "c.jpg", Color.GREEN), false, album, 0);
		photo.setpTitle("Harbour");
		photo.setpStar(3);
		photo.setpDescription("boats at dawn");
		photo.setpLatitude(48.85);
		photo.setpLongitude(2.35);
		// Setting both coordinates is what makes this the one photo returned by getAllPhotosHasGPS
		// below.
		service.updatePhoto(photo);

		AlbumPhotoBean stored = service.getEventById(album.geteId(), true, true).getPhotos().get(0);
		assertEquals("Harbour", stored.getpTitle());
		assertEquals(3, stored.getpStar());
		assertEquals("boats at dawn", stored.getpDescription());
		assertEquals(48.85, stored.getpLatitude(), 1e-9);
		assertEquals(2.35, stored.getpLongitude(), 1e-9);
		assertEquals(1, service.getAllPhotosHasGPS().size());

		assertTrue(service.deletePhoto(stored));
		// Once the only photo is deleted, getPhotos is null, not an empty list.
		assertNull(service.getEventById(album.geteId(), true, true).getPhotos());
		assertFalse(new File(photo.getModifyImagePath()).exists());
		assertFalse(new File(photo.getIconImagePath()).exists());
		assertFalse(new File(photo.getPreviewImagePath()).exists());
	}

	@Test
	public void taggedPhotosAreListedUnderTheirTag() throws Exception {
		AlbumPhotoBean photo = service.importPhotoIntoEvent(pictureFile(app, "t.jpg", Color.MAGENTA), false, createAlbum("Tagged"), 0);
		AlbumTagBean tag = new AlbumTagBean();
		tag.settName("sea");
		// One call both creates the tag and links it to the photo, and getAllTags then returns the
		// tag with that photo attached.
		assertTrue(service.createTagOnPhoto(tag, photo));

		List<AlbumTagBean> tags = service.getAllTags(true, true);
		assertEquals(1, tags.size());
		assertEquals("sea", tags.get(0).gettName());
		assertEquals(photo.getpID(), tags.get(0).getPhotos().get(0).getpID());
	}

	@Test
	public void importPoolImportsOffTheCallersThread() throws Exception {
		// A one-element array lets the anonymous subclass below record a thread from inside its
		// method.
		final Thread[] importer = new Thread[1];
		AlbumPhotoImportPool.AlbumPhotoImportInfo info = new AlbumPhotoImportPool.AlbumPhotoImportInfo(
				pictureFile(app, "pool.jpg", Color.RED).getPath(), createAlbum("Pool"), null) {
			// The pool reads the path from the thread that performs the import, so this override
			// captures that thread.
			public String getPhotoPath() {
				importer[0] = Thread.currentThread();
				return super.getPhotoPath();
			}
		};
		AlbumPhotoImportPool pool = AlbumPhotoImportPool.getInstance(app);
		pool.addImportTask(info);
		// The loop polls at most 100 times at 20 ms, about two seconds, and stops as soon as no
		// task is left. If it times out, importer may still be null and the assertion fails.
		for (int i = 0; i < 100 && pool.getImportTaskCount() > 0; i++) {
			Thread.sleep(20);
		}
		assertTrue(importer[0] != null && importer[0] != Thread.currentThread());
	}

	@Test
	public void photosFollowTheAlbumsSortColumnAndOrder() throws Exception {
		AlbumEventBean album = createAlbum("Sorted");
		// Star order and title order both differ from import order. Sorted by star from highest
		// down, the photos run a(3), b(2), c(1). Sorted by title, they run a, b, c.
		String[] titles = { "b", "c", "a" };
		int[] stars = { 2, 1, 3 };
		for (int i = 0; i < titles.length; i++) {
			AlbumPhotoBean p = service.importPhotoIntoEvent(pictureFile(app, i + ".jpg", Color.GRAY), false, album, 0);
			p.setpTitle(titles[i]);
			p.setpStar(stars[i]);
			service.updatePhoto(p);
		}
		AlbumEventBean stored = service.getEventById(album.geteId(), false, true);
		stored.setAcSortType(AlbumSortType.AlbumSortTypeStar);
		service.updateEvent(stored);

		AlbumEventBean byStars = service.getEventById(album.geteId(), true, false);
		assertEquals(AlbumSortType.AlbumSortTypeStar, byStars.getAcSortType());
		assertEquals("a", byStars.getPhotos().get(0).getpTitle());
		assertEquals("c", byStars.getPhotos().get(2).getpTitle());

		AlbumEventBean byTitle = service.getEventById(album.geteId(), false, true);
		// byTitle is never saved, so getAllPhotosOfEvent takes its sort order from the bean passed
		// in.
		byTitle.setAcSortType(AlbumSortType.AlbumSortTypeTitle);
		List<AlbumPhotoBean> ascending = service.getAllPhotosOfEvent(byTitle, true);
		assertEquals("a", ascending.get(0).getpTitle());
		assertEquals("c", ascending.get(2).getpTitle());
	}

	@Test
	public void photosWithoutAlbumFormTheUnnamedPseudoAlbumListedLast() throws Exception {
		createAlbum("Named");
		assertEquals(1, service.getAllEvents(true, true).size());
		AlbumPhotoBean loose = service.importPhoto(pictureFile(app, "loose.jpg", Color.YELLOW), false, 0);

		List<AlbumEventBean> all = service.getAllEvents(true, true);
		assertEquals(2, all.size());
		AlbumEventBean unnamed = all.get(1);
		assertEquals(0, unnamed.geteId());
		assertEquals(app.getString(com.raldefen.android.albumcommon.R.string.Not_Named_Event), unnamed.geteName());
		assertEquals(loose.getpID(), unnamed.getPhotos().get(0).getpID());
		assertEquals(1, service.getAllEvents(false, true).size());
	}

	@Test
	public void calendarRangesCoverTheDayMonthAndYearOfADate() throws Exception {
		AlbumEventBean album = createAlbum("Calendar");
		service.importPhotoIntoEvent(pictureFile(app, "d.jpg", Color.CYAN), false, album, 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date now = new java.util.Date();
		for (AlbumCalendarDisplayType type : new AlbumCalendarDisplayType[] {
				AlbumCalendarDisplayType.AlbumCalendarDisplayTypeDay,
				AlbumCalendarDisplayType.AlbumCalendarDisplayTypeMonth,
				AlbumCalendarDisplayType.AlbumCalendarDisplayTypeYear }) {
			// The test relies on the import dating the photo at the current time, so the photo
			// falls inside the day, month and year of now.
			assertEquals(type.name(), 1, service.getPhotosForCalendar(now, type).size());
		}
		// This builds the last second of the previous year by subtracting one from the current
		// year and appending 12-31 23:59:59. Both a year range and a day range there find nothing
		// and return null.
		java.util.Date lastYear = format.parse((Integer.parseInt(new SimpleDateFormat("yyyy").format(now)) - 1) + "-12-31 23:59:59");
		assertNull(service.getPhotosForCalendar(lastYear, AlbumCalendarDisplayType.AlbumCalendarDisplayTypeYear));
		assertNull(service.getPhotosForCalendar(lastYear, AlbumCalendarDisplayType.AlbumCalendarDisplayTypeDay));
	}
}
