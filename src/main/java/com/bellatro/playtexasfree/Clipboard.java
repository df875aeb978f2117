/*
 * Copies the given text, tagged with the given label, to the system clipboard as plain text,
 * replacing whatever clip was there before.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

abstract class Clipboard
{
	static void copyText(Activity activity, String label, String text)
	{
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(label, text);
		clipboard.setPrimaryClip(clip);	
	}	
}
