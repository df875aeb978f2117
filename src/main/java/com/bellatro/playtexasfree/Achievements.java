/*
 * Records per-hand achievements and the player's level. update reads the HandEvaluator results and
 * Main.playerHands, so it needs the hand to be evaluated first. For each award earned it adds one
 * to GameState.statCounts at that award's rank and keeps the highest rank in bestAward.
 * updateLevel then turns that rank into level points. The results, displayIndex and changed, are
 * static fields that other code can read. titleFor and bonusText turn a rank into display text.
 */
package com.bellatro.playtexasfree;

abstract class Achievements {
    /**
     * Rank to show for the last hand. It is 0 when nothing qualifies or when that award's count
     * has reached 10.
     */
    static int displayIndex;
    static boolean changed; // Level up
    /**
     * Reset to 0 at the start of each update, so it holds only that hand's highest rank.
     */
    private static int bestAward;

    /**
     * Turns a rank into its title. Rank 19 builds its text from the stored best streak. Any rank
     * not listed, such as 0, 3 or 5, gives an empty string.
     */
    static String titleFor(int index) {
        switch(index) {
            case 1: return Strings.getString2(R.string.a1);
            case 2: return Strings.getString2(R.string.a2);
            case 4: return Strings.getString2(R.string.a4);
            case 6: return Strings.getString2(R.string.a6);
            case 8: return Strings.getString2(R.string.TTK);
            case 9: return Strings.getString2(R.string.TST);
            case 10: return Strings.getString2(R.string.TFL);
            case 12: return Strings.getString2(R.string.TFH);
            case 13: return Strings.getString2(R.string.TFK);
            case 16: return Strings.getString2(R.string.TSF);
            case 17: return Strings.getString2(R.string.TRF);
            case 7: return Strings.getString2(R.string.last_card_win);
            case 20: return Strings.getString2(R.string.level_up);
            case 19: return formatWinsInRow(GameState.statCounts[19]);
            default: return "";
        }
    }

    /**
     * Only rank 2 has extra text: the best pot win formatted as money with a leading space, shown
     * once that award has been earned at least once.
     */
    static String bonusText(int index) {
        if (index == 2) {
            if (GameState.statCounts[index] > 0)
                return " " + CurrencyFormat.formatMoney(GameState.bestPotWin);
            return "";
        } else {
            return "";
        }
    }

    private static void recordBest(int rank) {
        // bestAward keeps the highest rank reached during this update.
        if (rank > bestAward) bestAward = rank;
    }

    /**
     * scores has 20 entries, so rank must be 0 to 19. If any of the winnerCount winner seats is 0, the
     * hand adds scores[rank] + 1 points, e.g. 6 for rank 4. The level is points/20 + 1, so 45
     * points gives level 3.
     */
    private static int updateLevel(int rank) {
        int[] scores = { 0, 3, 5, 5, 5, 10, 10, 20, 20, 20, 20, 10, 30, 30, 20, 20, 50, 100, 120, 140 };
        for (int i = 0; i < HandEvaluator.winnerCount; i++) {
            if (HandEvaluator.winnerSeats[i] == 0) {
                GameState.level += scores[rank];
                GameState.level++;
                break;
            }
        }
        return GameState.level / 20 + 1;
    }

