package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The odds tables HandOdds reads, against exact poker facts. Ranks go in as HandOdds passes them:
 * card rank (Ace 1) plus one.
 */
public class HandOddsTest {
  private static final byte ACE = 2, DEUCE = 3, SEVEN = 8;

  @Test
  public void classOddsOverAllStartingHandsMatchTheSevenCardCounts() {
    // Hands of each class among all C(52,7) = 133,784,560 seven-card hands, high card to royal.
    long[] sevenCardHands = {0, 23294460, 58627800, 31433400, 6461620, 6180020, 4047644, 3473184,
        224848, 37260, 4324};
    double[] mean = new double[11];
    for (int a = ACE; a <= 14; ++a) {
      for (int b = a; b <= 14; ++b) {
        for (int suited = 0; suited < (a == b ? 1 : 2); ++suited) {
          int combos = a == b ? 6 : suited == 1 ? 4 : 12;
          double sum = 0;
          for (int handClass = 1; handClass <= 10; ++handClass) {
            float percent = HandStrengthTable.lookupOdds((byte) a, (byte) b, handClass, suited == 1)/100;
            mean[handClass] += percent*combos/1326;
            sum += percent;
          }
          assertEquals(100, sum, 0.001);
        }
      }
    }
    for (int handClass = 1; handClass <= 10; ++handClass) {
      assertEquals(sevenCardHands[handClass]*100.0/133784560, mean[handClass], 0.0001);
    }
  }

  @Test
  public void preflopEquityAgainstOneRandomHand() {
    assertEquals(85.2, HandStrengthTable.lookupEquity(ACE, ACE, false, 1), 1.0);
    assertEquals(34.6, HandStrengthTable.lookupEquity(SEVEN, DEUCE, false, 1), 1.0);
  }

  @Test
  public void straightDraws() {
    // 4 5 6 7 K showing, two cards to come: a 3 or an 8 among two of 47 cards.
    int openEnded = 1 << 3 | 1 << 4 | 1 << 5 | 1 << 6 | 1 << 12;
    assertEquals((1 - 741/1081.0)*10000, StraightOddsTable.odds[StraightMaskIndex.indexOf(1 << 13 | openEnded)], 0.01);
    // 4 5 7 8 J K showing, one card to come: four sixes among 46 cards.
    int gutshot = 1 << 3 | 1 << 4 | 1 << 6 | 1 << 7 | 1 << 10 | 1 << 12;
    assertEquals(4/46.0*10000, StraightOddsTable.odds[StraightMaskIndex.indexOf(gutshot)], 0.01);
  }
}
