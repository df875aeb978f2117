/*
 * Builds store intents and the app's store web URL, and opens them from an Activity. Every open is
 * wrapped so a failed launch only writes an info log.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Play Store links: the app's store URL, the publisher's other apps and
 * the rate page.
 */
abstract class StoreLinks {
	
	static String getStoreUrl() {
		return "https://play.google.com/store/apps/details?id=com.example.pokerapp";
	}
	
	static void openOtherApps(final Activity act) {
		// startActivity throws ActivityNotFoundException when no installed app handles the market:
		// URI. It is caught here and logged.
		try {
			act.startActivity(buildOtherAppsIntent());
		} catch(Exception e) {
			Log.i("APP", "Unable to start activity to find other apps");
		}
	}

	private static Intent buildOtherAppsIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:%22Example%20Games%22"));
	}

	private static Intent buildDetailsIntent(final String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}

	private static Intent buildRateIntent() {
		// The rate page is the store details page for the app's own package.
		return buildDetailsIntent("com.example.pokerapp");
	}

	static void openRatePage(final Activity act) {    
		try {
			act.startActivity(buildRateIntent());
		} catch(Exception e) {
			Log.i("APP", "Unable to start activity to rate");
		}
	}
}
