package com.fotolr.lib.sharekitui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.support.FileSupport;

import java.io.File;
import java.io.IOException;

/**
 * The share menu for one picture: save it to the album folder, hand it to Instagram, offer it to
 * the apps that send pictures, or post it to the networks through SKMainActivity. The extras:
 * Intent.EXTRA_STREAM (the picture), "origin_path" (its file), "gallary_save_path" (where saving
 * puts it), "pic_type" (its MIME type), "insta_pic_tmp_path" (the copy Instagram gets) and
 * "app_name" (the subject of a mail).
 */
public class SKNewMainActivity extends FActivity {

	public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_newmain_activity);
		SKMainActivity.styleTopBar(this);
		final Intent extras = getIntent();
		final String originPath = extras.getStringExtra("origin_path");
		((ImageView) findViewById(R.id.image_to_post)).setImageBitmap(BitmapFactory.decodeFile(originPath));

		findViewById(R.id.layout_savetoalbum).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String savePath = extras.getStringExtra("gallary_save_path");
				try {
					FileSupport.copyFileToPath(originPath, savePath);
					Toast.makeText(SKNewMainActivity.this, getString(R.string.sharekit_save_to_sd_success_msg, savePath),
							Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(SKNewMainActivity.this, R.string.sharekit_save_to_sd_err_msg, Toast.LENGTH_LONG).show();
				}
			}
		});
		findViewById(R.id.layout_saveto_instagram).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToInstagram(originPath, extras.getStringExtra("insta_pic_tmp_path"));
			}
		});
		findViewById(R.id.layout_saveto_mail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType(extras.getStringExtra("pic_type"));
				send.putExtra(Intent.EXTRA_STREAM, (Uri) extras.getParcelableExtra(Intent.EXTRA_STREAM));
				send.putExtra(Intent.EXTRA_SUBJECT, extras.getStringExtra("app_name"));
				startActivity(Intent.createChooser(send, getString(R.string.share_image)));
			}
		});
		findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent post = new Intent(SKNewMainActivity.this, SKMainActivity.class);
				post.putExtra(Intent.EXTRA_STREAM, (Uri) extras.getParcelableExtra(Intent.EXTRA_STREAM));
				startActivity(post);
			}
		});
	}

	private void shareToInstagram(String originPath, String tmpPath) {
		try {
			getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			new AlertDialog.Builder(this).setMessage(R.string.sharekit_download_instagram_first)
					.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + INSTAGRAM_PACKAGE)));
						}
					}).setNegativeButton(R.string.download_later, null).show();
			return;
		}
		try {
			FileSupport.copyFileToPath(originPath, tmpPath);
		} catch (IOException e) {
			Toast.makeText(this, R.string.sharekit_save_to_sd_err_msg, Toast.LENGTH_LONG).show();
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setPackage(INSTAGRAM_PACKAGE);
		send.setType("image/*");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tmpPath)));
		startActivity(send);
	}
}
