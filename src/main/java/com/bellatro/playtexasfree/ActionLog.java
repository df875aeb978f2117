/*
 * Keeps a running hand history as a ring of 200 formatted text entries, overwriting the oldest
 * once all slots are used. Every logging method that has a body builds one entry, either inline or
 * through formatAction or formatWin, stores it at writeIndex and then calls advance, which moves
 * the index on and records the first wrap. lineCount grows by the number of text lines each entry
 * adds, and getLogHeight turns that count into a drawing height. getLog joins the stored entries
 * oldest first. Names come from playerName, amounts from CurrencyFormat and labels from Strings.
 */
package com.bellatro.playtexasfree;

abstract class ActionLog {
	/**
	 * Ring storage: each slot holds one complete entry that ends in a newline, and a later write
	 * to the same slot replaces it.
	 */
	static final String[] lines = new String[200];
	/**
	 * Slot the next entry goes into; advance keeps it in 0..199.
	 */
	static int writeIndex;
	/**
	 * Set by advance when writeIndex first returns to 0. getLog then reads all 200 slots, starting
	 * at writeIndex.
	 */
	static boolean wrapped;
	/**
	 * Counts text lines for getLogHeight. Nothing in this class decreases it, so lines from
	 * entries the ring has since overwritten stay counted.
	 */
	private static int lineCount;

	static void clearLog() { }

	static void logText(String text) { }

	static void logAddChips(int seat, int amount) {
		// Store first, then advance: advance moves writeIndex off the slot that was just filled.
		// formatAction has already counted the line here, so this method does not touch lineCount.
		lines[writeIndex] = formatAction(-6, seat, amount);
		advance();
	}

	static void logBankrupt(int seat) {
		lines[writeIndex] = formatAction(-8, seat, 0);
		advance();
	}

	static void logBigBlind(int seat, int amount) {
		// Built inline rather than through formatAction, so the line has to be counted here.
		lines[writeIndex] = "  " + playerName(seat) + " " + Strings.getString2(R.string.putsinbigblind) + " (" + CurrencyFormat.formatMoney(amount) + ")\n";
		lineCount++;
		advance();
	}

	static void logCall(int seat, int amount) {
		lines[writeIndex] = "  " + playerName(seat) + " " + Strings.getString2(R.string.called) + " " + CurrencyFormat.formatMoney(amount) + "\n";
		lineCount++;
		advance();
	}

	static void logCallAllIn(int seat, int amount) {
		lines[writeIndex] = formatAction(-13, seat, amount);
		advance();
	}

	static void logCheck(int seat) {
		lines[writeIndex] = formatAction(1, seat, 0);
		advance();
	}

	static void logDeal(int seat) {
		String limitStr;
		// Limit types 0, 1 and 2 map to the no-limit, limit and pot-limit labels; any other value
		// leaves the label empty.
		switch (GameState.limitType) {
		case 0:
			limitStr = Strings.getString2(R.string.no_limit);
			break;
		case 1:
			limitStr = Strings.getString2(R.string.limit);
			break;
		case 2:
			limitStr = Strings.getString2(R.string.pot_limit);
			break;
		default:
			limitStr = "";
		}
		// The entry opens with a newline, which gives a blank separator line before the dealer
		// line, so the code counts two lines.
		lines[writeIndex] = "\n" + playerName(seat) + " " + Strings.getString2(R.string.deals) + " - " + limitStr + " \n";
		lineCount += 2;
		advance();
	}

	static void logFlop(int s0, int r0, int s1, int r1, int s2, int r2) {
		lines[writeIndex] = Strings.getString2(R.string.flopcards) + " " + CardFormatter.rankName(r0) + CardFormatter.suitSymbol(s0) + " " + CardFormatter.rankName(r1) + CardFormatter.suitSymbol(s1) + " " + CardFormatter.rankName(r2) + CardFormatter.suitSymbol(s2) + "\n";
		// Lines that skip formatAction bump lineCount themselves.
		lineCount++;
		advance();
	}

