/*
 * Hosts the show list on screens that Main.openApplication does not treat as tablet-sized, adding
 * an AdWhirl banner at the bottom of ad_wrapper. It stores itself in Main.activeActivity, the
 * static field Main also sets, and answers updateData by making the ListFrag in its layout reread
 * its shows. The options menu opens a marketplace search and shows a toast when no app can handle
 * it.
 */
package com.alrivel.product.video.wwe.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.control.MessagingInterface;
import com.alrivel.product.video.wwe.ui.fragment.ListFrag;
import com.alrivel.product.video.wwe.util.AdWhirl;
import com.alrivel.product.video.wwe.util.Utility;

/**
 * This class used to hold the list of shows for handset devices
 * 
 */
public class ListContainer extends FragmentActivity implements MessagingInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_container);
		// Replaces the Main instance that Main.onCreate stored in this static field, so the field
		// now refers to this list screen.
		Main.activeActivity = this;

		// initialize & add adwhirl banner ads
		RelativeLayout adWrapper = (RelativeLayout) findViewById(R.id.ad_wrapper);
		// Runs after setContentView, because ad_wrapper can only be found once the layout is
		// inflated.
		AddWhirlBanner(adWrapper);
	}

	@Override
	public void updateData(String showId) {
		// get list fragment object
		ListFrag listFrag = (ListFrag) getSupportFragmentManager().findFragmentById(R.id.list_items);
		// The fragment is looked up by id in the current layout; when none is found, the refresh
		// is skipped instead of failing.
		if (listFrag != null) {
			// update UI
			listFrag.populateList();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// This case has no break, so after the try it falls into default; the method returns true
		// for every item, handled or not.
		case R.id.menu_more:
			try {
				// open market place to show all other applications
				String packageName = "pub:sample_publisher";
				Uri marketUri = Uri.parse("market://search?q=" + packageName);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(marketIntent);
				// Called right after startActivity so the zoom animations apply to this
				// transition.
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} catch (ActivityNotFoundException anfe) {
				// Reached when no installed app can handle the market URI, so the user gets a
				// message instead of a crash.
				Toast.makeText(this, "Install marketplace for more applications", Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
		return true;
	}

	@Override
	public void callAction(int setOrClearBusy) {
	}

	@Override
	public void onBackPressed() {
		// close app directly
		super.onBackPressed();
	}

	/**
	 * This method used to show exit dialog to confirm the user action
	 */
	@SuppressWarnings("unused")
	private void exitDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.exit_message));

		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Nothing to do
			}
		}).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				// close activity
				finish();
			}
		});

		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * This method used to add adwhirl banner ad to the view
	 * 
	 * @param adWrapper
	 */
	private void AddWhirlBanner(RelativeLayout adWrapper) {

		// Density and the first element of getScreenSize, the width, are passed to AdWhirl, which
		// builds an ad container sized from them.
		float density = getResources().getDisplayMetrics().density;
		int[] screenSize = Utility.getInstance().getScreenSize(ListContainer.this, false);

		AdWhirlLayout adWhirlLayout = AdWhirl.getInstance().getAdContainer(ListContainer.this, screenSize[0], density);

		// The banner spans the full width at its natural height and is pinned to the bottom-left
		// of the wrapper.
		RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adWhirlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		adWhirlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adWrapper.addView(adWhirlLayout, adWhirlLayoutParams);
		// Requests a redraw so the newly added banner shows.
		adWrapper.invalidate();
	}
}
