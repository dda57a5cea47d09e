/*
 * Shows an album's photos as a list of rows of three cells and carries out the per-photo actions
 * offered from those rows. Row count and cell contents come from the photo list held by the
 * AlbumView, alongside three parallel lists there: mListExpandedList and mCheckList with one entry
 * per photo, and mGridExpandedList with one entry per row. Adding, cloning and deleting update all
 * of these lists together and then call notifyDataSetChanged so the rows are rebuilt. Edit,
 * preview and share first collapse the photo's row and then launch another activity, casting the
 * context to Activity. Delete and clone ask for confirmation in a dialog and change the lists only
 * in its confirm handler, after the service call returned without an IOException.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fotolr.lib.sharekitui.SKMainActivity;
import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditActivity;
import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;
import com.raldefen.android.photoalbum.bean.album.PhotoGridInfo;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoStyleGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoGridAdapter extends BaseAdapter {

	private Context mContext;
	public  AlbumView albumView; 
	private AlbumLogicService albumLogicService;
	private AlbumEventBean albumEvent;
	/**
	 * Handed to every row view, through the constructor for new views and through setDirect for
	 * recycled ones; it starts at 0.
	 */
	public int directLoc;
	public int lastPosition;
	/**
	 * Set only when a recycled view is bound to the row at lastPosition.
	 */
	public View lastView;
	
	public int lastRow = -1;
	public int lastCol = -1;
	/**
	 * Filled from outside through the setters below; clonePhotoToEnd reads both when its dialog is
	 * confirmed, so they must describe the pressed cell by then.
	 */
	private int pressedRow;	//按下行 列
	private int pressedCol;
	
	/**
	 * Keeps the flat photo index between showing the delete dialog and the user confirming it.
	 */
	private int delPosition;	//删除位置
	private int errPosition;
	
	/**
	 * Request codes passed to startActivityForResult so the hosting activity can tell the
	 * returning results apart.
	 */
	static final int INFO_EDIT=8001;
	static final int PHOTO_PREVIEW=8002;
	static final int PHOTO_SHARE = 8003;
	public static final int FACTORY_EDIT=8004;

	public PhotoGridAdapter(Context context, AlbumLogicService albumLogicService,AlbumEventBean albumEvent,AlbumView album) {
		mContext = context;
		this.albumLogicService=albumLogicService;
		this.albumEvent=albumEvent;
		this.albumView=album;
		directLoc=0;
	}

	@Override
	public int getCount() {
		// Rounds the photo count up to whole rows of three, for example 7 photos give (7 - 1) / 3
		// + 1 = 3 rows; a null or empty list gives 0.
		return ((albumView.photoInfosForList != null && albumView.photoInfosForList.size() != 0) ?
				((albumView.photoInfosForList.size() - 1) / 3 + 1) : 0);
	}

	/**
	 * Rows are addressed only by their position, so no item object or id is supplied.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// mGridExpandedList must hold one entry per row, or this get throws
		// IndexOutOfBoundsException.
		Boolean mExpanded = new Boolean (albumView.mGridExpandedList.get(position).booleanValue());
		
		PhotoGridInfo pgInfo = new PhotoGridInfo();
		
		int orientation1 = 0;
		int orientation2 = 0;
		int orientation3 = 0;
		
		AlbumPhotoBean info;

		int dataSize = albumView.photoInfosForList.size();

		// Row n shows photos n*3, n*3+1 and n*3+2; for row 2 of a 7-photo list only index 6
		// exists, so the other two cells take the empty branch.
		if (position * 3 < dataSize) {
			info = albumView.photoInfosForList.get(position * 3);
			pgInfo.setPhoto1Name(info.getIconImagePath());
			// The thumbnail comes from the icon path, but the rotation is read from the modified
			// image path.
			orientation1 = ImageUtil.getOriginPicOrientation(info.getModifyImagePath());
			pgInfo.setLock1(info.ispIsLock());
			int photoStar = info.getpStar();
			// Star counts 0 to 3 map to their drawables; any other count leaves star 1 unset in
			// pgInfo.
			if (photoStar == 0) {
				pgInfo.setStar1(R.drawable.al_xx0);
			} else if (photoStar == 1) {
				pgInfo.setStar1(R.drawable.al_xx1);
			} else if (photoStar == 2) {
				pgInfo.setStar1(R.drawable.al_xx2);
			} else if (photoStar == 3) {
				pgInfo.setStar1(R.drawable.al_xx3);
			}
		} else {
			// An empty name and a star of -1 mark a cell past the end of the list.
			pgInfo.setPhoto1Name("");
			pgInfo.setStar1(-1);
		}

		if (position * 3 + 1 < dataSize) {
			info = albumView.photoInfosForList.get(position * 3 + 1);
			pgInfo.setPhoto2Name(info.getIconImagePath());
			orientation2 = ImageUtil.getOriginPicOrientation(info.getModifyImagePath());
			pgInfo.setLock2(info.ispIsLock());
			int photoStar = info.getpStar();
			if (photoStar == 0) {
				pgInfo.setStar2(R.drawable.al_xx0);
			} else if(photoStar == 1) {
				pgInfo.setStar2(R.drawable.al_xx1);
			} else if(photoStar == 2) {
				pgInfo.setStar2(R.drawable.al_xx2);
			} else if(photoStar == 3) {
				pgInfo.setStar2(R.drawable.al_xx3);
			}
		} else {
			pgInfo.setPhoto2Name("");
			pgInfo.setStar2(-1);
		}

		if (position * 3 + 2 < dataSize) {
			info = albumView.photoInfosForList.get(position * 3 + 2);
			pgInfo.setPhoto3Name(info.getIconImagePath());
			orientation3 = ImageUtil.getOriginPicOrientation(info.getModifyImagePath());
			pgInfo.setLock3(info.ispIsLock());
			int photoStar = info.getpStar();
			if (photoStar == 0) {
				pgInfo.setStar3(R.drawable.al_xx0);
			} else if(photoStar == 1) {
				pgInfo.setStar3(R.drawable.al_xx1);
			} else if(photoStar == 2) {
				pgInfo.setStar3(R.drawable.al_xx2);
			} else if(photoStar == 3) {
				pgInfo.setStar3(R.drawable.al_xx3);
			}
		} else {
			pgInfo.setPhoto3Name("");
			pgInfo.setStar3(-1);
		}

		PhotoStyleGridView sv;

		// A new view receives every value through its constructor; a recycled view still shows
		// another row, so each field is pushed through the setters below.
		if (convertView == null) {
			sv = new PhotoStyleGridView(mContext, 
					albumView.mGridExpandedList.get(position),
					pgInfo.getPhoto1Name(),pgInfo.getPhoto2Name(), pgInfo
					.getPhoto3Name(), position, this,pgInfo
					.getStar1(), pgInfo.getStar2(),pgInfo
					.getStar3(),directLoc,pgInfo.isLock1(),pgInfo.isLock2(),pgInfo.isLock3(),
					orientation1, orientation2,orientation3);
			sv.setRow(position);
		} else {
			sv = (PhotoStyleGridView) convertView;
			sv.setRow(position);
			sv.setLock(pgInfo.isLock1(), pgInfo.isLock2(), pgInfo.isLock3());
	
			sv.setmImg1(pgInfo.getPhoto1Name(),position, orientation1);
			sv.setmImg2(pgInfo.getPhoto2Name(),position, orientation2);
			sv.setmImg3(pgInfo.getPhoto3Name(),position, orientation3);
	
			sv.setmStarImg1(pgInfo.getStar1(),position);
			sv.setmStarImg2(pgInfo.getStar2(),position);
			sv.setmStarImg3(pgInfo.getStar3(),position);
	
			sv.setExpanded(mExpanded);
			sv.setDirect(directLoc);
			
			if(position == lastPosition)
				lastView = sv; 

		}
		return sv;

	}
	
	public void toggle(int position) {
		// Flips the row's flag and redraws so the row view shows the new state.
		albumView.mGridExpandedList.set(position,
				new Boolean(!albumView.mGridExpandedList.get(position).booleanValue()));
		notifyDataSetChanged();
	}
	
	public void editPhtoInfo(int position) {
		Intent intent = new Intent();
		// position is a flat photo index; for example photo 7 sits in row 7 / 3 = 2, whose flag is
		// cleared.
		int row = position / 3;
		albumView.mGridExpandedList.set(row, false);
		notifyDataSetChanged();
		
		intent.setClass(this.mContext, PhotoInfoEditActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("PHOTO_INFO", albumView.photoInfosForList.get(position));
        bd.putInt("POSITION", position);
        // Integer.parseInt throws NumberFormatException if the event's colour style is not a
        // decimal number.
        bd.putInt("PHOTO_INFO_THEMEINDEX", Integer.parseInt(albumEvent.getAcColorStyle()));
        intent.putExtras(bd);
        ((Activity)mContext).startActivityForResult(intent, INFO_EDIT);
	}
	
	public void previewPhotoList(int position) {
		Intent intent = new Intent();
		int row = position / 3;
		albumView.mGridExpandedList.set(row, false);
		notifyDataSetChanged();
		
		intent.setClass(this.mContext, PhotoPreviewActivity.class);
        Bundle bd = new Bundle();
        // The cast throws ClassCastException unless the list implementation is Serializable.
        bd.putSerializable("PHOTO_LIST", (Serializable)albumView.photoInfosForList);
        bd.putInt("POSITION", position);
        intent.putExtras(bd);
        ((Activity)mContext).startActivityForResult(intent, PHOTO_PREVIEW);
	}

	public void removePhotoFromList(int row, int col) {
		// col is the cell within the row, 0 to 2, giving the flat index into the photo list.
		int position = row * 3 + col;
		delPosition = position;
		albumView.mGridExpandedList.set(row, false);
		AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
        ad.setIcon(R.drawable.al_warning_icon); 
        ad.setTitle(R.string.warning);
        ad.setMessage(R.string.confirm_delete_photo);
        ad.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The row count is taken before removal so a row that disappears can be detected.
				int startSize = getCount();
				try {
					albumLogicService.deletePhoto(albumView.photoInfosForList.get(delPosition));
				} catch (IOException e1) {
					e1.printStackTrace();
					return;
				}
				
				// The entry is removed from the lists only once deletePhoto went through.
				albumView.photoInfosForList.remove(delPosition);
				albumView.mListExpandedList.remove(delPosition);
				
				int endSize = getCount();
				
				// For example 4 photos fill 2 rows; after deleting one, 3 photos fill 1 row, so
				// one grid flag is dropped from the end.
				if (startSize > endSize)
					albumView.mGridExpandedList.remove(albumView.mGridExpandedList.size() - 1);
				// mCheckList is indexed per photo, so it loses the same index as the photo list.
				albumView.mCheckList.remove(delPosition);
				notifyDataSetChanged();
            }
		}); 
            ad.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            	@Override
                public void onClick(DialogInterface dialog, int id) {
            		int location = (albumView.photoInfosForList.size() - 1)/3;
            		albumView.mGridExpandedList.set(location, false);
                   	notifyDataSetChanged();
    			}
            });
            ad.show();
	}

	public void clonePhotoToEnd() {
		AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
        ad.setIcon(R.drawable.al_warning_icon); 
        ad.setTitle(R.string.warning);
        ad.setMessage(R.string.confirm_clone_photo);
        ad.setPositiveButton(
        		R.string.confirm, 
				new DialogInterface.OnClickListener() {
					@Override
        			public void onClick(DialogInterface dialog, int id) {
						// 克隆选中的photo到相册末尾
						int startSize = getCount();
						
						AlbumPhotoBean pInfo =
							albumView.photoInfosForList.get(pressedRow * 3 + pressedCol);
						File imgFile = new File(pInfo.getModifyImagePath());
						
						AlbumPhotoBean destInfo;
						try {
							destInfo = albumLogicService.importPhotoIntoEvent(imgFile, false, albumEvent);
						} catch (IOException e1) {
							// A failed copy appends nothing.
							e1.printStackTrace();
							return;
						}

						// The clone is appended, so it lands in the last cell of the grid.
						albumView.photoInfosForList.add(destInfo);
						
						albumView.mListExpandedList.add(new Boolean(false));

						albumView.mGridExpandedList.set(pressedRow, false);
						
						int endSize = getCount();

						// For example 6 photos fill 2 rows; the seventh opens a third row, which
						// needs its own grid flag.
						if (startSize < endSize)
							albumView.mGridExpandedList.add(new Boolean(false));
						albumView.mCheckList.add(new Boolean(false));

						notifyDataSetChanged();
            		}
        }); 
        ad.setNegativeButton(
        		R.string.cancel, 
        		new DialogInterface.OnClickListener() {
					@Override
        			public void onClick(DialogInterface dialog, int id) {
        				albumView.mGridExpandedList.set(pressedRow, false);
        				notifyDataSetChanged();
				}
			}
        ); 
        ad.show();
	}
	
	public void addPhoto(AlbumPhotoBean info) {
		int startSize = getCount();
		// getCount already returned 0 for a null list, so startSize is valid before the list
		// exists.
		if(albumView.photoInfosForList==null)
			albumView.photoInfosForList = new ArrayList<AlbumPhotoBean>();
		
		// Adds entries to the photo list, mListExpandedList, mGridExpandedList and mCheckList in
		// the same way as the clone handler.
		albumView.photoInfosForList.add(info);
		
		albumView.mListExpandedList.add(new Boolean(false));
	
		int endSize = getCount();
	
		if (startSize < endSize)
			albumView.mGridExpandedList.add(new Boolean(false));
		albumView.mCheckList.add(new Boolean(false));
	
		notifyDataSetChanged();
	}

	public void sharePhoto(int position)
	{
        Intent intent = new Intent(this.mContext, SKMainActivity.class);
        
        int row = position / 3;
        albumView.mGridExpandedList.set(row, false);
		notifyDataSetChanged();
		
        // The preview image, not the modified one, is handed on as the shared stream.
        String sendPath = albumView.photoInfosForList.get(position).getPreviewImagePath();
		Uri uri = Uri.fromFile(new File(sendPath));
		intent.putExtra(Intent.EXTRA_STREAM,uri);

		((Activity)mContext).startActivityForResult(intent, PHOTO_SHARE);
	}
	
	/**
	 * 以Fotolr PS编辑照片
	 */
	public void editPhoto(int position){
		// The external editor is called only when the version check passes, and it receives the
		// photo's modified, preview and icon paths.
		if(FotolrSupport.checkFotolrPSVersion((Activity)mContext,14)){
			AlbumPhotoBean photo = albumView.photoInfosForList.get(position);
			FotolrSupport.callFotolrPSToEditPhoto((Activity)mContext,photo.getModifyImagePath(),photo.getPreviewImagePath(),photo.getIconImagePath());
		}
	}

	public int getPressedCol() {
		return pressedCol;
	}

	public void setPressedCol(int pressedCol) {
		this.pressedCol = pressedCol;
	}

	public int getPressedRow() {
		return pressedRow;
	}

	public void setPressedRow(int pressedRow) {
		this.pressedRow = pressedRow;
	}
	
	public void exportPhotoByMail(int position){
		Intent intent = new Intent();
		intent.setClass(mContext, SKNewMainActivity.class);
		
		// The same preview path is passed both as the stream URI and as origin_path.
		Uri uri = Uri.fromFile(new File(albumView.photoInfosForList.get(position).getPreviewImagePath()));
		intent.putExtra(Intent.EXTRA_STREAM,uri);
		
		intent.putExtra("origin_path",albumView.photoInfosForList.get(position).getPreviewImagePath());
		// A timestamp down to milliseconds gives each export its own file name in the app's folder
		// on external storage.
		DateFormat dFmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		intent.putExtra("gallary_save_path",Environment.getExternalStorageDirectory() + "/"
				+ mContext.getString(R.string.app_name) + "/"
				+ dFmt.format(date) + ".jpg");
		intent.putExtra("pic_type", "image/jpg");
		intent.putExtra("insta_pic_tmp_path", Environment.getExternalStorageDirectory() + "/"
				+ mContext.getString(R.string.app_name) + "/.tmp/instatmp.jpg");
		intent.putExtra("app_name", mContext.getString(R.string.app_name));

		// Launched with startActivity, so unlike sharing no result comes back to the activity.
		mContext.startActivity(intent);
	}
	
	public void errShow(int row) {
		errPosition = row;
		// The row is collapsed at once, but the grid is only redrawn when the dialog's confirm
		// button is pressed.
		albumView.mGridExpandedList.set(row, false);
		AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
        ad.setIcon(R.drawable.al_warning_icon); 
        ad.setTitle(R.string.warning);
        ad.setMessage(R.string.confirm_decrypt_first);
        ad.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    notifyDataSetChanged();
                }
           }); 
           ad.show();
	}
}
