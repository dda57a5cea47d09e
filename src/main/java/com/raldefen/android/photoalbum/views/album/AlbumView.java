/*
 * Shows the photos of one album event as an expandable list or a grid of three per row, with a
 * search bar, sort and style popups, and an edit page for batch deletion. The constructor inflates
 * the layout and wires the top bar and add button, then starts MyDBReadThread, which collects the
 * photos, looks up the child views, builds the three adapters and posts MSG_READ_STOP so that
 * mMainHandler attaches them on the UI thread. photoInfosForList holds the shown photos, and it
 * travels with three parallel flag lists: mCheckList and mListExpandedList hold one entry per
 * photo, and mGridExpandedList holds one entry per row of three. Search, delete and reload rebuild
 * or trim these flag lists whenever they change the photo list. The two popups are driven by
 * styleChange and sortChange (0 hidden, 1 shown), isStylePoping and isSortPoping (taps are ignored
 * while an animation runs), and expandButtonIndex, which tells the animation listeners which popup
 * to settle.
 */
package com.raldefen.android.photoalbum.views.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.raldefen.android.album.R;
import com.raldefen.android.common.ad.AdMobMediationSupport;
import com.raldefen.android.common.support.DisplaySupport;
import com.raldefen.android.fotolrcscommon.view.NewTopBarButtonView;
import com.raldefen.android.photoalbum.activity.album.AlbumImageBrowserActivity;
import com.raldefen.android.photoalbum.adapter.album.PhotoEditAdapter;
import com.raldefen.android.photoalbum.adapter.album.PhotoGridAdapter;
import com.raldefen.android.photoalbum.adapter.album.PhotoListAdapter;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The constructor casts its Context to Activity for the display metrics and the chooser launch, so
 * it must be given an Activity.
 */
public class AlbumView extends RelativeLayout {
	/**
	 * Both frameLayout and albumView point at this view, which lets inner classes and the adapters
	 * refer to the outer view.
	 */
	public RelativeLayout frameLayout;
	AlbumView albumView;
	public ListView lEditListView;

	// layout
	Animation nextSlideIn;
	/**
	 * Host layout for the two popups: iv and iv2 are re-added as its last child each time they
	 * open, so they draw above their siblings.
	 */
	private RelativeLayout myMidAndLowLayout; // middle and bottom bar
	/**
	 * Style popup, inflated without a parent from expand_styleswitch; it is attached to
	 * myMidAndLowLayout on opening and set to GONE by MyPopOverAnimationListener after closing.
	 */
	private RelativeLayout iv;
	/**
	 * Sort popup, inflated from expand_sortswitch and managed the same way as iv.
	 */
	private RelativeLayout iv2;

	public Activity mainActivity;
	private AlbumEventBean albumEvent;
	MyDBReadThread myDBReadThread;
	private ProgressBar wDBProgressBar;
	/**
	 * Shown photos. After loading, it is the same list object as the event's photo list. During a
	 * search it is replaced by the filtered result of searchPhoto.
	 */
	public List<AlbumPhotoBean> photoInfosForList;
	/**
	 * One check flag per entry of photoInfosForList, at the same index.
	 */
	public List<Boolean> mCheckList;
	/**
	 * One expanded flag per photo for the list style, at the same index as the photo.
	 */
	public List<Boolean> mListExpandedList;
	/**
	 * One expanded flag per grid row of three. Flags are added at indices 0, 3, 6 and so on, so 7
	 * photos give 3 flags.
	 */
	public List<Boolean> mGridExpandedList;
	public AlbumLogicService albumLogicService;
	public ListView listView; // list display
	public ListView lGridView; // grid display
	private PhotoListAdapter listAdapter;
	private PhotoGridAdapter gridAdapter;
	private PhotoEditAdapter editAdapter;
	/**
	 * True while the edit page of the edit_switch flipper is showing.
	 */
	boolean isEdit;
	private LinearLayout layoutSearch;
	/**
	 * True while the search bar is visible; checkSearch and the cancel button flip it.
	 */
	public boolean isSearching;
	/**
	 * Unfiltered list that searchPhoto scans. MyDBReadThread sets it once.
	 */
	private List<AlbumPhotoBean> originList;
	/**
	 * For each search match, the index it has in originList. Rebuilt only when originList has
	 * entries.
	 */
	private List<Integer> originIndexList;
	private Button addButton;
	private Animation mScaleIn;
	private Animation mScaleOut;
	/**
	 * Current display style; it decides which adapter addPhoto uses and is saved to the event when
	 * changed.
	 */
	private AlbumDefine.AlbumViewStyle style;
	/**
	 * Current sort type, read by PhotoCompator at compare time and saved to the event.
	 */
	private AlbumDefine.AlbumSortType sortStyle;
	Context mContext;
	/**
	 * 0 while the style popup is hidden, 1 while it is shown; (x + 1) % 2 flips it.
	 */
	private int styleChange = 0;
	/**
	 * True from the start of a style popup animation until its listener runs; while it is set,
	 * every popup and search tap returns early.
	 */
	private boolean isStylePoping = false;
	/**
	 * 1 for the style popup and 2 for the sort popup. It must be set before an animation starts,
	 * because the shared listeners read it when the animation ends.
	 */
	private int expandButtonIndex;
	private int sortChange = 0;
	private boolean isSortPoping = false;
	/**
	 * The styles flipper, whose pages hold the list and grid displays.
	 */
	private ViewFlipper vf;

	Button mySearchBtn;
	Button styleSwitchBtn;
	Button sortSwitchBtn;
	public Button photoEditDeleteBtn;
	public TextView photoEditDeleteText;
	/**
	 * Progress dialog shown during a batch delete; deleteHandler and moveHandler dismiss it.
	 */
	private ProgressDialog prDialog;
	// photo move destination
	AlbumEventBean movDestEvent;
	// position for move function
	private Integer moveDestLoc;

