package com.fotolr.lib.sharekitui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fotolr.lib.sharekit.application.delegate.SKApplicationDelegate;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.support.FileSupport;
import com.raldefen.android.photoshare.profile.activity.SHShareConfigActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the picture of Intent.EXTRA_STREAM with a message to each signed-in account. The
 * network's address is the share kit's setting "server_url" (preferences "sharekit"), by default
 * R.string.share_server_url.
 */
public class SKMainActivity extends FActivity {

	public static final String SETTINGS = "sharekit";
	public static final String SERVER_URL = "server_url";

	private Uri picture;

	/**
	 * Dresses a share screen's top bar with the drawables and text colour that the application,
	 * as the share kit's delegate, gives; its back button finishes the screen.
	 */
	public static void styleTopBar(final Activity activity) {
		SKApplicationDelegate delegate = (SKApplicationDelegate) activity.getApplication();
		activity.findViewById(R.id.uplayout3_share).setBackgroundDrawable(delegate.getTopbarBGDrawable());
		((TextView) activity.findViewById(R.id.title_textview)).setTextColor(delegate.getTextColor());
		View back = activity.findViewById(R.id.button_back);
		back.setBackgroundDrawable(delegate.getTopbarLeftButtonDrawable());
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		View right = activity.findViewById(R.id.button_submit);
		if (right != null) {
			right.setBackgroundDrawable(delegate.getTopbarRightButtonDrawable());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_main_activity);
		styleTopBar(this);
		picture = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		if (picture != null) {
			((ImageView) findViewById(R.id.image_to_post)).setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
		}
		findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				post(((EditText) findViewById(R.id.edittext_blogcontent)).getText().toString());
			}
		});
	}

	private void post(final String message) {
		final String[] account = SHShareConfigActivity.getAccount(this, SHShareConfigActivity.TUMBLR);
		if (account == null) {
			Toast.makeText(this, R.string.config_the_sns_first, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, SHShareConfigActivity.class));
			return;
		}
		final String server = getSharedPreferences(SETTINGS, MODE_PRIVATE).getString(SERVER_URL,
				getString(R.string.share_server_url));
		final Handler handler = new Handler(Looper.getMainLooper());
		Toast.makeText(this, R.string.uploading, Toast.LENGTH_SHORT).show();
		new Thread() {
			public void run() {
				final boolean posted = send(server, account[0], account[1], message);
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(SKMainActivity.this, posted ? R.string.share_success : R.string.share_fail,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/**
	 * Sends the picture with the message to the network as the account; true when it took them.
	 */
	private boolean send(String server, String email, String password, String message) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/photo").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("X-Email", URLEncoder.encode(email, "UTF-8"));
			connection.setRequestProperty("X-Password", URLEncoder.encode(password, "UTF-8"));
			connection.setRequestProperty("X-Caption", URLEncoder.encode(message, "UTF-8"));
			connection.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(new File(picture.getPath()));
			try {
				FileSupport.copyStream(in, out);
			} finally {
				in.close();
				out.close();
			}
			boolean taken = connection.getResponseCode() == HttpURLConnection.HTTP_CREATED;
			connection.disconnect();
			return taken;
		} catch (IOException e) {
			return false;
		}
	}
}
