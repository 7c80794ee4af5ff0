/*
 * Renders each Show as a row with a remote thumbnail and a title. Rows are reused through
 * convertView and inflated only when none is supplied, and images are loaded through the shared
 * ImageProvider.
 */
package com.alrivel.product.video.wwe.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.data.ImageProvider;
import com.alrivel.product.video.wwe.data.beans.Show;

public class ShowListAdapter extends ArrayAdapter<Show> {
	private Context context;
	private Show[] shows;

	/**
	 * Keeps its own reference to the array, and getView indexes it by position, so it must match
	 * the adapter's contents.
	 */
	public ShowListAdapter(Context context, int viewID, Show[] shows) {
		super(context, viewID, shows);
		this.shows = shows;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;

		if (mView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = vi.inflate(R.layout.show_row, null);
		}

		// A null entry returns the row unchanged.
		Show show = shows[position];

		if (show != null) {
			ImageView imageView = (ImageView) mView.findViewById(R.id.show_img);
			// A thumbnail is requested only when the show has a URL for it.
			if (show.getMobileThumb() != null) {
				ImageProvider.getInstance().getRemoteImage(imageView,
						show.getMobileThumb());
			}
			TextView infoTextView = (TextView) mView
					.findViewById(R.id.show_info);

			if (infoTextView != null) {
				infoTextView.setText(show.getTitle());
			}
		}

		return mView;
	}
}
