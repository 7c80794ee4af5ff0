/*
 * Checks for new content in the background. doInBackground fetches the master record, and
 * onPostExecute compares its version with "read_num" in the default shared preferences. When the
 * server is newer, it starts ProcessShows. The fetched Master passes from the worker thread to the
 * UI callback through a field.
 */
package com.alrivel.product.video.wwe.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.data.beans.Master;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;

public class ProcessMaster extends AsyncTask<URL, Integer, Long> {
	private Context context;
	private Master master;
	private String message;

	public ProcessMaster(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected Long doInBackground(URL... params) {
		// Starts at 1, so a successful fetch gives 2, the value onPostExecute treats as success;
		// any caught failure returns 1.
		Long completedSteps = 1L;
		jacksonParser jp = new jacksonParser();
		try {
			master = jp.fetchMaster("http://videos.vendor.example/master");
			completedSteps += 1;

		} catch (IOException e) {
			Log.e("IOE", "Background process", e);
		} catch (JSONException e) {
			Log.e("JSON", "Background process", e);
		}// end catch
		return completedSteps;
	}

	protected void onPostExecute(Long result) {
		if (master != null && result == 2) {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);

			// With no stored version 0 is used, so any positive server version starts a refresh.
			int readNumber = pref.getInt("read_num", 0); // get version from
															// persistent

			int versionFromServer = readNumber;
			// An unparsable server version falls back to the stored one, so the comparison below
			// fails and nothing is refreshed.
			try {
				versionFromServer = Integer.parseInt(master.getVersion()); // get
																			// version
																			// from
																			// server
			} catch (NumberFormatException e) {
				Log.e(context.getString(R.string.app_name),
						"error with version number", e);
			}

			// Example: stored 4 and server "5" gives 4 < 5, so ProcessShows runs; a server "4" or
			// "3" does nothing.
			if (readNumber < versionFromServer) {
				ProcessShows sd = new ProcessShows(context,
						context.getString(R.string.update_data));
				sd.execute();
			}// end if
		}// end if
	}
}
