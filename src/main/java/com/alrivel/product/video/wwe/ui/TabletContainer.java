/*
 * Hosts the same list_container layout for screens that Main.openApplication treats as
 * tablet-sized, without an ad banner. It stores itself in Main.activeActivity, refreshes its
 * ListFrag on updateData and offers the same marketplace search in the menu. Pressing back opens a
 * confirmation dialog instead of closing, and only the dialog's yes button calls finish.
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
import android.widget.Toast;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.control.MessagingInterface;
import com.alrivel.product.video.wwe.ui.fragment.ListFrag;

/**
 * This class used to hold the list of shows for tablet devices
 * 
 */
public class TabletContainer extends FragmentActivity implements MessagingInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_container);
		Main.activeActivity = this;
	}

	@Override
	public void updateData(String showId) {
		// get list fragment object
		ListFrag listFrag = (ListFrag) getSupportFragmentManager().findFragmentById(R.id.list_items);
		// Skips the refresh when no ListFrag is found under list_items.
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
		// No break here, so control falls into default, and true is returned for any selected
		// item.
		case R.id.menu_more:
			try {
				// open market place to show all other applications
				String packageName = "pub:sample_publisher";
				Uri marketUri = Uri.parse("market://search?q=" + packageName);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(marketIntent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} catch (ActivityNotFoundException anfe) {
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

	/**
	 * Replaces the default back behaviour, so the activity stays open until yes is chosen in the
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		// show dialog
		exitDialog();
	}

	/**
	 * This method used to show exit dialog to confirm the user action
	 */
	private void exitDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getString(R.string.exit_message));

		// The cancel label is on the positive button and yes is on the negative one, so closing
		// follows the yes label, not the button position.
		alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// nothing to do
			}
		}).setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				// close activity
				finish();
			}
		});

		// Dismissing the dialog without choosing a button also leaves the activity open.
		AlertDialog dialog = alert.create();
		dialog.show();
	}
}
