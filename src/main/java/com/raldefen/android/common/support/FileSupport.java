package com.raldefen.android.common.support;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and folders by path, and copies from the app's assets.
 */
public class FileSupport {

	protected Context ctx = null;

	public FileSupport(Context context) {
		this.ctx = context;
	}

	public static boolean isItemExisted(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Creates the folder with any missing parents.
	 */
	public static boolean createDirectory(String path) {
		return path != null && new File(path).mkdirs();
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static boolean deleteItem(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File item) {
		File[] children = item.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return item.delete();
	}

	public static void copyFileToPath(String srcPath, String dstPath) throws IOException {
		InputStream in = new FileInputStream(srcPath);
		try {
			copyToPath(in, dstPath);
		} finally {
			in.close();
		}
	}

	public void copyAssetFileToPath(String assetPath, String dstPath) throws IOException {
		InputStream in = ctx.getAssets().open(assetPath);
		try {
			copyToPath(in, dstPath);
		} finally {
			in.close();
		}
	}

	/**
	 * Writes all that the input holds to the file, creating its folder when missing.
	 */
	public static void copyToPath(InputStream in, String dstPath) throws IOException {
		File dst = new File(dstPath);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(dst);
		try {
			copyStream(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes all that the input holds to the output; neither is closed.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
	}
}
