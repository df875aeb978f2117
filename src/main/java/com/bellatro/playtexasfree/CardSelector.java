package com.bellatro.playtexasfree;

/**
 * Picks the five cards that make up a player's ranked hand and marks which of the seven cards
 * (five board cards and two pocket cards) take part in it.
 */
abstract class CardSelector {

    // Per card: 0 = free, 1 = part of the hand, 2 = kicker.
    static final int[] cardUsed = new int[8];

    /**
     * Maps suit 1-4 and rank 1-13 (ace as 1) to an index 0-51. For example, suit 3 and rank 12
     * give 26 + 11 = 37.
     */
    private static int cardIndex(int suit, int rank) {

        return ((suit - 1) * 13) + (rank - 1);
    }

    /**
     * Marks all seven cards and every player's two pocket cards as used.
     */
    static void initState() {
        // Only entries 0-6 are used: 0-4 hold the board cards and 5-6 the pocket cards.
        for (int i = 0; i < 7; i++) {
            CardSelector.cardUsed[i] = 1;
        }

        for (int i = 0; i < GameState.numPlayers; i++) {
            for (int s = 0; s < 2; s++) {
                Main.playerHands[i].counts[s] = 1;
            }
        }
    }

    /**
     * Counts how many cards in the 7-card set match a given rank (treating Ace-high as rank 1).
     */
    private static int countMatches(int targetRank, int[] dealtRanks) {
        // Dealt cards store the ace as 1, so an ace-high rank of 14 must be folded back to 1
        // before comparing.
        if (targetRank == 14) {
            targetRank = 1;
        }

        int matches = 0;

        for (int x = 0; x < 7; x++) {
            if (dealtRanks[x] == targetRank) {
                matches = matches + 1;
            }
        }

        return matches;
    }

    /**
     * Picks the unused card with the highest rank for the given suit.
     *
     * @return card index 0-51, or -1 if none found
     */
    private static int pickHighest(int suit, int[] dealtSuits, int[] dealtRanks, int used) {
        int topI = -1;
        int topR = 0;

        for (int x = 0; x < 7; x++) {
            if (dealtSuits[x] != suit || CardSelector.cardUsed[x] != 0) {
                continue;
            }

            int cr = dealtRanks[x];
            // The ace counts as 14 here so that it outranks the king when flush cards are ordered.
            if (cr == 1) {
                cr = 14;
            }

            if (cr > topR) {
                topR = cr;
                topI = x;
            }
        }

        // When no free card of the suit remains, no flag changes and -1 is returned.
        if (topI >= 0) {
            CardSelector.cardUsed[topI] = used;
            return cardIndex(dealtSuits[topI], dealtRanks[topI]);
        }

        return -1;
    }

    /**
     * Takes the unused card of the given suit and rank.
     *
     * @return card index 0-51, or -1 if none found
     */
    private static int takeMatchingCard(int suit, int wantedRank, int[] dealtSuits, int[] dealtRanks) {
        if (wantedRank == 14) {
            wantedRank = 1;
        }

        // Marking the card as used makes the next call with the same rank take a different card.
        for (int x = 0; x < 7; x++) {
            if (dealtRanks[x] == wantedRank && dealtSuits[x] == suit && CardSelector.cardUsed[x] == 0) {
                CardSelector.cardUsed[x] = 1;
                return cardIndex(dealtSuits[x], dealtRanks[x]);
            }
        }

        return -1;
    }

    /**
     * Takes the first unused card of the given rank and marks it with the given flag.
     *
     * @return card index 0-51, or -1 if none found
     */
    private static int assignCard(int wantedRank, int[] dealtRanks, int[] dealtSuits, int used) {
        // An ace given as 14 is looked up as 1. Repeated calls for one rank each take a distinct
        // card, because each taken card is flagged.
        if (wantedRank == 14) {
            wantedRank = 1;
        }

        for (int x = 0; x < 7; x++) {
            if (dealtRanks[x] == wantedRank && CardSelector.cardUsed[x] == 0) {
                CardSelector.cardUsed[x] = used;
                return cardIndex(dealtSuits[x], dealtRanks[x]);
            }
        }

        return -1;
    }

    /**
     * Clears every player's pocket card flags, then selects the hand cards of each listed
     * player and records which of the player's pocket cards take part.
     */
    static void resetHands() {
        for (int i = 0; i < GameState.numPlayers; i++) {
            for (int s = 0; s < 2; s++) {
                Main.playerHands[i].counts[s] = 0;
            }
        }

        // winnerSeats holds the player indices of the tied winners. Only the flags left by dealHand
        // are kept; the chosen indices in out are dropped.
        for (int i = 0; i < HandEvaluator.winnerCount; i++) {
            int[] out = new int[5];
            dealHand(HandEvaluator.winningTypes[HandEvaluator.winnerSeats[i]],
                    HandEvaluator.flushSuits[HandEvaluator.winnerSeats[i]],
                    HandEvaluator.bestCards[HandEvaluator.winnerSeats[i]],
                    Main.playerHands[HandEvaluator.winnerSeats[i]],
                    out);
            // Slots 5 and 6 are always the pocket cards, so their flags (0, 1 or 2) tell which
            // pocket cards play.
            Main.playerHands[HandEvaluator.winnerSeats[i]].counts[0] = CardSelector.cardUsed[5];
            Main.playerHands[HandEvaluator.winnerSeats[i]].counts[1] = CardSelector.cardUsed[6];
        }
    }

