/*
 * Holds the five difficulty presets and the level-up check. setDifficulty writes a preset into
 * shared GameState fields and then asks Main to rebuild players and table. shouldShowLevelUp reads
 * those same fields, and getLevelName maps a 1-based level to its string resource.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;

abstract class Difficulty {
    private static final int[] LEVEL_NAMES = new int[]{R.string.novice, R.string.progressing, R.string.good, R.string.excellent, R.string.pro};

    Difficulty() {
    }

    /**
     * Only shown below difficulty 5, and only when hands won is a multiple of 5 and above the threshold
     * for the current difficulty. At difficulty 2 the threshold is 12, so 15 hands won shows it and 10 does
     * not.
     */
    static boolean shouldShowLevelUp() {
        boolean show = false;
        // Indexed by the current difficulty. At difficulty 0 the threshold is 0, so a hands-won
        // count of 0, though a multiple of 5, does not show the prompt.
        int[] thresholds = {0, 4, 12, 48, 128, 255};

        if (GameState.difficulty < 5) {
            int handsWon = GameState.handsWon;
            if (handsWon % 5 == 0 && handsWon > thresholds[GameState.difficulty])
                show = true;
        }

        return show;
    }

    static void setDifficulty(Activity activity, int difficulty) {
        // Levels 1 and 2 show odds and hands with two or three target players. Levels 3 to 5 hide
        // both, add players and shorten timerDelay from 500 to 400. A value outside 1 to 5 changes
        // no field, but the Main calls below still run.
        switch (difficulty) {
            case 1:
                GameState.showOdds = true;
                GameState.difficulty = 1;
                GameState.targetPlayers = 2;
                GameState.timerDelay = 900;
                GameState.showHands = true;
                break;

            case 2:
                GameState.showOdds = true;
                GameState.difficulty = 2;
                GameState.targetPlayers = 3;
                GameState.timerDelay = 600;
                GameState.showHands = true;
                break;

            case 3:
                GameState.showOdds = false;
                GameState.difficulty = 3;
                GameState.targetPlayers = 4;
                GameState.timerDelay = 500;
                GameState.showHands = false;
                break;

            case 4:
                GameState.showOdds = false;
                GameState.difficulty = 4;
                GameState.targetPlayers = 5;
                GameState.timerDelay = 450;
                GameState.showHands = false;
                break;

            case 5:
                GameState.showOdds = false;
                GameState.difficulty = 5;
                GameState.targetPlayers = 7;
                GameState.timerDelay = 400;
                GameState.showHands = false;
                break;
        }

        Main.syncPlayerCount();
        Main.resetPlayers();
        Main.resetTable(activity, true);
        Main.updateLevelLabel(activity);
        Main.refreshViews();
    }

    static String getLevelName(int level) {
        // level is 1-based: 1 gives the first name and 5 the last, while 0 or 6 falls outside the
        // array.
        return Strings.getString2(LEVEL_NAMES[level - 1]);
    }
}
