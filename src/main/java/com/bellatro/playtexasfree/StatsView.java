/*
 * Builds a statistics screen from counters in GameState and the first player's total chips.
 * showStatsView inflates the layout, fills the text with buildStatsText and binds a copy button to
 * that same string. Back closes view 16 through ActivityHelper, which runs hideStatsOnBack to
 * remove the views.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Player statistics screen: shows the VPIP/PFR/WTSD and other counters.
 */
abstract class StatsView {

	/**
	 * Shows the statistics screen: VPIP, PFR, WTSD, etc. in
	 * percentages, with a copy button for the text.
	 */
	static void showStatsView(final Activity act) {
		// Nothing is inflated when pushView reports the view was not created.
		boolean created = ActivityHelper.pushView(act, R.id.stats_view, 16, 0, 10, true,
				() -> hideStatsOnBack(act));
		if (created) {
			FrameLayout root = act.findViewById(R.id.fullroot);
			// Inflating with a root attaches to it and returns the root, so the stats view is
			// looked up inside.
			ViewGroup layout = (ViewGroup) Main.inflater.inflate(R.layout.statsview, root);
			final ViewGroup view = layout.findViewById(R.id.stats_view);
			LayoutHelper.clearMargins(layout);

			LevelBanner.showLevelBanner(view, Strings.getString2(R.string.stats));
			TextView textView = view.findViewById(R.id.stats);
			String stats = buildStatsText();
			textView.setText(stats);

			// The copy button receives the same text that is displayed.
			CopyButtonBinder.bindCopyButton(act, view,
					Strings.getString2(R.string.stats), stats);

			final Button buttonBack = view.findViewById(R.id.Back);
			buttonBack.setOnClickListener(v -> onStatsBack(act, v));
		}
	}

	private static void hideStatsOnBack(final Activity act) {
		removeStatsView(act);
	}

	private static void onStatsBack(final Activity act, final View v) {
		ActivityHelper.closeView(act, 16);
	}

	private static String buildStatsText() {
		// A zero game-point count becomes 1 so the percentages below never divide by zero. The
		// count itself is still shown unchanged as hands played.
		int gamePointsLabel = (GameState.gamePoints == 0) ? 1 : GameState.gamePoints;
		// Likewise guards the WTSD divisor: zero played-to-flop becomes 1.
		int handsPlayed = GameState.playedToFlop == 0 ? GameState.playedToFlop + 1 : GameState.playedToFlop;
		// Percentages use integer division, which truncates. For example, vpipCount 12 over 40
		// game points gives 1200/40 = 30%, and 7 over 40 gives 17%. WSD divides by wtsdCount,
		// raised to 1 when zero. AF divides raises by calls plus one, so 6 raises and 2 calls give
		// 600/3 = 200.
		return new StringBuilder().append(Strings.getString2(R.string.score)).append(" : ")
				.append(CurrencyFormat.formatMoney(Main.playerHands[0].getTotalChips())).append("\n")
				.append(Strings.getString2(R.string.handsplayed)).append(" : ").append(GameState.gamePoints).append('\n')
				.append(Strings.getString2(R.string.handswon)).append(" : ").append(GameState.handsWon).append('\n')
				.append(Strings.getString2(R.string.vpip)).append(" : ").append(GameState.vpipCount * 100 / gamePointsLabel).append("%\n")
				.append(Strings.getString2(R.string.pfr)).append(" : ").append(GameState.pfrCount * 100 / gamePointsLabel).append("%\n")
				.append(Strings.getString2(R.string.wtsd)).append(" : ").append(GameState.wtsdCount * 100 / handsPlayed).append("%\n")
				.append(Strings.getString2(R.string.playedtoflop)).append(" : ").append(GameState.playedToFlop).append('\n')
				.append(Strings.getString2(R.string.wsd)).append(" : ").append(GameState.wsdCount * 100 / (GameState.wtsdCount == 0 ? GameState.wtsdCount + 1 : GameState.wtsdCount)).append("%\n")
				.append(Strings.getString2(R.string.af)).append(" : ").append(GameState.raiseCount * 100 / (GameState.callCount + 1)).append('\n')
				.append(Strings.getString2(R.string.threebet)).append(" : ").append(GameState.threeBetCount * 100 / gamePointsLabel).append("%\n")
				.append(Strings.getString2(R.string.bigbet)).append(" : ").append(GameState.bb100Count * 100 / gamePointsLabel).append('\n').toString();
	}

	private static void removeStatsView(final Activity act) {
		if (act != null) {
			View view = act.findViewById(R.id.stats_view);
			if (view != null) {
				ViewGroup container = (ViewGroup) view.getParent();
				container.removeAllViews();
			}
		}
	}
}
