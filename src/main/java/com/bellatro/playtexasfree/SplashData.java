package com.bellatro.playtexasfree;

/**
 * The splash screen's quotes, each with the link its button opens and the button's background.
 * The three arrays run in parallel.
 */
abstract class SplashData {

    static final int[] quotes = {
        R.string.ptapp_description,
        R.string.pokerwiki,
    };

    static final String[] links = {
        StoreLinks.getStoreUrl(),
        "http://en.wikipedia.org/wiki/Texas_holdem",
    };

    static final int[] backgrounds = {
        R.drawable.generic_button,
        R.drawable.generic_button,
    };
}
