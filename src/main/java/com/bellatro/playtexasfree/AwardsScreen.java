/*
 * Builds and shows an awards overlay. showAwards pushes it through ActivityHelper, inflates it
 * into the full-screen root and, for a new award, fills a header. It then lists every award in
 * awardOrder that has a positive count and wires the back and copy buttons. Each listed award gets
 * its title padded to a common width, up to five red stars from appendStarRow and its bonus text.
 * The back button closes view 2 through ActivityHelper, and the callback passed to pushView
 * removes the overlay from the screen.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class AwardsScreen
{
	private static void onAwardsBackClicked(Activity activity, View v)
	{
		// Closes view 2, the same number showAwards passes to pushView.
		ActivityHelper.closeView(activity, 2);
	}
	
	private static void hideAwardsFromDialog(final Activity activity)
	{
		removeAwardsView(activity);
	}
	
	private static void removeAwardsView(Activity activity)
	{
		if (activity != null) {
			View overlay = activity.findViewById(R.id.awardsview);
			if (overlay != null) {
				ViewGroup parent = (ViewGroup) overlay.getParent();
				// Clears every child of the overlay's parent, not only the overlay; if the overlay
				// isn't present, nothing happens.
				parent.removeAllViews();
			}
		}
	}

	// An award count is split into groups of 9, 3 and 1, each capped at 5
	private static int countTopStars(int totalStars) {
		return Math.min(totalStars / 9, 5);
	}

	private static int countMidStars(int totalStars) {
		int top = countTopStars(totalStars);
		// Example: 23 gives top 2, leaving 5, so mid is 1 and low is 23 - 18 - 3 = 2.
		return Math.min((totalStars - top*9)/3, 5);
	}

	private static int countLowStars(int totalStars) {
		int top = countTopStars(totalStars);
		int mid = countMidStars(totalStars);
		return Math.min(totalStars - top*9 - mid*3, 5);
	}

	private static void appendStarRow(SpannableStringBuilder b, int achieved, int fontSize){
		int topStars = countTopStars(achieved);
		int midStars = countMidStars(achieved);
		int lowStars = countLowStars(achieved);
		// The loop appends at most five stars: top ones first, then mid, then low, all with the
		// same colour and size. So 23 (2+1+2) yields five stars, 0 yields none, and counts beyond
		// five stars are dropped.
		for(int i=0; i<5; ++i){
			if(topStars>0){
				--topStars;
				b.append('*');
				b.setSpan(new ForegroundColorSpan(0xFFFF0000), b.length()-1, b.length(), 0);
				b.setSpan(new AbsoluteSizeSpan(fontSize), b.length()-1, b.length(), 0);
			}else if(midStars>0){
				--midStars;
				b.append('*');
				b.setSpan(new ForegroundColorSpan(0xFFFF0000), b.length()-1, b.length(), 0);
				b.setSpan(new AbsoluteSizeSpan(fontSize), b.length()-1, b.length(), 0);
			}else if(lowStars>0){
				--lowStars;
				b.append('*');
				b.setSpan(new ForegroundColorSpan(0xFFFF0000), b.length()-1, b.length(), 0);
				b.setSpan(new AbsoluteSizeSpan(fontSize), b.length()-1, b.length(), 0);
			}
		}
	}

	static void showAwards(final Activity activity, int newAward) {
		// Order in which awards are listed; the loop below starts at index 1, so entry 0 is
		// skipped and twelve entries are used.
		final int[] awardOrder = {0, 17, 16, 2, 19, 4, 1, 6, 7, 13, 12, 10, 9};

		// The view is inflated only when pushView returns true. The callback removes it again.
		if (ActivityHelper.pushView(activity, R.id.awardsview, 2, newAward, 10, true, () -> hideAwardsFromDialog(activity))) {
			FrameLayout fullroot = activity.findViewById(R.id.fullroot);
			View overlay = Main.inflater.inflate(R.layout.awardsview, fullroot);
			ViewGroup layout = overlay.findViewById(R.id.awardsview);
			LayoutHelper.clearMargins(layout);
			Button backButton = layout.findViewById(R.id.Back);
			backButton.setOnClickListener(v -> onAwardsBackClicked(activity, v));
			LevelBanner.showLevelBanner(layout, Strings.getString2(R.string.awardview));

			TextView wintext = layout.findViewById(R.id.awardtext);
			int textSizeBig = (int) activity.getResources().getDimension(R.dimen.text18sp);
			int textSizeSmall = (int) activity.getResources().getDimension(R.dimen.text14sp);
			// A non-zero newAward fills the header with its title and, when cardCount is 5, with a
			// description of player 0's winning hand; the region holding them is visible only in
			// that case.
			if(newAward != 0){
				wintext.setText(Achievements.titleFor(newAward));
				if(Main.cardCount==5)
					((TextView)layout.findViewById(R.id.wintext)).setText(
									HandText.describeHand(0,
													Main.playerHands[0].winHandType,
													HandEvaluator.flushSuits[0],
													HandEvaluator.bestCards[0],
													" "));
			}
			LinearLayout region = layout.findViewById(R.id.awardregion);
			if(newAward != 0)
				region.setVisibility(LinearLayout.VISIBLE);
			else
				region.setVisibility(LinearLayout.GONE);

			TextView awardsText = layout.findViewById(R.id.awards_text);
			SpannableStringBuilder b = new SpannableStringBuilder();
			b.append(Strings.getString2(R.string.gamesplayed)).append(' ').append(Integer.toString(GameState.gamePoints)).append("\n");
			// Width to pad titles to: the longest title among indices 1 to 19 with a positive
			// count. This includes indices not in awardOrder, so the padding can be wider than
			// every listed title.
			int namelen = 0;
			for(int i=1; i<20; ++i)
				if(GameState.statCounts[i]>0)
					namelen = Math.max(Achievements.titleFor(i).length(), namelen);
			for(int i1=1; i1<13; ++i1){
				int i=awardOrder[i1];
				if(GameState.statCounts[i]>0){
					String title = Achievements.titleFor(i);
					int spanstart = b.length();
					b.append(title).append(' ');
					int speclen = namelen - title.length();
					while(speclen>0){ --speclen; b.append(' '); }
					int spanend = b.length();
					// Only the title and its padding get the small size; the stars carry their own
					// big size spans.
					b.setSpan(new AbsoluteSizeSpan(textSizeSmall), spanstart, spanend, 0);
					appendStarRow(b, GameState.statCounts[i], textSizeBig);
					b.append(Achievements.bonusText(i)).append('\n');
				}
			}
			awardsText.setText(b);
			// The copy button receives the plain text of the list, without any spans.
			CopyButtonBinder.bindCopyButton(activity, layout, Strings.getString2(R.string.awardview), b.toString());
		}
	}
}
