/*
 * Shows a fixed-size, untitled dialog that offers four actions on one result image stored at a
 * temp path built from MultiConstant. It can copy the image into the photo folder under a
 * timestamped name, send it to one specific sharing app, open SKMainActivity to share it, or
 * close. All handlers are wired in onCreate and use mContext, and the save and SKMainActivity
 * handlers also share the lock flag. When the specific app cannot receive the image, showDialog
 * offers to download it instead.
 */
package com.raldefen.android.fotolrcs.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fotolr.lib.sharekitui.SKMainActivity;
import com.fotolr.lib.sharekitui.SKNewMainActivity;
import com.raldefen.android.common.media.MediaScanner;
import com.raldefen.android.common.support.DisplaySupport;
import com.raldefen.android.common.support.FileSupport;
import com.raldefen.android.fotolrcs.constant.MultiConstant;
import com.raldefen.android.fotolrcs.util.CommonUtility;
import com.raldefen.android.mlc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoStoreDialog extends Dialog {

	/**
	 * Context from the constructor, used by every handler and by showDialog to query packages,
	 * start activities and show toasts.
	 */
	private Context mContext = null;

	/** 버튼 중복 처리를 막기 위한 lock */
	private boolean lock = false;

	/**
	 * dialog_init goes straight to Dialog as the theme resource id; because it is auto-unboxed
	 * from Integer, a null value throws during construction.
	 */
	public PhotoStoreDialog(Context context, Integer dialog_init) {
		super(context, dialog_init);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws; with the title bar removed, the
		// layout's own title view is the only heading.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_store_dialog);

		// Sets the window size to 286 by 307 dp, converted to pixels by DisplaySupport.
		getWindow().setLayout(DisplaySupport.dipToPx(mContext, 286), DisplaySupport.dipToPx(mContext, 307));

		TextView tTitle = (TextView) findViewById(R.id.multilensdialog_textview_title);
		tTitle.getPaint().setFakeBoldText(true);

		Button tSaveToSDCard = (Button) findViewById(R.id.multilensdialog_button_save);
		tSaveToSDCard.getPaint().setFakeBoldText(true);
		tSaveToSDCard.setShadowLayer(DisplaySupport.dipToPx(mContext, 2), DisplaySupport.dipToPx(mContext, 1), DisplaySupport.dipToPx(mContext, 1), Color.DKGRAY);

        
        Button tSaveToInsta = (Button) findViewById(R.id.multilensdialog_button_shareInsta);
        tSaveToInsta.getPaint().setFakeBoldText(true);
        tSaveToInsta.setShadowLayer(DisplaySupport.dipToPx(mContext, 2), DisplaySupport.dipToPx(mContext, 1), DisplaySupport
                        .dipToPx(mContext, 1), Color.DKGRAY);
        tSaveToInsta.setOnClickListener(new Button.OnClickListener () {

            @Override
            public void onClick(View v) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                // Collects every activity that accepts an image/png ACTION_SEND. The loop keeps
                // only entries whose package equals SKNewMainActivity.INSTAGRAM_PACKAGE, and pins
                // each kept intent to that package with the temp result file as EXTRA_STREAM.
                List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
                boolean  bInstagramDownloaded = false;
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo resolveInfo : resInfo) {
                        String packageName =resolveInfo.activityInfo.packageName;
                        Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        targetedShareIntent.setType("image/png");
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject to be shared");
                        if(packageName.equals(SKNewMainActivity.INSTAGRAM_PACKAGE)){
                            targetedShareIntent.setPackage(packageName);
                            targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT)));
                            targetedShareIntents.add(targetedShareIntent);
                            bInstagramDownloaded = true;
                            
                        }
                    }
                    if(bInstagramDownloaded){
                        // The first targeted intent becomes the chooser's base, and any others are
                        // passed as EXTRA_INITIAL_INTENTS. For example, if the matched package
                        // exposes two share activities, one becomes the base and one becomes an
                        // extra. The flag is set only after an add, so the list is non-empty here
                        // and remove(0) cannot throw.
                        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                        mContext.startActivity(chooserIntent);
                    }
                }
                
                // Reached both when no activity accepts image/png and when none of them belongs to
                // the wanted package.
                if(!bInstagramDownloaded){
                    showDialog(mContext);
                }
            }
            
        });
       

		Button tShareToSns = (Button) findViewById(R.id.multilensdialog_button_sharesns);
		tShareToSns.getPaint().setFakeBoldText(true);
		tShareToSns.setShadowLayer(DisplaySupport.dipToPx(mContext, 2), DisplaySupport.dipToPx(mContext, 1), DisplaySupport.dipToPx(mContext, 1), Color.DKGRAY);

		// 결과 이미지를 SD 카드에 저장
		tSaveToSDCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (lock == false) {
					lock = true;

					// The millisecond timestamp makes each saved name distinct; a time of 1000
					// gives SDCARD_FOLDER_NAME followed by 1000 and PIC_TYPE_JPG.
					long current = System.currentTimeMillis();
					String newpath = MultiConstant.SDCARD_FOLDER_NAME + current + MultiConstant.PIC_TYPE_JPG;

					// 폴더가 없으면 만들어라
					if (FileSupport.isItemExisted(MultiConstant.SDCARD_FOLDER_NAME) == false) {
						FileSupport.createDirectory(MultiConstant.SDCARD_FOLDER_NAME);
					}
					System.gc();

					boolean bCompleted;
					// Copies from the same temp file that both share buttons send. The toast below
					// appends the destination path on success and on failure.
					bCompleted = CommonUtility.copyFileTo(MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT, newpath);

					// 복사에 성공하였을 경우
					if (bCompleted) {
						// The media scanner is told of the new file, so galleries pick it up.
						new MediaScanner(mContext).scanFile(newpath, "image/jpeg");

						Toast.makeText(mContext, mContext.getString(R.string.pic_save_success) + newpath, 5000).show();

					} else {
						Toast.makeText(mContext, mContext.getString(R.string.pic_save_fail) + newpath, 5000).show();
					}

					System.gc();

					// Cleared at the end of the handler, so later taps on save or on the
					// SKMainActivity share run again.
					lock = false;
				}

			}
		});
		
		
		
		
        
        
        
		tShareToSns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (lock == false) {
					lock = true;
					// Hands the temp result file to SKMainActivity as EXTRA_STREAM, then closes
					// this dialog.
					Intent intent = new Intent(mContext, SKMainActivity.class);
					Uri uri = Uri.fromFile(new File(MultiConstant.SDCARD_TEMP_FOLDER_NAME + MultiConstant.PHOTO_RESULT));
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					mContext.startActivity(intent);

					PhotoStoreDialog.this.dismiss();

					lock = false;
				}
			}
		});

		final Button cancelBtn = (Button) findViewById(R.id.multilensdialog_button_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoStoreDialog.this.dismiss();
			}

		});
	}

    /**
     * Builds a warning with two buttons. The positive button is labelled cancel and only
     * dismisses. The negative button is labelled download; it dismisses the warning and opens the
     * app's market details page through ACTION_VIEW.
     */
    private void showDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setTitle(com.fotolr.lib.sharekit.R.string.warning);
        builder.setMessage(R.string.download_instagram_first);
        builder.setPositiveButton(com.fotolr.lib.sharekit.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(com.fotolr.lib.sharekit.R.string.download, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.instagram.android"));      
                mContext.startActivity(it); 
            }
        });
        
        builder.show();
        
    }
    
}
