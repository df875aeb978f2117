/*
 * Shows the out-of-money dialog on top of the full-screen root and wires its done button. Pressing
 * done adds 4000 to both chips and reserve of player hand 0, redraws the pot view, closes the view
 * and ends the round. hideNoMoneyView is given to pushView as the callback that removes the
 * dialog.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class NoMoneyDialog {
	
	private static void hideNoMoneyView(Activity activity)
	{
		removeNoMoneyView(activity);
	}
	
	private static void grantMoneyAndClose(Activity activity, View v)
	{
		Hand player = Main.playerHands[0];
		int moneyAward = 4000;
		
		// Give the player some money anyway!
		player.chips += moneyAward;
		player.reserve += moneyAward;

		Main.potView.invalidate();

		ActivityHelper.closeView(activity, 25);
		Main.endRound(activity);
	}
	
	private static void removeNoMoneyView(Activity activity)
	{
		if (activity == null) return;
		View view = activity.findViewById(R.id.nomoneyview);
		if (view == null) return;
		// This clears every child of the dialog's parent, not only the dialog view itself.
		ViewGroup group = (ViewGroup)view.getParent();
		group.removeAllViews();
	}
	
	static void showNoMoneyView(Activity activity)
	{
		// The layout is inflated and the button wired only when pushView returns true.
		if (ActivityHelper.pushView(activity, R.id.nomoneyview, 
				25, 0, 12, false, 
				() -> hideNoMoneyView(activity))) 
		{
			// Inflate the no-money dialog
			FrameLayout root = activity.findViewById(R.id.fullroot); 
			ViewGroup inflated = (ViewGroup)Main.inflater.inflate(R.layout.nomoney, root);
			View noMoneyView = inflated.findViewById(R.id.nomoneyview);
			
			// Margins are cleared on the inflated root container, not on the dialog view.
			LayoutHelper.clearMargins(inflated);

			TextView adviceTextView = noMoneyView.findViewById(R.id.text);
			adviceTextView.setText(Strings.getString2(R.string.moneyadvice));
		
			Button doneButton = noMoneyView.findViewById(R.id.done);
			doneButton.setOnClickListener((View v) -> grantMoneyAndClose(activity, v));
		}	
		
	}


}
