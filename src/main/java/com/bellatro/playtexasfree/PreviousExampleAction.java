package com.bellatro.playtexasfree;

class PreviousExampleAction implements Action {
    final HandRankView owner;
    
    PreviousExampleAction(HandRankView owner) {
        this.owner = owner;
    }

    /**
     * Steps the index down by one per run while it is above 2, showing the next-example button. Once
     * it is at 2 or below, the previous-example button is hidden, in the same call if this step reached 2.
     */
    @Override
    public void execute() {
        if (owner.currentIndex > 2) {
            owner.buttons.showButton(owner.nextExampleId);
            owner.currentIndex = owner.currentIndex - 1;
            owner.refreshRanks();
            owner.invalidate();
            SoundManager.playClick();
        }

        if (owner.currentIndex <= 2) {
            owner.buttons.hideButton(owner.prevExampleId);
            owner.invalidate();
        }
    }
}
