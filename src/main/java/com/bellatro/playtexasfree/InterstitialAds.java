/*
 * Shows a one-time interstitial overlay. showInterstitial registers view 59 with
 * ActivityHelper.pushView, then inflates the ads layout into the fullroot frame and wires its Back
 * button to close that view. The close callback handed to pushView tears the layout down again.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

abstract class InterstitialAds {
   private static void hideAdsView(final Activity activity) {
      removeAdsView(activity);
   }

   /**
    * Uses the same overlay id 59 that showInterstitial passes to pushView.
    */
   private static void closeAdsOnBack(final Activity activity, final View button) {
      ActivityHelper.closeView(activity, 59);
   }

   private static void removeAdsView(final Activity activity) {
      if (activity == null) {
         return;
      }

      final View adsView = activity.findViewById(R.id.interstitial_ads_view);
      // Removes every child of the ads view's parent, not only the ads view, so anything else
      // inflated into that container goes too.
      if (adsView != null) {
         ((ViewGroup)adsView.getParent()).removeAllViews();
      }
   }

   static void showInterstitial(final Activity activity) {
      // showFirstInAction is cleared only after a successful push, so a refused push lets a later
      // call try again.
      if (GameState.showFirstInAction && AdManager.areAdsEnabled()) {
         if (ActivityHelper.pushView(activity, R.id.interstitial_ads_view, 59, 0, 8, false, () -> hideAdsView(activity))) {
            FrameLayout fr = activity.findViewById(R.id.fullroot);
            ViewGroup adsLayout = (ViewGroup)Main.inflater.inflate(R.layout.interstitialads, fr);
            ViewGroup interstitialViewGroup = adsLayout.findViewById(R.id.interstitial_ads_view);

            final Button backButton = interstitialViewGroup.findViewById(R.id.Back);
            backButton.setOnClickListener((View view) -> closeAdsOnBack(activity, view));

            GameState.showFirstInAction = false;
         }
      }
   }
}
