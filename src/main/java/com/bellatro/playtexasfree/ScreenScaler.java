package com.bellatro.playtexasfree;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales the inflated main layout, laid out for a 480x320 dp screen like the table views, to the
 * current screen. Fixed sizes, text sizes and margins all change by one factor.
 */
abstract class ScreenScaler {
    private static float factor = 1.0F;

    /**
     * Works out the factor from the display, then scales fixed sizes and text of root and all its
     * children. A 1280x800 dp tablet gives min(1280 / 480, 800 / 320) = 2.5.
     */
    static void scaleViews(Activity activity, View root) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float w = metrics.widthPixels / metrics.density;
        float h = metrics.heightPixels / metrics.density;
        factor = Math.min(Math.max(w, h) / 480.0F, Math.min(w, h) / 320.0F);
        scale(root, false);
    }

    /**
     * Scales the margins of root and all its children by the factor of the last scaleViews.
     */
    static void applyMargins(View root) {
        scale(root, true);
    }

    private static void scale(View view, boolean margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (margins && params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                m.setMargins((int) (m.leftMargin * factor), (int) (m.topMargin * factor),
                        (int) (m.rightMargin * factor), (int) (m.bottomMargin * factor));
            } else if (!margins) {
                // Only fixed sizes; match_parent and wrap_content are negative.
                if (params.width > 0)
                    params.width = (int) (params.width * factor);
                if (params.height > 0)
                    params.height = (int) (params.height * factor);
            }
            view.setLayoutParams(params);
        }
        if (!margins && view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                scale(group.getChildAt(i), margins);
        }
    }
}
