/*
 * Reschedules itself at the owner's repeat interval, then fires the owner's click listener on the
 * touched view.
 */
package com.bellatro.playtexasfree;

class RepeatRunnable implements Runnable {

final RepeatTouchListener owner;

RepeatRunnable( RepeatTouchListener outer )
{
	owner = outer;
}

@Override
public void run() {
	owner.handler.postDelayed(this, owner.interval);
	owner.listener.onClick(owner.touchedView);
}

}
