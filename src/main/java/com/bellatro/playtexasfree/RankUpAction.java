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
    // Caps detailsPadding at 10. Moving up always leaves room to go down, so the down button is
    // re-enabled.
    if (HandDetailsView.detailsPadding < 10)
    {
      this.owner.buttons.showButton(this.owner.rankDownId);
      HandDetailsView.detailsPadding += 1;
      // layouts is indexed by detailsPadding, so it needs rows up to index 10.
      this.owner.currentIndex = HandRankView.layouts[HandDetailsView.detailsPadding][0];
      this.owner.refreshRanks();
      this.owner.invalidate();
      SoundManager.playClick();
    }
    // Also runs when already at the cap, so the up button stays disabled.
    if (HandDetailsView.detailsPadding >= 10)
    {
      this.owner.buttons.hideButton(this.owner.rankUpId);
      this.owner.invalidate();
    }
  }
}
