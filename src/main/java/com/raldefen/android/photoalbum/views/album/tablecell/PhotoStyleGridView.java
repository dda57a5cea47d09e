/*
 * Builds one row of a photo grid list: up to three photos, each with an optional star badge, and
 * an expandable action panel whose triangle marker points at the chosen photo. The adapter builds
 * the row from paths, star resources, lock flags and orientations, then reuses it through setRow,
 * setLock and the setmImg/setmStarImg setters. A photo click reads and updates selection state
 * kept on the adapter (last row and column, pressed cell, triangle position), toggles row
 * expansion, and posts a message that scrolls the list. An action button click turns the pressed
 * column into a flat photo index and calls the adapter, or its error display if that photo is
 * locked.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.common.support.DisplaySupport;
import com.raldefen.android.photoalbum.adapter.album.PhotoGridAdapter;

/**
 * A vertical LinearLayout that wraps the inflated photo_gridcell layout; the columns are numbered
 * 0 to 2 from left to right.
 */
public class PhotoStyleGridView extends LinearLayout {
	private ImageView mImg1;
	private ImageView mImg2;
	private ImageView mImg3;
	/**
	 * The lock flags are set at construction and by setLock when the row is reused. The setmImg
	 * methods use them for the new images.
	 */
	private boolean isLock1;
	private boolean isLock2;
	private boolean isLock3;
	private ImageView directImg1;
	private ImageView directImg2;
	private ImageView directImg3;

	/**
	 * Star badges, hidden when the given resource id is -1; only the first one is public.
	 */
	public ImageView mStarImg1;
	private ImageView mStarImg2;
	private ImageView mStarImg3;
	/**
	 * Index of this row in the list. The click listeners read it through getRow, so the adapter
	 * has to update it with setRow whenever the view is reused for another row.
	 */
	private int row;
	/**
	 * Holds the selection state shared by all rows (lastRow, lastCol, directLoc, pressed row and
	 * column), so a click in one row can collapse another row.
	 */
	private PhotoGridAdapter mAdapter;
	private RelativeLayout mExpandLayout;
	private LinearLayout mTopLayout;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	private static final String TAG_EDIT = "edit";
	private static final String TAG_EXPORT = "export";
	private static final String TAG_INFO = "info";
	private static final String TAG_CLONE = "clone";
	private static final String TAG_DELETE = "delete";
	private static final String TAG_SHARE = "share";
	private static final String TAG_PREVIEW = "preview";

	// 让列表滚动，使最后点击的单元格显示在屏幕上
	private Handler mh = new Handler() {

		// Runs from the queue after the click handler has returned, so the toggle and data refresh
		// have already been applied when the scroll is asked for.
		@Override
		public void handleMessage(Message msg) {
			// Asks the list to bring the adapter's lastView on screen, using a 1-pixel-wide
			// rectangle as tall as that view.
			mAdapter.albumView.lGridView.requestChildRectangleOnScreen(
					mAdapter.lastView, new Rect(0, 0, 1, mAdapter.lastView
							.getHeight()), false);
		}
	};

