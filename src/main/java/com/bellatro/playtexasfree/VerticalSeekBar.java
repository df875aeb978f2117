/*
 * Turns the platform seek bar on its side: size callbacks swap width and height, drawing rotates
 * the canvas, and touches map vertical position to progress, with the top meaning maximum.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Seek bar that is drawn and operated vertically.
 */
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener changeListener;
    private int lastProgress = 0;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the view height maps the parent's horizontal
        // drawing onto the vertical area.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the parent sizes a
        // horizontal bar as long as this view is tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            super.onTouchEvent(event);

            // Use max minus progress, because of the vertical flipping.
        	int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

        	// Ensure the value does not go negative.
            if (progress < 0)
            	progress = 0;
            // Ensure the value does not go over maximum.
            if (progress > getMax())
            	progress = getMax();
            // Call parent method to use progress.
            super.setProgress(progress);

            // Report change.
            if (progress != lastProgress)
            {
            	// With max 100 and height 200, a touch at y 50 gives 100 - 25 = 75; the listener
            	// hears only when this differs from the last value.
            	lastProgress = progress;
	            changeListener.onProgressChanged(this, progress, true);
            }

            // Re-running the size callback makes the parent place the thumb for the new progress.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            setPressed(true);
            setSelected(true);
            break;

        case MotionEvent.ACTION_CANCEL:
            super.onTouchEvent(event);
            setPressed(false);
            setSelected(false);
            break;

        case MotionEvent.ACTION_UP:
            // Release reports only the end of tracking; progress was already reported on down and
            // move.
            changeListener.onStopTrackingTouch(this);
            setPressed(false);
            setSelected(false);
            break;
        }

        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        changeListener = l;
    }

    // Sets the progress of the seek bar.
    @Override
    public synchronized void setProgress(int progress) {
    	super.setProgress(progress);
        // Same size callback as in touch handling, so changes set in code also move the thumb.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
