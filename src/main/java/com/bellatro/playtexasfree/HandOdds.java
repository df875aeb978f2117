package com.bellatro.playtexasfree;

/**
 * Hand equity calculator based on rank and suit
 * distributions.
 * @see Main
 */
abstract class HandOdds {
  private static float clampPercent(float percentage) {
    return Math.min(percentage, 100);
  }
  /**
   * Chance, as a fraction, of pairing one of the showing singles by the seventh card; suit counts
   * those singles. Each card has 3 outs per single, and on a miss the new card becomes one more
   * single (num_in). Example: 5 singles, 5 cards out: 15/47 = 0.319, then 0.681 * 18/46 = 0.266,
   * for a total of 0.585.
   */
  private static float chainOdds(float result, float scale, int suit,
      int num_out, int num_in) {
    float out = 3.0f/(52 - num_out)*(suit + num_in);
    float in = complement(out);
    result += out*scale;
    if (7 - (num_out + 1) > 0) {
      result += chainOdds(0, in*scale, suit, num_out + 1, num_in + 1);
    }
    return result;
  }
  /**
   * Chance in percent of each hand class for the whole hand.
   */
  static final float[] classOdds = new float[11];
  /**
   * Chance in percent of each hand class for the community cards alone.
   */
  static final float[] boardClassOdds = new float[11];
  private static final float[][] preflopRows = {
      { 0.592f, 1.688f, 3.028f, 4.161f, 5.322f,
        6.677f, 7.712f, 8.936f, 10.088f, 11.266f,
        12.312f, 13.456f, 14.762f, },
      { 0.002f, 0.061f, 0.197f, 0.617f, 1.357f,
        2.254f, 3.919f, 5.813f, 8.785f, 12.034f,
        16.036f, 21.308f, 27.617f, },
      { 0, 0.001f, 0.010f, 0.071f, 0.216f,
        0.627f, 1.457f, 3.058f, 5.493f, 9.806f,
        16.010f, 25.180f, 38.071f, },
      { 0, 0, 0.001f, 0.011f, 0.046f,
        0.156f, 0.496f, 1.355f, 3.232f, 6.860f,
        13.758f, 26.606f, 47.479f, },
      { 0, 0, 0, 0.001f, 0.008f,
        0.047f, 0.159f, 0.543f, 1.740f, 4.775f,
        11.558f, 26.154f, 55.015f, },
      { 0, 0, 0, 0, 0.003f,
        0.007f, 0.056f, 0.213f, 0.906f, 2.974f,
        9.152f, 24.681f, 62.008f, },
      { 0, 0, 0, 0, 0,
        0.004f, 0.012f, 0.094f, 0.502f, 1.865f,
        7.116f, 23.116f, 67.291f, },
      { 0, 0, 0, 0, 0,
        0, 0.007f, 0.038f, 0.244f, 1.243f,
        5.367f, 20.914f, 72.187f, },
      { 0, 0, 0, 0, 0,
        0, 0, 0.009f, 0.131f, 0.726f,
        4.010f, 18.810f, 76.314f, },
      { 0, 0, 0, 0, 0,
        0, 0.001f, 0.005f, 0.054f, 0.502f,
        3.028f, 16.437f, 79.973f, },
  };
  private static int classifyHand(int[] good_ranks) {
    // Reports a hand's category according to poker rules
    // (1 = high card up to 10 = royal flush).
    //
    // The hand category is returned, and "good_ranks"
    // receives the pair, trip, or other ranks relevant
    // to the hand.
    int count = 0;
    int straight_high = 0;
    int hand_class = 1;
    int pair_high = 0;
    int trip_rank = 0;
    int pair_low = 0;
    int quad_rank = 0;
    // rankCounts[14] mirrors the Aces in rankCounts[1], so
    // cards can be iterated from low Ace to high Ace.
    // The loop hunts for both a straight and for the
    // pattern of pairs, trips and quads that determines
    // a full house, quads, or trips.
    for (int card_rank = 1; card_rank < 15; ++card_rank) {
      if (rankCounts[card_rank] == 0) {
        count = 0;
        continue;
      }
      // The Ace counts at both ends (index 1 and 14). A run ending at index 5 is the low straight,
      // and one ending at 14 is Ace-high. straight_high keeps the highest run end.
      if (++count >= 5) straight_high = card_rank;
      // Index 1 only feeds the straight run; the Ace's count is taken at 14 so Aces are not paired
      // twice.
      if (card_rank == 1) continue;
      switch (rankCounts[card_rank]) {
        case 2:
          if (hand_class == 1) {
            hand_class = 2;
          } else if (hand_class == 2) {
            hand_class = 3;
          } else if (hand_class == 4) {
            hand_class = 7;
          }
          // Ranks rise through the loop, so shifting pair_high into pair_low keeps the two highest
          // pairs.
          pair_low = pair_high;
          pair_high = card_rank;
          break;
        case 3:
          // With a second trip rank, the lower one becomes the full house's pair.
          if (trip_rank != 0) {
            if (trip_rank > pair_high) pair_high = trip_rank;
          }
          if (hand_class == 1) {
            trip_rank = card_rank;
            hand_class = 4;
          } else if (hand_class == 2 || hand_class == 3 || hand_class == 4) {
            trip_rank = card_rank;
            hand_class = 7;
          } else {
            trip_rank = card_rank;
          }
          break;
        case 4:
          quad_rank = card_rank;
          hand_class = 8;
          break;
      }
    }
    // A straight only lifts classes below it, so a full house or quads stays.
    if (straight_high != 0 && hand_class < 5) hand_class = 5;
    // Hunt for a flush, and determine its type.
    int flushRank = 0;
    int flushSuit = 0;
    for (int suit = 1; suit < 5; ++suit) {
      if (suitCounts[suit] >= 5) {
        flushRank = longestRun(suit);
        // longestRun gives the top rank of a five-card run in this suit, 14 when the run ends on
        // the Ace.
        if (flushRank == 14) {
          hand_class = 10;  // royal flush
        } else if (flushRank != 0) {
          hand_class = 9;  // straight flush
        } else {
          hand_class = 6;  // regular flush
        }
        flushSuit = suit;
      }
    }
    // Clear the result ranks.
    for (int cnt = 0; cnt < 5; ++cnt) good_ranks[cnt] = 0;
    // Now we fill in the best ranks in the array.
    switch (hand_class) {
      case 8:
        good_ranks[0] = quad_rank;
        for (int card_rank = 14; card_rank > 1; --card_rank) {
          if (rankCounts[card_rank] != 0 && card_rank != quad_rank) {
            good_ranks[1] = card_rank;
            break;
          }
        }
        break;
      case 7:
        good_ranks[0] = trip_rank;
        good_ranks[1] = pair_high;
        break;
      // The trip rank, then up to two kickers.
      case 4:
        good_ranks[0] = trip_rank;
        count = 1;
        for (int card_rank = 14; card_rank > 1; --card_rank) {
          if (rankCounts[card_rank] != 0 && card_rank != trip_rank) {
            good_ranks[count++] = card_rank;
            if (count > 2) break;
          }
        }
        break;
      case 3:
        good_ranks[0] = pair_high;
        good_ranks[1] = pair_low;
        for (int card_rank = 14; card_rank > 1; --card_rank) {
          if (rankCounts[card_rank] != 0 && card_rank != pair_high &&
              card_rank != pair_low) {
            good_ranks[2] = card_rank;
            break;
          }
        }
        break;
      // The pair, then up to three kickers, highest first.
      case 2:
        count = 1;
        good_ranks[0] = pair_high;
        for (int card_rank = 14; card_rank > 1; --card_rank) {
          if (rankCounts[card_rank] != 0 && card_rank != pair_high) {
            good_ranks[count++] = card_rank;
            if (count > 3) break;
          }
        }
        break;
      // Up to five ranks, highest first; the count test runs before filling, so the sixth is never
      // stored.
      case 1:  // high card
        count = 0;
        for (int card_rank = 14; card_rank > 1; --card_rank) {
          if (rankCounts[card_rank] != 0) {
            if (count++ > 4) break;
            good_ranks[count - 1] = card_rank;
          }
        }
        break;
      case 5:
        good_ranks[0] = straight_high;
        break;
      case 6:
        // Get the flush's high ranks.
        collectRanks(flushSuit, good_ranks);
        break;
      case 9:
        good_ranks[0] = flushRank;
        break;
      case 10:
        good_ranks[0] = 14;
        break;  // royal flush
    }
    return hand_class;
  }  // End of classifyHand()
  /**
   * bestRanks holds ranks for all cards and otherRanks for the board alone, both filled by
   * classifyHand.
   */
  private static final int[] bestRanks = new int[5];
  private static final int[] otherRanks = new int[5];
  /**
   * Each step reads the values left by the steps before, so order matters: 9 is cut by 10 before
   * it cuts 6 and 5.
   */
  private static void applyPairs(float[] ccArray) {
    reduceBy(ccArray, 10, 9);
    reduceBy(ccArray, 10, 6);
    reduceBy(ccArray, 9, 6);
    reduceBy(ccArray, 9, 5);
    reduceBy(ccArray, 8, 4);
    reduceBy(ccArray, 8, 2);
    reduceBy(ccArray, 7, 3);
    reduceBy(ccArray, 7, 4);
    reduceBy(ccArray, 7, 2);
    reduceBy(ccArray, 4, 2);
    reduceBy(ccArray, 3, 2);
  }
  private static int bestClass = 0;
  private static int otherClass = 0;
  private static void reset() {
    for (int i = 0; i < 11; ++i) {
      classOdds[i] = 0;
      boardClassOdds[i] = 0;
    }
    for (int i = 0; i < 5; ++i) bestRanks[i] = otherRanks[i] = 0;
    bestClass = otherClass = 0;
  }
  /**
   * Bit n stands for rank n + 1. Bit 0, the low Ace, also sets bit 13, the high Ace, so masks
   * carry 14 rank bits.
   */
  private static int setBit(int bitNumber, int num) {
    int retVal = num | (1 << bitNumber);
    if (bitNumber == 0) retVal |= 1 << 13;
    return retVal;
  }
  /**
   * Keeps rank bits 0 to 12 and writes numBits into bits 15, 14 and 13 as 4, 2 and 1, so bit 13
   * here is a count bit, not the high Ace. Example: numBits 3 sets bits 14 and 13. straightChance
   * passes 6 - num_out, which its early return keeps from 0 to 6.
   */
  private static int maskBits(int numBits, int num) {
    int retVal = num & 0x1fff;
    if (numBits >= 4) {
      retVal = setBit(15, retVal);
      numBits -= 4;
    }
    if (numBits >= 2) {
      retVal = setBit(14, retVal);
      numBits -= 2;
    }
    if (numBits >= 1) retVal = setBit(13, retVal);
    return retVal;
  }
  private static final int[] bitCounts = new int[32];
  /**
   * bitCounts[p] is how many of the five ranks in window p are absent; pattern 10111 gives 1. init
   * must fill it before minBitCount or maxZeroBit runs.
   */
  private static void initBitCounts() {
    // This call finds number of 0 bits I.e. bits needed to
    // make a straight.
    for (int dex = 0; dex < 32; ++dex) { // Every 5-bit pattern.
      int check = dex;
      int trues = 0;
      for (int b = 1; b <= 5; ++b) { // Check 5 bits.
        if ((check & 1) != 0) {  // Checking a 1 bit.
          ++trues;  // count the trues.
        }
        check >>= 1;  // Check the next bit.
      }
      bitCounts[dex] = 5 - trues;  // count the false values.
    }
  }
  /**
   * Slides a five-rank window up the mask and returns the fewest ranks missing from any straight.
   * 0 means a straight is made; 5 means the mask was empty.
   */
  private static int minBitCount(int num) {
    int min = 5;
    for (int mask = num & 0x3fff; mask != 0; mask >>= 1) {
      int check = bitCounts[mask & 0x1f];
      if (check < min) min = check;
    }
    return min;
  }
  /**
   * Returns one more than the lowest bit of the highest complete five-rank window, or 0 if there
   * is none; adding 4 gives the straight's top rank. Example: 10 to Ace sets bits 9 to 13, so it
   * returns 10, and the top rank is 14.
   */
  private static int maxZeroBit(int num) {
    int mask = num & 0x3fff;
    int bitCount = 0;
    int within = 1;
    while (mask != 0) {
      if (bitCounts[mask & 0x1f] == 0) bitCount = within;
      mask >>= 1;
      ++within;
    }
    return bitCount;
  }
  private static float evaluateEquity(String cards, int numCards) {
    // Combines the whole-hand and community-card class chances
    // into an equity percentage.
    float[] tempRanks = new float[11];
    float[] tempSuits = new float[11];
    for (int dex = 1; dex <= 10; ++dex) {
      tempRanks[dex] = classOdds[dex];
      tempSuits[dex] = boardClassOdds[dex];
    }
    float sum = 0;
    // The player's current class takes whatever the higher classes leave, so from bestClass up the
    // chances sum to 100. The board gets the same treatment at otherClass.
    for (int dex = 10; dex > bestClass; --dex) {
      sum += tempRanks[dex];
    }
    tempRanks[bestClass] = 100 - sum;
    sum = 0;
    for (int dex = 10; dex > otherClass; --dex) {
      sum += tempSuits[dex];
    }
    tempSuits[otherClass] = 100 - sum;
    float retVal = sum = 0;
    // Walks down from royal flush to the player's class. At each class the player wins outright
    // the share where the board stays below it (100 - sum, where sum is the board's chance of this
    // class or better). The player takes equityFactor of the share where both reach it. Example:
    // player 40 and board 10 at this class, board 30 at it or better, factor 0.5, gives
    // 40*10/100*0.5 + 40*70/100 = 2 + 28 = 30. The loop stops at the board's own class, since the
    // board never ends below it.
    for (int dex = 10; dex >= bestClass; --dex) {
      sum += tempSuits[dex];
      retVal += tempRanks[dex]*tempSuits[dex]/100*
          equityFactor(cards, numCards, dex);
      retVal += tempRanks[dex]*(100 - sum)/100;
      if (dex == otherClass) break;
    }
    if (retVal > 100) retVal = 100;
    return retVal;
  }
  /**
   * These arrays are shared by every routine and rewritten by each scan. classifyHand and the
   * chance routines read whichever scan ran last.
   */
  private static final byte[] suitCounts = new byte[5];
  private static final byte[] rankCounts = new byte[15];
  private static final boolean[][] suitRankSeen =
      new boolean[5][15];
  /**
   * Cards are two characters, rank then suit. The first two are hole cards and go only to the hole
   * arrays; the rest go to the board arrays. The hole arrays are cleared only by scanPreflop, so
   * each call here adds to them.
   */
  private static void scanHand(String cardString) {
    // Clear arrays.
    for (int i = 0; i <= 13; ++i) rankCounts[i] = 0;
    for (int j = 0; j <= 4; ++j) {
      suitCounts[j] = 0;
      for (int i = 0; i <= 13; ++i) suitRankSeen[j][i] = false;
    }
    // Populate the hole arrays with hole card data.
    for (int i = 0; i < 2; ++i) {
      ++holeRankCounts[CardFormatter.rankFromChar(cardString.charAt(2 * i))];
      ++holeSuitCounts[CardFormatter.suitFromChar(cardString.charAt(2 * i + 1))];
      holeSuitRankSeen[
          CardFormatter.suitFromChar(cardString.charAt(2 * i + 1))][
          CardFormatter.rankFromChar(cardString.charAt(2 * i))] =
          true;
    }
    // Populate the other arrays with board card data.
    for (int i = 2; i < (cardString.length() + 1)/2; ++i) {
      ++rankCounts[CardFormatter.rankFromChar(cardString.charAt(2 * i))];
      ++suitCounts[CardFormatter.suitFromChar(cardString.charAt(2 * i + 1))];
      suitRankSeen[CardFormatter.suitFromChar(cardString.charAt(2 * i + 1))][
          CardFormatter.rankFromChar(cardString.charAt(2 * i))] =
          true; 
    }
    // Deal with Aces.
    rankCounts[14] = rankCounts[1];
    holeRankCounts[14] = holeRankCounts[1];
    for (int i = 1; i <= 4; ++i) {
      suitRankSeen[i][14] = suitRankSeen[i][1];
      holeSuitRankSeen[i][14] =
      holeSuitRankSeen[i][1];
    }
  }
  /**
   * Trip chance as a fraction, dealing one card per level until seven. The hit branch (e) moves a
   * rank from needed into holePair; the miss branch adds a single via num_in. boardPair counts
   * only at the first level.
   */
  private static float drawOdds(float result, float scale, int needed,
      int holePair, int boardPair, int boardTrip, int boardQuad,
      int num_out, int num_in) {
    float c = 2/(float) (52 - num_out);
    float d = 1/(float) (52 - num_out);
    result += c*holePair*scale;
    if (boardPair != 0) result += d*boardPair*scale;
    float e = 3.0f/(float) (52 - num_out)*(needed + num_in);
    if (boardTrip != 0) e += c*boardTrip;
    if (boardQuad != 0) e += d*boardQuad;
    float g = complement(c*holePair + e);
    if (7 - (num_out + 1) > 0) {
      result += drawOdds(0, e*scale, needed - 1, holePair + 1, 0,
          boardTrip, boardQuad, num_out + 1, num_in);
      result += drawOdds(0, scale*g, needed,
          holePair, 0, boardTrip, boardQuad, num_out + 1,
          num_in + 1);
    }
    return result;
  }
  /**
   * A branch ends when it reaches two pairs, and a miss adds a single. prob grows only inside the
   * guard, so the call at cardsOut 7 adds nothing and cards through the seventh count.
   */
  private static float twoPairProbability(float scale, int ranksNeeded,
      int cardsOut, int yesPairCount) {
    float in = 3.0f/(float) (52 - cardsOut)*ranksNeeded;
    float out = complement(in);
    in *= scale;
    float prob = 0;
    if (7 - (cardsOut + 1) >= 0) {
      if (1 + yesPairCount < 2) {
        prob += twoPairProbability(in, ranksNeeded - 1, cardsOut + 1,
            yesPairCount + 1);
      } else {
        prob += in;
      }
      prob += twoPairProbability(scale*out, ranksNeeded + 1, cardsOut + 1,
          yesPairCount);
    }
    return prob;
  }
  private static final byte[] holeSuitCounts = new byte[5];
  private static final byte[] holeRankCounts = new byte[15];
  private static final boolean[][] holeSuitRankSeen =
      new boolean[5][15];
  /**
   * The Ace counts as 14, so Ace and 7 give 10.5.
   */
  private static float averageHoleValue(String coreCards) {
    byte rank1 = CardFormatter.rankFromChar(coreCards.charAt(0));
    byte rank2 = CardFormatter.rankFromChar(coreCards.charAt(2));
    return (aceHigh(rank1) + aceHigh(rank2))/(float) 2;
  }
  /**
   * All cards, hole ones included, go into the board arrays; the hole arrays are only cleared.
   */
  private static void scanPreflop(String cardString) {
    // Clear arrays.
    for (int i = 0; i <= 14; ++i) rankCounts[i] = holeRankCounts[i] = 0;
    for (int j = 0; j <= 4; ++j) {
      suitCounts[j] = holeSuitCounts[j] = 0;
      for (int i = 0; i <= 14; ++i) {
        suitRankSeen[j][i] = false;
        holeSuitRankSeen[j][i] = false;
      }
    }
    // Populate above arrays with the data of all cards.
    for (int i = 0; i < (cardString.length() + 1)/2; ++i)  {
      ++rankCounts[CardFormatter.rankFromChar(cardString.charAt(2 * i))];
      ++suitCounts[CardFormatter.suitFromChar(cardString.charAt(2 * i + 1))];
      suitRankSeen[CardFormatter.suitFromChar(cardString.charAt(2 * i + 1))][
          CardFormatter.rankFromChar(cardString.charAt(2 * i))] =
          true;
    }
    // Deal with Aces.
    rankCounts[14] = rankCounts[1];
    for (int i = 1; i <= 4; ++i)
      suitRankSeen[i][14] = suitRankSeen[i][1];
  }
  /**
   * Returns a rank, not a suit: the highest card (Ace as 14) of the suit holding most cards, with
   * the lower suit number winning on equal counts. It calls scanPreflop and so overwrites the
   * shared count arrays.
   */
  private static int bestSuitIndex(String coreCards) {
    byte maxCount = 0;
    int bestSuit = 0;
    int index;
    scanPreflop(coreCards);
    for (int suit = 0; suit <= 4; ++suit) {
      if (suitCounts[suit] > maxCount) {
        bestSuit = suit;
        maxCount = suitCounts[suit];
      }
    }
    // Find the highest card of that suit.
    for (int card = 14; card > 1; --card) {
      index = (card == 14) ? 1 : card;
      if (suitRankSeen[bestSuit][index]) return card;
    }
    return 2;
  }
  private static int holeMaxRank(String coreCards) {
    // Store the ranks of the hole cards, an Ace as 14,
    // and return the higher one.
    holeRank1 = CardFormatter.rankFromChar(coreCards.charAt(0));
    holeRank2 = CardFormatter.rankFromChar(coreCards.charAt(2));
    holeRank1 = aceHigh(holeRank1);
    holeRank2 = aceHigh(holeRank2);
    return Math.max(holeRank1, holeRank2);
  }
  private static float equityFor(String coreCards, int numCards, int numSegments) {
    // Returns the player equity.
    float pctCC = 0;  // cc = Hand Class
    // Deal with best 5-card hand for current cards.
    scanPreflop(coreCards);
    // distribute reads the arrays the scan just filled, so each scan must come right before its
    // distribute: all cards give bestClass and classOdds, the board alone gives otherClass and
    // boardClassOdds.
    bestClass = classifyHand(bestRanks);
    distribute(numCards, classOdds, numSegments, true, bestClass);
    numCards -= 2;  // Won't get here preflop.
    scanHand(coreCards);
    otherClass = classifyHand(otherRanks);
    distribute(numCards, boardClassOdds, numSegments, false, otherClass);
    holeHighRank = holeMaxRank(coreCards);
    holeAverage = averageHoleValue(coreCards);
    // bestSuitIndex calls scanPreflop. From here on the count arrays hold all cards again and the
    // hole arrays are cleared. equityFactor calls scanHand itself where it needs the board alone.
    straightHigh = bestSuitIndex(coreCards);
    pctCC = evaluateEquity(coreCards, numSegments);
    return pctCC;
  }
  private static void distribute(int numCards, float[] cc_array,
      int numSegments, boolean is_best, int hand_class) {
    // Calculates the probability of getting a hand of
    // a given class.
    //
    // Routines for each hand type see if that hand class or
    // higher is applicable to the hand in question, and if
    // so, figure out the probability of getting that hand
    // (or better).
    // Flag whether the current hand class has been placed.
    boolean otherFlag = false;
    int cc_inx;
    for (cc_inx = 0; cc_inx < 11; ++cc_inx) cc_array[cc_inx] = 0;
    cc_array[hand_class] = 100;
    // For the board pass numCards can be negative; the array then holds only 100 at hand_class.
    if (numCards >= 0) {  // Only with a valid card count.
      if (hand_class < 6) cc_array[6] = flushChance(numCards);
      if (hand_class < 5) cc_array[5] = straightChance(numCards);
      // Straight flush and royal chances are figured only when a flush and a straight are each
      // possible or already passed.
      if (cc_array[6] > 0 || hand_class > 6) {
        if (cc_array[5] > 0 || hand_class > 5) {
          cc_array[10] = royalFlushChance(numCards);
          cc_array[9] = straightFlushChance(numCards);
        }
      }
      if (hand_class < 2) cc_array[2] = pairChance(numCards);
      if (cc_array[2] > 0 || hand_class > 2) {
        cc_array[7] = fullHouseChance(numCards);
        if (hand_class < 3) cc_array[3] = twoPairChance(numCards);
        if (hand_class < 4) {
          cc_array[4] = tripsChance(numCards);
        }
        if (cc_array[4] > 0 || hand_class > 4) {
          cc_array[8] = quadsChance(numCards);
        }
      }
      if (is_best) applyPairs(cc_array);
      if (!is_best) {
        // For the board, the chances with two more cards (numCards + 2) are taken out of the plain
        // ones. They are then recombined over numSegments rounds below.
        float[] ranksCopy = new float[11];
        for (cc_inx=0; cc_inx < 11; ++cc_inx) ranksCopy[cc_inx] = 0;
        if (cc_array[10] > 0) ranksCopy[10] = royalFlushChance(numCards + 2);
        if (cc_array[9] > 0) ranksCopy[9] = straightFlushChance(numCards + 2);
        if (cc_array[8] > 0) ranksCopy[8] = quadsChance(numCards + 2);
        if (cc_array[7] > 0) ranksCopy[7] = fullHouseChance(numCards + 2);
        if (cc_array[6] > 0) ranksCopy[6] = flushChance(numCards + 2);
        if (cc_array[5] > 0) ranksCopy[5] = straightChance(numCards + 2);
        if (cc_array[4] > 0) ranksCopy[4] = tripsChance(numCards + 2);
        if (cc_array[3] > 0) ranksCopy[3] = twoPairChance(numCards + 2);
        if (cc_array[2] > 0) ranksCopy[2] = pairChance(numCards + 2);
        applyPairs(ranksCopy);
        for (int c = 1; c <= 10; ++c) {
          cc_array[c] -= ranksCopy[c];
        }
        float diff;
        // Each round hits the class with chance g of what was not yet hit, and the first round
        // adds back the two-card share. Example: 10 left after subtraction, copy 10, two segments:
        // 20 of 100, then 10 of the remaining 80 is 8, so 28.
        for (int c = 10; c >= 2; --c) {
          diff = 0;
          float f = 100;
          for (int s = 1; s <= numSegments; ++s) {
            float g = cc_array[c];
            if (s == 1) g += ranksCopy[c];
            float e = g*f/100;
            f -= e;
            diff += e;
          }
          cc_array[c] = clampPercent(diff);
        }
      }
      int xxx;
      if (is_best) {
        xxx = bestClass;
      } else {
        xxx = otherClass;
      }
      // Turns the "this class or better" chances into exclusive ones, top down. Each class takes
      // its chance of what is still unassigned, the hand's current class takes all that remains,
      // and every class below it gets 0. Example: f starts at 100; class 6 at 20 takes 20, leaving
      // 80; class 5 at 50 takes 40, leaving 40; if the current class is 4 it gets 40. cc_array[1]
      // keeps f, which is 0 unless the current class is 1.
      float f = 100;
      for (int cc_xxx = 10; cc_xxx > 1; --cc_xxx) {
        if (otherFlag) {
          cc_array[cc_xxx] = 0;
        } else if (cc_xxx == xxx) {
          cc_array[cc_xxx] = f;
          otherFlag = true;
          f = 0;
        } else {
          float h = cc_array[cc_xxx]*f/100;
          cc_array[cc_xxx] = h;
          f -= h;
        }
      }
      cc_array[1] = nonNegative(f);
    }
  }
  private static float twoPairChance(int numCards) {
    int nPairs = 0;
    int nHands = 0;
    for (int i = 1; i <= 13; ++i) {
      if (rankCounts[i] >= 2) {
        ++nPairs;
      } else if (rankCounts[i] == 1) {
        ++nHands;
      }
    }
    float retVal = 1;
    if (nPairs < 2) {
      retVal = twoPairProbability(1, nHands, numCards, nPairs);
    }
    retVal *= 100;
    return retVal;
  }
  private static float tripsChance(int numCards) {
    // Figures out the chance of getting trips, counting the
    // showing pairs and singles by how many of their cards
    // are hole cards.
    int tripRanks = 0;
    int noneH = 0;
    int noneHH = 0;
    int drawH = 0;
    int drawHH = 0;
    int drawC = 0;
    for (int rank = 1; rank <= 13; ++rank) {
      // Count the number of ranks in each category of trip possibilities.
      if (rankCounts[rank] >= 3) {
        tripRanks += 1;
      } else if (rankCounts[rank] == 2) {
        if (holeRankCounts[rank] == 0) {
          ++noneHH;
        } else if (holeRankCounts[rank] == 1) {
          ++drawH;
        }
      } else {
        if (rankCounts[rank] == 1) {
          if (holeRankCounts[rank] == 0) {
            ++noneH;
          } else if (holeRankCounts[rank] == 1) {
            ++drawHH;
          } else if (holeRankCounts[rank] == 2) {
            ++drawC;
          }
        }
      }
    }  // end for.
    // If we already have trips, we'll return 100.
    float retVal = 1;
    if (tripRanks <= 0) {
      if (7 - numCards > 0) {
        retVal = drawOdds(0, 1, noneH, noneHH, drawH, drawHH, drawC, numCards, 0);
      } else {
        retVal = 0;
      }
    }
    retVal *= 100;
    return retVal;  // Convert the fraction to a percentage.
  }  // End of tripsChance().
  private static float quadsChance(int numCards) {
  // Gets the likelihood of getting quadruplets in the hand,
  // counting the showing ranks that hold no hole card.
    int quad_ranks = 0;
    int board_singles = 0;
    int board_pairs = 0;
    int board_trips = 0;
    for (int rank = 1; rank <= 13; ++rank) {
      // Count the number of ranks in each category of quad possibilities.
      if (rankCounts[rank] >= 4) {
        ++quad_ranks;
      } else if (rankCounts[rank] == 3) {
        if (holeRankCounts[rank] == 0) ++board_trips;
      } else if (rankCounts[rank] == 2) {
        if (holeRankCounts[rank] == 0) ++board_pairs;
      } else if (rankCounts[rank] == 1) {
        if (holeRankCounts[rank] == 0) ++board_singles;
      }
    }
    float probability = 1;
    if (quad_ranks <= 0) {  // No quads showing yet.
      if (7 - numCards > 0) {
        probability = quadsProbability(0.0f, 1.0f, board_singles, board_pairs,
            board_trips, numCards, 0);
      } else {
        probability = 0;
      }
    }
    probability *= 100;
    return probability;  // Convert to a percentage.
  }
  private static float flushChance(int num_cards) {
    // Calculates chance of getting a flush.
    int flush_suits = 0;
    for (int suit = 1; suit <= 4; ++suit) {
      if (suitCounts[suit] >= 5) ++flush_suits;
    }
    float probability = 1;
    if (flush_suits <= 0) {
      probability = flushProbability(1, suitCounts, num_cards);
    }
    return probability*100;  // Convert to a percentage.
  }
  private static float fullHouseChance(int numCards) {
    // Counts the showing ranks by how many of their cards
    // are hole cards.
    int board_singles = 0;
    int board_pairs = 0;
    int trip_ranks = 0;
    int hole_pairs = 0;
    int hole_singles = 0;
    int double_hole_singles = 0;
    for (int rank = 1; rank <= 13; ++rank) {
      if (rankCounts[rank] >= 3) {
        ++trip_ranks;
      } else if (rankCounts[rank] == 2) {
        if (holeRankCounts[rank] == 0) {
          ++board_pairs;
        } else if (holeRankCounts[rank] == 1) {
          ++hole_pairs;
        }
      } else if (rankCounts[rank] == 1) {
        if (holeRankCounts[rank] == 0) {
          ++board_singles;
        } else if (holeRankCounts[rank] == 1) {
          ++hole_singles;
        } else if (holeRankCounts[rank] == 2) {
          ++double_hole_singles;
        }
      }
    }
    float probability = 1;
    // Skips the draw when a trip rank shows beside a pair with no hole card, or when two trip
    // ranks show; probability then stays 1.
    if ((board_pairs < 1 || trip_ranks < 1) && trip_ranks < 2) {
      probability = fullHouseProbability(1, board_singles, board_pairs,
          trip_ranks, hole_pairs, hole_singles, double_hole_singles, numCards);
    }
    return probability*100;  // Convert to a percentage.
  }
  /**
   * Deeper calls fold the last three counts into singles and pairs and pass them as 0, so only the
   * first card weighs them apart.
   */
  private static float fullHouseProbability(float result, int board_singles,
      int board_pairs, int boardTrips, int numHP, int boardPP, int boardPS,
      int num_out) {
    // Calculates the probability of completing a full house.
    // board_singles, board_pairs, boardTrips - showing ranks by count.
    // numHP, boardPP, boardPS - showing ranks that also hold hole cards.
    // num_out - number of cards dealt.
    // Already holding trips and a pair.
    if (boardTrips >= 1 && (board_pairs + numHP >= 1)) {
      return result;
    }
    float left = 52 - num_out;
    float c = 2/left;
    float g = c*board_pairs;
    float prob = 0;
    if (numHP != 0) prob = 1/left*numHP*result;
    float e = 3.0f/left*board_singles;
    if (boardPP != 0) e += c*boardPP;
    if (boardPS != 0) e += 1/left*boardPS;
    float f = complement(g + e);
    if (7 - (num_out + 1) >= 0) {
      float fromSingles = 0;
      if (board_singles > 0) {  // Making a pair.
        fromSingles = fullHouseProbability(e*result, board_singles + boardPP +
            boardPS - 1, board_pairs + numHP + 1, boardTrips, 0, 0, 0,
            num_out + 1);
      }
      int pairs = board_pairs + numHP;
      float fromPairs = 0;
      if (pairs > 0) {  // Making trips.
        fromPairs = fullHouseProbability(g*result, board_singles + boardPP +
            boardPS, pairs - 1, boardTrips + 1, 0, 0, 0, num_out + 1);
      }
      prob = prob + fromSingles + fromPairs +
          fullHouseProbability(result*f, board_singles + boardPP + boardPS
          + 1, pairs, boardTrips, 0, 0, 0, num_out + 1);
    }
    return prob;
  }
  private static float pairChance(int numCards) {
    int singles = 0;
    for (int rank = 1; rank <= 13; ++rank) {
      if (rankCounts[rank] >= 2) return 100;
      if (rankCounts[rank] == 1) ++singles;
    }
    float probability = 0;
    if (7 - numCards > 0) {
      probability = chainOdds(0, 1, singles, numCards, 0);
    }
    return probability*100;  // Convert to a percentage.
  }
  /**
   * Subtracts only when the lower chance exceeds the higher and neither is 99.9 or more. A class
   * already made (100) is therefore never reduced nor used to reduce. Example: 30 and 5 leave 25.
   */
  private static void reduceBy(float[] ccArray, int higher, int lower) {
    // Take the higher class's chance out of the lower one's.
    float low = ccArray[lower];
    float high = ccArray[higher];
    if (low > high && low < 99.9 && high < 99.9) {
      ccArray[lower] = low - high;
    }
  }
/**
 * Must run before any straight chance, since those read bitCounts.
 */
static void init() {
    reset();
    initBitCounts();
  }  // End of "init()".
  private static int holeHighRank = 0;
  private static int holeRank1 = 0;
  private static float complement(float a) {
    return 1 - a;
  }
  private static int holeRank2 = 0;