	/**
	 * The star arguments are drawable ids or -1, and direct is the 1-based triangle position. The
	 * context must be an Activity, because it is cast to one to read the display metrics.
	 */
	public PhotoStyleGridView(Context context, Boolean expanded, String img1,
			String img2, String img3, int position, PhotoGridAdapter adapter,
			int star1, int star2, int star3, int direct, boolean isLock1,
			boolean isLock2, boolean isLock3, int orientation1,
			int orientation2, int orientation3) {
		super(context);
		this.setOrientation(VERTICAL);
		mAdapter = adapter;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout mView = (RelativeLayout) mInflater.inflate(
				R.layout.photo_gridcell, null);
		this.addView(mView);

		// 设置顶部图片区域的高度
		mTopLayout = (LinearLayout) this
				.findViewById(R.id.upLayout_photoGridCell);
		RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		int mWidthPixels = localDisplayMetrics.widthPixels;
		int mDensityDpi = localDisplayMetrics.densityDpi;
		// Converts the screen width from pixels to dp, using 160 dpi as the baseline. For example,
		// 1080 px at 480 dpi gives 360 dp, so proportion is 360 / 320 = 1.125. The division is
		// integer division, so fractional dp are dropped.
		int mWidthDp = mWidthPixels * 160 / mDensityDpi;
		// 以当前系统宽度为320dp设计图片的大小，凡是文件大小、图片大小、字体都需要按比例换算
		float proportion = mWidthDp / 320f;
		// Multiplies the px value by the proportion and then truncates. With a proportion of
		// 1.125, the height becomes 1.125 times dipToPx(120).
		tlp.height = (int) (DisplaySupport.dipToPx(context, 120) * proportion);
		mTopLayout.setLayoutParams(tlp);

		this.isLock1 = isLock1;
		this.isLock2 = isLock2;
		this.isLock3 = isLock3;
		// 展开布局的设置
		mExpandLayout = (RelativeLayout) this
				.findViewById(R.id.DirectAndExpand_layout);
		mExpandLayout.setVisibility((expanded) ? View.VISIBLE : View.GONE);

		// 设置展开布局的上边距
		RelativeLayout.LayoutParams elp = (RelativeLayout.LayoutParams) mExpandLayout.getLayoutParams();
		// Scales before converting here, so the dp value is truncated first: 120 * 1.125 = 135 dp.
		// This pushes the panel down to start below the photo strip.
		elp.setMargins(0, DisplaySupport.dipToPx(context,
				(int) (120 * proportion)), 0, 0);

		mImg1 = (ImageView) this
				.findViewById(R.id.ImageButton_gridCell_Image1);
		mImg2 = (ImageView) this
				.findViewById(R.id.ImageButton_gridCell_Image2);
		mImg3 = (ImageView) this
				.findViewById(R.id.ImageButton_gridCell_Image3);

		mImg1.setFocusable(false);
		mImg2.setFocusable(false);
		mImg3.setFocusable(false);

		// The first photo is always decoded. The second and third are hidden when their path is
		// the empty-string literal.
		showPhoto(mImg1, img1, isLock1, orientation1);
		if (img2 != "")
			showPhoto(mImg2, img2, isLock2, orientation2);
		else
			mImg2.setVisibility(View.GONE);

		if (img3 != "")
			showPhoto(mImg3, img3, isLock3, orientation3);
		else
			mImg3.setVisibility(View.GONE);

		// 设置图片点击监听
		mImg1.setOnClickListener(new MyImg1OnClickListener());
		mImg2.setOnClickListener(new MyImg2OnClickListener());
		mImg3.setOnClickListener(new MyImg3OnClickListener());

		/* 加星 */
		mStarImg1 = (ImageView) this
				.findViewById(R.id.ImageView_gridCell_star1);
		mStarImg2 = (ImageView) this
				.findViewById(R.id.ImageView_gridCell_star2);
		mStarImg3 = (ImageView) this
				.findViewById(R.id.ImageView_gridCell_star3);

		// A star value of -1 hides the badge; any other value is used as a drawable resource id.
		if (star1 != -1)
			mStarImg1.setImageResource(star1);
		else
			mStarImg1.setVisibility(View.GONE);
		if (star2 != -1)
			mStarImg2.setImageResource(star2);
		else
			mStarImg2.setVisibility(View.GONE);
		if (star3 != -1)
			mStarImg3.setImageResource(star3);
		else
			mStarImg3.setVisibility(View.GONE);

		// 获取三角形方向图片控件

		directImg1 = (ImageView) this.findViewById(R.id.ImageView_direct1);
		directImg2 = (ImageView) this.findViewById(R.id.ImageView_direct2);
		directImg3 = (ImageView) this.findViewById(R.id.ImageView_direct3);
		// 重新设定三角形在各自图片中的位置
		RelativeLayout.LayoutParams dlp1 = (RelativeLayout.LayoutParams) directImg1
				.getLayoutParams();
		// Only the outer triangles get a scaled margin: the left one from the left edge and the
		// right one from the right edge. The middle one keeps its layout position.
		dlp1.setMargins(DisplaySupport
				.dipToPx(context, (int) (35 * proportion)), 0, 0, 0);
		directImg1.setLayoutParams(dlp1);

		RelativeLayout.LayoutParams dlp3 = (RelativeLayout.LayoutParams) directImg3
				.getLayoutParams();
		dlp3.setMargins(0, 0, DisplaySupport.dipToPx(context,
				(int) (35 * proportion)), 0);
		directImg3.setLayoutParams(dlp3);

		setDirect(direct);

		Button editBtn = (Button) this
				.findViewById(R.id.Button_grid_photo_edit);
		Button exportBtn = (Button) this
				.findViewById(R.id.Button_grid_photo_export);
		Button infoBtn = (Button) this
				.findViewById(R.id.Button_grid_photo_info);
		Button cloneBtn = (Button) this
				.findViewById(R.id.Button_grid_photo_clone);
		Button deleteBtn = (Button) this
				.findViewById(R.id.Button_grid_photo_delete);
		Button previewBtn = (Button) this
				.findViewById(R.id.Button_grid_photo_preview);

		// One listener serves all action buttons and tells them apart by these tags. No button
		// here is given TAG_SHARE, so that branch is never reached from this row.
		editBtn.setTag(TAG_EDIT);
		exportBtn.setTag(TAG_EXPORT);
		infoBtn.setTag(TAG_INFO);
		cloneBtn.setTag(TAG_CLONE);
		deleteBtn.setTag(TAG_DELETE);
		previewBtn.setTag(TAG_PREVIEW);

		MyExpandButtonOnClickListener mListener = new MyExpandButtonOnClickListener();
		editBtn.setOnClickListener(mListener);
		infoBtn.setOnClickListener(mListener);
		exportBtn.setOnClickListener(mListener);
		cloneBtn.setOnClickListener(mListener);
		deleteBtn.setOnClickListener(mListener);
		previewBtn.setOnClickListener(mListener);
	}

