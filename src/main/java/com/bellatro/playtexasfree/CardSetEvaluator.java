package com.bellatro.playtexasfree;

/**
 * All scratch state here is static and shared, so every evaluation overwrites the previous one;
 * calls must not overlap, and results must be read before the next call.
 */
abstract class CardSetEvaluator {

	// Scratch buffer reused across calls
	static final int [] hand = new int[5];

	// Rank counts (number of cards of each rank)
	// Index 14 repeats index 1 so the Ace also counts high
	private static final byte [] rankCounts = new byte[15];
	
	// Suit counts (number of cards of each suit 1..4)
	private static final byte [] suitCounts = new byte[5];
	
	// Maps rank / suit to card boolean
	// [suit][rank] = true or false
	// Rank is 0..14 incl. 1=Ace
	    private static final boolean [][] suitRankPresent = new boolean[5][15];
		
	// The suit of the flush. This value is set only if a flush
	// is possible (there are enough cards of a given suit). This
	// variable is also set for a straight flush.
	// 0 = No flush; 1..4 = suit
	static int flushSuit = 0;

	static int lastRank = 0;

	static int scratchA = 0;
	static int scratchB = 0;

	/**
	 * Card index encoding: suit = index / 13 + 1 and rank = index % 13 + 1, so 0..51 gives suits
	 * 1..4 and ranks 1..13 with 1 = Ace. Example: 27 gives suit 3, rank 2. All counts are cleared
	 * first because the arrays are reused.
	 */
	static void countIntCards(int [] cards)
	{
		int i;
		for (i = 0; i <= 14; i++)
			rankCounts[i] = 0;

		for (i = 0; i <= 4; i++)
		{
			suitCounts[i] = 0;
			for (int j = 0; j <= 14; j++)
				suitRankPresent[i][j] = false;
		}

		for (i = 0; i < cards.length; i++)
		{
			int rank = rankOf(cards[i]);
			int suit = suitOf(cards[i]);
			rankCounts[rank]++;
			suitCounts[suit]++;
			suitRankPresent[suit][rank] = true;
		}

		// This must follow the counting loop, because only then is the Ace count final; slot 14
		// lets the Ace rank above the King.
		rankCounts[14] = rankCounts[1]; // Ace is also high

		for (i = 1; i <= 4; i++)
			suitRankPresent[i][14] = suitRankPresent[i][1];
	}

    static void countCards(Card [] cards)
	{
		int i;
		for (i = 0; i <= 14; i++)
			rankCounts[i] = 0;

		for (i = 0; i <= 4; i++)
		{
			suitCounts[i] = 0;
			for (int j = 0; j <= 14; j++)
				suitRankPresent[i][j] = false;
		}

		for (i = 0; i < cards.length; i++)
		{
			int rank = cards[i].getRank();
			int suit = cards[i].getSuit();
			rankCounts[rank]++;
			suitCounts[suit]++;
			suitRankPresent[suit][rank] = true;
		}

		rankCounts[14] = rankCounts[1]; // Ace is also high

		for (i = 1; i <= 4; i++)
			suitRankPresent[i][14] = suitRankPresent[i][1];
	}

	/**
	 * Returns the highest rank that ends a run of five or more ranks in the given suit, or 0 if
	 * there is none. The scan covers 1..14, so A-2-3-4-5 gives 5 and 10-J-Q-K-A gives 14.
	 */
	private static int straightFlushHigh(int suit)
	{
		int scanRank = 1;
		int sideCount = 0;
		int straightHigh = 0;
		while (scanRank < 15)
		{
			int realScanRank = scanRank == 14 ? 1 : scanRank;
			if (suitRankPresent[suit][realScanRank])
			{
				sideCount++;
			}
			else
				sideCount = 0;

			// With >= a longer run keeps moving the high end up; a run of 4..9 gives 9.
			if (sideCount >= 5)
			{
				straightHigh = scanRank;
			}
			scanRank++;
		}

		return straightHigh;
	}

	
	// Evaluates a hand of any number of cards.
	// Returns the hand category (1 = High card ... 10 = Royal flush)
	// and leaves the tie-break ranks in hand.
	static int evaluate(int[] ints)
	{
		countIntCards(ints);
		return classifyHand(hand);
	}

