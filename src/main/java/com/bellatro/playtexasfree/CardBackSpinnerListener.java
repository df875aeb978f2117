/*
 * Keeps GameState.cardBack in step with a card-back spinner and reloads the cached bitmaps through
 * BitmapCache whenever the choice changes.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class CardBackSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Activity activity;
	CardBackSpinnerListener(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Reselecting the stored position skips the reload.
		if (GameState.cardBack != position) {
			GameState.cardBack = position;
			BitmapCache.reloadBitmaps(activity);
		}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
