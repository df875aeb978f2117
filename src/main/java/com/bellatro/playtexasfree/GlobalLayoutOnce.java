package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Layout listener that starts the banner load on the first layout pass and then removes itself.
 */
class GlobalLayoutOnce implements ViewTreeObserver.OnGlobalLayoutListener {
    final Activity activity;
    final LinearLayout layout;

    GlobalLayoutOnce(Activity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // The static flag lets only the first layout pass of any instance load the banner. A
        // listener that finds it set stays attached and does nothing.
        if (!AdManager.bannerReady) {
            AdManager.bannerReady = true;
            AdManager.loadBannerAd(activity, layout);
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
