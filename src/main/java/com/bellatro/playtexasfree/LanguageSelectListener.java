/*
 * Reacts to the language list. Picking a new position stores it, refreshes views and resets the
 * terms state; reselecting the current position does nothing.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    final ViewGroup viewGroup;
    final Activity activity;

    LanguageSelectListener(ViewGroup viewGroup, Activity activity) {
        this.viewGroup = viewGroup;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (GameState.languageIndex != position) {
            GameState.languageIndex = position;

            Main.refreshViews();

            // Changing language resets termsVersion and unchecks the terms box, when viewGroup
            // contains it, before the action buttons are refreshed.
            GameState.termsVersion = 0;

            CheckBox checkBox = viewGroup.findViewById(R.id.pokertermscheckbox);
            if (checkBox != null) {
                checkBox.setChecked(false);
                EnglishTermsView.refreshActionButtons(activity);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
