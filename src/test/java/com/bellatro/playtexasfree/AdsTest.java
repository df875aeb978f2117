/*
 * Tests how Main's start brings in consent, the banner and interstitial ads under Robolectric, and
 * how ad visibility follows the screen on top. start() clears static table state, points the rank
 * server setting at localhost and builds a visible Main. It then polls until the ads thread has
 * filled the banner root or set an interstitial. The tests click through views and read
 * AdManager's static fields. Those fields outlive each activity, so every test begins with
 * start().
 */
package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Consent and ads at Main's start (the stand-ins answer as the SDKs do: consent allows ads, ads
 * load). Portrait screens get the banner, small landscape screens the ad notice and interstitials.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Advances the main looper's clock and runs the tasks due in that span without waiting real
	 * time, which is why start() also sleeps.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Starts Main as on a fresh process (the saved settings stay), and lets consent and the ads
	 * thread answer.
	 */
	static ActivityController<Main> start() throws InterruptedException {
		// Seats, timers and the interstitial are static, so values left by an earlier test would
		// carry into this start.
		Arrays.fill(Main.playerHands, null);
		Arrays.fill(Main.seated, false);
		GameState.numPlayers = 1;
		ActivityHelper.restoreState(null, new Bundle());
		TurnTimer.running = false;
		Main.actionTimer.running = false;
		AdManager.interstitialAd = null;
		// No request leaves this machine: the rank server setting points here.
		RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_PlayTEXAS", 0).edit().putString("rnku", "http://localhost:9/").putBoolean("initsetup1", true).commit();
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class).setup().visible();
		// The ads thread is a real one: wait for its answer (bounded, for slow machines).
		ViewGroup adroot = ctl.get().findViewById(R.id.adroot);
		// It always runs at least 10 rounds, then keeps going while neither ad has arrived, up to
		// 500 rounds of 20 ms real sleep plus 100 ms looper time.
		for (int i = 0; i < 500 && (i < 10 || AdManager.interstitialAd == null && adroot.getChildCount() == 0); i++) {
			Thread.sleep(20);
			idle(100);
		}
		return ctl;
	}

	@Test
	public void consentStartsTheBannerWhichShowsOnTheStartScreenOnly() throws Exception {
		ActivityController<Main> ctl = start();
		Main main = ctl.get();
		ViewGroup adroot = main.findViewById(R.id.adroot);
		// A banner counts as loaded once an AdView is the root's first child.
		assertTrue(adroot.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, adroot.getVisibility());
		// Opening Help hides the banner, and Back from the hand-rank view shows it again.
		main.findViewById(R.id.Help).performClick();
		assertEquals(View.INVISIBLE, adroot.getVisibility());
		main.findViewById(R.id.handrankview).findViewById(R.id.Back).performClick();
		assertEquals(View.VISIBLE, adroot.getVisibility());
		main.findViewById(R.id.start).performClick();
		assertEquals(View.INVISIBLE, adroot.getVisibility());
		// Fold and skip, so the hand ends and leaves no timer running.
		main.findViewById(R.id.fold).performClick();
		main.findViewById(R.id.start).performClick();
		for (int n = 0; n < 1000 && Main.uiState != 0; n++)
			idle(100);
		ctl.pause().stop().destroy();
		// Destroying the activity must release the banner.
		assertNull(AdManager.bannerAd);
	}

	@Test
	@Config(qualifiers = "land")
	public void adNoticeShowsOnce() throws Exception {
		ActivityController<Main> ctl = start();
		assertEquals(59, ActivityHelper.topId());
		ctl.get().findViewById(R.id.interstitial_ads_view).findViewById(R.id.Back).performClick();
		assertEquals(0, ActivityHelper.topId());
		ctl.pause().stop().destroy();
		// The second start keeps the saved preferences, so view 59 must not open again.
		start();
		assertFalse(ActivityHelper.isShowing(59));
	}

	@Test
	@Config(qualifiers = "land")
	public void interstitialShowsWhenTheWinViewOfAWonHandCloses() throws Exception {
		Main main = start().get();
		// Closes the view start() left on top, so the start button is reachable.
		main.onBackPressed();
		// A zero time puts the last interstitial far enough in the past that one is ready.
		AdManager.lastInterstitialTime = 0;
		assertTrue(AdManager.isInterstitialReady());
		for (int hand = 0; hand < 30 && !ActivityHelper.isShowing(47); hand++) {
			if (ActivityHelper.hasModalView())
				main.onBackPressed();
			main.findViewById(R.id.start).performClick();
			for (int n = 0; n < 3000 && Main.uiState != 0; n++) {
				idle(100);
				// When it is the user's turn in stage 1, the test checks or calls, so the user
				// stays in the hand and can win it.
				if (Main.currentActor == 0 && Main.uiState == 1 && Main.stage == 1 && !Main.isBusy())
					main.findViewById(main.findViewById(R.id.check).getVisibility() == View.VISIBLE ? R.id.check : R.id.call).performClick();
			}
		}
		// No interstitial shows while the win view is up; closing it shows one and stamps the
		// time.
		assertEquals(0, AdManager.lastInterstitialTime);
		main.findViewById(R.id.win_view).findViewById(R.id.Back).performClick();
		assertTrue(AdManager.lastInterstitialTime > 0);
		assertTrue(AdManager.isInterstitialReady());
	}

	@Test
	@Config(qualifiers = "land")
	public void interstitialWaitsThirtyMinutesAfterTheLastOne() throws Exception {
		Main main = start().get();
		// For example, a last show at due + 60000 was 29 minutes ago, so startAds keeps that time;
		// at due - 60000 it was 31 minutes ago, so a new one is stamped.
		long due = System.currentTimeMillis() - 30 * 60 * 1000;
		AdManager.lastInterstitialTime = due + 60000;
		Main.startAds(main);
		assertEquals(due + 60000, AdManager.lastInterstitialTime);
		AdManager.lastInterstitialTime = due - 60000;
		Main.startAds(main);
		assertTrue(AdManager.lastInterstitialTime > due);
	}

	@Test
	@Config(qualifiers = "land")
	public void adsPauseAndResumeWithTheActivity() throws Exception {
		ActivityController<Main> ctl = start();
		AdManager.lastInterstitialTime = 0;
		ctl.pause();
		Main.startAds(ctl.get());
		// While paused, startAds shows nothing and the time stays 0.
		assertEquals(0, AdManager.lastInterstitialTime);
		ctl.resume();
		idle(200);
		Main.startAds(ctl.get());
		assertTrue(AdManager.lastInterstitialTime > 0);
	}
}
