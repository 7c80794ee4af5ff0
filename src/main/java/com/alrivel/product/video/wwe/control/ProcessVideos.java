/*
 * Loads the videos of one show. It fetches the master record first. If the show is cached and the
 * server version equals "read_num", it skips the download; otherwise it downloads the videos and
 * stores them under the show id. kill sets a volatile flag that the worker checks between network
 * and database steps and that suppresses every callback. Results: -1 means stopped, 3 means fully
 * done or cache still current, and anything lower is a failure.
 */
package com.alrivel.product.video.wwe.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.WindowManager;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.data.VideoCollection;
import com.alrivel.product.video.wwe.data.beans.Master;
import com.alrivel.product.video.wwe.data.beans.Video;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProcessVideos extends AsyncTask<URL, Integer, Long> {

	/**
	 * The fragment is cast at construction, so it must implement MessagingInterface.
	 */
	private MessagingInterface updateMessage;
	private Context context;
	private Activity activity;
	private Master master;
	private String showId;
	/**
	 * Volatile because kill runs on the UI thread while doInBackground reads the flag on a worker
	 * thread.
	 */
	volatile boolean stop;
	/**
	 * When true, the version check is skipped and the videos are always downloaded.
	 */
	boolean alwaysRead;
	/**
	 * Returned by doInBackground when the task was killed, so onPostExecute can drop the result.
	 */
	private final Long stopNumber = -1L;

	public ProcessVideos(Activity activity, Fragment frag, String showId,
			boolean alwaysRead) {
		this.showId = showId;
		this.updateMessage = (MessagingInterface) frag;
		this.context = activity;
		this.activity = activity;
		this.stop = false;
		this.alwaysRead = alwaysRead;
	}

	@Override
	protected Long doInBackground(URL... params) {

		Long completedSteps = 0L;
		try {
			jacksonParser jp = new jacksonParser();
			if (stop) {
				return stopNumber;
			}
			master = jp.fetchMaster("http://videos.vendor.example/master");
			completedSteps += 1;

			// CHECK IF THIS IS FIRST TIME - TO AVOID UNESSECERY UPDATE
			if (checkDataCached() && !alwaysRead) {

				// Here a missing stored version defaults to 1. Example: stored 7 and server "7"
				// returns 1 + 2 = 3 with no download, while server "8" goes on to download.
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(context);

				String versionFromServer = master.getVersion(); // get version
																// from server
				int readNumber = pref.getInt("read_num", 1); // get version
																// from
																// persistent
				int serverVersion = Integer.parseInt(versionFromServer);
				if (serverVersion == readNumber) {
					return completedSteps + 2;
				}
			}

			if (stop) {
				return stopNumber;
			}
			// Videos URL: the master's videos link, then "/", then the show id.
			String showsURL = master.getVideosLink() + "/" + showId;
			ArrayList<Video> arr = (ArrayList<Video>) jp.fetchVideos(showsURL);
			completedSteps += 1;
			if (stop) {
				return stopNumber;
			}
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
	 * Finds this show's stored collection or creates one, replaces its list and stores it, so each
	 * show id keeps one collection.
	 */
	private void insertIntoDatabase(List<Video> list) throws SQLException,
			IOException {
		DataAdapter<VideoCollection> dbAdapter = new DataAdapter<VideoCollection>(
				context);
		VideoCollection tempVideos = new VideoCollection();
		tempVideos.showId = showId;
		VideoCollection videos = dbAdapter.retrieveByExample(tempVideos);
		if (videos == null) {
			videos = new VideoCollection();
		}
		videos.list = list;
		videos.showId = showId;
		dbAdapter.store(videos);
	}

	public void onProgressUpdate(Integer... increment) {

	}

	@Override
	protected void onPostExecute(Long result) {

		// A killed task never touches the UI.
		if (result == stopNumber) {
			return;
		}

		if (result == 3 && master != null) {
			updateData();
		} else {
			// After a failed refresh, videos already cached for this show are still shown.
			if (checkDataCached()) {
				updateData();
			} else {
				// Skipped when the activity is gone or finishing.
				if (activity != null && !activity.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage(
							context.getString(R.string.error_loading_data))
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Tapping OK asks the fragment for action 0 unless the
											// task was killed meanwhile; a BadTokenException from
											// a vanished window is only logged.
											if (updateMessage != null
													&& !stop) {
												try {
													updateMessage.callAction(0);
												} catch (WindowManager.BadTokenException e) {
													Log.e(context
															.getString(R.string.app_name),
															"activity not shown",
															e);
												}
											}
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}// end if
			}
		}// end else
	}// end

	/**
	 * Cached means some VideoCollection is stored with this show id; an IOException while opening
	 * the database counts as not cached. Called from both the worker thread and the UI thread.
	 */
	private boolean checkDataCached() {
		boolean isCached = false;
		DataAdapter<VideoCollection> dbAdapter;
		try {
			dbAdapter = new DataAdapter<VideoCollection>(context);
			VideoCollection exampleCol = new VideoCollection();
			exampleCol.showId = showId;
			VideoCollection colVideo = dbAdapter
					.retrieveByExample(exampleCol);
			if (colVideo != null) {
				isCached = true;
			}
		} catch (IOException e) {

		}
		return isCached;
	}

	private void updateData() {
		if (updateMessage != null && !stop) {
			updateMessage.updateData(showId);
		}// end if
	}

	public void onPreExecute() {

	}// end onPreExecute

	/**
	 * Cooperative stop: a network call already running is not interrupted, and the flag takes
	 * effect at the next check or in onPostExecute.
	 */
	public void kill() {
		stop = true;
	}

}// end
