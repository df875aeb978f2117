package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Hand summary screen. Shows the ShowdownView; "Back" closes this screen and the instructions
 * button opens the instructions.
 */
abstract class HandSummaryDialog {

    /** Set when the screen opens on its own after a hand; only then may the 'Don't show again' box show. */
    static boolean afterHand;

    private static void dismissHandRank(Activity activity) {
        removeHandRankView(activity);
    }

    /**
     * A ticked box turns the screen off; unticking it turns it back on.
     */
    private static void clearShowHandRank(View v) {
        GameState.showHandRanking = !((CheckBox) v).isChecked();
    }

    private static void onBackClicked(Activity activity, View v) {
        ActivityHelper.closeView(activity, 21);
    }

    private static void onInstructionsClicked(Activity activity, View v) {
        ActivityHelper.show(activity, 33);
    }

    /**
     * Card selector state is reset before the view is removed.
     */
    private static void removeHandRankView(Activity activity) {
        if (activity == null) return;
        View v = activity.findViewById(R.id.handrankview);
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            CardSelector.initState();
            CardSelector.resetHands();
            parent.removeAllViews();
        }
    }

    static void show(Activity activity) {
        // 21 matches the id closed by Back.
        boolean open = ActivityHelper.pushView(activity, R.id.handrankview, 21, 0, 10, true, () -> dismissHandRank(activity));
        if (!open) return;

        FrameLayout flRoot = activity.findViewById(R.id.fullroot);
        // Inflating with a root returns the root, so handrankview is looked up inside it.
        ViewGroup hands = (ViewGroup) Main.inflater.inflate(R.layout.handrankview, flRoot);
        ViewGroup handView = hands.findViewById(R.id.handrankview);

        LayoutHelper.clearMargins(hands);
        LevelBanner.showLevelBanner(handView, Strings.getString2(R.string.handranking));

        ShowdownView rankingVS = new ShowdownView(activity);
        LinearLayout canvasRoot = handView.findViewById(R.id.HandRankCanvasRoot);
        rankingVS.requestRescale();
        canvasRoot.addView(rankingVS);

        // The box may be absent from the layout. It is shown only when both afterHand and
        // showHandRanking are set.
        CheckBox dontShow = handView.findViewById(R.id.dont_show_again);
        if (dontShow != null) {
            if (afterHand) {
                if (GameState.showHandRanking) {
                    dontShow.setVisibility(View.VISIBLE);
                    dontShow.setOnClickListener(v -> clearShowHandRank(v));
                } else {
                    dontShow.setVisibility(View.GONE);
                }
            } else {
                dontShow.setVisibility(View.GONE);
            }
        }

        Button backButton = handView.findViewById(R.id.Back);
        backButton.setOnClickListener(v -> onBackClicked(activity, v));

        Button hrvInstructions = handView.findViewById(R.id.hrv_instructions);
        hrvInstructions.setOnClickListener(v -> onInstructionsClicked(activity, v));
    }
}
