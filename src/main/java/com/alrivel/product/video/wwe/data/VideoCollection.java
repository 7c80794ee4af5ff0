/*
 * Pairs one show's id with its video list, so that a stored list can be found for that show.
 */
package com.alrivel.product.video.wwe.data;

import com.alrivel.product.video.wwe.data.beans.Video;

import java.util.List;

/**
 * This class used to store the videos of one show in the database, found by
 * its showId
 * 
 */
public class VideoCollection {
	public String showId;
	public List<Video> list;
}
