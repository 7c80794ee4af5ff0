/*
 * Checks the More apps menu, the C2DM broadcasts and the ad banners. The tests send the broadcasts
 * the Google service would send, then read back the notifications, preferences, started intents
 * and the requests the local vendor server received.
 */
package com.alrivel.product.video.wwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;
import com.alrivel.product.video.wwe.ui.DetailsContainer;
import com.alrivel.product.video.wwe.ui.ListContainer;
import com.alrivel.product.video.wwe.ui.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendor.VendorServer;

/** The More apps menu, push messages and the ad banners. */
public class PushMenuAdsTest extends AppTestBase {
	/**
	 * Prefix for the REGISTRATION and RECEIVE broadcast actions.
	 */
	private static final String C2DM = "com.google.android.c2dm.intent.";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void moreAppsOpensAMarketSearchOrSaysThatThereIsNoMarket() throws Exception {
		storeOldShow(app, 2);
		ListContainer list = Robolectric.buildActivity(ListContainer.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.menu_more);
		// The first click starts a market search intent, which Robolectric records without
		// resolving by default.
		assertEquals(Uri.parse("market://search?q=pub:sample_publisher"), nextStarted().getData());

		// With activity checks on, starting an intent that no installed activity handles throws,
		// and the menu turns that failure into a toast.
		shadowOf(app).checkActivities(true);
		shadowOf(list).clickMenuItem(R.id.menu_more);
		assertEquals("Install marketplace for more applications", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegistrationIsSentToTheVendorButOneWithAnErrorIsNot() throws Exception {
		// The vendor request carries this id as uid.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
		app.sendBroadcast(new Intent(C2DM + "REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// The error broadcast is handled fully before the good one is sent.
		shadowOf(Looper.getMainLooper()).idle();
		app.sendBroadcast(new Intent(C2DM + "REGISTRATION").putExtra("registration_id", "reg-42"));
		waitFor(() -> !VendorServer.registrations.isEmpty());

		// The request body sends the registration id as token and the Android id as uid.
		assertEquals("token=reg-42&uid=device-7&type=android&app_name=WWE&status=video", VendorServer.registrations.get(0));
		assertEquals("reg-42", PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id", null));
		// The pause gives a stray request from the error broadcast time to arrive, so a count of
		// one shows that none was sent.
		Thread.sleep(200);
		assertEquals(1, VendorServer.registrations.size());
	}

	@Test
	public void aMessageIsNotifiedAndItsTapOpensMainWhichClearsIt() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.sendBroadcast(new Intent(C2DM + "RECEIVE").putExtra("message", "New videos are up"));
		// Idling delivers the broadcast to its receiver on the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New videos are up", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The pending intent's saved intent tells which activity a tap opens.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());

		// offline and with no data, so that Main starts no task
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Main.class, tap).setup();
		// Main, started from the tap, cancels the notification.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void theListAndTheDetailsCarryABannerSizedFromTheScreen() throws Exception {
		storeOldShow(app, 2);
		// The list and the details each place the banner as the first child of ad_wrapper.
		assertBanner(Robolectric.buildActivity(ListContainer.class).setup().get().findViewById(R.id.ad_wrapper));
		Intent show = new Intent(app, DetailsContainer.class).putExtra("SHOW_ID", "101");
		DetailsContainer details = Robolectric.buildActivity(DetailsContainer.class, show).setup().get();
		assertBanner(details.findViewById(R.id.ad_wrapper));
		// Waiting for the details' read to end keeps it from running into the next test.
		waitFor(() -> details.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	private void assertBanner(View adWrapper) {
		View banner = ((ViewGroup) adWrapper).getChildAt(0);
		assertTrue(banner instanceof AdWhirlLayout);
		// measure(0, 0) passes unspecified specs, so the measured size comes from the banner's own
		// limits.
		banner.measure(0, 0);
		float density = app.getResources().getDisplayMetrics().density;
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, banner.getMeasuredWidth());
		// The screen width in pixels and 52 dp in pixels (for example 104 at density 2) are what
		// getAdContainer was given.
		assertEquals((int) (52 * density), banner.getMeasuredHeight());
	}
}
