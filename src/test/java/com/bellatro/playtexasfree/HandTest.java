package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A seat's betting and an opponent's decisions, called in the order Main calls them: blinds,
 * then per turn getThinkTime (which decides) and dispatchQueuedAction, then collectBet when the
 * round closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HandTest {
	private static final int CHECK = 1, FOLD = 2, RAISE = 3, CALL = 4;
	private Main activity;

	@Before
	public void threeSeatTable() throws Exception {
		// Timers left running by another test class would keep syncPlayerCount from seating.
		TurnTimer.running = false;
		if (Main.actionTimer != null) Main.actionTimer.running = false;
		for (ScoreTimer t : Main.potAnimations)
			if (t != null) t.running = false;
		activity = Robolectric.buildActivity(Main.class).setup().get();
		GameState.numPlayers = 3;
		GameState.smallBlind = 100;
		GameState.limitType = 0;
		Main.actingSeat = 0;
		for (int s = 0; s < 3; s++) Main.playerHands[s] = new Hand(s, s == 0 ? 0 : 1);
		Main.resetTable(activity, false);
		java.lang.reflect.Method resetRaiseMax = Main.class.getDeclaredMethod("resetRaiseMax");
		resetRaiseMax.setAccessible(true);
		resetRaiseMax.invoke(null);
	}

	@After
	public void noLimit() {
		GameState.limitType = 0;
	}

	private static Hand seat(int s, int chips) {
		Main.playerHands[s].chips = chips;
		Main.seated[s] = true;
		return Main.playerHands[s];
	}

	@Test
	public void blindsCallsAndRaisesKeepEveryChipAndAShortStackGoesAllIn() {
		Hand user = seat(0, 5000), small = seat(1, 5000), big = seat(2, 350);
		small.postSmallBlind();
		big.postBigBlind();
		user.raiseTo(200, 600);
		assertEquals(800, user.currentBet);
		// A raise below the last raise (600) is only a call.
		small.raiseTo(800, 300);
		assertEquals(CALL, small.status);
		big.callTo(800);
		assertTrue(big.allIn);
		int[] paid = {800, 800, 350};
		for (int s = 0; s < 3; s++) {
			Hand h = Main.playerHands[s];
			assertEquals(paid[s], h.collectBet());
			assertEquals(0, h.collectBet());
			assertEquals(paid[s], h.handBet);
		}
		assertEquals(4200, user.chips);
		assertEquals(0, big.chips);
		// Next street: a raise is cut so no one commits more than the largest other stack.
		user.resetForStreet();
		small.resetForStreet();
		small.chips = 1000;
		user.raiseTo(0, 3000);
		assertEquals(1000, user.raiseSize);
		assertEquals(3200, user.chips);
		// Fixed limit: the re-raise is one big blind before the turn.
		GameState.limitType = 1;
		small.chips = 5000;
		small.raiseTo(1000, 900);
		assertEquals(200, small.raiseSize);
		assertEquals(3800, small.chips);
	}

	@Test
	public void opponentsDecideLegalActionsAndOnlyCallOrCheckAfterThreeDecisions() {
		Random random = new Random(5);
		Main.random.setSeed(5);
		for (int limit = 0; limit <= 2; limit++) {
			GameState.limitType = limit;
			for (int character = 1; character < 100; character++) {
				// The seat is replaced below without freeing its character, as Main does; free all so that
				// refillSeats always finds one.
				java.util.Arrays.fill(GameTables.seenFlags, false);
				Main.resetTable(activity, false);
				Main.playerHands[1] = new Hand(1, character);
				Hand hand = seat(1, 200 + random.nextInt(20000));
				hand.resetHand();
				hand.startStreet(-1 - random.nextInt(4));
				int boardCards = new int[]{0, 3, 4, 5}[random.nextInt(4)];
				for (int c = 1; c <= boardCards; c++) {
					int card = Main.drawCard();
					Main.rankCards[c] = (byte) (card % 13 + 1);
					Main.suitCards[c] = (byte) (card / 13 + 1);
				}
				Main.cardCount = boardCards;
				Hand other = seat(2, 50000);
				Main.potTotal = random.nextInt(5000);
				int toCall = random.nextBoolean() ? 0 : 200 * (1 + random.nextInt(10));
				for (int decision = 0; decision < 5 && !hand.allIn; decision++) {
					other.pendingBet = toCall;
					int chips = hand.chips, pending = hand.pendingBet, owed = toCall - hand.currentBet;
					int cap = Main.raiseCap();
					hand.status = 0;
					int thinkTime = hand.getThinkTime(toCall);
					assertTrue(thinkTime >= 2 && thinkTime <= 11);
					hand.dispatchQueuedAction();
					String at = "character " + character + " limit " + limit + " decision " + decision;
					assertEquals(at, chips - hand.chips, hand.pendingBet - pending);
					assertTrue(at, hand.chips >= 0);
					switch (hand.status) {
						case CHECK: assertEquals(at, 0, owed); break;
						case FOLD: assertTrue(at, owed > 0); break;
						case CALL: assertEquals(at, Math.min(owed, chips), chips - hand.chips); break;
						case RAISE:
							assertTrue(at, hand.raiseSize > 0 && hand.raiseSize <= cap);
							assertEquals(at, toCall + hand.raiseSize, hand.currentBet);
							break;
						default: throw new AssertionError(at + " status " + hand.status);
					}
					if (decision >= 3) assertTrue(at, hand.status == CHECK || hand.status == CALL);
					// Someone raises again, so the seat faces a bet at its next decision.
					toCall = Math.max(toCall, hand.currentBet) + 400;
				}
			}
		}
	}
}
