package com.bellatro.playtexasfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Switches the leaderboard to world, country, region or city for spinner positions 0 to 3. Other
 * positions are ignored.
 */
class TabSelectListener implements AdapterView.OnItemSelectedListener {
    final FrameLayout leftPanel;
    final FrameLayout rightPanel;
    final ViewGroup aboutView;
    final ScoreBoardView scoreBoardView;
    final int playerCount;
    final String gameType;
    final String country;

    /**
     * n, s and ctry are stored as playerCount, gameType and country. Each narrower board receives
     * more of them: country gets playerCount, region adds gameType, city adds country.
     */
    TabSelectListener(
        FrameLayout leftPanel,
        FrameLayout rightPanel,
        ViewGroup aboutView,
        ScoreBoardView scoreBoardView,
        int n,
        String s,
        String ctry)
    {
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.aboutView = aboutView;
        this.scoreBoardView = scoreBoardView;
        this.playerCount = n;
        this.gameType = s;
        this.country = ctry;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                LeaderboardScreen.showWorldBoard(leftPanel, rightPanel, aboutView, scoreBoardView);
                break;

            case 1:
                LeaderboardScreen.showCountryBoard(leftPanel, rightPanel, aboutView, scoreBoardView, playerCount);
                break;

            case 2:
                LeaderboardScreen.showRegionBoard(leftPanel, rightPanel, aboutView, scoreBoardView, playerCount, gameType);
                break;

            case 3:
                LeaderboardScreen.showCityBoard(leftPanel, rightPanel, aboutView, scoreBoardView, playerCount, gameType, country);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
