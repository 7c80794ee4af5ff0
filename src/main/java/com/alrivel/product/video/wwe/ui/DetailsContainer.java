/*
 * Handset screen that shows one show's videos by placing a DetailsFrag, built from the SHOW_ID
 * extra, directly in the activity's content view.
 */
package com.alrivel.product.video.wwe.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alrivel.product.video.wwe.ui.fragment.DetailsFrag;

/**
 * This class used to hold the videos of one show (SHOW_ID extra) for handset
 * devices
 * 
 */
public class DetailsContainer extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// a recreated activity gets its fragment back from the saved state
		if (savedInstanceState == null) {
			// A missing SHOW_ID extra reaches newInstance as null.
			DetailsFrag detailsFrag = DetailsFrag.newInstance(getIntent().getStringExtra("SHOW_ID"));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, detailsFrag).commit();
		}
	}
}
