package com.bellatro.playtexasfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Awards and level after a hand, as Main's stage 3 books it: the pots are settled (stage 4, or
 * stage 5 when everyone else folded), then Achievements.update runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	private Main activity;

	@Before
	public void freshRecord() {
		activity = Robolectric.buildActivity(Main.class).setup().get();
		GameState.numPlayers = 3;
		GameState.smallBlind = 100;
		Arrays.fill(GameState.statCounts, 0);
		GameState.level = 0;
		GameState.winAmount = 0;
		GameState.bestPotWin = 10000;
		Main.level = Main.previousLevel = 1;
		for (int s = 0; s < 3; s++) {
			Main.playerHands[s] = new Hand(s, s);
			Main.playerHands[s].chips = 5000;
			Main.seated[s] = true;
		}
	}

	/** Deals, settles the pots from the bets with the folded seats out, and pays seat 0 its share. */
	private static void settle(String board, String[] holes, int[] bets, int... folded) throws Exception {
		for (int s = 0; s < 3; s++) {
			HandEvaluatorTest.deal(s, holes[s], s == 0 ? board : null);
			Main.playerHands[s].handBet = bets[s];
		}
		for (int s : folded) Main.seated[s] = false;
		Method computePots = Main.class.getDeclaredMethod("computePots");
		computePots.setAccessible(true);
		computePots.invoke(null);
	}

	private int[] counts(int... awards) {
		int[] c = new int[awards.length];
		for (int i = 0; i < awards.length; i++) c[i] = GameState.statCounts[awards[i]];
		return c;
	}

	@Test
	public void aShowdownWinCountsItsHandClassLastCardChipRecordAndKnockOut() throws Exception {
		// The flush comes on the river against trip kings; seat 2 folded its last chips.
		settle("2h 5h Kc Qd 7h", new String[]{"Ah 9h", "Ks Kd", "3c 4d"}, new int[]{600, 600, 100}, 2);
		Main.playerHands[2].chips = 0;
		Main.playerHands[2].reserve = 0;
		Main.playerHands[0].chips = 20000;
		Main.playerHands[0].showAction(HandEvaluator.winnings[0], HandEvaluator.topWinningHand, 7, "");
		Achievements.update();
		// 2 chip record, 6 knock-out, 7 last card, 10 flush; none for all-in, weak hand or streak.
		assertArrayEquals(new int[]{1, 1, 1, 1, 0, 0, 0}, counts(2, 6, 7, 10, 1, 4, 19));
		assertEquals(21300, GameState.bestPotWin);
		// The best award of the hand (10) scores 20 + 1 points: level 2.
		assertEquals(21, GameState.level);
		assertEquals(2, Main.level);
		assertTrue(Achievements.changed);
		assertEquals(10, Achievements.displayIndex);
		assertEquals(Main.levelText(), ((TextView) activity.findViewById(R.id.levelno)).getText().toString());
	}

	@Test
	public void aWinByFoldsCountsAllInWeakHandAndWinsInARow() throws Exception {
		GameState.winAmount = 1;
		settle("Ks 9h 4c", new String[]{"7c 2d", "As Ad", "Qc Qd"}, new int[]{400, 200, 200}, 1, 2);
		// Stage 5: the last seat in takes the pot with no hand shown.
		Main.playerHands[0].showAction(800, -1, 7, "");
		Main.playerHands[0].allIn = true;
		Achievements.update();
		assertArrayEquals(new int[]{1, 1, 2, 0, 0, 0}, counts(1, 4, 19, 2, 6, 7));
		assertEquals(2, GameState.winAmount);
		// The weakest hand that won without a showdown: king high.
		assertEquals(1, GameState.longestWinStreak);
		assertEquals(13, GameState.longestHandCount);
		assertEquals(141, GameState.level);
		assertEquals(19, Achievements.displayIndex);
	}

	@Test
	public void aLevelReachedWithoutAnAwardIsAward20AndALossScoresNothing() throws Exception {
		GameState.level = 19;
		settle("Ts 9h 4c 3d 2s", new String[]{"9c Jd", "8s 8d", "Qc 5d"}, new int[]{300, 300, 300});
		Main.playerHands[0].showAction(HandEvaluator.winnings[0], HandEvaluator.topWinningHand, 7, "");
		Achievements.update();
		assertEquals(20, GameState.level);
		assertEquals(2, Main.level);
		assertEquals(20, Achievements.displayIndex);
		assertEquals(1, GameState.winAmount);
		// Seat 1 wins the next one: no points, and the streak is over.
		settle("Ts 8h 4c 3d 2s", new String[]{"9c Jd", "8s 8d", "Qc 5d"}, new int[]{300, 300, 300});
		Achievements.update();
		assertEquals(20, GameState.level);
		assertFalse(Achievements.changed);
		assertEquals(0, Achievements.displayIndex);
		assertEquals(0, GameState.winAmount);
	}

	@Test
	public void theLevelUpPromptComesOnEveryFifthWinAboveTheDifficultyThreshold() {
		GameState.difficulty = 2;
		GameState.handsWon = 15;
		assertTrue(Difficulty.shouldShowLevelUp());
		GameState.handsWon = 10;
		assertFalse(Difficulty.shouldShowLevelUp());
		GameState.handsWon = 16;
		assertFalse(Difficulty.shouldShowLevelUp());
		GameState.difficulty = 5;
		GameState.handsWon = 300;
		assertFalse(Difficulty.shouldShowLevelUp());
		GameState.difficulty = 1;
	}
}
