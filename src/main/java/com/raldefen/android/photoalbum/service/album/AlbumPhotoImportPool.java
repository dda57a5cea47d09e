/*
 * Queues photo files for import into album events and handles them one at a time on a background
 * thread, reporting each outcome to the entry's callback. addImportTask appends to a synchronized
 * list and starts a drain while the volatile isImporting flag is clear. The drain imports the head
 * entry through AlbumLogicService, removes it, and posts the result to callbackHandler. It then
 * hands the source path to FileSupport.deleteItem. PhotoOrientation maps four orientations to code
 * strings and rotation degrees.
 */
package com.raldefen.android.photoalbum.service.album;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raldefen.android.common.log.FLog;
import com.raldefen.android.common.support.FileSupport;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 导入照片池
 * 
 *
 */
public class AlbumPhotoImportPool {

	private final static String TAG = "FotolrAlbum-AlbumPhotoImportPool";
	private Context context = null;
	private List<AlbumPhotoImportInfo> pool = Collections.synchronizedList(new ArrayList<AlbumPhotoImportInfo>());
	private volatile boolean isImporting = false;
	
	private static AlbumPhotoImportPool instance = null;
	private static Object locker = new Object();
	
	/**
	 * There is one shared instance, guarded by locker. Each call replaces the stored Context with
	 * the caller's, so the next drain builds its AlbumLogicService from the most recent one.
	 */
	public static AlbumPhotoImportPool getInstance(Context ctx) {
		synchronized (locker) {
			if (instance == null) {
				instance = new AlbumPhotoImportPool(ctx);
			}
			instance.setContext(ctx);
		}
		return instance;
	}
	
	protected AlbumPhotoImportPool(Context ctx) {
		this.context = ctx;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void addImportTask (AlbumPhotoImportInfo importInfo) {
		pool.add(importInfo);
		// The queue is drained on a thread of its own, and only when no drain is already marked as
		// running. Otherwise the new entry waits in the same list.
		if (!isImporting) {
			isImporting = true;
			new Thread(importThread).start();
		}
	}
	
	/**
	 * The entry being imported stays in the list until its import finishes, so the count includes
	 * it.
	 */
	public int getImportTaskCount() {
		return pool.size();
	}
	
	/**
	 * The no-argument Handler constructor ties this handler to the Looper of the thread that first
	 * creates the pool, so callbacks run there, not on the drain thread. what 1 calls
	 * importDidSuccess, and any other value calls importDidFail with an empty message. A null
	 * callback is skipped.
	 */
	private Handler callbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlbumPhotoImportInfo importInfo = (AlbumPhotoImportInfo)msg.obj;
			if (msg.what == 1) {
				if (importInfo.getCallback() != null) {
					importInfo.getCallback().importDidSuccess(importInfo);
				}
			} else {
				if (importInfo.getCallback() != null) {
					importInfo.getCallback().importDidFail(importInfo, "");
				}
			}
		}
	};
	
	/**
	 * Used only as a Runnable, since addImportTask wraps it in a new Thread each time.
	 */
	private Thread importThread = new Thread() {
		public void run () {
			isImporting = true;
			boolean isImportSuccess = true;
			AlbumLogicService logicService = new AlbumLogicService(context);
			while (pool.size() > 0) {
				AlbumPhotoImportInfo importInfo = pool.get(0);
				isImportSuccess = true;
				try {
					logicService.importPhotoIntoEvent(new File(importInfo.getPhotoPath()), false, importInfo.getAlbumEvent(), importInfo.getOrientation());
				} catch (IOException ie) {
					FLog.e(TAG, "photo import error!");
					FLog.e(TAG, ie.getMessage());
					isImportSuccess = false;
				}
				// remove(Object) drops the entry by identity, because AlbumPhotoImportInfo does
				// not override equals.
				pool.remove(importInfo);
				Message msg = new Message();
				msg.obj = importInfo;
				msg.what = isImportSuccess ? 1 : 0;
				callbackHandler.sendMessage(msg);
				
				FileSupport.deleteItem(importInfo.getPhotoPath());
			}
			isImporting = false;
			System.gc();
		}
	};
	
	public interface AlbumPhotoImportCallback {
		public void importDidSuccess(AlbumPhotoImportInfo importInfo);
		public void importDidFail(AlbumPhotoImportInfo importInfo, String errorMessage);
	}
	
	/**
	 * Code strings and degrees are paired so that photoOrientation(x.toString()) returns x for
	 * every constant. For example, "3" parses to PhotoOrientationTop, whose toDegree is 90. Any
	 * other string, null included, parses to PhotoOrientationLeft.
	 */
	public static enum PhotoOrientation {
		//default : photo is left rotation
		PhotoOrientationLeft,                    
		PhotoOrientationRight,
		PhotoOrientationBottom,
		PhotoOrientationTop;
		
		public String toString() {
			String result = "";
			switch (this) {
				case PhotoOrientationLeft:
					result = "0";
					break;
				case PhotoOrientationRight:
					result = "2";
					break;
				case PhotoOrientationBottom:
					result = "1";
					break;
				case PhotoOrientationTop:
					result = "3";
					break;
			}
			return result;
		}
		
		public float toDegree() {
			float result = 0f;
			switch (this) {
				case PhotoOrientationLeft:
					result = 0f;
					break;
				case PhotoOrientationRight:
					result = 180f;
					break;
				case PhotoOrientationBottom:
					result = 270f;
					break;
				case PhotoOrientationTop:
					result = 90f;
					break;
			}
			return result;			
		}
		
		public static PhotoOrientation photoOrientation(String num) {
			PhotoOrientation result = PhotoOrientationLeft;
			if ("1".equals(num)) {
				result = PhotoOrientationBottom;
			}
			if ("2".equals(num)) {
				result = PhotoOrientationRight;
			}
			if ("3".equals(num)) {
				result = PhotoOrientationTop;
			}		
			return result;
		}
	};
	
	/**
	 * The constructor does not set orientation, so it stays 0 unless setOrientation is called.
	 * That int is what the drain passes to importPhotoIntoEvent.
	 */
	public static class AlbumPhotoImportInfo {
		private String photoPath = null;
		private AlbumEventBean albumEvent = null;
		private int orientation = 0;
		private AlbumPhotoImportCallback callback = null;
		public AlbumPhotoImportInfo(String photoPath, AlbumEventBean albumEvent, AlbumPhotoImportCallback callback) {
			this.photoPath = photoPath;
			this.albumEvent = albumEvent;
			this.callback = callback;
		}
		
		public AlbumPhotoImportCallback getCallback() {
			return callback;
		}

		public void setCallback(AlbumPhotoImportCallback callback) {
			this.callback = callback;
		}

		public String getPhotoPath() {
			return photoPath;
		}
		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}
		public AlbumEventBean getAlbumEvent() {
			return albumEvent;
		}
		public void setAlbumEvent(AlbumEventBean albumEvent) {
			this.albumEvent = albumEvent;
		}
		public int getOrientation() {
			return orientation;
		}
		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}
		
	}
}
