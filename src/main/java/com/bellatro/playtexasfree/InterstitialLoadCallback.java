package com.bellatro.playtexasfree;

import l0.o_2;

import y0.a_2;
import y0.b_2;

class InterstitialLoadCallback extends b_2 {

@Override
public void a( o_2 loadAdError )
{
	AdManager.interstitialAd = null;
}

@Override
public void b( Object o )
{
	onLoaded( (a_2)o );
}

public void onLoaded( a_2 ad )
{
	AdManager.interstitialAd = ad;
    AdManager.preloadInterstitial();
}

}
