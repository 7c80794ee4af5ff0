/*
 * Holds the master record read from the server. Jackson fills the private fields from snake_case
 * keys, such as shows_link into showsLink, and the getters are the only way to read them.
 */
package com.alrivel.product.video.wwe.data.beans;

/**
 * This class used to hold the master data: the data version and the links
 * to the shows and videos
 * 
 */
public class Master {

	// Attributes
	/**
	 * The version is kept as the server sends it; callers parse it.
	 */
	private String version;
	private String showsLink;
	private String categoryId;
	private String videosLink;

	// Getters
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return the showsLink
	 */
	public String getShowsLink() {
		return showsLink;
	}

	/**
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * @return the videosLink
	 */
	public String getVideosLink() {
		return videosLink;
	}
}
