/*
 * Stores and reads the photo album's events, tags, photos, album-condition rows, photo–tag links
 * and upload records in a local database, through a shared instance from getInstance.
 * getDBFilePath resolves the database file and first copies a bundled asset database there when
 * the file is absent. Each public method follows one path: normalize or stamp fields on the given
 * bean, build SQL with '?' placeholders and string arguments, call open, then execNonSQL or
 * rawQuery from DBSupport, and log and rethrow any IOException. Reads copy cursor columns onto new
 * beans by fixed index, so they depend on the exact column order of each table.
 */
package com.raldefen.android.photoalbum.service.album;

import android.content.Context;
import android.database.Cursor;

import com.raldefen.android.common.database.DBSupport;
import com.raldefen.android.common.log.FLog;
import com.raldefen.android.common.support.DateSupport;
import com.raldefen.android.common.support.FileSupport;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.common.define.AlbumSQLConst;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumConditionBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;
import com.raldefen.android.photoalbum.service.pub.PubFileService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DBSupport supplies open, execNonSQL, rawQuery and the ctx field used here. This subclass adds
 * only the file location and the table-specific SQL and bean mapping.
 */
public class AlbumDBService extends DBSupport {
	/**
	 * Log tag passed to every FLog.e call in the catch blocks below.
	 */
	private static final String TAG = "FotolrAlbum-AlbumDBService";
	/**
	 * Shared instance, created lazily inside getInstance while holding locker. It stays null until
	 * the first successful call.
	 */
	private static AlbumDBService instance = null;
	/**
	 * Lock object that serializes creation of the shared instance and the context swap in
	 * getInstance.
	 */
	private static Object locker = new Object();

	/**
	 * Builds the instance on the first call. On every call it sets the instance's context to the
	 * caller's, so later path resolution and asset copying use the most recent context. Because
	 * both steps run under the lock, two threads cannot each construct an instance. If the
	 * constructor throws IOException, instance stays null and the next call tries again.
	 */
	public static AlbumDBService getInstance(Context ctx) throws IOException {
		synchronized (locker) {
			if (instance == null) {
				instance = new AlbumDBService(ctx);
			}	
			instance.ctx = ctx;
		}
		return instance;
	}
	
	/**
	 * The constructor is public, so code can also create separate instances that do not share the
	 * singleton or its context updates.
	 */
	public AlbumDBService(Context _ctx) throws IOException {
		super(_ctx);
	}

	@Override
	public String getDBFilePath() throws IOException {
		// The path is the app folder name and the database file path joined by '/'. The same
		// string is checked, used as the copy target and returned.
		String databasePath = AppDefineConst.SDCARD_APP_FOLDER_NAME + "/" + AppDefineConst.SDCARD_DATABASE_FILEPATH;
		// On the first run the file does not exist yet, so the bundled asset database is copied to
		// the path. Later runs keep the existing file and its data. An IOException from the copy
		// reaches whoever is opening the database.
		if (!PubFileService.isItemExisted(databasePath)) {  
        	PubFileService pubFileService = new PubFileService(ctx);
			pubFileService.copyAssetFileToPath(AppDefineConst.ASSETS_DATABASE_FILEPATH,
					databasePath);
        }
		return databasePath;
	}
	
	/**
	 * Converts booleans to the text '1' or '0' because every bind array here is String[]. The
	 * parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing.
	 */
	private String convertBoolToString(Boolean value) {
		return value?"1":"0"; 
	}
	
	/**
	 * Reads stored flags back: 0 is false and any other integer is true, so a stored 2 also reads
	 * as true.
	 */
	private boolean convertIntToBoolean(int value) {
		return (value == 0)?false:true; 
	}
	
	/**
	 * Maps false to 0 and true to 1. getAllPhotosOfTag uses the result as an array index for sort
	 * direction.
	 */
	private int convertBooleanToInt(boolean value) {
		return (value == false)?0:1; 
	}
	
	/**
	 * Opens the database before running a statement that returns no rows. The catch only rethrows,
	 * so callers see the same IOException they would get from calling open and execNonSQL inline.
	 */
	private void execNonSQLWithOpenDB(String sql, Object[] bindArgs) throws IOException {
		try {
			this.open();
			this.execNonSQL(sql, bindArgs);
		} catch (IOException ex) {
			throw ex;
		}
	}

