package com.bellatro.playtexasfree;

abstract class Achievements {
    static int displayIndex;
    static boolean changed; // Level up
    private static int nStat;

    /**
     * Maps a rank index to its title text. Index 19 shows the stored best streak length; unlisted
     * indices give "".
     */
    static String titleFor(int index) {
        switch(index) {
            case 1: return StringHelper.getString2(R.string.a1);
            case 2: return StringHelper.getString2(R.string.a2);
            case 4: return StringHelper.getString2(R.string.a4);
            case 6: return StringHelper.getString2(R.string.a6);
            case 8: return StringHelper.getString2(R.string.TTK);
            case 9: return StringHelper.getString2(R.string.TST);
            case 10: return StringHelper.getString2(R.string.TFL);
            case 12: return StringHelper.getString2(R.string.TFH);
            case 13: return StringHelper.getString2(R.string.TFK);
            case 16: return StringHelper.getString2(R.string.TSF);
            case 17: return StringHelper.getString2(R.string.TRF);
            case 7: return StringHelper.getString2(R.string.last_card_win);
            case 20: return StringHelper.getString2(R.string.level_up);
            case 19: return formatWinsInRow(GameSettings.statCounts[19]);
            default: return "";
        }
    }

    /**
     * Only rank 2 has bonus text: the best pot, once it has been counted.
     */
    static String bonusText(int index) {
        if (index == 2) {
            if (GameSettings.statCounts[index] > 0)
                return " " + CurrencyFormat.formatMoney(GameSettings.bestPotWin);
            return "";
        } else {
            return "";
        }
    }

    private static void recordBest(int rank) {
        // nStat keeps the highest rank reached during this update.
        if (rank > nStat) nStat = rank;
    }

    /**
     * scores has 20 entries, so rank must be 0 to 19. If any of the tieCount best scores is 0, the
     * hand adds scores[rank] + 1 points, e.g. 6 for rank 4. The level is points/20 + 1, so 45
     * points gives level 3.
     */
    private static int updateLevel(int rank) {
        int[] scores = { 0, 3, 5, 5, 5, 10, 10, 20, 20, 20, 20, 10, 30, 30, 20, 20, 50, 100, 120, 140 };
        for (int i = 0; i < HandEvaluator.tieCount; i++) {
            if (HandEvaluator.bestScores[i] == 0) {
                GameSettings.level += scores[rank];
                GameSettings.level++;
                break;
            }
        }
        return GameSettings.level / 20 + 1;
    }

    static void update() {
        int oldLevel = Main.level;
        nStat = 0;

        GameSettings.gamePoints++;
        // winAmount counts consecutive updates where bestScores[0] is 0 with no tie. Any other
        // result resets it.
        if (HandEvaluator.bestScores[0] == 0 && HandEvaluator.tieCount == 1) {
            GameSettings.winAmount++;
        }
        else {
            GameSettings.winAmount = 0;
        }

        int rank = recordWinStreak(GameSettings.winAmount);
        if (rank != 0) recordBest(rank);

        if (HandEvaluator.findWinnerSeat() == 0) {
            // Rank 2 needs chips above 4000 and above the previous best.
            if (Main.players[0].chips > 4000 && Main.players[0].chips > GameSettings.bestPotWin) {
                GameSettings.bestPotWin = Main.players[0].chips;
                rank = 2;
                GameSettings.statCounts[rank]++;
                recordBest(rank);
            }

            for (int i = 1; i < GameSettings.numPlayers; i++)  {
                int stack = Main.players[i].getStack();
                int blindStep = Main.getBlindStep();
                if (stack < blindStep) {
                    rank = 6;
                    GameSettings.statCounts[rank]++;
                    recordBest(rank);
                }
            }

            if (Main.players[0].state == -1) {
                // A lower maxPot replaces the stored pair. On an equal maxPot, the lower
                // bestCards[0] is kept.
                if (HandEvaluator.maxPot < GameSettings.longestWinStreak) {
                    GameSettings.longestWinStreak = HandEvaluator.maxPot;
                    GameSettings.longestHandCount = HandEvaluator.bestCards[0];
                } else if (HandEvaluator.maxPot == GameSettings.longestWinStreak) {
                    if (HandEvaluator.bestCards[0] < GameSettings.longestHandCount)
                        GameSettings.longestHandCount = HandEvaluator.bestCards[0];
                }
                if ((HandEvaluator.maxPot == 1) || (HandEvaluator.maxPot == 2 && HandEvaluator.bestCards[0] < 6)) {
                    rank = 4;
                    GameSettings.statCounts[rank]++;
                    recordBest(rank);
                }
            }

            if (Main.players[0].wonHand) {
                rank = 1;
                GameSettings.statCounts[rank]++;
                recordBest(rank);
            }

            {
                // The two tables pair maxPot 10 to 4 with ranks 17, 16, 13, 12, 10, 9 and 8, entry
                // by entry.
                int[] achidx = { 17, 16, 13, 12, 10, 9, 8 };
                int[] handlevels = { 10, 9, 8, 7, 6, 5, 4 };
                for (int i = 0; i < 7; i++) {
                    if (HandEvaluator.maxPot == handlevels[i]) {
                        rank = achidx[i];
                        GameSettings.statCounts[rank]++;
                        recordBest(rank);
                    }
                }
            }

            if (Main.players[0].state != -1) {
                int maxLevel = HandEvaluator.maxPot;

                // Evaluates seat 0 with cardCount one lower, then restores it. The restore must
                // stay paired with the decrement.
                Main.cardCount--;
                int level = HandEvaluator.evaluateFirstSeat();
                Main.cardCount++;

                if (level < maxLevel && level <= HandEvaluator.maxRank) {
                    rank = 7;
                    GameSettings.statCounts[rank]++;
                    recordBest(rank);
                }
            }
        }

        // nStat is at most 19 here. Rank 20 is recorded only afterwards, when the level changed
        // and nothing else was earned.
        Main.level = updateLevel(nStat);
        if (Main.level != oldLevel) {
            changed = true;
            if (nStat == 0) {
                rank = 20;
                recordBest(rank);
            }
            if (Main.level != Main.lastLevel) {
                Main.updateLevelLabel(ActivityHolder.getActivity());
                Main.lastLevel = Main.level;
            }
        } else changed = false;

        // The top rank is shown only while its count is below 10. Otherwise index 0 is shown.
        if (GameSettings.statCounts[nStat] < 10) displayIndex = nStat;
        else displayIndex = 0;
    }

    static String formatWinsInRow(int n) {
        String rowstr = StringHelper.getString2(R.string.xx_wins_in_a_row);
        rowstr = rowstr.replace("XX", String.format("%d", n));
        return rowstr;
    }

    /**
     * statCounts[19] holds the longest streak seen, not a count. Only a new record above 1 returns
     * 19.
     */
    private static int recordWinStreak(int winAmount) {
        int index = 19;
        if (winAmount > 1 && winAmount > GameSettings.statCounts[index]) {
            GameSettings.statCounts[index] = winAmount;
            return index;
        }
        return 0;
    }
};
