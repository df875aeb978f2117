/*
 * Shows a toast only for a non-null context once Main.started is set; otherwise the message is
 * dropped.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.widget.Toast;

abstract class ToastHelper {
    static void showToast(Context ctx, String message, int duration) {
        if (ctx != null && Main.started) {
            Toast.makeText(ctx, message, duration).show();
        }
    }
}
