/*
 * Shows the hand-ranking panel on top of the activity. show asks ActivityHelper.pushView to
 * register view 20, then inflates the layout into fullroot and adds a new TableView to the canvas
 * holder. Back closes view 20 and the instructions button opens view 33. The removal callback
 * passed to pushView runs dismiss, which clears the panel's parent.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

abstract class HandRankDialog {

    static void show(Activity activity) {
        // The panel is built only when pushView returns true. The lambda is the removal callback
        // it receives.
        if ( ActivityHelper.pushView(activity, R.id.handrankview, 20, 0, 10, true, () -> dismiss(activity)) ) {
            FrameLayout fullRoot = activity.findViewById(R.id.fullroot);
            // With a non-null root, inflate attaches the layout to fullRoot and returns fullRoot
            // itself, so the panel is then looked up by id inside it.
            ViewGroup root = (ViewGroup)Main.inflater.inflate(R.layout.handrankview, fullRoot);
            ViewGroup container = root.findViewById(R.id.handrankview);
            LayoutHelper.clearMargins(root);
            LevelBanner.showLevelBanner(container, Strings.getString2(R.string.handranking));
            TableView tv = new TableView(activity);
            ViewGroup canvasHolder = container.findViewById(R.id.HandRankCanvasRoot);
            tv.resetFirstDraw();
            canvasHolder.addView(tv);
            CheckBox dontShowAgain = container.findViewById(R.id.dont_show_again);
            // The layout may lack this checkbox, so it is only hidden when present.
            if (dontShowAgain != null) dontShowAgain.setVisibility(View.GONE);
            Button back = container.findViewById(R.id.Back);
            back.setOnClickListener(v -> onBackClicked(activity, v));
            Button instructions = container.findViewById(R.id.hrv_instructions);
            instructions.setOnClickListener(v -> onInstructionsClicked(activity, v));
        }
    }

    private static void dismiss(Activity activity) {
        removeView(activity);
    }

    private static void onBackClicked(Activity activity, View button) {
        ActivityHelper.closeView(activity, 20);
    }

    private static void onInstructionsClicked(Activity activity, View button) {
        ActivityHelper.show(activity, 33);
    }

    private static void removeView(Activity activity) {
        if (activity != null) {
            View vw = activity.findViewById(R.id.handrankview);
            // removeAllViews clears every child of the panel's parent, not just the panel.
            if (vw != null) {
                ((ViewGroup)vw.getParent()).removeAllViews();
            }
        }
    }
}
