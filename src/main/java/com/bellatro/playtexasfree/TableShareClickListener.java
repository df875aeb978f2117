/*
 * Click listener that stores the activity, a view, a layout, an image, an edit box and a text view
 * when it is created. On each click it passes all of them, plus the view that was clicked, to
 * ShareDialog.showTableShare.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TableShareClickListener implements View.OnClickListener {
    public final Activity activity;
    public final View view;
    public final LinearLayout layout;
    public final ImageView imageView;
    public final EditText editText;
    public final TextView textView;

    public TableShareClickListener(Activity activity, View view, LinearLayout layout, ImageView imageView, EditText editText, TextView textView) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
        this.imageView = imageView;
        this.editText = editText;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The stored view from construction and the clicked view are passed as two separate
        // arguments.
        ShareDialog.showTableShare(this.activity, this.view, this.layout, this.imageView, this.editText, this.textView, view);
    }
}
