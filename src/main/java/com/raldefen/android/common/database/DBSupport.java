package com.raldefen.android.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * One SQLite database file, opened on demand. open() does nothing while the database is open, so
 * a caller may open it before a run of calls that each open it too. SQL errors surface as
 * IOException.
 */
public abstract class DBSupport {

	protected Context ctx = null;
	private SQLiteDatabase db = null;

	public DBSupport(Context context) throws IOException {
		this.ctx = context;
	}

	public abstract String getDBFilePath() throws IOException;

	public void open() throws IOException {
		if (db == null || !db.isOpen()) {
			try {
				db = SQLiteDatabase.openDatabase(getDBFilePath(), null, SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLException e) {
				throw new IOException(e);
			}
		}
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

	public void beginTransaction() throws IOException {
		open();
		db.beginTransaction();
	}

	public void commit() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Ends an open transaction without keeping its changes; does nothing when none is open.
	 */
	public void rollback() {
		if (db != null && db.isOpen() && db.inTransaction()) {
			db.endTransaction();
		}
	}

	public void execNonSQL(String sql, Object[] bindArgs) throws IOException {
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) throws IOException {
		try {
			return db.rawQuery(sql, selectionArgs);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}
}