    static void update() {
        int oldLevel = Main.level;
        bestAward = 0;

        // gamePoints goes up on every call, whether the hand was won or lost.
        GameState.gamePoints++;
        // winAmount counts consecutive updates where winnerSeats[0] is 0 with no tie. Any other
        // result resets it.
        if (HandEvaluator.winnerSeats[0] == 0 && HandEvaluator.winnerCount == 1) {
            GameState.winAmount++;
        }
        else {
            GameState.winAmount = 0;
        }

        // A streak reaches rank 19 only when it beats the stored best. For example, a third
        // straight win after a best of 2 qualifies.
        int rank = recordWinStreak(GameState.winAmount);
        if (rank != 0) recordBest(rank);

        // All the awards below apply only when findWinnerSeat returns seat 0.
        if (HandEvaluator.findWinnerSeat() == 0) {
            // Rank 2 needs more than 4000 chips in seat 0 and more than the previous bestPotWin,
            // which is then replaced.
            if (Main.playerHands[0].chips > 4000 && Main.playerHands[0].chips > GameState.bestPotWin) {
                GameState.bestPotWin = Main.playerHands[0].chips;
                rank = 2;
                GameState.statCounts[rank]++;
                recordBest(rank);
            }

            // Every opponent whose total stack is below the big blind adds one to rank 6. Two
            // short-stacked opponents therefore add two in the same hand.
            for (int i = 1; i < GameState.numPlayers; i++)  {
                int stack = Main.playerHands[i].getTotalChips();
                int blindStep = Main.bigBlind();
                if (stack < blindStep) {
                    rank = 6;
                    GameState.statCounts[rank]++;
                    recordBest(rank);
                }
            }

            if (Main.playerHands[0].winHandType == -1) {
                // A lower topWinningHand replaces the stored pair. On an equal topWinningHand, the lower
                // bestCombo[0] is kept.
                if (HandEvaluator.topWinningHand < GameState.longestWinStreak) {
                    GameState.longestWinStreak = HandEvaluator.topWinningHand;
                    GameState.longestHandCount = HandEvaluator.bestCombo[0];
                } else if (HandEvaluator.topWinningHand == GameState.longestWinStreak) {
                    if (HandEvaluator.bestCombo[0] < GameState.longestHandCount)
                        GameState.longestHandCount = HandEvaluator.bestCombo[0];
                }
                // Rank 4 is earned for topWinningHand 1, or for 2 with bestCombo[0] below 6. For
                // example, 2 with 5 qualifies and 2 with 6 does not.
                if ((HandEvaluator.topWinningHand == 1) || (HandEvaluator.topWinningHand == 2 && HandEvaluator.bestCombo[0] < 6)) {
                    rank = 4;
                    GameState.statCounts[rank]++;
                    recordBest(rank);
                }
            }

            if (Main.playerHands[0].allIn) {
                rank = 1;
                GameState.statCounts[rank]++;
                recordBest(rank);
            }

            {
                // The two tables pair topWinningHand 10 to 4 with ranks 17, 16, 13, 12, 10, 9 and 8, entry
                // by entry.
                int[] achidx = { 17, 16, 13, 12, 10, 9, 8 };
                int[] handlevels = { 10, 9, 8, 7, 6, 5, 4 };
                // The entries in handlevels are all different, so one hand can match at most one
                // entry and record at most one of these ranks.
                for (int i = 0; i < 7; i++) {
                    if (HandEvaluator.topWinningHand == handlevels[i]) {
                        rank = achidx[i];
                        GameState.statCounts[rank]++;
                        recordBest(rank);
                    }
                }
            }

            if (Main.playerHands[0].winHandType != -1) {
                int maxLevel = HandEvaluator.topWinningHand;

                // Seat 0 is evaluated again with one card fewer. cardCount must be restored right
                // after, so these three lines have to stay together.
                Main.cardCount--;
                int level = HandEvaluator.evaluateFirstSeat();
                Main.cardCount++;

                // Rank 7 needs the evaluation without the last card to be below topWinningHand and
                // also no higher than topLosingHand.
                if (level < maxLevel && level <= HandEvaluator.topLosingHand) {
                    rank = 7;
                    GameState.statCounts[rank]++;
                    recordBest(rank);
                }
            }
        }

        // bestAward is at most 19 here. Rank 20 is recorded only afterwards, when the level changed
        // and nothing else was earned.
        Main.level = updateLevel(bestAward);
        if (Main.level != oldLevel) {
            changed = true;
            if (bestAward == 0) {
                rank = 20;
                recordBest(rank);
            }
            // previousLevel means Main.updateLevelLabel runs only when the level differs from the
            // one last shown.
            if (Main.level != Main.previousLevel) {
                Main.updateLevelLabel(ActivityHolder.getActivity());
                Main.previousLevel = Main.level;
            }
        } else changed = false;

        // An award already earned 10 or more times is not shown again. For example, the tenth
        // rank-6 award leaves displayIndex at 0.
        if (GameState.statCounts[bestAward] < 10) displayIndex = bestAward;
        else displayIndex = 0;
    }

    /**
     * Replaces XX in the template with the count written in decimal, for example 5.
     */
    static String formatWinsInRow(int n) {
        String rowstr = Strings.getString2(R.string.xx_wins_in_a_row);
        rowstr = rowstr.replace("XX", String.format("%d", n));
        return rowstr;
    }

    /**
     * statCounts[19] holds the longest streak, not a count. It is raised only by streaks of 2 or
     * more that beat it; the method then returns 19, and otherwise 0.
     */
    private static int recordWinStreak(int winAmount) {
        int index = 19;
        if (winAmount > 1 && winAmount > GameState.statCounts[index]) {
            GameState.statCounts[index] = winAmount;
            return index;
        }
        return 0;
    }
};
