/*
 * Turns one source photo into three files for the AlbumPhotoBean given at construction: a full
 * copy at the modify path, a reduced preview, and an icon decoded from that preview. The getters
 * read any of them back as a Bitmap. Every save variant runs this chain in order, since each step
 * reads the file written by the step before. Each returns true only when all three paths exist
 * afterwards.
 */
package com.raldefen.android.photoalbum.service.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import com.raldefen.android.common.image.BitmapSupport;
import com.raldefen.android.common.log.FLog;
import com.raldefen.android.common.support.DisplaySupport;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.File;
import java.io.IOException;

public class PubImageService extends BitmapSupport {
	
	private static final String TAG = "FotolrAlbum-PubImageService";
	
	/**
	 * Supplies every path read or written here. The one-argument constructor leaves it null, so
	 * saving returns false and the getters return null.
	 */
	private AlbumPhotoBean photo = null;
	
	public PubImageService (Context context) {
		super(context);
	}
	
	public PubImageService (Context context, AlbumPhotoBean photo) {
		super(context);
		this.photo = photo;
	}
	
	/**
	 * Copies the file, then encodes the preview at JPEG quality 85 and the icon at 70. A null or
	 * missing source returns false without touching disk. An IOException from any step is
	 * rethrown, and files already written stay in place.
	 */
	public boolean resizeAndSaveOriginImage(File originImageFile) throws IOException {
		boolean result = false;
		Bitmap bitmap = null;
		if (originImageFile != null && originImageFile.exists()
				&& photo != null) {
			try {
				//move origin image into original folder
				PubFileService.copyFileToPath(originImageFile.getAbsolutePath(), photo.getModifyImagePath());
				//create preview image
				bitmap = createPreviewImage(photo.getModifyImagePath());
				bitmapToFile(bitmap, photo.getPreviewImagePath(), Bitmap.CompressFormat.JPEG, 85);
				
				//create icon image
				bitmap = createIconImage(photo.getPreviewImagePath());
				bitmapToFile(bitmap, photo.getIconImagePath(), Bitmap.CompressFormat.JPEG, 70);
				
				bitmap = null;
				System.gc();
				
				if (PubFileService.isItemExisted(photo.getModifyImagePath())
						&& PubFileService.isItemExisted(photo.getPreviewImagePath())
						&& PubFileService.isItemExisted(photo.getIconImagePath())) {
					result = true;
				}
			} catch (IOException ie) {
				throw ie;
			} 
		}
		return result;
	}

