/*
 * Switches the leaderboard between the world, country, region and city boards for spinner
 * positions 0 to 3. Each choice passes the same frames, anchor and ScoreBoardView to the matching
 * LeaderboardScreen call. The location values are fixed when the listener is built, so a different
 * location needs a new listener. Any position outside 0 to 3 does nothing.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

class TabSelectListener implements AdapterView.OnItemSelectedListener {
    final FrameLayout upFrame;
    final FrameLayout downFrame;
    final ViewGroup anchorView;
    final ScoreBoardView scoreBoardView;
    final int country;
    final String region;
    final String town;

    /**
     * Each narrower board receives more of the location: country gets the country code, region
     * adds the region, city adds the town.
     */
    TabSelectListener(
        FrameLayout upFrame,
        FrameLayout downFrame,
        ViewGroup anchorView,
        ScoreBoardView scoreBoardView,
        int country,
        String region,
        String town)
    {
        this.upFrame = upFrame;
        this.downFrame = downFrame;
        this.anchorView = anchorView;
        this.scoreBoardView = scoreBoardView;
        this.country = country;
        this.region = region;
        this.town = town;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                LeaderboardScreen.showWorldBoard(upFrame, downFrame, anchorView, scoreBoardView);
                break;

            case 1:
                LeaderboardScreen.showCountryBoard(upFrame, downFrame, anchorView, scoreBoardView, country);
                break;

            case 2:
                LeaderboardScreen.showRegionBoard(upFrame, downFrame, anchorView, scoreBoardView, country, region);
                break;

            case 3:
                LeaderboardScreen.showCityBoard(upFrame, downFrame, anchorView, scoreBoardView, country, region, town);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
