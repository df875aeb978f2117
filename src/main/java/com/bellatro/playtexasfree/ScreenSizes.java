/*
 * Caches three boolean resources and answers screen-class queries from them. Until load runs with
 * the app's Resources, portrait reads true and both width flags read false.
 */
package com.bellatro.playtexasfree;

import android.content.res.Resources;

abstract class ScreenSizes
{
	private static boolean sw600dp;
	private static boolean sw720dp;
	private static boolean portrait = true;

	static void load(Resources resources) {
		sw600dp = resources.getBoolean(R.bool.sw600dp);
		sw720dp = resources.getBoolean(R.bool.sw720dp);
		portrait = resources.getBoolean(R.bool.portrait);
	}

	static boolean isLandscape() {
		return !portrait;
	}

	static boolean isSmall() {
		// Small means neither width flag is set.
		return !sw600dp && !sw720dp;
	}

	static boolean isPortraitMode() {
		return portrait;
	}

	static boolean isPortraitOrLarge() {
		return portrait || sw600dp || sw720dp;
	}

	static boolean isSw600dp() {
		return sw600dp;
	}

	static boolean isSw720dp() {
		return sw720dp;
	}

	static boolean isLarge() {
		return sw600dp || sw720dp;
	}
}
