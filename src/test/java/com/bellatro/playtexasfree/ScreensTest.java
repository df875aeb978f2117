/*
 * Checks the overlay screens kept on ActivityHelper's stack: each opens by id, from its menu row
 * or from a button, does its job, and closes. start builds Main with rank requests pointed at a
 * local address, runs the looper until the game is idle, then empties the screen stack; closeAll
 * empties it again after each test. The static helpers (menuRow, draw, touch, click, press,
 * loadScore) work the views as a user would, and menuRow is also used by LeaderboardTest. Game
 * state lives in statics, so each test sets the fields its assertions depend on before acting.
 */
package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The overlays of ActivityHelper's id table: each opens from its control, works, and closes with its id. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Main as the program starts it, between hands and with no screen left open by an earlier test. */
	static Main start(ActivityController<Main> ctl) {
		// No request leaves this machine: the rank server setting points here.
		RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_PlayTEXAS", 0).edit().putString("rnku", "http://localhost:9/").commit();
		Main a = ctl.setup().visible().get();
		// Up to 300 seconds of looper time, moved in 1 s steps, until Main is back at uiState 0
		// and not busy.
		for (int i = 0; i < 300 && (Main.uiState != 0 || Main.isBusy()); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowLooper.idleMainLooper();
		// closeAll uses no instance state, so a throwaway instance can run it here.
		new ScreensTest().closeAll();
		return a;
	}

	@After
	public void closeAll() {
		// Closes the top screen until the stack reports id 0.
		while (ActivityHelper.topId() != 0)
			ActivityHelper.closeView(ActivityHolder.getActivity(), ActivityHelper.topId());
	}

	static Main start() {
		return start(Robolectric.buildActivity(Main.class));
	}

	/** Lays out and draws the window, as the first frame does; the table views take their scale from it. */
	static void draw(Main a) {
		View d = a.getWindow().getDecorView();
		// Exact specs make every view get a real size; touch divides by that size.
		d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 480, 800);
		d.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	/** A touch on the table canvas at table units (480x320). */
	static void touch(Main a, int action, int x, int y) {
		View v = ((ViewGroup) a.findViewById(R.id.TableCanvas)).getChildAt(1);
		// Table units map to view pixels in proportion: on a 960 px wide view, x = 150 becomes
		// 300.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth() / 480f, y * v.getHeight() / 320f, 0));
	}

	static void menuRow(Main a, int group, int child) {
		a.findViewById(R.id.Menu).performClick();
		ExpandableListView list = a.findViewById(R.id.ExpandableListView01);
		list.expandGroup(group);
		// performItemClick takes a flat position among the expanded rows, so the packed child
		// position is converted first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	static void click(Main a, int container, int button) {
		a.findViewById(container).findViewById(button).performClick();
	}

	// id, container, close button (0: the back key closes it)
	static final int[][] SCREENS = {
		{2, R.id.awardsview, R.id.Back}, {3, R.id.settingsview, R.id.Back}, {4, R.id.handoddsview, R.id.Back},
		{5, R.id.commentaryview, R.id.Back}, {14, R.id.playerview, R.id.Back}, {15, R.id.options_view, 0},
		{16, R.id.stats_view, R.id.Back}, {18, R.id.bankview, R.id.Back}, {20, R.id.handrankview, R.id.Back},
		{21, R.id.handrankview, R.id.Back}, {22, R.id.setup_view, R.id.radio_2}, {23, R.id.leaderboard_details_view, 0},
		{24, R.id.load_score, R.id.done}, {25, R.id.nomoneyview, R.id.done}, {26, R.id.gridview, R.id.Back},
		{27, R.id.progressview, R.id.Back}, {33, R.id.instructions_view, R.id.Back}, {46, R.id.ugc_consent_view, 0},
		{47, R.id.win_view, R.id.Back}, {48, R.id.level_update, R.id.no}, {51, R.id.rate_menu_view, R.id.remindme},
		{55, R.id.about_view, R.id.Back}, {56, R.id.whowinsview, R.id.Back}, {57, R.id.detailview, R.id.Back},
		{58, R.id.share_view, R.id.Back}, {59, R.id.interstitial_ads_view, R.id.Back}};

	@Test
	public void everyIdShowsItsScreenWhichClosesWithIt() {
		Main a = start();
		GameState.ugcConsentShown = false;
		for (int[] s : SCREENS) {
			// Id 1 is shown first each time, so every screen opens over the same base.
			ActivityHelper.show(a, 1);
			ActivityHelper.show(a, s[0]);
			assertEquals("top after showing " + s[0], s[0], ActivityHelper.topId());
			assertTrue("view of " + s[0], a.findViewById(s[1]).isShown());
			if (s[2] != 0)
				click(a, s[1], s[2]);
			else
				a.onBackPressed();
			assertFalse("closed " + s[0], ActivityHelper.isShowing(s[0]));
			// Closing removes the container from the view tree, not only hides it.
			assertNull("removed " + s[0], a.findViewById(s[1]));
		}
		// Rank and leaderboard ask for UGC consent first.
		GameState.ugcConsentShown = true;
		for (int id : new int[] {8, 9}) {
			ActivityHelper.show(a, 1);
			ActivityHelper.show(a, id);
			// With consent pending, both ids open the consent screen (46) instead.
			assertEquals(46, ActivityHelper.topId());
		}
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		Main a = start();
		GameState.ugcConsentShown = true;
		// Each row gives menu group, child, and the id expected on top after clicking it.
		int[][] rows = {{0, 0, 33}, {0, 1, 20}, {0, 2, 57}, {0, 3, 20}, {0, 4, 56}, {0, 5, 5}, {1, 0, 3}, {1, 1, 46},
				{1, 2, 46}, {1, 3, 2}, {2, 0, 4}, {2, 1, 16}, {2, 2, 26}, {2, 3, 27}, {2, 6, 24}, {2, 7, 46}, {2, 9, 55}};
		for (int[] r : rows) {
			// Emptied before each row so that the top id comes only from this click.
			closeAll();
			menuRow(a, r[0], r[1]);
			assertEquals("row " + r[0] + "/" + r[1], r[2], ActivityHelper.topId());
			// Choosing a row also closes the menu (15).
			assertFalse(ActivityHelper.isShowing(15));
		}
		assertEquals(7, GameState.menuOption);
	}

	@Test
	public void floatingPanelsFollowADrag() {
		Main a = start();
		// Draws the window so the canvas has the size that touch scales by.
		draw(a);
		// The bank is dragged in TableTest.
		int[][] panels = {{4, R.id.handoddsview}, {14, R.id.playerview}};
		for (int[] p : panels) {
			ActivityHelper.show(a, p[0]);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((View) a.findViewById(p[1]).getParent()).getLayoutParams();
			int left = lp.leftMargin, top = lp.topMargin;
			touch(a, MotionEvent.ACTION_DOWN, 150, 150);
			// A drag of 50 × 20 table units; the panel's margins must follow it.
			touch(a, MotionEvent.ACTION_MOVE, 200, 170);
			assertTrue(lp.leftMargin > left + 10 && lp.topMargin > top);
			// The calculator flag is set only while the odds panel (4) is the one dragged.
			assertEquals(p[0] == 4, Main.calcEnabled);
			click(a, p[1], R.id.Back);
		}
		// Closing the odds panel clears the flag again.
		assertFalse(Main.calcEnabled);
	}

	@Test
	public void stackSurvivesRecreateAndCloseReshowsTheRest() {
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class);
		Main a = start(ctl);
		ActivityHelper.show(a, 4);
		PlayerViewHelper.showPlayerView(a, 2);
		// The stack and the shown player (seat 2) must be rebuilt on the new activity.
		ctl.recreate();
		a = ctl.get();
		assertEquals(14, ActivityHelper.topId());
		assertTrue(ActivityHelper.isShowing(4));
		assertTrue(((TextView) a.findViewById(R.id.playertext)).getText().toString().startsWith(Main.playerHands[2].getName()));
		assertNotNull(a.findViewById(R.id.handoddsview));

		// A blocking screen hides the table; closing it shows the odds view again, which back leaves open.
		ActivityHelper.show(a, 20);
		assertFalse(a.findViewById(R.id.main_view).isShown());
		// The blocking screen also takes the player view (14) off the stack.
		assertFalse(ActivityHelper.isShowing(14));
		click(a, R.id.handrankview, R.id.Back);
		assertTrue(a.findViewById(R.id.main_view).isShown());
		assertTrue(a.findViewById(R.id.handoddsview).isShown());
		a.onBackPressed();
		assertEquals(4, ActivityHelper.topId());
	}

	@Test
	public void copyButtonsPutTheShownTextOnTheClipboard() {
		Main a = start();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		int[][] screens = {{2, R.id.awards_text}, {5, R.id.commentary}, {16, R.id.stats}};
		for (int[] s : screens) {
			ActivityHelper.show(a, s[0]);
			a.findViewById(R.id.Copy).performClick();
			// The text is read after Copy, so it is what the screen shows at that moment.
			String shown = ((TextView) a.findViewById(s[1])).getText().toString();
			assertFalse(shown.isEmpty());
			assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		}
	}

	@Test
	public void bankMovesChipsWithinWhatThereIs() {
		Main a = start();
		Hand h = Main.playerHands[0];
		h.chips = 1000;
		h.reserve = 500;
		a.findViewById(R.id.bank).performClick();
		EditText amount = a.findViewById(R.id.editamount);
		// The amount field starts at the big blind.
		assertEquals(Integer.toString(Main.bigBlind()), amount.getText().toString());
		View right = a.findViewById(R.id.Right), left = a.findViewById(R.id.Left);
		amount.setText("300");
		// Held for 450 ms: one move on touch and one repeat after 400 ms.
		press(right, 450);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Two moves of 300: chips 1000 − 600 = 400 and reserve 500 + 600 = 1100.
		assertEquals(400, h.chips);
		assertEquals(1100, h.reserve);
		assertEquals(CurrencyFormat.formatMoney(1100), ((TextView) a.findViewById(R.id.bankamount)).getText().toString());
		amount.setText("500");
		// 500 is more than the 400 chips, so nothing moves.
		press(right, 0);
		assertEquals(400, h.chips);
		amount.setText("1100");
		press(left, 0);
		// The first press moves the whole 1100 reserve (chips 1500, reserve 0); the second finds
		// nothing left.
		press(left, 0);
		assertEquals(1500, h.chips);
		assertEquals(0, h.reserve);
	}

	/** A press on a bank arrow, held for the given time (looper time). */
	static void press(View v, long ms) {
		// Event times are 0; the hold is measured only by looper time.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		if (ms > 0)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void scoreBackupIsMailedAndLoadsOnlyWhenHigher() {
		Main a = start();
		Hand h = Main.playerHands[0];
		h.chips = 30000;
		h.reserve = 5000;
		GameState.userId = 77;
		GameState.playerName = "Ann";
		// This menu row sends the backup as a mail intent instead of opening a screen.
		menuRow(a, 2, 5);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(a.getString(R.string.scorerecovery)));
		String backup = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body is the savescoremsg text, a newline, then uppercase hex digits inside angle
		// brackets.
		assertTrue(backup.matches("(?s)" + a.getString(R.string.savescoremsg) + "\n<[0-9A-F]+>"));

		h.chips = 100;
		h.reserve = 100;
		GameState.userId = 0;
		GameState.playerName = "";
		// Text around the bracketed part, as in a forwarded mail, is ignored by the load.
		loadScore(a, "Fwd:\n" + backup + "\nbye");
		assertEquals(30000, h.chips);
		assertEquals(5000, h.reserve);
		assertEquals(77, GameState.userId);
		assertEquals("Ann", GameState.playerName);
		// A load that would lower the score keeps the chips.
		h.chips = 40000;
		// The backup holds 30,000 chips, lower than the current 40,000, so nothing is loaded.
		loadScore(a, backup);
		assertEquals(40000, h.chips);
		// A bracketed value that is not a valid backup shows the loadfailed toast.
		loadScore(a, "<abcdef>");
		assertEquals(a.getString(R.string.loadfailed), ShadowToast.getTextOfLatestToast());
	}

	static void loadScore(Main a, String text) {
		// Menu row (2, 6) opens the load screen (24), which done closes.
		menuRow(a, 2, 6);
		((EditText) a.findViewById(R.id.edittextwin)).setText(text);
		click(a, R.id.load_score, R.id.done);
		assertFalse(ActivityHelper.isShowing(24));
	}

	@Test
	public void helpScreensLeadOnToEachOther() {
		Main a = start();
		// Each row gives the screen id, the control clicked on it, and the id expected on top
		// after.
		int[][] links = {{33, R.id.hand_details, 57}, {20, R.id.hrv_instructions, 33}, {21, R.id.hrv_instructions, 33},
				{57, R.id.hrv_instructions, 33}, {56, R.id.hrv_instructions, 33}};
		for (int[] l : links) {
			ActivityHelper.show(a, 1);
			ActivityHelper.show(a, l[0]);
			a.findViewById(l[1]).performClick();
			assertEquals(l[2], ActivityHelper.topId());
		}
		// A row of the hand-rank chart opens the details of that hand class.
		ActivityHelper.show(a, 1);
		ActivityHelper.show(a, 20);
		draw(a);
		View chart = ((ViewGroup) a.findViewById(R.id.HandRankCanvasRoot)).getChildAt(0);
		// A tap at a quarter of the chart's height opens the details of hand class 8.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, chart.getHeight() * 0.25f, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, chart.getHeight() * 0.25f, 0));
		assertEquals(57, ActivityHelper.topId());
		assertEquals(8, HandDetailsView.handCategory);
		// Its arrows change the class and step through the examples.
		HandRankView details = (HandRankView) ((ViewGroup) a.findViewById(R.id.HandDetailCanvasRoot)).getChildAt(0);
		Sprite up = details.buttons.buttons[details.rankUpId], next = details.buttons.buttons[details.nextExampleId];
		// Taps land 5 units inside each sprite's corner.
		details.buttons.handleTouch((int) up.posX + 5, (int) up.posY + 5);
		assertEquals(9, HandDetailsView.handCategory);
		int index = details.currentIndex;
		details.buttons.handleTouch((int) next.posX + 5, (int) next.posY + 5);
		assertEquals(index + 1, details.currentIndex);
		// At the top class the up arrow is hidden, and a tap where it was is not taken.
		details.buttons.handleTouch((int) up.posX + 5, (int) up.posY + 5);
		assertEquals(10, HandDetailsView.handCategory);
		// handleTouch returns false when no visible button takes the tap.
		assertFalse(details.buttons.handleTouch((int) up.posX + 5, (int) up.posY + 5));

		// After a hand, the showdown list offers "don't show again".
		ActivityHelper.show(a, 1);
		// afterHand makes the showdown list (21) offer its "don't show again" button.
		HandSummaryDialog.afterHand = true;
		GameState.showHandRanking = true;
		ActivityHelper.show(a, 21);
		a.findViewById(R.id.dont_show_again).performClick();
		assertFalse(GameState.showHandRanking);
	}

	@Test
	public void whoWinsNamesBothHandsOfTheDealBuilt() {
		Main a = start();
		ActivityHelper.show(a, 56);
		GameView game = (GameView) ((ViewGroup) a.findViewById(R.id.WhoWinsCanvasRoot)).getChildAt(0);
		// The queen of spades put on the first cell and replaced there is free again for the third.
		game.chooseCard(12);
		game.holdCard(1);
		game.setStep(0);
		// Board A K Q J of spades and 2 of hearts; 10 and 3 against 4 and 5 (suits 1 spade .. 4 heart).
		int[][] cards = {{1, 1}, {13, 1}, {12, 1}, {11, 1}, {2, 4}, {10, 1}, {3, 3}, {4, 2}, {5, 2}};
		for (int[] c : cards) {
			game.chooseCard(c[0]);
			game.holdCard(c[1]);
		}
		// The deal built above must name the player's hand TRF and the dealer's THC.
		assertEquals(a.getString(R.string.TRF), game.playerHandName);
		assertEquals(a.getString(R.string.THC), game.dealerHandName);
	}

	@Test
	public void firstStartAsksForTheSkillOnce() {
		// Unlike start, the setup flag is not stored, so the first-start setup screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_PlayTEXAS", 0).edit().putString("rnku", "http://localhost:9/").commit();
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class).setup();
		Main a = ctl.get();
		assertTrue(a.findViewById(R.id.setup_view).isShown());
		click(a, R.id.setup_view, R.id.radio_4);
		ShadowLooper.idleMainLooper();
		// Choosing skill 4 also sets five players.
		assertEquals(4, GameState.difficulty);
		assertEquals(5, GameState.numPlayers);
		assertEquals(0, ActivityHelper.topId());
		assertTrue(((TextView) a.findViewById(R.id.levelno)).getText().toString().startsWith(a.getString(R.string.excellent)));
		for (int seat = 1; seat < GameState.numPlayers; seat++)
			assertTrue(GameTables.levelTable[Main.playerHands[seat].viewId][0] >= 2);
		ctl.pause().stop().destroy();
		// The next start reads the setup as done.
		GameState.initialSetupDone = false;
		Robolectric.buildActivity(Main.class).setup();
		assertFalse(ActivityHelper.isShowing(22));
	}

	@Test
	public void promptButtonsDoWhatTheySay() {
		Main a = start();
		Hand h = Main.playerHands[0];
		int chips = h.chips, reserve = h.reserve;
		ActivityHelper.show(a, 25);
		click(a, R.id.nomoneyview, R.id.done);
		// The prompt's done button adds 4000 to both chips and reserve.
		assertEquals(chips + 4000, h.chips);
		assertEquals(reserve + 4000, h.reserve);

		GameState.difficulty = 1;
		ActivityHelper.show(a, 48);
		assertEquals("Novice -> Progressing", ((TextView) a.findViewById(R.id.skill_text)).getText().toString());
		click(a, R.id.level_update, R.id.yes);
		assertEquals(2, GameState.difficulty);

		// Skill 1 goes on to the instructions.
		ActivityHelper.show(a, 22);
		// Skill 1 goes on to the instructions (33) after a short delay, so the looper is run for
		// 100 ms.
		click(a, R.id.setup_view, R.id.radio_1);
		assertEquals(1, GameState.difficulty);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(33, ActivityHelper.topId());
		closeAll();

		GameState.rateRequested = true;
		ActivityHelper.show(a, 51);
		// Both "no thanks" and "yes" clear the request; "yes" also starts a view intent.
		click(a, R.id.rate_menu_view, R.id.nothanks);
		assertFalse(GameState.rateRequested);
		GameState.rateRequested = true;
		ActivityHelper.show(a, 51);
		click(a, R.id.rate_menu_view, R.id.yes);
		assertFalse(GameState.rateRequested);
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

		GameState.showWinScreen = true;
		ActivityHelper.show(a, 47);
		click(a, R.id.win_view, R.id.dont_show_again);
		assertFalse(GameState.showWinScreen);
		GameState.ugcConsentShown = true;
		// With consent pending, the win screen's rank button opens the consent screen first.
		click(a, R.id.win_view, R.id.rank);
		assertEquals(46, ActivityHelper.topId());
		// Accepting consent clears the flag and goes on with the pending action.
		click(a, R.id.ugc_consent_view, R.id.acceptbutton);
		assertFalse(GameState.ugcConsentShown);
		assertEquals(23, ActivityHelper.topId());
		a.onBackPressed();
		click(a, R.id.win_view, R.id.Back);

		GameState.userId = 0;
		ActivityHelper.show(a, 55);
		// The "X*" part is removed so only the fixed wording is searched for.
		String verification = a.getString(R.string.verification_code).replace("X*", "");
		// With no id, the about text leaves out the verification code; with an id it includes it.
		assertFalse(((TextView) a.findViewById(R.id.about_body_text)).getText().toString().contains(verification));
		click(a, R.id.about_view, R.id.Back);
		GameState.userId = 5;
		ActivityHelper.show(a, 55);
		assertTrue(((TextView) a.findViewById(R.id.about_body_text)).getText().toString().contains(verification));
		click(a, R.id.about_view, R.id.Back);

		ActivityHelper.show(a, 27);
		Spinner chart = a.findViewById(R.id.progressspin);
		chart.setSelection(1);
		ShadowLooper.idleMainLooper();
		// The chart spinner's choice is kept in ProgressStats.selectedIndex.
		assertEquals(1, ProgressStats.selectedIndex);
		// A day with no value (0) before days with values: no line leads from its empty slot.
		System.arraycopy(new int[] {0, 700, 500, 0, 0, 0, 0}, 0, ProgressStats.scoreHistory, 0, 7);
		chart.setSelection(0);
		ShadowLooper.idleMainLooper();
		List<Float> lineStarts = new ArrayList<>();
		((ViewGroup) a.findViewById(R.id.GridCanvas)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(800, 640, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				lineStarts.add(x0);
			}
		});
		assertEquals(List.of(630f), lineStarts);
	}
}
