/*
 * Adds folder creation for a photo's main and temporary folders on top of FileSupport. Each method
 * checks for the path first and only creates the folder when it is absent.
 */
package com.raldefen.android.photoalbum.service.pub;

import android.content.Context;

import com.raldefen.android.common.support.FileSupport;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

public class PubFileService extends FileSupport {
	
	public PubFileService (Context context) {
		super(context);
	}
	
	/**
	 * Returns true only when this call created the folder. False covers a null photo, an already
	 * existing folder and a failed creation alike.
	 */
	public boolean createPhotoFolder(AlbumPhotoBean photo) {
		boolean result = false;
		if (photo != null) {
			String photoPath = photo.getPhotoFolderPath();
			if (!FileSupport.isItemExisted(photoPath)) {
				result = FileSupport.createDirectory(photoPath);
			}
		}
		return result;
	}
	
	public boolean createTmpPhotoFolder(AlbumPhotoBean photo) {
		boolean result = false;
		if (photo != null) {
			String photoPath = photo.getPhotoTmpFolderPath();
			if (!FileSupport.isItemExisted(photoPath)) {
				result = FileSupport.createDirectory(photoPath);
			}
		}
		return result;		
	}
}
