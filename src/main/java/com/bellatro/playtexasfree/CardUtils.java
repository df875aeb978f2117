/*
 * Static card helpers: turn an ace given as 1 into 14, compare two ranks with the ace high, and
 * join two card arrays into one new array.
 */
package com.bellatro.playtexasfree;

public abstract class CardUtils {
    /**
     * Only rank 1 changes; a king stays 13, so a converted ace sorts above it.
     */
    static int aceHigh(int rank) {
        if (rank == 1)
            rank = 14;
        return rank;
    }

    static boolean isRankLess(int r1, int r2) {
        return aceHigh(r1) < aceHigh(r2);
    }

    static Card[] concatCards(Card c1[],
            Card c2[]) {
        int tot = c1.length + c2.length;
        Card both[] = new Card[tot];
        int idx = 0;
        for (int i = 0; i < c1.length; i++, idx++)
            both[idx] = c1[i];
        for (int j = 0; j < c2.length; j++, idx++)
            both[idx] = c2[j];
        return both;
    }
}
