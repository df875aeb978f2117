package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "You won" screen: shows the winning hand and payout, with continue,
 * rate and rank buttons.
 */
abstract class WinView {

	/**
	 * Shows the showdown screen: winner, hand, payout, and buttons
	 * to continue play, rate, or see rankings.
	 */
	static void showWinView(final Activity act) {
		// An OutOfMemoryError while building the screen is caught, and the same closeView call
		// that Continue makes runs instead.
		try {
			boolean created = ActivityHelper.pushView(act, R.id.win_view, 47, 0, 12, true,
					() -> dismissWinOnBack(act));
			if (created) {
				FrameLayout root = act.findViewById(R.id.fullroot);
				ViewGroup layout = (ViewGroup) Main.inflater.inflate(R.layout.win_view, root);
				final ViewGroup view = layout.findViewById(R.id.win_view);
				LayoutHelper.clearMargins(layout);

				StringBuilder sb = new StringBuilder();

				LevelBanner.showLevelBanner(view, Strings.getString2(R.string.you_won));
				CheckBox dontShowAgainBox = view.findViewById(R.id.dont_show_again);
				if (dontShowAgainBox != null) {
					// The checkbox is shown only while showWinScreen is true. Any click on it sets
					// the flag to false, whether the box ends up ticked or not.
					if (GameState.showWinScreen) {
						dontShowAgainBox.setVisibility(View.VISIBLE);
						dontShowAgainBox.setOnClickListener(v -> suppressWinDialog(v));
					} else {
						dontShowAgainBox.setVisibility(View.GONE);
					}
				}
				HoleCardsView canvasView = new HoleCardsView(act);
				LinearLayout layoutCanvas = view.findViewById(R.id.WinViewCanvasRoot);
				canvasView.resetScale();
				layoutCanvas.addView(canvasView);
				TextView tv = view.findViewById(R.id.text);
				if(tv != null) {

					final int displayIndex = Achievements.displayIndex;
					// awardTitle returns text only for the listed indices. For other positive
					// indices an empty line is appended.
					if(displayIndex > 0) {
						String achievement = awardTitle(displayIndex);
						sb.append(achievement);
						sb.append("\n");
					}
					if(Achievements.changed) {
						sb.append(Strings.getString2(R.string.level_up));
						sb.append(" : ");
						sb.append(Main.levelText());
						sb.append("\n");
					}
					// Winner index taken from winnerSeats[0]; it indexes both players and the
					// HandEvaluator arrays.
					int iWin = HandEvaluator.winnerSeats[0];
					// winHandType -1 gives no hand text, and buildWinMessage then omits the
					// "with" part.
					String winText = Main.playerHands[iWin].winHandType != -1
							? HandText.describeHand(iWin, HandEvaluator.winningTypes[iWin], HandEvaluator.flushSuits[iWin], HandEvaluator.bestCards[iWin], " ")
							: "";
					sb.append(buildWinMessage(Main.playerHands[iWin].winHandType, HandEvaluator.winnings[iWin], winText));
					tv.setText(sb.toString());
				}

				final Button buttonBack = view.findViewById(R.id.Back);
				buttonBack.setOnClickListener(v -> onWinContinue(act, v));

				final Button buttonRate = view.findViewById(R.id.rate);
				buttonRate.setOnClickListener(v -> onWinRate(act, v));

				final Button buttonRank = view.findViewById(R.id.rank);
				buttonRank.setOnClickListener(v -> onWinRank(act, v));


			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ActivityHelper.closeView(act, 47);
		}
	}

	private static void dismissWinOnBack(final Activity act) {
		removeWinView(act);
	}

	private static void suppressWinDialog(final View v) {
		GameState.showWinScreen = !((CheckBox) v).isChecked();
	}

	private static void onWinContinue(final Activity act, final View v) {
		SoundManager.playClick();
		ActivityHelper.closeView(act, 47);
		// The rate menu opens only when rateRequested is set and handsWon is a multiple of 10,
		// e.g. 10 or 20.
		if (GameState.rateRequested && (GameState.handsWon % 10 == 0)) {
			RateMenu.showRateMenu(act);
		}
	}

	private static void onWinRate(final Activity act, final View v) {
		SoundManager.playClick();
		StoreLinks.openRatePage(act);
	}

	private static void onWinRank(final Activity act, final View v) {
		ActivityHelper.show(act, 9);
	}

	private static String awardTitle(final int displayIndex) {

		switch (displayIndex) {
		case 1:
		case 2:
		case 4:
		case 6:
		case 7:
		case 16:
		case 17:
		case 19:
		case 20:
			return Achievements.titleFor(displayIndex);
		default:
			return "";
		}

	}

	private static String buildWinMessage(final int position, final int payout, final String winText) {
		String msg = Strings.getString2(R.string.you) + " " + Strings.getString2(R.string.won)
				+ " " + CurrencyFormat.formatMoney(payout);
		if (position != -1) {
			msg += " " + Strings.getString2(R.string.with) + " " + winText + "\n";
		} else {
			msg += "\n";
		}
		return msg;
	}

	private static void removeWinView(final Activity act) {
		if (act != null) {
			View view = act.findViewById(R.id.win_view);
			if (view != null) {
				ViewGroup container = (ViewGroup) view.getParent();
				container.removeAllViews();
			}
			// Ads start whenever act is non-null, even if the view was not found.
			Main.startAds(act);
		}
	}
}
