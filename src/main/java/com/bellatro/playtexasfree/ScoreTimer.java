/*
 * Moves a marker from (fromX, fromY) to (toX, toY) over the countdown's ticks, then applies the
 * result in applyResult, which onFinish calls. running is true from startAnimation until
 * applyResult or stopAnimation, and stopAnimation cancels without applying anything.
 */
package com.bellatro.playtexasfree;

import android.os.CountDownTimer;

class ScoreTimer
  extends CountDownTimer
{
  boolean addPot;
  int fromX;
  int fromY;
  int toX;
  int toY;
  int currentX;
  int currentY;
  int potAmount;
  int tickCount;
  int pendingTurn;
  String label;
  boolean running = false;
  
  ScoreTimer(long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
  }
  
  void applyResult()
  {
    currentX = toX;
    currentY = toY;
    Main.tableView.invalidate();
    if (addPot)
    {
      // The pot amount is credited to Main.potTotal, and the label shows the new total.
      Main.potTotal += potAmount;
      Main.potLabel = (Strings.getString2(R.string.pot) + " " + CurrencyFormat.formatMoney(Main.potTotal));
      potAmount = 0;
    }
    // A pendingTurn of 0 means no stage change; a nonzero one is stored in Main.stage, cleared and
    // followed by a turnTimer start.
    if (pendingTurn != 0)
    {
      Main.stage = pendingTurn;
      pendingTurn = 0;
      Main.turnTimer.startTimer();
    }
    this.running = false;
  }
  
  void startAnimation(int potAmount, int fromX, int fromY, int toX, int toY, int pendingTurn, boolean addPot)
  {
    this.running = true;
    this.potAmount = potAmount;
    this.fromX = fromX;
    this.fromY = fromY;
    this.toX = toX;
    this.toY = toY;
    this.currentX = fromX;
    this.currentY = fromY;
    this.tickCount = 0;
    this.pendingTurn = pendingTurn;
    this.addPot = addPot;
    Main.tableView.invalidate();
    Main.noOp();
    start();
  }
  
  void stopAnimation()
  {
    this.running = false;
    cancel();
  }
  
  @Override
  public void onFinish()
  {
    applyResult();
  }
  
  @Override
  public void onTick(long millisUntilFinished)
  {
    tickCount += 1;
    // Integer linear interpolation: from 0 to 100, tick 3 gives 30 and tick 10 reaches the target.
    currentX = (fromX + (toX - fromX) * tickCount / 10);
    currentY = (fromY + (toY - fromY) * tickCount / 10);
    // Redraw at most every 80 ms.
    if (System.currentTimeMillis() > Main.startTurnTime + 80L)
    {
      Main.tableView.invalidate();
      // Main.startTurnTime serves as the throttle clock.
      Main.startTurnTime = System.currentTimeMillis();
    }
  }
}
