package com.bellatro.playtexasfree;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The splash screen's button: opens the shown quote's link.
 */
final class TryNowClick implements OnClickListener {

    private final SplashScreenActivity activity;

    TryNowClick(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openQuoteLink();
    }
}
