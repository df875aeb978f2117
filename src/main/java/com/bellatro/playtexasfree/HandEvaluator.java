/*
 * Evaluates hold'em hands and settles pots through shared static arrays. countRanks tallies one
 * seat's hole cards and the board into rankCounts, suitCounts and rankGroups, and rankHand reads
 * those tallies to return a hand type with tie-break ranks, so each rankHand call must follow
 * countRanks for the seat it scores. addSidePot pays one pot to the best hand among given seats
 * and records per-seat results. rankPlayers orders seats best first with shared places, and
 * resetRound clears per-round results.
 */
package com.bellatro.playtexasfree;

import java.util.Arrays;

abstract class HandEvaluator {
    /**
     * Five tie-break ranks per seat, copied from the combo addSidePot computed for that seat.
     */
    static final int[][] bestCards = new int[10][5];
    /**
     * Suit of the flush found for each seat in addSidePot, 0 when there is none.
     */
    static final int[] flushSuits = new int[10];
    /**
     * Scratch combo filled by evaluateSeat and evaluateFirstSeat; during addSidePot it holds the
     * current leader's combo.
     */
    static final int[] bestCombo = new int[5];
    static final int[] finalRank = new int[10];
    static final boolean[] isWinner = new boolean[10];
    static final int[] winnings = new int[10];
    static final int[] winningTypes = new int[10];
    static final int[] handResult = new int[10];
    private static final int[] challengerCombo = new int[5];
    /**
     * suitCounts is indexed by suit 1 to 4, rankCounts by rank 1 to 14 with both 1 and 14 meaning
     * the ace, and rankGroups marks which ranks are present in which suit.
     */
    private static final byte[] suitCounts = new byte[5];
    private static final byte[] rankCounts = new byte[15];
    private static final boolean[][] rankGroups = new boolean[5][15];
    /**
     * Suit with five or more cards found by the latest rankHand call, 0 when there is none.
     */
    static int flushSuit = 0;
    /**
     * Highest winning and best losing hand types seen across all pots since resetRound.
     */
    static int topWinningHand = 0;
    static int topLosingHand = 0;
    static int roundCounter = 0;
    // Seats of the pot winners in seat order; Main fills them from isWinner once all pots are settled.
    static final int[] winnerSeats = new int[10];
    static int winnerCount;
    /**
     * These carry the two hand types into compareHighCombosResult, which takes no arguments.
     */
    private static int leaderHand = 0;
    private static int challengerHand = 0;

    HandEvaluator() {
    }

    /**
     * Counts the seat's two hole cards (indices 1 and 2) plus board cards 1..cardCount.
     * Everything is cleared first so counts never carry over from the previous seat.
     */
    static void countRanks(int seatIndex) {
        for (int i = 0; i <= 14; i++) {
            rankCounts[i] = 0;
        }
        for (int i = 0; i <= 4; i++) {
            suitCounts[i] = 0;
            for (int j = 0; j <= 14; j++) {
                rankGroups[i][j] = false;
            }
        }
        for (int i = 1; i <= 2; i++) {
            byte rank = Main.playerHands[seatIndex].ranks[i];
            rankCounts[rank]++;
            byte suit = Main.playerHands[seatIndex].suits[i];
            suitCounts[suit]++;
            rankGroups[suit][rank] = true;
        }
        for (int i = 1; i <= Main.cardCount; i++) {
            byte rank = Main.rankCards[i];
            rankCounts[rank]++;
            byte suit = Main.suitCards[i];
            suitCounts[suit]++;
            rankGroups[suit][rank] = true;
        }
        // aces are counted again as rank 14 so they can top a straight
        rankCounts[14] = rankCounts[1];
        // The per-suit flags for rank 14 copy the ace as well; highestStraightInSuit and
        // collectKickers map 14 back to index 1 on their own.
        for (int i = 1; i <= 4; i++) {
            rankGroups[i][14] = rankGroups[i][1];
        }
    }

    /**
     * Returns 0 for an empty seat. Otherwise it returns the type from rankHand, leaving the
     * tie-break ranks in bestCombo and the suit in flushSuit.
     */
    static int evaluateSeat(int seat) {
        if (!Main.seated[seat]) {
            return 0;
        }
        countRanks(seat);
        return rankHand(bestCombo);
    }

