/*
 * Turns seek-bar movement into a raise amount snapped to multiples of 200 and refreshes the raise
 * controls; touch start and stop are ignored.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final Activity act;
    
    SeekBarListener(Activity act) {
        this.act = act;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounds to the nearest 200, so 299 gives Math.round(1.495) = 1, which is 200, and 300
        // gives 2, which is 400. Programmatic changes update the amount too.
        Main.raiseAmount = Math.round(progress / 200.0F) * 200;
        Main.updateRaiseControls(act);
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
}
