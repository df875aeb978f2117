package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows and removes the rate-the-app overlay with its yes, no thanks and remind me buttons.
 * The view is inflated into the FrameLayout identified by R.id.fullroot.
 */
abstract class RateMenu {

    /**
     * Passed to pushView as the dismiss action; it removes the menu view.
     */
    private static void onRateMenuDismissed(Activity activity) {
        removeRateMenu(activity);
    }

    private static void onRateYes(Activity activity, View thisView) {
        SoundManager.playClick();
        // Yes and no thanks clear rateRequested; remind me leaves it as it is.
        GameState.rateRequested = false;
        StoreLinks.openRatePage(activity);
        ActivityHelper.closeView(activity, 51);
    }

    private static void onRateNoThanks(Activity activity, View thisView) {
        GameState.rateRequested = false;
        ActivityHelper.closeView(activity, 51);
    }

    private static void onRateRemindMe(Activity activity, View thisView) {
        ActivityHelper.closeView(activity, 51);
    }

    static void showRateMenu(Activity activity) {
        boolean putUp = ActivityHelper.pushView(activity, R.id.rate_menu_view, 51, 0, 8, false,
                () -> onRateMenuDismissed(activity));

        // The layout is inflated and the buttons wired only when pushView reports that the
        // overlay was put up.
        if (putUp) {
            FrameLayout fullscreenMainFrameLayout = activity.findViewById(R.id.fullroot);

            // Inflating with a root attaches the layout to fullroot and returns fullroot itself,
            // hence the lookup for rate_menu_view.
            ViewGroup rootView = (ViewGroup) Main.inflater.inflate(R.layout.ratemenu, fullscreenMainFrameLayout);

            ViewGroup rateMenuView = rootView.findViewById(R.id.rate_menu_view);

            Button yesBtn = rateMenuView.findViewById(R.id.yes);
            Button noBtn = rateMenuView.findViewById(R.id.nothanks);
            Button remindBtn = rateMenuView.findViewById(R.id.remindme);

            yesBtn.setOnClickListener((View view) -> onRateYes(activity, view));
            noBtn.setOnClickListener((View view) -> onRateNoThanks(activity, view));
            remindBtn.setOnClickListener((View view) -> onRateRemindMe(activity, view));
        }
    }

    private static void removeRateMenu(Activity activity) {
        // A null activity or an absent menu view makes this a no-op.
        if (activity != null) {
            View view = activity.findViewById(R.id.rate_menu_view);
            if (null != view) {
                ViewGroup rootLayout = (ViewGroup) view.getParent();
                // Removes every child of the menu's parent, not only the menu.
                rootLayout.removeAllViews();
            }
        }
    }
}
