package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Load-score screen: decodes a pasted score string and restores the
 * saved chips and player settings.
 */
abstract class LoadScoreView {

	/**
	 * Shows the load-score screen, where a saved score string can be
	 * pasted to restore the player's chips.
	 */
	static void showLoadScore(final Activity act) {
		boolean created = ActivityHelper.pushView(act, R.id.load_score, 24, 0, 10, true,
				() -> hideLoadScore(act));
		if (created) {
			FrameLayout root = act.findViewById(R.id.fullroot);
			ViewGroup layout = (ViewGroup) Main.inflater.inflate(R.layout.load_score, root);
			final ViewGroup view = layout.findViewById(R.id.load_score);
			LayoutHelper.clearMargins(layout);

			LevelBanner.showLevelBanner(view, Strings.getString2(R.string.loadscore));
			final TextView textView = view.findViewById(R.id.edittextwin);
			final Button buttonBack = view.findViewById(R.id.done);
			buttonBack.setOnClickListener(v -> onLoadScoreDone(textView, act, v));
		}
	}

	private static void hideLoadScore(final Activity act) {
		removeLoadScoreView(act);
	}

	private static void onLoadScoreDone(final TextView textView,
			final Activity act, final View v) {
		// The keyboard is hidden before decoding, on both success and failure.
		ScreenUtils.hideKeyboard();
		boolean decoded = ScoreCodec.findPayload(textView.getText().toString());
		if(decoded) {
			// Chips are replaced only when the decoded total exceeds the current bank-plus-table
			// total, so a load never lowers it. Example: current 1000+500 and decoded 2000+0
			// replaces them.
			if(Main.playerHands[0].reserve+Main.playerHands[0].chips < ScoreCodec.savedReserve+ScoreCodec.savedChips) {
				Main.playerHands[0].reserve = (int)ScoreCodec.savedReserve;
				Main.playerHands[0].chips = ScoreCodec.savedChips;
				Main.updateScore(act);
				Main.refreshViews();
			}
			// A decoded user id of 0 keeps the existing userId. The name is overwritten on every
			// successful decode.
			if(ScoreCodec.savedUserId != 0) {
				GameState.userId = ScoreCodec.savedUserId;
			}
			GameState.playerName = ScoreCodec.savedName;
		} else {
			ToastHelper.showToast(v.getContext(), Strings.getString2(R.string.loadfailed), Toast.LENGTH_LONG);
		}
		// Runs after both success and failure.
		ActivityHelper.closeView(act, 24);
	}

	private static void removeLoadScoreView(final Activity act) {
		if (act != null) {
			View view = act.findViewById(R.id.load_score);
			if (view != null) {
				ViewGroup container = (ViewGroup) view.getParent();
				container.removeAllViews();
			}
		}
	}
}
