/*
 * Connects the Copy button in dialogView so that each click passes label and text to
 * Clipboard.copyText, and returns the button.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

abstract class CopyButtonBinder {

    static Button bindCopyButton(Activity activity, View dialogView, String label, String text) {
        Button copyBtn = dialogView.findViewById(R.id.Copy);
        copyBtn.setOnClickListener(view -> onCopyClicked(activity, label, text, view));
        return copyBtn;
    }

    private static void onCopyClicked(Activity activity, String label, String text, View view) {
        Clipboard.copyText(activity, label, text);
    }
}
