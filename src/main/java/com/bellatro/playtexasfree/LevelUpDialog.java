package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class LevelUpDialog {

    private static void dismiss(Activity activity) {
        removeView(activity);
    }

    private static void onYesClicked(Activity activity, View button) {
        // The win view (47) is closed before any difficulty change and this dialog (48) after it,
        // so both buttons finish by closing 48.
        ActivityHelper.closeView(activity, 47);
        // Difficulty is capped at 5. At the cap, Yes only closes the two views.
        if ( GameState.difficulty < 5 ) {
            GameState.difficulty += 1;
            Difficulty.setDifficulty(activity, GameState.difficulty);
        }
        ActivityHelper.closeView(activity, 48);
    }

    private static void onNoClicked(Activity activity, View button) {
        ActivityHelper.closeView(activity, 48);
    }

    static void show(Activity activity) {
        // The panel is built only when pushView returns true.
        if ( ActivityHelper.pushView(activity, R.id.level_update, 48, 0, 12, false, () -> dismiss(activity)) ) {
            FrameLayout fullRoot = activity.findViewById(R.id.fullroot);
            ViewGroup root = (ViewGroup)Main.inflater.inflate(R.layout.level_update, fullRoot);
            ViewGroup container = root.findViewById(R.id.level_update);
            LayoutHelper.clearMargins(root);
            // At difficulty 5 there is no next level name, so skill_text keeps its layout text.
            if ( GameState.difficulty < 5 ) {
                TextView st = container.findViewById(R.id.skill_text);
                st.setText( Difficulty.getLevelName(GameState.difficulty) + " -> " + Difficulty.getLevelName(GameState.difficulty+1) );
            }
            Button yes = container.findViewById(R.id.yes);
            yes.setOnClickListener(v -> onYesClicked(activity, v));
            Button no = container.findViewById(R.id.no);
            no.setOnClickListener(v -> onNoClicked(activity, v));
        }
    }

    private static void removeView(Activity activity) {
        if (activity != null) {
            View vw = activity.findViewById(R.id.level_update);
            // Clears every child of the panel's parent, not only the panel.
            if (vw != null) {
                ((ViewGroup)vw.getParent()).removeAllViews();
            }
        }
    }
}
