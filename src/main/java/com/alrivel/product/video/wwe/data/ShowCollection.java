/*
 * Wraps the show list so that the whole list is stored and read back as a single object.
 */
package com.alrivel.product.video.wwe.data;

import com.alrivel.product.video.wwe.data.beans.Show;

import java.util.List;

/**
 * This class used to store the list of shows in the database as one object
 * 
 */
public class ShowCollection {
	public List<Show> list;
}
