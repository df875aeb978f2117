/*
 * Drives a short animated pause between game steps. The CountDownTimer grows sweepAngle toward 180
 * on each tick and redraws the table. When it finishes, or when startCounting is told to skip,
 * finishAction records pendingAction in FlagStore and starts the next step chosen by phase.
 * Callers set pendingAction and phase before startCounting; stopCounting cancels without running
 * that step.
 */
package com.bellatro.playtexasfree;

import android.os.CountDownTimer;

class DelayTimer extends CountDownTimer {
   boolean running = false;
   int pendingAction = -1;
   int sweepAngle;
   int phase;
   int tickCount;
   int createdCount;

   // Notifies us that a single step has elapsed.
   @Override public void onTick(final long millisUntilFinished) {
      // Ten ticks reach 180; for example the fifth tick gives 5 * 180 / 10 = 90.
      sweepAngle = (++tickCount) * 180 / 10;
      Main.tableView.invalidate();
   }

   @Override public void onFinish() {
      finishAction(false);
   }

   DelayTimer(final long millisInFuture, final long countDownInterval) {
      super(millisInFuture, countDownInterval);
      ++createdCount;
   }

   // Finishes one stage of the animation and kicks off the next.
   void finishAction(final boolean skipping) {
      running = false;
      Main.dealing = false;
      sweepAngle = 180;
      if (pendingAction >= 0) {
         FlagStore.set(pendingAction);
         Main.refreshViews();
         // The next step starts at the entry after the one just recorded, e.g. action 3 gives
         // startIndex 4; pendingAction is reset first so a later finish without a new action
         // records nothing.
         final int startIndex = pendingAction + 1;
         pendingAction = -1;

         switch (phase) {
            case 2:
               Main.startBetTimer(startIndex, 3, skipping);
               break;
            case 3:
               Main.startBetTimer(startIndex, 5, skipping);
               break;
            case 4:
               Main.startBetTimer(startIndex, 6, skipping);
               break;
            case 5:
               Main.stage = 7;
               Main.turnTimer.startTimer();
               break;
            case 6:
               // Actors 0 and -2 both wait on the turn timer; any other actor is scheduled after a
               // delay taken from its hand's think time at the current bet.
               if (Main.currentActor == 0) {
                  Main.turnTimer.startTimer();
               } else {
                  if (Main.currentActor != -2) {
                     Main.scheduleAction(Main.playerHands[Main.currentActor].getThinkTime(Main.currentBetAmount));
                  } else {
                     Main.turnTimer.startTimer();
                  }
               }
               break;
         }
      }
   }

   // Cancels the countdown without running the pending action.
   void stopCounting() {
      Main.dealing = false;
      running = false;
      cancel();
   }

   void startCounting(final boolean skipping) {
      // Skipping ends the stage at once with no ticks, and passes skipping on to the next bet
      // timer.
      if (skipping) {
         finishAction(true);
      } else {
         running = true;
         tickCount = 0;
         sweepAngle = 0;
         Main.refreshViews();
         start();
      }
   }
}
