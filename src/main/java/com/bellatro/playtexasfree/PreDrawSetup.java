/*
 * One-shot pre-draw hook that fits the main layout to a portrait screen and rebuilds the table
 * views. onPreDraw removes itself before doing any work. On a taller-than-wide layout it pads the
 * layout and schedules setupGameViews on the UI thread. In every case it shrinks the fold and
 * all-in button text.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class PreDrawSetup implements ViewTreeObserver.OnPreDrawListener {
    final Main main;
    final FrameLayout layout;
    final Activity activity;

    PreDrawSetup(Main main, FrameLayout layout, Activity activity) {
        this.main = main;
        this.layout = layout;
        this.activity = activity;
    }

    private void setupGameViews(Activity activity) {
        Main.potView = new PokerTableView(activity);
        Main.tableView = new CardTableView(activity);
        ViewGroup canvasContainer = main.findViewById(R.id.TableCanvas);
        canvasContainer.removeAllViews();
        // potView is added first, so tableView draws above it.
        canvasContainer.addView(Main.potView);
        canvasContainer.addView(Main.tableView);

        // Both new views re-measure their scale on their next draw.
        Main.potView.markScaleDirty();
        Main.tableView.invalidateScale();
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so later frames do not repeat the setup.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        int measuredHeight = layout.getMeasuredHeight();
        int measuredWidth = layout.getMeasuredWidth();
        if (measuredHeight > measuredWidth) {
            // Gives a quarter of the extra height to each of top and bottom: 800 by 480 gives 80
            // each.
            layout.setPadding(0, (measuredHeight - measuredWidth) / 4, 0, (measuredHeight - measuredWidth) / 4);
            activity.runOnUiThread(() -> setupGameViews(activity));
        }

        main.shrinkText(R.id.fold, 1);
        main.shrinkText(R.id.allin, 1);
        return true;
    }
}
