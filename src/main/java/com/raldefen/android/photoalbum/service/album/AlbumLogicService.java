/*
 * Coordinates the album's events, tags and photos on top of AlbumDBService, the file and image
 * services and the media scanner. Most public methods open their own AlbumDBService, run one or
 * more calls on it and close it in a finally block, so no database handle outlives a call; the
 * only state the object keeps is the Context given to the constructor. Writes that touch several
 * tables run between beginTransaction and commit, roll back on IOException and then rethrow it.
 * New ids and sort numbers are the current maximum plus one. Calendar queries first turn a date
 * and display type into start and end midnights with the two private date helpers.
 */
package com.raldefen.android.photoalbum.service.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.raldefen.android.albumcommon.R;
import com.raldefen.android.common.log.FLog;
import com.raldefen.android.common.media.MediaScanner;
import com.raldefen.android.common.support.DateSupport;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.dataobject.album.AlbumConditionBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;
import com.raldefen.android.photoalbum.service.pub.PubFileService;
import com.raldefen.android.photoalbum.service.pub.PubImageService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumLogicService {
	/**
	 * Tag passed to every FLog.e call in this class.
	 */
	private final static String TAG = "FotolrAlbum-TAG";
	/**
	 * Context used to construct each AlbumDBService, the file, image and scanner services, and to
	 * read the localized unnamed-event label.
	 */
	private Context ctx = null;
	
	/**
	 * Returns local midnight at the start of the next day, month or year after the given date. The
	 * date is first moved one unit ahead, with the 1 placed in a different argument slot per case.
	 * It is then cut back to its year, month and day text, padding month or day with "01" where
	 * the unit is coarser. For example, a Month request for the 14th of March gives midnight on
	 * the first of April.
	 */
	private Date getEndDate(Date date, AlbumDefine.AlbumCalendarDisplayType calendarDisplayType) throws ParseException {
		String year = null;
		String month = null;
		String day = null;
		Date tmp = null;
		// One formatter is reused by switching its pattern. It uses the default locale and time
		// zone, so the midnight produced is local time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");

		// A null display type throws NullPointerException here. A value matching no case leaves
		// year, month and day null, so the formatted text reads "null-null-null" and parse throws
		// ParseException.
		switch(calendarDisplayType) {
		case AlbumCalendarDisplayTypeDay:
			tmp = DateSupport.getDateFromDate(date, 0, 0, 1, 0, 0, 0);
			formatter.applyPattern("yyyy");
			year = formatter.format(tmp);
			formatter.applyPattern("MM");
			month = formatter.format(tmp);
			formatter.applyPattern("dd");
			day = formatter.format(tmp);
			break;
		case AlbumCalendarDisplayTypeMonth:
			tmp = DateSupport.getDateFromDate(date, 0, 1, 0, 0, 0, 0);
			formatter.applyPattern("yyyy");
			year = formatter.format(tmp);
			formatter.applyPattern("MM");
			month = formatter.format(tmp);
			day = "01";
			break;
		case AlbumCalendarDisplayTypeYear:
			tmp = DateSupport.getDateFromDate(date, 1, 0, 0, 0, 0, 0);
			formatter.applyPattern("yyyy");
			year = formatter.format(tmp);
			month = "01";
			day = "01";
			break;
		}

		try {
			formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
			// Parsing the rebuilt string drops the hour, minute and second of the shifted date.
			return formatter.parse(String.format("%s-%s-%s 00:00:00", year, month, day));
		}catch(ParseException e) {
			FLog.e(TAG, "getEndDate error!");
			throw e;
		}
	}
	
	public AlbumLogicService(Context c) {
		ctx = c;
	}

	/**
	 * Returns local midnight at the start of the day, month or year that contains the date. A Day
	 * request keeps the year, month and day. A Month request keeps the year and month with day
	 * "01", and a Year request keeps only the year. For example, a Year request for any day in a
	 * year gives midnight on the first of January of that year.
	 */
	private Date getStartDate(Date date, AlbumDefine.AlbumCalendarDisplayType calendarDisplayType) throws ParseException {
		String year = null;
		String month = null;
		String day = null;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		year = formatter.format(date);

		// A type matching no case leaves month and day null, and the parse below then throws
		// ParseException.
		switch(calendarDisplayType) {
		   case AlbumCalendarDisplayTypeDay:
			   formatter = new SimpleDateFormat("MM");
			   month = formatter.format(date);
			   formatter = new SimpleDateFormat("dd");
			   day = formatter.format(date);
		   	break;
		   case AlbumCalendarDisplayTypeMonth:
			   formatter = new SimpleDateFormat("MM");
			   month = formatter.format(date);
			   day = "01";
		   	break;
		   case AlbumCalendarDisplayTypeYear:
			   month = "01";
			   day = "01";
		}
		
		try {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return formatter.parse(String.format("%s-%s-%s 00:00:00", year, month, day));
		}catch(ParseException e) {
			FLog.e(TAG, "getStartDate error!");
			throw e;
		}
	}

// #Event Relation
	public boolean createEvent(AlbumEventBean event) throws IOException {
		// Creates the event and its album-condition row together. The event id and the condition
		// sort number are each read as the current maximum plus one before the transaction starts.
		// For example, with a highest event id of 7 and a highest sort number of 12, the event
		// gets id 8 and sort number 13. The method either returns true or throws.
		Log.d("devuser-test","createEvent:" + event.geteName());
		AlbumDBService db = null;
		boolean result = false;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			int eventID = db.getMaxEventID();
			eventID++;
			event.seteId(eventID);
			eventID = db.getMaxAlbumConditionEventSortNumber();
			eventID++;
			event.setAcSortNumber(eventID);
			// Both inserts share one transaction, so the event row and its condition row are
			// committed or rolled back together.
			db.beginTransaction();
			// Insert Event
			db.insertEvent(event);
			// Insert Condition
			db.insertAlbumConditionEvent(event);
			db.commit();
			result = true;
		}catch(IOException e) {
			FLog.e(TAG, "createEvent error!");
            if(db != null) {
                db.rollback();
            }
            throw e;
		}finally {
            if(db != null) {
                db.close();
            }
		}
		
		return result;
	}
	
	// update event
	public boolean updateEvent(AlbumEventBean event) throws IOException {
		AlbumDBService db = null;
		boolean result = false;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.beginTransaction();
			// update query
			db.updateEvent(event);
			// update album condition
			db.updateAlbumCondition(event);
			db.commit();
			result = true;
		}catch(IOException e) {
			if(db != null) {
				db.rollback();
			}
			FLog.e(TAG, "updateEvent error!");
			throw e;
		}finally{
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Loads every event. When withPhotos is set, the photo list of each one is filled in isASC
	 * order. The database call fills the photo list on the bean it is given, which is why the
	 * event objects in the result are filled in place.
	 */
	public List<AlbumEventBean> getAllEvents(boolean withPhotos, boolean isASC) throws IOException {
		AlbumDBService db = null;
		List<AlbumEventBean> result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result = db.getAllEvents();
			if(result != null && withPhotos) {
				for(AlbumEventBean event : result) {
					db.getAllPhotosOfEvent(event, isASC);
				}
				// Photos whose event id is 0 belong to no named event. A synthetic event with id 0
				// and the localized unnamed label collects them. It is appended last, and only
				// when it has at least one photo, so the result must be a list that accepts add.
				AlbumEventBean noEvent = new AlbumEventBean();
				noEvent.seteName(ctx.getString(R.string.Not_Named_Event));
				noEvent.seteId(0);
				db.getAllPhotosOfEvent(noEvent, isASC);
				if(noEvent.getPhotos() != null && noEvent.getPhotos().size() > 0 ) {
					result.add(noEvent);
				}
			}
		}catch(IOException e) {
			FLog.e(TAG, "getAllEvents error!");
			throw e;
		}finally{
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Returns null when no event has this id, and photos are loaded only for a found event when
	 * withPhotos is set.
	 */
	public AlbumEventBean getEventById(int eventID, boolean withPhotos, boolean isASC) throws IOException {
		AlbumDBService db = null;
		AlbumEventBean result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result = db.getEventById(eventID);
			if((result != null) && withPhotos) {
				db.getAllPhotosOfEvent(result, isASC);
			}
		}catch(IOException e) {
			FLog.e(TAG, "getEventById error!");
			throw e;
		}finally{
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Same as getEventById but looked up by name; a missing name gives null.
	 */
	public AlbumEventBean getEventByName(String eventName, boolean withPhotos, boolean isASC) throws IOException {
		AlbumDBService db = null;
		AlbumEventBean result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result =db.getEventByName(eventName);
			if((result != null) && withPhotos) {
				db.getAllPhotosOfEvent(result, isASC);
			}
		}catch(IOException e) {
			FLog.e(TAG, "getEventByName error!");
			throw e;
		} finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	// delete event (delete photos included)
	public boolean deleteEventAndMovePhotoIntoOtherEvent(AlbumEventBean targetEvent, AlbumEventBean movePhotoTargetEvent) throws IOException {
		// The movePhotoTargetEvent argument is given an id-0 event when null.
		boolean result = false;
		if(movePhotoTargetEvent == null) {
			movePhotoTargetEvent = new AlbumEventBean();
			movePhotoTargetEvent.seteId(0);
		}

		// 1. get all photos of the target event and delete them
		// 2. delete tags which belong to the photo
		// 3. delete the target event
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.beginTransaction();
			// 1. get data
			List<AlbumPhotoBean> photos = db.getAllPhotosOfEvent(targetEvent, true);
			if(photos != null) {
                for(AlbumPhotoBean p : photos) {
                    // 2. delete tags of photo
                    db.deleteTagsOfPhoto(p);
                    db.deleteUploadRecordOfPhoto(p);
                    db.deletePhoto(p);
                    PubFileService.deleteItem(p.getModifyImagePath());
                    PubFileService.deleteItem(p.getIconImagePath());
                    PubFileService.deleteItem(p.getPreviewImagePath());
                    PubFileService.deleteItem(p.getModifyPNGImagePath());
                }
            }
			// 3. delete condition. 4. delete target event
			db.deleteAlbumConditionEvent(targetEvent);
			db.deleteEvent(targetEvent);
			db.commit();
			result = true;
		}catch(IOException e) {
			FLog.e(TAG, "deleteEventAndMovePhotoIntoOtherEvent error!");
			if(db != null) {
				db.rollback();
			}
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

// #Tag Relation
	public boolean createTagOnPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		// A null tag or photo returns false without touching the database.
		boolean result = false;
		if((tag == null) || (photo == null)) {
			return result;
		}
		// check the same name tag in the db
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			// Tags are matched by name. An existing tag is reused, and the caller's bean keeps its
			// own id.
			AlbumTagBean tagInDB = db.getTagByName(tag.gettName());
			db.beginTransaction();
            // A new tag gets an id and a sort number of the current maximum plus one. It is
            // inserted with its album-condition row in the same transaction as the photo link.
            if(tagInDB == null) {
                // 1. add a new tag
                // get the max id
                int tagID = db.getMaxTagID();
                tagID++;
                tag.settId(tagID);
                tagID = db.getMaxAlbumConditionTagSortNumber();
                tagID++;
                tag.setAcSortNumber(tagID);
                // insert
                db.insertTag(tag);
                // Insert Condition
                db.insertAlbumConditionTag(tag);
                // 2.add the relationship to the photo
                boolean has = db.hasTagOfPhoto(tag, photo);
                if(!has) {
                    db.insertTagOfPhoto(tag, photo);
                }

            }else {
                // 2.add the relationship to the photo
                boolean has = db.hasTagOfPhoto(tagInDB, photo);
                if(!has) {
                    db.insertTagOfPhoto(tagInDB, photo);
                }
            }
			db.commit();
			result = true;
		}catch(IOException e){
			FLog.e(TAG, "createTagOnPhoto error!");
			if(db != null) {
				db.rollback();
			}
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}

		return result;
	}

	/**
	 * Removes the link between one tag and one photo with a single call and no transaction; the
	 * tag itself stays. A null argument returns false.
	 */
	public boolean deleteTagOnPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		boolean result = false;

		if((tag == null) || (photo == null)) {
			return result;
		}
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.deleteTagOnPhoto(tag, photo);
			result = true;
		} catch (IOException e) {
			FLog.e(TAG, "deleteTagOnPhoto error!");
			throw e;
		} finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	// delete tag and tag related
	public boolean deleteTag(AlbumTagBean tag) throws IOException {
		// A null tag returns false. Otherwise its links to photos go first, then its condition
		// row, then the tag itself, all in one transaction.
		boolean result = false;
		if(tag == null) {
			return result;
		}
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.beginTransaction();
			// 1. delete the related tag to photo links
			db.deleteTagOfPhotos(tag);
			// 2. delete the related tag and condition
			db.deleteAlbumConditionTag(tag);
			db.deleteTag(tag);			
			db.commit();
			result = true;
		}catch(IOException e){
			FLog.e(TAG, "deleteTag error!");
			if(db != null) {
				db.rollback();
			}
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Loads every tag and, when withPhotos is set, fills each tag's photo list in place in isASC
	 * order.
	 */
	public List<AlbumTagBean> getAllTags(boolean withPhotos, boolean isASC) throws IOException {
		AlbumDBService db = null;
		List<AlbumTagBean> result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result = db.getAllTags();
			if((result != null) && withPhotos) {
                for(AlbumTagBean t : result) {
                    db.getAllPhotosOfTag(t, isASC);
                }	
			}
			
		}catch(IOException e) {
			FLog.e(TAG, "getAllEvents error!");
			throw e;
		}finally{
			if(db != null) {
				db.close();
			}
		}
		return result;
	}	

// #Photo Relation
	public AlbumPhotoBean importPhotoIntoEvent(File photo, boolean isTmp, AlbumEventBean event, int oritention) throws IOException {
		// A null or nonexistent file returns null without opening the database.
		AlbumPhotoBean p = null;
		if(photo != null && photo.exists()) {
			// Import or Take One Photo
			AlbumDBService db = null;
			try {
				db = new AlbumDBService(ctx);
				db.open();
				// 1.insert into db and get the id
				int photoID = db.getMaxPhotoID();
				p = new AlbumPhotoBean();
				photoID++;
				p.setpID(photoID);
				// 2.create a folder for photo
				PubFileService fileService = new PubFileService(ctx);
				fileService.createPhotoFolder(p);
				fileService.createTmpPhotoFolder(p);
				// 3.create a image file by input file and save in photo folder. 
				PubImageService imageService = new PubImageService(ctx, p);
				// The image files are written before the row is inserted. If resizing throws, the
				// method ends with no photo row.
				imageService.resizeAndSaveOriginImage(photo, oritention);
				// With no event the photo goes to event 0 and keeps the caller's temp flag. With
				// an event it is always stored as non-temporary. For example, isTmp true with an
				// event of id 3 stores event 3 and temp false.
				if(event == null) {
					p.setpEId(0);
					p.setpIsTemp(isTmp);
				}else {
					p.setpEId(event.geteId());
					p.setpIsTemp(false);
				}
				p.setOrientation(oritention);
				db.insertPhoto(p);
			}catch(IOException e) {
				FLog.e(TAG, "importPhotoIntoEvent error!");
				throw e;
			}finally {
				if(db != null) {
					db.close();
				}
			}
		}

		// p is non-null here only when the insert finished, because any failure above rethrows.
		// The scan runs after the database is closed, on the folder that holds the modified image.
		if(p != null) {
			File file = new File(p.getModifyImagePath());
			MediaScanner scanner = new MediaScanner(ctx);
			scanner.scanFile(file.getParent(), "image/*");
		}

		return p;
	}

	/**
	 * Same import without an orientation. It sets no orientation on the bean, logs nothing on
	 * failure and runs no media scan afterwards.
	 */
	public AlbumPhotoBean importPhotoIntoEvent(File photo, boolean isTmp, AlbumEventBean event) throws IOException {
		AlbumPhotoBean p = null;
		if(photo != null && photo.exists()) {
			// Import or Take One Photo
			AlbumDBService db = null;
			try {
				db = new AlbumDBService(ctx);
				db.open();
				// 1.insert into db and get the id
				int photoID = db.getMaxPhotoID();
				p = new AlbumPhotoBean();
				photoID++;
				p.setpID(photoID);
				// 2.create a folder for photo
				PubFileService fileService = new PubFileService(ctx);
				fileService.createPhotoFolder(p);
				fileService.createTmpPhotoFolder(p);
				// 3.create a image file by input file and save in photo folder.
				PubImageService imageService = new PubImageService(ctx, p);
				imageService.resizeAndSaveOriginImage(photo);
				if(event == null) {
					p.setpEId(0);
					p.setpIsTemp(isTmp);
				}else {
					p.setpEId(event.geteId());
					p.setpIsTemp(false);
				}
				db.insertPhoto(p);
			}catch(IOException e) {
				throw e;
			}finally {
				if(db != null) {
					db.close();
				}
			}
		}
		return p;
	}

	/**
	 * Same import as the File overload with orientation, but the source is an in-memory Bitmap. A
	 * null bitmap returns null.
	 */
	public AlbumPhotoBean importPhotoIntoEvent(Bitmap bmp, boolean isTmp, AlbumEventBean event, int oritention) throws IOException {
		AlbumPhotoBean p = null;
		if(bmp != null) {
			// Import or Take One Photo
			AlbumDBService db = null;
			try {
				db = new AlbumDBService(ctx);
				db.open();
				// 1.insert into db and get the id
				int photoID = db.getMaxPhotoID();
				p = new AlbumPhotoBean();
				photoID++;
				p.setpID(photoID);
				// 2.create a folder for photo
				PubFileService fileService = new PubFileService(ctx);
				fileService.createPhotoFolder(p);
				fileService.createTmpPhotoFolder(p);
				// 3.create a image file by input file and save in photo folder.
				PubImageService imageService = new PubImageService(ctx, p);
				imageService.resizeAndSaveOriginImage(bmp, oritention);
				if(event == null) {
					p.setpEId(0);
					p.setpIsTemp(isTmp);
				}else {
					p.setpEId(event.geteId());
					p.setpIsTemp(false);
				}
				p.setOrientation(oritention);
				db.insertPhoto(p);
			}catch(IOException e) {
				FLog.e(TAG, "importPhotoIntoEvent error!");
				throw e;
			}finally {
				if(db != null) {
					db.close();
				}
			}
		}

		if(p != null) {
			File file = new File(p.getModifyImagePath());
			MediaScanner scanner = new MediaScanner(ctx);
			scanner.scanFile(file.getParent(), "image/*");
		}

		return p;
	}	

	/**
	 * Moves the photo with a single database call. It returns false when either argument is null,
	 * otherwise true, or it throws.
	 */
	public boolean movePhotoIntoEvent(AlbumPhotoBean photo, AlbumEventBean event) throws IOException {
		boolean result = false;
		if((photo != null) && (event != null)) {
			AlbumDBService db = null;
			try {
				db = new AlbumDBService(ctx);
				db.open();
				db.movePhotoIntoEvent(photo, event);
				result = true;
			} catch (IOException e) {
				FLog.e(TAG, "movePhotoIntoEvent error!");
				throw e;
			}finally {
				if(db!=null) {
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * Imports into no event (event id 0) with the given temp flag and orientation. A null file
	 * returns null.
	 */
	public AlbumPhotoBean importPhoto(File photo, boolean isTmp, int oritention) throws IOException {
		AlbumPhotoBean p = null;
		if(photo != null) {
			// Import or Take One Photo
			try {
				p = importPhotoIntoEvent(photo, isTmp, null, oritention);
			}catch(IOException e) {
				FLog.e(TAG, "importPhoto error!");
			    throw e;
			}
		}
		return p;
	}	

	// getAllPhotosOfEvent
	public List<AlbumPhotoBean > getAllPhotosOfEvent(AlbumEventBean event, boolean isASC) throws IOException {
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.getAllPhotosOfEvent(event, isASC);
		}catch(IOException e){
			FLog.e(TAG, "getAllPhotosOfEvent error!");
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return event.getPhotos();
	}

	/**
	 * Same as getAllPhotosOfEvent, but for a tag's photo list.
	 */
	public List<AlbumPhotoBean > getAllPhotosOfTag(AlbumTagBean tag, boolean isASC) throws IOException {
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.getAllPhotosOfTag(tag, isASC);
		}catch(IOException e){
			FLog.e(TAG, "getAllPhotosOfTag error!");
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return tag.getPhotos();
	}

	// getPhotosForCalendar
	public List<AlbumPhotoBean > getPhotosForCalendar(Date calendarDate, AlbumDefine.AlbumCalendarDisplayType calendarDisplayType) throws ParseException, IOException {
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = getStartDate(calendarDate, calendarDisplayType);
			endDate = getEndDate(calendarDate, calendarDisplayType);
		}catch(ParseException e) {
			FLog.e(TAG, "getPhotosForCalendar error!");
			throw e;
		}
		
		AlbumDBService db = null;
		List<AlbumPhotoBean> result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result = db.getPhotosBetweenDate(startDate, endDate);
		}catch(IOException e){
			FLog.e(TAG, "getPhotosForCalendar error!");
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Returns whatever getAllPhotosHasGPS yields, with no filtering here.
	 */
	public List<AlbumPhotoBean > getAllPhotosHasGPS() throws IOException {
		AlbumDBService db = null;
		List<AlbumPhotoBean> result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result = db.getAllPhotosHasGPS();
		}catch(IOException e){
			FLog.e(TAG, "getAllPhotosHasGPS error!");
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}	

	/**
	 * Returns the photos the database marks as temporary; importing with no event and isTmp true
	 * produces these.
	 */
	public List<AlbumPhotoBean > getAllTempPhotos() throws IOException {
		AlbumDBService db = null;
		List<AlbumPhotoBean> result = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			result = db.getAllTempPhotos();
		}catch(IOException e){
			FLog.e(TAG, "getAllTempPhotos error!");
			throw e;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return result;
	}	

	/**
	 * A null photo returns false. Otherwise it follows the same order as the per-photo loop in
	 * deleteEventAndMovePhotoIntoOtherEvent: tag links, upload records, the row, then the four
	 * image files, before commit.
	 */
	public boolean deletePhoto(AlbumPhotoBean p) throws IOException {
		boolean ret = false;
		if(p== null) {
			return ret;
		}

		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.beginTransaction();
			// 1.delete tags relation of the photo
			db.deleteTagsOfPhoto(p);
			// 2.delete the upload relation
			db.deleteUploadRecordOfPhoto(p);
			// 3.delete the photo
			db.deletePhoto(p);
			// 3.delete the file
			PubFileService.deleteItem(p.getModifyImagePath());
			PubFileService.deleteItem(p.getIconImagePath());
			PubFileService.deleteItem(p.getPreviewImagePath());
			PubFileService.deleteItem(p.getModifyPNGImagePath());
			db.commit();
			ret = true;
		}catch(IOException e) {
			if(db != null) {
				db.rollback();
			}
			FLog.e(TAG, "deletePhoto error!");
			throw e;
		}finally{
			if(db != null) {
				db.close();
			}
		}
		return ret;
	}

    /**
     * Any null criterion is left out of both the search and the recorded condition. For example, a
     * tag alone with no event or dates records only the tag id.
     */
    public List<AlbumPhotoBean > conditionSearchPhotos(AlbumEventBean e, AlbumTagBean t, Date start, Date end) throws IOException {
		AlbumDBService db = null;
		List<AlbumPhotoBean> photos = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			photos = db.conditionSearchPhotos(e, t, start, end);
			// insert search condition
			AlbumConditionBean ac = new AlbumConditionBean();
			if(e != null) {
				ac.setAcEId(e.geteId());
			}
			if(t != null) {
				ac.setAcTId(t.gettId());
			}
			if(start != null) {
				// Dates are stored as text through DateSupport.toFormattedDateTime rather than as
				// Date objects.
				ac.setAcStartDate(DateSupport.toFormattedDateTime(start));
			}
			if(end != null) {
				ac.setAcEndDate(DateSupport.toFormattedDateTime(end));
			}
			db.insertAlbumConditionCustomUnsaved(ac);
		}catch(IOException ex){
			FLog.e(TAG, "conditionSearchPhotos error!");
			throw ex;
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return photos;
	}

// UPDATE
	public void updatePhoto(AlbumPhotoBean p) throws IOException {
		AlbumDBService db = null;
		try {
			db = new AlbumDBService(ctx);
			db.open();
			db.updatePhoto(p);
		}catch(IOException e) {
			FLog.e(TAG, "updatePhoto error!");
			throw e;
		}finally{
			if(db != null) {
				db.close();
			}
		}
	}
}
