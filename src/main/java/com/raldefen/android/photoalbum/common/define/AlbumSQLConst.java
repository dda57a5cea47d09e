/*
 * Holds the SQL text for photos, tags, the tag-to-photo link table, events and album conditions as
 * prepared-statement strings. Values go in through ? placeholders, bound in the order the columns
 * are listed. A few queries also carry %s slots or are built from fragments. The two arrays hold
 * sort columns and directions of the kind those ORDER BY slots take.
 */
package com.raldefen.android.photoalbum.common.define;

public class AlbumSQLConst {
	/**
	 * Seventeen columns and seventeen placeholders, bound in column order, with the extra
	 * attribute columns filling positions 13 to 17.
	 */
	public static final String SQL_INSERT_PHOTO = "INSERT INTO onephoto_photo (p_title, p_description, p_create_date, p_modify_date, p_star, p_longitude, p_latitude, p_filepath, p_is_temp, p_is_lock, p_e_id, p_c_id, p_extra_attribute_1, p_extra_attribute_2, p_extra_attribute_3, p_extra_attribute_4, p_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Sixteen SET placeholders, with p_create_date left out so an update keeps the original
	 * creation date, then p_id as the seventeenth.
	 */
	public static final String SQL_UPDATE_PHOTO = "update onephoto_photo set p_title=?, p_description=?, p_modify_date=?, p_star=?, p_longitude=?, p_latitude=?, p_filepath=?, p_is_temp=?, p_is_lock=?, p_e_id=?, p_c_id=?, p_extra_attribute_1=?, p_extra_attribute_2=?, p_extra_attribute_3=?, p_extra_attribute_4=?, p_extra_attribute_5=? where p_id = ?";
	/**
	 * MAX over an empty table returns a single NULL row, not zero rows.
	 */
	public static final String SQL_SELECT_MAX_PHOTO_ID = "SELECT MAX(p_id) FROM onephoto_photo";
	public static final String SQL_SELECT_ALL_TEMP_PHOTOS = "SELECT * FROM onephoto_photo WHERE p_is_temp = 1";
	public static final String SQL_UPDATE_MOVE_PHOTO_INTO_EVENT = "UPDATE onephoto_photo SET p_e_id = ?, p_is_temp = ? WHERE p_id = ?";
	/**
	 * The %s slots are filled by String.format before preparing, because a column name and a
	 * direction cannot be bound. For example, formatting with p_create_date and DESC ends the
	 * query with ORDER BY p_create_date DESC, and the event id is still bound to ?.
	 */
	public static final String SQL_SELECT_ALL_PHOTOS_OF_EVENT = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_e_id = ? ORDER BY %s %s";
	/**
	 * GROUP BY p_e_id yields one row per event id among non-temp photos.
	 */
	public static final String SQL_SELECT_ALL_PHOTOS_OF_EVENTS = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 GROUP BY p_e_id ORDER BY %s %s";
	public static final String SQL_SELECT_ALL_PHOTOS_OF_TAG = "SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id AND a.p_is_temp = 0 AND tp_t_id = ? ORDER BY %s %s";
	/**
	 * The base ends right after WHERE with no space. Each date or event fragment starts with a
	 * space but carries no AND, so two of them need an AND between. For example, this base plus
	 * the start-date fragment gives WHERE p_create_date >= ?.
	 */
	public static final String SQL_SELECT_PHOTOS_CONDITION_BASE_NO_TAG = "SELECT * FROM onephoto_photo WHERE";
	/**
	 * This base already has a WHERE clause and a trailing space, which the tag fragment's own
	 * leading AND continues.
	 */
	public static final String SQL_SELECT_PHOTOS_CONDITION_BASE_HAS_TAG = "SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id ";
	public static final String SQL_SELECT_PHOTOS_CONDITION_START_DATE = " p_create_date >= ?";
	public static final String SQL_SELECT_PHOTOS_CONDITION_END_DATE = " p_create_date <= ?";
	public static final String SQL_SELECT_PHOTOS_CONDITION_EVENT = " p_e_id = ?";
	public static final String SQL_SELECT_PHOTOS_CONDITION_TAG = " AND tp_t_id = ?";
	public static final String SQL_UPDATE_CHANGE_ALL_PHOTO_FROM_EVENT_TO_EVENT = "UPDATE onephoto_photo SET p_e_id = ? WHERE p_e_id = ?";
	/**
	 * Binds latitude, then longitude, to the two placeholders; a NULL coordinate also drops the
	 * row, since comparing NULL with <> is never true.
	 */
	public static final String SQL_SELECT_ALL_PHOTOS_HAS_GPS = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_latitude <> ? AND p_latitude <> '' AND p_longitude <> ? AND p_longitude <> ''";
	public static final String SQL_DELETE_PHOTO = "DELETE FROM onephoto_photo WHERE p_id = ?";
	/**
	 * The start date is inclusive and the end date exclusive, so back-to-back ranges never count a
	 * photo twice.
	 */
	public static final String SQL_SELECT_PHOTOS_BETWEEN_DATE_NOT_TEMP = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_create_date >= ? AND p_create_date < ?";

