package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Utility class for screen-related operations
 */
abstract class ScreenUtils {

    // Width of visible part of screen
    // If a device has hardware buttons, then this smaller than the real width
    private static int screenWidth;
    
    /**
     * Updates the cached screen width
     */
    static void updateScreenWidth(Activity activity)
    {
        // A null activity keeps the previous width.
        if (activity != null) {
            Display d = (activity.getWindowManager()).getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            screenWidth = size.x;
        }
    }
    
    /**
     * Returns the cached screen width
     * @return visible screen width in pixels
     */
    static int getScreenWidth()
    {
        // Returns 0 until updateScreenWidth has run with a non-null activity.
        return screenWidth;
    }
    
    /**
     * Converts pixels to dp with the display's density; needs no activity.
     */
    static int toDp(float px)
    {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    
    /**
     * Hides the soft keyboard
     */
    static void hideKeyboard()
    {
        Activity RootActivity = ActivityHolder.getActivity();
        if (RootActivity != null) {
            InputMethodManager imm = (InputMethodManager) RootActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = RootActivity.getCurrentFocus();
            // With nothing focused, a new View is used so that getWindowToken has an object to be
            // called on.
            if (currentFocusedView == null)
                currentFocusedView = new View(RootActivity);
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }
}
