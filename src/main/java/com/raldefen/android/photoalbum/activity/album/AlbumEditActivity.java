/*
 * Lists the albums returned by AlbumLogicService.getAllEvents so they can be reordered by drag,
 * edited or deleted, all working on one in-memory list, aEventList, that the adapter wraps. A drop
 * renumbers sort numbers in that list. The edit button opens AddAndEditAlbumActivity, and
 * onActivityResult copies the returned title and theme back into the list. Deletes go to the
 * database at once through AlbumLogicService. Back and the Finish button write every album held in
 * the list to the database in one transaction, then finish with RESULT_OK.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.album.R;
import com.raldefen.android.fotolrcscommon.app.FotolrCSApp;
import com.raldefen.android.fotolrcscommon.camera.adapter.ACCameraAdapter;
import com.raldefen.android.myutil.control.ListViewInterceptor;
import com.raldefen.android.myutil.control.ListViewInterceptor.DropListener;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumDBService;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.IOException;
import java.util.List;

public class AlbumEditActivity extends Activity {

	/**
	 * Request code for the album editor launched from a row's edit button.
	 */
	private static final int EDIT_ALBUM = 7002;
	private AlbumLogicService albumLogicService;
    /**
     * Index in aEventList of the album sent to the editor; onActivityResult writes the returned
     * values back at this index.
     */
    private int editPosition;
	
	//组件
	private AlbumsListViewAdapter adapter = null;
	ListViewInterceptor listView ;
	/**
	 * ArrayAdapter keeps this same list, so adapter.remove and insert change it too, and the save
	 * loops write whatever it holds at that moment.
	 */
	List<AlbumEventBean> aEventList;
	Context mContext;
	EditText titleText;
	/**
	 * Row index chosen for deletion. The confirm dialog's positive button reads it again when it
	 * runs.
	 */
	private int deletePosition;
	
	//拖动排序后交换相册的排序号
	private DropListener onDrop=new DropListener() {
		@Override
		public void drop(int from, int to) {
			// Taken before renumbering. It is the same object that receives the sort number of the
			// to slot.
			AlbumEventBean item =  adapter.getItem(from);
			int toSortNumber;
			if (from<to) {
				toSortNumber = aEventList.get(to).getAcSortNumber();
				for (int i = to;i>from;i--) {
					int tempSortNumber = aEventList.get(i-1).getAcSortNumber();
					AlbumEventBean tempEvent = aEventList.get(i);
					tempEvent.setAcSortNumber(tempSortNumber);
					aEventList.set(i, tempEvent);
				}
				AlbumEventBean tempEvent = aEventList.get(from);
				tempEvent.setAcSortNumber(toSortNumber);
				aEventList.set(from, tempEvent);
			} else {
				toSortNumber = aEventList.get(to).getAcSortNumber();
				for (int i = to;i<from;i++) {
					int tempSortNumber = aEventList.get(i+1).getAcSortNumber();
					AlbumEventBean tempEvent = aEventList.get(i);
					tempEvent.setAcSortNumber(tempSortNumber);
					aEventList.set(i, tempEvent);
				}
				AlbumEventBean tempEvent = aEventList.get(from);
				tempEvent.setAcSortNumber(toSortNumber);
				aEventList.set(from, tempEvent);
			}
			// Moving the object within the adapter reorders aEventList itself, so list order
			// matches the new ascending sort numbers.
			adapter.remove(item);
			adapter.insert(item,to);
		}
	};
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.albumsinfo_edit);
		albumLogicService = new AlbumLogicService(this);
		//相册信息编辑界面逻辑
		
		try {
			// On IOException the list stays null. getCount then reports 0, and the save handlers
			// skip writing.
			aEventList=albumLogicService.getAllEvents(false, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter=new AlbumsListViewAdapter();

		listView=(ListViewInterceptor) findViewById(R.id.ListView_albumsInfoEdit);	
		listView.setAdapter(adapter);
		listView.setDropListener(onDrop);
		listView.setDivider(getResources().getDrawable(android.R.color.black));
		//获取组件
		// 完成按钮
		Button finishBtn =(Button)findViewById(R.id.Button_albumsInfoEditFinish);
		FinishBtnOnClickListener listener=new FinishBtnOnClickListener();
		finishBtn.setOnClickListener(listener);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode==RESULT_OK && requestCode==EDIT_ALBUM){
			// The edited title and theme go into the list in memory, which still holds any
			// unsaved reordering, so Back and Finish save both.
			AlbumEventBean edited = aEventList.get(editPosition);
			// If the result has no ALBUM_EDITED_THEME, the theme is stored as "0".
			edited.setAcName(data.getStringExtra("ALBUM_EDITED_TITLE"));
			edited.setAcColorStyle(String.valueOf(data.getIntExtra("ALBUM_EDITED_THEME", 0)));
		}
		// The adapter is rebuilt after any result, but the list changes only when an edit
		// returned RESULT_OK.
		adapter = new AlbumsListViewAdapter();
		listView.setAdapter(adapter);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class AlbumsListViewAdapter extends ArrayAdapter<AlbumEventBean> {
		
		public AlbumsListViewAdapter() {
			
			super(AlbumEditActivity.this, R.layout.albums_listview, aEventList);
		}
		
		public int getCount () {
			// Counts aEventList directly, so a null list gives an empty view.
			return (aEventList == null) ? 0 : aEventList.size();
		}

		/**   
		 * @see android.widget.ListAdapter#getView(int, View, ViewGroup)   
		 */
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A fresh row is inflated on every call, and each row gets its own button listeners.
			View row = inflater.inflate(R.layout.albums_listview, parent, false);
			TextView label = (TextView) row.findViewById(R.id.label);
			
			AlbumEventBean aEvent = aEventList.get(position);
		 	label.setText(aEvent.getAcName());
			ImageView imageView = (ImageView) row.findViewById(R.id.ImageView_albums_theme);
			Integer.parseInt(aEvent.getAcColorStyle());
			imageView.setImageResource(R.drawable.al_sl_ys1_bg_s);
			
			Button editBtn=(Button) row.findViewById(R.id.Button_albumUnitEdit);
			Button deleteBtn=(Button) row.findViewById(R.id.Button_albumUnitDelete);
			TextView tPosition=(TextView) row.findViewById(R.id.TextView_AlbumsUnitEditposition);
			
			// The row's position is written here so the button listeners can read it back through
			// the button's parent view.
			tPosition.setText(String.valueOf(position));
			FotolrCSApp app = (FotolrCSApp) ((Activity) mContext).getApplication();
			ACCameraAdapter cameraAdapter = app.getCurrentAdapter((Activity) mContext);
			// The album whose name equals the current camera type's album code is the default
			// album. It shows a localized label and offers no edit or delete button.
			String defaultName = cameraAdapter.getCameraType()
					.getCameraTypeAlbumCode();
			//如果是默认相机的相册，则编辑按钮和删除按钮不予显示。
			if (aEvent.getAcName().equals(defaultName))
			{
				label.setText(R.string.default_album);
				editBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
			} else {
				editBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.VISIBLE);
			}
			deleteBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button's direct parent must contain the position TextView for this
					// lookup to work.
					deletePosition=Integer.parseInt(((TextView) ((View) v.getParent())
							.findViewById(R.id.TextView_AlbumsUnitEditposition))
							.getText().toString());
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(R.string.warning);
					builder.setMessage(R.string.confirm_delete_album);
					builder.setPositiveButton(R.string.confirm,
					   new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int which) {
								try {
									AlbumEventBean event = aEventList.get(deletePosition);
									albumLogicService.deleteEventAndMovePhotoIntoOtherEvent(event, null);
								} catch (IOException e) {
									e.printStackTrace();
									return;
								}
								
								// The row is removed from the list only once the database delete
								// went through.
								AlbumEventBean item= adapter.getItem(deletePosition);
								// adapter.remove also drops the album from aEventList, so later
								// saves don't write it back.
								adapter.remove(item);	
					     }
					});
					builder.setNegativeButton(R.string.cancel,
					   new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int which) {
					     }
					});
					builder.show();
				}
			});
			
			editBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the same position lookup as delete. editPosition has to stay valid
					// until onActivityResult uses it.
					editPosition=Integer.parseInt(((TextView) ((View) v.getParent())
							.findViewById(R.id.TextView_AlbumsUnitEditposition))
							.getText().toString());
					Intent intent=new Intent();
					intent.setClass(mContext,AddAndEditAlbumActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("EDITTYPE", "EDIT");
					// The editor's title and theme are put into the list after a successful edit,
					// so they show on return.
					bundle.putSerializable("ALBUM_EDIT_OBJECT", aEventList.get(editPosition));
					intent.putExtras(bundle);
					startActivityForResult(intent, EDIT_ALBUM);
				}
			});
			return row;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The result is set before saving, so the caller gets RESULT_OK whether or not the
			// writes succeed.
			setResult(RESULT_OK,getIntent());
			if(aEventList!=null){
				AlbumDBService dbService = null;
				try{
					dbService = new AlbumDBService(this);
					dbService.open();
					// All albums are written in one transaction. An IOException for a single album
					// is printed and the loop moves on, while an IOException from open,
					// beginTransaction or commit rolls everything back.
					dbService.beginTransaction();
					for (int i=0; i<aEventList.size();i++) {				
						AlbumEventBean aEvent = aEventList.get(i);
					        try{
					        	dbService.updateEvent(aEvent);
					        	dbService.updateAlbumCondition(aEvent);
					        }catch(IOException e){
					        	e.printStackTrace();
					        }
		
				    }
					dbService.commit();
				}catch(IOException ioe){
					if(dbService!=null){
						dbService.rollback();
					}
					Log.d("AlbumLogicService", "updateEvent error!");
				}finally{
					if(dbService!=null){
						// Once the service has been created, close runs on every path.
						dbService.close();
					}
				}
			}
			this.finish();
			// Returning true consumes the Back key after this activity has finished itself.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	private class FinishBtnOnClickListener implements OnClickListener
	{
		/**
		 * Does the same save as Back, but sets RESULT_OK after the writes.
		 */
		public void onClick(View v) {
			Log.d("albumList", "before updateEvent");
			if(aEventList!=null){
				AlbumDBService dbService = null;
				try{
					dbService = new AlbumDBService(AlbumEditActivity.this);
					dbService.open();
					dbService.beginTransaction();
					for (int i=0; i<aEventList.size();i++) {				
						AlbumEventBean aEvent = aEventList.get(i);
					        try{
					        	dbService.updateEvent(aEvent);
					        	dbService.updateAlbumCondition(aEvent);
					        }catch(IOException e){
					        	e.printStackTrace();
					        }
		
				    }
					dbService.commit();
				}catch(IOException ioe){
					if(dbService!=null){
						dbService.rollback();
					}
					Log.d("AlbumLogicService", "updateEvent error!");
				}finally{
					if(dbService!=null){
						dbService.close();
					}
				}
				Log.d("albumList", "after updateEvent");
			}
			setResult(RESULT_OK,getIntent());
			AlbumEditActivity.this.finish();
		}
	}

	@Override
    public void onStart()
    {
        super.onStart();
        // The analytics session lasts from onStart until onEndSession in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
	@Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
