/*
 * On the first pre-draw pass it removes itself and lets that frame draw. It does nothing else.
 */
package com.bellatro.playtexasfree;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ViewGroup view;

    OneShotPreDrawListener(ViewGroup view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
