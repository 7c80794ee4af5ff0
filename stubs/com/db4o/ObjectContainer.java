/*
 * Stand-in for db4o's embedded object database (not served): the container
 * that DataAdapter works through. See Db4oEmbedded for the store itself.
 */
package com.db4o;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

public interface ObjectContainer {
	void store(Object obj);

	void commit();

	<T> ObjectSet<T> queryByExample(T example);

	<T> ObjectSet<T> query(Predicate<T> predicate);

	void delete(Object obj);

	boolean close();

	ExtObjectContainer ext();
}
