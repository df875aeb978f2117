package com.bellatro.playtexasfree;

import android.os.CountDownTimer;

/**
 * Calls Main.runStateMachine when time runs out; running tracks whether a countdown is active.
 */
class TurnTimer extends CountDownTimer {
	static boolean running;

	TurnTimer(long startTime, long interval) {
		super(startTime, interval);
	}
	
	void startTimer() {
		TurnTimer.running = true;
		start();
	}
	
	void stopTimer() {
		TurnTimer.running = false;
		cancel();
	}

	@Override
	public void onTick(long millisUntilDone) {
	}

	@Override
	public void onFinish() {
		TurnTimer.running = false;
		Main.runStateMachine(ActivityHolder.getActivity());
	}
};
