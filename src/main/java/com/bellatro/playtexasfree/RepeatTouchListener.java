/*
 * Turns a held touch into repeated clicks. A down fires one click at once and schedules
 * RepeatRunnable after the initial delay, and the runnable then repeats every interval. An up or a
 * cancel removes the pending runnable.
 */
package com.bellatro.playtexasfree;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener implements View.OnTouchListener {
	
	final Handler handler = new Handler();
	final int interval;
	View touchedView;

	private final int initialDelay;
	private final Runnable repeatRunnable = new RepeatRunnable( this );
	final View.OnClickListener listener;

	RepeatTouchListener( int initialInterval, int repeatInterval, View.OnClickListener clickListener )
	{
		if (clickListener == null)
			throw new IllegalArgumentException("null runnable");
		if (initialInterval < 0 || repeatInterval < 0)
			throw new IllegalArgumentException("negative interval");
		initialDelay = initialInterval;
		interval = repeatInterval;
		listener = clickListener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        // Clears any pending chain first, so a new down never runs two chains at once.
	        handler.removeCallbacks(repeatRunnable);
	        handler.postDelayed(repeatRunnable, initialDelay);
	        touchedView = v;
	        listener.onClick(v);
	        break;
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	        handler.removeCallbacks(repeatRunnable);
	        touchedView = null;
	        break;
	    }
		// Returning false leaves the event to the view's own handling.
		return( false );
	}
}
