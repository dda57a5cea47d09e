/*
 * Shows one row per share network, with its icon and sign-in status, and turns a tap on the one
 * enabled row into a sign-in or a sign-out. Accounts live in a private preferences file under keys
 * built from the row number, such as "0-email" and "0-password". getAccount reads these keys, a
 * tap on a signed-in row clears them, and onActivityResult writes them from the sign-in screen's
 * result. Each change then redraws the rows through notifyDataSetChanged.
 */
package com.raldefen.android.photoshare.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fotolr.lib.sharekit.R;
import com.fotolr.lib.sharekitui.SKMainActivity;
import com.pelrero.tumblr.android.activity.SHTumblrActivity;
import com.raldefen.android.common.activity.FActivity;

/**
 * Account settings of the share kit: the networks of R.array.sharer_type_list, each with its icon
 * and whether it is signed in. Tumblr is the network whose sign-in the app holds: tapping it signs
 * in through SHTumblrActivity, or signs out when signed in. The accounts stay in private
 * preferences, where SKMainActivity reads them.
 */
public class SHShareConfigActivity extends FActivity {

	/** Tumblr's row in R.array.sharer_type_list. */
	public static final int TUMBLR = 0;
	/**
	 * onActivityResult compares against this code, so only results from the sign-in screen this
	 * activity started are stored.
	 */
	private static final int REQUEST_TUMBLR_SIGN_IN = 1;
	private static final String ACCOUNTS = "sharekit-accounts";

	private BaseAdapter adapter;

	/**
	 * The network's signed-in email and password, or null when it is signed out.
	 */
	public static String[] getAccount(Context context, int network) {
		// The same file and mode are used by both writers below, so all three places must keep
		// this name in step.
		SharedPreferences accounts = context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE);
		// An account exists only when its email key is set; for network 0 this reads "0-email".
		String email = accounts.getString(network + "-email", null);
		// If the email is present but the password key is missing, the password comes back as ""
		// rather than null.
		return email == null ? null : new String[] { email, accounts.getString(network + "-password", "") };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_shareconf_layout);
		SKMainActivity.styleTopBar(this);

		final String[] names = getResources().getStringArray(R.array.sharer_type_list);
		final TypedArray icons = getResources().obtainTypedArray(R.array.sharer_type_list_icon);
		adapter = new BaseAdapter() {
			public int getCount() {
				return names.length;
			}

			public Object getItem(int position) {
				return names[position];
			}

			public long getItemId(int position) {
				return position;
			}

			@Override
			public boolean isEnabled(int position) {
				// Only the TUMBLR row is enabled. The click handler below opens the Tumblr sign-in
				// for any signed-out position it receives.
				return position == TUMBLR;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row view when the list passes one and inflates a new one
				// only otherwise.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.sh_snsconf_cell, parent, false);
				((ImageView) row.findViewById(R.id.SHShareConfigCellView_ImageView_iconImage))
						.setImageDrawable(icons.getDrawable(position));
				((TextView) row.findViewById(R.id.SHShareConfigCellView_TextView_typeText)).setText(names[position]);
				// The status reads the stored account every time the row is drawn, so a
				// notifyDataSetChanged after a write is enough to show the change.
				String[] account = getAccount(SHShareConfigActivity.this, position);
				((TextView) row.findViewById(R.id.SHShareConfigCellView_TextView_confText))
						.setText(account == null ? getString(R.string.login) : getString(R.string.logined) + " " + account[0]);
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.SHShareConfig_ListView_friends);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on a signed-in row removes both keys, with commit writing them at once,
				// and redraws the list. A tap on a signed-out row starts the sign-in screen for a
				// result instead.
				if (getAccount(SHShareConfigActivity.this, position) != null) {
					getSharedPreferences(ACCOUNTS, MODE_PRIVATE).edit()
							.remove(position + "-email").remove(position + "-password").commit();
					adapter.notifyDataSetChanged();
				} else {
					startActivityForResult(new Intent(SHShareConfigActivity.this, SHTumblrActivity.class),
							REQUEST_TUMBLR_SIGN_IN);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled sign-in such as the Back button, and results without
		// data all return here and leave the stored account unchanged.
		if (requestCode != REQUEST_TUMBLR_SIGN_IN || resultCode != RESULT_OK || data == null) {
			return;
		}
		String email = data.getStringExtra("email");
		// An email that is null, empty or only spaces shows a toast and stores nothing, e.g. "" or
		// "   ".
		if (email == null || email.trim().length() == 0) {
			Toast.makeText(this, R.string.pls_input_username, Toast.LENGTH_SHORT).show();
			return;
		}
		// The email is stored trimmed under TUMBLR's keys, whichever row was tapped. The password
		// is stored exactly as the sign-in screen returned it.
		getSharedPreferences(ACCOUNTS, MODE_PRIVATE).edit().putString(TUMBLR + "-email", email.trim())
				.putString(TUMBLR + "-password", data.getStringExtra("password")).commit();
		adapter.notifyDataSetChanged();
	}
}
