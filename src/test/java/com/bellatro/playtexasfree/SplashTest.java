/*
 * Runs SplashScreenActivity and checks where it goes: by itself after SplashTimerThread ends it
 * starts Main, while a button click or a touch release low enough opens the quote's link and Main
 * is not started. shownLink maps the quote on screen back to its link, and afterTimer waits for
 * the thread and returns what the splash started.
 */
package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher: the splash shows a quote with its button and goes on to Main by itself, unless
 * the quote's link is opened by the button or a release low on the screen. The link tests act
 * right after onCreate, well inside SplashTimerThread's wait.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Matches the shown text against each quote string; the same index in SplashData.links is that
	 * quote's link, and no match fails the test.
	 */
	private static String shownLink(SplashScreenActivity splash) {
		String quote = ((TextView) splash.findViewById(R.id.trynowtext)).getText().toString();
		for (int q = 0; q < SplashData.quotes.length; q++)
			if (splash.getString(SplashData.quotes[q]).equals(quote))
				return SplashData.links[q];
		throw new AssertionError("no quote shown");
	}

	/** Waits (bounded) for SplashTimerThread to end and runs what it posts. */
	private static Intent afterTimer(SplashScreenActivity splash) throws InterruptedException {
		// Joins any live SplashTimerThread for up to 30 s each, then idles the main looper to run
		// what the thread posted.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof SplashTimerThread)
				t.join(30000);
		ShadowLooper.idleMainLooper();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashShowsAQuoteThenStartsMainByItself() throws Exception {
		// setup() runs the whole start-up lifecycle, so the timer thread is running and the button
		// listener is set.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		shownLink(splash);
		assertTrue(splash.findViewById(R.id.trynowbtn).hasOnClickListeners());
		Intent next = afterTimer(splash);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void buttonOpensTheQuotesLinkInsteadOfMain() throws Exception {
		// create() alone is enough for the click; the timer still ends later, and afterTimer then
		// finds nothing started.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
		splash.findViewById(R.id.trynowbtn).performClick();
		Intent link = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(shownLink(splash), link.getDataString());
		assertNull(afterTimer(splash));
	}

	@Test
	public void releaseBelow220dpOpensTheLinkInsteadOfMain() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
		// Positions are in pixels, so dp are scaled by density: at density 1.5, 330 px is 220 dp
		// and 345 px is 230 dp.
		float density = splash.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// A release at exactly 220 dp opens nothing; one at 230 dp opens the quote's link.
		splash.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 220 * density, 0));
		assertNull(shadowOf(splash).getNextStartedActivity());
		splash.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 230 * density, 0));
		assertEquals(shownLink(splash), shadowOf(splash).getNextStartedActivity().getDataString());
		assertNull(afterTimer(splash));
	}
}
