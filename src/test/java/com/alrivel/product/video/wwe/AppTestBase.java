/*
 * Base for the app's Robolectric tests. Before each test it makes sure a local vendor HTTP server
 * serves the sample folder on port 80, clears its record of registrations and initializes
 * ImageProvider. After each test it closes and drops the app's static database helper and active
 * activity, so the next test starts empty. Helpers store an earlier show list, drive the main
 * looper until a condition holds, and fetch started activities.
 */
package com.alrivel.product.video.wwe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alrivel.product.video.wwe.control.DB4OHelper;
import com.alrivel.product.video.wwe.control.DataAdapter;
import com.alrivel.product.video.wwe.data.ImageProvider;
import com.alrivel.product.video.wwe.data.ShowCollection;
import com.alrivel.product.video.wwe.data.beans.Show;
import com.alrivel.product.video.wwe.ui.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendor.VendorServer;

/** Runs the app against the vendor stand-in on port 80 (stubs/hosts points the vendor's names here). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so the server is started at most once per JVM across test classes.
	 */
	private static boolean serving;

	@Before
	public void startVendor() throws Exception {
		if (!serving) {
			try {
				VendorServer.start(80, new File("stubs/vendor/sample"));
			} catch (BindException alreadyServing) {
				// a run before this one in the same JVM serves it
			}
			serving = true;
		}
		// Each test then checks only the registrations it caused.
		VendorServer.registrations.clear();
		ImageProvider.initInstance(RuntimeEnvironment.getApplication()); // as Main does at each start
	}

	/** The app keeps its database and screen in statics, which outlive each test's application. */
	@After
	public void resetApp() throws Exception {
		// Reflection reaches the private static dbHelper, which would otherwise keep the previous
		// test's open database.
		Field helper = DB4OHelper.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((DB4OHelper) helper.get(null)).close();
		}
		helper.set(null, null);
		Main.activeActivity = null;
	}

	/** Stores one show, "Old Show", as an earlier start would have, with its version. */
	public static void storeOldShow(Context context, int version) throws Exception {
		Show show = new Show();
		show.setTitle("Old Show");
		ShowCollection shows = new ShowCollection();
		shows.list = new ArrayList<Show>();
		shows.list.add(show);
		new DataAdapter<ShowCollection>(context).store(shows);
		// read_num is the stored version the app compares with the server's: a lower value leads
		// to a refresh, and an equal value keeps the stored shows.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("read_num", version).commit();
	}

	/** Runs the main looper until the condition holds, while the tasks' threads work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Idling the looper runs what the background threads posted, such as task results and
			// loaded images.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	/** The next activity that the app started, waited for. */
	public static Intent nextStarted() throws InterruptedException {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields the next one.
		// The one-element array lets the lambda hand that intent out.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}
}
