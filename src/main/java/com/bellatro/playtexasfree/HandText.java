/*
 * Builds display text for poker hands. describeHand copies the hero's two hole cards and the dealt
 * board cards into seven local rank and suit slots. It then writes, for category number 1 to 10, a
 * localized label, the separator and the cards named by bestFive. Where flushSuit does not fix the
 * suit, takeMatch supplies it and consumes the matched slot, so repeated ranks get distinct suits.
 * handName gives a shorter label and adds a rank name only for categories 1, 2 and 5.
 */
package com.bellatro.playtexasfree;

abstract class HandText {
    // Returns the suit of the first unused card with the given rank and marks it used
    private static int takeMatch(int match,
            int[] ranks, int[] suits) {
        // Slots store the ace as 1, so a match of 14 is looked up as 1. Clearing both slots to -1
        // is what lets a second call for the same rank find the next card; when nothing matches,
        // -1 is returned.
        if (match == 14)
            match = 1;
        for (int i = 0; i < 7; i++) {
            if (ranks[i] == match) {
                int o = suits[i];
                ranks[i] = -1;
                suits[i] = -1;
                return o;
            }
        }
        return -1;
    }

    static String describeHand(int heroSeat,
            int bestRank, int flushSuit,
            int[] bestFive, String separator) {
        // Slots 0 and 1 take the hole cards from indexes 1 and 2 of the hand's arrays, and slots 2
        // onward take board cards 1 to cardCount, so cardCount must not exceed 5. Slots left
        // unfilled stay 0.
        int[] ranks = new int[7];
        int[] suits = new int[7];
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            ranks[i] = Main.playerHands[heroSeat].ranks[i + 1];
            suits[i] = Main.playerHands[heroSeat].suits[i + 1];
        }
        for (int i = 0; i < Main.cardCount; i++) {
            ranks[i + 2] = Main.rankCards[i + 1];
            suits[i + 2] = Main.suitCards[i + 1];
        }