	static int evaluateCombined(Card[] holeCards, Card[] commCards)
	{
		int holeCardCount = holeCards.length;
		int commCardCount = commCards.length;
		int allCardCount = holeCardCount + commCardCount;
		
		int [] ints = new int[allCardCount];

		int i;
		for (i = 0; i < holeCardCount; i++)
			ints[i] = holeCards[i].getIndex();
		for (i = holeCardCount; i < holeCardCount + commCardCount; i++)
			ints[i] = commCards[i - holeCardCount].getIndex();
		return evaluate(ints);
	}

	// Returns -1 on a tie, otherwise the index of the best player
	// (0 = the cards in a, any other index = the cards in b)
	static int bestOfTwo(int []a, int []b)
	{
		boolean[] activeFlags = new boolean[playerCount];
        for (int i = 0; i < playerCount; i++)
			activeFlags[i] = true;
		int [] order = new int[playerCount];
		boolean [] tieFlags = new boolean[playerCount];
		int [] placeFlags = new int[playerCount];
		rankPlayers(a, b, activeFlags, order, tieFlags, placeFlags, false);
		if (tieFlags[0]) return -1;
		return order[0];
	}

	// Finds the best five cards out of the given cards
	// and returns them in a new array.
	static Card [] bestFive(Card [] cards)
	{
		Card [] newCards = new Card [5];

		countCards(cards);

		int i, j;
		// This is reset so a flush suit from an earlier call does not carry over.
		flushSuit = 0; // Not currently flush
		int scanRank = 1; // Start scanning at rank 1=Ace

		int straightHigh = 0;
		int sideCount = 0;

		int whatHandWeHave = 1; // High card
		int pairRankA = 0;
		int pairRankB = 0;
		int threeRank = 0;
		int fourRank = 0;
		int flushHigh = 0;

		// The scan covers 1..14, so the Ace joins a low straight at 1 and a high one at 14.
		while (scanRank < 15)
		{
			byte rankCount = rankCounts[scanRank];

			if (rankCount == 0)
				sideCount = 0;
			else
				sideCount++;

			if (sideCount >= 5)
			{
				straightHigh = scanRank;
			}

			// Pair/set check skips rank 1 so Aces are not counted twice.
			if (scanRank != 1)
			{
				switch (rankCount)
				{
				case 0: // no card of given rank
					break;
				case 1: // Single card is High Card
					break;
				case 2: // Pair! 
					if (whatHandWeHave == 1) 
						whatHandWeHave = 2;
					else if (whatHandWeHave == 2)
						whatHandWeHave = 3; // Two Pair
					else if (whatHandWeHave == 4)
						whatHandWeHave = 7; // Full House
					// The scan goes upward, so pairRankA is always the highest pair so far. The
					// older pair moves to B, and with three pairs the lowest one is dropped.
					pairRankB = pairRankA;
					pairRankA = scanRank;
					break;
				case 3: // Three of a kind
					// When a second three of a kind appears, the earlier and lower one becomes the
					// pair of the full house.
					if (threeRank!=0 && threeRank > pairRankA)
						pairRankA = threeRank;
					if (whatHandWeHave == 1)
					{
						whatHandWeHave = 4; // Three of a kind
						threeRank = scanRank;
					}
					else if (whatHandWeHave == 2
						|| whatHandWeHave == 3
						|| whatHandWeHave == 4)
					{
						whatHandWeHave = 7; // Full House
						threeRank = scanRank;
					}
					else
						threeRank = scanRank;
					break;
				case 4: // Four of a kind
					whatHandWeHave = 8;
					fourRank = scanRank;
				}
			}
			scanRank++;
		}

		// A straight only raises hands below category 5.
		if (straightHigh != 0)
			if (whatHandWeHave < 5)
				whatHandWeHave = 5;

		// Five cards of any suit is also "could be flush"
		for (i = 1; i < 5; i++)
		{
			if (suitCounts[i] >= 5)
			{
				flushHigh = straightFlushHigh(i);
				// A straight flush ending at 14 (the Ace) counts as a royal flush.
				if (flushHigh == 14)
					whatHandWeHave = 10;
				else if (flushHigh != 0)
					whatHandWeHave = 9;
				else
					whatHandWeHave = 6;
				flushSuit = i;
			}
		}

		switch (whatHandWeHave)
		{
		case 1: // High Card
			i = 0;
			j = 14; // Cards to scan
			while (j > 1)
			{
				// Because j-- is a post-decrement, j + 1 is the rank just tested; ranks run 14
				// down to 2, so the Ace is read at 14 and ranks high.
				if (rankCounts[j--] != 0)
				{
					newCards[i++] = findCardOfRank(cards, j + 1, 1);
					if (i > 4) 
						break;
				}
			}
			break;
		case 2: // One Pair
			newCards[0] = findCardOfRank(cards, pairRankA, 1);
			newCards[1] = findCardOfRank(cards, pairRankA, 2);
			i = 2;
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != pairRankA)
				{
					newCards[i++] = findCardOfRank(cards, j + 1, 1);
					if (i > 4) 
						break;
				}
			}
			break;
		case 3: // Two Pair
			newCards[0] = findCardOfRank(cards, pairRankA, 1);
			newCards[1] = findCardOfRank(cards, pairRankA, 2);
			newCards[2] = findCardOfRank(cards, pairRankB, 1);
			newCards[3] = findCardOfRank(cards, pairRankB, 2);
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != pairRankA && j + 1 != pairRankB)
				{
					newCards[4] = findCardOfRank(cards, j + 1, 1);
					break;
				}
			}
			break;
		case 4: // Three of a kind
			newCards[0] = findCardOfRank(cards, threeRank, 1);
			newCards[1] = findCardOfRank(cards, threeRank, 2);
			newCards[2] = findCardOfRank(cards, threeRank, 3);
			i = 3;
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != threeRank)
				{
					newCards[i++] = findCardOfRank(cards, j + 1, 1);
					if (i > 4) 
						break;
				}
			}
			break;
		case 5: // Straight
			i = 0;
			do
			{
				newCards[i] = findCardOfRank(cards, straightHigh, 1);
				i++;
				straightHigh--;
			}
			while (i < 5);
			break;
		case 6: // Flush
			// Starting at 15 lets the first pick take any rank; each later pick must rank below
			// the one before.
			int previousRank = 15;
			// Select biggest five cards of given suit
			for (i = 0; i < 5; i++)
			{
				newCards[i] = pickHighestCard(cards, flushSuit, previousRank);
				previousRank = newCards[i].getRank();
			}
			break;
		case 7: // Full House
			newCards[0] = findCardOfRank(cards, threeRank, 1);
			newCards[1] = findCardOfRank(cards, threeRank, 2);
			newCards[2] = findCardOfRank(cards, threeRank, 3);
			newCards[3] = findCardOfRank(cards, pairRankA, 1);
			newCards[4] = findCardOfRank(cards, pairRankA, 2);
			break;
		case 8: // Four of a kind
			newCards[0] = findCardOfRank(cards, fourRank, 1);
			newCards[1] = findCardOfRank(cards, fourRank, 2);
			newCards[2] = findCardOfRank(cards, fourRank, 3);
			newCards[3] = findCardOfRank(cards, fourRank, 4);
			j = 14;
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != fourRank)
				{
					newCards[4] = findCardOfRank(cards, j + 1, 1);
					break;
				}
			}
			break;
		case 9: // Straight Flush
			i = 0;
			do
			{
				for (Card card : cards) if (card.getSuit() == flushSuit && card.matchesRank(flushHigh)) newCards[i] = card;
				i++;
				flushHigh--;
			}
			while (i < 5);
			break;
		case 10: // Royal Flush
			i = 0;
			scanRank = 14;
			do
			{
				for (Card card : cards) if (card.getSuit() == flushSuit && card.matchesRank(scanRank)) newCards[i] = card;
				i++;
				scanRank--;
			}
			while (i < 5);
			break;
		}

		return newCards;
	}

	// Picks the highest card of a given suit below a max rank
	static Card pickHighestCard(Card [] cards, int suit, int maxRank)
	{
		Card pickedCard = null;
		int highestRank = 0;
		for (int i = 0; i < cards.length; i++)
		{
			if (cards[i].getSuit() == suit
					&& CardUtils.isRankLess(cards[i].getRank(), maxRank)
					&& highestRank < CardUtils.aceHigh(cards[i].getRank()))
			{
				highestRank = CardUtils.aceHigh(cards[i].getRank());
				pickedCard = cards[i];
			}
		}
		return pickedCard;
	}

		// Find n:th card of a given rank
		static Card findCardOfRank(Card [] cards, int rank, int nth)
		{
			int i, cnt = 0;
			for (i = 0; i < cards.length; i++)
			{
				if (cards[i].matchesRank(rank))
				{
					cnt++;
					if (nth == cnt)
						return cards[i];
				}
			}
			// Not found
			return null;
		}

	

	// Fills dstCards with the up to five highest ranks present in the given suit
