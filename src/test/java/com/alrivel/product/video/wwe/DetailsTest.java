/*
 * Drives DetailsContainer, TabletContainer, ListContainer and the player activity through
 * Robolectric against the sample data, where show 101 holds two videos. Each test builds its
 * screen and waits for the background read to end by watching the progress bar or a dialog. It
 * then checks the grid's adapter, the dialogs and the intents the app starts.
 */
package com.alrivel.product.video.wwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.product.video.wwe.control.DataAdapter;
import com.alrivel.product.video.wwe.data.VideoCollection;
import com.alrivel.product.video.wwe.data.beans.Video;
import com.alrivel.product.video.wwe.ui.DetailsContainer;
import com.alrivel.product.video.wwe.ui.ListContainer;
import com.alrivel.product.video.wwe.ui.Main;
import com.alrivel.product.video.wwe.ui.TabletContainer;
import com.alrivel.product.video.wwe.util.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A show's videos, tablets, playing a video and Back on the phone list. */
public class DetailsTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	private static DetailsContainer openShow(String showId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsContainer.class).putExtra("SHOW_ID", showId);
		// setup runs the activity through create, start and resume, so the fragment is added
		// before the test looks for its views.
		return Robolectric.buildActivity(DetailsContainer.class, intent).setup().get();
	}

	private static GridView loadedGrid(final Activity activity) throws InterruptedException {
		// The progress bar going GONE marks the end of loading; waitFor idles the looper until
		// then or fails after ten seconds.
		waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return (GridView) activity.findViewById(R.id.gridView1);
	}

	private static String title(GridView grid, int position) {
		return ((Video) grid.getAdapter().getItem(position)).getTitle();
	}

	@Test
	public void aShowsVideosAreReadAndShownInTheGrid() throws Exception {
		DetailsContainer details = openShow("101");
		GridView grid = loadedGrid(details);
		// The two videos keep the order in which they are served, so position 1 is the second one.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Main event", title(grid, 1));
		assertEquals("Monday Night Show", ((TextView) details.findViewById(R.id.detail_header)).getText().toString());
		// Calling getView with no recycled view makes VideoAdapter inflate a new cell.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Opening match", ((TextView) cell.findViewById(R.id.video_thumb_txt)).getText().toString());
	}

	@Test
	public void storedVideosOfAnUnchangedVersionAreNotReadAgainButReloadReadsThem() throws Exception {
		// Version 2 matches the served version, so the stored data counts as current.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("read_num", 2).commit();
		VideoCollection stored = new VideoCollection();
		stored.showId = "101";
		stored.list = new ArrayList<Video>();
		// An empty stored list lets the test tell stored data (zero items) from freshly read data
		// (two items).
		new DataAdapter<VideoCollection>(app).store(stored);

		DetailsContainer details = openShow("101");
		assertEquals(0, loadedGrid(details).getAdapter().getCount());

		// Reload reads from the server despite the stored copy.
		details.findViewById(R.id.reload_img).performClick();
		waitFor(() -> ((GridView) details.findViewById(R.id.gridView1)).getAdapter().getCount() == 2);
	}

	@Test
	public void aShowWithNothingToReadOrStoredEndsInTheErrorDialogWhoseOkClosesTheScreen() throws Exception {
		// Show 999 exists neither on the server nor in storage.
		DetailsContainer details = openShow("999");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.error_loading_data), shadowOf(dialog).getMessage());
		// The screen stays open until the dialog is answered.
		assertFalse(details.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(details::isFinishing);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void aTabletShowsTheListAndTheTappedShowsVideosSideBySide() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		Intent next = nextStarted();
		assertEquals(TabletContainer.class.getName(), next.getComponent().getClassName());
		TabletContainer tablet = Robolectric.buildActivity(TabletContainer.class, next).setup().get();
		// choose_img stays visible until a show is tapped, and it is hidden once that show's
		// videos load.
		assertEquals(View.VISIBLE, tablet.findViewById(R.id.choose_img).getVisibility());

		ListView list = StartTest.rowsOf(tablet);
		// Row 1 is the second show; its first video is checked below.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		GridView grid = loadedGrid(tablet);
		assertEquals("Tag team match", title(grid, 0));
		assertEquals(View.GONE, tablet.findViewById(R.id.choose_img).getVisibility());

		// Unlike the phone list, Back on the tablet asks before leaving.
		tablet.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exit_message), shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // cancel
		// The looper is idled so that a finish, had the button caused one, would show here.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tablet.isFinishing());
		tablet.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // yes
		waitFor(tablet::isFinishing);
	}

	@Test
	public void tappingAVideoPlaysItInTheYoutubeAppOrElseInTheEmbeddedPlayer() throws Exception {
		DetailsContainer details = openShow("101");
		GridView grid = loadedGrid(details);
		// Robolectric knows no YouTube app by default, so this first tap falls back to the
		// embedded player.
		grid.performItemClick(null, 1, 1);
		Intent player = nextStarted();
		assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("yt101b", player.getStringExtra("ytu_id"));
		OpenYouTubePlayerActivity activity = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, player).setup().get();
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("base64", shadowOf(web).getLastLoadData().encoding); // a plain '#' would end the page
		String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
		// The embed address carries the id of the video at position 1.
		assertTrue(page, page.contains("www.youtube.com/embed/yt101b"));

		ComponentName youtube = new ComponentName("com.google.android.youtube", "WatchActivity");
		// An activity with an ACTION_VIEW filter for the vnd.youtube scheme and the default
		// category, which implicit intents need, makes resolveActivity find a handler.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(youtube);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("vnd.youtube");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(youtube, filter);
		grid.performItemClick(null, 0, 0);
		// Now the vnd.youtube URI itself is started, with the id of the video at position 0.
		assertEquals(Uri.parse("vnd.youtube:yt101a"), nextStarted().getData());
	}

	@Test
	public void backOnThePhoneListClosesItAtOnce() throws Exception {
		// A stored show at the current version gives the list something to show.
		storeOldShow(app, 2);
		ListContainer list = Robolectric.buildActivity(ListContainer.class).setup().get();
		list.onBackPressed();
		// No confirmation dialog appears here, unlike on the tablet.
		assertTrue(list.isFinishing());
	}
}
