package com.bellatro.playtexasfree;

import l0.b_2;
import l0.n_2;

class InterstitialCallback extends n_2 {

@Override
public void b()
{
	AdManager.logAd( "Interstitial Ad dismissed fullscreen content." );
	AdManager.lastInterstitialTime = System.currentTimeMillis();
	AdManager.interstitialAd = null;
    AdManager.loadInterstitial( ActivityHolder.getActivity() );
}

@Override
public void c( b_2 adError )
{
	AdManager.logAd( "Interstitial Ad failed to show fullscreen content." );
	AdManager.interstitialAd = null;
    AdManager.loadInterstitial( ActivityHolder.getActivity() );
}

@Override
public void d()
{
	AdManager.logAd( "Interstitial Ad recorded an impression." );
}

@Override
public void e()
{
	AdManager.logAd( "Interstitial Ad showed fullscreen content." );
}

// Interstitial Ads
@Override
public void a() {
	// Called when a click is recorded for an ad.
	AdManager.logAd( "Interstitial Ad was clicked." );
}

}
