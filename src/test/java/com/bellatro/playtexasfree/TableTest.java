package com.bellatro.playtexasfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import java.util.Random;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Plays hands at the table from Main's own controls. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
	private ActivityController<Main> ctl;
	private Main a;

	private static SharedPreferences.Editor prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_PlayTEXAS", 0).edit();
	}

	/** Starts Main as the program does, on a fresh table dealt from the given seed. */
	private void open(long seed) {
		Main.playerHands = new Hand[11];
		GameState.numPlayers = 1;
		Main.actingSeat = 0;
		Main.random = new Random(seed);
		quiet();
		prefs().putString("rnku", "http://localhost:9/").commit();
		ctl = Robolectric.buildActivity(Main.class).setup();
		a = ctl.get();
		closeScreens();
	}

	/** Leaves no timer flagged as running (seats change only while nothing runs). */
	@After
	public void quiet() {
		TurnTimer.running = false;
		Main.actionTimer.running = false;
		for (ScoreTimer t : Main.potAnimations)
			if (t != null)
				t.running = false;
	}

	private void closeScreens() {
		while (ActivityHelper.topId() != 0)
			ActivityHelper.closeView(a, ActivityHelper.topId());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private boolean shown(int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	private void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private boolean waiting() {
		return Main.stage == 1 && Main.currentActor == 0 && !Main.isBusy() && shown(R.id.fold);
	}

	/** Runs the timers until the user's turn waits on the buttons; false if the hand ends first. */
	private boolean userTurn() {
		for (int i = 0; i < 3000 && Main.uiState != 0 && !waiting(); i++)
			idle(100);
		return waiting();
	}

	/** Checks or calls on each of the user's turns until the Start button is back; returns the ms taken. */
	private int playOut() {
		int ms = 0;
		while (Main.uiState != 0 && ms < 600000) {
			if (waiting())
				click(shown(R.id.check) ? R.id.check : R.id.call);
			idle(100);
			ms += 100;
		}
		return ms;
	}

	private static String lastLog() {
		return ActionLog.lines[(ActionLog.writeIndex + 199) % 200];
	}

	/** Start posts the blinds, moves the button and deals to opponents of the difficulty. */
	@Test
	public void startDealsHandToOpponentsOfTheDifficulty() {
		prefs().putInt("s", 5).commit();
		open(1);
		assertEquals("Start", text(R.id.start));
		assertTrue(shown(R.id.start) && !shown(R.id.fold));
		PokerTableView.oddsBarHeight = 0;
		click(R.id.start);
		assertEquals(1, Main.actingSeat);
		assertEquals(200, Main.playerHands[2].getPendingBet());
		assertEquals(400, Main.playerHands[3].getPendingBet());
		// The bet bubble stands at the seat while the bet is pending.
		assertEquals(Layout.cardX(3, 400), Main.potAnimations[3].currentX);
		assertEquals(Layout.cardY(3), Main.potAnimations[3].currentY);
		assertEquals(2, Main.playerHands[0].cardCount);
		java.util.Set<Integer> characters = new java.util.HashSet<>();
		for (int seat = 1; seat < 5; seat++) {
			int rank = GameTables.levelTable[Main.playerHands[seat].viewId][0];
			assertTrue(rank >= 3 && rank <= 5);
			assertTrue(characters.add(Main.playerHands[seat].viewId));
		}
		assertTrue(PokerTableView.oddsBarHeight > 0);
		// The first opponent thinks within the decision timers, then the next one acts.
		assertEquals(4, Main.currentActor);
		assertTrue(Main.isBusy());
		idle(12 * GameState.timerDelay + 300);
		assertNotEquals(4, Main.currentActor);
		draw();
	}

	/** Call, check and bet through the streets; a flop bet is not a pre-flop raise. */
	@Test
	public void callCheckAndBetThroughTheStreets() {
		open(1);
		click(R.id.start);
		assertTrue(userTurn());
		int bet = Main.currentBetAmount;
		assertEquals("Call " + CurrencyFormat.formatMoney(bet), text(R.id.call));
		click(R.id.call);
		assertEquals(4, Main.playerHands[0].status);
		assertEquals(bet, Main.playerHands[0].getPendingBet());
		assertTrue(userTurn());
		assertEquals(3, Main.cardCount);
		int pfr = GameState.pfrCount, raises = GameState.raiseCount;
		click(R.id.raise);
		assertEquals(pfr, GameState.pfrCount);
		assertEquals(raises + 1, GameState.raiseCount);
		assertTrue(lastLog(), lastLog().contains("You raised"));
		assertTrue(userTurn());
		if (shown(R.id.check)) {
			click(R.id.check);
			assertTrue(lastLog(), lastLog().contains("You checked"));
		}
		playOut();
		assertEquals(5, Main.cardCount);
		assertTrue(ActionLog.getLog().contains("River:"));
	}

	/** A pre-selected fold, then Skip runs the other turns without thinking time. */
	@Test
	public void foldThenSkip() {
		open(6);
		click(R.id.start);
		click(R.id.fold);
		assertEquals(2, Main.playerHands[0].status);
		assertEquals("Skip", text(R.id.start));
		while (Main.seated[0])
			idle(100);
		click(R.id.start);
		assertEquals(3, Main.uiState);
		assertFalse(shown(R.id.start) || shown(R.id.fold));
		// Thinking takes 83 s here; the skipped hand ends in a fraction of it.
		assertTrue(playOut() < 20000);
	}

	/** + and − step by 200 within min..max and hide at the limits; the bar sets the amount; all-in. */
	@Test
	public void noLimitRaiseControls() {
		prefs().putBoolean("srb", true).commit();
		open(1);
		click(R.id.start);
		assertTrue(userTurn());
		assertTrue(shown(R.id.allin) && shown(R.id.raisebar) && shown(R.id.raiseplus));
		assertFalse(shown(R.id.raiseminus));
		int min = Main.raiseAmount;
		Hand user = Main.playerHands[0];
		int max = user.chips - (Main.currentBetAmount - user.getPendingBet());
		View plus = a.findViewById(R.id.raiseplus), minus = a.findViewById(R.id.raiseminus);
		touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
		touch(plus, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(min + 200, Main.raiseAmount);
		assertTrue(shown(R.id.raiseminus));
		touch(minus, MotionEvent.ACTION_DOWN, 1, 1);
		touch(minus, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(min, Main.raiseAmount);
		assertFalse(shown(R.id.raiseminus));
		// A press that a parent takes over (cancelled, not released) steps once and stops.
		touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
		touch(plus, MotionEvent.ACTION_CANCEL, 1, 1);
		idle(2000);
		assertEquals(min + 200, Main.raiseAmount);
		draw();
		SeekBar bar = a.findViewById(R.id.raisebar);
		touch(bar, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f);
		assertEquals(Math.round((bar.getMax() - bar.getMax() / 2) / 200f) * 200, Main.raiseAmount);
		// Held down, + repeats up to the most the user can put in.
		touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
		idle(6000);
		touch(plus, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(max, Main.raiseAmount);
		assertFalse(shown(R.id.raiseplus));
		assertTrue(text(R.id.raise).startsWith("All-in"));
		click(R.id.allin);
		assertTrue(user.allIn);
		assertEquals(3, user.status);
	}

	/** Unticking the raise bar in Settings takes it off the table for the next turns. */
	@Test
	public void raiseBarSwitchedOffLeavesTheTable() {
		prefs().putBoolean("srb", true).commit();
		open(1);
		click(R.id.start);
		assertTrue(userTurn());
		assertTrue(shown(R.id.raisebar));
		ScreensTest.menuRow(a, 1, 0);
		click(R.id.showraisebarcheckbox);
		SettingsTest.close(a);
		assertFalse(shown(R.id.raisebar));
		click(shown(R.id.check) ? R.id.check : R.id.call);
		assertTrue(userTurn());
		assertFalse(shown(R.id.raisebar));
	}

	/** Limit tables raise one big blind, two from the turn; pot limit raises up to the pot. */
	@Test
	public void limitAndPotLimitRaises() {
		prefs().putInt("limit", 1).commit();
		open(1);
		click(R.id.start);
		assertTrue(userTurn());
		assertFalse(shown(R.id.allin) || shown(R.id.raiseplus) || shown(R.id.raiseminus));
		assertEquals(400, Main.raiseAmount);
		while (Main.cardCount < 4 && userTurn())
			click(shown(R.id.check) ? R.id.check : R.id.call);
		assertTrue(userTurn());
		assertEquals(800, Main.raiseAmount);

		prefs().putInt("limit", 2).commit();
		open(1);
		click(R.id.start);
		assertTrue(userTurn());
		assertFalse(shown(R.id.allin) || shown(R.id.raiseplus));
		click(R.id.call);
		assertTrue(userTurn());
		View plus = a.findViewById(R.id.raiseplus);
		touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
		idle(6000);
		touch(plus, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(Main.potTotal, Main.raiseAmount);
		assertFalse(shown(R.id.raiseplus) || shown(R.id.allin));
	}

	/** The showdown pays a side pot and a main pot; the won hand is booked and saved. */
	@Test
	public void showdownPaysSidePotAndBooksTheHand() {
		open(1);
		String grid = HandAnalysisGrid.saveGrid(), scores = ProgressStats.scoresToString();
		// Board 2 7 9 J 4; the user's jacks beat seat 1's aces, which beat seat 2's king high.
		int[][] board = {{2, 1}, {7, 2}, {9, 3}, {11, 4}, {4, 3}};
		for (int i = 0; i < 5; i++) {
			Main.rankCards[i + 1] = (byte) board[i][0];
			Main.suitCards[i + 1] = (byte) board[i][1];
		}
		Main.cardCount = 5;
		int[][] holes = {{11, 1, 11, 2}, {1, 1, 1, 2}, {13, 3, 12, 2}};
		int[] bets = {1000, 3000, 3000, 400, 0};
		int[] chips = new int[5];
		for (int seat = 0; seat < 5; seat++) {
			Hand h = Main.playerHands[seat];
			if (seat < 3) {
				h.ranks[1] = (byte) holes[seat][0];
				h.suits[1] = (byte) holes[seat][1];
				h.ranks[2] = (byte) holes[seat][2];
				h.suits[2] = (byte) holes[seat][3];
			}
			h.handBet = bets[seat];
			Main.seated[seat] = seat < 3;
			chips[seat] = h.chips;
			Main.potTotal += bets[seat];
		}
		Main.playerHands[0].chips = chips[0] = 0;
		Main.playerHands[0].allIn = true;
		Main.stage = 4;
		Main.runStateMachine(a);
		idle(3000);
		// The user, all-in for 1000, wins 1000 from each of three and seat 3's folded 400; seat 1 wins
		// the 4000 the other two bet above that.
		assertEquals(chips[0] + 3400, Main.playerHands[0].chips);
		assertEquals(chips[1] + 4000, Main.playerHands[1].chips);
		assertEquals(chips[2], Main.playerHands[2].chips);
		assertEquals(Layout.cardX(1, 4000), Main.potAnimations[1].currentX);
		assertEquals(CurrencyFormat.formatMoney(4000), Main.potAnimations[1].label);
		assertTrue(ActionLog.getLog().contains("You won $3,400 with Three of a kind"));
		// Booked: statistics, grid and level, the win view, and the state saved.
		assertEquals(1, GameState.handsWon);
		assertEquals(1, GameState.gamePoints);
		assertNotEquals(grid, HandAnalysisGrid.saveGrid());
		assertNotEquals(scores, ProgressStats.scoresToString());
		assertEquals(Main.levelText(), ((TextView) a.findViewById(R.id.levelno)).getText().toString());
		assertEquals(47, ActivityHelper.topId());
		assertEquals(1, a.getSharedPreferences("Bellatro_PlayTEXAS", 0).getInt("handsw", 0));
		closeScreens();
		// A tap on a row of the showdown list (rows 30 of 320 units apart) opens that row's hand,
		// near its top as in its middle: row 1 is seat 1's pair, row 2 seat 2's high card.
		int second = tapShowdownList(45), third = tapShowdownList(75);
		assertNotEquals(second, third);
		assertEquals(third, tapShowdownList(62));
	}

	/** Opens the showdown list from Help, taps it at a height in its 320 units; returns the hand class shown. */
	private int tapShowdownList(int units) {
		click(R.id.Help);
		assertEquals(21, ActivityHelper.topId());
		draw();
		ShowdownView list = (ShowdownView) ((ViewGroup) a.findViewById(R.id.HandRankCanvasRoot)).getChildAt(0);
		// Drawn again at its own size, as a screen clips it.
		list.requestRescale();
		list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.getWidth(), list.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		touch(list, MotionEvent.ACTION_UP, 5, units * (list.getHeight() - 5) / 320f);
		assertEquals(57, ActivityHelper.topId());
		closeScreens();
		return HandDetailsView.handCategory;
	}

	/** With the own timer on, an unanswered turn runs out and the user folds. */
	@Test
	public void userTimerRunsOut() {
		prefs().putBoolean("eycd", true).commit();
		open(1);
		click(R.id.start);
		boolean counted = false;
		for (int i = 0; i < 600 && Main.playerHands[0].status != 2; i++) {
			idle(100);
			counted |= Main.currentActor == 0 && Main.actionCode > 0 && Main.actionCode < 12;
		}
		assertTrue(counted);
		assertEquals(2, Main.playerHands[0].status);
		assertEquals(2, Main.uiState);
		assertEquals("Skip", text(R.id.start));
	}

	/** Short chips are topped up from the bank; without enough chips and bank the no-money screen opens. */
	@Test
	public void topUpOrNoMoney() {
		open(1);
		GameState.lastBonusTime = System.currentTimeMillis();
		Main.actingSeat = 2;
		Main.playerHands[0].chips = 500;
		Main.playerHands[0].reserve = 5000;
		click(R.id.start);
		click(R.id.fold);
		playOut();
		assertEquals(2100, Main.playerHands[0].chips);
		assertEquals(3000, Main.playerHands[0].reserve);
		assertEquals("Start", text(R.id.start));

		open(1);
		Main.actingSeat = 2;
		Main.playerHands[0].chips = 500;
		Main.playerHands[0].reserve = 0;
		click(R.id.start);
		click(R.id.fold);
		for (int i = 0; i < 3000 && ActivityHelper.topId() != 25; i++)
			idle(100);
		assertEquals(25, ActivityHelper.topId());
		assertEquals(100, Main.playerHands[0].chips);
	}

	/** The first Start of the day credits a bonus to the bank and says so. */
	@Test
	public void dailyBonus() {
		open(1);
		int bank = Main.playerHands[0].reserve;
		click(R.id.start);
		int bonus = Main.playerHands[0].reserve - bank;
		assertTrue(bonus >= 5);
		assertEquals(CurrencyFormat.formatMoney(bonus) + " " + a.getString(R.string.dailybonus), ShadowToast.getTextOfLatestToast());
		playOut();
		closeScreens();
		bank = Main.playerHands[0].reserve;
		click(R.id.start);
		assertEquals(bank, Main.playerHands[0].reserve);
	}

	/** Pause stops the opponent's decision timer and resume restarts it. */
	@Test
	public void pauseAndResumeKeepTheTurn() {
		open(1);
		click(R.id.start);
		int actor = Main.currentActor;
		ctl.pause();
		assertFalse(Main.isBusy());
		idle(30000);
		assertEquals(actor, Main.currentActor);
		ctl.resume();
		assertTrue(Main.isBusy());
		idle(12 * GameState.timerDelay + 300);
		assertNotEquals(actor, Main.currentActor);
		playOut();
		ctl.pause();
	}

	/** The state is saved on stop, and a rotation keeps the hand and the open screen. */
	@Test
	public void rotationKeepsTheGame() {
		open(1);
		click(R.id.start);
		assertTrue(userTurn());
		click(R.id.bank);
		assertEquals(18, ActivityHelper.topId());
		Hand user = Main.playerHands[0];
		user.reserve = 12345;
		Bundle state = new Bundle();
		ctl.saveInstanceState(state).pause().stop();
		assertEquals(12345, a.getSharedPreferences("Bellatro_PlayTEXAS", 0).getInt("bab", 0));
		ctl.destroy();
		ctl = Robolectric.buildActivity(Main.class).setup(state);
		a = ctl.get();
		assertSame(user, Main.playerHands[0]);
		assertEquals(18, ActivityHelper.topId());
		closeScreens();
		assertTrue(shown(R.id.fold));
		click(R.id.call);
		assertEquals(4, user.status);
	}

	/** The menu and back keys and the table's screen buttons. */
	@Test
	public void keysAndScreenButtons() {
		open(1);
		a.onPrepareOptionsMenu(null);
		assertEquals(15, ActivityHelper.topId());
		a.onBackPressed();
		assertEquals(0, ActivityHelper.topId());
		click(R.id.Menu);
		assertEquals(15, ActivityHelper.topId());
		closeScreens();
		click(R.id.bank);
		assertEquals(18, ActivityHelper.topId());
		click(R.id.rank);
		assertEquals(46, ActivityHelper.topId());
		closeScreens();
		click(R.id.Help);
		assertEquals(20, ActivityHelper.topId());
		closeScreens();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** Taps on an opponent, on the own seat and on a card; dragging the open bank. */
	@Test
	public void tableTaps() {
		open(1);
		draw();
		View t = Main.tableView;
		float sx = t.getWidth() / 480f, sy = t.getHeight() / 320f;
		int[][] taps = {{1, 14}, {0, 16}};
		for (int[] tap : taps) {
			int s = tap[0];
			touch(t, MotionEvent.ACTION_DOWN, (Layout.columnStart(s) + Layout.columnEnd(s)) / 2 * sx, (Layout.rowStart(s) + Layout.bottomY(s)) / 2 * sy);
			assertEquals(tap[1], ActivityHelper.topId());
			closeScreens();
		}
		touch(t, MotionEvent.ACTION_DOWN, (Layout.cardLeft(3) + Layout.cardRight(3)) / 2 * sx, (Layout.cardTop(3) + Layout.cardBottom(3)) / 2 * sy);
		assertEquals(20, ActivityHelper.topId());
		closeScreens();
		click(R.id.bank);
		draw();
		View panel = (View) a.findViewById(R.id.bankview).getParent();
		int left = ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).leftMargin;
		touch(t, MotionEvent.ACTION_DOWN, 100, 100);
		touch(t, MotionEvent.ACTION_MOVE, 300, 100);
		assertTrue(((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).leftMargin > left);
	}

	/** With sounds on, the deal shuffles and the blinds chink. */
	@Test
	public void soundsPlay() throws Exception {
		prefs().putBoolean("soun", true).commit();
		Main.sounds = null;
		SoundManager.soundStreamIds[6] = 0;
		open(1);
		for (int i = 0; i < 1000 && SoundManager.soundStreamIds[6] == 0; i++)
			Thread.sleep(20);
		click(R.id.start);
		assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.cardshuffle));
		assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.chips3));
	}

	private void draw() {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888)));
	}
}
