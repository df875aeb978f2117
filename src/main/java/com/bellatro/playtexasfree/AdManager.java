package com.bellatro.playtexasfree;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;

import l0.h_2;
import l0.i_2;
import l0.j_2;
import l0.k_2;

import r0.b_2;

import y0.a_2;

/**
 * All state is static. adState goes UNINIT, then LOADING in initMobileAds, then RUNNING in
 * onAdsReady, and toggles with PAUSED. destroyBanner returns it to UNINIT. Nothing happens until
 * enableAds has run.
 */
abstract class AdManager {
    // Ad lifecycle states
    private static final int STATE_LOADING = 3;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_UNINIT = 0;

    private static int adState = STATE_UNINIT;
    private static boolean adsEnabled = false;
    static k_2 bannerAd = null;
    static boolean bannerReady = false;

    private static int bannerState = STATE_UNINIT;
    static a_2 interstitialAd = null;
    static long lastInterstitialTime = 0;

    /**
     * The status argument is not used. The hop ensures onAdsReady runs on the UI thread whatever
     * thread delivers the callback.
     */
    private static void onAdsInitializedOnUi(Activity act, b_2 b2) {
        act.runOnUiThread(() -> onAdsReady(act));
    }

    private static void initAdsOnBackground(final Activity act) {
        initMobileAds(act);
    }

    /**
     * Replaces bannerAd and this view's children with the new banner.
     */
    static void loadBannerAd(final Activity act, LinearLayout bannerView) {
        bannerAd = new k_2(act);
        bannerAd.setAdListener(new AdEventListener(act));

        j_2 adSize = computeAdSize(act, bannerView);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        float dpiDensity = act.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding, e.g. 50 dp at density 2.625 gives 131.25 + 0.5,
        // truncated to 131.
        int heightPixels = (int) ((adSize.b() * dpiDensity) + 0.5f);
        int widthPixels = (int) ((adSize.d() * dpiDensity) + 0.5f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightPixels);
        // 1 is Gravity.CENTER_HORIZONTAL.
        params.gravity = 1;

        bannerView.setLayoutParams(params);
        bannerView.invalidate();
        bannerView.removeAllViews();
        bannerView.addView(bannerAd);

        i_2 adRequest = new h_2().g();
        bannerAd.b(adRequest);

        bannerState = STATE_RUNNING;
        // A banner load also restarts the 30-minute interstitial interval checked in
        // showInterstitial.
        lastInterstitialTime = System.currentTimeMillis();
    }

    static void logAdEvent(Activity activity, String message) {
    }

    static void enableAds() {
        adsEnabled = true;
    }

    private static void watchBannerLayout(Activity act, LinearLayout bannerView) {
        if (act != null) {
            bannerReady = false;
            ViewTreeObserver vto = bannerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new GlobalLayoutOnce(act, bannerView));
        }
    }

    static void loadInterstitial(final Activity act) {
        if (adsEnabled && adState == STATE_RUNNING && act != null) {
            logAd("Load Interstitial");
            // Only one interstitial is held at a time, so nothing new is requested while one is
            // still stored.
            if (interstitialAd == null) {
                a_2.b(act, "ca-app-pub-0000000000000000/1111111111", new h_2().g(), new InterstitialLoadCallback());
            }
        }
    }

    /**
     * Requires interstitialAd to be non-null, and so does preloadInterstitial.
     */
    private static void setInterstitialCallback() {
        interstitialAd.c(new InterstitialCallback());
    }

    static void showInterstitial(Activity act) {
        if (adsEnabled && adState == STATE_RUNNING) {
            if (interstitialAd != null) {
                logAd("Show Interstitial");
                // 1800000 ms is 30 minutes. Before that the loaded ad is kept and not shown.
                boolean timeUp = System.currentTimeMillis() - lastInterstitialTime > 1800000;
                if (timeUp)
                    interstitialAd.e(act);
            } else logAd("Interstitial The ad wasn't ready yet.");
        }
    }

    static void logAd(String message) {
    }

    static void preloadInterstitial() {
        setInterstitialCallback();
    }

    static void destroyBanner() {
        if (adsEnabled && bannerAd != null) {
            bannerAd.a();
            bannerAd = null;
            adState = STATE_UNINIT;
        }
    }

    /**
     * Pausing works only from RUNNING and resuming only from PAUSED. adState changes even when
     * bannerAd is null.
     */
    static void pauseBanner() {
        if (adsEnabled && adState == STATE_RUNNING) {
            if (bannerAd != null)
                bannerAd.c();
            adState = STATE_PAUSED;
        }
    }

    static void resumeBanner() {
        if (adsEnabled && adState == STATE_PAUSED) {
            if (bannerAd != null)
                bannerAd.d();
            adState = STATE_RUNNING;
        }
    }

    static void onBannerLayoutReady(final Activity act, LinearLayout bannerView) {
        if (adsEnabled && adState == STATE_RUNNING && bannerState == STATE_UNINIT) {
            // 1 has the same value as STATE_PAUSED. Any value other than UNINIT stops this block
            // from running again until initMobileAds resets bannerState.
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
            MobileAds.a(act, status -> onAdsInitializedOnUi(act, status));
        }
    }

    /**
     * The width falls back to the full screen when the view is not laid out yet (width 0). Pixels
     * become dp, e.g. 1080 px at density 3 gives 360.
     */
    private static j_2 computeAdSize(Activity act, LinearLayout bannerView) {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        display.getMetrics(dpMetrics);
        float dpsPerPixel = dpMetrics.density;
        float adWidthPixels = bannerView.getWidth();
        if (adWidthPixels == 0)
            adWidthPixels = dpMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / dpsPerPixel);
        return j_2.a(act, adWidth);
    }

    /**
     * Runs off the UI thread. It has no effect unless enableAds was called first.
     */
    static void initAdsAsync(final Activity act) {
        new Thread(() -> initAdsOnBackground(act)).start();
    }

    static boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    static boolean isInterstitialTimeUp() {
        return System.currentTimeMillis() - lastInterstitialTime > 1800000;
    }

    private static void onAdsReady(Activity act) {
        // Set before Main.onPaiStart so anything it calls sees ads as running.
        adState = STATE_RUNNING;
        Main.onPaiStart(act);
    }
}
