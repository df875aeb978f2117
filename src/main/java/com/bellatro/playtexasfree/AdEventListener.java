package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;

import l0.d_2;
import l0.o_2;

class AdEventListener extends d_2 {

final Activity activity;

AdEventListener( Activity act )
{
	activity = act;
}

// Called when an ad is clicked.
@Override
public void G() {
	AdManager.logAdEvent( activity, "Ad clicked." );
}

// Called when an ad request fails.
@Override
public void f( o_2 adError ){
	AdManager.logAdEvent( activity, String.format("Ad failed to load with error code %s.", adError) );
	Main.hideAds( activity );
}

// Called when an ad request fills.
@Override
public void g() {
	AdManager.logAdEvent( activity, "Ad loaded." );
}

// Called when an ad is closed.
@Override
public void e() {
	AdManager.logAdEvent( activity, "Ad closed." );
}

// Called when an ad opens.
@Override
public void o() {
	AdManager.logAdEvent( activity, "Ad opened." );
}

// Called when an ad request fills; shows the banner if it is hidden.
@Override
public void k() {
	AdManager.logAdEvent( activity, "Ad loaded." );
	if( AdManager.bannerAd.getVisibility() == View.GONE )
		AdManager.bannerAd.setVisibility( View.VISIBLE );
}

}
