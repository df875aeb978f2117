package com.bellatro.playtexasfree;

class RefreshTask implements Action {
    final HandRankView owner;
    
    RefreshTask(HandRankView owner) {
        this.owner = owner;
    }

    /**
     * Steps the index down by one per run while it is above 2, showing the decrement button. Once
     * it is at 2 or below, the increment button is hidden, in the same call if this step reached 2.
     */
    @Override
    public void execute() {
        if (owner.currentIndex > 2) {
            owner.buttons.showButton(owner.decrementId);
            HandRankView hrv = owner;
            hrv.currentIndex = hrv.currentIndex - 1;
            hrv = owner;
            hrv.refreshRanks();
            hrv = owner;
            hrv.invalidate();
            SoundManager.playClick();
        }

        if (owner.currentIndex <= 2) {
            owner.buttons.hideButton(owner.incrementId);
            owner.invalidate();
        }
    }
}
