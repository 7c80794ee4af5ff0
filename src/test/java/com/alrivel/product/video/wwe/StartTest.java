package com.alrivel.product.video.wwe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import com.alrivel.product.video.wwe.data.beans.Show;
import com.alrivel.product.video.wwe.ui.ListContainer;
import com.alrivel.product.video.wwe.ui.Main;
import com.alrivel.product.video.wwe.ui.fragment.ListFrag;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartReadsTheShowsAndOpensTheList() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		Intent list = nextStarted();
		assertEquals(ListContainer.class.getName(), list.getComponent().getClassName());
		ListContainer container = Robolectric.buildActivity(ListContainer.class, list).setup().get();
		ListAdapter rows = ((ListFrag) container.getSupportFragmentManager().findFragmentById(R.id.list_items)).getListAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Monday Night Show", ((Show) rows.getItem(0)).getTitle());
	}
}
