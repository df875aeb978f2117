/*
 * Formats a Date as text with Android's DateFormat and the given pattern.
 */
package com.bellatro.playtexasfree;

import android.text.format.DateFormat;

import java.util.Date;

abstract class DateFormatter
{
	static String formatDate(Date date, String pattern) {
		return DateFormat.format(pattern, date).toString();
	}
}
