/*
 * Generic typed access to the shared db4o container. Construction opens or reuses the helper's
 * container, and store and clearData commit at once. Queries by example return the last match.
 * Every adapter shares the one container the helper owns, so close on any adapter closes it for
 * all of them until the next openDatabase.
 */
package com.alrivel.product.video.wwe.control;

import android.content.Context;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Predicate;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class DataAdapter<T> {

	private DB4OHelper helper;
	private ObjectContainer db = null;

	public DataAdapter(Context context) throws IOException {
		helper = DB4OHelper.getInstance(context);
		db = helper.openDatabase();
	}

	public void close() {
		helper.close();
		if (db != null) {
			db.close();
		}
	}

	public void store(T obj) {
		db.store(obj);
		db.commit();
	}

	/**
	 * Under db4o query-by-example, unset fields of the example act as wildcards and set fields
	 * must match.
	 */
	public T retrieveByExample(T example) {
		ObjectSet<T> result = db.queryByExample(example);
		return listResult(result);
	}

	public ObjectSet<T> retrieveByExample(T example, int maxDepth) {
		return db.queryByExample(example);
	}

	public T nativeRetrieve(T obj) {
		List<T> result = db.query(new Predicate<T>() {
			@Override
			public boolean match(T obj) {
				return true;
			}
		});
		return listResult(result);
	}

	// Returns the last element of the list, or null if it is empty
	private T listResult(List<T> result) {
		T returnValue = null;
		Iterator<T> i = result.iterator();
		while (i.hasNext()) {
			returnValue = i.next();
		}
		return returnValue;
	}

	/**
	 * Deletes every object that matches the example, then commits once after all deletions.
	 */
	public void clearData(T content) {
		ObjectSet<T> results = retrieveByExample(content, 0);
		while (results.hasNext()) {
			db.delete(results.next());
		}
		db.commit();
	}

}
