/*
 * Listens for blind spinner picks: each position sets GameState.smallBlind and flags
 * SettingsScreen for recreation when it differs from SettingsScreen.blindIndex.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.widget.AdapterView;

class BetSpinnerListener implements AdapterView.OnItemSelectedListener
{
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The flag is set before the switch, so a position outside 0..2 still asks for recreation
		// when it differs from the stored index.
		if (SettingsScreen.blindIndex != position) {
			SettingsScreen.recreateNeeded = true;
		}
		// Positions 0..2 set a small blind of 200, 400 or 1000; any other position leaves it
		// unchanged.
		switch (position) {
			case 0: GameState.smallBlind = 200; break;
			case 1: GameState.smallBlind = 400; break;
			case 2: GameState.smallBlind = 1000; break;
			default: break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
