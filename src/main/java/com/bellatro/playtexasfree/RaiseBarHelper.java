/*
 * Attaches a listener to the raise SeekBar, R.id.raisebar, in a given root view and sets its
 * visibility from GameState.raiseBarEnabled and the screen size.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

abstract class RaiseBarHelper
{
	/**
	 * The listener is attached only when raiseBarEnabled is set. Layouts without a raise bar are
	 * skipped.
	 */
	static void setupRaiseBar(Activity activity, View root) {
		if (GameState.raiseBarEnabled) {
			Main.updateRaiseBar(activity);
			SeekBarListener listener = new SeekBarListener(activity);
			SeekBar bar = root.findViewById(R.id.raisebar);
			if (bar != null) {
				bar.setOnSeekBarChangeListener(listener);
			}
		}
	}

	static void updateRaiseBarVisibility(View root) {
		SeekBar bar = root.findViewById(R.id.raisebar);
		if (bar != null) {
			if (GameState.raiseBarEnabled) {
				bar.setVisibility(View.VISIBLE);
			} else {
				boolean isLarge = ScreenSizes.isLarge();
				// When the bar is disabled, large screens use GONE, so the layout reclaims its
				// space, while other screens use INVISIBLE, which hides the bar but keeps its
				// space.
				bar.setVisibility(isLarge ? View.GONE : View.INVISIBLE);
			}
		}
	}
}
