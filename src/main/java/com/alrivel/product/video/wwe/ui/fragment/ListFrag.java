package com.alrivel.product.video.wwe.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.control.DataAdapter;
import com.alrivel.product.video.wwe.control.ShowListAdapter;
import com.alrivel.product.video.wwe.data.ShowCollection;
import com.alrivel.product.video.wwe.data.beans.Show;
import com.alrivel.product.video.wwe.ui.DetailsContainer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the shows from the database. When a details frame is visible (dual pane), selecting a show
 * drives the DetailsFrag beside it; otherwise DetailsContainer is started.
 */
public class ListFrag extends ListFragment {

	private long mCurId;
	private String mMode;
	private boolean mDualPane;
	private int mCurPosition;
	private ArrayList<Show> showList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// get intent data
		mCurPosition = -1;
		// -1 means no selection. Intent extras set it, with 0 when position is absent, and saved
		// state then overrides both.
		if (getActivity().getIntent().getExtras() != null) {
			mMode = getActivity().getIntent().getExtras().getString("mode");
			mCurPosition = getActivity().getIntent().getExtras().getInt("position", 0);
		}

		// get activity saved state data
		if (savedInstanceState != null) {
			mCurPosition = savedInstanceState.getInt("position", 0);
			mMode = savedInstanceState.getString("mode");
			mCurId = getListView().getItemIdAtPosition(mCurPosition);
		}

		if (mMode == null) {
			mMode = "FULL";
		}

		// fill list data
		populateList();

		// add custom lines
		customUI();

		// set active item
		setActiveItem(mCurPosition);

		// Check to see if we have a frame in which to embed the details
		// fragment directly in the containing UI.
		View detailsFrame = getActivity().findViewById(R.id.details);
		// mDualPane is still false during setActiveItem above; it is set only here, from a visible
		// details frame.
		mDualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		if (mDualPane) {
			// In dual-pane mode, show the details of the current item.
			showDetails(mCurPosition);
		}
	}

	/**
	 * This method used to update list values from the db
	 */
	public void populateList() {

		// get shows from the db
		try {

			// new example
			ShowCollection col = new ShowCollection();

			// DataAdapter<T> to make the code generic
			DataAdapter<ShowCollection> dataAdapter = new DataAdapter<ShowCollection>(getActivity());

			// get shows
			col = dataAdapter.retrieveByExample(col);

			// get list from the collection
			showList = (ArrayList<Show>) col.list;

			// convert the list to array which accepted by adapter to work
			Show[] showArray = new Show[showList.size()];
			// Only IOException is caught, so the collection and its list must not be null.
			showArray = showList.toArray(showArray);

			// create list adapter
			ShowListAdapter listAdapter = new ShowListAdapter(getActivity(), R.layout.show_row, showArray);

			// set adapter to List fragment
			setListAdapter(listAdapter);

		} catch (IOException e) {
			Log.e(getString(R.string.app_name), "error create database object", e);
			Toast.makeText(getActivity(), getString(R.string.error_loading_data), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This method turns off the list caching color and sets the padding,
	 * divider, scroll bars and single choice mode of the list.
	 */
	private void customUI() {

		// A transparent cache hint means the list background is not filled while scrolling.
		// Padding and divider height are in pixels.
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setPadding(10, 10, 10, 10);
		getListView().setDivider(null);
		getListView().setDividerHeight(30);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setHorizontalScrollBarEnabled(false);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// In dual pane, tapping the show already displayed does nothing. In single pane every tap
		// opens details.
		if (mCurPosition != position || !mDualPane) {
			mCurId = id;
			showDetails(position);
		}
	}

	/**
	 * This method sets the fragment list position
	 * 
	 * @param position
	 */
	public void setListPosition(int position) {
		mCurPosition = position;
		// mCurId is the adapter's item id at that position.
		mCurId = getListView().getItemIdAtPosition(mCurPosition);
		setActiveItem(position);
	}

	/**
	 * this method sets the selection/checked item
	 * 
	 * @param position
	 */
	private void setActiveItem(int position) {
		getListView().setSelection(position);
		getListView().setItemChecked(position, true);
	}

	private void showDetails(int position) {

		Show currentShow = new Show();
		// Position -1, or a list that could not be read, keeps an empty Show, so a null show id is
		// passed on and DetailsFrag shows its prompt image.
		if (position >= 0 && showList != null) {
			mCurPosition = position;
			currentShow = showList.get(position);
		}

		if (mDualPane) {

			setActiveItem(position);

			// Check if the details fragment already exists
			DetailsFrag detailsFrag = (DetailsFrag) getFragmentManager().findFragmentById(R.id.details);
			// An existing details fragment is reused and told to load the new show. Only the first
			// selection creates and commits a new one.
			if (detailsFrag == null) {
				// Make new fragment to show this position.
				detailsFrag = DetailsFrag.newInstance(currentShow.getShowId());

				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.details, detailsFrag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			} else {
				// use fragment to process show
				detailsFrag.processShow(currentShow.getShowId(), false);
			}

		} else {
			// Otherwise we need to launch a new activity to display the
			// details of the selected show.
			Intent myIntent = new Intent(getActivity(), DetailsContainer.class);

			// pass the selected show id
			myIntent.putExtra("SHOW_ID", currentShow.getShowId());

			// start details activity
			startActivity(myIntent);
			// The transition is overridden on the host activity just after the details activity
			// starts.
			getActivity().overridePendingTransition(R.anim.slide_left, R.anim.push_right_out);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Position and mode are read back in onActivityCreated.
		outState.putInt("position", mCurPosition);
		outState.putString("mode", mMode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
