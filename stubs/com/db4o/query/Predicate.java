/*
 * Stand-in for db4o's native query (not served): match picks the objects.
 */
package com.db4o.query;

public abstract class Predicate<T> {
	public abstract boolean match(T candidate);
}
