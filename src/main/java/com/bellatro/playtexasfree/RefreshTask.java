package com.bellatro.playtexasfree;

class RefreshTask implements Action {
    final HandRankView owner;
    
    RefreshTask(HandRankView owner) {
        this.owner = owner;
    }

    /**
     * Steps the index down by one per run while it is above 2. Once it is at 2 or below, the
     * increment button is enabled again, in the same call if this step reached 2.
     */
    @Override
    public void execute() {
        if (owner.currentIndex > 2) {
            owner.buttons.disableButton(owner.decrementId);
            HandRankView hrv = owner;
            hrv.currentIndex = hrv.currentIndex - 1;
            hrv = owner;
            hrv.refreshRanks();
            hrv = owner;
            hrv.invalidate();
            Sounds.playClick();
        }

        if (owner.currentIndex <= 2) {
            owner.buttons.enableButton(owner.incrementId);
            owner.invalidate();
        }
    }
}
