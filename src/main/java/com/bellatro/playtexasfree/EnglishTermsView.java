/*
 * Shows a choice between English poker action words and the device language's words, stored in
 * GameState.termsVersion as 1 for English and 2 for the local language; PokerTerms reads this
 * value. The view is registered with ActivityHelper under id 52, and all three buttons close it
 * through that same id. Only the English choice re-sets the fold, all-in and check button labels.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

abstract class EnglishTermsView {
    private static void dismissEnglishTermsView(Activity act) {
        removeTermsView(act);
    }

    private static void chooseEnglishTerms(Activity act, View view) {
        GameState.termsVersion = 1;
        ActivityHelper.closeView(act, 52);
        // The labels are re-set here so the action buttons show the English words right after the
        // switch.
        refreshActionButtons(act);
    }

    private static void chooseForeignTerms(Activity act, View view) {
        GameState.termsVersion = 2;
        ActivityHelper.closeView(act, 52);
    }

    private static void closeTermsView(Activity act, View view) {
        ActivityHelper.closeView(act, 52);
    }

    private static void removeTermsView(Activity act) {
        if (act != null) {
            View termsView = act.findViewById(R.id.use_english_poker_terms_view);
            if (termsView != null) {
                ViewGroup parent = (ViewGroup) termsView.getParent();
                // Clears every child of the parent, not only the terms view.
                parent.removeAllViews();
            }
        }
    }

    static void showEnglishTermsView(Activity act) {
        // The lambda is the dismiss callback passed to pushView. The view is built only when
        // pushView returns true.
        if (ActivityHelper.pushView(act, R.id.use_english_poker_terms_view, 52, 0, 8, false, () -> dismissEnglishTermsView(act))) {
            ViewGroup fullroot = act.findViewById(R.id.fullroot);
            // Inflating with a root attaches the layout to fullroot and returns fullroot, so the
            // terms view is looked up inside it.
            ViewGroup inflated = (ViewGroup) Main.inflater.inflate(R.layout.use_english_poker_terms_view, fullroot);
            ViewGroup termsView = inflated.findViewById(R.id.use_english_poker_terms_view);
            TextView englishExamples = termsView.findViewById(R.id.english_examples);
            String englishTermsString = Strings.getString2(R.string.en_english) + " : " + Strings.getString2(R.string.en_bet) + ", " + Strings.getString2(R.string.en_check) + ", " + Strings.getString2(R.string.en_call) + ", " + Strings.getString2(R.string.en_fold) + ", " + Strings.getString2(R.string.en_raise) + ", " + Strings.getString2(R.string.en_allin);
            englishExamples.setText(englishTermsString);
            Locale locale = CurrencyFormat.getLocale(act);
            String foreignLanguageName = locale.getDisplayLanguage(locale);
            // Capitalizes the first letter, because a language's own name may be lower case; for
            // example "français" becomes "Français".
            foreignLanguageName = foreignLanguageName.substring(0, 1).toUpperCase() + foreignLanguageName.substring(1);
            // When the device language is English there is nothing to choose, so the view is
            // closed at once and its buttons are never wired.
            if (foreignLanguageName.contentEquals("English")) {
                ActivityHelper.closeView(act, 52);
            } else {
                TextView localExamples = termsView.findViewById(R.id.local_examples);
                String localTerms = foreignLanguageName + " : " + Strings.getString2(R.string.bet) + ", " + Strings.getString2(R.string.check) + ", " + Strings.getString2(R.string.call) + ", " + Strings.getString2(R.string.fold) + ", " + Strings.getString2(R.string.raise) + ", " + Strings.getString2(R.string.allin);
                localExamples.setText(localTerms);
                Button englishTermsButton = termsView.findViewById(R.id.english_terms);
                englishTermsButton.setOnClickListener(view -> chooseEnglishTerms(act, view));
                Button foreignTermsButton = termsView.findViewById(R.id.foreign_terms);
                foreignTermsButton.setText(foreignLanguageName);
                foreignTermsButton.setOnClickListener(view -> chooseForeignTerms(act, view));
                Button backButton = termsView.findViewById(R.id.Back);
                backButton.setOnClickListener(view -> closeTermsView(act, view));
            }
        }
    }

    /**
     * Re-sets the labels of three action buttons in the current activity.
     */
    static void refreshActionButtons(Activity act) {
        Button foldButton = act.findViewById(R.id.fold);
        Main.setFoldLabel(foldButton);
        Button allInButton = act.findViewById(R.id.allin);
        Main.setAllInLabel(allInButton);
        Button checkButton = act.findViewById(R.id.check);
        Main.setCheckLabel(checkButton);
    }
}
