/*
 * Starts a C2DM registration by sending a REGISTER intent to the Google services package, with the
 * sender account and a pending intent that identifies the app. The call returns at once, and the
 * registration id arrives later by broadcast.
 */
package com.alrivel.product.video.wwe.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * This class used to ask the C2DM service for a registration id; the answer
 * comes as a REGISTRATION broadcast to C2DMReceiver
 * 
 */
public class C2DM {
	private static final String SENDER = "push@vendor.example";

	private static C2DM c2dm;

	public static C2DM getInstance() {
		if (c2dm == null) {
			c2dm = new C2DM();
		}
		return c2dm;
	}

	public void registerInC2DM(Context context) {
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		// the service learns the application from this pending intent
		registrationIntent.putExtra("app",
				PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra("sender", SENDER);
		// An error is also reported in that later broadcast, not here.
		context.startService(registrationIntent);
	}
}
