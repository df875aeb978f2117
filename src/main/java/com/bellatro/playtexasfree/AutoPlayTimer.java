/*
 * Counts down an automatic turn. Each tick lowers Main.actionCode, raises Main.bettingLevel and
 * repaints, unless Main.skipDeal is set while not paused, which cancels and starts Main.turnTimer
 * at once, as finishing also does.
 */
package com.bellatro.playtexasfree;

import android.os.CountDownTimer;

class AutoPlayTimer
  extends CountDownTimer
{
  boolean running = false;
  boolean paused = false;
  boolean waiting = false;
  boolean stopped = false;
  boolean finished = false;
  
  AutoPlayTimer(long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
  }
  
  void startCountdown()
  {
    this.running = true;
    start();
  }
  
  void cancelAutoPlay()
  {
    this.running = false;
    this.stopped = true;
    this.waiting = false;
    cancel();
  }
  
  @Override
  public void onFinish()
  {
    this.running = false;
    this.finished = true;
    this.waiting = false;
    // On timeout actionCode becomes -1, and the table advances through turnTimer.
    Main.actionCode = -1;
    Main.bettingLevel += 1;
    Main.turnTimer.startTimer();
  }
  
  @Override
  public void onTick(long millisUntilFinished)
  {
    // cancelAutoPlay sets stopped, so any tick that arrives after a cancel changes nothing.
    if (!this.stopped)
    {
      if ((Main.skipDeal) && (!this.paused))
      {
        cancelAutoPlay();
        Main.bettingLevel += 1;
        Main.turnTimer.startTimer();
      }
      else
      {
        Main.actionCode -= 1;
        Main.bettingLevel += 1;
        // The tick sound plays only while paused.
        if ((GameState.soundOn) && (this.paused)) {
          SoundManager.playTick();
        }
        Main.tableView.invalidate();
      }
    }
  }
}
