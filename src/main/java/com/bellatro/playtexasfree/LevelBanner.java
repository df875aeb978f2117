/*
 * Fills a panel's banner with an animated chip, a title and the current level. The overlap check
 * is put off until the first draw through LevelBannerPreDrawListener, which hides the level text
 * if it collides with the title.
 */
package com.bellatro.playtexasfree;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

abstract class LevelBanner {

    /**
     * Builds on-screen rectangles from each view's location and measured size; if either view is
     * null, the result is false. Rectangles that only touch along an edge do not count as
     * overlapping.
     */
    static boolean overlaps(View view0, View view1) {
        int pos0[] = {0, 0};
        int pos1[] = {0, 0};

        if (view0 == null) return false;
        view0.getLocationOnScreen(pos0);
        if (view1 == null) return false;
        view1.getLocationOnScreen(pos1);

        return ((new Rect(pos0[0], pos0[1], pos0[0] + view0.getMeasuredWidth(), pos0[1] + view0.getMeasuredHeight())))
                .intersect(new Rect(pos1[0], pos1[1], pos1[0] + view1.getMeasuredWidth(), pos1[1] + view1.getMeasuredHeight())
        );
    }

    /**
     * panel must contain poker_chip, title and levelno.
     */
    static void showLevelBanner(View panel, String title) {
        ImageView chipviewv = panel.findViewById(R.id.poker_chip);
        chipviewv.setBackgroundResource(R.drawable.anim_chip);
        AnimationDrawable ch_anim = (AnimationDrawable) chipviewv.getBackground();
        ch_anim.start();
        TextView title_view = panel.findViewById(R.id.title);
        title_view.setText(title);
        TextView levelno_view = panel.findViewById(R.id.levelno);
        String str = Strings.getString2(R.string.level) + " " + Main.levelText();
        levelno_view.setText(str);

        // Measured sizes are only valid after layout, so the overlap check waits for the pre-draw
        // pass.
        ViewTreeObserver vto = panel.getViewTreeObserver();
        vto.addOnPreDrawListener(new LevelBannerPreDrawListener(panel, title_view, levelno_view));
    }
};
