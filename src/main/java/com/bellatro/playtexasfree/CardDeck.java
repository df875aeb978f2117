/*
 * Tracks which of the 52 cards are marked, and counts marked cards by rank and by suit. The
 * card-state and count arrays are static, so every CardDeck instance shares them, while cardCount
 * belongs to each instance. reset refills the shared states.
 */
package com.bellatro.playtexasfree;

import java.util.Arrays;

final class CardDeck {

	private static final int cardIsMarked = 102;
	private static final int cardIsAvailable = 101;

	/**
	 * Index is (suit-1)*13 + (rank-1). For example, suit 2 rank 5 gives 17.
	 */
	private static final int[] cardState = new int[52];
	/**
	 * Rank counts use indices 1 to 13, with 14 copying aces. Suit counts use 1 to 4; index 0 is
	 * unused in both.
	 */
	private static final int[] rankCounts = new int[15];
	private static final int[] suitCounts = new int[5];

	private int cardCount;

	CardDeck() {
		reset();
	}

	void markCard(final int suit, final int rank) {
		cardState[(suit - 1) * 13 + (rank - 1)] = cardIsMarked;
		++cardCount;
	}

	int getCardCount() {
		return cardCount;
	}

	/**
	 * Counts hold only what the last recount saw; markCard and unmarkCard do not update them.
	 */
	void recountCards() {
		Arrays.fill(rankCounts, 0);
		Arrays.fill(suitCounts, 0);
		for (int i = 0; i < 52; ++i) {
			if (cardState[i] != cardIsMarked) continue;
			++rankCounts[Card.rankOf(i)];
			++suitCounts[Card.suitOf(i)];
		}
		// Aces also count as rank 14
		rankCounts[14] = rankCounts[1];
	}

	int getRankCount(final int rank) {
		return rankCounts[rank];
	}

	void reset() {
		cardCount = 0;
		Arrays.fill(cardState, cardIsAvailable);
	}

	boolean isCardMarked(final Card card) {
		int cardIndex = card.getIndex();
		if (cardIndex == -1) return false;
		return cardState[cardIndex] == cardIsMarked;
	}

	boolean isCardAvailable(final int suit, final int rank) {
		// Rank 14 is folded to 1 so an ace can be asked for as high or low.
		int r = rank == 14 ? 1 : rank;
		return cardState[(suit - 1) * 13 + (r - 1)] == cardIsAvailable;
	}

	void unmarkCard(final int suit, final int rank) {
		cardState[(suit - 1) * 13 + (rank - 1)] = cardIsAvailable;
		--cardCount;
	}

}
