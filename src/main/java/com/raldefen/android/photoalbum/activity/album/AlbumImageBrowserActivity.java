/*
 * Hosts one AlbumView for the event whose id arrives in the INTENT_KEY_EVENT_ID extra, inside a
 * full-screen LinearLayout with no title bar. onCreate and onResume run the same build: fetch the
 * event through AlbumLogicService and attach the view. A build that failed in onCreate is tried
 * again on each resume until one succeeds. Results from activities started by the view are routed
 * back to it in onActivityResult by request code, and onDestroy detaches and drops the view.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.log.FLog;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;

import java.io.IOException;
import java.util.List;

public class AlbumImageBrowserActivity extends FActivity {

    private static final String TAG = "FotolrAlbum-" + "AlbumImageBrowserActivity";
    public final static String INTENT_KEY_EVENT_ID = "AlbumImageBrowserActivity-Event-ID";
    public final static int INTENT_REQUEST_CODE = 76390;
    public static final int TAKE_PICTURE = 90390;
    LinearLayout layout;
    Button addButton;
    /**
     * Stays null when the event id is missing or the event lookup throws, so every handler below
     * checks it before use.
     */
    private AlbumView albumView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutlp);

        // The field starts null, so this branch runs on every create; an id of 0 or below,
        // including an absent extra that defaults to 0, leaves the layout empty.
        if (albumView == null) {
            // Get event id from intent
            int eventId = getIntent().getIntExtra(INTENT_KEY_EVENT_ID, 0);
            if (eventId > 0) {
                AlbumLogicService service = new AlbumLogicService(this);
                try {
                    albumView = new AlbumView(this, this, null, service.getEventById(eventId, true, true), null);
                } catch (IOException e) {
                    FLog.e(TAG, "get event info error");
                    e.printStackTrace();
                }
                if (albumView != null)
                    layout.addView(albumView);
            }
        }

        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys handled here return false, so they are reported as not consumed; all other keys go
        // to the default handling.
        boolean v = false;
        if (albumView != null) {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                // A search key while already searching is not handled here and falls through to
                // the default handling.
                if (!albumView.isSearching) {
                    albumView.checkSearch();
                    return v;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first leaves search mode; only a back press outside search reports
                // RESULT_OK to the caller and closes the screen.
                if (albumView.isSearching) {
                    albumView.checkSearch();
                    return v;
                }
                setResult(RESULT_OK);
                finish();
                return v;
            }
        }
        v = super.onKeyDown(keyCode, event);
        return v;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped when onCreate already built the view; otherwise the lookup is retried, for
        // example after an IOException in onCreate.
        if (albumView == null) {
            // Get event id from intent
            int eventId = getIntent().getIntExtra(INTENT_KEY_EVENT_ID, 0);
            if (eventId > 0) {
                AlbumLogicService service = new AlbumLogicService(this);
                try {
                    albumView = new AlbumView(this, this, null, service.getEventById(eventId, true, true), null);
                } catch (IOException e) {
                    FLog.e(TAG, "get event info error");
                    e.printStackTrace();
                }
                if (albumView != null)
                    layout.addView(albumView);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, and results that arrive while no view exists, are ignored.
        if (albumView != null && resultCode == RESULT_OK) {
            if (requestCode == FotolrSupport.REQUEST_EDIT) {
                albumView.reloadUI();
            } else if (requestCode == 8001) {
                // Reads the same PHOTO_INFO and POSITION extras that PhotoInfoEditActivity returns
                // on save, and hands the edited bean and its index to the view.
                Bundle bundle = data.getExtras();
                AlbumPhotoBean photo = (AlbumPhotoBean) bundle.getSerializable("PHOTO_INFO");
                int position = bundle.getInt("POSITION");
                albumView.updateAfterInfoEdit(photo, position);
            }
            // delete photo in preview
            else if (requestCode == 8002) {
                List<Integer> deleteList = (List<Integer>) data.getExtras().getSerializable(
                        "DELETE_LIST");
                albumView.updateAfterPreview(deleteList);
            } else if (requestCode == TAKE_PICTURE) {
                // A camera result may carry a content URI or no data at all; without data the
                // no-argument addPhoto is called, and an IOException from either call is only
                // printed.
                if (data != null) {
                    try {
                        albumView.addPhoto(data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        albumView.addPhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the view from its parent before dropping the reference leaves no layout holding
        // it after destroy.
        if (albumView != null && albumView.getParent() != null)
            ((ViewGroup) albumView.getParent()).removeView(albumView);
        albumView = null;

    }

}
