package com.bellatro.playtexasfree;

import java.util.HashMap;
import java.util.Random;

/**
 * Preflop chances of a pair of hole cards, worked out from the cards the first time they are asked
 * for and kept. Ranks come as HandOdds passes them: the card rank (1 to 13, Ace 1) plus one.
 */
abstract class HandStrengthTable {
  /**
   * Deals per equity estimate. Each question seeds its own generator, so its answer is fixed.
   */
  private static final int DEALS = 20000;
  private static final HashMap<Integer, Float> equities = new HashMap<Integer, Float>();
  private static final HashMap<Integer, float[]> classOdds = new HashMap<Integer, float[]>();

  /**
   * Chance in percent that the hole cards win against this many opponents holding random cards,
   * a tie counting as its share. Estimated over DEALS random deals ranked by CardSetEvaluator.
   */
  static float lookupEquity(byte rankA, byte rankB, boolean suited, int opponents) {
    if (opponents < 1) return 100;
    int key = holeKey(rankA, rankB, suited)*64 + opponents;
    Float equity = equities.get(key);
    if (equity == null) {
      equity = dealEquity(rankA - 1, rankB - 1, suited && rankA != rankB, opponents, key);
      equities.put(key, equity);
    }
    return equity;
  }

  /**
   * Chance, in hundredths of a percent (HandOdds divides by 100 into percent), that the hole cards
   * end as handClass once the five community cards are out. Classes run 1 (high card) to 10 (royal
   * flush) as in CardSetEvaluator. Counted exactly over all C(50,5) boards.
   */
  static float lookupOdds(byte rankA, byte rankB, int handClass, boolean suited) {
    int key = holeKey(rankA, rankB, suited);
    float[] odds = classOdds.get(key);
    if (odds == null) {
      odds = countClasses(rankA - 2, rankB - 2, suited && rankA != rankB);
      classOdds.put(key, odds);
    }
    return odds[handClass];
  }

  private static int holeKey(int rankA, int rankB, boolean suited) {
    return (Math.min(rankA, rankB)*16 + Math.max(rankA, rankB))*2 + (suited && rankA != rankB ? 1 : 0);
  }

  /**
   * Ranks are card ranks, 1 to 13. The hole cards are taken as spades, the second one a club
   * unless suited; card indexes follow CardSetEvaluator (suit = index/13 + 1, rank = index%13 + 1).
   */
  private static float dealEquity(int rankA, int rankB, boolean suited, int opponents, int seed) {
    int[] deck = new int[50];
    int[] cards = new int[7];
    cards[0] = rankA - 1;
    cards[1] = (suited ? 0 : 13) + rankB - 1;
    int n = 0;
    for (int card = 0; card < 52; ++card) {
      if (card != cards[0] && card != cards[1]) deck[n++] = card;
    }
    Random random = new Random(seed);
    int dealt = 5 + 2*opponents;
    double won = 0;
    for (int deal = 0; deal < DEALS; ++deal) {
      for (int i = 0; i < dealt; ++i) {
        int j = i + random.nextInt(50 - i);
        int swap = deck[i];
        deck[i] = deck[j];
        deck[j] = swap;
      }
      System.arraycopy(deck, 0, cards, 2, 5);
      int own = score(cards);
      int holeA = cards[0];
      int holeB = cards[1];
      int ties = 0;
      boolean beaten = false;
      for (int seat = 0; seat < opponents && !beaten; ++seat) {
        cards[0] = deck[5 + 2*seat];
        cards[1] = deck[6 + 2*seat];
        int other = score(cards);
        if (other > own) beaten = true;
        if (other == own) ++ties;
      }
      cards[0] = holeA;
      cards[1] = holeB;
      if (!beaten) won += 1.0/(ties + 1);
    }
    return (float) (won*100/DEALS);
  }

  /**
   * The hand class, then CardSetEvaluator's five tie-break ranks, packed so a better hand scores more.
   */
  private static int score(int[] cards) {
    int result = CardSetEvaluator.evaluate(cards);
    for (int i = 0; i < 5; ++i) result = result*16 + CardSetEvaluator.hand[i];
    return result;
  }

