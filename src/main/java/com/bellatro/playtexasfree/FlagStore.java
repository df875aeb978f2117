package com.bellatro.playtexasfree;

/**
 * Fixed set of seven global boolean flags.
 */
abstract class FlagStore {

    /**
     * Valid indexes are 0..6; others throw ArrayIndexOutOfBoundsException. All flags start false.
     */
    private static final boolean[] flags =
            new boolean[ 7 ];

    /** Returns true when the flag is set. */
    static boolean isSet(int i) {
        return flags[i];
    }

    static void clearAll() {
        for (int i = 0; i < 7; ++i)
            clear(i);
    }

    private static void clear(int i) {
        flags[i] = false;
    }

    static void set(int i) {
        flags[i] = true;
    }
}
