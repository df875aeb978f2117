/*
 * Shows Google Mobile Ads banner and interstitial ads, with all state held in static fields shared
 * across calls. The call order is: enableAds sets the master flag, then initAdsAsync starts a
 * thread that runs initMobileAds, which sets the loading state and starts MobileAds.initialize.
 * When initialization completes, onAdsReady runs on the UI thread, marks ads running and calls
 * Main.onPaiStart. After that, onBannerLayoutReady arms a one-shot layout listener, loadBannerAd
 * places and requests the banner, and loadInterstitial and showInterstitial handle full-screen
 * ads. pauseBanner and resumeBanner switch adState between running and paused, which also gates
 * interstitials.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.initialization.InitializationStatus;

import com.google.android.gms.ads.interstitial.InterstitialAd;

abstract class AdManager {
    // Ad lifecycle states
    private static final int STATE_LOADING = 3;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_UNINIT = 0;

    /**
     * Moves from UNINIT to LOADING in initMobileAds, to RUNNING in onAdsReady, and between RUNNING
     * and PAUSED. Interstitial loading and showing need RUNNING.
     */
    private static int adState = STATE_UNINIT;
    private static boolean adsEnabled = false;
    static AdView bannerAd = null;
    static boolean bannerReady = false;

    /**
     * onBannerLayoutReady acts only while this is UNINIT; initMobileAds resets it, and
     * loadBannerAd sets it to RUNNING.
     */
    private static int bannerState = STATE_UNINIT;
    static InterstitialAd interstitialAd = null;
    /**
     * loadBannerAd resets this to the current time. An interstitial is shown only once more than
     * 1800000 ms (30 minutes) have passed since then.
     */
    static long lastInterstitialTime = 0;

    private static void onAdsInitializedOnUi(Activity act, InitializationStatus status) {
        // The initialization status is ignored. The work hops to the activity's UI thread before
        // onAdsReady runs.
        act.runOnUiThread(() -> onAdsReady(act));
    }

    private static void initAdsOnBackground(final Activity act) {
        initMobileAds(act);
    }

    static void loadBannerAd(final Activity act, LinearLayout bannerView) {
        bannerAd = new AdView(act);
        bannerAd.setAdListener(new AdEventListener(act));

        // The ad size comes from the container's current width, or from the screen width when the
        // container has not been laid out yet.
        AdSize adSize = computeAdSize(act, bannerView);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        float dpiDensity = act.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest pixel. For example, a 50 dp height at
        // density 2.75 gives 137.5 + 0.5 = 138 px.
        int heightPixels = (int) ((adSize.getHeight() * dpiDensity) + 0.5f);
        int widthPixels = (int) ((adSize.getWidth() * dpiDensity) + 0.5f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightPixels);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The container is resized to exactly the ad's pixel size and centred horizontally, and
        // any previous child is removed before the new AdView is added.
        bannerView.setLayoutParams(params);
        bannerView.invalidate();
        bannerView.removeAllViews();
        bannerView.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        bannerState = STATE_RUNNING;
        lastInterstitialTime = System.currentTimeMillis();
    }

    static void logAdEvent(Activity activity, String message) {
    }

    static void enableAds() {
        adsEnabled = true;
    }

    private static void watchBannerLayout(Activity act, LinearLayout bannerView) {
        if (act != null) {
            // bannerReady is cleared before the listener is registered on the container's tree
            // observer.
            bannerReady = false;
            ViewTreeObserver vto = bannerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new GlobalLayoutOnce(act, bannerView));
        }
    }

    static void loadInterstitial(final Activity act) {
        // Does nothing until the SDK has finished initializing, while paused, or while an
        // interstitial is already held.
        if (adsEnabled && adState == STATE_RUNNING && act != null) {
            logAd("Load Interstitial");
            if (interstitialAd == null) {
                InterstitialAd.load(act, "ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build(), new InterstitialLoadCallback());
            }
        }
    }

    /**
     * Requires interstitialAd to be non-null, and so does onInterstitialLoaded.
     */
    private static void setInterstitialCallback() {
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback());
    }

    static void showInterstitial(Activity act) {
        if (adsEnabled && adState == STATE_RUNNING) {
            if (interstitialAd != null) {
                logAd("Show Interstitial");
                // If the 30-minute gap has not passed, nothing is shown and interstitialAd is kept
                // for a later call.
                boolean timeUp = System.currentTimeMillis() - lastInterstitialTime > 1800000;
                if (timeUp)
                    interstitialAd.show(act);
            } else logAd("Interstitial The ad wasn't ready yet.");
        }
    }

    static void logAd(String message) {
    }

    static void onInterstitialLoaded() {
        setInterstitialCallback();
    }

    static void destroyBanner() {
        if (adsEnabled && bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
            // Resetting adState to UNINIT makes the interstitial, pause and resume calls do
            // nothing until initMobileAds and onAdsReady run again.
            adState = STATE_UNINIT;
        }
    }

    static void pauseBanner() {
        if (adsEnabled && adState == STATE_RUNNING) {
            if (bannerAd != null)
                bannerAd.pause();
            // The state becomes PAUSED even when there is no banner, so interstitials are blocked
            // until resumeBanner runs.
            adState = STATE_PAUSED;
        }
    }

    static void resumeBanner() {
        if (adsEnabled && adState == STATE_PAUSED) {
            if (bannerAd != null)
                bannerAd.resume();
            adState = STATE_RUNNING;
        }
    }

    static void onBannerLayoutReady(final Activity act, LinearLayout bannerView) {
        if (adsEnabled && adState == STATE_RUNNING && bannerState == STATE_UNINIT) {
            // 1 is the value of STATE_PAUSED, so any repeat call is skipped until initMobileAds
            // resets bannerState to UNINIT.
            bannerState = 1;
            bannerView.removeAllViews();
            watchBannerLayout(act, bannerView);
        }
    }

    static boolean areAdsEnabled() {
        return adsEnabled;
    }

    private static void initMobileAds(Activity act) {
        if (adsEnabled) {
            bannerReady = false;
            adState = STATE_LOADING;
            bannerState = STATE_UNINIT;
            MobileAds.initialize(act, status -> onAdsInitializedOnUi(act, status));
        }
    }

    private static AdSize computeAdSize(Activity act, LinearLayout bannerView) {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        display.getMetrics(dpMetrics);
        float pixelsPerDp = dpMetrics.density;
        float adWidthPixels = bannerView.getWidth();
        // For example, a container that is still 0 px wide on a 1080 px screen at density 2.625
        // gives 1080 / 2.625 = 411 dp.
        if (adWidthPixels == 0)
            adWidthPixels = dpMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / pixelsPerDp);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
    }

    static void initAdsAsync(final Activity act) {
        // initMobileAds runs on this new thread. The completion callback posts back to the UI
        // thread.
        new Thread(() -> initAdsOnBackground(act)).start();
    }

    static boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    static boolean isInterstitialTimeUp() {
        return System.currentTimeMillis() - lastInterstitialTime > 1800000;
    }

    private static void onAdsReady(Activity act) {
        adState = STATE_RUNNING;
        Main.onPaiStart(act);
    }
}
