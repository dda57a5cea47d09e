/*
 * Backs a list of album photos that the AlbumView owns, and turns per-row menu actions into
 * dialogs, activity launches and list edits. The adapter keeps no copy of its own: it reads and
 * changes albumView.photoInfosForList and three side lists (mListExpandedList, mCheckList,
 * mGridExpandedList), which must stay in step with that list. Delete, clone and add change the
 * photo list and then resize the side lists, so a given index points to the same photo in each of
 * them. Confirmation dialogs store the chosen position in a field, and their click listeners read
 * that field later. Each change ends with notifyDataSetChanged so the list redraws from the
 * updated state.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fotolr.lib.sharekitui.SKMainActivity;
import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.raldefen.android.album.R;
import com.raldefen.android.album.util.FeatureUtil;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditActivity;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditWithNoMapActivity;
import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoStyleListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoListAdapter extends BaseAdapter {
	
	/**
	 * Request codes passed to startActivityForResult, so the hosting activity can tell which
	 * screen a returned result comes from.
	 */
	static final int INFO_EDIT = 8001;
	static final int PHOTO_PREVIEW = 8002;
	static final int PHOTO_SHARE = 8003;
	public static final int FACTORY_EDIT = 8004;

	/**
	 * The constructor's context. Several methods cast it to Activity to start activities for a
	 * result, so it has to be an Activity.
	 */
	private Context mContext;
	public AlbumView albumView;
	private AlbumLogicService albumLogicService;
	private AlbumEventBean albumEvent;
	/**
	 * Position whose reused row view is kept in lastView. -1 matches no row.
	 */
	public int lastPosition = -1;
	public View lastView;

	public PhotoListAdapter(Context context, AlbumLogicService albumLogicService, AlbumEventBean albumEvent, AlbumView albumView) {
		
		this.mContext = context;
		this.albumView = albumView;
		this.albumLogicService = albumLogicService;
		this.albumEvent = albumEvent;
	}

	/**
	 * The count follows the shared photo list, so changes made through albumView show up after the
	 * next notifyDataSetChanged. A null list counts as empty.
	 */
	public int getCount() {
		// photoInfosから対象のphotoInfoリストを取得する
		// 取得した対象のphotoInfoリストからそのリストの件数を取得し結果を返す
		return albumView.photoInfosForList != null ? albumView.photoInfosForList.size() : 0;
	}

	public Object getItem(int position) {
		// photoInfosForListからpositionで指定された要素を取得しその結果を返す
		return albumView.photoInfosForList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new PhotoStyleListView only when no recycled view is offered. Otherwise it rewrites
	 * every shown field (lock, title, expanded state, image, date, star, position) on the recycled
	 * view, so no data is left over from the row it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
			
		AlbumPhotoBean info = albumView.photoInfosForList.get(position);
		Boolean mExpanded = new Boolean(albumView.mListExpandedList.get(position));
		String ImageName = info.getIconImagePath();
		// Rotation is read from the modified image file, even though the icon path is what gets
		// displayed.
		int orientation = ImageUtil.getOriginPicOrientation(info.getModifyImagePath());

		PhotoStyleListView sv = null;
		if (convertView == null) {
			sv = new PhotoStyleListView(mContext, 
					info.getpTitle(), 
					mExpanded, 
					ImageName, 
					info.getpCreateDate(), 
					position, 
					info.getpStar(),
					info.ispIsLock(),
					orientation);
			sv.setAdapter(this);
			sv.setPosition(position);
		}
		else {
			sv = (PhotoStyleListView)convertView;
			sv.setLock(info.ispIsLock());
			sv.setTitle(info.getpTitle());
			sv.setExpanded(mExpanded);
			sv.setmImg(ImageName, orientation);
			sv.setDate(info.getpCreateDate());
			sv.setAdapter(this);
			sv.setmStarImg(info.getpStar());
			sv.setPosition(position);
			// lastView is only set when a recycled view is reused, not when a fresh view is built.
			if (position == lastPosition) {
				lastView = sv;
			}
		}

		return sv;
	}

	/**
	 * Flips one row's expanded flag and redraws. The index must already exist in
	 * mListExpandedList.
	 */
	public void toggle(int position) {
		albumView.mListExpandedList.set(position, new Boolean(!albumView.mListExpandedList.get(position)));
		notifyDataSetChanged();
	}

	/**
	 * Holds the position between showing the dialog and the click. A second call before the click
	 * replaces it.
	 */
	private int delPosition;
	public void removePhotoFromList(int position) {
		delPosition = position;
		
        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
        ad.setIcon(R.drawable.al_warning_icon);
        ad.setTitle(R.string.warning);
        ad.setMessage(R.string.confirm_delete_photo);
        ad.setPositiveButton(
        		R.string.confirm,
        		new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						// 削除ボタン押下時
						// 写真の削除処理
						try {
							// This must run before the list removal, since it reads the bean at
							// delPosition. If it throws, the trace is printed and the entry stays
							// in every list.
							albumLogicService.deletePhoto(
									albumView.photoInfosForList.get(delPosition));
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
						
						// Grid lines hold three photos: (size - 1) / 3 + 1. For example, 4 photos
						// give 2 lines and 3 give 1, so deleting from 4 to 3 drops the last grid
						// flag. Java integer division makes size 0 also come out as 1 line, so
						// deleting the only photo leaves the grid list unchanged.
						int startLineNum = (albumView.photoInfosForList.size() - 1) / 3 + 1;
						// 写真リストから写真を削除する
						albumView.photoInfosForList.remove(delPosition);
						// リスト展開状態リストから対象を削除する
						albumView.mListExpandedList.remove(delPosition);

						int endLineNum = (albumView.photoInfosForList.size() - 1) / 3 + 1;
						// Each list entry is removed at delPosition, and the grid list loses its
						// tail only when the line count shrinks. This keeps every side list the
						// same length as the photo list.
						if (startLineNum > endLineNum) {
							// 行数が減った場合はグリッド開閉状態リストの末尾を削除する
							albumView.mGridExpandedList.remove(albumView.mGridExpandedList.size() - 1);
						}

						// チェックリストのサイズを整合性合わせのために一致させる
						albumView.mCheckList.remove(delPosition);
						// リストの画像の表示を実行(再読み込み）
						notifyDataSetChanged();
						// 検索チェック処理
						if (albumView.isSearching) {
						}
					}
				}
        );
        
        ad.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
        				// Cancel leaves the photo in place and only closes that row's expanded
        				// menu.
        				albumView.mListExpandedList.set(delPosition, false);
        				notifyDataSetChanged();
                    }
                });
        ad.show();
	}

	/**
	 * 写真の詳細情報の編集
	 * @param position
	 */
	public void editPhtoInfo(int position) {

 		// The map-based edit screen is chosen only if the system reports the maps shared library.
 		// Otherwise the edit screen without a map is used.
 		boolean bMapAvail = 
 			FeatureUtil.hasSysSystemSharedLibraryInstalled(mContext, "com.google.android.maps");

 		Intent intent = new Intent();
		// The row's menu is closed before the edit screen opens, so the row is redrawn collapsed
		// when the user returns.
		albumView.mListExpandedList.set(position, false);
		notifyDataSetChanged();
 		if (bMapAvail) {
			intent.setClass(mContext, PhotoInfoEditActivity.class);
			
		} else {
			intent.setClass(mContext, PhotoInfoEditWithNoMapActivity.class);
		}
        Bundle bd = new Bundle();
        AlbumPhotoBean photo = albumView.photoInfosForList.get(position);
        bd.putSerializable("PHOTO_INFO", photo);
        bd.putInt("POSITION", position);
        // The event's colour style is stored as text and parsed as an integer here. A value that
        // is not numeric makes parseInt throw.
        bd.putInt("PHOTO_INFO_THEMEINDEX", Integer.parseInt(albumEvent.getAcColorStyle()));
        intent.putExtras(bd);
        ((Activity) mContext).startActivityForResult(intent, INFO_EDIT);
	}

	/**
	 * アルバムの写真一覧の表示
	 * @param position 一覧表示の開始位置
	 */
	public void previewPhotoList(int position) {
 		Intent intent = new Intent();
		albumView.mListExpandedList.set(position, false);
		notifyDataSetChanged();
		intent.setClass(mContext, PhotoPreviewActivity.class);
        Bundle bd = new Bundle();
        // Sends the whole list, not one photo, along with the start position. The cast requires
        // the list's runtime class to be Serializable, as ArrayList (created in addPhoto) is.
        bd.putSerializable("PHOTO_LIST", (Serializable) albumView.photoInfosForList);
        bd.putInt("POSITION", position);
        intent.putExtras(bd);
        ((Activity) mContext).startActivityForResult(intent, PHOTO_PREVIEW);
	}

	// 選択した写真を同じアルバムの末尾に複製を追加する
	private int clonePosition;
	/**
	 * On confirm, the source photo's modified image is imported again into the same event. The
	 * result is appended at the end, so existing indexes do not move.
	 */
	public void clonePhotoToEnd(int position) {
		clonePosition = position;
        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
        ad.setIcon(R.drawable.al_warning_icon);
        ad.setTitle(R.string.warning);
        ad.setMessage(R.string.confirm_clone_photo);
        ad.setPositiveButton(
        		R.string.confirm,
        		new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						// 選択した写真の複製を追加する
						AlbumPhotoBean destInfo;
						AlbumPhotoBean srcInfo = albumView.photoInfosForList.get(clonePosition);
						File imgFile = new File(srcInfo.getModifyImagePath());
						try {
							// If the import throws, nothing is appended.
							destInfo = albumLogicService.importPhotoIntoEvent(imgFile, false, albumEvent);

						} catch (IOException e) {
							e.printStackTrace();
							return;
						}

						// Uses the same three-per-line count as delete, for example 3 photos (1
						// line) becoming 4 (2 lines) adds one grid flag.
						int startLineNum = (albumView.photoInfosForList.size() - 1) / 3 + 1;
						// 写真リストに写真をを追加する
						albumView.photoInfosForList.add(destInfo);
						// リスト展開状態リストを追加する
						albumView.mListExpandedList.add(false);

						// Closes the source row's menu. The new copy itself was added collapsed
						// just above.
						albumView.mListExpandedList.set(clonePosition, false);

						int endLineNum = (albumView.photoInfosForList.size() - 1) / 3 + 1;
						// チェックリストに対象を追加する
						albumView.mCheckList.add(false);
						if (startLineNum < endLineNum) {
							// グリットリスト開閉状態リストを追加する
							albumView.mGridExpandedList.add(false);
						}

						// リストの画像の表示を実行(再読み込み）
						notifyDataSetChanged();
					}
				}
        );
        
        ad.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
        				albumView.mListExpandedList.set(clonePosition, false);
        				notifyDataSetChanged();
                    }
                });
        ad.show();
	}

	// 選択した写真をWEBウィンドウにエクスポートする
	public void exportPhotoToWeb(int position) {
	}


	// 写真をリストの末尾に追加する
	public void addPhoto(AlbumPhotoBean info) {
		// The photo list may not exist yet, so it is created on first add. The side lists are used
		// without a null check, so they must already exist.
		if (albumView.photoInfosForList == null) {
			albumView.photoInfosForList = new ArrayList<AlbumPhotoBean>();
		}
		int startLineNum = (albumView.photoInfosForList.size() - 1) / 3 + 1;
		// 写真リストに写真を追加する
		albumView.photoInfosForList.add(info);
		// リスト展開状態リストを追加する
		albumView.mListExpandedList.add(false);

		// A new grid flag is added only when the photo crosses into a new line of three, for
		// example going from 6 to 7 photos.
		int endLineNum = (albumView.photoInfosForList.size() - 1) / 3 + 1;
		// 行数が１つ以上増える場合
		if (startLineNum < endLineNum) {
			// グリットリスト開閉状態リストを追加する
			albumView.mGridExpandedList.add(false);
		}
		// チェックリストに写真分追加する
		albumView.mCheckList.add(false);
		// アダプタのnotify処理を行う
		notifyDataSetChanged();
	}

	private int encodePosition;
	/**
	 * Only closes the row's menu and, when the secret status is off, shows a message. Nothing else
	 * happens when it is on. The redraw happens only in the dialog's confirm handler.
	 */
	public void encodePhoto(int position) {
		Log.d("listener", "encodePhoto");
		encodePosition = position;
		albumView.mListExpandedList.set(encodePosition, false);
		
		// パスワードロックのチェック
		boolean secretStatus = PropertySession.getSecretStatus(mContext);
		// パスワードロックが無効の場合は確認メッセージを表示する
		if (!secretStatus) {
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setIcon(R.drawable.al_warning_icon);
			ad.setTitle(R.string.warning);
			ad.setMessage(R.string.confirm_open_password_lock);
			ad.setPositiveButton(
					R.string.confirm,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							// 確認メッセージのみ　何もしない
							notifyDataSetChanged();
						}
					}
			);
			ad.show();
		}
	}

	private int decodePosition;
	/**
	 * Behaves the same as encodePhoto: it closes the row, and when the secret status is off it
	 * shows the same message and only redraws on confirm.
	 */
	public void decodePhoto(int position) {
		Log.d("listener", "decodePhoto");
		decodePosition = position;
		albumView.mListExpandedList.set(decodePosition, false);
		
		// パスワードロックのチェック
		boolean secretStatus = PropertySession.getSecretStatus(mContext);
		// パスワードロックが無効の場合は確認メッセージを表示する
		if (!secretStatus) {
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setIcon(R.drawable.al_warning_icon);
			ad.setTitle(R.string.warning);
			ad.setMessage(R.string.confirm_open_password_lock);
			ad.setPositiveButton(
					R.string.confirm,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							// 確認メッセージの表示のみ　何もしない
							notifyDataSetChanged();
						}
					}
			);
			ad.show();
		}
	}

	// 写真を共有する
	public void sharePhoto(int position) {
		Intent intent = new Intent(mContext, SKMainActivity.class);
		albumView.mListExpandedList.set(position, false);
		notifyDataSetChanged();
		
		String sendPath = albumView.photoInfosForList.get(position).getPreviewImagePath();
		Uri uri = Uri.fromFile(new File(sendPath));
		intent.putExtra(Intent.EXTRA_STREAM, uri);

 		((Activity) mContext).startActivityForResult(intent, PHOTO_SHARE);
	}

	/**
	 * Unlike sharePhoto, this starts the screen without waiting for a result and leaves the row's
	 * menu open.
	 */
	public void exportPhotoByMail(int position) {
 		Intent intent = new Intent(mContext, SKNewMainActivity.class);
 		
 		Uri uri = Uri.fromFile(new File(albumView.photoInfosForList.get(position).getPreviewImagePath()));
		intent.putExtra(Intent.EXTRA_STREAM,  uri);
		intent.putExtra("origin_path", albumView.photoInfosForList.get(position).getPreviewImagePath());
		// The gallery save name is a 17-digit timestamp down to milliseconds under the app-named
		// folder on external storage, so saves made at different milliseconds do not share a file
		// name.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		intent.putExtra("gallary_save_path", Environment.getExternalStorageDirectory() + "/" +  mContext.getString(R.string.app_name) + "/" + dateFormat.format(date) + ".jpg");
		intent.putExtra("pic_type", "image/jpg");
		intent.putExtra("insta_pic_tmp_path", Environment.getExternalStorageDirectory() + "/" +  mContext.getString(R.string.app_name) + "/.tmp/instatmp.jpg");
		intent.putExtra("app_name",  mContext.getString(R.string.app_name));
		
		mContext.startActivity(intent);
	}

	// 先に復号が必要な場合のエラー表示
	private int errPosition;
	/**
	 * Collapses the row's flag straight away, but the redraw waits until the user confirms the
	 * message.
	 */
	public void errShow(int position) {
		errPosition = position;
		albumView.mListExpandedList.set(errPosition, false);
		
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.al_warning_icon);
		ad.setTitle(R.string.warning);

		ad.setMessage(R.string.confirm_decrypt_first);

		ad.setPositiveButton(
				R.string.confirm, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						notifyDataSetChanged();
					}
				}
				);
		ad.show();
	}
	
	/**
	 * Requests garbage collection, then passes the modified, preview and icon paths to the
	 * external editor. This happens only if FotolrSupport's version check passes; otherwise the
	 * method does nothing further here.
	 */
	public void editPhoto(int position) {
        System.gc();
		if (FotolrSupport.checkFotolrPSVersion((Activity) mContext, 14)) {
			AlbumPhotoBean photo = albumView.photoInfosForList.get(position);
			FotolrSupport.callFotolrPSToEditPhoto(
					(Activity) mContext, photo.getModifyImagePath(), 
					photo.getPreviewImagePath(), 
					photo.getIconImagePath());
		} 
	}

}
