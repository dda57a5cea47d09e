/*
 * Shared constants for the multi-lens camera: integer codes for camera mode and splice
 * orientation, fixed sdcard folder paths for temporary and stored output, result file names, and
 * string keys such as "camera-type". The String fields are static but not final, so any code can
 * reassign them at runtime and every later reader sees the new value.
 */
package com.raldefen.android.fotolrcs.constant;

public class MultiConstant {
	
	/**
	 * These camera codes reuse the values 0 and 1 of the splice orientation codes, so an int alone
	 * does not say which set it belongs to.
	 */
	public static final int CAMERA_TYPE_MULTILENS = 0x0;
	public static final int CAMERA_TYPE_SPLICE = 0x1;
	
	public static final int SPLICE_TYPE_LANDSCAPE = 0x0;//landscape
	public static final int SPLICE_TYPE_PORTRAIT = 0x1;//portrait
	
	
	/**
	 * Every folder path ends with a slash so a file name can be appended directly, e.g.
	 * SDCARD_FOLDER_NAME + PHOTO_RESULT gives
	 * "/sdcard/Fotolr/MULTILENCAMERA/STORE/collage_result.jpg".
	 */
	public static String SDCARD_TEMP_FOLDER_NAME = "/sdcard/Fotolr/MULTILENCAMERA/.Temp/";
	public static String SDCARD_COLLAGE_TEMP_FOLDER_NAME = "/sdcard/Fotolr/MULTILENCAMERA/COLLAGE/.Temp/";
	public static String SDCARD_SPLICE_TEMP_FOLDER_NAME = "/sdcard/Fotolr/MULTILENCAMERA/SPLICE/.Temp/";
    public static String SDCARD_FOLDER_NAME = "/sdcard/Fotolr/MULTILENCAMERA/STORE/";
	public static String PHOTO_RESULT = "collage_result.jpg";
	public static String PHOTO_RESULT_FORINSTA = "collage_result_forinsta.jpg";
	public static String STR_COLLAGE = "collage";
	public static String STR_SPLICE = "splice";
	public static String PIC_TYPE_JPG = ".jpg";
	
	public static String CAMERA_TYPE_NAME = "camera-type";
	public static String NUMOF_PUZZLE_NAME = "num-of-puzzle";
	public static String PUZZLE_INDEX_NAME = "puzzle-index";
	public static String SPLICE_NUMBER_NAME = "splice-num";
	public static String SPLICE_TYPE_NAME = "splice-type_name";
	
	public static String CAMERA_PHOTO_CACHE_NAME = "camera-photo-cache";

}
