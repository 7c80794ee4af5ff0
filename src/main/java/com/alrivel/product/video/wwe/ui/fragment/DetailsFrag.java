package com.alrivel.product.video.wwe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.control.DataAdapter;
import com.alrivel.product.video.wwe.control.MessagingInterface;
import com.alrivel.product.video.wwe.control.ProcessVideos;
import com.alrivel.product.video.wwe.control.VideoAdapter;
import com.alrivel.product.video.wwe.data.VideoCollection;
import com.alrivel.product.video.wwe.data.beans.Video;
import com.alrivel.product.video.wwe.ui.DetailsContainer;
import com.alrivel.product.video.wwe.util.AdWhirl;
import com.alrivel.product.video.wwe.util.Utility;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the video grid for one show. ProcessVideos loads the data, and updateData reads it from
 * the database. The fragment runs alone or beside the list in dual-pane layouts.
 */
public class DetailsFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		MessagingInterface {

	private Context context;
	private String showId;
	private ProcessVideos process;
	private VideoAdapter vAdapter;
	private View chooseImage;

	/**
	 * The id is stored under SHOW_ID in the arguments so it survives recreation. A null id leaves
	 * the tap-to-browse image shown.
	 */
	public static DetailsFrag newInstance(String showIdTag) {
		DetailsFrag frag = new DetailsFrag();

		Bundle args = new Bundle();
		args.putString("SHOW_ID", showIdTag);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without a container the fragment has no place in the layout, so no view is created.
		if (container == null) {
			return null;
		}

		// inflate top bar
		View view = inflater.inflate(R.layout.details, container, false);
		// init reads the arguments null-safely, but the read after it requires them, as
		// newInstance sets them.
		init(view);

		// get show id from arguments
		showId = getArguments().getString("SHOW_ID");

		// initialize & add adwhirl banner ads
		RelativeLayout adWrapper = (RelativeLayout) view.findViewById(R.id.ad_wrapper);

		// register reload image click listener
		view.findViewById(R.id.reload_img).setOnClickListener(this);

		// process show data
		processData(false);

		// add adWhirl banner to view
		AddWhirlBanner(adWrapper);

		return view;
	}

