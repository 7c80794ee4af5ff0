/*
 * Binds each Video to a video_cell view holding a thumbnail and a title, for a grid of one show's
 * videos. getView reuses the recycled cell when one is given and picks the tablet or the mobile
 * thumbnail by the flag fixed at construction. It hands the image to ImageProvider to load in the
 * background, while the title is set at once.
 */
package com.alrivel.product.video.wwe.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.data.ImageProvider;
import com.alrivel.product.video.wwe.data.beans.Video;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Video> {
	private Activity activity;
	private ArrayList<Video> videos;
	private boolean bigThumb;

	/**
	 * @param bigThumb
	 *            true to show the tablet thumbnails
	 */
	public VideoAdapter(Activity activity, ArrayList<Video> videos, boolean bigThumb) {
		super(activity, R.layout.video_cell, videos);
		this.activity = activity;
		this.videos = videos;
		this.bigThumb = bigThumb;
	}

	/**
	 * Reads the same list object that was given to super, so a position from a grid click maps to
	 * the video shown at that position.
	 */
	public String getYoutubeId(int position) {
		return videos.get(position).getYoutubeId();
	}

	public String getVideoId(int position) {
		return videos.get(position).getVideoId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;

		if (mView == null) {
			mView = activity.getLayoutInflater().inflate(R.layout.video_cell, null);
		}

		Video video = videos.get(position);

		ImageView imageView = (ImageView) mView.findViewById(R.id.video_thumb_img);
		String thumb = bigThumb ? video.getTabletThumb() : video.getMobileThumb();
		// A video with no thumbnail for the chosen size gets no image request.
		if (thumb != null) {
			ImageProvider.getInstance().getRemoteImage(imageView, thumb);
		}
		TextView titleTextView = (TextView) mView.findViewById(R.id.video_thumb_txt);
		titleTextView.setText(video.getTitle());

		return mView;
	}
}