    /**
     * Selects the five cards making up a player's hand from the board and the player's pocket cards.
     *
     * @param handType  hand category, 1 (high card) to 10 (royal flush)
     * @param suit      the suit of a flush or straight flush
     * @param cardInfo  category-specific rank data
     * @param player    the player's Hand object
     * @param out       output array to receive the 5 assigned card indices (0-51)
     */
    static void dealHand(int handType, int suit, int[] cardInfo, Hand player, int[] out) {

        int[] dealtRanks = new int[8];
        int[] dealtSuits = new int[8];
        int filled = 0;

        // Clear the used flags of the seven cards.
        for (int x = 0; x < 7; x++) {
            CardSelector.cardUsed[x] = 0;
        }

        // Board cards are read from positions 1-5 of Main.rankCards and Main.suitCards.
        int card = 1;
        for (int x = 0; x < 5; x++) {
            dealtRanks[x] = Main.rankCards[card];
            dealtSuits[x] = Main.suitCards[card++];
        }

        // The pre-increment reads the player's pocket cards 1 and 2 into slots 5 and 6. resetHands
        // depends on this slot order.
        card = 0;
        for (int x = 5; x < 7; x++) {
            dealtRanks[x] = player.ranks[++card];
            dealtSuits[x] = player.suits[card];
        }

        switch (handType) {

            case 9:
            case 10: {

                // Straight flush, or royal flush topped by the ace.
                int highRank;
                // A royal flush starts at 14, which takeMatchingCard folds to the ace. A straight
                // flush topped at 9 asks for 9, 8, 7, 6, 5; one topped at 5 ends at 1, the ace.
                if (handType == 10) {
                    highRank = 14;
                } else {
                    highRank = cardInfo[0];
                }
                out[0] = takeMatchingCard(suit, highRank, dealtSuits, dealtRanks);
                out[1] = takeMatchingCard(suit, highRank - 1, dealtSuits, dealtRanks);
                out[2] = takeMatchingCard(suit, highRank - 2, dealtSuits, dealtRanks);
                out[3] = takeMatchingCard(suit, highRank - 3, dealtSuits, dealtRanks);
                out[4] = takeMatchingCard(suit, highRank - 4, dealtSuits, dealtRanks);
                break;
            }

            case 6:

                // Assign the 5 highest cards of the flush suit.
                out[0] = pickHighest(suit, dealtSuits, dealtRanks, 1);
                // Each call flags its card, so five calls yield the suit's cards in falling rank
                // order.
                out[1] = pickHighest(suit, dealtSuits, dealtRanks, 1);
                out[2] = pickHighest(suit, dealtSuits, dealtRanks, 1);
                out[3] = pickHighest(suit, dealtSuits, dealtRanks, 1);
                out[4] = pickHighest(suit, dealtSuits, dealtRanks, 1);
                break;

            case 8:

                // Card value to make quad
                out[0] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[1] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[2] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[3] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                // The fifth card is flagged 2 as a kicker.
                out[4] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 2);
                break;

            case 7: {

                // Full house: every card of the first rank, the rest from the second rank.
                int tripsCount = countMatches(cardInfo[0], dealtRanks);
                for (int x = 0; x < tripsCount; x++) {
                    out[x] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                }
                for (; filled < 5 - tripsCount; filled++) {
                    out[tripsCount + filled] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 1);
                }
                break;
            }

            case 5:

                // cardInfo[0] holds the highest card of the straight.
                out[0] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[1] = assignCard(cardInfo[0] - 1, dealtRanks, dealtSuits, 1);
                out[2] = assignCard(cardInfo[0] - 2, dealtRanks, dealtSuits, 1);
                out[3] = assignCard(cardInfo[0] - 3, dealtRanks, dealtSuits, 1);
                out[4] = assignCard(cardInfo[0] - 4, dealtRanks, dealtSuits, 1);
                break;

            case 4:

                // Card value to make trips
                out[0] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[1] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[2] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                // Kickers are flagged 2 so that they stay apart from the made hand in the
                // pocket-card flags.
                out[3] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 2);
                out[4] = assignCard(cardInfo[2], dealtRanks, dealtSuits, 2);
                break;

            case 3:

                // Card values to make two pair
                out[0] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[1] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[2] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 1);
                out[3] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 1);
                out[4] = assignCard(cardInfo[2], dealtRanks, dealtSuits, 2);
                break;

            case 2:

                // Card value to make one pair
                out[0] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[1] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[2] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 2);
                out[3] = assignCard(cardInfo[2], dealtRanks, dealtSuits, 2);
                out[4] = assignCard(cardInfo[3], dealtRanks, dealtSuits, 2);
                break;

            case 1:

                // High card followed by four kickers
                out[0] = assignCard(cardInfo[0], dealtRanks, dealtSuits, 1);
                out[1] = assignCard(cardInfo[1], dealtRanks, dealtSuits, 2);
                out[2] = assignCard(cardInfo[2], dealtRanks, dealtSuits, 2);
                out[3] = assignCard(cardInfo[3], dealtRanks, dealtSuits, 2);
                out[4] = assignCard(cardInfo[4], dealtRanks, dealtSuits, 2);
                break;

            // Any other hand type leaves out untouched and all seven flags at 0.
            default:
                break;
        }
    }
}
