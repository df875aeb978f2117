package com.bellatro.playtexasfree;

/**
 * No-argument, no-result callback, usable as a lambda target.
 */
interface Action2 {
    void perform();
}
