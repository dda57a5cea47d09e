/*
 * Gathers album constants: image file names, a folder-name pattern, coordinate sentinels, and
 * enums for view style, sorting, conditions and calendar display.
 */
package com.raldefen.android.photoalbum.common.define;

public class AlbumDefine {
	/**
	 * Formats an integer as P plus eight zero-padded digits, so 12 gives P00000012; numbers wider
	 * than eight digits are not truncated.
	 */
	public static final String ALBUM_PHOTO_FOLDER_FORMAT = "P%08d";
	public static final String ALBUM_PHOTO_ICON_IMAGE_FILENAM = "icon.jpg";
	public static final String ALBUM_PHOTO_PREVIEW_IMAGE_FILENAM = "preview.jpg";
	public static final String ALBUM_PHOTO_MODIFY_IMAGE_FILENAM = "modify.jpg";
	
	public static double LocationCoordinate2DInValidLatitude = 9999999;
	public static double LocationCoordinate2DInValidLongitude = 9999999;

	public enum AlbumViewStyle {
		AlbumViewStyleGrid, AlbumViewStyleList, AlbumViewStyleCount
	}

	public enum AlbumSortType {
		/**
		 * The first four entries follow the same order as AlbumSortTypeDBAttributes, so keep the
		 * two in step.
		 */
		AlbumSortTypeTitle, AlbumSortTypeCreatedDate, AlbumSortTypeModifiedDate, AlbumSortTypeStar, AlbumSortTypeCount
	}

	public enum AlbumConditionType {
		AlbumConditionTypeCategory, AlbumConditionTypeDateTime, AlbumConditionTypeGeography, AlbumConditionTypeEvent, AlbumConditionTypeTag, AlbumConditionTypeCustomSaved, AlbumConditionTypeCustomUnSaved, AlbumConditionTypeCount
	}

	public enum AlbumCalendarDisplayType {
		AlbumCalendarDisplayTypeDay, AlbumCalendarDisplayTypeMonth, AlbumCalendarDisplayTypeYear, AlbumCalendarDisplayTypeCount
	}
}
