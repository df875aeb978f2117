package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;

/**
 * Shows the splash screen for SPLASH_TIME ms, then starts Main and finishes the splash, unless
 * the quote's link was opened meanwhile (SplashScreenActivity.launched).
 */
final class SplashTimerThread extends Thread {

    private static final long SPLASH_TIME = 3000;

    private final Activity activity;

    SplashTimerThread(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
            // Moves on at once.
        }
        activity.runOnUiThread(() -> {
            if (!SplashScreenActivity.launched) {
                activity.startActivity(new Intent(activity, Main.class));
                activity.finish();
            }
        });
    }
}
