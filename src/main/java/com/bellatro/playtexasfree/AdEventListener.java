package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdEventListener extends AdListener {

final Activity activity;

AdEventListener( Activity act )
{
	activity = act;
}

// Called when an ad is clicked.
@Override
public void onAdClicked() {
	AdManager.logAdEvent( activity, "Ad clicked." );
}

// Called when an ad request fails.
@Override
public void onAdFailedToLoad( LoadAdError adError ){
	AdManager.logAdEvent( activity, String.format("Ad failed to load with error code %s.", adError) );
	Main.hideAds( activity );
}

// Called when an ad impression is recorded.
@Override
public void onAdImpression() {
	AdManager.logAdEvent( activity, "Ad loaded." );
}

// Called when an ad is closed.
@Override
public void onAdClosed() {
	AdManager.logAdEvent( activity, "Ad closed." );
}

// Called when an ad opens.
@Override
public void onAdOpened() {
	AdManager.logAdEvent( activity, "Ad opened." );
}

// Called when an ad request fills; shows the banner if it is hidden.
@Override
public void onAdLoaded() {
	AdManager.logAdEvent( activity, "Ad loaded." );
	if( AdManager.bannerAd.getVisibility() == View.GONE )
		AdManager.bannerAd.setVisibility( View.VISIBLE );
}

}
