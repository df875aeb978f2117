/*
 * Returns the localized string for a resource id. When GameState.termsVersion is 1, the six action
 * words (bet, fold, check, raise, call, all-in) are swapped for their English resources first. Any
 * other id or terms setting passes through unchanged.
 */
package com.bellatro.playtexasfree;

abstract class PokerTerms {
    static String localizeTerm(int stringResId) {
        int adjustedResId = stringResId;
        if (GameState.termsVersion == 1) {
            if (stringResId == R.string.bet) {
                adjustedResId = R.string.en_bet;
            } else if (stringResId == R.string.fold) {
                adjustedResId = R.string.en_fold;
            } else if (stringResId == R.string.check) {
                adjustedResId = R.string.en_check;
            } else if (stringResId == R.string.raise) {
                adjustedResId = R.string.en_raise;
            } else if (stringResId == R.string.call) {
                adjustedResId = R.string.en_call;
            } else if (stringResId == R.string.allin) {
                adjustedResId = R.string.en_allin;
            }
        }
        return Strings.getString2(adjustedResId);
    }
}