	static void logFold(int seat) {
		lines[writeIndex] = formatAction(2, seat, 0);
		advance();
	}

	/**
	 * Builds one action line for a numeric action code and counts it in lineCount. An unrecognised
	 * code gives "", but that call still adds one to lineCount.
	 */
	private static String formatAction(int action, int seat, int amount) {
		String result;
		String name = playerName(seat);
		switch (action) {
		case 1:
			result = "  " + name + " " + Strings.getString2(R.string.checked) + "\n";
			break;
		case 2:
			result = "  " + name + " " + Strings.getString2(R.string.folded) + "\n";
			break;
		case 3:
			result = "  " + name + " " + Strings.getString2(R.string.raised) + " " + CurrencyFormat.formatMoney(amount) + "\n";
			break;
		case -13:
			result = "  " + name + " " + Strings.getString2(R.string.called) + " " + CurrencyFormat.formatMoney(amount) + " (" + Strings.getString2(R.string.allin) + ")\n";
			break;
		case -14:
			result = "  " + name + " " + Strings.getString2(R.string.raised) + " " + CurrencyFormat.formatMoney(amount) + " (" + Strings.getString2(R.string.allin) + ")\n";
			break;
		case 7:
		case 8:
		case 9:
			result = "";
			if (action == 7)
				result = Strings.getString2(R.string.won);
			result = name + " " + result + " " + CurrencyFormat.formatMoney(amount) + " " + Strings.getString2(R.string.with) + " " + HandText.handName(0, 0) + "\n";
			break;
		case -8:
			result = "  " + name + " " + Strings.getString2(R.string.isbankrupt) + "\n";
			break;
		case -6:
			result = "  " + name + " " + Strings.getString2(R.string.adds) + " " + CurrencyFormat.formatMoney(amount) + " " + Strings.getString2(R.string.chips) + "\n";
			break;
		case -10:
			result = "  " + name + " " + Strings.getString2(R.string.joins) + "\n";
			break;
		case -9:
			result = "  " + name + " " + Strings.getString2(R.string.leaves) + "\n";
			break;
		case -7:
			result = "  " + name + " " + Strings.getString2(R.string.banks) + " " + CurrencyFormat.formatMoney(amount) + " " + Strings.getString2(R.string.chips) + "\n";
			break;
		default:
			result = "";
		}
		lineCount++;
		return result;
	}

	/**
	 * Builds a pot-result line for type 7 (won), 8 (split pot) or 9 (split and won). When handType
	 * is -1 the line ends after the amount; for any other value it adds "with" and handName. An
	 * unknown type returns "" and still adds one to lineCount.
	 */
	private static String formatWin(int type, int seat, int handType, int amount, String handName) {
		String result;
		String name = playerName(seat);
		String suffix;
		switch (type) {
		case 7:
			suffix = Strings.getString2(R.string.won);
			break;
		case 8:
			suffix = Strings.getString2(R.string.split_pot);
			break;
		case 9:
			suffix = Strings.getString2(R.string.split_and_won);
			break;
		default:
			lineCount++;
			return "";
		}
		if (handType == -1)
			result = name + " " + suffix + " " + CurrencyFormat.formatMoney(amount) + "\n";
		else
			result = name + " " + suffix + " " + CurrencyFormat.formatMoney(amount) + " " + Strings.getString2(R.string.with) + " " + handName + "\n";
		lineCount++;
		return result;
	}

	/**
	 * Joins entries oldest first. After a wrap it starts at writeIndex, otherwise at slot 0, and
	 * it stops when the read index comes back round to writeIndex. An empty log gives "".
	 */
	static String getLog() {
		String entry;
		StringBuilder buffer = new StringBuilder();
		// Before a wrap the oldest entry sits in slot 0. After a wrap it sits in the slot about to
		// be overwritten. For example, after 205 writes writeIndex is 5, so the reads run over
		// slots 5..199 and then 0..4.
		int idx = wrapped ? writeIndex : 0;
		buffer.setLength(0);
		// The loop is skipped only when nothing has been written yet, meaning writeIndex is 0 and
		// no wrap has happened.
		boolean going = wrapped || writeIndex != 0;
		while (going) {
			entry = lines[idx];
			buffer.append(entry);
			idx++;
			// Reads wrap at the same bound of 200 that advance uses for writes.
			if (idx == 200)
				idx = 0;
			if (idx == writeIndex)
				going = false;
		}
		return buffer.toString();
	}

