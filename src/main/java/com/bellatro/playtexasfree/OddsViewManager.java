/*
 * Shows and hides the hand-odds overlay, keeps its dragged position between openings, and drives
 * its chart animation. show registers the overlay with ActivityHelper under id 4 and inflates it
 * into the full-screen root. It then wraps the overlay in a LayoutHelper placed at the last saved
 * coordinates and adds the two custom canvases. Closing goes through ActivityHelper.closeView; the
 * callback registered in show then runs hide, which saves the position, removes the views and
 * drops the canvases. onDrag and onSizeChanged use oddsViewState, so they rely on show having run.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

abstract class OddsViewManager {
    
    /**
     * Shared for the whole process, so updateAnimation keeps updating its values even while the
     * overlay is closed.
     */
    private final static AnimationTimer animParams = new AnimationTimer(600L, 30L);
    static OddsScaleView topCanvas;
    private static OddsChartView oddsCanvas;
    
    private static LayoutHelper oddsViewState = null;
    
    /**
     * These hold the overlay's last left and top, written by releaseState and passed to the
     * LayoutHelper on the next show. Both start at 0.
     */
    private static int savedX = 0;
    private static int savedY = 0;
    
    //-----------------------------------------------------------------------------------
    
    /**
     * Called when the hands & odds view is hidden.
     */
    private static void releaseState(Activity act) {
        // The position must be read here, before oddsViewState is cleared below.
        savedX = oddsViewState.left;
        savedY = oddsViewState.top;
        
        if (act != null) {
            View top = act.findViewById(R.id.handoddsview);
            if (top != null) {
                ViewGroup parent = (ViewGroup) top.getParent();
                oddsViewState.resetMargins(parent);
            }
        }
        oddsViewState = null;
    }
    
    //-----------------------------------------------------------------------------------
    
    /**
     * Handles dragging this view around the main screen.
     * @param dx the amount to move horizontally
     * @param dy the amount to move vertically
     */
    static void onDrag(int dx, int dy) {
        // Requires the overlay to be open, because oddsViewState is null before show and after
        // hide.
        oddsViewState.setGrabOffset(dx, dy);
    }
    
    //-----------------------------------------------------------------------------------
    
    static void show(final Activity act) {
        // If pushView refuses, nothing is built and oddsViewState keeps its old value. The lambda
        // is what later routes closing into hide.
        if (!ActivityHelper.pushView(act, R.id.handoddsview, 4, 0, 12, false, () -> closeFromCallback(act))) {
            return;
        }
        
        FrameLayout fullroot = act.findViewById(R.id.fullroot);
        // Inflating with a non-null root attaches the layout to fullroot and returns fullroot
        // itself, so the new overlay is found by id on the next line.
        ViewGroup mainChartView = (ViewGroup) Main.inflater.inflate(R.layout.handoddsview, fullroot);
        ViewGroup handOddsView = mainChartView.findViewById(R.id.handoddsview);
        
        View outerView = act.findViewById(R.id.handoddsview);
        oddsViewState = new LayoutHelper(outerView, (ViewGroup) outerView.getParent(), savedX, savedY);
        
        // This flag stays set while the overlay is open; hide clears it.
        Main.calcEnabled = true;
        
        oddsCanvas = new OddsChartView(act);
        
        LinearLayout oddsCanvasRoot = handOddsView.findViewById(R.id.OddsViewCanvasRoot);
        oddsCanvas.resetLayout();
        oddsCanvasRoot.addView(oddsCanvas);
        
        topCanvas = new OddsScaleView(act);
        
        LinearLayout topCanvasRoot = handOddsView.findViewById(R.id.TopCanvasRoot);
        topCanvas.invalidateScale();
        topCanvasRoot.addView(topCanvas);
        
        Main.updateStatistics();
        
        Button backButton = handOddsView.findViewById(R.id.Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(act, v);
            }
        });
        
    }
    
    private static void closeFromCallback(Activity act) {
        hide(act);
    }
    
    private static void onBackClicked(final Activity act, View v) {
        // Closes through ActivityHelper with the id 4 used in show, rather than calling hide
        // directly.
        ActivityHelper.closeView(act, 4);
    }
    
    /**
     * Called when the main screen width/height has changed.
     * @param widthDiff new main view width minus old main view width
     * @param heightDiff new main view height minus old main view height
     */
    static void onSizeChanged(Activity act, int widthDiff, int heightDiff) {
        if (act == null) {
            return;
        }
        
        // Only repositions when the overlay is the top view, which also keeps the null
        // oddsViewState out of reach.
        if (ActivityHelper.topId() != 4) {
            return;
        }
        
        View top = act.findViewById(R.id.handoddsview);
        if (top != null) {
            ViewGroup parent = (ViewGroup) top.getParent();
            oddsViewState.moveTo(top, parent, widthDiff, heightDiff);
        }
    }
    
    //-----------------------------------------------------------------------------------
    
    /**
     * Updates the odds values and restarts the chart animation.
     */
    static void updateAnimation(float f, float f2) {
        animParams.fixedValue = f2;
        // Maps a 0..100 percentage to 15..240. For example, 40 gives 225 * 40 / 100 + 15 = 105.
        animParams.endValue = (225.0F * f2) / 100F + 15.0F;
        animParams.startValue = (225.0F * f) / 100F + 15.0F;
        // Either canvas is null while the overlay is closed, so the timer values update without a
        // redraw.
        if (topCanvas != null) {
            topCanvas.invalidate();
        }
        if (oddsCanvas != null) {
            oddsCanvas.invalidate();
        }
        animParams.startAnimation();
    }
    
    //-----------------------------------------------------------------------------------
    
    private static void hide(Activity act) {
        Main.calcEnabled = false;
        
        // Runs before removeAllViews because releaseState still needs to find the overlay to reset
        // its parent's margins.
        releaseState(act);
        
        if (act != null) {
            View top = act.findViewById(R.id.handoddsview);
            if (top != null) {
                ViewGroup parent = (ViewGroup) top.getParent();
                // Removes every child of the overlay's parent, not only the overlay.
                parent.removeAllViews();
            }
        }
        
        // Clearing both canvases makes updateAnimation skip invalidation until the next show.
        topCanvas = null;
        oddsCanvas = null;
    }
    
}
