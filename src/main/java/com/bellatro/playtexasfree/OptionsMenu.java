/*
 * Builds and runs the expandable options overlay. showOptions pushes the overlay as view 15 with a
 * back handler and inflates it into the full-screen root. It then re-expands the groups whose bits
 * are set in GameState.menuOption, and the group listeners keep those bits in step, so the open
 * groups survive reopening. A child click closes view 15, plays a click if sound is on, then opens
 * a screen, dialog, browser page or email draft chosen by group and child position. The browser
 * helpers share one pattern: a VIEW intent in the BROWSABLE category, skipped for a null activity,
 * with launch exceptions logged and ignored.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

abstract class OptionsMenu {
    /**
     * Drafts a feedback email. The subject joins the app name, a build label and the localized
     * feedback word. The body starts with blank lines so the user types above the device brand,
     * model and release added below.
     */
    private static void sendFeedbackEmail() {
        String deviceInfo = Build.BRAND + " " + Build.MODEL + " Android Release " + Build.VERSION.RELEASE, subject = Main.appName() + " v5.0.5.0 " + Strings.getString2(R.string.feedback);
        Dialogs.composeEmail("contact@app.example", subject, "\n\n\n" + deviceInfo + "\n\n");
    }

    /**
     * Logs a failed launch under tag SU, while the other browser helpers use PT.
     */
    private static void openPrivacyPolicy(Activity activity) {
        Intent browser = new Intent("android.intent.action.VIEW", Uri.parse("https://www.app.example/privacy.html"));
        browser.addCategory("android.intent.category.BROWSABLE");
        if (activity != null) {
            try {
                activity.startActivity(browser);
            } catch (Exception e) {
                Log.i("SU", "Unable to start activity for browser");
            }
        }
    }

    /**
     * Takes its address from a string resource rather than a literal.
     */
    private static void openWebsite(Activity activity) {
        Intent browser = new Intent("android.intent.action.VIEW", Uri.parse(Strings.getString2(R.string.en_bellatro_url)));
        browser.addCategory("android.intent.category.BROWSABLE");
        if (activity != null) {
            try {
                activity.startActivity(browser);
            } catch (Exception e) {
                Log.i("PT", "Unable to start activity for browser");
            }
        }
    }

    /**
     * Back-press callback registered in showOptions; it only delegates to hideOptions.
     */
    private static void hideOptionsFromBack(Activity activity) {
        hideOptions(activity);
    }

    /**
     * Clears bit groupPos in menuOption: collapsing group 1 clears the value 2, so 7 becomes 5.
     */
    private static void collapseGroupFlag(int groupPos) {
        int bit = 1 << groupPos;
        GameState.menuOption = GameState.menuOption & (~bit);
    }

    /**
     * Sets bit groupPos: expanding group 2 when menuOption is 1 gives 5. showOptions reads back
     * only bits 0 to 2.
     */
    private static void expandGroupFlag(int groupPos) {
        GameState.menuOption = GameState.menuOption | (1 << groupPos);
    }

    /**
     * Group and child positions come from the adapter rows. Returns true when a row was handled
     * and false for any position not listed. closeView(15) runs before every dispatch, including rows
     * that are not handled.
     */
    private static boolean onChildClicked(Activity activity, ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        ActivityHelper.closeView(activity, 15);

        // The click sound plays on every child click, including rows that are not handled.
        if (GameState.soundOn) {
            SoundManager.playClick();
        }

        // Groups 0 and 1 handle children 0 to 6 and group 2 handles children 0 to 9; every other
        // position falls through to false.
        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    case 0:
                        ActivityHelper.show(activity, 33);
                        return true;
                    case 1:
                        HandRankDialog.show(activity);
                        return true;
                    case 2:
                        HandDetailsView.showHandDetails(activity);
                        return true;
                    case 3:
                        showWinningHandRank(activity);
                        return true;
                    case 4:
                        ActivityHelper.show(activity, 56);
                        return true;
                    case 5:
                        ActivityHelper.show(activity, 5);
                        return true;
                    case 6:
                        openWikipedia(activity);
                        return true;
                }
                break;
            case 1:
                switch (childPosition) {
                    case 0:
                        ActivityHelper.show(activity, 3);
                        return true;
                    case 1:
                        ActivityHelper.show(activity, 9);
                        return true;
                    case 2:
                        ActivityHelper.show(activity, 8);
                        return true;
                    case 3:
                        ActivityHelper.show(activity, 2);
                        return true;
                    case 4:
                        StoreLinks.openRatePage(activity);
                        return true;
                    case 5:
                        sendFeedbackEmail();
                        return true;
                    case 6:
                        StoreLinks.openOtherApps(activity);
                        return true;
                }
                break;
            case 2:
                switch (childPosition) {
                    case 0:
                        ActivityHelper.show(activity, 4);
                        return true;
                    case 1:
                        ActivityHelper.show(activity, 16);
                        return true;
                    case 2:
                        HandAnalysisGrid.showGrid(activity);
                        return true;
                    case 3:
                        ProgressStats.showProgress(activity);
                        return true;
                    case 4:
                        openWebsite(activity);
                        return true;
                    case 5:
                        saveScore();
                        return true;
                    case 6:
                        LoadScoreView.showLoadScore(activity);
                        return true;
                    case 7:
                        // With the consent flag set, the consent view opens with action 3.
                        // Otherwise the share flow opens directly.
                        if (GameState.ugcConsentShown) {
                            UgcConsentDialog.consentAction = 3;
                            ActivityHelper.show(activity, 46);
                        } else {
                            Main.openShare(activity);
                        }
                        return true;
                    case 8:
                        openPrivacyPolicy(activity);
                        return true;
                    case 9:
                        ActivityHelper.show(activity, 55);
                        return true;
                }
                break;
        }
        // Returning false leaves the click to the list's default handling.
        return false;
    }

    static void showOptions(Activity activity) {
        // The menu is built only when pushView returns true. Back dismisses it through
        // hideOptions.
        if (ActivityHelper.pushView(activity, R.id.options_view, 15, 0, 10, true, () -> OptionsMenu.hideOptionsFromBack(activity))) {
            // The layout is inflated into the fullroot frame, and its options_view child holds the
            // list.
            FrameLayout fullroot = activity.findViewById(R.id.fullroot);
            ViewGroup view = (ViewGroup) Main.inflater.inflate(R.layout.optionsview, fullroot);
            View root = view.findViewById(R.id.options_view);
            LayoutHelper.clearMargins(view);
            ExpandableListView list = root.findViewById(R.id.ExpandableListView01);
            list.setAdapter(new MenuAdapter());
            // Bit values 1, 2 and 4 restore groups 0, 1 and 2: a menuOption of 5 reopens groups 0
            // and 2.
            if ((GameState.menuOption & 1) > 0) {
                list.expandGroup(0);
            }
            if ((GameState.menuOption & 2) > 0) {
                list.expandGroup(1);
            }
            if ((GameState.menuOption & 4) > 0) {
                list.expandGroup(2);
            }

            // The listeners are attached after the restore, so the expandGroup calls above do not
            // write back to menuOption.
            list.setOnGroupCollapseListener(groupPos -> collapseGroupFlag(groupPos));
            list.setOnGroupExpandListener(groupPos -> expandGroupFlag(groupPos));
            // The lambda captures the activity passed to showOptions and uses it for every later
            // click.
            list.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> OptionsMenu.onChildClicked(activity, parent, v, groupPosition, childPosition, id));
        }
    }

    /**
     * Removes every child of the options view's parent, not just the options view, so anything
     * else in that container goes too. Does nothing when the activity or the view is missing.
     */
    private static void hideOptions(Activity activity) {
        if (activity != null) {
            View options = activity.findViewById(R.id.options_view);
            if (options != null) {
                ViewGroup container = (ViewGroup) options.getParent();
                container.removeAllViews();
            }
        }
    }

    /**
     * Hands player 0's reserve and chips, with the stored user id and player name, to the
     * save-recovery flow.
     */
    private static void saveScore() {
        Hand hand = Main.playerHands[0];
        ScoreCodec.showSaveRecovery(hand.reserve, hand.chips, GameState.userId, GameState.playerName);
    }

    private static void showWinningHandRank(Activity activity) {
        // Does nothing for a null activity. In help mode it shows the hand summary, with afterHand
        // cleared so the do-not-show box stays hidden.
        if (activity != null) {
            if (Main.helpMode) {
                HandSummaryDialog.afterHand = false;
                HandSummaryDialog.show(activity);
            } else {
                HandRankDialog.show(activity);
            }
        }
    }

    /**
     * Picks a Wikipedia article by Language.getLanguageId(). Id 1 and any id not listed use the
     * default branch, and ids 19 and 20 share the last article. It then runs the same null-checked
     * browser launch as the other helpers.
     */
    static void openWikipedia(Activity activity) {
        String url;
        switch (Language.getLanguageId()) {
            case 1:
            default:
                url = "http://en.wikipedia.org/wiki/Texas_holdem";
                break;
            case 2:
                url = "http://cs.wikipedia.org/wiki/Texas_Holdem";
                break;
            case 3:
                url = "http://da.wikipedia.org/wiki/Texas_Hold%27em";
                break;
            case 4:
                url = "http://de.wikipedia.org/wiki/Texas_Hold%E2%80%99em";
                break;
            case 5:
                url = "http://es.wikipedia.org/wiki/Texas_hold_%27em";
                break;
            case 6:
                url = "http://fi.wikipedia.org/wiki/Texas_hold%27em";
                break;
            case 7:
                url = "http://fr.wikipedia.org/wiki/Texas_hold%27em";
                break;
            case 8:
                url = "http://id.wikipedia.org/wiki/Poker";
                break;
            case 9:
                url = "http://it.wikipedia.org/wiki/Texas_Hold%27em";
                break;
            case 10:
                url = "http://ja.wikipedia.org/wiki/%E3%83%86%E3%82%AD%E3%82%B5%E3%82%B9%E3%83%BB%E3%83%9B%E3%83%BC%E3%83%AB%E3%83%87%E3%83%A0";
                break;
            case 11:
                url = "http://ko.wikipedia.org/wiki/%ED%8F%AC%EC%BB%A4";
                break;
            case 12:
                url = "http://nl.wikipedia.org/wiki/Texas_hold%27em";
                break;
            case 13:
                url = "http://no.wikipedia.org/wiki/Texas_hold%27em";
                break;
            case 14:
                url = "http://pl.wikipedia.org/wiki/Texas_Hold%27em";
                break;
            case 15:
                url = "http://pt.wikipedia.org/wiki/Texas_hold%27em";
                break;
            case 16:
                url = "http://ru.wikipedia.org/wiki/%D0%9F%D0%BE%D0%BA%D0%B5%D1%80";
                break;
            case 17:
                url = "http://sv.wikipedia.org/wiki/Texas_hold%27em";
                break;
            case 18:
                url = "http://tr.wikipedia.org/wiki/Texas_hold_'em";
                break;
            case 19:
            case 20:
                url = "http://zh.wikipedia.org/wiki/%E5%BE%B7%E5%B7%9E%E6%92%B2%E5%85%8B";
        }

        Intent browser = new Intent("android.intent.action.VIEW", Uri.parse(url));
        browser.addCategory("android.intent.category.BROWSABLE");
        if (activity != null) {
            try {
                activity.startActivity(browser);
            } catch (Exception e) {
                Log.i("PT", "Unable to start activity for browser");
            }
        }
    }
}
