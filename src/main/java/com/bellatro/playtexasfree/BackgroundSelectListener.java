/*
 * Stores a newly selected spinner position in GameState.backgroundIndex; for position 5 it opens
 * the photo picker, or first asks for storage read permission when canReadStorage is false.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class BackgroundSelectListener implements AdapterView.OnItemSelectedListener {

    final Activity activity;

    BackgroundSelectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (GameState.backgroundIndex != position) {
            GameState.backgroundIndex = position;
            if (position == 5) {
                // The cast requires the listener's activity to be a Main.
                if (((Main) activity).canReadStorage()) {
                    Main.pickPhoto(activity);
                } else {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 23) {
                        // requestPermissions exists only from API 23, so older levels stop here;
                        // the answer reaches the activity's permission callback under request code
                        // 1340.
                        activity.requestPermissions(
                                new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1340);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
