package com.bellatro.playtexasfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Seven-card hands as Main keeps them (hole cards in Hand.ranks/suits 1..2, the board in
 * Main.rankCards/suitCards 1..cardCount), ranked by HandEvaluator and by CardSetEvaluator, and the
 * pots Main.computePots settles through HandEvaluator.addSidePot.
 */
@RunWith(RobolectricTestRunner.class)
public class HandEvaluatorTest {

	@Before
	public void startTable() {
		Robolectric.buildActivity(Main.class).setup().get();
	}

	/** "Ah Td 5c ..." -> card indices as Main.drawCard numbers them (rank-1 + 13*(suit-1)). */
	static int[] cards(String text) {
		String[] names = text.trim().split(" +");
		int[] out = new int[names.length];
		for (int i = 0; i < names.length; i++)
			out[i] = "A23456789TJQK".indexOf(names[i].charAt(0)) + 13 * "scdh".indexOf(names[i].charAt(1));
		return out;
	}

	/** Puts hole cards on a seat and, when board is not null, the board on the table. */
	static void deal(int seat, String hole, String board) {
		int[] h = cards(hole);
		for (int i = 0; i < 2; i++) {
			Main.playerHands[seat].ranks[i + 1] = (byte) (h[i] % 13 + 1);
			Main.playerHands[seat].suits[i + 1] = (byte) (h[i] / 13 + 1);
		}
		if (board != null) {
			int[] b = cards(board);
			for (int i = 0; i < b.length; i++) {
				Main.rankCards[i + 1] = (byte) (b[i] % 13 + 1);
				Main.suitCards[i + 1] = (byte) (b[i] / 13 + 1);
			}
			Main.cardCount = b.length;
		}
	}

	/** Hand type and tie-break ranks as one comparable number. */
	static long value(int type, int[] combo) {
		long v = type;
		for (int c : combo) v = v * 16 + c;
		return v;
	}

	static long byHandEvaluator(String seven) {
		deal(0, seven.substring(0, 6), seven.substring(6));
		Main.seated[0] = true;
		int[] combo = new int[5];
		assertEquals(HandEvaluator.evaluateSeat(0), HandEvaluator.rankHand(combo));
		return value(HandEvaluator.rankHand(combo), combo);
	}

	static long byCardSetEvaluator(String seven) {
		int type = CardSetEvaluator.evaluate(cards(seven));
		return value(type, CardSetEvaluator.hand);
	}

	@Test
	public void bothEvaluatorsRankSevenCardHandsInPokerOrder() {
		// Each hand beats the one before; the comment names the point each step checks.
		String[] ascending = {
				"Ah Kd 9c 7s 5h 3d 2c",   // high card, the best five of seven
				"Ah Kd 9c 7s 6h 3d 2c",   // fifth card decides
				"2h 2d Ac Ks 9h 7d 5c",   // low pair beats any high card
				"2h 2d Ac Ks Th 7d 5c",   // pair: third kicker decides
				"Ah Ad Kc Qs Jh 9d 8c",   // aces pair high
				"3h 3d 2c 2s Ah Kd Qc",   // two pair beats one pair
				"4h 4d 3c 3s 2h 2d 5c",   // three pairs: the top two count, the third is only a kicker
				"4h 4d 3c 3s 2h 2d 6c",   // ... so a higher kicker wins
				"2h 2d 2c Ks Qh 9d 8c",   // trips beat two pair
				"Ah 2d 3c 4s 5h Kd Kc",   // the wheel: ace low straight beats trips
				"2h 3d 4c 5s 6h Kd Ac",   // six high straight beats the wheel
				"Th Jd Qc Ks Ah 2d 3c",   // ace high straight
				"2h 4h 6h 8h Th 9d 7c",   // a flush beats a straight held at the same time
				"2h 4h 6h 8h Jh 3h Ac",   // flush of six: the best five count
				"3h 3d 3c 2s 2h Kd Qc",   // full house
				"3h 3d 3c 4s 4h 4d Qc",   // two sets: the higher set with the lower as the pair
				"2h 2d 2c 2s 3h 4d 5c",   // quads beat a full house
				"2h 2d 2c 2s Ah 4d 5c",   // quads: kicker decides
				"Ah 2h 3h 4h 5h Kd Kc",   // straight flush wheel
				"5h 6h 7h 8h 9h Th 2c",   // longer straight flush counts its top
				"Th Jh Qh Kh Ah 9h 2c"    // royal flush
		};
		for (int i = 1; i < ascending.length; i++) {
			assertTrue(ascending[i], byHandEvaluator(ascending[i]) > byHandEvaluator(ascending[i - 1]));
			assertTrue(ascending[i], byCardSetEvaluator(ascending[i]) > byCardSetEvaluator(ascending[i - 1]));
		}
		// Equal best five cards tie whatever the other two cards are.
		String[][] ties = {
				{"Ah Kd 9c 7s 5h 3d 2c", "Ac Ks 9d 7h 5c 4d 2h"},
				{"Th Jh Qh Kh Ah 2c 3d", "Th Jh Qh Kh Ah 9c 9d"},
				{"5h 6d 7c 8s 9h 2d 2c", "5c 6h 7s 8d 9c Kd Kh"}};
		for (String[] tie : ties) {
			assertEquals(tie[0], byHandEvaluator(tie[0]), byHandEvaluator(tie[1]));
			assertEquals(tie[0], byCardSetEvaluator(tie[0]), byCardSetEvaluator(tie[1]));
		}
	}

