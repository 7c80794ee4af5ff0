/*
 * Lazily created singleton that builds an ad banner container bounded by the given pixel width and
 * a fixed height of 52 dp.
 */
package com.alrivel.product.video.wwe.util;

import android.app.Activity;

import com.adwhirl.AdWhirlLayout;

/**
 * This class used to build the banner container for the ads
 * 
 */
public class AdWhirl {
	private static final int BANNER_HEIGHT_DP = 52;

	private static AdWhirl adWhirl;

	public static AdWhirl getInstance() {
		if (adWhirl == null) {
			adWhirl = new AdWhirl();
		}
		return adWhirl;
	}

	/**
	 * @param width
	 *            the banner width in pixels
	 * @param density
	 *            the screen density, to size the banner height in pixels
	 */
	public AdWhirlLayout getAdContainer(Activity activity, int width, float density) {
		AdWhirlLayout adWhirlLayout = new AdWhirlLayout(activity);
		adWhirlLayout.setMaxWidth(width);
		// The dp height is scaled to pixels and the fraction is dropped: density 1.5 gives 78 px
		// and density 2 gives 104.
		adWhirlLayout.setMaxHeight((int) (BANNER_HEIGHT_DP * density));
		return adWhirlLayout;
	}
}
