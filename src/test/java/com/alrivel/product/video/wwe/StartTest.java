/*
 * Covers Main's start-up. With no data it reads the master and shows, stores them and opens
 * ListContainer. With stored shows it opens them and refreshes only for a newer version. Offline,
 * it asks for the internet unless stored data exists. The helpers rowsOf and title, which the
 * other tests also use, read rows through the ListFrag in list_items.
 */
package com.alrivel.product.video.wwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alrivel.product.video.wwe.control.ProcessMaster;
import com.alrivel.product.video.wwe.data.beans.Master;
import com.alrivel.product.video.wwe.data.beans.Show;
import com.alrivel.product.video.wwe.ui.ListContainer;
import com.alrivel.product.video.wwe.ui.Main;
import com.alrivel.product.video.wwe.ui.fragment.ListFrag;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Main reads the shows from the vendor stand-in, stores them and opens the list. */
public class StartTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	static ListView rowsOf(FragmentActivity container) {
		return ((ListFrag) container.getSupportFragmentManager().findFragmentById(R.id.list_items)).getListView();
	}

	static String title(ListAdapter rows, int position) {
		return ((Show) rows.getItem(position)).getTitle();
	}

	@Test
	public void firstStartReadsTheShowsAndOpensTheList() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		// The load_data dialog shows while the first read runs.
		assertEquals(app.getString(R.string.load_data), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// Start-up also asks C2DM for a registration.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());

		Intent list = nextStarted();
		assertEquals(ListContainer.class.getName(), list.getComponent().getClassName());
		// After a read, read_num holds the server's version, which is 2 in the sample.
		assertEquals(2, prefs.getInt("read_num", 0));

		ListView rows = rowsOf(Robolectric.buildActivity(ListContainer.class, list).setup().get());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Monday Night Show", title(rows.getAdapter(), 0));
		final ImageView thumb = (ImageView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.show_img);
		// The thumbnail appears only after the download thread posts it, so the test waits.
		waitFor(() -> thumb.getDrawable() != null);
	}

	@Test
	public void laterStartOpensTheStoredListAndRefreshesItForANewerVersion() throws Exception {
		PausedExecutorService tasks = new PausedExecutorService();
		// A paused executor holds every AsyncTask until runAll, so the stored list can be checked
		// before any read finishes.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Version 1 is below the served 2, which leads to a refresh.
		storeOldShow(app, 1);
		Robolectric.buildActivity(Main.class).setup();
		// the list that opens while the master is still being read
		ListContainer container = Robolectric.buildActivity(ListContainer.class).setup().get();
		assertEquals("Old Show", title(rowsOf(container).getAdapter(), 0));

		// runAll is called on each round until it finds no task left, which covers tasks queued by
		// earlier ones. The wait also needs the stored version to have become 2.
		waitFor(() -> tasks.runAll() == 0 && prefs.getInt("read_num", 0) == 2);
		ListAdapter refreshed = rowsOf(container).getAdapter();
		assertEquals(2, refreshed.getCount());
		// The open list shows the refreshed data without being rebuilt.
		assertEquals("Friday Night Show", title(refreshed, 1));
		assertEquals(ListContainer.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void laterStartKeepsTheStoredShowsForTheSameVersion() throws Exception {
		// The stored version equals the server's, so no show list is read.
		storeOldShow(app, 2);
		Robolectric.buildActivity(Main.class).setup();
		Intent list = nextStarted();

		ListAdapter rows = rowsOf(Robolectric.buildActivity(ListContainer.class, list).setup().get()).getAdapter();
		// One row means the stored list was kept.
		assertEquals(1, rows.getCount());
		assertEquals("Old Show", title(rows, 0));
	}

	@Test
	public void aServerVersionThatIsNotANumberKeepsTheStoredShows() throws Exception {
		storeOldShow(app, 2);
		Master master = new Master();
		// Reflection sets the private version, since Master has no setters.
		Field version = Master.class.getDeclaredField("version");
		version.setAccessible(true);
		version.set(master, "");
		ProcessMaster task = new ProcessMaster(app, "");
		Field read = ProcessMaster.class.getDeclaredField("master");
		read.setAccessible(true);
		// The master is placed in the task by hand and onPostExecute is called directly, so no
		// network read takes place.
		read.set(task, master);
		Method post = ProcessMaster.class.getDeclaredMethod("onPostExecute", Long.class);
		post.setAccessible(true);
		post.invoke(task, 2L); // as after a read of the master
		// The stored version stays 2, and invoke would have failed the test had onPostExecute
		// thrown.
		assertEquals(2, prefs.getInt("read_num", 0));
	}

	@Test
	public void offlineStartAsksForTheInternetWithoutDataAndOpensTheStoredListWithIt() throws Exception {
		// A null active network makes isNetworkAvailable report offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Main.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.internet_required), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Reload, still offline
		// Reload builds a new dialog, so the test waits until the latest dialog differs from the
		// first.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals(app.getString(R.string.internet_required), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// With a stored list, the offline start goes on to open it.
		storeOldShow(app, 2);
		Robolectric.buildActivity(Main.class).setup();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		Intent list = nextStarted();
		assertNotNull(list);
		assertEquals("Old Show", title(rowsOf(Robolectric.buildActivity(ListContainer.class, list).setup().get()).getAdapter(), 0));
	}
}
