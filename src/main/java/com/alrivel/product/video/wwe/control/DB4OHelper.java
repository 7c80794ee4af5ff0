/*
 * Keeps one db4o container open for the whole app, stored as the file "cartoon.db4o" in the app's
 * private "data" directory. The same container is handed out until close nulls it or it is closed
 * elsewhere, and the next openDatabase then reopens the file.
 */
package com.alrivel.product.video.wwe.control;

import android.content.Context;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;

import java.io.File;
import java.io.IOException;

public class DB4OHelper {
	private Context context;
	private ObjectContainer db = null;

	private static DB4OHelper dbHelper;

	public DB4OHelper(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static DB4OHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DB4OHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Reopens when the container was never opened, was cleared by close, or reports itself closed.
	 */
	public ObjectContainer openDatabase() throws IOException {
		if (db == null || db.ext().isClosed()) {
			db = Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(),
					getDatabasePath());
		}

		return db;
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Returns File.delete's result, which is false when the file does not exist.
	 */
	public boolean deleteDatabase() {
		File f = new File(getDatabasePath());
		return f.delete();
	}

	private String getDatabasePath() {
		return context.getDir("data", Context.MODE_PRIVATE) + "/cartoon.db4o";
	}
}
