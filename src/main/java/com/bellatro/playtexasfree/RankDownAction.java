/*
 * Steps HandDetailsView.handCategory down by one, to no lower than 1, showing the rank-up button,
 * reloading the ranks for the new category and clicking; at 1 the rank-down button is hidden.
 */
package com.bellatro.playtexasfree;

class RankDownAction
  implements Action
{
  final HandRankView owner;
  
  RankDownAction(HandRankView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void execute()
  {
    if (HandDetailsView.handCategory > 1)
    {
      this.owner.buttons.showButton(this.owner.rankUpId);
      HandDetailsView.handCategory -= 1;
      this.owner.currentIndex = HandRankView.layouts[HandDetailsView.handCategory][0];
      this.owner.refreshRanks();
      this.owner.invalidate();
      SoundManager.playClick();
    }
    if (HandDetailsView.handCategory <= 1)
    {
      this.owner.buttons.hideButton(this.owner.rankDownId);
      this.owner.invalidate();
    }
  }
}