	public boolean resizeAndSaveOriginImage(File originImageFile, int orientation) throws IOException {
		boolean result = false;
		Bitmap bitmap = null;
		if (originImageFile != null && originImageFile.exists()
				&& photo != null) {
			try {
				//move origin image into original folder
				PubFileService.copyFileToPath(originImageFile.getAbsolutePath(), photo.getModifyImagePath());
				//create preview image (no rotation is applied)
				bitmap = createPreviewImage(photo.getModifyImagePath(), 0);
				// A null preview means decoding failed, including the OutOfMemoryError that
				// createPreviewImage swallows. The copy at the modify path stays, but nothing else
				// is written.
				if (bitmap == null) {
					result = false;
					return result;
				}
				
				bitmapToFile(bitmap, photo.getPreviewImagePath(), Bitmap.CompressFormat.JPEG, 85);
				
				// Recycling frees the preview's pixels before the icon is decoded, so the two
				// bitmaps are not held at once.
				if (bitmap!=null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				
				//create icon image
				bitmap = createIconImage(photo.getPreviewImagePath());
				bitmapToFile(bitmap, photo.getIconImagePath(), Bitmap.CompressFormat.JPEG, 70);
				
				if (bitmap!=null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				System.gc();
				
				if (PubFileService.isItemExisted(photo.getModifyImagePath())
						&& PubFileService.isItemExisted(photo.getPreviewImagePath())
						&& PubFileService.isItemExisted(photo.getIconImagePath())) {
					result = true;
				}
			} catch (IOException ie) {
				FLog.e(TAG, "resizeAndSaveOriginImage error!");
				FLog.e(TAG, ie.getMessage());
				throw ie;
			} 
		}
		return result;
	}	
	
	/**
	 * Takes an already decoded Bitmap and encodes it as JPEG 85 to the modify path instead of
	 * copying a file. The icon here also uses quality 85.
	 */
	public boolean resizeAndSaveOriginImage(Bitmap originImage, int orientation) throws IOException {
		boolean result = false;
		Bitmap bitmap = null;
		if (originImage != null
				&& photo != null) {
			try {
				//move origin image into original folder
				bitmapToFile(originImage, photo.getModifyImagePath(), Bitmap.CompressFormat.JPEG, 85);
				//create preview image (no rotation is applied)
				bitmap = createPreviewImage(photo.getModifyImagePath(), 0);
				bitmapToFile(bitmap, photo.getPreviewImagePath(), Bitmap.CompressFormat.JPEG, 85);

				if (bitmap!=null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				
				//create icon image
				bitmap = createIconImage(photo.getPreviewImagePath());
				bitmapToFile(bitmap, photo.getIconImagePath(), Bitmap.CompressFormat.JPEG, 85);
				
				if (bitmap!=null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				System.gc();
				
				if (PubFileService.isItemExisted(photo.getModifyImagePath())
						&& PubFileService.isItemExisted(photo.getPreviewImagePath())
						&& PubFileService.isItemExisted(photo.getIconImagePath())) {
					result = true;
				}
			} catch (IOException ie) {
				FLog.e(TAG, "resizeAndSaveOriginImage error!");
				FLog.e(TAG, ie.getMessage());
				throw ie;
			} 
		}
		return result;
	}	
	
	/**
	 * Passes 1 as the scale argument, where the preview and icon builders pass a computed one.
	 * Returns null when the bean is absent or the file does not exist.
	 */
	public Bitmap getModifyImage() throws IOException {
		Bitmap result = null;
		if (photo != null) {
			if (PubFileService.isItemExisted(photo.getModifyImagePath())) {
				try {
					result = bitmapFromFile(new File(photo.getModifyImagePath()), 1);
				} catch (IOException ie) {
					FLog.d(TAG, "getModifyImage error!");
					FLog.e(TAG, ie.getMessage());
					throw ie;
				}
			}
		}
		return result;
	}
	
	public Bitmap getPreviewImage() throws IOException {
		Bitmap result = null;
		if (photo != null) {
			if (PubFileService.isItemExisted(photo.getPreviewImagePath())) {
				try {
					result = bitmapFromFile(new File(photo.getPreviewImagePath()), 1);
				} catch (IOException ie) {
					FLog.d(TAG, "getPreviewImage error!");
					FLog.e(TAG, ie.getMessage());
					throw ie;
				}
			}
		}
		return result;		
	}
	
	public Bitmap getIconImage() throws IOException {
		Bitmap result = null;
		if (photo != null) {
			if (PubFileService.isItemExisted(photo.getIconImagePath())) {
				try {
					result = bitmapFromFile(new File(photo.getIconImagePath()), 1);
				} catch (IOException ie) {
					FLog.d(TAG, "getIconImage error!");
					FLog.e(TAG, ie.getMessage());
					throw ie;
				}
			}
		}
		return result;		
	}	
	
	private Bitmap createPreviewImage(String originalImagePath) throws IOException {
		Bitmap result = null;
		RectF deviceSize = DisplaySupport.deviceScreenSize(this.ctx);
		RectF imgSize = this.getImageSizeFromFile(originalImagePath);
		Log.d("photodev-test", "device Size before:" + deviceSize.left + "," + deviceSize.top + "," + deviceSize.right + "," + deviceSize.bottom);
		// Doubles the right and bottom edges so the target box exceeds the screen. A screen rect
		// of (0, 0, 480, 800) becomes (0, 0, 960, 1600), which scaleSampleSize compares against
		// the image size.
		deviceSize = new RectF(deviceSize.left, deviceSize.top, deviceSize.right * 2, deviceSize.bottom * 2);
		Log.d("photodev-test", "device Size after:" + deviceSize.left + "," + deviceSize.top + "," + deviceSize.right + "," + deviceSize.bottom);
		int scaleSize = scaleSampleSize(deviceSize, imgSize);
		try {
			result = bitmapFromFile(new File(originalImagePath), scaleSize);
		} catch (IOException ie) {
			FLog.e(TAG, "createPreviewImage error!");
			FLog.e(TAG, ie.getMessage());
			throw ie;
		} catch (OutOfMemoryError oe) {
			FLog.e(TAG, "createPreviewImage error!");
			FLog.e(TAG, oe.getMessage());
		}
		return result;
	}
	
	private Bitmap createPreviewImage(String originalImagePath, int orientation) throws IOException {
		Bitmap result = null;
		RectF deviceSize = DisplaySupport.deviceScreenSize(this.ctx);
		RectF imgSize = this.getImageSizeFromFile(originalImagePath);
		deviceSize = new RectF(deviceSize.left, deviceSize.top, deviceSize.right * 2, deviceSize.bottom * 2);
		int scaleSize = scaleSampleSize(deviceSize, imgSize);
		try {
			Bitmap tmpBitmap = bitmapFromFile(new File(originalImagePath), scaleSize);
			if (tmpBitmap != null) {
				// Only a positive angle rotates. The decode is drawn through a Matrix turned by
				// that many degrees into a new bitmap, and the unrotated one is recycled. At 90
				// the width and height swap.
				if (orientation > 0) {
					Bitmap tmp = tmpBitmap;
					Matrix matrix = new Matrix();
					matrix.postRotate(orientation);
					tmpBitmap = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, false);
					tmp.recycle();
					tmp = null;
					System.gc();
				}
				result = tmpBitmap;
			}
		} catch (IOException ie) {
			FLog.e(TAG, "createPreviewImage error!");
			FLog.e(TAG, ie.getMessage());
			throw ie;
		} catch (OutOfMemoryError oe) {
			FLog.e(TAG, "createPreviewImage error!");
			FLog.e(TAG, oe.getMessage());
		}
		return result;
	}	
	
	private RectF iconImageSize() {
		double screenCorrectWith = DisplaySupport.deviceScreenSize(this.ctx).width();
		// Scales a 100-pixel edge by screen width over 320 and truncates, giving a square box. A
		// 480-wide screen yields 150, and a 720-wide screen yields 225.
		int correctSize = (int)(100 * screenCorrectWith / 320);
		RectF size = new RectF(0, 0, correctSize, correctSize);
		return size;
	}
	
	private Bitmap createIconImage(String previewImagePath) throws IOException {
		// Sizes the decode from the preview file, not the original, so the preview must already be
		// written. An IOException is rethrown after a debug log.
		RectF imgSize = this.getImageSizeFromFile(previewImagePath);
		int scaleSize = scaleSampleSize(iconImageSize(), imgSize);
		try {
			return bitmapFromFile(new File(previewImagePath), scaleSize);
		} catch (IOException ie) {
			FLog.d(TAG, "createIconImage error!");
			throw ie;
		}
	}
	
	
}
