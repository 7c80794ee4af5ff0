package com.alrivel.product.video.wwe.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.control.MessagingInterface;
import com.alrivel.product.video.wwe.control.ProcessMaster;
import com.alrivel.product.video.wwe.control.ProcessShows;
import com.alrivel.product.video.wwe.data.ImageProvider;
import com.alrivel.product.video.wwe.util.C2DM;
import com.alrivel.product.video.wwe.util.Utility;
import com.iinmobi.adsdk.AdSdk;

import java.net.URL;

/**
 * This class is the main UI for the application
 * 
 */
public class Main extends Activity implements MessagingInterface {

	public static Activity activeActivity;
	private Handler handler;
	private SharedPreferences preference;
	/**
	 * This is the delay in milliseconds before the list opens, so the landing screen stays up for
	 * 2 seconds.
	 */
	private int sleepTime = 2000;

	// Initialize UI & application data
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

		// init handler
		handler = new Handler();

		// set current activity
		activeActivity = this;

		// cancel any active notification
		Utility.getInstance().CancelNotification(Main.this);

		// initialize shared objects
		preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ImageProvider.initInstance(Main.this);

		getAssets();

		// process data
		processApplication();
	}

	/**
	 * This method used to process application data. With network access the
	 * data is read from the web, otherwise the stored data is shown if any.
	 */
	private void processApplication() {

		// read_num holds the stored data version, and 0 means nothing was ever read. Offline with
		// version 0 there is nothing to show, so the user is asked for a connection.
		if (Utility.getInstance().isNetworkAvailable(Main.this)) {
			// check if we need update parser data
			checkParserMode();

			// check & register in C2DM if needed
			processC2DM();
		} else {
			int parserVersion = preference.getInt("read_num", 0);
			if (parserVersion != 0) {
				// open application
				openApplicationThread(Main.this);
			} else {
				// show "no internet" message to the user
				noInternetMessage();
			}
		}
	}

	/**
	 * This method used to check the parser version and process update if we get
	 * new data version, or show current data to the user if no new version.
	 */
	private void checkParserMode() {

		// On the first run only the shows are read, and this path does not open the list itself.
		// Later runs check master data and open the list after the delay while that check runs.
		int parserVersion = preference.getInt("read_num", 0);

		if (parserVersion == 0) {
			// show loading dialog
			readData(getString(R.string.load_data), false);
		} else {

			// show loading dialog
			readData(getString(R.string.update_data), true);

			// open application
			openApplicationThread(Main.this);
		}
	}

	/**
	 * This method used to process reading data from the web
	 * 
	 * @param messageTxt
	 *            the message we show to the user while the process is start
	 * @param checkMaster
	 *            true to check the master data, false to read the shows
	 */
	private void readData(String messageTxt, boolean checkMaster) {

		if (checkMaster) {
			ProcessMaster pm = new ProcessMaster(getApplicationContext(), messageTxt);
			// An empty URL array is passed, so the task gets no URLs from here.
			pm.execute(new URL[] {});
		} else {
			ProcessShows ps = new ProcessShows(getApplicationContext(), messageTxt);
			ps.execute(new URL[] {});
		}
	}

	/**
	 * This method used to start application thread
	 * 
	 * @param context
	 */
	private void openApplicationThread(final Context context) {

		// The sleep runs off the main thread. The handler created in onCreate then posts
		// openApplication back to the main thread. If the sleep is interrupted, the list still
		// opens, only earlier.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(sleepTime);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						// open application
						Main.openApplication(context);
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * This method used to open the application and show list of shows
	 * 
	 * @param context
	 */
	public static void openApplication(Context context) {

		Intent toMain = new Intent();

		int screenWidth = Utility.getInstance().getScreenSize(context, true)[0];

		// The container is chosen by screen width and the current orientation. Both containers
		// load the same list_container layout.
		if (!Utility.getInstance().isTabletSize(screenWidth, context.getResources().getConfiguration().orientation)) {
			toMain.setClass(context, ListContainer.class);
		} else {
			toMain.setClass(context, TabletContainer.class);
		}

		// NEW_TASK lets a non-activity context start the screen. CLEAR_TOP removes activities
		// above an existing instance of the target.
		toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Start the activity and let it run
		context.startActivity(toMain);

	}

	/**
	 * This method used to show message dialog that the application needs
	 * internet access for initial processing.
	 */
	private void noInternetMessage() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.internet_required));

		// Reload reruns the whole check, so the dialog reappears while the device is still offline
		// and has no stored data.
		alert.setNegativeButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// reprocess application
				processApplication();
			}
		}).setPositiveButton(getString(R.string.exist), new DialogInterface.OnClickListener() {
			// Exit ends the whole process with System.exit rather than finishing the activity.
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// exit
				System.exit(0);
			}
		});

		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * This method used to register in Google C2DM to receive push messages
	 */
	private void processC2DM() {
		Log.i(getString(R.string.app_name), "");

		// check if we need to register in c2dm again or not
		boolean c2dmRegistered = preference.getBoolean("is_reg", false);

		// Until is_reg is true, every online start requests a new C2DM registration.
		if (!c2dmRegistered) {
			// get registration id
			C2DM.getInstance().registerInC2DM(getApplicationContext());
		}
	}

	/**
	 * Any data update opens the list screen; showId is ignored.
	 */
	@Override
	public void updateData(String showId) {
		// call list activity to start
		openApplication(this);
	}

	@Override
	public void callAction(int setOrClearBusy) {
	}

	@Override
	protected void onStart() {

		super.onStart();
		// The ad SDK is told of start and stop in step with the activity lifecycle.
		AdSdk.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdSdk.getInstance().activityStop(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches consumed by the ad SDK are not passed on to the superclass.
		if (AdSdk.getInstance().onTouchEvent(event)) {
			return true;
		}

		// Call same method in super class
		return super.onTouchEvent(event);
	}
}
