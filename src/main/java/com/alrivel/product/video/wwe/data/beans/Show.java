package com.alrivel.product.video.wwe.data.beans;

/**
 * This class used to hold data for one show entity
 * 
 */
public class Show {

	// Attributes
	private String showId;
	/**
	 * The setters take thumbnail URLs, while the fields and getters drop the Url suffix.
	 */
	private String tabletThumb;
	private String mobileThumb;
	private String catId;
	/**
	 * The date is kept as the raw string, with no parsing or format check here.
	 */
	private String date;
	private String title;

	// Getters & setters
	/**
	 * @return the showId
	 */
	public String getShowId() {
		return showId;
	}

	/**
	 * @param showId
	 *            the showId to set
	 */
	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getTabletThumb() {
		return tabletThumb;
	}

	public void setTabletThumb(String tabletThumbUrl) {
		this.tabletThumb = tabletThumbUrl;
	}

	public String getMobileThumb() {
		return mobileThumb;
	}

	public void setMobileThumb(String mobileThumbUrl) {
		this.mobileThumb = mobileThumbUrl;
	}

	/**
	 * @return the catId
	 */
	public String getCatId() {
		return catId;
	}

	/**
	 * @param catId
	 *            the catId to set
	 */
	public void setCatId(String catId) {
		this.catId = catId;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
