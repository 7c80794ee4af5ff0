/*
 * Launches Main, follows the intent it starts into ListContainer, and prints each show row's title
 * once the list is open. It serves as a runnable entry point for the app against the local vendor
 * server.
 */
package com.alrivel.product.video.wwe;

import android.widget.ListAdapter;

import com.alrivel.product.video.wwe.ui.ListContainer;
import com.alrivel.product.video.wwe.ui.Main;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): launches Main as the host would, against the vendor stand-in serving the
 * sample folder, runs its looper and tasks until the show list is open and prints each row's title.
 */
public class Start extends AppTestBase {

	@Test
	public void launchMain() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		ListAdapter rows = StartTest.rowsOf(Robolectric.buildActivity(ListContainer.class, nextStarted()).setup().get()).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			System.out.println(StartTest.title(rows, i));
		}
	}
}
