package com.bellatro.playtexasfree;

/**
 * Chance, in hundredths of a percent, of holding a straight by the seventh card; HandOdds divides
 * by 100 into its percent arrays. Indexed by StraightMaskIndex: bits 0 to 12 are the ranks showing
 * (Ace bit 0, King bit 12) and bits 13 to 15 hold 6 - num_out, so 7 - num_out cards, one more
 * than the stored step, are still to come. Example: 4, 5, 6, 7 and King showing with two cards to
 * come needs a 3 or an 8 among two of 47 cards: 1 - C(39,2)/C(47,2) = 31.45%, stored as 3145.
 */
abstract class StraightOddsTable {
  static final float[] odds = new float[7 << 13];

  /**
   * Counted exactly. A rank not showing still has all four cards unseen; the other unseen cards
   * belong to ranks already showing and never change whether a straight is made. So for each set
   * of missing ranks the draws hit, the draws giving exactly that set are counted, and the sets
   * that complete a five-rank run are summed. Only missing ranks inside a run that the draws can
   * still fill are gone through one by one; hits on the rest only change the count of ways.
   */
  static {
    int[] runs = new int[10];
    for (int low = 0; low < 10; ++low) runs[low] = (0x1f << low | (low == 9 ? 1 : 0)) & 0x1fff;
    for (int step = 0; step < 7; ++step) {
      int draws = step + 1;
      int known = 7 - draws;
      for (int showing = 0; showing <= known; ++showing) {
        int missing = 13 - showing;
        // Unseen cards of the ranks already showing; a key with more cards than its ranks can
        // hold is read as having none.
        int others = Math.max(0, 4*showing - known);
        // ways[k]: the draws whose cards of missing ranks cover exactly one given set of k ranks.
        double[] ways = new double[draws + 1];
        for (int k = 0; k <= draws; ++k) {
          for (int j = k; j <= draws && j <= 4*k; ++j) {
            double onto = 0;
            for (int i = 0; i <= k; ++i) {
              onto += (i % 2 == 0 ? 1 : -1)*HandStrengthTable.choose(k, i)*HandStrengthTable.choose(4*(k - i), j);
            }
            ways[k] += onto*HandStrengthTable.choose(others, draws - j);
          }
        }
        double all = HandStrengthTable.choose(4*missing + others, draws);
        for (int ranks = 0; ranks < 1 << 13; ++ranks) {
          if (Integer.bitCount(ranks) != showing) continue;
          int useful = 0;
          for (int run : runs) {
            if (Integer.bitCount(run & ~ranks) <= draws) useful |= run & ~ranks;
          }
          int idle = missing - Integer.bitCount(useful);
          double made = 0;
          for (int hit = useful; ; hit = (hit - 1) & useful) {
            int k = Integer.bitCount(hit);
            if (k <= draws && HandStrengthTable.hasStraight(ranks | hit)) {
              for (int j = 0; k + j <= draws; ++j) made += HandStrengthTable.choose(idle, j)*ways[k + j];
            }
            if (hit == 0) break;
          }
          odds[(step << 13) | ranks] = (float) (made/all*10000);
        }
      }
    }
  }
}
