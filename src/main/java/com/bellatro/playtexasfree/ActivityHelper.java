package com.bellatro.playtexasfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

// Helper methods to manage Activity presentation.
abstract class ActivityHelper
{
	/**
	 * A stack of at most 4 entries kept in parallel arrays. Slot i of each array describes the
	 * same entry, slots 0..count-1 are live, and the top is count-1.
	 */
	private static int count;
	private static final int[] viewIds = new int[4];
	private static final int[] params = new int[4];
	private static final int[] flags = new int[4];
	private static final boolean[] blocking = new boolean[4];
	private static final int[] containerIds = new int[4];
	private static final DismissHandler[] handlers = new DismissHandler[4];
	
	// Restores view state: removes transient views, re-shows the
	// views from the last blocking one up, then shows the given view.
	static void show(Activity activity, int screenId)
	{
		// Remove temporary views first.
		removeTransient(activity);
		
		// Find the first (from top) blocking view and hide
		// all lower views.
		int offset = 0;
		boolean visible = true;
		// This walks from the top down. Containers stay visible down to and including the first
		// blocking entry, and all below it are hidden. Because each later hit overwrites offset,
		// offset ends as the lowest blocking index.
		for (int i = count - 1; i >= 0; --i)
		{
			View container = activity.findViewById(containerIds[i]);			
			if (container != null)
			{
				if (visible)
					container.setVisibility(View.VISIBLE);
				else
					container.setVisibility(View.GONE);

				// Find the first (from top) blocking view.
				if (blocking[i])
				{
					offset = i;
					visible = false;
				}
			}
		}
		
		// Restore all the hidden non-transient views, starting from bottom. Each one is removed
		// and pushed again at the top, so the next one is always found at offset.
		for (int i = offset, n = count - offset; n > 0; --n) 
		{
			// Ignore views below the blocking level.
			if (i < offset)
				continue;
		
			// Cancel it.
			cancelView(activity, i);
			
			// Restore its params.
			int id = viewIds[i];
			int param = params[i];
			
			// Restore all the hidden non-transient views.
			removeAt(i);
			// The entry is removed before showView, so isShowing no longer finds its id.
			showView(activity, id, param);
		}
		
		// Show the view we are interested in.
		showView(activity, screenId, 0);
		
		// Show main view if there are no dialogs
		// on top.
		if (noneBlocking())	
			activity.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
	}
	
	static boolean isShowing(int id)
	{
		for (int i = 0; i < count; ++i)
			if (viewIds[i] == id)
				return true;
		
		return false;
	}
	
	private static void showView(Activity activity, int id, int param)
	{
		// An id without a case does nothing, including the 0 that topId returns on an empty stack.
		switch (id)
		{			
			case 22:
				SkillSetupDialog.showSetupView(activity);
				break;
			case 3:
				SettingsScreen.showSettings(activity);
				break;
			case 33:
				InstructionsScreen.showInstructions(activity);
				break;
			case 2:
				AwardsScreen.showAwards(activity, param);
				break;
			case 4:
				OddsViewManager.show(activity);
				break;
			case 25:
				NoMoneyDialog.showNoMoneyView(activity);
				break;
			case 16:
				StatsView.showStatsView(activity);
				break;
			case 56:
				WhoWinsDialog.showWhoWins(activity);
				break;
			case 20:
				HandRankDialog.show(activity);
				break;
			case 21:
				HandSummaryDialog.show(activity);
				break;
			case 8:
				LeaderboardScreen.showLeaderboard(activity);
				break;
			case 23:
				LeaderboardDetailsDialog.showLeaderboardDetails(activity, param);
				break;
			case 57:
				HandDetailsView.showHandDetails(activity);
				break;
			case 5:
				CommentaryHelper.showCommentary(activity);
				break;
			case 9:
				LeaderboardHelper.openRankFlow(activity);
				break;
			case 18:
				BankView.showBankView(activity);
				break;
			case 14:
				PlayerViewHelper.showPlayerView(activity, param);
				break;
			case 15:
				OptionsMenu.showOptions(activity);
				break;
			case 58:
				ShareDialog.showShareView(activity);
				break;
			case 47:
				WinView.showWinView(activity);
				break;
			case 51:
				RateMenu.showRateMenu(activity);
				break;
			case 48:
				LevelUpDialog.show(activity);
				break;
			case 59:
				InterstitialAds.showInterstitial(activity);
				break;
			case 24:
				LoadScoreView.showLoadScore(activity);
				break;
			case 27:
				ProgressStats.showProgress(activity);
				break;
			case 26:
				HandAnalysisGrid.showGrid(activity);
				break;
			case 52:
				EnglishTermsView.showEnglishTermsView(activity);
				break;
			case 46:
				UgcConsentDialog.showConsent(activity);
				break;
			case 55:
				AboutDialog.showAbout(activity);
				break;
		}		
	}
	
	// Returns true if no view on the stack is blocking.
	private static boolean noneBlocking()
	{
		if (count == 0)
			return true;
		
		for (int i = 0; i < count; ++i)
			if (blocking[i])
				return false;
		
		return true;
	}
	
