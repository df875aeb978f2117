/*
 * Stores the chosen position in ProgressStats.selectedIndex, then invalidates the target so its
 * next draw uses the new selection.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final View target;

    SpinnerSelectListener(View target) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ProgressStats.selectedIndex = position;
        target.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
