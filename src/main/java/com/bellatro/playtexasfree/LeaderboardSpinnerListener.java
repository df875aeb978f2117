package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class LeaderboardSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Activity activity;
	LeaderboardSpinnerListener(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		int index = position;
		if (GameState.cardBack != index) {
			GameState.cardBack = index;
			BitmapCache.reloadBitmaps(activity);
		}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