        // A bestRank outside 1 to 10 matches no case and yields an empty string.
        switch (bestRank) {
        case 9:
            buf.append(Strings .getString2(
                    R .string.TSF));
            buf.append(separator);
            // Cases 9 and 10 count down by one from bestFive[0], all in flushSuit, and consume no
            // slots; a bestFive[0] of 9 prints 9 8 7 6 5.
            int top = bestFive[0];
            for (int i = 0; i < 5; i++) {
                buf.append(CardFormatter.rankName(top));
                buf.append(CardFormatter.suitSymbol(flushSuit));
                if (i != 4)
                    buf.append(" ");
                top--;
            }
            break;
        case 10:
            buf.append(Strings.getString2(
                    R.string.TRF));
            buf.append(separator);
            top = bestFive[0];
            for (int i = 0; i < 5; i++) {
                buf.append(CardFormatter.rankName(top));
                buf.append(CardFormatter.suitSymbol(flushSuit));
                if (i != 4)
                    buf.append(" ");
                top--;
            }
            break;
        case 8:
            buf.append(Strings .getString2(
                    R .string.TFK));
            buf.append(separator);
            buf.append("(");
            // Four cards of rank bestFive[0] come first, each takeMatch consuming one slot so that
            // the four suits differ. A single card of rank bestFive[1] follows.
            for (int i = 0; i < 4; i++) {
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
                if (i != 3)
                    buf.append(" ");
            }
            buf.append(") + ");
            buf.append(Strings .getString2(
                    R .string.kicker));
            buf.append(" ");
            buf.append(CardFormatter.rankName(bestFive[1]));
            buf.append(CardFormatter.suitSymbol(takeMatch(
                    bestFive[1], ranks, suits)));
            break;
        case 7:
            buf.append(Strings .getString2(
                    R .string.TFH));
            buf.append(separator);
            buf.append("(");
            // Three cards of bestFive[0], each followed by a space, then a comma and two cards of
            // bestFive[1].
            for (int i = 0; i < 3; i++) {
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
                buf.append(" ");
            }
            buf.append(",");
            for (int i = 0; i < 2; i++) {
                buf.append(CardFormatter.rankName(bestFive[1]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[1], ranks, suits)));
                if (i != 1)
                    buf.append(" ");
            }
            buf.append(")");
            break;
        case 6:
            buf.append(Strings.getString2(R .string.TFL));
            buf.append(separator);
            // Ranks come straight from bestFive[0] to bestFive[4], all share flushSuit, and no
            // slots are consumed.
            for (int i = 0; i < 5; i++) {
                buf.append(CardFormatter.rankName(bestFive[i]));

                buf.append(CardFormatter.suitSymbol(flushSuit));
                if (i != 4)
                    buf.append(" ");
            }
            break;
        case 5:
            buf.append(Strings .getString2(
                    R .string.TST));
            buf.append(separator);
            // Counts down from bestFive[0] as cases 9 and 10 do, but looks each suit up with
            // takeMatch because the suits can differ.
            top = bestFive[0];
            for (int i = 0; i < 5; i++) {
                buf.append(CardFormatter.rankName(top));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        top, ranks, suits)));
                if (i != 4)
                    buf.append(" ");
                top--;
            }
            break;
        case 4:
            buf.append(Strings .getString2(
                    R .string.TTK));
            buf.append(separator);
            buf.append("(");
            // Three cards of bestFive[0], then bestFive[1] and bestFive[2] as the two kickers.
            for (int i = 0; i < 3; i++) {
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
                if (i != 2)
                    buf.append(" ");
            }
            buf.append(") + ");
            buf.append(Strings .getString2(
                    R .string.kickers));
            buf.append(" ");
            for (int i = 1; i < 3; i++) {
                buf.append(CardFormatter.rankName(bestFive[i]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[i], ranks, suits)));
                if (i != 2)
                    buf.append(" ");
            }
            break;
        case 3:
            buf.append(Strings .getString2(
                    R .string.TTP));
            buf.append(separator);
            buf.append("(");
            {
                // Two cards of bestFive[0], then two of bestFive[1], then one of bestFive[2]. With
                // bestFive starting 8, 3, 12, the two slots holding an 8 are consumed first and
                // then the two holding a 3.
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
                buf.append(" ");
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
            }
            buf.append(", ");
            {
                buf.append(CardFormatter.rankName(bestFive[1]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[1], ranks, suits)));
                buf.append(" ");
                buf.append(CardFormatter.rankName(bestFive[1]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[1], ranks, suits)));
            }
            buf.append(") + ");
            buf.append(Strings .getString2(
                    R .string.kicker));
            buf.append(" ");
            {
                buf.append(CardFormatter.rankName(bestFive[2]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[2], ranks, suits)));
            }
            break;
        case 2:
            buf.append(Strings.getString2(R .string.TPA));
            buf.append(separator);
            buf.append("(");
            {
                // Two cards of bestFive[0], then three kickers from bestFive[1] to bestFive[3].
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
                buf.append(" ");
                buf.append(CardFormatter.rankName(bestFive[0]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[0], ranks, suits)));
            }
            buf.append(") + ");
            buf.append(Strings .getString2(
                    R .string.kickers));
            buf.append(" ");
            for (int i = 1; i < 4; i++) {
                buf.append(CardFormatter.rankName(bestFive[i]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[i], ranks, suits)));
                if (i != 3)
                    buf.append(" ");
            }
            break;
        case 1:
            buf.append(Strings .getString2(
                    R .string.THC));
            buf.append(separator);
            // Five separate ranks, each with its suit looked up through takeMatch.
            for (int i = 0; i < 5; i++) {
                buf.append(CardFormatter.rankName(bestFive[i]));
                buf.append(CardFormatter.suitSymbol(takeMatch(
                        bestFive[i], ranks, suits)));
                if (i != 4)
                    buf.append(" ");
            }
            break;
        }
        return buf.toString();
    }

    /**
     * rank is used only by categories 1 and 5, as a singular name, and by category 2, as a plural
     * name. An unknown handType returns an empty string.
     */
    static String handName(int handType, int rank) {
        String sName = "";
        switch (handType) {
        case 1:
            sName = Strings
                    .getString2(R.string.THC1)
                    + " "
                    + CardFormatter.rankName(rank);
            break;
        case 2:
            sName = Strings
                    .getString2(R.string.TPA1)
                    + " "
                    + CardFormatter
                            .pluralRankName(rank);
            break;
        case 3:
            sName = Strings.getString2(R .string.TTP);
            break;
        case 4:
            sName = Strings.getString2(R .string.TTK);
            break;
        case 5:
            sName = Strings
                    .getString2(R.string.TST1)
                    + " "
                    + CardFormatter.rankName(rank);
            break;
        case 6:
            sName = Strings.getString2(R.string.TFL);
            break;
        case 7:
            sName = Strings.getString2(R.string.TFH);
            break;
        case 8:
            sName = Strings.getString2(R.string.TFK);
            break;
        case 9:
            sName = Strings.getString2(R.string.TSF);
            break;
        case 10:
            sName = Strings.getString2(R.string.TRF);
            break;
        }
        return sName;
    }
}
