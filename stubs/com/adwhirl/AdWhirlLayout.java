/*
 * Stand-in for the AdWhirl ad SDK's banner layout: a plain, empty view of at
 * most the given size. It loads and shows no ads.
 */
package com.adwhirl;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {
	private int maxWidth = Integer.MAX_VALUE;
	private int maxHeight = Integer.MAX_VALUE;

	public AdWhirlLayout(Activity context) {
		super(context);
	}

	public void setMaxWidth(int width) {
		maxWidth = width;
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(Math.min(maxWidth, View.getDefaultSize(maxWidth, widthMeasureSpec)),
				Math.min(maxHeight, View.getDefaultSize(maxHeight, heightMeasureSpec)));
	}
}