	@Test
	public void theBestFiveOfAStraightFlushAreAllOfItsSuit() {
		// WhoWins shows these cards; a card of the same rank in another suit must not stand in.
		for (String seven : new String[]{"9d 2c 5h 6h 7h 8h 9h", "Ad Kd Ah Kh Qh Jh Th", "5d Ad Ah 2h 3h 4h 5h"}) {
			int[] indices = cards(seven);
			Card[] hand = new Card[7];
			for (int i = 0; i < 7; i++) {
				hand[i] = new Card();
				hand[i].set(indices[i] / 13 + 1, indices[i] % 13 + 1);
			}
			for (Card c : CardSetEvaluator.bestFive(hand))
				assertEquals(seven, 4, c.getSuit());
		}
	}

	@Test
	public void sidePotsGoToTheBestHandInEachAndTiesSplit() throws Exception {
		GameState.numPlayers = 4;
		for (int s = 0; s < 4; s++) {
			Main.playerHands[s] = new Hand(s, s);
			Main.seated[s] = true;
		}
		// Seat 0 has trip kings and is all-in for 100. Seats 1 and 2 tie with a pair of kings and
		// ace kicker; seat 2 put in one chip more. Seat 3 folded after putting in 151.
		deal(0, "Ks Qc", "Kh Kd 7c 4s 2h");
		deal(1, "Ah 9d", null);
		deal(2, "Ac 9s", null);
		deal(3, "7h 7d", null);
		int[] bets = {100, 300, 301, 151};
		for (int s = 0; s < 4; s++) Main.playerHands[s].handBet = bets[s];
		Main.seated[3] = false;
		Method computePots = Main.class.getDeclaredMethod("computePots");
		computePots.setAccessible(true);
		computePots.invoke(null);
		// Top pot: seat 2's odd chip, uncalled. Side pot: 200 + 200 + 51 from the folder, split
		// 225/226 with the odd chip to the later seat. Main pot: 4 x 100 to seat 0.
		assertArrayEquals(new int[]{400, 225, 227, 0}, java.util.Arrays.copyOf(HandEvaluator.winnings, 4));
		assertArrayEquals(new int[]{7, 8, 9, 0}, java.util.Arrays.copyOf(HandEvaluator.handResult, 4));
		assertEquals(3, HandEvaluator.winnerCount);
		assertArrayEquals(new int[]{0, 1, 2}, java.util.Arrays.copyOf(HandEvaluator.winnerSeats, 3));
		assertEquals(4, HandEvaluator.topWinningHand);
		assertEquals(2, HandEvaluator.winningTypes[1]);
	}
}
