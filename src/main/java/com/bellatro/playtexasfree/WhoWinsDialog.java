/*
 * Opens the who-wins overlay under value 56, which closeWhoWinsView must also use. On success, it
 * inflates the layout into the fullroot frame, adds the level banner titled with the who_wins
 * string, and puts a new GameView into the canvas root, marked for layout. It then wires Back to
 * close the overlay and Instructions to ActivityHelper.show with 33. The dismiss handler removes
 * every child of the overlay's parent.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class WhoWinsDialog {
	
	private static void hideWhoWins(Activity activity) {
		removeWhoWinsView(activity);
	}

	private static void closeWhoWinsView(Activity activity, View ignored) {
		// 56 must match the overlay value passed to pushView in showWhoWins.
		ActivityHelper.closeView(activity, 56);
	}

	private static void showWhoWinsInstructions(final Activity activity, View ignored) {
		ActivityHelper.show(activity, 33);
	}
	
	static void removeWhoWinsView(Activity activity) {
		
		if (activity != null) {
			View view = activity.findViewById(R.id.whowinsview);
			if (view != null) {
				ViewGroup parent = (ViewGroup)view.getParent();
				parent.removeAllViews();
			}
		}
	}


	static void showWhoWins(final Activity activity) {
	
		boolean success = ActivityHelper.pushView(
				activity, 
				R.id.whowinsview, 
				56, 
				0,
				10,
				true,
				new DismissHandler() {
					public void perform() {
						hideWhoWins(activity);
					}});
		
		if (success) {
			
			FrameLayout frameLayout = activity.findViewById(R.id.fullroot);
			ViewGroup mainView = (ViewGroup) Main.inflater.inflate(R.layout.whowinsview, frameLayout);

			ViewGroup whoWinsView = mainView.findViewById(R.id.whowinsview);
			
			String title = Strings.getString2(R.string.who_wins);
			LevelBanner.showLevelBanner(whoWinsView, title);
			
			LinearLayout canvasLayout = mainView.findViewById(R.id.WhoWinsCanvasRoot);

			// Each opening creates a new GameView; markLayoutDirty is called right after it is
			// added to canvasLayout.
			GameView whoWinsCanvas = new GameView(activity);
			canvasLayout.addView(whoWinsCanvas);
			whoWinsCanvas.markLayoutDirty();
			
			Button backButton = whoWinsView.findViewById(R.id.Back);
			backButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View ignored) {
					closeWhoWinsView(activity,ignored);
				}});

			Button instructionsButton = whoWinsView.findViewById(R.id.hrv_instructions);
			instructionsButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View ignored) {
					showWhoWinsInstructions(activity,ignored);
				}});

		}		
	}
}