	public static final String SQL_INSERT_TAG = "INSERT INTO onephoto_tag (t_name, t_description, t_create_date, t_modify_date, t_is_lock, t_extra_attribute_1, t_extra_attribute_2, t_extra_attribute_3, t_extra_attribute_4, t_extra_attribute_5) VALUES(?,?,?,?,?,?,?,?,?,?)";
	public static final String SQL_SELECT_MAX_TAG_ID = "SELECT MAX(t_id) FROM onephoto_tag";
	public static final String SQL_DELETE_TAG = "DELETE FROM onephoto_tag WHERE t_id = ?";

	/**
	 * The tag id binds first and the photo id second.
	 */
	public static final String SQL_INSERT_TAGS_OF_PHOTO = "INSERT INTO onephoto_tags_of_photo (tp_t_id, tp_p_id) VALUES(?,?)";
	public static final String SQL_DELETE_TAG_OF_PHOTO_BY_TAGID_PHOTOID = "DELETE FROM onephoto_tags_of_photo WHERE tp_t_id = ? AND tp_p_id = ?";
	public static final String SQL_DELETE_ALL_TAGS_OF_PHOTO = "DELETE FROM onephoto_tags_of_photo WHERE tp_p_id = ?";

	public static final String SQL_INSERT_EVENT = "INSERT INTO onephoto_event (e_name, e_description, e_create_date, e_modify_date, e_is_lock, e_extra_attribute_1, e_extra_attribute_2, e_extra_attribute_3, e_extra_attribute_4, e_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?)";
	public static final String SQL_SELECT_MAX_EVENT_ID = "SELECT MAX(e_id) FROM onephoto_event";
	/**
	 * Nine SET placeholders followed by e_id, ten in all.
	 */
	public static final String SQL_UPDATE_EVENT = "UPDATE onephoto_event SET e_name = ?, e_description = ?, e_modify_date = ?, e_is_lock = ?, e_extra_attribute_1 = ?, e_extra_attribute_2 = ?, e_extra_attribute_3 = ?, e_extra_attribute_4 = ?, e_extra_attribute_5 = ? WHERE e_id = ?";
	public static final String SQL_DELETE_EVENT = "DELETE FROM onephoto_event WHERE e_id = ?";