  private static float straightChance(int num_out) {
    // Returns a percentage.
    // Find a bit mask of the ranks showing, Ace as both bit 0 and bit 13.
    int rankMask = 0;  // Will be 13 bits.
    for (int rank = 1; rank < 14; ++rank) {
      if (rankCounts[rank] == 0) continue;
      rankMask = setBit((rank - 1) % 13, rankMask);
    }
    // A made straight returns 100, and one needing more cards than remain up to seven returns 0.
    int myguess = minBitCount(rankMask);
    if (myguess == 0) {  // Already made.
      return 100.0f;
    } else if (myguess + num_out > 7) {  // Too many cards missing.
      return 0;
    }
    rankMask = maskBits(6 - num_out, rankMask);
    float prob = StraightOddsTable.odds[StraightMaskIndex.indexOf(rankMask)];
    prob /= 100;
    return prob;
  }

  private static int straightHigh = 0;
  private static float straightFlushChance(int num_out) {
    // Returns a percentage.
    // First check if a straight flush is already visible.
    int hands = 0;
    for (int suit = 1; suit <= 4; ++suit) {
      int run = 0;
      for (int rank = 1; rank < 15; ++rank) {
        if (!suitRankSeen[suit][rank]) {
          run = 0;
        } else if (++run >= 5) {
          hands = 1;
        }
      }
    }
    float retVal = 1;
    if (hands == 0) {
      // Loop through the 4 suits.
      retVal = 0;
      for (int outer = 1; outer <= 4; ++outer) {
        // Fewest cards missing from a 5-rank run that holds no hole card.
        int hand_cccounter = 5;
        for (int run = 1; run <= 10; ++run) {
          int just_count = 10;
          int missing = 0;
          int i;
          for (i = 0; i < 5; ++i) {
            if (!suitRankSeen[outer][run + i]) {
              ++missing;
            }
            if (holeSuitRankSeen[outer][run + i]) break;
          }
          if (i >= 5) just_count = missing;
          if (just_count < hand_cccounter) hand_cccounter = just_count;
        }
        float f = 0;
        if (hand_cccounter <= 7 - num_out) {
          for (int run = 0; run < hand_cccounter; ++run) {
            if (run == 0) {
              f = 1/(float) (52 - num_out);
            } else {
              f *= 1/(float) (52 - num_out - run);
            }
          }
        }
        retVal += f;
      }
    }
    return retVal*100;
  }
  private static void prepareHand(String cards) {
    scanPreflop(cards);
    bestClass = classifyHand(bestRanks);
  }
  private static float nonNegative(float f) {
    if (f < 0.0) {
      return 0.0f;
    } else {
      return f;
    }
  }
  private static int aceHigh(int rank) {
    if (rank == 1) {
      rank = 14;
    }
    return rank;
  }
  /**
   * The share of a same-class finish credited to the player, from 0 to 1, capped at 1 below.
   */
  private static float equityFactor(String coreCards, int numCards, int cc_inx) {
    float retVal = 0;
    switch (cc_inx) {
      case 10:
        retVal = 1;
        break;
      case 9:
        if (bestClass == cc_inx) {
          if (otherClass == cc_inx) {
            if (bestRanks[0] > otherRanks[0]) {
              retVal = 1;
            } else {
              retVal = 0.5f;
            }
          } else {
            if (bestRanks[0] == holeRank1 || bestRanks[0] == holeRank2) {
              retVal = 1;
            } else {
              // The int cast drops the half: King and 8 average 10.5 and read the row up to 10.
              retVal = sumPreflopRow(numCards, (int) holeAverage);
            }
          }
        } else {
          retVal = sumPreflopRow(numCards, (int) holeAverage);
        }
        break;
      case 8:
        if (otherClass == cc_inx) {
          retVal = sumPreflopRow(numCards, holeHighRank);
        } else if (bestClass == cc_inx) {
          scanHand(coreCards);
          int b_max = 0;
          for (int rank = 2; rank <= 14; ++rank) {
            if (rankCounts[rank] >= 2) b_max = rank;
          }
          if (b_max > bestRanks[0]) {
            retVal = sumPreflopRow(numCards, bestRanks[0]);
          } else {
            retVal = 1;
          }
        } else {
          retVal = sumPreflopRow(numCards, (int) holeAverage);
        }
        break;
      case 7:
        if (bestClass == cc_inx) {
          if (otherClass == cc_inx && otherRanks[0] == bestRanks[0] &&
              otherRanks[1] == bestRanks[1]) {
            // With identical trip and pair ranks the share is 1/(numCards + 1).
            retVal = 1.0f/(numCards + 1);
          } else if (holeRank1 == bestRanks[0] || holeRank2 == bestRanks[0]) {
            retVal = sumPreflopRow(numCards, bestRanks[0]);
          } else if (holeRank1 == bestRanks[1] || holeRank2 == bestRanks[1]) {
            retVal = sumPreflopRow(numCards, bestRanks[1]);
          } else {
            retVal = 1.0f/(numCards + 1);
          }
        } else {
          retVal = sumPreflopRow(numCards, (int) holeAverage);
        }
        break;
      case 6:
        if (bestClass == cc_inx) {
          retVal = sumPreflopRow(numCards, bestRanks[0]);
        } else {
          retVal = sumPreflopRow(numCards, straightHigh);
        }
        break;
      case 5:
        if (bestClass == cc_inx) {
          if (otherClass == cc_inx) {
            int b_max = bestRanks[0];
            int o_max = otherRanks[0];
            if (b_max > o_max) {
              retVal = sumPreflopRow(numCards, b_max);
            } else {
              retVal = sumPreflopRow(numCards, o_max)/2;
            }
          } else {
            scanHand(coreCards);
            // Of all two-rank additions to the board that make a straight,
            // the share that beats (or ties) the player's straight counts against.
            int boardMask = 0;
            for (int rank = 1; rank < 14; ++rank) {
              if (rankCounts[rank] != 0) {
                boardMask = setBit((rank - 1) % 13, boardMask);
              }
            }
            int wins = 0;
            int total_number = 0;
            int tied = 0;
            // Tries every ordered pair of added ranks, equal ones included, 169 in all. Each
            // straight found is scored by its top rank against the player's.
            for (int first = 1; first < 14; ++first) {
              for (int second = 1; second < 14; ++second) {
                int mask = setBit((first - 1) % 13, boardMask);
                int o_max = maxZeroBit(setBit((second - 1) % 13, mask));
                if (o_max != 0) {  // One of the straights did work.
                  ++total_number;
                  o_max += 4;
                  if (o_max < bestRanks[0]) ++wins;
                  if (o_max == bestRanks[0]) ++tied;
                }
              }
            }
            float total = total_number;
            retVal = wins/total + tied/(total*2.0f);
          }
        } else {
          retVal = sumPreflopRow(numCards, holeHighRank);
        }
        break;
      case 4:
        if (otherClass == cc_inx) {
          retVal = sumPreflopRow(numCards, holeHighRank);
        } else if (bestClass == cc_inx) {
          retVal = sumPreflopRow(numCards, bestRanks[0]);
        } else {
          retVal = sumPreflopRow(numCards, (int) holeAverage);
        }
        break;
      case 3:
        if (otherClass == cc_inx) {
          retVal = sumPreflopRow(numCards, holeHighRank);
        } else if (bestClass == cc_inx) {
          retVal = sumPreflopRow(numCards, bestRanks[0]);
        } else {
          retVal = sumPreflopRow(numCards, (int) holeAverage);
        }
        break;
      case 2:
        if (otherClass == cc_inx) {
          retVal = sumPreflopRow(numCards, holeHighRank);
        } else if (bestClass == cc_inx) {
          retVal = sumPreflopRow(numCards, bestRanks[0]);
        } else {
          retVal = sumPreflopRow(numCards, (int) holeAverage);
        }
        break;
      case 1:
        retVal = sumPreflopRow(numCards, holeHighRank);
    }
    if (retVal > 1.0) retVal = 1.0f;
    return retVal;
  }
  private static void collectRanks(int suit, int[] high_ranks) {
    // high_ranks will hold the highest 5 ranks that are
    // members of the suit specified by "suit" parameter.
    int card_rank;
    int just_high_ranks = 0;
    for (card_rank = 14; card_rank > 1; --card_rank) {
      int realRank = (card_rank == 14) ? 1 : card_rank;
      if (suitRankSeen[suit][realRank]) {
        high_ranks[just_high_ranks++] = card_rank;
        if (just_high_ranks == 5) return;
      }
    }
  }
  /**
   * Returns the highest rank ending a run of five or more in the suit, or 0; the Ace counts as
   * both 1 and 14. Example: Ace to 5 gives 5, and 10 to Ace gives 14.
   */
  private static int longestRun(int suit) {
    int retVal = 0;
    int run = 0;
    for (int card_rank = 1; card_rank < 15; ++card_rank) {
      if (suitRankSeen[suit][(card_rank == 14) ? 1 : card_rank]) {
        ++run;
      } else {
        run = 0;
      }
      if (run >= 5) retVal = card_rank;
    }
    return retVal;
  }
  /**
   * Sums over the suit each next card takes. A suit at four completes and is not followed further.
   * A suit at three or fewer recurses with its count raised, and the count is lowered again
   * afterwards so the other suits see the original counts. Cards left in a suit exclude its hole
   * cards, which are nonzero only after scanHand. Example: four hearts, none in the hole, num_out
   * 5 gives (13 - 0 - 4)/(52 - 6) = 9/46 for that branch.
   */
  private static float flushProbability(float result, byte[] pollCounts,
      int num_out) {
    int dealt = num_out + 1;
    float probability = 0;
    if (7 - dealt >= 0) {
      byte[] new_counts = new byte[5];
      System.arraycopy(pollCounts, 1, new_counts, 1, 4);
      for (int suit = 1; suit <= 4; ++suit) {
        int flush_count = new_counts[suit];
        if (flush_count == 4) {
          probability += (13 - holeSuitCounts[suit] - 4.0f)/(52 - dealt)*result;
        } else if (flush_count <= 3) {
          float d = (float) (13 - holeSuitCounts[suit] - flush_count)/
              (52 - dealt);
          new_counts[suit]++;
          probability += flushProbability(d*result, new_counts, dealt);
          --new_counts[suit];
        }
      }
    }
    return probability;
  }  // end flushProbability()
  private static float quadsProbability(float result, float scale,
      int board_singles, int board_pairs, int numBoardTrips, int num_out,
      int num_in) {
    float e = 1/(float) (52 - num_out);
    result += e*numBoardTrips*scale;
    float d = 2/(float) (52 - num_out);
    float c = d*board_pairs;
    float g = 3/(float) (52 - num_out)*(board_singles + num_in);
    float f = complement(e*numBoardTrips + c + g);
    if (7 - (num_out + 1) > 0) {
      result += quadsProbability(0.0f, c*scale, board_singles, board_pairs - 1,
          numBoardTrips + 1, num_out + 1, num_in);
      result += quadsProbability(0.0f, g*scale, board_singles - 1,
          board_pairs + 1, numBoardTrips, num_out + 1, num_in);
      result += quadsProbability(0.0f, scale*f, board_singles, board_pairs,
          numBoardTrips, num_out + 1, num_in + 1);
    }
    return result;
  }
  private static float royalFlushChance(int numCards) {
    int royalH = 0;
    for (int suit = 1; suit <= 4; ++suit) {
      int royalRanks = 0;
      for (int rank = 10; rank < 15; ++rank) {
        if (!suitRankSeen[suit][rank]) {
          royalRanks = 0;
        } else if (++royalRanks >= 5) {
          royalH = 1;
        }
      }
    }
    float result = 1;
    if (royalH == 0) {
      // No visible royal: add up each suit's chance of completing one,
      // unless a hole card of that suit sits in the royal ranks.
      result = 0;
      for (int suit = 1; suit <= 4; ++suit) {
        int missing = 0;
        float chance = 0;
        for (int rank = 10; rank < 15; ++rank) {
          if (!suitRankSeen[suit][rank]) {
            if (missing == 0) {
              chance = 1/(float) (52 - numCards);
            } else {
              chance *= 1/(float) (52 - numCards - missing);
            }
            ++missing;
          }
          // A hole card of this suit in the royal ranks sets missing to 10, which exceeds 7 -
          // numCards for the card counts reached here, so the suit adds 0.
          if (holeSuitRankSeen[suit][rank]) {
            missing = 10;
            break;
          }
        }
        if (missing > 7 - numCards) chance = 0;
        result += chance;
      }
    }
    return result*100;
  }
  /**
   * Builds the hole cards, then community cards 1 to Main.cardCount, two characters per card, in
   * the layout scanHand and scanPreflop read.
   */
  private static String handKey(int seat) {
    StringBuilder sb = new StringBuilder();
    sb.setLength(0);
    sb.append(CardFormatter.rankChar(Main.playerHands[seat].ranks[1]));
    sb.append(CardFormatter.suitChar(Main.playerHands[seat].suits[1]));
    sb.append(CardFormatter.rankChar(Main.playerHands[seat].ranks[2]));
    sb.append(CardFormatter.suitChar(Main.playerHands[seat].suits[2]));
    for (int card = 1; card <= Main.cardCount; ++card) {
      sb.append(CardFormatter.rankChar(Main.rankCards[card]));
      sb.append(CardFormatter.suitChar(Main.suitCards[card]));
    }
    return sb.toString();
  }
  private static float holeAverage = 0;
  /**
   * Adds row numCards - 1 from rank 2 through maxRank and returns a fraction. Rows run from 1 to
   * 10 and columns cover ranks 2 to 14, so maxRank must be at most 14; below 2 gives 0. Example:
   * row 1, maxRank 3 gives (0.592 + 1.688)/100 = 0.0228.
   */
  private static float sumPreflopRow(int numCards, int maxRank) {
    float result = 0;
    for (int rank = 2; rank <= maxRank; ++rank) {
      result += preflopRows[numCards - 1][rank - 2];
    }
    return result/100;
  }