private static void fillSuitRanks(int suit, int[] dstCards)
	{
		int cardCount = 0;
		for (int scanRank = 14; scanRank > 1; scanRank--)
		{
			int realScanRank = scanRank == 14 ? 1 : scanRank;
			// If the card is present...
			if (suitRankPresent[suit][realScanRank])
			{
				dstCards[cardCount] = scanRank;
				cardCount++;
				if (cardCount == 5) break;
			}
		}
	}

    
    static int suitOf(int cardIndex)
    {
    	return cardIndex / 13 + 1;
    }
    
    static int rankOf(int cardIndex)
    {
    	return cardIndex % 13 + 1;
    }

    


	static int playerCount;
	
	static int [][] kickers;
	
	static int [] wins;
	
	static int [] winner;
	
	static boolean [] folded;
	
	static int [] contributions;
	
	static int [] payouts;
	
	static int [] potShare;
	
	/**
	 * This must run before rankPlayers or bestOfTwo, since both size their arrays by playerCount.
	 * winner starts at -1 for every player.
	 */
	static void setPlayerCount(int count)
	{
		playerCount = count;
		
		kickers = new int[playerCount][5];
		wins = new int[playerCount];
		winner = new int[playerCount];
		
		folded = new boolean[playerCount];
		
		contributions = new int[playerCount];
		payouts = new int[playerCount];
		potShare = new int[playerCount];
		
		int i = 0;
		lastRank = 0;
		scratchB = 0;
		
		
		for (i = 0; i < playerCount; i++)
		{
			folded[i] = false;
			contributions[i] = 0;
			payouts[i] = 0;
			potShare[i] = 0;
			winner[i] = -1;
		}
		
		
	}
	
	
	////////
	//  rankPlayers()
	////////
	//
	//  Input:
	//   cards0:    cards evaluated for player 0.
	//   cards1:    cards evaluated for every other player.
	//   active:    one flag per player.
	//   allActive: if set, the place only advances for players
	//              with contributions.
	// 
	//  Output:
	//   order:  player indices, best hand first.
	//   tied:   tied[i] is true if order[i] has the same hand as
	//           a neighbouring entry.
	//   place:  the place of each entry of order.
	//   (returned value): the number of active players.
	static int rankPlayers(int [] cards0, int [] cards1, boolean [] active, int [] order,
           boolean [] tied, int [] place, boolean allActive)
	{
		int r = 0;
		int i = 0;
		int j = 0;
		int b = 0;
		int k = 0;

		int [][] kickers = new int[playerCount][5];
		int [] ranks = new int[playerCount];
		int [] total = new int[playerCount];
		
		for (i = 0; i < playerCount; i++)
		{
			ranks[i] = 0;
			total[i] = 0;
			for (k = 0; k < 5; k++)
				kickers[i][k] = 0;
		}

		for (i = 0; i < playerCount; i++)
		{
			if (active[i])
			{
				if (i == 0)
					countIntCards(cards0);
				else
					countIntCards(cards1);

				// classifyHand reads the counts left by the countIntCards call just above, so the
				// two must stay together.
				total[i] = classifyHand(kickers[i]);
				ranks[i] = total[i];

				r++;
			}
		}

		for (i = 0; i < r; i++)
		{
			int g = -1;
			for (j = 0; j < playerCount; j++)
			{
				if (active[j])
				{
					// Each pass picks the best unpicked active player. Category wins first; on
					// equal category, kickers decide in order and the first slot weighs most.
					// Fully equal hands keep the lower index.
					if (total[j] > g)
					{
						b = j;
						g = total[j];
					}
					else if (total[j] == g)
					{
						for (k = 0; k < 5; k++)
						{
							int u = kickers[j][k];
							int v = kickers[b][k];
							if (u > v)
							{
								b = j;
								break;
							}
							else if (u < v)
							{
								break;
							}
						}
					}
				}
			}

			order[i] = b;
			// Exclude this player from the remaining picks
			total[b] = 0;

		}// for i

		// No ties yet!
		tied[0] = false;
		place[0] = 1;

		int h = 1;
		for (i = 1; i < r; i++)
		{
			int u = order[i - 1];
			int v = order[i];
			boolean dif = false;
			for (k = 0; k < 5; k++)
			{
				if (dif == false && kickers[u][k] != kickers[v][k])
					dif = true;
			}

			// A tie marks both neighbours. Example: hands ranked A > B = C > D give places 1, 2,
			// 2, 3.
			tied[i - 1] |= ((ranks[u] == ranks[v]) && !dif);
			tied[i] = ((ranks[u] == ranks[v]) && !dif);

			// The place advances only when hands differ. With allActive set, a player with no
			// contribution also shares the previous place.
			if (!((ranks[u] == ranks[v]) && !dif) && (!allActive || contributions[order[i]] > 0))
			{
				h++;
			}

			place[i] = h;
		}

		return r; 
	}
		

	
	
	static int classifyHand(int [] sortedSuitRanks)
	{
		int i,j;
		
		
		int scanRank = 1; // Start scanning at rank 1=Ace
		
		flushSuit = 0;

		int straightHigh = 0;
		int sideCount = 0;

		int whatHandWeHave = 1; // High card
		int pairRankA = 0;
		int pairRankB = 0;
		int threeRank = 0;
		int fourRank = 0;
		int flushHigh = 0;

		while (scanRank < 15)
		{
			byte rankCount = rankCounts[scanRank];

			if (rankCount == 0)
				sideCount = 0;
			else
				sideCount++;

			if (sideCount >= 5)
			{
				straightHigh = scanRank;
			}

			// Pair/set check skips rank 1 so Aces are not counted twice.
			if (scanRank != 1)
			{
				switch (rankCount)
				{
				case 0: // no card of given rank
					break;
				case 1: // Single card is High Card
					break;
				case 2: // Pair! 
					if (whatHandWeHave == 1) 
						whatHandWeHave = 2;
					else if (whatHandWeHave == 2)
						whatHandWeHave = 3; // Two pair
					else if (whatHandWeHave == 4)
						whatHandWeHave = 7; // Full house
					pairRankB = pairRankA;
					pairRankA = scanRank;
					break;
				case 3: // Three of a kind
					if (threeRank!=0 && threeRank > pairRankA)
						pairRankA = threeRank;
					if (whatHandWeHave == 1)
					{
						whatHandWeHave = 4; // Three of a kind
						threeRank = scanRank;
					}
					else if (whatHandWeHave == 2
						|| whatHandWeHave == 3
						|| whatHandWeHave == 4)
					{
						whatHandWeHave = 7; // Full house
						threeRank = scanRank;
					}
					else
						threeRank = scanRank;
					break;
				case 4: // Four of a kind
					whatHandWeHave = 8;
					fourRank = scanRank;
				}
			}
			scanRank++;
		}

		if (straightHigh != 0)
			if (whatHandWeHave < 5)
				whatHandWeHave = 5;

		// Five cards of any suit is also "could be flush"
		for (i = 1; i < 5; i++)
		{
			if (suitCounts[i] >= 5)
			{
				flushHigh = straightFlushHigh(i);
				if (flushHigh == 14)
					whatHandWeHave = 10;
				else if (flushHigh != 0)
					whatHandWeHave = 9;
				else
					whatHandWeHave = 6;
				flushSuit = i;
			}
		}

		// Unused slots stay 0, so shorter tie-break lists compare correctly in rankPlayers.
		for (i = 0; i < 5; i++)
			sortedSuitRanks[i] = 0;

		switch (whatHandWeHave)
		{
		case 1: // High Card
			i = 0;
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0)
				{
					sortedSuitRanks[i++] = j + 1;
					if (i > 4) 
						break;
				}
			}
			break;
		case 2: // One Pair
			sortedSuitRanks[0] = pairRankA;
			i = 1;
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != pairRankA)
				{
					sortedSuitRanks[i++] = j + 1;
					// One pair keeps three kickers in slots 1..3; three of a kind keeps two and
					// four of a kind one.
					if (i > 3) 
						break;
				}
			}
			break;
		case 3: // Two Pair
			sortedSuitRanks[0] = pairRankA;
			sortedSuitRanks[1] = pairRankB;
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != pairRankA && j + 1 != pairRankB)
				{
					sortedSuitRanks[2] = j + 1;
					break;
				}
			}
			break;
		case 4: // Three of a kind
			sortedSuitRanks[0] = threeRank;
			i = 1;
			j = 14; // Cards to scan
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != threeRank)
				{
					sortedSuitRanks[i++] = j + 1;
					if (i > 2) 
						break;
				}
			}
			break;
		case 5: // Straight
			// A straight is decided by its top rank alone; the wheel stores 5.
			sortedSuitRanks[0] = straightHigh;
			break;
		case 6: // Flush
			fillSuitRanks(flushSuit, sortedSuitRanks);
			break;
		case 7: // Full House
			sortedSuitRanks[0] = threeRank;
			sortedSuitRanks[1] = pairRankA;
			break;
		case 8: // Four of a kind
			sortedSuitRanks[0] = fourRank;
			j = 14;
			while (j > 1)
			{
				if (rankCounts[j--] != 0 && j + 1 != fourRank)
				{
					sortedSuitRanks[1] = j + 1;
					break;
				}
			}
			break;
		case 9: // Straight Flush
			sortedSuitRanks[0] = flushHigh;
			break;
		case 10: // Royal Flush
			sortedSuitRanks[0] = 14;
			break;
		}

		return whatHandWeHave;
	}
	
	static int compareHands(Card [] communityCards, Card [] dealerCards, Card [] currentCards)
	{
		int dealerCardCount = dealerCards.length;
		int commCardCount = communityCards.length;
		int dealerHandCardCount = commCardCount + dealerCardCount;
		
		int playerCardCount = currentCards.length;
		int playerHandCardCount = commCardCount + playerCardCount;
		
		int [] dealerHandInts = new int[dealerHandCardCount];
		int [] playerHandInts = new int[playerHandCardCount];

		int i;
		for (i = 0; i < commCardCount; i++)
		{
			dealerHandInts[i] = communityCards[i].getIndex();
			playerHandInts[i] = communityCards[i].getIndex();
		}

		for (i = commCardCount; i < commCardCount + dealerCardCount; i++)
			dealerHandInts[i] = dealerCards[i - commCardCount].getIndex();

		for (i = commCardCount; i < commCardCount + dealerCardCount; i++)
			playerHandInts[i] = currentCards[i - commCardCount].getIndex();
		
		// The first array is compared as player 0, so a result of 0 means the dealer's cards win.
		return bestOfTwo(dealerHandInts, playerHandInts);
	}
	
	
		
	
}
