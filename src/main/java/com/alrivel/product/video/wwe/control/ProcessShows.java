/*
 * Downloads the show list, saves it in db4o, then records the server version and notifies the UI.
 * The master fetch, the show fetch and the database write run in order, each adding 1 to
 * completedSteps. onPostExecute therefore sees 3 only when all three succeed, and any exception
 * ends the chain with a lower count. On success it stores the version in "read_num", clears the
 * "update" flag, and either refreshes Main.activeActivity or opens the app. On failure it shows an
 * alert, or a toast when no activity is active.
 */
package com.alrivel.product.video.wwe.control;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.data.ShowCollection;
import com.alrivel.product.video.wwe.data.beans.Master;
import com.alrivel.product.video.wwe.data.beans.Show;
import com.alrivel.product.video.wwe.ui.Main;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProcessShows extends AsyncTask<URL, Integer, Long> {
	/**
	 * Created in onPreExecute only when an activity is on screen, so it stays null otherwise.
	 */
	private ProgressDialog dialog = null;
	private Context context;
	private String message;
	private Master master;

	public ProcessShows(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected Long doInBackground(URL... params) {
		Long completedSteps = 0L;
		try {
			jacksonParser jp = new jacksonParser();
			jp.trackProgress(this);
			Log.i(context.getString(R.string.app_name), "Fetch Master");
			master = jp.fetchMaster("http://videos.vendor.example/master");
			completedSteps += 1;

			Log.i(context.getString(R.string.app_name), "Fetch Content");
			// Show list URL: the master's shows link, then "/", then its category id.
			String showsLink = master.getShowsLink() + "/"
					+ master.getCategoryId();
			// The cast requires fetchShows to return an ArrayList; a ClassCastException would land
			// in the generic handler below.
			ArrayList<Show> arr = (ArrayList<Show>) jp.fetchShows(showsLink);
			completedSteps += 1;
			Log.i(context.getString(R.string.app_name), "Insert to database");
			// Enter to Database
			insertIntoDatabase(arr);
			completedSteps += 1;

		} catch (IOException e) {
			Log.e("IOE", "Background process", e);
		} catch (JSONException e) {
			Log.e("PARSE JSON", "ERROR PASING JSON", e);
		} catch (SQLException e) {
			Log.e("DATABASE", "ERROR Insert into database", e);
		} catch (Exception e) {
			Log.e("DATABASE", "ERROR Insert into database", e);
		}// end
		return completedSteps;
	}// end method doInBackground

	/**
	 * One ShowCollection holds the whole list. An empty example matches any stored collection; the
	 * last match is reused and its list replaced. Storing the retrieved object again updates it in
	 * db4o, so repeated runs keep a single stored collection.
	 */
	private void insertIntoDatabase(List<Show> list) throws SQLException,
			IOException {
		DataAdapter<ShowCollection> dbAdapter = new DataAdapter<ShowCollection>(
				context);

		ShowCollection shows = dbAdapter
				.retrieveByExample(new ShowCollection());
		if (shows == null) {
			shows = new ShowCollection();
		}
		shows.list = list;
		dbAdapter.store(shows);
	}

	public void onProgressUpdate(Integer... increment) {
	}

	protected void onPostExecute(Long result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// 3 means the master fetch, the show fetch and the database write all completed.
		if (result == 3 && master != null) {
			// Falls back to 1 when the server version cannot be parsed.
			int versionFromServer = 1;
			try {
				versionFromServer = Integer.parseInt(master.getVersion()); // get
																			// version
																			// from
																			// server
			} catch (Exception e) {
				Log.e(context.getString(R.string.app_name),
						"error with version number", e);
			}

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context
							.getApplicationContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("read_num", versionFromServer);
			editor.putBoolean("update", false);
			// commit writes the preferences synchronously on the UI thread.
			editor.commit();
			// The active activity must implement MessagingInterface; updateData(null) asks it to
			// reload from the database.
			MessagingInterface updateMessage = (MessagingInterface) Main.activeActivity;
			if (updateMessage != null) {
				updateMessage.updateData(null);
			} else {
				// With no activity on screen, the app is opened so the new data is shown.
				Main.openApplication(context);
			}
		} else {
			if (Main.activeActivity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Main.activeActivity);
				builder.setMessage(
						context.getString(R.string.error_loading_data))
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									// The button only dismisses the dialog; no retry is started.
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				Toast.makeText(context,
						context.getString(R.string.error_loading_data),
						Toast.LENGTH_SHORT).show();
			}
		} // end
	}// end method onPostExecute

	/**
	 * Runs on the UI thread before doInBackground, so the progress dialog is up while the
	 * downloads run.
	 */
	public void onPreExecute() {
		if (Main.activeActivity != null) {
			dialog = ProgressDialog.show(Main.activeActivity, "", message, true);
		}// end if
	}// end onPreExecute
}// end
