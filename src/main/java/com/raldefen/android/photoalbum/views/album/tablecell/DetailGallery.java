package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;

/**
 * Gallery that steps exactly one photo per fling and keeps the activity's position and page label
 * in step.
 */
public class   DetailGallery extends Gallery {

    public PhotoPreviewActivity activity;
    public int lrMove = 0;

    public DetailGallery(Context context, AttributeSet attrSet) {
        super(context, attrSet);

    }
    /**
     * Moves the activity's page position by one on a fling and scrolls
     * the gallery one item in that direction.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // activity must be assigned before the first fling.
        int keyCode;
        lrMove = 0;
        //Checking gesture
        if (isScrollingLeft(e1, e2)) {
            // Check if already first view
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            // position stays within 0 .. size-1, so flinging past either end leaves it unchanged.
            if(activity.position>0){
                activity.position--;
            }
        }else{
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            if(activity.position<activity.photoInfoList.size()-1){
                activity.position++;
            }
        }
        onKeyDown(keyCode, null); //This change will trigger the Gallery scrolling
        // The label is 1-based, e.g. position 0 of 5 photos shows "1/5".
        activity.pageInfo.setText((activity.position+1)+"/"+activity.photoInfoList.size());
        activity.chgButtonStatus();
        return true;
    }
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // A finger moving right means going back to the previous photo.
        return e2.getX() > e1.getX();
    }

}