	/**
	 * Shows or hides only the action panel. Which triangle is visible is left unchanged.
	 */
	public void setExpanded(boolean isExpanded) {

		mExpandLayout.setVisibility((isExpanded) ? View.VISIBLE : View.GONE);

	}

	/**
	 * 设定图片各三角标的显示和隐藏
	 * 
	 * @param loc
	 *            1、2、3
	 */
	public void setDirect(int loc) {
		// Any value other than 1 or 2, including 0 or a negative number, shows the third triangle.
		// Exactly one triangle is always visible.
		if (loc == 1) {
			directImg1.setVisibility(View.VISIBLE);
			directImg2.setVisibility(View.GONE);
			directImg3.setVisibility(View.GONE);
		} else if (loc == 2) {
			directImg1.setVisibility(View.GONE);
			directImg2.setVisibility(View.VISIBLE);
			directImg3.setVisibility(View.GONE);
		} else {
			directImg1.setVisibility(View.GONE);
			directImg2.setVisibility(View.GONE);
			directImg3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must be called before the setmImg methods when the row is reused, because showPhoto reads
	 * these fields for the lock state.
	 */
	public void setLock(boolean isLock1, boolean isLock2, boolean isLock3) {
		this.isLock1 = isLock1;
		this.isLock2 = isLock2;
		this.isLock3 = isLock3;
	}

	public void setmImg1(String img, int position, int orientation) {
		showPhoto(mImg1, img, isLock1, orientation);
	}

	/**
	 * Sets VISIBLE again when a path is given, because a reused row may have had this image hidden
	 * for a shorter previous row.
	 */
	public void setmImg2(String img, int position, int orientation) {
		if (img != "") {
			showPhoto(mImg2, img, isLock2, orientation);
			mImg2.setVisibility(View.VISIBLE);
		} else
			mImg2.setVisibility(View.GONE);
	}

	public void setmImg3(String img, int position, int orientation) {
		if (img != "") {
			showPhoto(mImg3, img, isLock3, orientation);
			mImg3.setVisibility(View.VISIBLE);
		} else
			mImg3.setVisibility(View.GONE);
	}

	/**
	 * Shows the badge again when a resource is given, for the same reuse reason as the image
	 * setters.
	 */
	public void setmStarImg1(int stars, int position) {
		if (stars != -1) {
			mStarImg1.setImageResource(stars);
			mStarImg1.setVisibility(View.VISIBLE);
		} else
			mStarImg1.setVisibility(View.GONE);

	}

	public void setmStarImg2(int stars, int position) {
		if (stars != -1) {
			mStarImg2.setImageResource(stars);
			mStarImg2.setVisibility(View.VISIBLE);

		} else
			mStarImg2.setVisibility(View.GONE);
	}

	public void setmStarImg3(int stars, int position) {
		if (stars != -1) {
			mStarImg3.setImageResource(stars);
			mStarImg3.setVisibility(View.VISIBLE);
		} else
			mStarImg3.setVisibility(View.GONE);
	}

	public ImageView getmImg1() {
		return mImg1;
	}

	public ImageView getmImg2() {
		return mImg2;
	}

	public ImageView getmImg3() {
		return mImg3;
	}

	// 设置图片
	private void showPhoto(ImageView iv, String path, boolean lock,
			int orientation) {
		// createPhoto returns null if decoding ran out of memory, and that null is then passed to
		// the ImageView.
		Bitmap rp = createPhoto(path, lock, orientation);
		iv.setImageBitmap(rp);

	}

	public PhotoGridAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(PhotoGridAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	private class MyExpandButtonOnClickListener implements View.OnClickListener {
		public void onClick(View v) {

			// Asks for a garbage collection before the adapter action, which may decode or copy
			// images.
			System.gc();
			int row = getRow();
			// The column comes from the adapter's pressed cell, not from the button. The action
			// therefore applies to the photo clicked last, and a column outside 0 to 2 counts as
			// unlocked.
			int col = mAdapter.getPressedCol();
			boolean isLock;
			if (col == 0) {
				isLock = isLock1;
			} else if (col == 1) {
				isLock = isLock2;
			} else if (col == 2) {
				isLock = isLock3;
			} else {
				isLock = false;
			}
			// Most actions use the flat index row * 3 + col. For example, row 2 and column 1 give
			// photo 7. Delete passes row and column separately, and clone passes no index.
			if (v.getTag().equals(TAG_EXPORT)) {
				if (!isLock)
					mAdapter.exportPhotoByMail(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_INFO)) {
				if (!isLock)
					mAdapter.editPhtoInfo(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_CLONE)) {
				if (!isLock)
					mAdapter.clonePhotoToEnd();
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_DELETE)) {
				if (!isLock)
					mAdapter.removePhotoFromList(row, col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_SHARE)) {
				if (!isLock)
					mAdapter.sharePhoto(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_PREVIEW)) {
				if (!isLock) {
					mAdapter.previewPhotoList(row * 3 + col);
				} else {
					mAdapter.errShow(row);
				}
			} else if (v.getTag().equals(TAG_EDIT)) {
				if (!isLock)
					mAdapter.editPhoto(row * 3 + col);
				else
					mAdapter.errShow(row);
			}

		}
	}

	/**
	 * Decodes the file at full resolution (inSampleSize 1) with 2 bytes per pixel (RGB_565), then
	 * rotates it by the given orientation. The lock flag does not change the result.
	 */
	private Bitmap createPhoto(String path, boolean lock, int orientation) {
		Bitmap srcBm = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			srcBm = BitmapFactory.decodeFile(path, options);

			srcBm = ImageUtil.rotate(srcBm, orientation);

		} catch (OutOfMemoryError error) {
			// On OutOfMemoryError the partial bitmap is recycled and null is returned. Any other
			// exception is only logged, and whatever srcBm holds at that moment is returned, which
			// may be an unrotated bitmap.
			error.printStackTrace();
			System.gc();
			if (srcBm != null) {
				srcBm.recycle();
				srcBm = null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return srcBm;
	}

	/**
	 * Each image listener runs the same steps with its own column (0 to 2) and triangle position
	 * (1 to 3). If the same cell is clicked again, its row toggles. If another cell in an expanded
	 * row is clicked, the data is refreshed without toggling. If a cell in another row is clicked,
	 * this row toggles and the previously expanded row collapses.
	 */
	private class MyImg1OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int lastRow = mAdapter.lastRow;
			int lastCol = mAdapter.lastCol;
			int currentRow = getRow();
			int currentCol = 0; // 此返回0是因为第一张图片index为0.
			// Set before notifyDataSetChanged so that rebuilt rows can place the triangle under
			// the new photo. It is 1-based, while the pressed column is 0-based.
			mAdapter.directLoc = 1;
			// Clicking another photo in the same row refreshes the list so the triangle moves.
			if (lastRow == currentRow && lastCol != currentCol)
				mAdapter.notifyDataSetChanged();
			
			// 同一行中点了另一张且该行已展开时不Toggle
			if (lastRow != currentRow || lastCol == currentCol
					|| mAdapter.albumView.mGridExpandedList.get(currentRow) != true)
				mAdapter.toggle(currentRow);

			// 行不同时将上一次展开的行关闭; a row that deleting photos has removed is skipped.
			if (lastRow >= 0 && lastRow < mAdapter.getCount() && lastRow != currentRow) {
				if (mAdapter.albumView.mGridExpandedList.get(lastRow) == true) {
					mAdapter.toggle(lastRow);
				}
			}
			// Record this cell only after the toggles, because the checks above compare against
			// the previous click.
			mAdapter.lastRow = currentRow;
			mAdapter.lastCol = currentCol;
			mAdapter.setPressedRow(currentRow);
			mAdapter.setPressedCol(currentCol);
			mAdapter.lastPosition = getRow();
			// A zero delay still sends the scroll through the message queue instead of running it
			// now.
			mh.sendMessageDelayed(new Message(), 0);

		}
	}

	/**
	 * Same as the first image listener, for column 1 and triangle position 2.
	 */
	private class MyImg2OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int lastRow = mAdapter.lastRow;
			int lastCol = mAdapter.lastCol;
			int currentRow = getRow();
			int currentCol = 1; // 此返回1是因为第二张图片index为1.
			mAdapter.directLoc = 2;
			if (lastRow == currentRow && lastCol != currentCol)
				mAdapter.notifyDataSetChanged();
			// 同一行中点了另一张且该行已展开时不Toggle
			if (lastRow != currentRow || lastCol == currentCol
					|| mAdapter.albumView.mGridExpandedList.get(currentRow) != true)
				mAdapter.toggle(currentRow);

			// 行不同时将上一次展开的行关闭
			if (lastRow >= 0 && lastRow < mAdapter.getCount() && lastRow != currentRow) {
				if (mAdapter.albumView.mGridExpandedList.get(lastRow) == true) {
					mAdapter.toggle(lastRow);
				}
			}
			mAdapter.lastRow = currentRow;
			mAdapter.lastCol = currentCol;
			mAdapter.setPressedRow(currentRow);
			mAdapter.setPressedCol(currentCol);
			mAdapter.lastPosition = getRow();
			mh.sendMessageDelayed(new Message(), 0);
		}
	}

	/**
	 * Same as the first image listener, for column 2 and triangle position 3.
	 */
	private class MyImg3OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int lastRow = mAdapter.lastRow;
			int lastCol = mAdapter.lastCol;
			int currentRow = getRow();
			int currentCol = 2; // 此返回2是因为第三张图片index为2.
			mAdapter.directLoc = 3;
			if (lastRow == currentRow && lastCol != currentCol)
				mAdapter.notifyDataSetChanged();
			// 同一行中点了另一张且该行已展开时不Toggle
			if (lastRow != currentRow || lastCol == currentCol
					|| mAdapter.albumView.mGridExpandedList.get(currentRow) != true)
				mAdapter.toggle(currentRow);

			// 行不同时将上一次展开的行关闭
			if (lastRow >= 0 && lastRow < mAdapter.getCount() && lastRow != currentRow) {
				if (mAdapter.albumView.mGridExpandedList.get(lastRow) == true) {
					mAdapter.toggle(lastRow);
				}
			}
			mAdapter.lastRow = currentRow;
			mAdapter.lastCol = currentCol;
			mAdapter.setPressedRow(currentRow);
			mAdapter.setPressedCol(currentCol);
			mAdapter.lastPosition = getRow();
			mh.sendMessageDelayed(new Message(), 0);

		}
	}
}
