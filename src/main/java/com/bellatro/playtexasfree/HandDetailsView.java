/*
 * Shows the poker hand details screen, registered with ActivityHelper under id 57. The screen has
 * a level banner, a newly built HandRankView inside HandDetailCanvasRoot, a Back button that
 * closes id 57, and an instructions button that opens view 33. removeDetailsView is also used as
 * the dismiss callback and clears the view's parent.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

abstract class HandDetailsView {
    static int handCategory = 10;

    static void showHandDetails(Activity act) {
        // Builds the view only when pushView returns true. 57 must match the id the Back button
        // closes, and the lambda removes the view.
        if (ActivityHelper.pushView(act, R.id.detailview, 57, 0, 10, true, () -> dismissDetailsOnRetry(act))) {
            ViewGroup fullroot = act.findViewById(R.id.fullroot);
            // Inflating with fullroot as root attaches the layout to it and returns fullroot.
            ViewGroup inflated = (ViewGroup) Main.inflater.inflate(R.layout.detailview, fullroot);
            ViewGroup detailsView = inflated.findViewById(R.id.detailview);
            LayoutHelper.clearMargins(inflated);
            LevelBanner.showLevelBanner(detailsView, Strings.getString2(R.string.poker_hand_details));
            populateHandDetails(act);
            Button backButton = detailsView.findViewById(R.id.Back);
            backButton.setOnClickListener(view -> onBackClicked(act, view));
            Button instructionsButton = detailsView.findViewById(R.id.hrv_instructions);
            instructionsButton.setOnClickListener(view -> onInstructionsClicked(act, view));
        }
    }

    private static void populateHandDetails(Activity act) {
        HandRankView handRankView = new HandRankView(act);
        LinearLayout handDetailCanvasRoot = act.findViewById(R.id.HandDetailCanvasRoot);
        handRankView.invalidateScale();
        // Old children are removed first, so opening the screen again does not stack a second
        // HandRankView.
        handDetailCanvasRoot.removeAllViews();
        handDetailCanvasRoot.addView(handRankView);
    }

    private static void dismissDetailsOnRetry(Activity act) {
        removeDetailsView(act);
    }

    private static void onBackClicked(Activity act, View view) {
        ActivityHelper.closeView(act, 57);
    }

    private static void onInstructionsClicked(Activity act, View view) {
        // Opens the instructions view with id 33.
        ActivityHelper.show(act, 33);
    }

    static void removeDetailsView(Activity act) {
        if (act != null) {
            View detailview = act.findViewById(R.id.detailview);
            if (detailview != null) {
                ViewGroup parent = (ViewGroup) detailview.getParent();
                // Removes every child of the parent, not only the details view.
                parent.removeAllViews();
            }
        }
    }
}
