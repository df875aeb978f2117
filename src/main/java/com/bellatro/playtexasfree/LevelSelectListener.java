/*
 * Spinner position p selects difficulty p + 1, so the first entry is difficulty 1. Only a
 * different value calls Difficulty.setDifficulty and refreshes the settings screen. Picking the
 * current level again does nothing.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class LevelSelectListener implements AdapterView.OnItemSelectedListener {
    final Activity activity;

    LevelSelectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (GameState.difficulty != position + 1) {
            Difficulty.setDifficulty(activity, position + 1);
            SettingsScreen.refreshSettings(activity);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
