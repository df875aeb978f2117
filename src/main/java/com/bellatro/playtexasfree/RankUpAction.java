package com.bellatro.playtexasfree;

class RankUpAction
  implements Action
{
  final HandRankView owner;
  
  RankUpAction(HandRankView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void execute()
  {
    // Caps handCategory at 10. Moving up always leaves room to go down, so the down button is
    // re-enabled.
    if (HandDetailsView.handCategory < 10)
    {
      this.owner.buttons.showButton(this.owner.rankDownId);
      HandDetailsView.handCategory += 1;
      // layouts is indexed by handCategory, so it needs rows up to index 10.
      this.owner.currentIndex = HandRankView.layouts[HandDetailsView.handCategory][0];
      this.owner.refreshRanks();
      this.owner.invalidate();
      SoundManager.playClick();
    }
    // Also runs when already at the cap, so the up button stays disabled.
    if (HandDetailsView.handCategory >= 10)
    {
      this.owner.buttons.hideButton(this.owner.rankUpId);
      this.owner.invalidate();
    }
  }
}
