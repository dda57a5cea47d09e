package com.raldefen.android.fotolrcs.util;

import android.view.ViewGroup;
import android.widget.TextView;

import com.raldefen.android.common.support.FileSupport;

import java.io.IOException;

/**
 * Small helpers the multi-lens screens share.
 */
public class CommonUtility {

	/**
	 * Draws the text of the TextView with that id, found inside the group, in bold.
	 */
	public static void setTextBoldStyle(ViewGroup group, int id) {
		TextView text = (TextView) group.findViewById(id);
		if (text != null) {
			text.getPaint().setFakeBoldText(true);
		}
	}

	/**
	 * Copies the file; true when the copy is written.
	 */
	public static boolean copyFileTo(String srcPath, String dstPath) {
		try {
			FileSupport.copyFileToPath(srcPath, dstPath);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
