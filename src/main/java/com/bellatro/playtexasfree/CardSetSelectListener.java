/*
 * Stores the picked card set position in GameState and reloads the cached bitmaps, but only when
 * the pick differs from the stored value, so selecting the same entry again does no reload.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class CardSetSelectListener implements AdapterView.OnItemSelectedListener {
	final Activity activity;

	CardSetSelectListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (GameState.cardSet != position) {
			GameState.cardSet = position;
			BitmapCache.reloadBitmaps(activity);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