  /**
   * Ranks here run 0 (Ace) to 12 (King). Every board is first booked by its ranks alone, as if no
   * suit reached five; the boards that do give a flush are then moved from that class to their
   * flush class. A flush leaves at most two cards off its suit, too few for a full house or quads
   * beside it, so it always decides the class.
   */
  private static float[] countClasses(int rankA, int rankB, boolean suited) {
    double[] counts = new double[11];
    int[] held = new int[13];
    int[] left = new int[13];
    java.util.Arrays.fill(left, 4);
    ++held[rankA];
    ++held[rankB];
    --left[rankA];
    --left[rankB];
    countBoards(0, 5, 1, held, left, 0, counts);
    for (int suit = 0; suit < 4; ++suit) {
      int holeRanks = 0;
      if (suit == 0) holeRanks |= 1 << rankA;
      if (suit == (suited ? 0 : 1)) holeRanks |= 1 << rankB;
      int need = 5 - Integer.bitCount(holeRanks);
      // Cards of each rank left off this suit.
      int[] offSuit = new int[13];
      for (int rank = 0; rank < 13; ++rank) {
        offSuit[rank] = left[rank] - ((holeRanks >> rank & 1) == 0 ? 1 : 0);
      }
      for (int onSuit = 0; onSuit < 1 << 13; ++onSuit) {
        int k = Integer.bitCount(onSuit);
        if ((onSuit & holeRanks) != 0 || k < need || k > 5) continue;
        for (int rank = 0; rank < 13; ++rank) held[rank] += onSuit >> rank & 1;
        countBoards(0, 5 - k, 1, held, offSuit, flushClass(onSuit | holeRanks), counts);
        for (int rank = 0; rank < 13; ++rank) held[rank] -= onSuit >> rank & 1;
      }
    }
    float[] odds = new float[11];
    double boards = 2118760;  // C(50,5)
    for (int handClass = 1; handClass <= 10; ++handClass) {
      odds[handClass] = (float) (counts[handClass]*10000/boards);
    }
    return odds;
  }

  /**
   * Adds each way of drawing the remaining cards from left, rank by rank, to held. With flush 0 a
   * finished board counts for its rank class; otherwise it moves from its rank class to flush.
   */
  private static void countBoards(int rank, int remaining, double ways, int[] held, int[] left,
      int flush, double[] counts) {
    if (remaining == 0) {
      int rankClass = rankClass(held);
      if (flush == 0) {
        counts[rankClass] += ways;
      } else {
        counts[rankClass] -= ways;
        counts[flush] += ways;
      }
      return;
    }
    if (rank == 13) return;
    for (int take = 0; take <= remaining && take <= left[rank]; ++take) {
      held[rank] += take;
      countBoards(rank + 1, remaining - take, ways*choose(left[rank], take), held, left, flush,
          counts);
      held[rank] -= take;
    }
  }

  private static int rankClass(int[] held) {
    int pairs = 0;
    int trips = 0;
    int ranks = 0;
    for (int rank = 0; rank < 13; ++rank) {
      if (held[rank] == 4) return 8;
      if (held[rank] == 3) ++trips;
      if (held[rank] == 2) ++pairs;
      if (held[rank] != 0) ranks |= 1 << rank;
    }
    if (trips > 1 || trips == 1 && pairs > 0) return 7;
    if (hasStraight(ranks)) return 5;
    if (trips == 1) return 4;
    if (pairs > 1) return 3;
    if (pairs == 1) return 2;
    return 1;
  }

  private static int flushClass(int suitRanks) {
    // 10 to King are ranks 9 to 12, and the Ace is rank 0.
    if ((suitRanks & 0x1e01) == 0x1e01) return 10;
    if (hasStraight(suitRanks)) return 9;
    return 6;
  }

  /**
   * True when the rank bits (Ace bit 0, also counted above the King) hold five in a row.
   */
  static boolean hasStraight(int ranks) {
    int run = ranks | (ranks & 1) << 13;
    for (int low = 0; low <= 9; ++low) {
      if ((run >> low & 0x1f) == 0x1f) return true;
    }
    return false;
  }

  static double choose(int n, int k) {
    if (k < 0 || k > n) return 0;
    double result = 1;
    for (int i = 1; i <= k; ++i) result = result*(n - k + i)/i;
    return result;
  }
}