	/**
	 * this method used to process data and make ui updates
	 * 
	 * @param alwaysRead
	 */
	private void processData(boolean alwaysRead) {

		// Without a show id nothing is loaded and only the prompt image is shown. alwaysRead is
		// true only from the reload button.
		if (showId == null) {
			if (chooseImage != null) {
				// show tap to browse image
				chooseImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (chooseImage != null) {
				// hide tap to browse image
				chooseImage.setVisibility(View.GONE);
			}

			// process show
			processShow(showId, alwaysRead);
		}
	}

	/**
	 * for initialization
	 * 
	 * @param container
	 *            the inflated view used for initial setup
	 */
	private void init(View container) {
		context = getActivity().getApplicationContext();

		// initial show id = null
		showId = null;

		if (getArguments() != null) {
			showId = getArguments().getString("SHOW_ID");
		}

		// initialize tap to browse image
		chooseImage = container.findViewById(R.id.choose_img);
		// The empty listener makes the image clickable, so it consumes taps instead of passing
		// them to views beneath.
		if (chooseImage != null) {
			chooseImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// nothing to do
				}
			});
		}

		// The progress bar starts visible. It is hidden in updateData or in callAction(0).
		container.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		container.findViewById(R.id.progressBar1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// no code here, just to prevent (taps,clicks,...) during
				// processing
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("SHOW_ID", showId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This method used to start reading the videos of a show
	 * 
	 * @param showId
	 */
	public void processShow(String showId, boolean alwaysRead) {

		// if we have process running show progress view
		if (process != null) {
			// The progress view is shown again while the replacement task runs.
			getActivity().findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);

			// kill last process before make new one
			process.kill();
		}

		// Only one ProcessVideos is kept per fragment. Any previous one is killed above before
		// this reference is replaced.
		process = new ProcessVideos(getActivity(), this, showId, alwaysRead);
		process.execute(new URL[] {});
	}

	@Override
	public void updateData(String showId) {

		// finish this method if fragment not attached
		if (!isAdded()) {
			// Results can arrive after the fragment is detached, when getActivity may be null.
			return;
		}

		if (chooseImage != null) {
			// hide tap to browse image
			chooseImage.setVisibility(View.GONE);
		}

		// get data from the db
		try {
			// The loaded id becomes the current one, so a later reload uses it.
			this.showId = showId;

			// new example
			VideoCollection col = new VideoCollection();
			// This queries by example: an empty collection with only showId set selects that
			// show's videos.
			col.showId = showId;

			// DataAdapter<T> to make the code generic
			DataAdapter<VideoCollection> dataAdapter = new DataAdapter<VideoCollection>(getActivity());

			// get videos
			VideoCollection currentVideos = dataAdapter.retrieveByExample(col);

			// A null collection or list is turned into an exception, so both end in the same error
			// toast and the progress bar stays visible.
			if (currentVideos == null) {
				throw new Exception();
			}

			ArrayList<Video> videosList = (ArrayList<Video>) currentVideos.list;

			if (videosList == null) {
				throw new Exception();
			}

			// hide loading view
			getActivity().findViewById(R.id.progressBar1).setVisibility(View.GONE);

			// init view header
			TextView headerTxt = (TextView) getActivity().findViewById(R.id.detail_header);
			// The header takes the first video's show name. An empty list leaves the header
			// unchanged.
			if (videosList.size() > 0 && headerTxt != null) {
				headerTxt.setText(videosList.get(0).getShowName());
			}

			// get ui components
			GridView grid = (GridView) getActivity().findViewById(R.id.gridView1);
			grid.setOnItemClickListener(this);

			// set adapter for videos
			boolean isBigThumb = false;
			int screenWidth = Utility.getInstance().getScreenSize(getActivity(), true)[0];

			// Tablet-size screens get big thumbnails.
			if (Utility.getInstance().isTabletSize(screenWidth, context.getResources().getConfiguration().orientation)) {
				// we are in tablet
				isBigThumb = true;
			}

			vAdapter = new VideoAdapter(getActivity(), videosList, isBigThumb);
			grid.setAdapter(vAdapter);
			vAdapter.notifyDataSetChanged();

		} catch (IOException e) {
			Log.e(getString(R.string.app_name), "error read videos from database", e);
			Toast.makeText(getActivity(), getString(R.string.error_loading_data), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(getString(R.string.app_name), "error show videos, throws exception by dev.", e);
			Toast.makeText(getActivity(), getString(R.string.error_loading_data), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		String youtubeId = vAdapter.getYoutubeId(position);
		vAdapter.getVideoId(position);

		Utility.getInstance().openYoutubeApplication(youtubeId, getActivity());

	}

	/**
	 * This method used to add adwhirl banner ad to the view
	 * 
	 * @param adWrapper
	 */
	private void AddWhirlBanner(RelativeLayout adWrapper) {

		// The banner is sized from the screen width at index 0 and the display density.
		float density = this.getResources().getDisplayMetrics().density;
		int[] screenSize = Utility.getInstance().getScreenSize(getActivity(), false);

		AdWhirlLayout adWhirlLayout = AdWhirl.getInstance().getAdContainer(getActivity(), screenSize[0], density);

		RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adWhirlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		adWhirlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adWrapper.addView(adWhirlLayout, adWhirlLayoutParams);
		adWrapper.invalidate();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.reload_img) {
			// Reload is ignored while the progress bar is visible, so a running load is not
			// restarted. A reload always reads again.
			if (getActivity().findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE) {
				// reload videos
				processData(true);
			}
		}
	}

	@Override
	public void callAction(int where) {

		if (!isAdded()) {
			return;
		}

		// if we finished process (action 0), hide progress bar in the centre
		if (where == 0) {
			// update
			if (getActivity() instanceof DetailsContainer) {
				// Inside DetailsContainer, action 0 finishes that activity. In any other host only
				// the progress bar is hidden.
				getActivity().finish();
			} else {
				getActivity().findViewById(R.id.progressBar1).setVisibility(View.GONE);
			}
		}
	}
}
