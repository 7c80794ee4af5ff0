/*
 * Holds one video as read from JSON, filled field by field with no setters. VideoAdapter shows
 * getTabletThumb or getMobileThumb according to its size flag.
 */
package com.alrivel.product.video.wwe.data.beans;

/**
 * This class used to hold data for one video entity
 * 
 */
public class Video {

	// Attributes
	private String videoId;
	private String youtubeId;
	private String showName;
	private String title;
	private String tabletThumb;
	private String mobileThumb;

	// Getters
	/**
	 * @return the videoId
	 */
	public String getVideoId() {
		return videoId;
	}

	/**
	 * @return the youtubeId
	 */
	public String getYoutubeId() {
		return youtubeId;
	}

	/**
	 * @return the showName
	 */
	public String getShowName() {
		return showName;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	public String getTabletThumb() {
		return tabletThumb;
	}

	public String getMobileThumb() {
		return mobileThumb;
	}
}
