package com.raldefen.android.fotolrcs.mutillenscamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.support.FotolrSupport;
import com.raldefen.android.mlc.R;

/**
 * The maker's other apps that the home screen links, each opening its store page.
 */
public class MultiLensCameraMoreAppActivity extends FActivity {

	private static final int[] NAMES = { R.string.fotolr_ps, R.string.recommand_craybike, R.string.recommand_flashlight };
	private static final String[] PACKAGES = { FotolrSupport.FOTOLR_PS_PACKAGE, "com.bgames.android.bikerace",
			"com.raldefen.android.fl" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spread_more_list_acitivity);
		String[] names = new String[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			names[i] = getString(NAMES[i]);
		}
		ListView list = (ListView) findViewById(R.id.content_listview);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.spread_more_list_item, R.id.label, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGES[position])));
			}
		});
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
