package com.bellatro.playtexasfree;

final class Card {

	int suit;
	int rank;

	Card() {
		reset();
	}

	/** Returns the suit from a 0-indexed deck position (0-51). */
	static int suitOf(final int index) { return index / 13 + 1; }

	/** Returns the rank from a 0-indexed deck position (0-51). */
	static int rankOf(final int index) { return index % 13 + 1; }

	/** Returns the 0-indexed deck position from suit and rank values. */
	static int indexOf(final int suit, final int rank) {
		return (suit - 1) * 13 + (rank - 1);
	}

	void reset() {
		suit = 0;
		rank = 0;
	}

	/**
	 * Returns the 0-indexed deck position of this card (0-51).
	 * <p>Returns -1 if the card has not been assigned yet.</p>
	 */
	int getIndex() {
		// Zero from reset means the card is unassigned, hence -1.
		if (0 < this.suit && 0 < this.rank) {
			return (this.suit - 1) * 13 + (this.rank - 1);
		}
		return -1;
	}

	int getSuit() {
		return suit;
	}

	int getRank() {
		return rank;
	}

	boolean matchesRank(final int rank) {
		// Asking for rank 14 also matches an ace stored as 1, so aces count high or low.
		return (this.rank == rank) || (rank == 14 && this.rank == 1);
	}

	void set(final int suit, final int rank) {
		this.suit = suit;
		this.rank = rank;
	}

}