	/**
	 * Opens the database and returns the cursor from rawQuery as is. The caller owns the cursor
	 * and must close it.
	 */
	private Cursor rawQueryWithOpenDB(String sql, String[] selectionArgs) throws IOException {
		Cursor cursor = null;  
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);
		} catch (IOException ex) {
			throw ex;
		}
		return cursor;
	}
	
	/**
	 * insert event to DB
	 */
	public void insertEvent(AlbumEventBean event) throws IOException {
		// A null event is ignored: nothing is inserted and no error is raised.
		if (event != null) {
			// Both timestamps are written onto the caller's bean from one formatted 'now'. The
			// bean then shows what was stored, with creation and modification dates equal.
			event.seteCreateDate(DateSupport.toFormattedDateTime(new Date()));
			event.seteModifyDate(event.geteCreateDate());
			// e_id is not in the column list, so this insert neither writes nor reads back the
			// event's id. The bean's eId stays as it was, and getMaxEventID can read the highest
			// stored id afterwards.
			String sql = "INSERT INTO onephoto_event (e_name, e_description, e_create_date, e_modify_date, " +
							"e_is_lock, e_extra_attribute_1, e_extra_attribute_2, e_extra_attribute_3, e_extra_attribute_4, e_extra_attribute_5) " +
						 "VALUES (?,?,?,?,?,?,?,?,?,?)";
			String[] bindArgs = new String[] {
				event.geteName(),
				event.geteDescription(),
				event.geteCreateDate(),
				event.geteModifyDate(),
				this.convertBoolToString(event.iseIsLock()),
				event.geteExtraAttribute1(),
				event.geteExtraAttribute2(),
				event.geteExtraAttribute3(),
				event.geteExtraAttribute4(),
				event.geteExtraAttribute5()
			};
			try {
				this.open();
				this.execNonSQL(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "insert event error!");
				throw ex;
			}
		}
	}
	
	/**
	 * insert event condition to AlbumCondition DB
	 */
	public void insertAlbumConditionEvent(AlbumEventBean event) throws IOException {
		if (event != null) {
			// The condition type is forced to Event whatever the bean held before. The dates are
			// then stamped the same way as in insertEvent.
			event.setAcType(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent);
			event.setAcCreateDate(DateSupport.toFormattedDateTime(new Date()));
			event.setAcModifyDate(event.getAcCreateDate());
			
			// Enum fields are stored as the text of their ordinal, so a view style at position 2
			// is stored as '2'. Reordering those enums would change the meaning of existing rows.
			// The ac_e_id link comes from getAcEId, not geteId, so the caller must set that value
			// before calling.
			String[] bindArgs = new String[] {
				new Integer(event.getAcType().ordinal()).toString(),
				event.getAcCreateDate(),
				event.getAcModifyDate(),
				new Integer(event.getAcViewStyle().ordinal()).toString(),
				new Integer(event.getAcSortType().ordinal()).toString(),
				event.getAcColorStyle(),
				this.convertBoolToString(event.isAcIsLock()),
				new Integer(event.getAcSortNumber()).toString(),
				new Integer(event.getAcEId()).toString(),

				event.getAcExtraAttribute1(),
				event.getAcExtraAttribute2(),
				event.getAcExtraAttribute3(),
				event.getAcExtraAttribute4(),
				event.getAcExtraAttribute5()
			};
			
			// Fourteen columns and fourteen placeholders, which must stay in the same order as the
			// bind array above. ac_start_date, ac_end_date and ac_t_id are not written by this
			// insert.
			String sql = "INSERT INTO onephoto_album_condition " +
			" (ac_type, ac_create_date, ac_modify_date, ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_e_id, ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4, ac_extra_attribute_5) " +
			" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			try {
				this.open();
				this.execNonSQL(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "insert album condition event error!");
				throw ex;
			}
		}
	}
	
	/**
	 * insert custom unsaved condition to AlbumCondition DB
	 */
	public void insertAlbumConditionCustomUnsaved(AlbumConditionBean albumCondition) throws IOException {
		// albumCondition is used without a null check, so it must not be null. Its type is forced
		// to the custom-unsaved condition type.
		albumCondition.setAcType(AlbumDefine.AlbumConditionType.AlbumConditionTypeCustomUnSaved);
		albumCondition.setAcCreateDate(DateSupport.toFormattedDateTime(new Date()));
		albumCondition.setAcModifyDate(albumCondition.getAcCreateDate());
		// Missing start and end dates become empty strings before binding, so those columns get
		// text rather than the unset Java values.
		if (albumCondition.getAcStartDate() == null) {
			albumCondition.setAcStartDate("");
		}
		if (albumCondition.getAcEndDate() == null) {
			albumCondition.setAcEndDate("");
		}
		
		// This insert writes only these eleven columns. Unlike the event and tag condition
		// inserts, it sets both ac_e_id and ac_t_id and leaves ac_sort_number and the extra
		// attributes unwritten.
		String sql = "INSERT INTO onephoto_album_condition(ac_type, ac_create_date,ac_modify_date,ac_start_date,ac_end_date," +
			"ac_view_type,ac_sort_type,ac_color_style,ac_is_lock,ac_e_id,ac_t_id) " +
			"VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		String[] bindArgs = new String[] {
				new Integer(albumCondition.getAcType().ordinal()).toString(),
				albumCondition.getAcCreateDate(),
				albumCondition.getAcModifyDate(),
				albumCondition.getAcStartDate(),
				albumCondition.getAcEndDate(),
				new Integer(albumCondition.getAcViewStyle().ordinal()).toString(),
				new Integer(albumCondition.getAcSortType().ordinal()).toString(),
				albumCondition.getAcColorStyle(),
				this.convertBoolToString(albumCondition.isAcIsLock()),
				new Integer(albumCondition.getAcEId()).toString(),
				new Integer(albumCondition.getAcTId()).toString()
		};
		try {
			this.open();
			this.execNonSQL(sql, bindArgs);
		} catch (IOException ex) {
			FLog.e(TAG, "insert album condition Custom Unsaved error!");
			throw ex;
		}
	}
	
	/**
	 * insert tag condition to AlbumCondition DB
	 */
	public void insertAlbumConditionTag(AlbumTagBean tag) throws IOException {
		if (tag != null) {
			// Forces the Tag condition type and stamps equal creation and modification dates on
			// the bean.
			tag.setAcType(AlbumDefine.AlbumConditionType.AlbumConditionTypeTag);
			tag.setAcCreateDate(DateSupport.toFormattedDateTime(new Date()));
			tag.setAcModifyDate(tag.getAcCreateDate());
			// Each null extra attribute becomes an empty string, so all five extra columns are
			// bound as text.
			if (tag.getAcExtraAttribute1() == null) {
				tag.setAcExtraAttribute1("");
			}
			if (tag.getAcExtraAttribute2() == null) {
				tag.setAcExtraAttribute2("");
			}
			if (tag.getAcExtraAttribute3() == null) {
				tag.setAcExtraAttribute3("");
			}
			if (tag.getAcExtraAttribute4() == null) {
				tag.setAcExtraAttribute4("");
			}
			if (tag.getAcExtraAttribute5() == null) {
				tag.setAcExtraAttribute5("");
			}
			
			// The tag is linked through ac_t_id from getAcTId, not gettId, so the caller must set
			// that value on the bean first.
			String sql = "INSERT INTO onephoto_album_condition " +
				" (ac_type, ac_create_date, ac_modify_date, ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_t_id, ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4, ac_extra_attribute_5) " +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			String[] bindArgs = new String[] {
				new Integer(tag.getAcType().ordinal()).toString(),
				tag.getAcCreateDate(),
				tag.getAcModifyDate(),
				new Integer(tag.getAcViewStyle().ordinal()).toString(),
				new Integer(tag.getAcSortType().ordinal()).toString(),
				tag.getAcColorStyle(),
				this.convertBoolToString(tag.isAcIsLock()),
				new Integer(tag.getAcSortNumber()).toString(),
				new Integer(tag.getAcTId()).toString(),
				tag.getAcExtraAttribute1(),
				tag.getAcExtraAttribute2(),
				tag.getAcExtraAttribute3(),
				tag.getAcExtraAttribute4(),
				tag.getAcExtraAttribute5()
			};
			try {
				// Goes through the helper that opens first; this behaves the same as the inline
				// open and execNonSQL used in the sibling inserts.
				this.execNonSQLWithOpenDB(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "insert album condition tag error!");
				throw ex;
			}
		}
	}
	
	public void insertPhoto(AlbumPhotoBean photo) throws IOException {
		// A null or empty title gets a default built from the bean's current id, padded to eight
		// digits: pID 42 gives "P00000042", and an unset id of 0 gives "P00000000".
		if (photo.getpTitle() == null || photo.getpTitle().length() < 1) {
			photo.setpTitle(String.format("P%08d", photo.getpID()));
		}
		// Creation and modification dates are set on the bean from one formatted 'now', so they
		// are equal on a new photo.
		photo.setpCreateDate(DateSupport.toFormattedDateTime(new Date()));
		photo.setpModifyDate(photo.getpCreateDate());
		// p_id is not in the column list, so the id used for the default title above is not
		// written by this insert.
		String sql = "INSERT INTO onephoto_photo (p_title, p_description, p_create_date, p_modify_date, " + 
				"p_star, p_longitude, p_latitude, p_filepath, p_is_temp, p_is_lock, p_e_id, p_c_id, " +
				"p_extra_attribute_1, p_extra_attribute_2, p_extra_attribute_3, p_extra_attribute_4, " +
				"p_extra_attribute_5) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Numbers are sent as their Java text forms, for example a longitude of 121.5 as "121.5"
		// and a star count of 3 as "3". Both booleans use the '1'/'0' form.
		String[] bindArgs = new String[] { 
				photo.getpTitle(),
				photo.getpDescription(),
				photo.getpCreateDate(),
				photo.getpModifyDate(),
				new Integer(photo.getpStar()).toString(),
				new Double(photo.getpLongitude()).toString(),
				new Double(photo.getpLatitude()).toString(),
				photo.getpFilepath(),
				this.convertBoolToString(photo.ispIsTemp()),
				this.convertBoolToString(photo.ispIsLock()),
				new Integer(photo.getpEId()).toString(),
				new Integer(photo.getpCId()).toString(),
				photo.getpExtraAttribute1(),
				photo.getpExtraAttribute2(),
				photo.getpExtraAttribute3(),
				photo.getpExtraAttribute4(),
				photo.getpExtraAttribute5()
		};
		try {
			this.open();
			this.execNonSQL(sql, bindArgs);
		} catch (IOException ex) {
			FLog.e(TAG, "insert photo error!");
			throw ex;
		}
	}

	public void insertTag(AlbumTagBean tag) throws IOException {
		// A null tag is ignored. Null name, description and extra attributes are replaced with
		// empty strings before the insert.
		if (tag != null) {
			if (tag.gettName() == null) {
				tag.settName("");
			}
			if (tag.gettDescription() == null) {
				tag.settDescription("");
			}
			// Stamps equal creation and modification dates on the bean, as the other inserts do.
			tag.settCreateDate(DateSupport.toFormattedDateTime(new Date()));
			tag.settModifyDate(tag.gettCreateDate());
			if (tag.gettExtraAttribute1() == null) {
				tag.settExtraAttribute1("");
			}
			if (tag.gettExtraAttribute2() == null) {
				tag.settExtraAttribute2("");
			}
			if (tag.gettExtraAttribute3() == null) {
				tag.settExtraAttribute3("");
			}
			if (tag.gettExtraAttribute4() == null) {
				tag.settExtraAttribute4("");
			}
			if (tag.gettExtraAttribute5() == null) {
				tag.settExtraAttribute5("");
			}
			
			// t_id is not written here, and the bean's tId is not changed. getMaxTagID can read
			// the highest stored id afterwards.
			String sql = "INSERT INTO onephoto_tag (t_name, t_description, t_create_date, t_modify_date, " +
					"t_is_lock, t_extra_attribute_1, t_extra_attribute_2, t_extra_attribute_3, t_extra_attribute_4, " +
					"t_extra_attribute_5) " +
					"VALUES(?,?,?,?,?,?,?,?,?,?)";
			String[] bindArgs = new String[] { tag.gettName(),
					tag.gettDescription(),
					tag.gettCreateDate(),
					tag.gettModifyDate(),
					this.convertBoolToString(tag.istIsLock()),
					tag.gettExtraAttribute1(),
					tag.gettExtraAttribute2(),
					tag.gettExtraAttribute3(),
					tag.gettExtraAttribute4(),
					tag.gettExtraAttribute5() };
			try {
				this.execNonSQLWithOpenDB(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "insert tag error!");
				throw ex;
			}
		}
	}
	
	public void insertTagOfPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		// Both beans are required; if either is null, nothing is inserted.
		if (tag != null && photo != null) {
			// The link row pairs gettId with getpID. This method does not check whether the pair
			// already exists; hasTagOfPhoto answers that.
			String sql = "INSERT INTO onephoto_tags_of_photo (tp_t_id, tp_p_id) " +
					"VALUES(?,?)";
			String[] bindArgs = new String[] { 
					new Integer(tag.gettId()).toString(),
					new Integer(photo.getpID()).toString()
			};
			try {
				this.execNonSQLWithOpenDB(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "insert tag of photo error!");
				throw ex;
			}
		}
	}
	
	/**
	 * The event is used without a null check, so it must not be null. Only the onephoto_event row
	 * is removed. The condition row and the event's photos are handled by separate calls such as
	 * deleteAlbumConditionEvent and movePhotosFromEventToEvent.
	 */
	public void deleteEvent(AlbumEventBean event) throws IOException{
		String sql = "DELETE FROM onephoto_event " + 
				" WHERE e_id = ?";
		String[] selectionArgs = new String[] { new Integer(event.geteId())
				.toString() };
		try {
			this.open();
			this.execNonSQL(sql, selectionArgs);
		} catch (IOException ex) {
			FLog.e(TAG, "delete event error!");
			throw ex;
		}
	}
	
	/**
	 * Matches both the type and the event id, because custom-unsaved rows from
	 * insertAlbumConditionCustomUnsaved also carry ac_e_id. Without the type filter those rows
	 * would be deleted too. The event must not be null.
	 */
	public void deleteAlbumConditionEvent(AlbumEventBean event) throws IOException{
		String sql = "DELETE FROM onephoto_album_condition " + 
				" WHERE ac_type = ? AND ac_e_id = ?";
		String[] selectionArgs = new String[] { 
				new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString(),
				new Integer(event.geteId()).toString() 
			};
		try {
			this.open();
			this.execNonSQL(sql, selectionArgs);
		} catch (IOException ex) {
			FLog.e(TAG, "delete album condition event error!");
			throw ex;
		}
	}
	
	/**
	 * Uses the same two-part filter for tag conditions, since custom-unsaved rows also store
	 * ac_t_id. Only the Tag-type row for this tag id is removed.
	 */
	public void deleteAlbumConditionTag(AlbumTagBean tag) throws IOException{
		if (tag != null) {
			String sql = "DELETE FROM onephoto_album_condition " + 
				" WHERE ac_type = ? AND ac_t_id = ?";
			String[] selectionArgs = new String[] { 
				new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString(),
				new Integer(tag.gettId()).toString() 
			};
			try {
				this.open();
				this.execNonSQLWithOpenDB(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete album condition tag error!");
				throw ex;
			}
		}
	}
	
	/**
	 * Removes only the onephoto_photo row. The photo's tag links and upload records are cleared by
	 * deleteTagsOfPhoto and deleteUploadRecordOfPhoto.
	 */
	public void deletePhoto(AlbumPhotoBean photo) throws IOException{
		if (photo != null) {
			String sql = "DELETE FROM onephoto_photo " + 
					" WHERE p_id = ?";
			String[] selectionArgs = new String[] { 
					new Integer(photo.getpID()).toString()
					};
			try {
				this.open();
				this.execNonSQL(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete Photo error!");
				throw ex;
			}
		}
	}

	/**
	 * Removes only the tag row. Its photo links and its condition row are cleared by
	 * deleteTagOfPhotos and deleteAlbumConditionTag.
	 */
	public void deleteTag(AlbumTagBean tag) throws IOException{
		if (tag != null) {
			String sql = "DELETE FROM onephoto_tag " + 
					" WHERE t_id = ?";
			String[] selectionArgs = new String[] { 
					new Integer(tag.gettId()).toString()
					};
			try {
				this.execNonSQLWithOpenDB(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete tag error!");
				throw ex;
			}
		}
	}

	/**
	 * Removes every tag link of this photo, whatever the tag. The tags themselves stay.
	 */
	public void deleteTagsOfPhoto(AlbumPhotoBean photo) throws IOException{
		if (photo != null) {
			String sql = "DELETE FROM onephoto_tags_of_photo " + 
					" WHERE tp_p_id = ?";
			String[] selectionArgs = new String[] { 
					new Integer(photo.getpID()).toString()
					};
			try {
				this.open();
				this.execNonSQL(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete tags of Photo error!");
				throw ex;
			}
		}
	}

	/**
	 * Removes the single link for this tag and photo pair. Other tags on the photo and other
	 * photos with the tag are kept.
	 */
	public void deleteTagOnPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException{
		if (tag != null && photo != null) {
			String sql = "DELETE FROM onephoto_tags_of_photo " + 
					" WHERE tp_t_id = ? AND tp_p_id = ?";
			String[] selectionArgs = new String[] { 
					new Integer(tag.gettId()).toString(),
					new Integer(photo.getpID()).toString()
					};
			try {
				this.execNonSQLWithOpenDB(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete tag on Photo error!");
				throw ex;
			}
		}
	}
	
	/**
	 * Removes this tag's links from all photos; the tag row itself stays.
	 */
	public void deleteTagOfPhotos(AlbumTagBean tag) throws IOException{
		if (tag != null) {
			String sql = "DELETE FROM onephoto_tags_of_photo " + 
					" WHERE tp_t_id = ?";
			String[] selectionArgs = new String[] { 
					new Integer(tag.gettId()).toString()
					};
			try {
				this.execNonSQLWithOpenDB(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete tag on Photo error!");
				throw ex;
			}
		}
	}
	
	/**
	 * Removes every upload-record row whose ur_p_id matches the photo's id.
	 */
	public void deleteUploadRecordOfPhoto(AlbumPhotoBean photo) throws IOException{
		if (photo != null) {
			String sql = "DELETE FROM onephoto_upload_record " + 
					" WHERE ur_p_id = ?";
			String[] selectionArgs = new String[] { 
					new Integer(photo.getpID()).toString()
					};
			try {
				this.open();
				this.execNonSQL(sql, selectionArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "delete tags of Photo error!");
				throw ex;
			}
		}
	}

	public void updateEvent(AlbumEventBean event) throws IOException {
		// A null event is ignored. Null name, description and extra attributes are replaced with
		// empty strings before the update.
		if (event != null) {
			if (event.geteName() == null) {
				event.seteName("");
			}
			if (event.geteDescription() == null) {
				event.seteDescription("");
			}
			if (event.geteExtraAttribute1() == null) {
				event.seteExtraAttribute1("");
			}
			if (event.geteExtraAttribute2() == null) {
				event.seteExtraAttribute2("");
			}
			if (event.geteExtraAttribute3() == null) {
				event.seteExtraAttribute3("");
			}
			if (event.geteExtraAttribute4() == null) {
				event.seteExtraAttribute4("");
			}
			if (event.geteExtraAttribute5() == null) {
				event.seteExtraAttribute5("");
			}
			// Only the modification date is refreshed. e_create_date is not in the SET list, so
			// the original creation time is kept.
			event.seteModifyDate(DateSupport.toFormattedDateTime(new Date()));
			
			// Overwrites every listed column from the bean, matched by e_id, so the bean should be
			// fully loaded (for example from getEventById) before editing.
			String sql = "UPDATE onephoto_event SET e_name = ?, e_description = ?, e_modify_date = ?, e_is_lock = ?, " +
					"e_extra_attribute_1 = ?, e_extra_attribute_2 = ?, e_extra_attribute_3 = ?, " +
					"e_extra_attribute_4 = ?, e_extra_attribute_5 = ? WHERE e_id = ?";
			String[] bindArgs = new String[] {
					event.geteName(),
					event.geteDescription(),
					event.geteModifyDate(),
					this.convertBoolToString(event.iseIsLock()),
					event.geteExtraAttribute1(),
					event.geteExtraAttribute2(),
					event.geteExtraAttribute3(),
					event.geteExtraAttribute4(),
					event.geteExtraAttribute5(),
					new Integer(event.geteId()).toString()
			};
			try {
				this.open();
				this.execNonSQL(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "update event error!");
				throw ex;
			}
		}
	}
	
	public void updateAlbumCondition(AlbumConditionBean albumCondition) throws IOException {
		// There is no null check, so albumCondition must not be null. The new modification time is
		// written to the bean as well as to the row.
		albumCondition.setAcModifyDate(DateSupport.toFormattedDateTime(new Date()));
		
		// Writes every editable column by ac_id, so any field left unset on the bean overwrites
		// the stored value. ac_type and ac_create_date are not in the SET list and keep their
		// inserted values.
		String sql = "UPDATE onephoto_album_condition SET ac_modify_date = ?, ac_start_date = ?, ac_end_date=?, " +
				" ac_longitude = ?, ac_latitude = ?, ac_llength = ?, ac_name = ?, ac_description = ?," +
				" ac_icon_id = ?, ac_view_type = ?, ac_sort_type=?, ac_color_style = ?, ac_is_lock = ?," +
				" ac_sort_number = ?, ac_e_id=?, ac_c_id=?, ac_t_id=?, ac_us_id=?," +
				"ac_extra_attribute_1=?, ac_extra_attribute_2=?, ac_extra_attribute_3=?, ac_extra_attribute_4=?, " +
				"ac_extra_attribute_5=? WHERE ac_id = ?";
		
		// Bind order must match the SET clause exactly, with ac_id last for the WHERE. Enum fields
		// again go in as ordinal text.
		String[] bindArgs = new String[] {
			albumCondition.getAcModifyDate(),
			albumCondition.getAcStartDate(),
			albumCondition.getAcEndDate(),
			new Double(albumCondition.getAcLongitude()).toString(),
			new Double(albumCondition.getAcLatitude()).toString(),
			new Integer(albumCondition.getAcLlength()).toString(),
			albumCondition.getAcName(),
			albumCondition.getAcDescription(),
			new Integer(albumCondition.getAcIconId()).toString(),
			new Integer(albumCondition.getAcViewStyle().ordinal()).toString(),
			new Integer(albumCondition.getAcSortType().ordinal()).toString(),
			albumCondition.getAcColorStyle(),
			this.convertBoolToString(albumCondition.isAcIsLock()),
			new Integer(albumCondition.getAcSortNumber()).toString(),
			new Integer(albumCondition.getAcEId()).toString(),
			new Integer(albumCondition.getAcCId()).toString(),
			new Integer(albumCondition.getAcTId()).toString(),
			new Integer(albumCondition.getAcUsId()).toString(),
			albumCondition.getAcExtraAttribute1(),
			albumCondition.getAcExtraAttribute2(),
			albumCondition.getAcExtraAttribute3(),
			albumCondition.getAcExtraAttribute4(),
			albumCondition.getAcExtraAttribute5(),
			new Integer(albumCondition.getAcId()).toString()
		};
		try {
			this.open();
			this.execNonSQL(sql, bindArgs);
		} catch (IOException ex) {
			FLog.e(TAG, "updateAlbumCondition error!");
			throw ex;
		}
	}
	
	public void movePhotosFromEventToEvent(AlbumEventBean eventFrom, AlbumEventBean eventTo) throws IOException {
		if (eventFrom != null && eventTo != null) {
			// Reassigns every photo row of one event in one statement, temp photos included.
			// Moving from event 3 to event 7 sets p_e_id to 7 on all rows that had 3. Nothing
			// happens if either bean is null.
			String sql = "UPDATE onephoto_photo SET p_e_id = ? WHERE p_e_id = ?";
			String[] bindArgs = new String[] {
					new Integer(eventTo.geteId()).toString(),
					new Integer(eventFrom.geteId()).toString()
			};
			try {
				this.open();
				this.execNonSQL(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "movePhotosFromEventToEvent error!");
				throw ex;
			}
		}
	}
	
	public void movePhotoIntoEvent(AlbumPhotoBean photo, AlbumEventBean toEvent) throws IOException {
		if (photo != null && toEvent != null) {
			// The bean's temp flag is cleared to match the row, where the literal "0" is the
			// stored form of false. The bean's own event id is not changed by this method.
			photo.setpIsTemp(false);
			
			String sql = "UPDATE onephoto_photo SET p_e_id = ?, p_is_temp = ? WHERE p_id = ?";
			String[] bindArgs = new String[] {
					new Integer(toEvent.geteId()).toString(),
					"0",
					new Integer(photo.getpID()).toString()
			};
			try {
				this.open();
				this.execNonSQL(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "movePhotoIntoEvent error!");
				throw ex;
			}
		}
	}

	public void updatePhoto(AlbumPhotoBean photo) throws IOException {
		if (photo != null) {
			// Stamps a new modification date. p_create_date is not in the SET list, so the photo's
			// creation time is kept.
			photo.setpModifyDate(DateSupport.toFormattedDateTime(new Date()));
			// Writes every listed column from the bean, matched by p_id, so unset bean fields
			// overwrite stored values.
			String sql = "update onephoto_photo set p_title=?, p_description=?, p_modify_date=?, p_star=?, " +
					"p_longitude=?, p_latitude=?, p_filepath=?, p_is_temp=?, p_is_lock=?, p_e_id=?, p_c_id=?, " +
					"p_extra_attribute_1=?, p_extra_attribute_2=?, p_extra_attribute_3=?, p_extra_attribute_4=?, " +
					"p_extra_attribute_5=? where p_id = ?";
			String[] bindArgs = new String[] { 
					photo.getpTitle(),
					photo.getpDescription(),
					photo.getpModifyDate(),
					new Integer(photo.getpStar()).toString(),
					new Double(photo.getpLongitude()).toString(),
					new Double(photo.getpLatitude()).toString(),
					photo.getpFilepath(),
					this.convertBoolToString(photo.ispIsTemp()),
					this.convertBoolToString(photo.ispIsLock()),
					new Integer(photo.getpEId()).toString(),
					new Integer(photo.getpCId()).toString(),
					photo.getpExtraAttribute1(),
					photo.getpExtraAttribute2(),
					photo.getpExtraAttribute3(),
					photo.getpExtraAttribute4(),
					photo.getpExtraAttribute5(),
					new Integer(photo.getpID()).toString()
			};
			try {
				this.open();
				this.execNonSQL(sql, bindArgs);
			} catch (IOException ex) {
				FLog.e(TAG, "updatePhoto error!");
				throw ex;
			}
		}
	}
	
	/**
	 * MAX always returns exactly one row, so getCount is 1 even for an empty table. The value
	 * returned in that case is whatever getInt gives for a NULL column.
	 */
	public int getMaxEventID() throws IOException {
		Cursor cursor = null;
		int iMax = 0;
		String sql = "SELECT MAX(e_id) FROM onephoto_event";

		try {
			this.open();
			cursor = this.rawQuery(sql, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				iMax = cursor.getInt(0);
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getMaxEventID error!");
			throw ex;
		}
		return iMax;
	}
	
	/**
	 * Returns the highest ac_sort_number among Event-type condition rows only. Tag rows are
	 * counted separately by getMaxAlbumConditionTagSortNumber.
	 */
	public int getMaxAlbumConditionEventSortNumber() throws IOException {
		Cursor cursor = null;
		int iMax = 0;
		
		String sql = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
		String[] selectionArgs = new String[] {
				new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString()
			};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				iMax = cursor.getInt(0);
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getMaxAlbumConditionEventSortNumber error!");
			throw ex;
		}
		return iMax;
	}
	
	/**
	 * Same query as the event version, filtered to Tag-type condition rows.
	 */
	public int getMaxAlbumConditionTagSortNumber() throws IOException {
		Cursor cursor = null;
		int iMax = 0;
		
		String sql = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
		String[] selectionArgs = new String[] {
				new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString()
			};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				iMax = cursor.getInt(0);
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getMaxAlbumConditionTagSortNumber error!");
			throw ex;
		}
		return iMax;
	}

	/**
	 * Returns null, not an empty list, when there are no event conditions, so callers must check
	 * for null.
	 */
	public List<AlbumEventBean> getAllEvents() throws IOException{
		Cursor cursor = null;
		List<AlbumEventBean> listReturn = null;
		
		// Joins each Event-type condition row to its event and orders the result by
		// ac_sort_number. With SELECT *, the condition table's columns come first and the event's
		// columns follow.
		String sql = "SELECT * FROM onephoto_album_condition as a, "
			+ " onephoto_event as b WHERE a.ac_e_id = b.e_id AND a.ac_type = ? ORDER BY a.ac_sort_number";

		String[] selectionArgs = new String[] {
			new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString()	
		};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				AlbumEventBean event = null;
				listReturn = new ArrayList<AlbumEventBean>();
				do {
					event = new AlbumEventBean();
					// The index mapping assumes onephoto_album_condition has 26 columns, so the
					// event columns start at 26. Adding or reordering columns in either table
					// shifts every index below.
					event.setAcId(cursor.getInt(0));
					// Stored ordinals index straight into the enum values. A stored number outside
					// the enum's range throws ArrayIndexOutOfBoundsException.
					event.setAcType(AlbumDefine.AlbumConditionType.values()[cursor.getInt(1)]);
					event.setAcIconId(cursor.getInt(11));
					event.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[cursor.getInt(12)]);
					event.setAcSortType(AlbumDefine.AlbumSortType.values()[cursor.getInt(13)]);
					event.setAcColorStyle(cursor.getString(14));
					event.setAcSortNumber(cursor.getInt(16));
					
					// The event columns run from e_id at 26 to the fifth extra attribute at 36, in
					// the same order as the event insert.
					event.seteId(cursor.getInt(26));
					event.seteName(cursor.getString(27));
					event.seteDescription(cursor.getString(28));
					event.seteCreateDate(cursor.getString(29));
					event.seteModifyDate(cursor.getString(30));
					event.seteIsLock(convertIntToBoolean(cursor.getInt(31)));
					event.seteExtraAttribute1(cursor.getString(32));
					event.seteExtraAttribute2(cursor.getString(33));
					event.seteExtraAttribute3(cursor.getString(34));
					event.seteExtraAttribute4(cursor.getString(35));
					event.seteExtraAttribute5(cursor.getString(36));
					
					listReturn.add(event);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getAllEvents error!");
			throw ex;
		}
		return listReturn;
	}
	
	/**
	 * Uses the same join and column mapping as getAllEvents, but reads only the first matching
	 * row. It returns null when no Event-type condition exists for that id.
	 */
	public AlbumEventBean getEventById(int eventID) throws IOException{
		Cursor cursor = null;
		AlbumEventBean event = null;
		
		String sql = "SELECT * FROM onephoto_album_condition as a, "
			+ " onephoto_event as b WHERE a.ac_e_id = b.e_id AND b.e_id = ? AND a.ac_type = ?";

		String[] selectionArgs = new String[] { new Integer(eventID).toString(),
			new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString()	
		};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				event = new AlbumEventBean();
				event.setAcId(cursor.getInt(0));
				event.setAcType(AlbumDefine.AlbumConditionType.values()[cursor.getInt(1)]);
				event.setAcIconId(cursor.getInt(11));
				event.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[cursor.getInt(12)]);
				event.setAcSortType(AlbumDefine.AlbumSortType.values()[cursor.getInt(13)]);
				event.setAcColorStyle(cursor.getString(14));
				event.setAcSortNumber(cursor.getInt(16));
				
				event.seteId(cursor.getInt(26));
				event.seteName(cursor.getString(27));
				event.seteDescription(cursor.getString(28));
				event.seteCreateDate(cursor.getString(29));
				event.seteModifyDate(cursor.getString(30));
				event.seteIsLock(convertIntToBoolean(cursor.getInt(31)));
				event.seteExtraAttribute1(cursor.getString(32));
				event.seteExtraAttribute2(cursor.getString(33));
				event.seteExtraAttribute3(cursor.getString(34));
				event.seteExtraAttribute4(cursor.getString(35));
				event.seteExtraAttribute5(cursor.getString(36));
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getEventById error!");
			throw ex;
		}
		return event;
	}
	
	/**
	 * Looks the event up by exact name. If several events share the name, the query has no ORDER
	 * BY, so which row comes first is not fixed; only that first row is returned.
	 */
	public AlbumEventBean getEventByName(String eventName) throws IOException{
		Cursor cursor = null;
		AlbumEventBean event = null;
		
		String sql = "SELECT * FROM onephoto_album_condition as a, "
			+ " onephoto_event as b WHERE a.ac_e_id = b.e_id AND b.e_name = ? AND a.ac_type = ?";

		String[] selectionArgs = new String[] { eventName,
			new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString()	
		};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				event = new AlbumEventBean();
				event.setAcId(cursor.getInt(0));
				event.setAcType(AlbumDefine.AlbumConditionType.values()[cursor.getInt(1)]);
				event.setAcIconId(cursor.getInt(11));
				event.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[cursor.getInt(12)]);
				event.setAcSortType(AlbumDefine.AlbumSortType.values()[cursor.getInt(13)]);
				event.setAcColorStyle(cursor.getString(14));
				event.setAcSortNumber(cursor.getInt(16));
				
				event.seteId(cursor.getInt(26));
				event.seteName(cursor.getString(27));
				event.seteDescription(cursor.getString(28));
				event.seteCreateDate(cursor.getString(29));
				event.seteModifyDate(cursor.getString(30));
				event.seteIsLock(convertIntToBoolean(cursor.getInt(31)));
				event.seteExtraAttribute1(cursor.getString(32));
				event.seteExtraAttribute2(cursor.getString(33));
				event.seteExtraAttribute3(cursor.getString(34));
				event.seteExtraAttribute4(cursor.getString(35));
				event.seteExtraAttribute5(cursor.getString(36));
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getEventByName error!");
			throw ex;
		}
		return event;
	}
	
	/**
	 * Returns null for a null bean. Otherwise the non-temp photos of the event are added to the
	 * bean itself, and its own photo list is returned.
	 */
	public List<AlbumPhotoBean> getAllPhotosOfEvent(AlbumEventBean eventBean, boolean isASC) throws IOException{
		Cursor cursor = null;
		if (eventBean != null) {
			// ORDER BY is built with String.format because '?' placeholders can bind only values,
			// not column names or directions. Both parts come from AlbumSQLConst arrays: the
			// column is chosen by the bean's sort-type ordinal, and the direction by index 0 when
			// isASC is true and 1 otherwise.
			String sql = String.format("SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_e_id = ? ORDER BY %s %s", 
					AlbumSQLConst.AlbumSortTypeDBAttributes[eventBean.getAcSortType().ordinal()],
					AlbumSQLConst.AlbumSortTypeAD[isASC==true?0:1]);
			String[] selectionArgs = new String[] { new Integer(eventBean
					.geteId()).toString() };

			try {
				this.open();
				cursor = this.rawQuery(sql, selectionArgs);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						AlbumPhotoBean photo = new AlbumPhotoBean();
						// Column indexes 0 to 17 follow the onephoto_photo column order, from p_id
						// to the fifth extra attribute.
						photo.setpID(cursor.getInt(0));
						photo.setpTitle(cursor.getString(1));
						photo.setpDescription(cursor.getString(2));
						photo.setpCreateDate(cursor.getString(3));
						photo.setpModifyDate(cursor.getString(4));
						photo.setpStar(cursor.getInt(5));
						photo.setpLongitude(cursor.getDouble(6));
						photo.setpLatitude(cursor.getDouble(7));
						photo.setpFilepath(cursor.getString(8));
						photo.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
						photo.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
						photo.setpEId(cursor.getInt(11));
						photo.setpCId(cursor.getInt(12));
						photo.setpExtraAttribute1(cursor.getString(13));
						photo.setpExtraAttribute2(cursor.getString(14));
						photo.setpExtraAttribute3(cursor.getString(15));
						photo.setpExtraAttribute4(cursor.getString(16));
						photo.setpExtraAttribute5(cursor.getString(17));
						
						// skip photos whose image file is missing
						if (!FileSupport.isItemExisted(photo.getModifyImagePath())) {
							// Inside a do-while, continue jumps to the moveToNext condition, so
							// the cursor still moves past the skipped row.
							continue;
						}
						
						// Photos are added through the bean's addPhoto, so the returned list is
						// the bean's own and not a fresh one.
						eventBean.addPhoto(photo);
					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (IOException ex) {
				FLog.e(TAG, "getAllPhotosOfEvent error!");
				throw ex;
			}
		}
		return (eventBean != null) ? eventBean.getPhotos() : null;
	}
	
	/**
	 * Returns null for a null tag. Otherwise the non-temp photos linked to the tag are added to
	 * the bean, and its photo list is returned.
	 */
	public List<AlbumPhotoBean> getAllPhotosOfTag(AlbumTagBean tagBean, boolean isASC) throws IOException{
		Cursor cursor = null;
		if (tagBean != null) {
			// Photo columns come first in the join, so indexes 0 to 17 still map to photo fields;
			// the link-table columns after them are ignored.
			String sql = String.format("SELECT * FROM onephoto_photo as a, " +
					"onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id AND a.p_is_temp = 0 AND tp_t_id = ? " +
					"ORDER BY %s %s", 
					AlbumSQLConst.AlbumSortTypeDBAttributes[tagBean.getAcSortType().ordinal()],
					AlbumSQLConst.AlbumSortTypeAD[convertBooleanToInt(!isASC)]);
			
			String[] selectionArgs = new String[] { 
					new Integer(tagBean.gettId()).toString() 
			};

			try {
				this.open();
				cursor = this.rawQuery(sql, selectionArgs);
				
				// Unlike getAllPhotosOfEvent, this loop adds every row without checking that the
				// image file exists.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						AlbumPhotoBean photo = new AlbumPhotoBean();
						photo.setpID(cursor.getInt(0));
						photo.setpTitle(cursor.getString(1));
						photo.setpDescription(cursor.getString(2));
						photo.setpCreateDate(cursor.getString(3));
						photo.setpModifyDate(cursor.getString(4));
						photo.setpStar(cursor.getInt(5));
						photo.setpLongitude(cursor.getDouble(6));
						photo.setpLatitude(cursor.getDouble(7));
						photo.setpFilepath(cursor.getString(8));
						photo.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
						photo.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
						photo.setpEId(cursor.getInt(11));
						photo.setpCId(cursor.getInt(12));
						photo.setpExtraAttribute1(cursor.getString(13));
						photo.setpExtraAttribute2(cursor.getString(14));
						photo.setpExtraAttribute3(cursor.getString(15));
						photo.setpExtraAttribute4(cursor.getString(16));
						photo.setpExtraAttribute5(cursor.getString(17));
						tagBean.addPhoto(photo);
					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (IOException ex) {
				FLog.e(TAG, "getAllPhotosOfTag error!");
				throw ex;
			}
		}
		return (tagBean != null) ? tagBean.getPhotos() : null;
	}
	
	/**
	 * Returns the highest stored photo id, following the same one-row MAX rule as getMaxEventID.
	 */
	public int getMaxPhotoID() throws IOException {
		Cursor cursor = null;
		int iMax = 0;
		String sql = "SELECT MAX(p_id) FROM onephoto_photo";

		try {
			this.open();
			cursor = this.rawQuery(sql, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				iMax = cursor.getInt(0);
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getMaxPhotoID error!");
			throw ex;
		}
		return iMax;
	}

	/**
	 * Selects non-temp photos whose creation text lies in the half-open range from start
	 * (included) to end (excluded). The comparison is on the stored text, so it follows time order
	 * only as far as the formatted dates sort that way. Returns null when nothing matches.
	 */
	public List<AlbumPhotoBean> getPhotosBetweenDate(Date startDate, Date endDate) throws IOException{
		List<AlbumPhotoBean> listPhotoReturn = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_create_date >= ? AND p_create_date < ?";

		String[] selectionArgs = new String[] {
				DateSupport.toFormattedDateTime(startDate),
				DateSupport.toFormattedDateTime(endDate)
		};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				AlbumPhotoBean photoBean = null;
				listPhotoReturn = new ArrayList<AlbumPhotoBean>();
				do {
					photoBean = new AlbumPhotoBean();
					photoBean.setpID(cursor
							.getInt(0));
					photoBean.setpTitle(cursor
							.getString(1));
					photoBean
							.setpDescription(cursor
									.getString(2));
					photoBean
							.setpCreateDate(cursor
									.getString(3));
					photoBean
							.setpModifyDate(cursor
									.getString(4));
					photoBean.setpStar(cursor
							.getInt(5));
					photoBean.setpLongitude(cursor
							.getDouble(6));
					photoBean.setpLatitude(cursor
							.getDouble(7));
					photoBean
							.setpFilepath(cursor
									.getString(8));
					photoBean
							.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photoBean
							.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photoBean
							.setpEId(cursor.getInt(11));
					photoBean
							.setpCId(cursor.getInt(12));
					photoBean
							.setpExtraAttribute1(cursor
									.getString(13));
					photoBean
							.setpExtraAttribute2(cursor
									.getString(14));
					photoBean
							.setpExtraAttribute3(cursor
									.getString(15));
					photoBean
							.setpExtraAttribute4(cursor
									.getString(16));
					photoBean
							.setpExtraAttribute5(cursor
									.getString(17));
					listPhotoReturn.add(photoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getPhotosBetweenDate error!");
			throw ex;
		}
		return listPhotoReturn;
	}
	
	/**
	 * Returns non-temp photos whose coordinates are neither the invalid sentinel values nor empty
	 * text, or null when none match.
	 */
	public List<AlbumPhotoBean> getAllPhotosHasGPS() throws IOException{
		List<AlbumPhotoBean> listPhotoReturn = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 " +
				"AND p_latitude <> ? AND p_latitude <> '' " +
				"AND p_longitude <> ? AND p_longitude <> ''";
		// The sentinels are bound as Double.toString text, so the exclusion depends on the stored
		// values matching those strings.
		String[] selectionArgs = new String[] {
			new Double(AlbumDefine.LocationCoordinate2DInValidLatitude).toString(),
			new Double(AlbumDefine.LocationCoordinate2DInValidLongitude).toString()	
		};

		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				AlbumPhotoBean photoBean = null;
				listPhotoReturn = new ArrayList<AlbumPhotoBean>();
				do {
					photoBean = new AlbumPhotoBean();
					photoBean.setpID(cursor
							.getInt(0));
					photoBean.setpTitle(cursor
							.getString(1));
					photoBean
							.setpDescription(cursor
									.getString(2));
					photoBean
							.setpCreateDate(cursor
									.getString(3));
					photoBean
							.setpModifyDate(cursor
									.getString(4));
					photoBean.setpStar(cursor
							.getInt(5));
					photoBean.setpLongitude(cursor
							.getDouble(6));
					photoBean.setpLatitude(cursor
							.getDouble(7));
					photoBean
							.setpFilepath(cursor
									.getString(8));
					photoBean
							.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photoBean
							.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photoBean
							.setpEId(cursor.getInt(11));
					photoBean
							.setpCId(cursor.getInt(12));
					photoBean
							.setpExtraAttribute1(cursor
									.getString(13));
					photoBean
							.setpExtraAttribute2(cursor
									.getString(14));
					photoBean
							.setpExtraAttribute3(cursor
									.getString(15));
					photoBean
							.setpExtraAttribute4(cursor
									.getString(16));
					photoBean
							.setpExtraAttribute5(cursor
									.getString(17));
					listPhotoReturn.add(photoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getAllPhotosHasGPS error!");
			throw ex;
		}
		return listPhotoReturn;
	}

	/**
	 * Builds one query from the filters that are given. Any of event, tag, startDate and endDate
	 * may be null, and each non-null one adds a condition and its argument. Unlike the other photo
	 * queries, temp photos are not filtered out here. Returns null when nothing matches.
	 */
	public List<AlbumPhotoBean> conditionSearchPhotos(AlbumEventBean event,
			AlbumTagBean tag, Date startDate, Date endDate) throws IOException{
		
		List<AlbumPhotoBean> listPhotoReturn = null;
		Cursor cursor = null;
		
		List<String> arraySelectionArgs = new ArrayList<String>();

		// The base ends with WHERE and no condition yet, so every branch below appends one, or the
		// fallback supplies one.
		StringBuilder strBuilderSql = new StringBuilder(
				"SELECT * FROM onephoto_photo WHERE");
		if (tag != null) {
			// A tag replaces the base with a join that already holds the join condition and the
			// tag-id condition. Later clauses are then joined with 'and' because the argument list
			// is non-empty.
			strBuilderSql = new StringBuilder(
					"SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id ");
			strBuilderSql.append(" AND tp_t_id = ?");
			arraySelectionArgs.add(new Integer(tag.gettId()).toString());
		}
		if (event != null) {
			// The argument count shows whether an earlier condition exists, which decides whether
			// 'and' is needed. With only an event id of 5 and a start date, the query becomes "...
			// WHERE p_e_id = ? and p_create_date >= ?" with the arguments "5" and the formatted
			// start.
			if (arraySelectionArgs.size() > 0) {
				strBuilderSql.append(" and");
			}
			strBuilderSql.append(" p_e_id = ?");
			arraySelectionArgs.add(new Integer(event.geteId()).toString());
		}
		
			if (startDate != null) {
					if (arraySelectionArgs.size() > 0) {
						strBuilderSql.append(" and");
					}
					strBuilderSql.append(" p_create_date >= ?");
					arraySelectionArgs
							.add(DateSupport
									.toFormattedDateTime(startDate));
			}
			
			if (endDate != null) {
				if (arraySelectionArgs.size() > 0) {
					strBuilderSql.append(" and");
				}
					// The end bound here is inclusive (<=), while getPhotosBetweenDate excludes
					// its end date.
					strBuilderSql.append(" p_create_date <= ?");
					arraySelectionArgs.add(DateSupport
							.toFormattedDateTime(endDate));
			}
			// With no filter at all, the base WHERE is completed with a condition every row meets.
			if (arraySelectionArgs.size() == 0) {
				strBuilderSql.append(" 1");
			}

			try {
				this.open();
				cursor = this.rawQuery(strBuilderSql.toString(),
						arraySelectionArgs.toArray(new String[arraySelectionArgs.size()]));
	
				// Photo columns are the first 18 columns whether or not the tag join is used, so
				// the mapping below works for both query forms.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					AlbumPhotoBean photoBean = null;
					listPhotoReturn = new ArrayList<AlbumPhotoBean>();
					do {
						photoBean = new AlbumPhotoBean();
						photoBean.setpID(cursor
								.getInt(0));
						photoBean.setpTitle(cursor
								.getString(1));
						photoBean
								.setpDescription(cursor
										.getString(2));
						photoBean
								.setpCreateDate(cursor
										.getString(3));
						photoBean
								.setpModifyDate(cursor
										.getString(4));
						photoBean.setpStar(cursor
								.getInt(5));
						photoBean.setpLongitude(cursor
								.getDouble(6));
						photoBean.setpLatitude(cursor
								.getDouble(7));
						photoBean
								.setpFilepath(cursor
										.getString(8));
						photoBean
								.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
						photoBean
								.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
						photoBean
								.setpEId(cursor.getInt(11));
						photoBean
								.setpCId(cursor.getInt(12));
						photoBean
								.setpExtraAttribute1(cursor
										.getString(13));
						photoBean
								.setpExtraAttribute2(cursor
										.getString(14));
						photoBean
								.setpExtraAttribute3(cursor
										.getString(15));
						photoBean
								.setpExtraAttribute4(cursor
										.getString(16));
						photoBean
								.setpExtraAttribute5(cursor
										.getString(17));
						listPhotoReturn.add(photoBean);
					} while (cursor.moveToNext());
				}
				cursor.close();
			} catch (IOException ex) {
				FLog.e(TAG, "conditionSearchPhotos error!");
				throw ex;
			}
		return listPhotoReturn;
	}
	
	/**
	 * Returns null for a null name or when no Tag-type condition row has that name. Because of the
	 * ORDER BY, duplicate names resolve to the one with the lowest ac_sort_number.
	 */
	public AlbumTagBean getTagByName(String name) throws IOException {
		Cursor cursor = null;
		AlbumTagBean tag = null;
		if (name != null) {
			String sql = "SELECT * FROM onephoto_album_condition as a, "
				+ " onephoto_tag as b WHERE a.ac_t_id = b.t_id AND a.ac_type = ? AND b.t_name = ? ORDER BY a.ac_sort_number";

			String[] selectionArgs = new String[] { 
					new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString(),
					name 
					};
			try {
				this.open();
				cursor = this.rawQuery(sql, selectionArgs);
				
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					tag = new AlbumTagBean();
					// Condition fields come from the same indexes used for events (0, 1, 11 to 14
					// and 16).
					tag.setAcId(cursor.getInt(0));
					tag.setAcType(AlbumDefine.AlbumConditionType.values()[cursor.getInt(1)]);
					tag.setAcIconId(cursor.getInt(11));
					tag.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[cursor.getInt(12)]);
					tag.setAcSortType(AlbumDefine.AlbumSortType.values()[cursor.getInt(13)]);
					tag.setAcColorStyle(cursor.getString(14));
					tag.setAcSortNumber(cursor.getInt(16));
					
					// The tag columns start at 26, after the 26 condition columns, and run to the
					// fifth extra attribute at 36.
					tag.settId(cursor.getInt(26));
					tag.settName(cursor.getString(27));
					tag.settDescription(cursor.getString(28));
					tag.settCreateDate(cursor.getString(29));
					tag.settModifyDate(cursor.getString(30));
					tag.settIsLock(convertIntToBoolean(cursor.getInt(31)));
					tag.settExtraAttribute1(cursor.getString(32));
					tag.settExtraAttribute2(cursor.getString(33));
					tag.settExtraAttribute3(cursor.getString(34));
					tag.settExtraAttribute4(cursor.getString(35));
					tag.settExtraAttribute5(cursor.getString(36));
				}
				cursor.close();
			} catch (IOException ex) {
				FLog.e(TAG, "getTagByName error!");
				throw ex;
			}
		}
		return tag;
	}
	
	/**
	 * Returns the highest stored tag id, following the same one-row MAX rule as getMaxEventID.
	 */
	public int getMaxTagID() throws IOException {
		Cursor cursor = null;
		int iMax = 0;
		String sql = "SELECT MAX(t_id) FROM onephoto_tag";

		try {
			this.open();
			cursor = this.rawQuery(sql, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				iMax = cursor.getInt(0);
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getMaxTagID error!");
			throw ex;
		}
		return iMax;
	}

	/**
	 * Returns true when at least one link row exists for the pair. It returns false without
	 * querying when either argument is null.
	 */
	public boolean hasTagOfPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		Cursor cursor = null;
		boolean iR = false;
		if (tag != null && photo != null) {
			String sql = "SELECT * FROM onephoto_tags_of_photo " + 
					" WHERE tp_t_id = ? AND tp_p_id = ?";
			String[] args = new String[] {
					new Integer(tag.gettId()).toString(),
					new Integer(photo.getpID()).toString()
			};
			try {
				this.open();

				cursor = this.rawQuery(sql, args);

				if (cursor != null && cursor.getCount() > 0) {
					iR = true;
				}
				cursor.close();
			} catch (IOException ex) {
				FLog.e(TAG, "hasTagOfPhoto error!");
				throw ex;
			}
		}
		return iR;
	}
	
	/**
	 * Returns all tag conditions joined to their tags, in ac_sort_number order, or null when there
	 * are none.
	 */
	public List<AlbumTagBean> getAllTags() throws IOException{
		Cursor cursor = null;
		List<AlbumTagBean> listReturn = null;
		
		String sql = "SELECT * FROM onephoto_album_condition as a, "
			+ " onephoto_tag as b WHERE a.ac_t_id = b.t_id AND a.ac_type = ? ORDER BY a.ac_sort_number";

		String[] selectionArgs = new String[] {
			new Integer(AlbumDefine.AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString()	
		};
		
		try {
			this.open();
			cursor = this.rawQuery(sql, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				AlbumTagBean tag = null;
				listReturn = new ArrayList<AlbumTagBean>();
				do {
					tag = new AlbumTagBean();
					tag.setAcId(cursor.getInt(0));
					// As with events, a stored ordinal outside the enum's range throws
					// ArrayIndexOutOfBoundsException.
					tag.setAcType(AlbumDefine.AlbumConditionType.values()[cursor.getInt(1)]);
					tag.setAcIconId(cursor.getInt(11));
					tag.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[cursor.getInt(12)]);
					tag.setAcSortType(AlbumDefine.AlbumSortType.values()[cursor.getInt(13)]);
					tag.setAcColorStyle(cursor.getString(14));
					tag.setAcSortNumber(cursor.getInt(16));
					
					// Same column layout as getTagByName: tag columns from index 26 on.
					tag.settId(cursor.getInt(26));
					tag.settName(cursor.getString(27));
					tag.settDescription(cursor.getString(28));
					tag.settCreateDate(cursor.getString(29));
					tag.settModifyDate(cursor.getString(30));
					tag.settIsLock(convertIntToBoolean(cursor.getInt(31)));
					tag.settExtraAttribute1(cursor.getString(32));
					tag.settExtraAttribute2(cursor.getString(33));
					tag.settExtraAttribute3(cursor.getString(34));
					tag.settExtraAttribute4(cursor.getString(35));
					tag.settExtraAttribute5(cursor.getString(36));
					
					listReturn.add(tag);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getAllTags error!");
			throw ex;
		}
		return listReturn;
	}
	
	/**
	 * Returns every photo flagged as temp, of any event, or null when there are none.
	 */
	public List<AlbumPhotoBean> getAllTempPhotos() throws IOException {
		List<AlbumPhotoBean> listPhoto = null;
		Cursor cursor = null;

		// Matches only a stored 1, the value the inserts write for true, even though
		// convertIntToBoolean would read any nonzero value as true.
		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 1";
		
		try {
			this.open();
			cursor = this.rawQuery(sql, null);

			if (cursor != null && cursor.getCount() > 0) {
				listPhoto = new ArrayList<AlbumPhotoBean>();
				cursor.moveToFirst();
				do {
					AlbumPhotoBean photo = new AlbumPhotoBean();
					// Uses the same 0 to 17 photo column mapping as the other photo reads.
					photo.setpID(cursor.getInt(0));
					photo.setpTitle(cursor.getString(1));
					photo.setpDescription(cursor.getString(2));
					photo.setpCreateDate(cursor.getString(3));
					photo.setpModifyDate(cursor.getString(4));
					photo.setpStar(cursor.getInt(5));
					photo.setpLongitude(cursor.getDouble(6));
					photo.setpLatitude(cursor.getDouble(7));
					photo.setpFilepath(cursor.getString(8));
					photo.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photo.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photo.setpEId(cursor.getInt(11));
					photo.setpCId(cursor.getInt(12));
					photo.setpExtraAttribute1(cursor.getString(13));
					photo.setpExtraAttribute2(cursor.getString(14));
					photo.setpExtraAttribute3(cursor.getString(15));
					photo.setpExtraAttribute4(cursor.getString(16));
					photo.setpExtraAttribute5(cursor.getString(17));
					listPhoto.add(photo);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (IOException ex) {
			FLog.e(TAG, "getAllPhotosOfEvent error!");
			throw ex;
		}
		
		return listPhoto;
	}
}
