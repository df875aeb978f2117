/*
 * Runs once, just before the banner is first drawn. It removes itself from the observer, then
 * hides the level label if it intersects the title. INVISIBLE keeps the label's space in the
 * layout, and returning true lets the frame draw.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class LevelBannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final TextView title;
    final TextView level;

    LevelBannerPreDrawListener(View view, TextView title, TextView level) {
        this.view = view;
        this.title = title;
        this.level = level;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        boolean bIntersected = LevelBanner.overlaps(title, level);
        if (bIntersected) level.setVisibility(View.INVISIBLE);
        return true;
    }
}
