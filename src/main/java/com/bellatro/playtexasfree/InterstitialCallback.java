/*
 * Handles full-screen events for the interstitial, mostly by logging them. After a dismissal it
 * records the time and clears the ad. After a failure to show it clears the ad without recording a
 * time. In both cases it starts loading the next interstitial.
 */
package com.bellatro.playtexasfree;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback {

@Override
public void onAdDismissedFullScreenContent()
{
	AdManager.logAd( "Interstitial Ad dismissed fullscreen content." );
	// lastInterstitialTime changes only on a real dismissal.
	AdManager.lastInterstitialTime = System.currentTimeMillis();
	// Cleared before the reload, so the old ad is never shown again.
	AdManager.interstitialAd = null;
    AdManager.loadInterstitial( ActivityHolder.getActivity() );
}

@Override
public void onAdFailedToShowFullScreenContent( AdError adError )
{
	AdManager.logAd( "Interstitial Ad failed to show fullscreen content." );
	AdManager.interstitialAd = null;
    AdManager.loadInterstitial( ActivityHolder.getActivity() );
}

@Override
public void onAdImpression()
{
	AdManager.logAd( "Interstitial Ad recorded an impression." );
}

@Override
public void onAdShowedFullScreenContent()
{
	AdManager.logAd( "Interstitial Ad showed fullscreen content." );
}

// Interstitial Ads
@Override
public void onAdClicked() {
	// Called when a click is recorded for an ad.
	AdManager.logAd( "Interstitial Ad was clicked." );
}

}
