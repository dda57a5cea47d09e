package com.fotolr.common.mservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads pictures at the size they are shown.
 */
public class BaseImageService {

	/**
	 * The picture decoded at the largest power-of-two reduction that still covers width x height;
	 * null when the file is missing or not a picture.
	 */
	public static Bitmap getFitBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