	/**
	 * Handles the search button. If a popup is open, the tap only closes that popup. Otherwise it
	 * opens the search bar and collapses any expanded row, or closes the bar and reloads the full
	 * album.
	 */
	public void checkSearch() {
		int lastPostion = -1;
		int lastRow = -1;
		// Ignored while a popup is animating, so the popping flags and the toggles stay in step.
		if (isStylePoping == true || isSortPoping == true) {
			return;
		}
		// expandButtonIndex tells the animation listeners which popup ended: 1 for style, 2 for
		// sort. An ignored tap leaves it to the popup still animating.
		expandButtonIndex = 2;

		// When a popup is open, this tap closes it and does not open search; the user must tap
		// again. The sort popup is checked first.
		if (isSearching == false
				&& (sortChange == 1 || styleChange == 1)) {
			if (sortChange == 1) {
				isSortPoping = true;
				expandButtonIndex = 2;
				Animation iAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.expand_sortswitch_scalein);
				iAnim.setAnimationListener(new MyPopOverAnimationListener());
				iv2.startAnimation(iAnim);
				// Flips sortChange from 1 to 0, marking the sort popup as hidden.
				sortChange = (sortChange + 1) % 2;
				sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
			} else if (styleChange == 1) {
				isStylePoping = true;
				expandButtonIndex = 1;
				iv.startAnimation(mScaleIn);
				styleChange = (styleChange + 1) % 2;
				styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
			}
		} else if (isSearching == false) {
			layoutSearch.setVisibility(View.VISIBLE);
			EditText searchText = (EditText) findViewById(R.id.EditText_searchKeyWords);
			searchText.requestFocus();
			mySearchBtn.setBackgroundResource(R.drawable.al_ss_btn1);
			// isSearching is false in this branch, so this always sets it to true.
			isSearching = isSearching ? false : true;
			// The row that was expanded is collapsed, so rows shown during the search do not start
			// expanded. A value of -1 means no row is expanded.
			lastPostion = listAdapter.lastPosition;
			if (lastPostion >= 0
					&& mListExpandedList.get(lastPostion).booleanValue()) {
				mListExpandedList.set(lastPostion, false);
			}
			listAdapter.lastPosition = -1;
			// The grid keeps its expanded state per row. lastRow indexes mGridExpandedList, and
			// lastCol is reset with it.
			lastRow = gridAdapter.lastRow;
			if (lastRow >= 0
					&& mGridExpandedList.get(lastRow).booleanValue()) {
				mGridExpandedList.set(lastRow, false);
			}
			gridAdapter.lastRow = -1;
			gridAdapter.lastCol = -1;
			listAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
		} else {
			layoutSearch.setVisibility(View.GONE);
			isSearching = (isSearching == false ? true : false);
			updateUIAfterSearch();
		}

	}

	/**
	 * Imports the file into the event through albumLogicService, then hands the returned bean to
	 * the adapter of the current style.
	 */
	public void addPhoto(File file) throws IOException {
		AlbumPhotoBean addBean = albumLogicService.importPhotoIntoEvent(file,
				false, albumEvent);

		// The adapters are attached by mMainHandler, so these casts match only after loading has
		// finished.
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(addBean);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter) lGridView
					.getAdapter();
			adapter.addPhoto(addBean);
		}
	}

	/**
	 * Resolves a picked content Uri to a file path, taken from column index 1 of the first row of
	 * the query, and imports it as addPhoto(File) does.
	 */
	public void addPhoto(Uri uri) throws IOException {
		ContentResolver cr = mainActivity.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		cursor.moveToFirst();
		File picked = new File(cursor.getString(1));
		// The cursor is closed before the import, so a failing import does not leave it open.
		cursor.close();
		AlbumPhotoBean addBean = albumLogicService.importPhotoIntoEvent(picked, false, albumEvent);
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(addBean);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter) lGridView
					.getAdapter();
			adapter.addPhoto(addBean);
		}

	}

	/**
	 * Imports the fixed capture file capturetmp.jpg in the .export folder under the app-named
	 * directory on external storage. popupSelectPictureDialog prepares the same path.
	 */
	public void addPhoto() throws IOException {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ mContext.getString(R.string.app_name) + "/.export/";
		String fileName = "capturetmp.jpg";
		filePath = filePath + fileName;

		File f = new File(filePath);
		// The parent directory is created when missing. filePath is never null at this point, so
		// only the exists check decides.
		if (filePath != null && !f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		AlbumPhotoBean addBean = albumLogicService.importPhotoIntoEvent(
				new File(filePath), false, albumEvent);
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(addBean);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter) lGridView
					.getAdapter();
			adapter.addPhoto(addBean);
		}
	}

	/**
	 * Adds a photo that is already imported, without calling the service.
	 */
	public void addPhoto(AlbumPhotoBean newPhotoInfo) {
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(newPhotoInfo);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter) lGridView
					.getAdapter();
			adapter.addPhoto(newPhotoInfo);
		}
	}

	/**
	 * Replaces the photo at position in the shown list, refreshes both display adapters, then
	 * saves the change. An IOException is only logged, and the edited bean stays on screen.
	 */
	public void updateAfterInfoEdit(AlbumPhotoBean photoInfo, int position) {
		photoInfosForList.set(position, photoInfo);
		// for list view
		PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
		// for grid view
		PhotoGridAdapter gAdapter = (PhotoGridAdapter) lGridView.getAdapter();
		gAdapter.notifyDataSetChanged();
		try {
			albumLogicService.updatePhoto(photoInfo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destination slot for a photo move, stored by setDestMoveLoc.
	 */
	public Integer getDestMoveLoc() {
		return moveDestLoc;
	}

	public void setDestMoveLoc(Integer moveLoc) {
		moveDestLoc = moveLoc;
	}

	/**
	 * Deletes the photos at the given indices of photoInfosForList. The indices are sorted
	 * ascending and removed from the highest down, so each removal leaves the lower indices still
	 * to be removed unchanged. For example, [4, 1] becomes [1, 4], and index 4 goes before index
	 * 1.
	 */
	public void updateAfterPreview(List<Integer> deleteList) {
		// Row count uses int division: 7 photos give (7 - 1) / 3 + 1 = 3 rows.
		int startLineNum = (photoInfosForList.size() - 1) / 3 + 1;
		Collections.sort(deleteList);
		for (int i = deleteList.size() - 1; i >= 0; i--) {
			int pos = deleteList.get(i);
			try {
				// A failed delete is logged, and the entry is still removed from the lists below.
				albumLogicService.deletePhoto(photoInfosForList.get(pos));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// pos is a primitive int, so these calls remove entries by index, not by value.
			photoInfosForList.remove(pos);
			mCheckList.remove(pos);
		}
		int endLineNum = (photoInfosForList.size() - 1) / 3 + 1;
		// Rows lost by the deletion. For example, going from 7 to 5 photos gives 3 - 2 = 1 row, so
		// one grid flag is dropped from the front.
		int line = startLineNum - endLineNum;
		for (int i = 0; i < line; i++) {
			mGridExpandedList.remove(0);
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		editAdapter.notifyDataSetChanged();
	}

	/**
	 * Case-insensitive substring match on title or description over originList, returning matches
	 * in their original order. An empty key matches every photo, because every string contains "".
	 * A null or empty originList gives an empty result and leaves originIndexList as it was.
	 */
	private List<AlbumPhotoBean> searchPhoto(String searchKey) {
		AlbumPhotoBean thisPhoto;
		List<AlbumPhotoBean> resPhotoList = new ArrayList<AlbumPhotoBean>();

		if (originList == null || originList.size() == 0) {
			return resPhotoList;
		} else {
			originIndexList = new ArrayList<Integer>();
			for (int i = 0; i < originList.size(); i++) {
				thisPhoto = originList.get(i);
				// toLowerCase uses the default locale on both sides, so the key "Sea" matches the
				// title "seaside".
				if (thisPhoto.getpTitle().toLowerCase()
						.contains(searchKey.toLowerCase())
						|| thisPhoto.getpDescription().toLowerCase()
								.contains(searchKey.toLowerCase())) {
					resPhotoList.add(thisPhoto);
					originIndexList.add(i);
				}
			}
		}
		return resPhotoList;
	}

	/**
	 * Reloads the event's photos through albumLogicService and rebuilds all three flag lists with
	 * every flag false.
	 */
	private void updateUIAfterSearch() {
		// Cleared first, so that an IOException from the reload leaves the list null and all three
		// flag lists empty.
		photoInfosForList = null;
		try {

			// Clearing in place also empties originList and any other holder of the event's list,
			// since after loading these are the same object.
			if (albumEvent.getPhotos() != null)
				albumEvent.getPhotos().clear();

			photoInfosForList = albumLogicService.getAllPhotosOfEvent(
					albumEvent, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// reset mListExpandedList
		mListExpandedList = new ArrayList<Boolean>();
		mGridExpandedList = new ArrayList<Boolean>();
		mCheckList = new ArrayList<Boolean>();
		if (photoInfosForList != null) {
			for (int i = 0; i < photoInfosForList.size(); i++) {
				mCheckList.add(false);
				mListExpandedList.add(false);
				// One grid flag per started row of three, added at i = 0, 3, 6 and so on.
				if (i % 3 == 0) {
					mGridExpandedList.add(false);
				}
			}
		}
		mySearchBtn.setBackgroundResource(R.drawable.al_ss_btn);
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		editAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the album name and stores the checked id as a string color style. This method does not
	 * save them through the service.
	 */
	public void updateAlbumTheme(int checkId, String titleEdit) {
		albumEvent.setAcName(titleEdit);
		albumEvent.setAcColorStyle(String.valueOf(checkId));
	}

	/**
	 * Flips the edit_switch flipper back to its previous page with the keep animation; isEdit is
	 * not changed here.
	 */
	public void editToView() {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
		vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
				R.anim.keep));
		vf.showPrevious();
	}

	public AlbumEventBean getAlbumEvent() {
		return this.albumEvent;
	}

	/**
	 * Notifies both display adapters of a change and of invalidation, and redraws both list views.
	 */
	public void refreshListView() {
		listAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetInvalidated();
		listView.invalidate();
		gridAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetInvalidated();
		lGridView.invalidate();
	}

	/**
	 * Drops this view's references to views, lists, adapters, handlers and services, and destroys
	 * the ad. Calling other methods of this view afterwards dereferences the nulled fields.
	 */
	public void removeAllObjects() {

		this.frameLayout = null;
		this.nextSlideIn = null;

		this.listView = null;
		this.lGridView = null;
		this.lEditListView = null;

		// Each list is emptied in place before its reference is dropped, which also empties any
		// other holder of the same list object.
		if (this.photoInfosForList != null)
			this.photoInfosForList.clear();
		this.photoInfosForList = null;

		if (this.mCheckList != null)
			this.mCheckList.clear();
		this.mCheckList = null;

		if (this.mListExpandedList != null)
			this.mListExpandedList.clear();
		this.mListExpandedList = null;

		if (this.mGridExpandedList != null)
			this.mGridExpandedList.clear();
		this.mGridExpandedList = null;

		this.albumLogicService = null;
		this.albumView = null;

		this.myMidAndLowLayout = null;
		this.mScaleIn = null;
		this.mScaleOut = null;
		this.iv = null;
		this.iv2 = null;

		this.mainActivity = null;
		this.albumEvent = null;
		this.wDBProgressBar = null;

		this.myDBReadThread = null;

		// handler
		this.mMainHandler = null;
		this.deleteHandler = null;
		this.moveHandler = null;

		this.mContext = null;

		this.listAdapter = null;
		this.gridAdapter = null;
		this.editAdapter = null;

		this.layoutSearch = null;
		if (this.originList != null)
			this.originList.clear();
		this.originList = null;

		if (this.originIndexList != null)
			this.originIndexList.clear();
		this.originIndexList = null;
		this.styleSwitchBtn = null;
		this.sortSwitchBtn = null;
		this.mySearchBtn = null;
		this.photoEditDeleteBtn = null;
		this.photoEditDeleteText = null;

		this.prDialog = null;
		this.movDestEvent = null;

		// The ad was added by the constructor only when the display was wider than 240 pixels.
		AdMobMediationSupport.destroyAdMob();

		System.gc();
	}

	/**
	 * Redraws the list and grid from their current data.
	 */
	public void reloadUI() {
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Loader run once from the constructor. It prepares data, views and adapters on a worker
	 * thread, waits 1200 ms, then signals mMainHandler, which attaches the adapters on the UI
	 * thread.
	 */
	private class MyDBReadThread extends Thread {
		@Override
		public void run() {
			photoInfosForList = new ArrayList<AlbumPhotoBean>();
			// An empty album hands the empty list above to the event, so the shown list, the
			// event's list and originList are one list, which the adapters add to, a cancelled
			// search reloads and search reads.
			if (albumEvent.getPhotos() != null)
				photoInfosForList = albumEvent.getPhotos();
			else
				albumEvent.setPhotos(photoInfosForList);
			mCheckList = new ArrayList<Boolean>();
			mListExpandedList = new ArrayList<Boolean>();
			mGridExpandedList = new ArrayList<Boolean>();
			if (photoInfosForList != null) {

				// Every flag starts false: one check flag and one list flag per photo, and one
				// grid flag for each index divisible by 3.
				for (int i = 0; i < photoInfosForList.size(); i++) {
					mCheckList.add(false);
					mListExpandedList.add(false);
					if (i % 3 == 0) {
						mGridExpandedList.add(false);
					}
				}
			}
			// for list
			listView = (ListView) findViewById(R.id.ListView_list_display);
			listView.setCacheColorHint(Color.TRANSPARENT);
			// Each adapter is given the service, the event and this view.
			listAdapter = new PhotoListAdapter(getContext(), albumLogicService,
					albumEvent, albumView);

			// Only the list display gets a tap listener here; it expands the tapped row and
			// collapses the one that was open.
			listView.setOnItemClickListener(new MyListOnItemClickListener());

			// for grid
			lGridView = (ListView) findViewById(R.id.ListView_grid_display);
			gridAdapter = new PhotoGridAdapter(getContext(), albumLogicService,
					albumEvent, albumView);
			lGridView.setCacheColorHint(Color.TRANSPARENT);
			// for edit
			lEditListView = (ListView) findViewById(R.id.ListView_edit_display);
			editAdapter = new PhotoEditAdapter(getContext(), albumLogicService,
					albumEvent, albumView);
			lEditListView.setCacheColorHint(Color.TRANSPARENT);

			// for search
			layoutSearch = (LinearLayout) findViewById(R.id.layout_Search);
			MySearchBtnOnClickListener mBtnListener = new MySearchBtnOnClickListener();
			mySearchBtn = (Button) findViewById(R.id.Button_photoSearch);
			mySearchBtn.setOnClickListener(mBtnListener);

			// The search bar starts hidden.
			isSearching = false;
			if (originList == null) {
				originList = new ArrayList<AlbumPhotoBean>();
				// originList ends up as the same object as photoInfosForList; the list allocated
				// on the line above is replaced.
				originList = photoInfosForList;
			}
			// add listener to inner search button
			MySearchBtnGroupOnClickListener searchBtnGrpListener = new MySearchBtnGroupOnClickListener();
			Button mSearchBtn = (Button) findViewById(R.id.Button_search);
			Button mSearchCancelBtn = (Button) findViewById(R.id.Button_search_cancel);
			// The tags let the single MySearchBtnGroupOnClickListener tell the search and cancel
			// buttons apart.
			mSearchBtn.setTag(SEARCH_BUTTON_START_SEARCH_TAG);
			mSearchCancelBtn.setTag(SEARCH_BUTTON_SEARCH_CANCEL_TAG);
			mSearchBtn.setOnClickListener(searchBtnGrpListener);
			mSearchCancelBtn.setOnClickListener(searchBtnGrpListener);

			// expand layout
			myMidAndLowLayout = (RelativeLayout) findViewById(R.id.midandlowLayout);
			mScaleIn = AnimationUtils.loadAnimation(mContext,
					R.anim.album_scale_in);
			mScaleOut = AnimationUtils.loadAnimation(mContext,
					R.anim.album_scale_out);
			// Fill-after keeps the opened popup at the end state of its opening animation.
			mScaleOut.setFillAfter(true);
			// The opening animation's listener only clears the popping flag; the closing
			// animation's listener also hides the popup.
			mScaleOut.setAnimationListener(new MyPopUpAnimationListener());
			mScaleIn.setAnimationListener(new MyPopOverAnimationListener());
			// for style switch pop window
			styleSwitchBtn = (Button) findViewById(R.id.Button_styleSwitch);
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; MyStyleButtonOnClickListener attaches it when the popup
			// first opens.
			iv = (RelativeLayout) mInflater.inflate(R.layout.expand_styleswitch,
					null);
			// for style button
			styleSwitchBtn.setOnClickListener(new MyStyleButtonOnClickListener());
			// for sort switch pop window
			sortSwitchBtn = (Button) findViewById(R.id.Button_photoSort);
			iv2 = (RelativeLayout) mInflater.inflate(R.layout.expand_sortswitch,
					null);
			sortSwitchBtn.setOnClickListener(new MySortButtonOnClickListener());

			// add listener for button of edit
			MyPhotoEditlOnClickListener editListener = new MyPhotoEditlOnClickListener();
			Button photoEditCancelBtn = (Button) findViewById(R.id.Button_photoEdit_cancel);
			// Both edit buttons share one listener, which tells them apart by tag.
			photoEditCancelBtn.setTag(BUTTON_PHOTO_EDIT_CANCEL);
			photoEditCancelBtn.setOnClickListener(editListener);
			photoEditDeleteBtn = (Button) findViewById(R.id.Button_photoEdit_delete);
			photoEditDeleteBtn.setTag(BUTTON_PHOTO_EDIT_DELETE);
			photoEditDeleteBtn.setOnClickListener(editListener);
			photoEditDeleteText = (TextView) findViewById(R.id.TextView_photoEdit_delete);

			// The message is built before the pause and sent after it.
			Message msg = new Message();
			msg.what = MSG_READ_STOP;

			try {
				// Fixed 1200 ms pause before signalling. An interruption is logged and the message
				// is still sent.
				Thread.sleep(1200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Adapters are attached by mMainHandler once this message arrives, unless
			// removeAllObjects tore the view down during the wait.
			Handler handler = mMainHandler;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * A Handler created without a Looper binds to the looper of the thread that builds this view.
	 * On MSG_READ_STOP it attaches the three adapters, scrolls each list to its last item and
	 * hides the progress bar. For the grid style it also flips the styles flipper to the grid
	 * page.
	 */
	Handler mMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_READ_STOP) {
				// set adapter for three views layout
				listView.setAdapter(listAdapter);
				// For an empty album getCount() - 1 is -1.
				listView.setSelection(listAdapter.getCount() - 1);
				lGridView.setAdapter(gridAdapter);
				lGridView.setSelection(gridAdapter.getCount() - 1);
				lEditListView.setAdapter(editAdapter);
				lEditListView.setSelection(editAdapter.getCount() - 1);
				wDBProgressBar.setVisibility(View.GONE);
				if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid) {
					vf = (ViewFlipper) findViewById(R.id.styles);
					vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
							R.anim.keep));
					vf.showNext();
				}
			}
		}
	};

	/**
	 * Runs on the UI thread. DeleteBatch posts its removal Runnables to this handler before
	 * sending MSG_DELETE_STOP, and one handler's queue runs them in posting order. So the refresh
	 * here sees the list after all removals, and the dialog closes afterwards.
	 */
	Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DELETE_STOP) {
				PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView
						.getAdapter();
				adapter.notifyDataSetChanged();
				if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleList) {
					PhotoListAdapter ad = (PhotoListAdapter) listView.getAdapter();
					ad.notifyDataSetChanged();
				} else {
					PhotoGridAdapter ad = (PhotoGridAdapter) lGridView
							.getAdapter();
					ad.notifyDataSetChanged();
				}

				isEdit = false;
				prDialog.dismiss();
			}
		}
	};

	/**
	 * On MSG_MOVE_STOP it refreshes all three adapters through albumView, flips the edit page
	 * back, leaves edit mode and dismisses the progress dialog.
	 */
	Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_MOVE_STOP) {
				PhotoListAdapter ad = (PhotoListAdapter) albumView.listView
						.getAdapter();
				ad.notifyDataSetChanged();

				PhotoGridAdapter gAdapter = (PhotoGridAdapter) albumView.lGridView
						.getAdapter();
				gAdapter.notifyDataSetChanged();

				PhotoEditAdapter aAdapter = (PhotoEditAdapter) albumView.lEditListView
						.getAdapter();
				aAdapter.notifyDataSetChanged();
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
						R.anim.keep));
				vf.showPrevious();
				isEdit = false;

				prDialog.dismiss();
			}
		}
	};

	/**
	 * Inflates albumpic_manage into this view, wires the top bar's right button to edit mode and
	 * the add button to the picture chooser, and shows the progress bar. It then starts the
	 * loader.
	 */
	public AlbumView(Context context, Activity parentActivity,
			AlbumLogicService albumLogicService, AlbumEventBean albumEvent,
			List<AlbumEventBean> albumEventList) {

		super(context);
		System.gc();
		this.setBackgroundResource(android.R.color.white);

		// copy value
		frameLayout = this;
		albumView = this;
		mainActivity = parentActivity;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated tree is added as a child, so the later findViewById calls on this view
		// reach its widgets.
		this.addView(mInflater.inflate(R.layout.albumpic_manage, null));
		mContext = context;

		// get buttons of top bar
		NewTopBarButtonView topBar = (NewTopBarButtonView) findViewById(R.id.upLayout);
		topBar.setRightButtonRes(R.drawable.al_fa_szbutton);
		topBar.setRightButtonOnClick(new MyPhotoOnClickListener());

		// add button
		addButton = (Button) findViewById(R.id.button_add);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupSelectPictureDialog();
			}
		});

		// The display style and sort type are restored from the event.
		style = albumEvent.getAcViewStyle();
		sortStyle = albumEvent.getAcSortType();

		// start indicator
		wDBProgressBar = (ProgressBar) findViewById(R.id.ProgressBar_photoReadFromDB);
		wDBProgressBar.setIndeterminate(false);
		wDBProgressBar.setVisibility(View.VISIBLE);

		// A null service is replaced by a new AlbumLogicService for the parent activity before the
		// field is set.
		if (albumLogicService == null) {
			albumLogicService = new AlbumLogicService(mainActivity);
		}
		this.albumLogicService = albumLogicService;
		this.albumEvent = albumEvent;

		// ad
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int maxWidth = dm.widthPixels;
		// The ad is added only when the display is wider than 240 pixels and the layout has
		// layout_ads.
		if (maxWidth > 240) {
			RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
			if (adsLayout != null) {
				AdMobMediationSupport.addAdMobOnViewInCenter(mainActivity,adsLayout);
			}
		}
		// start to fetch data from database. The read thread looks up this view's children, so it
		// starts once the banner above has been added among them.
		MyDBReadThread myDBReadThread = new MyDBReadThread();
		myDBReadThread.start();

	}

	/**
	 * Keeps at most one list row expanded. It toggles the tapped row and collapses the previous
	 * one if it differs, is in range and is expanded. For example, with row 2 open, tapping row 5
	 * toggles 5, then toggles 2 closed, and lastPosition becomes 5. Tapping the open row again
	 * toggles only that row.
	 */
	private class MyListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			int lastPostion = ((PhotoListAdapter) listView.getAdapter()).lastPosition;
			((PhotoListAdapter) listView.getAdapter()).toggle(position);
			// if last is expanded, set last to unexpanded
			if (lastPostion < ((PhotoListAdapter) listView.getAdapter())
					.getCount()
					&& lastPostion >= 0 && lastPostion != position
					&& mListExpandedList.get(lastPostion)) {
				((PhotoListAdapter) listView.getAdapter()).toggle(lastPostion);
			}
			// update last position
			((PhotoListAdapter) listView.getAdapter()).lastPosition = position;

			Message msg = new Message();
			// A delay of 0 still queues the scroll, so it runs after this click handling returns
			// rather than inside it.
			mh.sendMessageDelayed(msg, 0);

		}
	}

	/**
	 * Scrolls the list so that listAdapter.lastView is fully on screen, by asking for a
	 * 1-pixel-wide rectangle as tall as that view.
	 */
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.requestChildRectangleOnScreen(listAdapter.lastView,
					new Rect(0, 0, 1, listAdapter.lastView.getHeight()), false);
		}
	};

	/**
	 * Dispatches the edit page's buttons by tag. Cancel leaves edit mode and clears every check.
	 * Delete starts DeleteBatch and shows a progress dialog. Move returns without action.
	 */
	private class MyPhotoEditlOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (view.getTag().toString().equals(
					BUTTON_PHOTO_EDIT_CANCEL)) {
				// edit_cancel
				if (isEdit == true) {
					ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
					vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
							R.anim.keep));
					vf.showPrevious();
					isEdit = false;
					PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView
							.getAdapter();
					int checkNum = adapter.mCheckedList.size();
					for (int i = 0; i < checkNum; i++) {
						Integer temp = adapter.mCheckedList.get(i);
						mCheckList.set(temp, false);
					}
					adapter.mCheckedList.clear();
					adapter.notifyDataSetChanged();
				}
				return;
			}
			if (view.getTag().toString().equals(
					BUTTON_PHOTO_EDIT_DELETE)) {
				// The worker is started before the dialog is created. Its finish message is
				// handled on the UI thread only after this click returns, so prDialog is already
				// assigned when deleteHandler dismisses it.
				DeleteBatch deleteAlbum = new DeleteBatch();
				deleteAlbum.start();
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
						R.anim.keep));
				// isEdit stays true here; deleteHandler resets it when the delete finishes.
				vf.showPrevious();
				// The dialog is indeterminate and not cancelable.
				prDialog = ProgressDialog.show(mContext,
						mContext.getString(R.string.processing), mContext
								.getString(R.string.please_wait), true, false);
				return;
			}
			if (view.getTag().toString().equals(
					BUTTON_PHOTO_EDIT_MOVE)) {
				return;
			}

		}
	}

	private class MyPhotoOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// Each entry into edit mode sets a new PhotoEditAdapter on the edit list, kept as
			// editAdapter for the later refreshes.
			if (!isEdit) {
				editAdapter = new PhotoEditAdapter(getContext(),
						albumLogicService, albumEvent, albumView);
				lEditListView.setAdapter(editAdapter);
				// Scrolls the edit list to its last item, or -1 when the album is empty.
				lEditListView.setSelection(editAdapter.getCount() - 1);
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
						R.anim.keep));
				vf.showNext();
				isEdit = true;
				PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView
						.getAdapter();
				adapter.notifyDataSetChanged();
				photoEditDeleteText.setText(mContext.getString(R.string.__delete));
			}
		}
	}

	/**
	 * Tags compared with toString().equals by MyPhotoEditlOnClickListener.
	 */
	private static final String BUTTON_PHOTO_EDIT_CANCEL = "editCancel";
	private static final String BUTTON_PHOTO_EDIT_DELETE = "editDelete";
	private static final String BUTTON_PHOTO_EDIT_MOVE = "editMove";

	/**
	 * If the style popup is open, the tap closes it instead. Otherwise it opens or closes the sort
	 * popup. Opening sizes the popup to 251 x 249 dip, centres it above lowLayout1_expandAppear,
	 * brings it to the front, highlights the current sort type and plays the opening animation.
	 * Closing plays the closing animation, whose listener hides the popup.
	 */
	private class MySortButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (isStylePoping == true || isSortPoping == true) {
				return;
			}
			// 2 by default so the listeners settle the sort popup; it becomes 1 when this tap
			// closes the style popup instead.
			expandButtonIndex = 2;
			if (styleChange == 1) {
				isStylePoping = true;
				expandButtonIndex = 1;
				iv.startAnimation(mScaleIn);
				styleChange = (styleChange + 1) % 2;
				styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
			} else {
				if (sortChange == 0) {
					isSortPoping = true;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							DisplaySupport.dipToPx(mContext, 251), DisplaySupport
									.dipToPx(mContext, 249));
					params.addRule(RelativeLayout.ABOVE, R.id.lowLayout1_expandAppear);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					iv2.setLayoutParams(params);
					// The popup is removed first because addView refuses a child that already has
					// a parent. Re-adding it as the last child draws it above the other children.
					myMidAndLowLayout.removeView(iv2);
					myMidAndLowLayout.addView(iv2, myMidAndLowLayout.getChildCount());
					iv2.setVisibility(View.VISIBLE);

					TextView sortText = (TextView) findViewById(R.id.TextView_sort);
					TextPaint tp1 = sortText.getPaint();
					tp1.setFakeBoldText(true);
					Button sortTitleBtn = (Button) findViewById(R.id.Button_sortTitle);
					Button sortStarBtn = (Button) findViewById(R.id.Button_sortStar);
					Button sortCreateDateBtn = (Button) findViewById(R.id.Button_sortCreateDate);
					Button sortModiDateBtn = (Button) findViewById(R.id.Button_sortModiDate);

					sortTitleBtn.setTag(SORT_BUTTON_TITLE_TAG);
					sortStarBtn.setTag(SORT_BUTTON_STAR_TAG);
					sortCreateDateBtn.setTag(SORT_BUTTON_CREATEDATE_TAG);
					sortModiDateBtn.setTag(SORT_BUTTON_MODIDATE_TAG);

					// The button of the current sort type gets its alternate drawable, and the
					// other three get their normal ones.
					if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeTitle) {
						sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn1);
						sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn);
						sortCreateDateBtn
								.setBackgroundResource(R.drawable.al_cjrq_btn);
						sortModiDateBtn
								.setBackgroundResource(R.drawable.al_xgrq_btn);
					} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeStar) {
						sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn);
						sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn1);
						sortCreateDateBtn
								.setBackgroundResource(R.drawable.al_cjrq_btn);
						sortModiDateBtn
								.setBackgroundResource(R.drawable.al_xgrq_btn);
					} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate) {
						sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn);
						sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn);
						sortCreateDateBtn
								.setBackgroundResource(R.drawable.al_cjrq_btn1);
						sortModiDateBtn
								.setBackgroundResource(R.drawable.al_xgrq_btn);
					} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate) {
						sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn);
						sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn);
						sortCreateDateBtn
								.setBackgroundResource(R.drawable.al_cjrq_btn);
						sortModiDateBtn
								.setBackgroundResource(R.drawable.al_xgrq_btn1);
					}
					sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn1);

					// The four sort buttons get a fresh shared listener each time the popup opens.
					MySortGroupButtonOnClickListener iOnClickListerner = new MySortGroupButtonOnClickListener();
					sortTitleBtn.setOnClickListener(iOnClickListerner);
					sortStarBtn.setOnClickListener(iOnClickListerner);
					sortCreateDateBtn.setOnClickListener(iOnClickListerner);
					sortModiDateBtn.setOnClickListener(iOnClickListerner);

					Animation iAnim = AnimationUtils.loadAnimation(mContext,
							R.anim.expand_sortswitch_scaleout);
					// A new animation is loaded on each opening, with fill-after so the popup
					// keeps its opened state.
					iAnim.setFillAfter(true);
					iAnim.setAnimationListener(new MyPopUpAnimationListener());
					iv2.startAnimation(iAnim);
				} else // hidden sort window
				{
					isSortPoping = true;
					sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
					Animation iAnim = AnimationUtils.loadAnimation(mContext,
							R.anim.expand_sortswitch_scalein);
					iAnim.setAnimationListener(new MyPopOverAnimationListener());
					iv2.startAnimation(iAnim);
				}
				// Reached by both the opening and the closing branch, so sortChange always matches
				// the popup's new state.
				sortChange = (sortChange + 1) % 2;
			}
		}
	}

	/**
	 * Mirror of the sort button. It closes an open sort popup first; otherwise it opens the style
	 * popup (312 x 144 dip, above lowLayout1_expandAppear) with the current style highlighted, or
	 * closes it.
	 */
	private class MyStyleButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (isStylePoping == true || isSortPoping == true) {
				return;
			}
			// 1 by default so the listeners settle the style popup; it becomes 2 when this tap
			// closes the sort popup.
			expandButtonIndex = 1;
			if (sortChange == 1) // hidden sort window
			{
				isSortPoping = true;
				expandButtonIndex = 2;
				Animation iAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.expand_sortswitch_scalein);
				iAnim.setAnimationListener(new MyPopOverAnimationListener());
				iv2.startAnimation(iAnim);
				sortChange = (sortChange + 1) % 2;
				sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
			} else {
				if (styleChange == 0) {
					isStylePoping = true;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							DisplaySupport.dipToPx(mContext, 312), DisplaySupport
									.dipToPx(mContext, 144));
					params.addRule(RelativeLayout.ABOVE, R.id.lowLayout1_expandAppear);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					iv.setLayoutParams(params);
					// Removed before re-adding, for the same reason as the sort popup.
					myMidAndLowLayout.removeView(iv);
					myMidAndLowLayout.addView(iv, myMidAndLowLayout.getChildCount());
					iv.setVisibility(View.VISIBLE);

					TextView styleText = (TextView) findViewById(R.id.TextView_style);
					TextPaint tp = styleText.getPaint();
					tp.setFakeBoldText(true);
					Button styleListBtn = (Button) findViewById(R.id.Button_liststyle);
					styleListBtn.setOnClickListener(new MyStyleListButtonOnClickListener());
					Button styleGridBtn = (Button) findViewById(R.id.Button_gridstyle);
					styleGridBtn.setOnClickListener(new MyStyleGridButtonOnClickListener());
					styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn1);
					// The current style's button shows its alternate drawable, and the other keeps
					// its selector.
					if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleList) {
						styleListBtn.setBackgroundResource(R.drawable.al_lb_btn1);
						styleGridBtn.setBackgroundResource(R.drawable.al_gird_style_button_selector);
					} else {
						styleListBtn.setBackgroundResource(R.drawable.al_list_style_button_selector);
						styleGridBtn.setBackgroundResource(R.drawable.al_wg_btn1);
					}
					iv.startAnimation(mScaleOut);
				} else // hidden style window
				{
					isStylePoping = true;
					iv.startAnimation(mScaleIn);
					styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
				}
				styleChange = (styleChange + 1) % 2;
			}

		}
	}

	/**
	 * Switches to the grid display if it is not already shown, saves the style to the event and
	 * closes the style popup. An IOException while saving is logged, and the new style stays in
	 * effect on screen.
	 */
	private class MyStyleGridButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (isStylePoping == true || isSortPoping == true) {
				return;
			}
			// If the style is already grid, the flipper is left alone and only the save and the
			// close run.
			System.gc();
			if (style != AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid) {
				PhotoGridAdapter ad = (PhotoGridAdapter) lGridView.getAdapter();
				ad.notifyDataSetChanged();
				vf = (ViewFlipper) findViewById(R.id.styles);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
						R.anim.keep));
				vf.showPrevious();
			}
			style = AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid;
			albumEvent.setAcViewStyle(style);
			try {
				albumLogicService.updateEvent(albumEvent);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// expandButtonIndex is still 1 from opening, so the closing listener hides iv;
			// styleChange flips from 1 back to 0.
			iv.startAnimation(mScaleIn);
			styleChange = (styleChange + 1) % 2;
			styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
		}
	}

	/**
	 * Same steps as the grid button, but for the list display; here the flipper moves with
	 * showNext.
	 */
	private class MyStyleListButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (isStylePoping == true || isSortPoping == true) {
				return;
			}
			if (style != AlbumDefine.AlbumViewStyle.AlbumViewStyleList) {
				PhotoListAdapter ad = (PhotoListAdapter) listView.getAdapter();
				ad.notifyDataSetChanged();
				vf = (ViewFlipper) findViewById(R.id.styles);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(),
						R.anim.keep));
				vf.showNext();
			}
			style = AlbumDefine.AlbumViewStyle.AlbumViewStyleList;
			albumEvent.setAcViewStyle(style);
			try {
				albumLogicService.updateEvent(albumEvent);
			} catch (IOException e) {
				e.printStackTrace();
			}

			iv.startAnimation(mScaleIn);
			styleChange = (styleChange + 1) % 2;
			styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
		}
	}

	/**
	 * Sets sortStyle from the tapped button's tag, sorts the shown list in place, closes the sort
	 * popup, refreshes the current style's adapter and saves the sort type to the event.
	 */
	private class MySortGroupButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (isStylePoping == true || isSortPoping == true) {
				return;
			}
			// The comparator reads sortStyle at compare time, so sortStyle must be assigned before
			// the sort below.
			PhotoCompator pComp = new PhotoCompator();

			if (view.getTag().equals(SORT_BUTTON_TITLE_TAG)) {
				sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeTitle;
			} else if (view.getTag().equals(SORT_BUTTON_STAR_TAG)) {
				sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeStar;
			} else if (view.getTag().equals(SORT_BUTTON_CREATEDATE_TAG)) {
				sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate;
			} else if (view.getTag().equals(SORT_BUTTON_MODIDATE_TAG)) {
				sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate;
			}

			// Collections.sort is stable, so photos that compare equal keep their order. When not
			// searching, this list is the event's own list, so the event's order changes too.
			Collections.sort(photoInfosForList, pComp);

			Animation iAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.expand_sortswitch_scalein);
			iAnim.setAnimationListener(new MyPopOverAnimationListener());
			iv2.startAnimation(iAnim);
			// Flips sortChange from 1 back to 0; the closing listener hides iv2 because
			// expandButtonIndex is 2 from opening.
			sortChange = (sortChange + 1) % 2;

			if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleList) {
				listAdapter.notifyDataSetChanged();
			} else if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid) {
				gridAdapter.notifyDataSetChanged();
			}

			sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
			albumEvent.setAcSortType(sortStyle);
			try {
				albumLogicService.updateEvent(albumEvent);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Tags set on the four sort buttons when the popup opens; compared with equals on the view
	 * tag.
	 */
	private static final String SORT_BUTTON_TITLE_TAG = "SORT_TITLE";
	private static final String SORT_BUTTON_STAR_TAG = "SORT_STAR";
	private static final String SORT_BUTTON_CREATEDATE_TAG = "SORT_CREATEDATE";
	private static final String SORT_BUTTON_MODIDATE_TAG = "SORT_MODIDATE";

	/**
	 * Routes the top search button to checkSearch.
	 */
	private class MySearchBtnOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			checkSearch();
		}
	}

	/**
	 * Tags for the search bar's two buttons.
	 */
	private static final String SEARCH_BUTTON_START_SEARCH_TAG = "START_SEARCH";
	private static final String SEARCH_BUTTON_SEARCH_CANCEL_TAG = "SEARCH_CANCEL";

	/**
	 * The search button replaces photoInfosForList with the matches from originList and gives them
	 * fresh all-false flag lists. Cancel clears the text, hides the bar and reloads the whole
	 * event.
	 */
	private class MySearchBtnGroupOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			EditText mySearhText = (EditText) findViewById(R.id.EditText_searchKeyWords);
			if (view.getTag().equals(SEARCH_BUTTON_START_SEARCH_TAG)) {
				List<Boolean> lList = new ArrayList<Boolean>();
				List<Boolean> tList = new ArrayList<Boolean>();
				List<Boolean> cList = new ArrayList<Boolean>();
				photoInfosForList = searchPhoto(mySearhText.getText().toString());
				for (int i = 0; i < photoInfosForList.size(); i++) {
					lList.add(false);
					cList.add(false);
					// One grid flag per row of matches: 5 results add flags at i = 0 and 3, giving
					// 2 rows.
					if (i % 3 == 0)
						tList.add(false);
				}
				mListExpandedList = lList;
				mGridExpandedList = tList;
				mCheckList = cList;
				listAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			} else if (view.getTag().equals(SEARCH_BUTTON_SEARCH_CANCEL_TAG)) {
				mySearhText.setText("");
				layoutSearch.setVisibility(View.GONE);
				// isSearching is true while the bar is open, so this sets it to false.
				isSearching = (isSearching == false ? true : false);
				updateUIAfterSearch();
			}
		}
	}

	/**
	 * Worker that deletes the checked photos. The photo lookups and service calls happen here, but
	 * every change to the shown lists is posted to deleteHandler and applied later on the UI
	 * thread.
	 */
	private class DeleteBatch extends Thread {
		@Override
		public void run() {
			// delete photos
			final PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView
					.getAdapter();
			// The row count is taken before any removal and captured as final for the trimming
			// Runnable below.
			final int startLineNum = (photoInfosForList.size() - 1) / 3 + 1;

			int num = adapter.mCheckedList.size();
			for (int i = 0; i < num; i++) {
				Integer temp = adapter.mCheckedList.get(i);
				// Every checked entry is unchecked first, including locked photos that are kept.
				mCheckList.set(temp, false);
			}
			// Indices are sorted ascending and then walked from the highest down. Because the
			// posted removals run later in this same order, each one removes a position that no
			// earlier removal has shifted. For example, checked [4, 1] deletes 4 and then 1.
			Collections.sort(adapter.mCheckedList);
			for (int i = adapter.mCheckedList.size() - 1; i >= 0; i--) {
				int pos = adapter.mCheckedList.get(i);
				// locked photos are kept
				if (photoInfosForList.get(pos).ispIsLock() == true) {
					continue;
				}
				try {
					// photoInfosForList is read here before any posted removal has run, so pos
					// still points at the photo that was checked.
					albumLogicService.deletePhoto(photoInfosForList.get(pos));
				} catch (IOException e) {
					// A photo that could not be deleted stays in the lists.
					e.printStackTrace();
					continue;
				}
				// The shown lists change on the UI thread, where the adapters read them, in the
				// order of the deletes here.
				final int removed = pos;
				deleteHandler.post(new Runnable() {
					public void run() {
						// removed is a primitive int, so both remove calls drop an entry by index.
						// An Integer here would select remove(Object) instead.
						photoInfosForList.remove(removed);
						mCheckList.remove(removed);
					}
				});

			}

			// Posted after all the removals, so the trimming sees the final photo count.
			deleteHandler.post(new Runnable() {
				public void run() {
					// The list flags are trimmed to one per remaining photo.
					for (int i = mListExpandedList.size(); i > photoInfosForList
							.size(); i--) {
						mListExpandedList.remove(0);
					}

					// For example, going from 7 to 4 photos gives 3 - 2 = 1 row, so one grid flag
					// is dropped from the front.
					int endLineNum = (photoInfosForList.size() - 1) / 3 + 1;
					int line = startLineNum - endLineNum;
					for (int i = 0; i < line; i++) {
						mGridExpandedList.remove(0);
					}

					// The checked list is cleared on the UI thread, after the worker has finished
					// reading it above.
					adapter.mCheckedList.clear();
				}
			});

			// Queued behind the posted Runnables on the same handler, so MSG_DELETE_STOP is
			// handled after every removal and trim.
			Message msg = new Message();
			msg.what = MSG_DELETE_STOP;

			deleteHandler.sendMessage(msg);
		}
	}

	/**
	 * Message codes checked by mMainHandler, deleteHandler and moveHandler respectively.
	 */
	private static final int MSG_READ_STOP = 600001;
	private static final int MSG_DELETE_STOP = 600002;
	private static final int MSG_MOVE_STOP = 600003;

	/**
	 * The order follows the current sortStyle. Titles sort ascending by String.compareTo, which is
	 * case-sensitive. Stars sort descending, so 5 comes before 3 because compare gives -1. Both
	 * dates sort newest first by negating compareTo. Any other sort type returns 0, and the stable
	 * sort keeps the existing order.
	 */
	private class PhotoCompator implements Comparator<AlbumPhotoBean> {
		@Override
		public int compare(AlbumPhotoBean object1, AlbumPhotoBean object2) {
			int result = 0;
			if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeTitle) {
				result = object1.getpTitle().compareTo(object2.getpTitle());
			} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeStar) {
				int value1 = object1.getpStar();
				int value2 = object2.getpStar();
				if (value1 < value2) {
					result = 1;
				} else if (value1 == value2) {
					result = 0;
				} else {
					result = -1;
				}
			} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate) {
				// Negating the natural compareTo reverses it, putting later dates first.
				result = -1 * object1.getpCreateDate().compareTo(
						object2.getpCreateDate());
			} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate) {
				result = -1 * object1.getpModifyDate().compareTo(
						object2.getpModifyDate());
			}

			return result;
		}
	}

	/**
	 * Listener for the opening animations. It only clears the popping flag for the popup named by
	 * expandButtonIndex; fill-after keeps the popup visible.
	 */
	private class MyPopUpAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (expandButtonIndex == 1) {
				isStylePoping = false;
			} else if (expandButtonIndex == 2) {
				isSortPoping = false;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

	/**
	 * Listener for the closing animations. It sets the popup named by expandButtonIndex to GONE,
	 * asks the host layout to lay out again so the freed space is reclaimed, and clears the
	 * popping flag.
	 */
	private class MyPopOverAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (expandButtonIndex == 1) {
				iv.setVisibility(View.GONE);
				myMidAndLowLayout.requestLayout();
				isStylePoping = false;
			} else if (expandButtonIndex == 2) {
				iv2.setVisibility(View.GONE);
				myMidAndLowLayout.requestLayout();
				isSortPoping = false;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

	/**
	 * Offers the apps that can pick from external images through a chooser, and starts it for a
	 * result with the TAKE_PICTURE request code. It also makes sure the .export folder that
	 * addPhoto() reads from exists.
	 */
	public void popupSelectPictureDialog() {
		Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ mContext.getString(R.string.app_name) + "/.export/";
		String fileName = "capturetmp.jpg";
		filePath = filePath + fileName;

		File f = new File(filePath);
		if (filePath != null && !f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}

		// Lists every activity that answers the gallery pick intent.
		List<ResolveInfo> resInfo = mContext.getPackageManager()
				.queryIntentActivities(getImageFromGalleryIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				Intent targetIntent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				targetIntent
						.setPackage(resolveInfo.activityInfo.packageName);
				targetedShareIntents.add(targetIntent);
			}
		}
		// The first intent becomes the chooser's target, and the rest are offered as extra
		// choices. With no app to pick from, there is nothing to offer.
		if (targetedShareIntents.isEmpty()) {
			return;
		}
		Intent chooserIntent = Intent.createChooser(
				targetedShareIntents.remove(0), "Select app to capture picture");
		// The remaining intents go in as a Parcelable array of extra choices shown next to the
		// chooser's first target.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				targetedShareIntents.toArray(new Parcelable[] {}));
		((Activity) mContext).startActivityForResult(chooserIntent,
				AlbumImageBrowserActivity.TAKE_PICTURE);

	}
}