	// Removes all views that are not permanent.
	private static void removeTransient(Activity activity)
	{
		for (int i = 0; i < count; ++i)
		{
			// Flag bit 4 marks an entry as permanent; all entries without it are removed.
			if ((flags[i] & 4) == 0)
			{
				// Cancel it.
				cancelView(activity, i);				
				removeAt(i);
				// The next entry has shifted into slot i.
				--i;
			}
		}
	}
	
	/**
	 * Removes every entry with this id. The main view and banner ad come back only when no
	 * remaining entry is blocking.
	 */
	static void closeView(Activity activity, int id)
	{
		// Close view
		for (int i = 0; i < count; ++i)
		{
			if (viewIds[i] == id)
			{
				cancelView(activity, i);				
				removeAt(i);
			}
		}
		
		// Restore views. Each one is removed and pushed again at the top, so the next one is
		// always found at index 0.
		for (int i = 0, n = count; n > 0; --n) 
		{
			// Cancel it.
			cancelView(activity, i);
			
			// Restore its params.
			int viewId = viewIds[i];
			int param = params[i];
			
			// Restore all the hidden non-transient views.
			removeAt(i);
			showView(activity, viewId, param);
		}		
		
		// Show main view if there is nothing
		// on top.
		for (int i = 0; i < count; ++i) 
		{
			if (blocking[i])
				return;
		}
		activity.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
		Main.showBannerAd(activity);
	}
	
	/**
	 * The handler runs even when the view is not found, so every pushed entry needs a non-null
	 * handler.
	 */
	static void cancelView(Activity activity, int i)
	{
		// Cancel it.
		View view = activity.findViewById(viewIds[i]);
		if (view != null)
		{
			Animation animation = view.getAnimation();
			if (animation != null)
				animation.cancel();
		}
		
		// Process any callback prior to restoring its state.
		handlers[i].perform();
	}

	// Restores view stack from external state.
	static void restoreState(Activity activity, Bundle state)
	{		
		// Reset count.
		count = 0;
		
		// Restore views.
		int num = state.getInt("VIEWS");
		// Bundle.getInt returns 0 for a missing key, so a bundle without "VIEWS" restores nothing.
		for (int i = 0; i < num; ++i)
			showView(activity, state.getInt("ID" + i), state.getInt("PARAM" + i));
	}
	
	// Saves view stack to external state.
	static void saveState(Bundle outState)
	{
		// Only the id and param of each entry are saved; flags, blocking, containers and handlers
		// are not.
		outState.putInt("VIEWS", count);
		for (int i = 0; i < count; ++i)
		{
			outState.putInt("ID" + i, viewIds[i]);
			outState.putInt("PARAM" + i, params[i]);
		}
	}
	
	/**
	 * Shifts the entries above index down by one. The vacated top slot keeps stale values but lies
	 * beyond count.
	 */
	private static void removeAt(int index)
	{
		if (count > 0)
			--count;
		
		for (int i = index; i < count; ++i)
		{
			viewIds[i] = viewIds[i + 1];
			params[i] = params[i + 1];
			flags[i] = flags[i + 1];
			blocking[i] = blocking[i + 1];
			containerIds[i] = containerIds[i + 1];
			handlers[i] = handlers[i + 1];
		}
	}

	static boolean hasModalView()
	{
		// Flag bit 8 marks a modal entry.
		for (int i = 0; i < count; ++i)
			if ((flags[i] & 8) != 0)
				return true;
		
		return false;
	}
	
	/**
	 * Returns the top id without removing it, or 0 when the stack is empty.
	 */
	static int topId()
	{
		if (count > 0)
			return viewIds[count-1];
		
		return 0;
	}
	
	/**
	 * Returns false for a duplicate id or a full stack of 4, and true for a null activity even
	 * though nothing is pushed. Transient removal and ad hiding happen before the capacity check,
	 * so they also happen when the push fails.
	 */
	static boolean pushView(final Activity activity, int containerId, int viewId, int param, int flags, boolean blocking, DismissHandler handler)
	{
		// Validate arguments.
		if (activity == null)
			return true;
		
		// We do not allow duplicates.
		if (isShowing(viewId))			
			return false;
		
		// Remove transient views first.
		removeTransient(activity);
		
		// Hide any ads.
		Main.hideAds(activity);
		
		// Can we add another view on the stack?
		if (count >= 4)
			return false;   

		// Assign next free slot.
		viewIds[count] = viewId;
		params[count] = param;
		ActivityHelper.flags[count] = flags;
		ActivityHelper.blocking[count] = blocking;
		containerIds[count] = containerId;
		handlers[count] = handler;

		// Hide main view?
		if (blocking)
		{
			View mainView = activity.findViewById(R.id.main_view);
			if (mainView != null)
				mainView.setVisibility(View.GONE);
		}
		
		// Increase count and set visibility for target slot.
		boolean visible = true;
		// This starts at the new slot, because count is not yet incremented. An entry's own
		// container is set before its blocking flag is read, so a blocking entry stays visible and
		// only the entries under it are hidden.
		for (int i = count; i >= 0; --i)
		{
			View container = activity.findViewById(containerIds[i]);
			if (container != null)
			{
				if (visible)
				{
					container.setVisibility(View.VISIBLE);
				}
				else
					container.setVisibility(View.GONE);
			}
			
			if (ActivityHelper.blocking[i])
				visible = false;
		}	
		++count;
		return true;
	}
}
