/*
 * Keeps the loaded interstitial in AdManager and notifies it, or clears the stored ad when loading
 * fails. onLoaded does the work behind the SDK callback.
 */
package com.bellatro.playtexasfree;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

@Override
public void onAdFailedToLoad( LoadAdError loadAdError )
{
	AdManager.interstitialAd = null;
}

@Override
public void onAdLoaded( InterstitialAd ad )
{
	onLoaded( ad );
}

public void onLoaded( InterstitialAd ad )
{
	AdManager.interstitialAd = ad;
    AdManager.onInterstitialLoaded();
}

}
