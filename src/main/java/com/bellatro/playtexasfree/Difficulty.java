package com.bellatro.playtexasfree;

import android.app.Activity;

abstract class Difficulty {
    private static final int[] LEVEL_NAMES = new int[]{R.string.novice, R.string.progressing, R.string.good, R.string.excellent, R.string.pro};

    Difficulty() {
    }

    /**
     * Only shown below speed 5, and only when hands won is a multiple of 5 and above the threshold
     * for the current speed. At speed 2 the threshold is 12, so 15 hands won shows it and 10 does
     * not.
     */
    static boolean shouldShowLevelUp() {
        boolean show = false;
        int[] thresholds = {0, 4, 12, 48, 128, 255};

        if (GameSession.SPEED < 5) {
            int handsWon = GameSession.HANDS_WON;
            if (handsWon % 5 == 0 && handsWon > thresholds[GameSession.SPEED])
                show = true;
        }

        return show;
    }

    /**
     * A difficulty outside 1..5 changes no setting, but players, table and views are still reset
     * and redrawn.
     */
    static void setDifficulty(Activity activity, int difficulty) {
        switch (difficulty) {
            case 1:
                GameSession.SHOW_ODDS = true;
                GameSession.SPEED = 1;
                GameSession.MAX_BUY_IN = 2;
                GameSession.BUY_INS = 900;
                GameSession.SHOW_HANDS = true;
                break;

            case 2:
                GameSession.SHOW_ODDS = true;
                GameSession.SPEED = 2;
                GameSession.MAX_BUY_IN = 3;
                GameSession.BUY_INS = 600;
                GameSession.SHOW_HANDS = true;
                break;

            case 3:
                GameSession.SHOW_ODDS = false;
                GameSession.SPEED = 3;
                GameSession.MAX_BUY_IN = 4;
                GameSession.BUY_INS = 500;
                GameSession.SHOW_HANDS = false;
                break;

            case 4:
                GameSession.SHOW_ODDS = false;
                GameSession.SPEED = 4;
                GameSession.MAX_BUY_IN = 5;
                GameSession.BUY_INS = 450;
                GameSession.SHOW_HANDS = false;
                break;

            case 5:
                GameSession.SHOW_ODDS = false;
                GameSession.SPEED = 5;
                GameSession.MAX_BUY_IN = 7;
                GameSession.BUY_INS = 400;
                GameSession.SHOW_HANDS = false;
                break;
        }

        Main.syncPlayerCount();
        Main.resetPlayers();
        Main.resetTable(activity, true);
        Main.updateLevelLabel(activity);
        Main.refreshViews();
    }

    /**
     * Level is 1-based: 1..5 pick a name, other values throw ArrayIndexOutOfBoundsException.
     */
    static String getLevelName(int level) {
        return Strings.getString(LEVEL_NAMES[level - 1]);
    }
}
