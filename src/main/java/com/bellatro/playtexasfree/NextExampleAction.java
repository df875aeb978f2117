/*
 * Advances a HandRankView to the next example of the current hand category. It shows the previous
 * button, moves currentIndex forward, redraws and plays a click. Once the last example is reached,
 * it hides the next button.
 */
package com.bellatro.playtexasfree;

class NextExampleAction implements Action {

   final HandRankView holder;

   NextExampleAction(final HandRankView pager) {
      holder = pager;
   }

   @Override
   public void execute() {
      if (holder.currentIndex < HandRankView.layouts[HandDetailsView.handCategory].length - 1) {
         holder.buttons.showButton(holder.prevExampleId);
         holder.currentIndex += 1;
         holder.refreshRanks();
         holder.invalidate();
         SoundManager.playClick();
      }
      if (holder.currentIndex >= HandRankView.layouts[HandDetailsView.handCategory].length - 1) {
         holder.buttons.hideButton(holder.nextExampleId);
         holder.invalidate();
      }
   }
}
