package com.bellatro.playtexasfree;

/**
 * Removes a screen when its entry leaves the ActivityHelper stack. Usable as a lambda target.
 */
interface DismissHandler {
    void perform();
}