  /**
   * Computes the equity of the given player's hand.
   * Preflop the value comes from a precomputed table; with three
   * or four community cards only the hand class is determined and
   * 0 is returned; with five it is calculated from the class
   * distributions.
   *
   * @param realCards The number of known cards, hole cards included.
   * @param who The seat of the player.
   * @param numCards Selects the row of the preflop tables.
   */
  static float computeOdds(int realCards, int who, int numCards) {
    Hand hand = Main.playerHands[who];

    byte suitA = hand.suits[1];
    byte suitB = hand.suits[2];
    byte holeRankA = hand.ranks[1];
    byte holeRankB = hand.ranks[2];
    float holeP = 0;
    // Three or four known cards run prepareHand alone and leave classOdds and boardClassOdds from
    // the previous call untouched.
    if (realCards < 2) {
      reset();
    } else if (realCards == 2) {
      reset();
      // Get the preflop winning probability.
      holeP = HandStrengthTable.lookupEquity((byte)(holeRankA + 1),
          (byte)(holeRankB + 1), suitA == suitB,
          numCards - 1);
      for (int i = 1; i <= 10; ++i) {
        classOdds[i] = HandStrengthTable.lookupOdds((byte)(holeRankA + 1),
            (byte)(holeRankB + 1), i, suitA == suitB)/100;
      }
      if (holeRankA == holeRankB) {
        bestClass = 2;  // Pair.
      } else {
        bestClass = 1;  // High card.
      }
      if (holeRankA > holeRankB) {
        // bestRanks gets the rank plus one, the same shift given to HandStrengthTable.
        bestRanks[0] = holeRankA + 1;
      } else {
        bestRanks[0] = holeRankB + 1;
      }
    } else if (realCards < 5) {
      // Only classify the hand.
      prepareHand(handKey(who));
    } else {
      reset();
      holeP = equityFor(handKey(who), realCards, numCards);
    }
    return holeP;
  }  // End of computeOdds().
}  // end class HandOdds.
