/*
 * Carries an activity and five views from construction to click time, because the click callback
 * itself receives only the clicked view.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Click listener that forwards its captured views to ShareDialog.showRankShare. */
public final class RankShareClickListener implements View.OnClickListener {

    public final Activity activity;

    /**
     * Captured at construction; onClick passes this field instead of the clicked view that shares
     * its name.
     */
    public final View view;

    public final LinearLayout layout;

    public final ImageView image;

    public final EditText input;

    public final TextView label;

    public RankShareClickListener(Activity activity, View view, LinearLayout layout, ImageView image, EditText input, TextView label) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
        this.image = image;
        this.input = input;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // this.view, the view captured at construction, goes second, while the clicked view from
        // the callback goes last.
        ShareDialog.showRankShare(activity, this.view, layout, image, input, label, view);
    }
}
