package com.bellatro.playtexasfree;

import android.text.TextUtils;

/**
 * Empty or filled checks on the name and location fields, and the app name put in place of a
 * text's '*'.
 */
abstract class TextUtil {

	static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	static boolean isSet(String s) {
		return !isEmpty(s);
	}

	// Replaces the first '*' with the app name
	static String insertAppName(String s) {
		int i = s.indexOf('*');
		return i < 0 ? s : s.substring(0, i) + Main.appName() + s.substring(i + 1);
	}
}
