/*
 * Shows a consent overlay and, on Accept, runs the action stored in consentAction. showConsent
 * asks ActivityHelper.pushView to open view 46, then inflates the layout into fullroot and wires
 * the Accept button. Accepting clears GameState.ugcConsentShown, closes view 46 and dispatches the
 * action.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Wires the in-app UGC consent overlay. The overlay is inflated into the activity's fullroot
 * container; on Accept the pending consentAction is dispatched.
 */
abstract class UgcConsentDialog {

    /** Action to run once consent is accepted (1..3). */
    static int consentAction;

    /**
     * Passed to pushView as the dismiss callback.
     */
    private static void dismissConsent(Activity activity) {
        // Dismissal only removes the overlay; consentAction is not run.
        removeConsentView(activity);
    }

    private static void onConsentAccepted(Activity activity, View v) {
        SoundManager.playClick();
        GameState.ugcConsentShown = false;
        ActivityHelper.closeView(activity, 46);
        // Values outside 1..3 close the overlay with no further action.
        switch (consentAction) {
            case 1:
                LeaderboardHelper.openRankFlow(activity);
                break;
            case 2:
                LeaderboardScreen.showLeaderboard(activity);
                break;
            case 3:
                Main.openShare(activity);
                break;
        }
    }

    private static void removeConsentView(Activity activity) {
        if (activity == null) return;
        View v = activity.findViewById(R.id.ugc_consent_view);
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // Clears every child of the consent view's parent, not just the consent view.
            parent.removeAllViews();
        }
    }

    static void showConsent(Activity activity) {
        boolean opened = ActivityHelper.pushView(activity, R.id.ugc_consent_view, 46, 0, 8, false, () -> dismissConsent(activity));
        // When pushView declines, nothing is inflated and no listener is set.
        if (!opened) return;
        FrameLayout root = activity.findViewById(R.id.fullroot);
        ViewGroup parent = (ViewGroup) Main.inflater.inflate(R.layout.ugcconsentview, root);
        ViewGroup consentView = parent.findViewById(R.id.ugc_consent_view);
        Button acceptButton = consentView.findViewById(R.id.acceptbutton);
        acceptButton.setOnClickListener(v -> onConsentAccepted(activity, v));
    }
}
