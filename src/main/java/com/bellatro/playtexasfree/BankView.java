/*
 * Builds a draggable overlay that moves chips between the first player's table stack (chips) and
 * bank (reserve). showBankView inflates the layout, creates the static bankPanel at the last saved
 * position and wires the Back, Left and Right buttons. Each transfer rewrites both amount labels
 * and redraws the pot view. Closing saves the panel position and clears bankPanel, so grabBankView
 * and dragBankView only work between opening and closing.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Bank transfer screen: moves the amount typed in the edit field between
 * the player's bank and table chips (Left takes from the bank, Right adds
 * to it).
 */
abstract class BankView {

	/**
	 * Non-null only while the overlay is open: set when the overlay is created and cleared in
	 * closeBankView. grabBankView dereferences it with no check.
	 */
	private static LayoutHelper bankPanel;
	/**
	 * Panel position kept across openings: closeBankView stores the panel's last left/top here,
	 * and the next showBankView starts from it.
	 */
	private static int bankPosX = 50;
	private static int bankPosY = 50;

	/**
	 * Shows the bank transfer overlay; Left/Right move chips between the
	 * table and the bank.
	 */
	static void showBankView(final Activity act) {
		// View 4 is closed before the bank view is pushed, so the two are never open together.
		if (ActivityHelper.isShowing(4)) {
			ActivityHelper.closeView(act, 4);
		}
		// pushView returns false when nothing should be built, and then no layout is inflated. The
		// lambda tears the overlay down through dismissBankView.
		boolean created = ActivityHelper.pushView(act, R.id.bankview, 18, 0, 10,
				false, () -> dismissBankView(act));
		if (created) {
			FrameLayout root = act.findViewById(R.id.fullroot);
			// Inflating with a root attaches the layout to that root and returns the root, so the
			// bank view is then found by id inside it.
			ViewGroup layout = (ViewGroup) Main.inflater.inflate(R.layout.bankview, root);
			layout = layout.findViewById(R.id.bankview);
			View view = act.findViewById(R.id.bankview);
			bankPanel = new LayoutHelper(view, (ViewGroup) view.getParent(), bankPosX, bankPosY);
			final EditText betText = layout.findViewById(R.id.editamount);
			// The amount field starts at the big blind.
			betText.setText(Integer.toString(Main.bigBlind()));
			final TextView bankTextView = layout.findViewById(R.id.bankamount);
			final TextView chipTextView = layout.findViewById(R.id.tableamount);
			refreshBankAmounts(bankTextView, chipTextView);
			final Button buttonBack = layout.findViewById(R.id.Back);
			// Back closes view 18, the same id passed to pushView above.
			buttonBack.setOnClickListener(v -> onBackClicked(act, v));
			final Button buttonRight = layout.findViewById(R.id.Right);
			buttonRight.setOnTouchListener(new RepeatTouchListener(400, 100, v -> onBankRightTouch(betText, bankTextView, chipTextView, v)));
			final Button buttonLeft = layout.findViewById(R.id.Left);
			buttonLeft.setOnTouchListener(new RepeatTouchListener(400, 100, v -> onBankLeftTouch(betText, bankTextView, chipTextView, v)));
		}
	}

	private static void closeBankView(final Activity act) {
		// The position must be copied before bankPanel is nulled below; otherwise the next opening
		// would lose it.
		bankPosX = bankPanel.left;
		bankPosY = bankPanel.top;
		if (act != null) {
			View view = act.findViewById(R.id.bankview);
			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				bankPanel.resetMargins(parent);
			}
		}
		bankPanel = null;
	}

	public static void grabBankView(final int x, final int y) {
		bankPanel.setGrabOffset(x, y);
	}

	private static void dismissBankView(final Activity act) {
		removeBankView(act);
	}

	private static void onBackClicked(final Activity act, final View v) {
		ActivityHelper.closeView(act, 18);
	}

	private static void onBankRightTouch(final EditText betText, final TextView bankTextView,
			final TextView chipTextView, final View v) {
		// Right moves the typed amount from chips into the bank, but only if chips cover it. For
		// example, with chips 500 and amount 200, chips become 300 and reserve grows by 200. With
		// amount 600 nothing changes.
		int amount = Strings.parseIntOrZero(betText.getText().toString());
		Hand hand = Main.playerHands[0];
		if (amount <= hand.chips) {
			hand.reserve = hand.reserve + amount;
			hand.chips = hand.chips - amount;
			refreshBankAmounts(bankTextView, chipTextView);
		}
	}

	private static void onBankLeftTouch(final EditText betText, final TextView bankTextView,
			final TextView chipTextView, final View v) {
		// Left is the mirror of Right: it takes from reserve and adds to chips, only when reserve
		// covers the amount.
		int amount = Strings.parseIntOrZero(betText.getText().toString());
		Hand hand = Main.playerHands[0];
		if (amount <= hand.reserve) {
			hand.reserve = hand.reserve - amount;
			hand.chips = hand.chips + amount;
			refreshBankAmounts(bankTextView, chipTextView);
		}
	}

	static void dragBankView(final Activity act, final int x, final int y) {
		if (act != null) {
			View view = act.findViewById(R.id.bankview);
			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				bankPanel.moveTo(view, parent, x, y);
			}
		}
	}

	private static void removeBankView(final Activity act) {
		// closeBankView runs first so the position is saved and margins reset while the view is
		// still attached; the container is emptied afterwards.
		closeBankView(act);
		if (act != null) {
			View view = act.findViewById(R.id.bankview);
			if (view != null) {
				ViewGroup container = (ViewGroup) view.getParent();
				ScreenUtils.hideKeyboard();
				container.removeAllViews();
			}
		}
	}

	private static void refreshBankAmounts(final TextView bankTextView, final TextView chipTextView) {
		bankTextView.setText(CurrencyFormat.formatMoney(Main.playerHands[0].reserve));
		chipTextView.setText(CurrencyFormat.formatMoney(Main.playerHands[0].chips));
		// The pot view shows table chips too, so it is invalidated to redraw with the new amounts.
		Main.potView.invalidate();
	}
}
