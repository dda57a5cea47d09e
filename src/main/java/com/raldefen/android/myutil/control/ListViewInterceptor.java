package com.raldefen.android.myutil.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are reordered by dragging: a touch that lands on a row's grabber, its leftmost
 * 48 dp, takes the row along, and lifting the finger over another row tells the DropListener to
 * move it from the one position to the other. A drag that ends past either end of the list drops
 * on the first or last visible row.
 */
public class ListViewInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener = null;
	private int dragFrom = INVALID_POSITION;
	private final int grabberWidth;

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		grabberWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (dropListener != null && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < grabberWidth) {
			dragFrom = pointToPosition((int) event.getX(), (int) event.getY());
			if (dragFrom != INVALID_POSITION) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) event.getX(), (int) event.getY());
			if (to == INVALID_POSITION) {
				to = event.getY() < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
			}
			if (to != dragFrom) {
				dropListener.drop(dragFrom, to);
			}
			dragFrom = INVALID_POSITION;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		return true;
	}
}
