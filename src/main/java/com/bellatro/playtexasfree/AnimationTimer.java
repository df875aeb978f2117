/*
 * Moves the odds scale from startValue to endValue in straight-line steps. Each tick calls
 * OddsScaleView.setPosition with fixedValue and redraws topCanvas. Set the fields before calling
 * startAnimation.
 */
package com.bellatro.playtexasfree;

import android.os.CountDownTimer;

class AnimationTimer extends CountDownTimer {
    float startValue;
    float endValue;
    float fixedValue;
    int step;

    AnimationTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    void startAnimation() {
        step = 0;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // At step 10 the value is halfway, for example 0.5 when going from 0 to 1. At step 20 it
        // reaches endValue and the timer cancels itself. If the countdown ends first, onFinish
        // jumps straight to endValue.
        float next = startValue + (endValue - startValue) * step / 20.0f;
        OddsScaleView.setPosition(next, fixedValue);
        ++step;
        if (OddsViewManager.topCanvas != null) OddsViewManager.topCanvas.invalidate();
        if (step > 20) cancel();
    }

    @Override
    public void onFinish() {
        OddsScaleView.setPosition(endValue, fixedValue);
        if (OddsViewManager.topCanvas != null) OddsViewManager.topCanvas.invalidate();
    }
}
