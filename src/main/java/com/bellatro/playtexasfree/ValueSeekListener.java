package com.bellatro.playtexasfree;

import android.widget.SeekBar;

class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Offsets by 100, so bar position 0 gives a timer delay of 100.
        GameState.timerDelay = progress + 100;
        SettingsScreen.updateSpeedLabel();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
