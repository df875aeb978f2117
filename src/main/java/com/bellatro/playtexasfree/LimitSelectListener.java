/*
 * Stores the chosen spinner position in GameState.limitType and, only when it differs from the
 * stored one, sets SettingsScreen.recreateNeeded.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.widget.AdapterView;

class LimitSelectListener implements AdapterView.OnItemSelectedListener {
    
    LimitSelectListener() {
    }
    
    @Override
    public void onItemSelected(AdapterView<?> spinner, View v, int pos, long id) {
        // Reselecting the current position changes nothing and leaves recreateNeeded as it was.
        if (GameState.limitType != pos) {
            GameState.limitType = pos;
            SettingsScreen.recreateNeeded = true;
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> adapters) {
    }
    
}