	public static final String SQL_DELETE_ALBUM_CONDITION_EVENT = "DELETE FROM onephoto_album_condition WHERE ac_type = ? AND ac_e_id = ?";
	public static final String SQL_SELECT_MAX_ALBUM_CONDICTION_SORT_NUMBER = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
	/**
	 * Binds the event name first, then the condition type; the tag lookup by name below binds them
	 * the other way round.
	 */
	public static final String SQL_SELECT_EVENT_BY_NAME = "SELECT * FROM onephoto_album_condition as a,  onephoto_event as b WHERE a.ac_e_id = b.e_id AND b.e_name = ? AND a.ac_type = ?";
	public static final String SQL_SELECT_EVENT_BY_ID = "SELECT * FROM onephoto_album_condition as a,  onephoto_event as b WHERE a.ac_e_id = b.e_id AND b.e_id = ? AND a.ac_type = ?";
	public static final String SQL_SELECT_ALL_EVENT = "SELECT * FROM onephoto_album_condition as a,  onephoto_event as b WHERE a.ac_e_id = b.e_id AND a.ac_type = ? ORDER BY a.ac_sort_number";
	/**
	 * Fourteen placeholders with the event id ninth; the tag insert below has the same layout with
	 * the tag id ninth.
	 */
	public static final String SQL_INSERT_ALBUM_CONDITION_EVENT = "INSERT INTO onephoto_album_condition (ac_type, ac_create_date, ac_modify_date, ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_e_id, ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4, ac_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public static final String SQL_DELETE_ALBUM_CONDITION_TAG = "DELETE FROM onephoto_album_condition WHERE ac_type = ? AND ac_t_id = ?";
	public static final String SQL_SELECT_TAG_BY_NAME = "SELECT * FROM onephoto_album_condition as a, onephoto_tag as b WHERE a.ac_t_id = b.t_id AND a.ac_type = ? AND b.t_name = ? ORDER BY a.ac_sort_number";
	public static final String SQL_SELECT_TAG_OF_PHOTO_BY_TAGID_PHOTOID = "SELECT * FROM onephoto_tags_of_photo WHERE tp_t_id = ? AND tp_p_id = ?";
	public static final String SQL_SELECT_ALL_TAG = "SELECT * FROM onephoto_album_condition as a, onephoto_tag as b WHERE a.ac_t_id = b.t_id AND a.ac_type = ? ORDER BY a.ac_sort_number";
	public static final String SQL_INSERT_ALBUM_CONDITION_TAG = "INSERT INTO onephoto_album_condition (ac_type, ac_create_date, ac_modify_date, ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_t_id, ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4, ac_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	public static final String SQL_DELETE_TAGS_OF_PHOTO_ALL_OF_TAGID = "DELETE FROM onephoto_tags_of_photo WHERE tp_t_id = ?";
	
	public static final String SQL_DELETE_ALL_UPLOAD_RECORD_OF_PHOTO = "DELETE FROM onephoto_upload_record WHERE ur_p_id = ?";

	/**
	 * Eleven columns, including start and end dates and both event and tag ids, with no sort
	 * number or extra attributes.
	 */
	public static final String SQL_INSERT_ALBUM_CONDITION_CUSTOM_UNSAVED = "INSERT INTO onephoto_album_condition(ac_type, ac_create_date,ac_modify_date,ac_start_date,ac_end_date,ac_view_type,ac_sort_type,ac_color_style,ac_is_lock,ac_e_id,ac_t_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Twenty-three SET placeholders, then ac_id as the twenty-fourth.
	 */
	public static final String SQL_UPDATE_ALBUM_CONDITION = "UPDATE onephoto_album_condition SET ac_modify_date = ?, ac_start_date = ?, ac_end_date = ?, ac_longitude = ?, ac_latitude = ?, ac_llength = ?, ac_name = ?, ac_description = ?, ac_icon_id = ?, ac_view_type = ?, ac_sort_type = ?, ac_color_style = ?, ac_is_lock = ?, ac_sort_number = ?, ac_e_id=?, ac_c_id=?, ac_t_id=?, ac_us_id=?,ac_extra_attribute_1=?, ac_extra_attribute_2=?, ac_extra_attribute_3=?, ac_extra_attribute_4=?, ac_extra_attribute_5=? WHERE ac_id = ?";
		
	/**
	 * Entries follow the order of the first four AlbumSortType values: title, created date,
	 * modified date, star.
	 */
	public static final String[] AlbumSortTypeDBAttributes = new String[] {
				"p_title",
				"p_create_date",
				"p_modify_date",
				"p_star",
		};

		/**
		 * Index 0 sorts ascending and index 1 descending.
		 */
		public static final String[] AlbumSortTypeAD = new String[]{
			"ASC",
			"DESC"
			};
}
