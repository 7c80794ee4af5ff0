/*
 * Lazily created singleton of helpers that keep no state between calls. They post and clear the
 * app's single notification, write a string preference, check connectivity, measure the screen,
 * decide the tablet layout from a dp width and start video playback. Every helper takes its
 * Context or Activity as an argument.
 */
package com.alrivel.product.video.wwe.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.alrivel.product.video.wwe.R;
import com.alrivel.product.video.wwe.ui.Main;
import com.alrivel.product.video.wwe.util.youtube.OpenYouTubePlayerActivity;

/**
 * Shared helpers: notifications, preferences, network, screen size and the
 * YouTube player
 * 
 */
public class Utility {
	/**
	 * All notifications share this id, so a new message replaces the one shown, and
	 * CancelNotification removes whichever is up.
	 */
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Tablet layouts (res/layout-w600dp) start at this width in dp
	 */
	private static final int TABLET_WIDTH_DP = 600;

	private static Utility utility;

	public static Utility getInstance() {
		if (utility == null) {
			utility = new Utility();
		}
		return utility;
	}

	/**
	 * This method shows the push message as a notification whose tap opens Main
	 */
	public void notify(String message, Context context) {
		Intent toMain = new Intent(context, Main.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, toMain,
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setContentIntent(contentIntent)
				.setAutoCancel(true).build();
		getNotificationManager(context).notify(NOTIFICATION_ID, notification);
	}

	public void CancelNotification(Context context) {
		getNotificationManager(context).cancel(NOTIFICATION_ID);
	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is saved when the call returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * @return {width, height} of the screen, in dp when inDp is true, else in pixels
	 */
	public int[] getScreenSize(Context context, boolean inDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// With scale 1 the pixel sizes pass through unchanged. Example: 1280 x 800 pixels at
		// density 2 gives {640, 400} in dp, and the cast drops any fraction.
		float scale = inDp ? metrics.density : 1;
		return new int[] { (int) (metrics.widthPixels / scale), (int) (metrics.heightPixels / scale) };
	}

	/**
	 * The width (dp) is the current one, so it already follows the orientation,
	 * as the w600dp resource qualifier does.
	 */
	public boolean isTabletSize(int width, int orientation) {
		// Example: a width of 640 dp passes and 599 does not.
		return width >= TABLET_WIDTH_DP;
	}

	/**
	 * This method plays the video in the YouTube application where one is
	 * installed, else in OpenYouTubePlayerActivity
	 */
	public void openYoutubeApplication(String youtubeId, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId));
		// resolveActivity is null when no installed activity handles the vnd.youtube URI. Only
		// then does the embedded player get the id, through the ytu_id extra.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(activity, OpenYouTubePlayerActivity.class);
			intent.putExtra("ytu_id", youtubeId);
		}
		activity.startActivity(intent);
	}
}
