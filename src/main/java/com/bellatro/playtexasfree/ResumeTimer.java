package com.bellatro.playtexasfree;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * Countdown whose ticks do nothing. Main.otherAnimationRunning is true only between startTimer and either
 * stopTimer or onFinish. Each construction also increments Main.lastWin.
 */
class ResumeTimer extends CountDownTimer {
    ResumeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        Main.otherAnimationRunning = false;
        Main.lastWin++;
    }

    void startTimer() {
        Main.otherAnimationRunning = true;
        start();
    }

    void stopTimer() {
        Main.otherAnimationRunning = false;
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Main.turnTimer restarts only if both the start and fold buttons are hidden, uiState is
        // nonzero and Main is not busy. Without an activity nothing restarts.
        Main.otherAnimationRunning = false;
        Activity act = ActivityHolder.getActivity();
        if (act != null) {
            Button buttonAction = act.findViewById(R.id.start);
            Button buttonFold = act.findViewById(R.id.fold);
            if (!buttonAction.isShown() && !buttonFold.isShown()) {
                if (Main.uiState != 0 && !Main.isBusy())
                    Main.turnTimer.startTimer();
            }
        }
    }
}