    /**
     * Returns the top rank of the highest five-card run in one suit, or 0. Rank 14 is read from
     * the ace flag at index 1, so A-2-3-4-5 returns 5 and 10-J-Q-K-A returns 14. Any gap resets
     * the run to 0.
     */
    private static int highestStraightInSuit(int suit) {
        int cardIndex;
        int run = 0;
        int highest = 0;
        for (int rank = 1; rank < 15; rank++) {
            if (rank == 14) {
                cardIndex = 1;
            } else {
                cardIndex = rank;
            }
            if (rankGroups[suit][cardIndex]) {
                run++;
            } else {
                run = 0;
            }
            if (run >= 5) {
                highest = rank;
            }
        }
        return highest;
    }

    // 1: challenger beats the leader, 2: tie, 3: leader stays ahead
    private static int compareHighCombosResult() {
        int challenger = challengerHand;
        int leader = leaderHand;
        if (challenger < leader) {
            return 3;
        }
        if (challenger > leader) {
            return 1;
        }
        // Equal types fall to the first combo slot that differs. A pair of 9s with kickers A,7,4
        // beats a pair of 9s with A,6,5 at the third slot.
        for (int i = 0; i < 5; i++) {
            int challengerValue = challengerCombo[i];
            int leaderValue = bestCombo[i];
            if (challengerValue < leaderValue) {
                return 3;
            }
            if (challengerValue > leaderValue) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Pays one pot to the best hand among seats flagged in inHand, scanned in seat order. The
     * first flagged seat becomes leader. A later seat that ties joins the winners, and one that
     * beats the leader replaces the whole list. Each seat's combo and flush suit are stored in
     * bestCards and flushSuits along the way. If no seat is flagged, nothing is paid.
     */
    static void addSidePot(boolean[] inHand, int pot) {
        int[] winners = new int[10];
        Arrays.fill(winners, -1);
        leaderHand = 0;
        for (int i = 0; i < 5; i++) {
            bestCombo[i] = 0;
            challengerCombo[i] = 0;
        }
        int bestLosingHand = 0;
        int step = 0;
        boolean first = true;
        // This local count hides the static winnerCount field, which this method leaves unchanged.
        int winnerCount = 0;
        for (int seat = 0; seat < GameState.numPlayers; seat++) {
            if (inHand[seat]) {
                if (first) {
                    countRanks(seat);
                    leaderHand = rankHand(bestCombo);
                    System.arraycopy(bestCombo, 0, bestCards[seat], 0, 5);
                    flushSuits[seat] = flushSuit;
                    winners[winnerCount] = seat;
                    winnerCount++;
                    first = false;
                } else {
                    countRanks(seat);
                    challengerHand = rankHand(challengerCombo);
                    System.arraycopy(challengerCombo, 0, bestCards[seat], 0, 5);
                    flushSuits[seat] = flushSuit;
                    int result = compareHighCombosResult();
                    // On a loss, the challenger's type may raise bestLosingHand; when the
                    // challenger wins, the old leader's type is the one that may.
                    if (result != 1) {
                        if (result != 2) {
                            if (result == 3 && challengerHand > bestLosingHand) {
                                bestLosingHand = challengerHand;
                            }
                        } else {
                            winners[winnerCount] = seat;
                            winnerCount++;
                        }
                    } else {
                        if (leaderHand > bestLosingHand) {
                            bestLosingHand = leaderHand;
                        }
                        leaderHand = challengerHand;
                        System.arraycopy(challengerCombo, 0, bestCombo, 0, 5);
                        winners[0] = seat;
                        winnerCount = 1;
                    }
                }
            }
        }
        int winningHand = leaderHand;
        if (winningHand > topWinningHand) {
            topWinningHand = winningHand;
        }
        if (bestLosingHand > topLosingHand) {
            topLosingHand = bestLosingHand;
        }
        // isWinner and winnings accumulate across pots until resetRound, so a seat keeps a win
        // from an earlier side pot.
        for (int i = 0; i < winnerCount; i++) {
            isWinner[winners[i]] = true;
            if (winnerCount == 1) {
                winnings[winners[i]] = winnings[winners[i]] + pot;
                updateHandType(winners[i], 7);
            } else if (i == winnerCount - 1) {
                // the last winner of a split pot also gets the remainder
                int share = pot;
                // Subtracts the integer share once per other winner: a pot of 100 among 3 winners
                // pays 33, 33 and 34 to the last. This branch runs once, so step starts at 0.
                while (step < winnerCount - 1) {
                    share -= pot / winnerCount;
                    step++;
                }
                winnings[winners[i]] = winnings[winners[i]] + share;
                updateHandType(winners[i], 8);
            } else {
                winnings[winners[i]] = winnings[winners[i]] + (pot / winnerCount);
                updateHandType(winners[i], 8);
            }
            // Every winner of this pot gets the leader's type, which tied winners share.
            winningTypes[winners[i]] = leaderHand;
        }
    }

    /**
     * Writes up to five ranks held in the given suit into combo, highest first. It maps 14 to the
     * ace flag at index 1 and stops above rank 1, so the ace counts once. A suit holding
     * A,J,9,6,3,2 gives 14,11,9,6,3.
     */
    private static void collectKickers(int suit, int[] combo) {
        int rank = 14;
        int count = 0;
        while (rank > 1) {
            int cardIndex = rank != 14 ? rank : 1;
            if (rankGroups[suit][cardIndex]) {
                count++;
                combo[count - 1] = rank;
                if (count == 5) {
                    return;
                }
            }
            rank--;
        }
    }

    /**
     * Clears only the counters and per-seat results; winnerSeats, bestCards and flushSuits keep
     * their values. finalRank restarts at -1 rather than 0.
     */
    static void resetRound() {
        topWinningHand = 0;
        topLosingHand = 0;
        roundCounter = 0;
        winnerCount = 0;
        for (int i = 0; i < 10; i++) {
            isWinner[i] = false;
            winnings[i] = 0;
            winningTypes[i] = 0;
            handResult[i] = 0;
            finalRank[i] = -1;
        }
    }

    /**
     * Ranks every seated player, with each distinct hand advancing the place, and writes the place
     * to showdownPlace. Empty seats get 0, and tied hands share a place.
     */
    static void updateWinners() {
        boolean[] seated = new boolean[GameState.numPlayers];
        System.arraycopy(Main.seated, 0, seated, 0, GameState.numPlayers);
        int[] order = new int[GameState.numPlayers];
        boolean[] tied = new boolean[GameState.numPlayers];
        int[] places = new int[GameState.numPlayers];
        int ranked = rankPlayers(seated, order, tied, places, false);
        for (int i = 0; i < GameState.numPlayers; i++) {
            Main.playerHands[i].showdownPlace = 0;
        }
        for (int i = 0; i < ranked; i++) {
            int seat = order[i];
            if (Main.seated[seat]) {
                Main.playerHands[seat].showdownPlace = places[i];
            }
        }
    }

    /**
     * Orders the seats flagged in inHand best first into order, marks ties in tied and places in
     * places, and returns how many seats it ranked. Each seat is scored once. A selection pass
     * then repeatedly picks the highest remaining type, breaking type ties by combo and leaving
     * fully equal hands in seat order.
     */
    static int rankPlayers(boolean[] inHand, int[] order, boolean[] tied, int[] places, boolean paidOnly) {
        int[][] combos = new int[GameState.numPlayers][5];
        int[] pending = new int[GameState.numPlayers];
        int[] handTypes = new int[GameState.numPlayers];
        for (int i = 0; i < GameState.numPlayers; i++) {
            pending[i] = 0;
            handTypes[i] = 0;
            for (int j = 0; j < 5; j++) {
                combos[i][j] = 0;
            }
        }
        int count = 0;
        for (int seat = 0; seat < GameState.numPlayers; seat++) {
            if (inHand[seat]) {
                countRanks(seat);
                int handType = rankHand(combos[seat]);
                handTypes[seat] = handType;
                pending[seat] = handType;
                count++;
            }
        }
        for (int i = 0; i < count; i++) {
            int bestSeat = -1;
            int bestType = -1;
            for (int seat = 0; seat < GameState.numPlayers; seat++) {
                if (inHand[seat]) {
                    int type = pending[seat];
                    if (type > bestType) {
                        bestSeat = seat;
                        bestType = type;
                    } else if (type == bestType) {
                        for (int j = 0; j < 5; j++) {
                            int value = combos[seat][j];
                            int bestSeatValue = combos[bestSeat][j];
                            if (value > bestSeatValue) {
                                bestType = pending[seat];
                                bestSeat = seat;
                                break;
                            }
                            if (value < bestSeatValue) {
                                break;
                            }
                        }
                    }
                }
            }
            order[i] = bestSeat;
            // Zeroing acts as removal because rankHand never returns below 1, so a seat already
            // picked cannot outrank one still waiting.
            pending[bestSeat] = 0;
        }
        tied[0] = false;
        places[0] = 1;
        int place = 1;
        // Places are dense: hands A > B = C > D get places 1, 2, 2, 3. tied is true for both B and
        // C because a tie also marks the previous entry.
        for (int i = 1; i < count; i++) {
            int previous = i - 1;
            int previousType = handTypes[order[previous]];
            int currentType = handTypes[order[i]];
            boolean sameHand = false;
            if (previousType == currentType) {
                int j = 0;
                while (true) {
                    if (j >= 5) {
                        sameHand = true;
                        break;
                    } else if (combos[order[previous]][j] != combos[order[i]][j]) {
                        break;
                    } else {
                        j++;
                    }
                }
            }
            tied[previous] = tied[previous] || sameHand;
            tied[i] = sameHand;
            // With paidOnly, a seat that won nothing shares the previous place instead of opening
            // a new one.
            if (!sameHand && (!paidOnly || winnings[order[i]] > 0)) {
                place++;
            }
            places[i] = place;
        }
        return count;
    }

    // Returns the hand type (1 high card up to 10 royal flush) and fills combo with the ranks that decide ties.
    static int rankHand(int[] combo) {
        // Reset here so flushSuit always belongs to the latest call.
        flushSuit = 0;
        int straightHigh = 0;
        int handType = 1;
        int run = 0;
        int topPair = 0;
        int trips = 0;
        int secondPair = 0;
        int quads = 0;
        // One ascending pass counts straight runs and groups. Because rank 14 repeats the ace,
        // both A-2-3-4-5 (straightHigh 5) and 10-J-Q-K-A (straightHigh 14) are found. Because
        // ranks rise, topPair ends as the highest pair and secondPair as the next.
        for (int rank = 1; rank < 15; rank++) {
            byte count = rankCounts[rank];
            if (count == 0) {
                run = 0;
            } else {
                if (++run >= 5) {
                    straightHigh = rank;
                }
                // the low ace only counts for straights, pairs use rank 14
                if (rank != 1) {
                    // A pair moves type 1 to 2, 2 to 3, and trips 4 to full house 7. A third pair
                    // keeps type 3 but shifts both pairs up.
                    if (count == 2) {
                        if (handType == 1) {
                            handType = 2;
                        } else if (handType == 2) {
                            handType = 3;
                        } else if (handType == 4) {
                            handType = 7;
                        }
                        secondPair = topPair;
                        topPair = rank;
                    } else if (count == 3) {
                        // With two sets of trips, the lower set becomes the pair of a full house:
                        // 5-5-5 then 9-9-9 gives trips 9 and topPair 5.
                        if (trips != 0 && trips > topPair) {
                            topPair = trips;
                        }
                        if (handType == 1) {
                            trips = rank;
                            handType = 4;
                        } else if (handType == 2 || handType == 3 || handType == 4) {
                            trips = rank;
                            handType = 7;
                        } else {
                            trips = rank;
                        }
                    } else if (count == 4) {
                        handType = 8;
                        quads = rank;
                    }
                }
            }
        }
        // A straight only raises types below 5, so a full house or quads keeps its type.
        if (straightHigh != 0 && handType < 5) {
            handType = 5;
        }
        int straightFlushHigh = 0;
        // A suit of five or more sets type 6, or 9 when it also holds a straight, or 10 when that
        // straight runs ten to ace.
        for (int suit = 1; suit < 5; suit++) {
            if (suitCounts[suit] >= 5) {
                straightFlushHigh = highestStraightInSuit(suit);
                if (straightFlushHigh == 14) {
                    handType = 10;
                } else if (straightFlushHigh != 0) {
                    handType = 9;
                } else {
                    handType = 6;
                }
                flushSuit = suit;
            }
        }
        // Cleared so unused slots stay 0 and compare equal between hands.
        for (int i = 0; i < 5; i++) {
            combo[i] = 0;
        }
        switch (handType) {
            // The five highest distinct ranks, with the ace read at 14.
            case 1: {
                int rank = 14;
                int filled = 0;
                while (rank > 1) {
                    if (rankCounts[rank] != 0) {
                        filled++;
                        combo[filled - 1] = rank;
                        if (filled > 4) {
                            break;
                        }
                    }
                    rank--;
                }
                break;
            }
            // The pair first, then the three highest other ranks.
            case 2: {
                combo[0] = topPair;
                int rank = 14;
                int filled = 1;
                while (rank > 1) {
                    if (rankCounts[rank] != 0 && rank != topPair) {
                        filled++;
                        combo[filled - 1] = rank;
                        if (filled > 3) {
                            break;
                        }
                    }
                    rank--;
                }
                break;
            }
            // Both pairs, then one kicker; with three pairs, the third pair's rank can serve as
            // the kicker.
            case 3: {
                combo[0] = topPair;
                combo[1] = secondPair;
                for (int rank = 14; rank > 1; rank--) {
                    if (rankCounts[rank] != 0 && rank != topPair && rank != secondPair) {
                        combo[2] = rank;
                        break;
                    }
                }
                break;
            }
            // The trips, then the two highest other ranks.
            case 4: {
                combo[0] = trips;
                int rank = 14;
                int filled = 1;
                while (rank > 1) {
                    if (rankCounts[rank] != 0 && rank != trips) {
                        filled++;
                        combo[filled - 1] = rank;
                        if (filled > 2) {
                            break;
                        }
                    }
                    rank--;
                }
                break;
            }
            case 5:
                combo[0] = straightHigh;
                break;
            case 6:
                collectKickers(flushSuit, combo);
                break;
            case 7:
                combo[0] = trips;
                combo[1] = topPair;
                break;
            case 8: {
                // The quads, then the single highest other rank.
                combo[0] = quads;
                for (int rank = 14; rank > 1; rank--) {
                    if (rankCounts[rank] != 0 && rank != quads) {
                        combo[1] = rank;
                        break;
                    }
                }
                break;
            }
            case 9:
                combo[0] = straightFlushHigh;
                break;
            case 10:
                combo[0] = 14;
                break;
            default:
                break;
        }
        return handType;
    }

    /**
     * Returns the seat holding the single best hand among seated players, or -1 when that hand is
     * shared.
     */
    static int findWinnerSeat() {
        boolean[] seated = new boolean[GameState.numPlayers];
        System.arraycopy(Main.seated, 0, seated, 0, GameState.numPlayers);
        int[] order = new int[GameState.numPlayers];
        boolean[] tied = new boolean[GameState.numPlayers];
        rankPlayers(seated, order, tied, new int[GameState.numPlayers], false);
        // a shared first place has no single winner
        if (tied[0]) {
            return -1;
        }
        int seat = order[0];
        if (Main.seated[seat]) {
            return seat;
        }
        return -1;
    }

    // 7: sole winner, 8: split pot, 9: both in the same hand
    private static void updateHandType(int seat, int outcome) {
        // Winning a side pot alone (7) and splitting another (8) gives 9 in either order. Once at
        // 9 the value stays, and repeating the same outcome leaves it as it is.
        int current = handResult[seat];
        if (current == 7) {
            if (outcome == 8) {
                handResult[seat] = 9;
            }
        } else if (current != 8) {
            if (current != 9) {
                handResult[seat] = outcome;
            }
        } else if (outcome == 7) {
            handResult[seat] = 9;
        }
    }

    /**
     * Same as evaluateSeat, fixed to seat 0.
     */
    static int evaluateFirstSeat() {
        if (!Main.seated[0]) {
            return 0;
        }
        countRanks(0);
        return rankHand(bestCombo);
    }
}
