package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The commentary's ring buffer, and money as it shows in its lines for each currency setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionLogTest {

	@Before
	public void emptyLog() {
		Robolectric.buildActivity(Main.class).setup().get();
		ActionLog.writeIndex = 0;
		ActionLog.wrapped = false;
		GameState.playerName = "Ann";
	}

	@After
	public void defaults() {
		GameState.playerName = "";
		GameState.currencyIndex = 0;
	}

	@Test
	public void theLogKeepsTheLast200LinesOldestFirst() {
		GameState.currencyIndex = 1;
		for (int i = 0; i < 205; i++) ActionLog.logCall(0, i);
		String[] lines = ActionLog.getLog().split("\n");
		assertEquals(200, lines.length);
		assertTrue(lines[0], lines[0].endsWith(" 5"));
		assertTrue(lines[199], lines[199].endsWith(" 204"));
	}

	@Test
	public void theHoleCardsLineStaysWhenPlayGoesOn() {
		ActionLog.logHoleCards(1, 1, 2, 13);
		ActionLog.logFold(0);
		String[] lines = ActionLog.getLog().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].startsWith("Ann "));
		assertEquals("  Ann folded", lines[1]);
	}

	@Test
	public void amountsShowInTheChosenCurrency() {
		// GameState.currencyIndex picks the symbol: 1 none, 2 yen, 3 pound, 4 dollar, 5 euro, 6 ruble.
		String[] shown = {"1,234,567", "¥1,234,567", "£1,234,567", "$1,234,567", "1.234.567€", "1\u2009234\u2009567₽"};
		for (int c = 1; c <= 6; c++) {
			GameState.currencyIndex = c;
			ActionLog.logCall(0, 1234567);
			assertEquals("  Ann called " + shown[c - 1] + "\n", ActionLog.lines[ActionLog.writeIndex - 1]);
		}
		// The score label's short form: millions and billions cut to one decimal, no symbol.
		assertEquals("1.9m", CurrencyFormat.formatCompact(1_999_999));
		assertEquals("2.5b", CurrencyFormat.formatCompact(2_500_000_000L));
	}
}