	/**
	 * Allows 25 units per counted line plus 200. For example, 10 lines give 10 * 25 + 200 = 450.
	 */
	static int getLogHeight() { return lineCount * 25 + 200; }

	static void logLostWith(int seat, String handName) {
		String name = playerName(seat);
		// Unlike the action lines, this line has no leading indent, so it lines up with the win
		// lines from formatWin.
		lines[writeIndex] = name + " " + Strings.getString2(R.string.lostwith) + " " + handName + "\n";
		lineCount++;
		advance();
	}

	static void logRaise(int seat, int amount) {
		lines[writeIndex] = formatAction(3, seat, amount);
		advance();
	}

	static void logRaiseAllIn(int seat, int amount) {
		lines[writeIndex] = formatAction(-14, seat, amount);
		advance();
	}

	static void logRiver(int suit, int rank) {
		lines[writeIndex] = Strings.getString2(R.string.rivercards) + " " + CardFormatter.rankName(rank) + CardFormatter.suitSymbol(suit) + "\n";
		lineCount++;
		advance();
	}

	static void logSmallBlind(int seat, int amount) {
		lines[writeIndex] = "  " + playerName(seat) + " " + Strings.getString2(R.string.putsinsmallblind) + " (" + CurrencyFormat.formatMoney(amount) + ")\n";
		lineCount++;
		advance();
	}

	static void logHoleCards(int suit0, int rank0, int suit1, int rank1) {
		// Always names the seat-0 player, whatever cards are passed in.
		String player = Main.playerHands[0].getName();
		lines[writeIndex] = player + " " + Strings.getString2(R.string.cards) + " " + CardFormatter.rankName(rank0) + CardFormatter.suitSymbol(suit0) + " " + CardFormatter.rankName(rank1) + CardFormatter.suitSymbol(suit1) + "\n";
		lineCount++;
		advance();
	}

	static void logSplitAndWon(int seat, int amount, int rank, String hand) {
		// rank becomes formatWin's handType, so -1 drops the hand description.
		lines[writeIndex] = formatWin(9, seat, rank, amount, hand);
		advance();
	}

	static void logSplitPot(int seat, int amount, int rank, String hand) {
		lines[writeIndex] = formatWin(8, seat, rank, amount, hand);
		advance();
	}

	static void logTurn(int suit, int rank) {
		lines[writeIndex] = Strings.getString2(R.string.turncards) + " " + CardFormatter.rankName(rank) + CardFormatter.suitSymbol(suit) + "\n";
		lineCount++;
		advance();
	}

	static void logWon(int seat, int amount, int rank, String hand) {
		lines[writeIndex] = formatWin(7, seat, rank, amount, hand);
		advance();
	}

	/**
	 * Seat 0 is named from Main.playerHands; every other seat comes from GameTables.
	 */
	private static String playerName(int seat) {
		if (seat == 0) return Main.playerHands[seat].getName();
		return GameTables.nameFor(seat);
	}

	static void logJoin(int seat) {
		lines[writeIndex] = formatAction(-10, seat, 0);
		advance();
	}

	static void logLeave(int seat) {
		lines[writeIndex] = formatAction(-9, seat, 0);
		advance();
	}

	/**
	 * Moves to the next slot. After slot 199 it returns to 0 and sets wrapped, so the following
	 * write overwrites the oldest entry.
	 */
	private static void advance() {
		writeIndex++;
		if (writeIndex == 200) {
			writeIndex = 0;
			wrapped = true;
		}
	}
}
