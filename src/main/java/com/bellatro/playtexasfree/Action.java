/*
 * Callback with no arguments and no result; Sprite stores one in its action field.
 */
package com.bellatro.playtexasfree;

interface Action {
    void execute();
}
