/*
 * Drives the share screen and the menu's outside links by clicking Main's buttons and reading the
 * Intents Robolectric records. shareScreen() reaches screen 58 with a chosen kind and clears
 * earlier Intents, so each sent() call returns only what one button started, or null if it started
 * nothing. The table image needs storage permission first, which the test refuses and then grants
 * through onRequestPermissionsResult; the rank kind is fetched from a RankServer started in the
 * test, polling until the city rank arrives. Rank texts are built from LeaderboardHelper's static
 * ranks, which the tests set before opening the screen.
 */
package com.bellatro.playtexasfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.RankServer;

/**
 * The share screen (58) with its three kinds and four ways to send, and the menu's links; each
 * ends in the Intent the code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Main with a complete location, so the share row opens the share screen at once. */
	static Main shareScreen(int kind) throws Exception {
		// The rank and location fields are static, so they are set after Main starts and just
		// before the share row is chosen.
		Main main = AdsTest.start().get();
		// False here; the test below sets it true and meets screen 46 first.
		GameState.ugcConsentShown = false;
		GameState.country = "Italy";
		GameState.region = "Lazio";
		GameState.town = "Roma";
		ScreensTest.menuRow(main, 2, 7);
		main.findViewById(kind).performClick();
		// Drops whatever opening the screen started, so the next getNextStartedActivity belongs to
		// a send button.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/**
	 * Returns null when the button started no activity, as the copy button does.
	 */
	static Intent sent(Main main, int button) {
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static EditText message(Main main) {
		return main.findViewById(R.id.message);
	}

	@Test
	public void shareOpensFromTheMenuAfterUgcConsentAndCloses() throws Exception {
		Main main = AdsTest.start().get();
		GameState.ugcConsentShown = true;
		ScreensTest.menuRow(main, 2, 7);
		assertEquals(46, ActivityHelper.topId());
		main.findViewById(R.id.acceptbutton).performClick();
		// Screen 23 comes up only in some states, so it is closed when present before checking for
		// the share screen.
		if (ActivityHelper.topId() == 23)
			main.findViewById(R.id.done).performClick();
		assertEquals(58, ActivityHelper.topId());
		// Back is looked up inside share_view, which picks that screen's own button.
		main.findViewById(R.id.share_view).findViewById(R.id.Back).performClick();
		assertEquals(0, ActivityHelper.topId());
	}

	@Test
	public void tableImageIsSavedAndHandedOnOnceStorageIsGranted() throws Exception {
		Main main = shareScreen(R.id.share_table_image);
		// Without storage permission the email button ends in a permission request, code 1338,
		// instead of a send.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, sent(main, R.id.emailbutton).getAction());
		assertEquals(1338, shadowOf(main).getLastRequestedPermission().requestCode);
		// A denied result (-1) gives a toast and starts nothing.
		main.onRequestPermissionsResult(1338, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { -1 });
		assertEquals(main.getString(R.string.permissiondenied), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once granted, the result (0) carries on the pending send: the email Intent arrives
		// wrapped in a chooser's EXTRA_INTENT.
		main.onRequestPermissionsResult(1338, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { 0 });
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri png = Uri.parse("content://com.bellatro.playtexasfree.Main/attachments/poker.png");
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(png, email.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(StoreLinks.getStoreUrl()));
		// The picture is written under external storage before being handed on; an empty file
		// would fail this check.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "attachments/poker.png").length() > 0);

		// With the permission already granted, the other button sends the same picture as
		// image/png straight away.
		Intent other = sent(main, R.id.otherbutton).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", other.getType());
		assertEquals(png, other.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void unknownRankIsFetchedThenSentByEachButton() throws Exception {
		RankServer server = RankServer.start(0);
		try {
			// Setting all four ranks to -1 marks them unknown, so the rank kind has to fetch them.
			LeaderboardHelper.worldRank = LeaderboardHelper.countryRank = LeaderboardHelper.regionRank = LeaderboardHelper.cityRank = -1;
			Main main = shareScreen(R.id.share_table_image);
			GameState.rankUrl = server.url();
			// A changed score is fetched anew.
			Main.playerHands[0].reserve++;
			main.findViewById(R.id.share_rank).performClick();
			// Polls for up to 200 rounds of a 100 ms sleep plus 100 ms of looper time; the sleep
			// lets the fetch thread run and the idle runs what it posts.
			for (int i = 0; i < 200 && LeaderboardHelper.cityRank <= 0; i++) {
				Thread.sleep(100);
				AdsTest.idle(100);
			}
			String text = message(main).getText().toString();
			// The text is passed as the assertion message, so a failure shows what the box held.
			assertTrue(text, text.contains(LeaderboardHelper.cityRankText()));

			Intent email = sent(main, R.id.emailbutton);
			assertEquals("message/rfc822", email.getType());
			// The email adds the store link after the rank text; the tweet's text and the other
			// button's text carry the rank text alone.
			assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
			assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(StoreLinks.getStoreUrl()));
			assertEquals(text, sent(main, R.id.twitterbutton).getData().getQueryParameter("text"));
			assertNull(sent(main, R.id.copybutton));
			ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
			// The copy button starts no activity but puts the email's full text, link included, on
			// the clipboard.
			assertEquals(email.getStringExtra(Intent.EXTRA_TEXT), clip.getPrimaryClip().getItemAt(0).getText().toString());
			Intent other = sent(main, R.id.otherbutton);
			assertEquals("text/plain", other.getType());
			assertEquals(text, other.getStringExtra(Intent.EXTRA_TEXT));
		} finally {
			server.stop();
		}
	}

	/**
	 * Clicks only when the box differs from the wanted state, so calling it twice with the same
	 * value leaves the box as it is.
	 */
	static void check(Main main, int box, boolean on) {
		if (((CheckBox) main.findViewById(box)).isChecked() != on)
			main.findViewById(box).performClick();
	}

	@Test
	public void rankCheckboxesChooseTheRanksInTheText() throws Exception {
		LeaderboardHelper.worldRank = 40;
		LeaderboardHelper.countryRank = 3;
		LeaderboardHelper.regionRank = 2;
		LeaderboardHelper.cityRank = 1;
		Main main = shareScreen(R.id.share_rank);
		String ranked = main.getString(R.string.ranked) + " ", at = " " + main.getString(R.string.at_bellatro_poker) + ".";
		// With all four boxes off the message is empty.
		check(main, R.id.showwr, false);
		check(main, R.id.showcr, false);
		check(main, R.id.showrr, false);
		check(main, R.id.showtr, false);
		assertEquals("", message(main).getText().toString());
		check(main, R.id.showtr, true);
		assertEquals(ranked + LeaderboardHelper.cityRankText() + at, message(main).getText().toString());
		// The city box was ticked before world and region, yet the text lists world, region, city,
		// separated by commas.
		check(main, R.id.showwr, true);
		check(main, R.id.showrr, true);
		assertEquals(ranked + LeaderboardHelper.worldRankText() + ", " + LeaderboardHelper.regionRankText() + ", "
				+ LeaderboardHelper.cityRankText() + at, message(main).getText().toString());
	}

	@Test
	public void linkIsRecommendedAndTheTweetIsCutTo140KeepingTheLink() throws Exception {
		Main main = shareScreen(R.id.share_table_image);
		main.findViewById(R.id.share_link).performClick();
		// The link is the store URL plus a newline, and every send appends it to the message.
		String link = StoreLinks.getStoreUrl() + "\n";
		// Switched from the table image, the link shows the copy button too.
		assertEquals(View.VISIBLE, main.findViewById(R.id.copybutton).getVisibility());
		main.findViewById(R.id.copybutton).performClick();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(message(main).getText() + link, clip.getPrimaryClip().getItemAt(0).getText().toString());
		Intent email = sent(main, R.id.emailbutton);
		// The email subject is the invite string.
		assertEquals(main.getString(R.string.invitefriends), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(message(main).getText() + link, email.getStringExtra(Intent.EXTRA_TEXT));
		message(main).setText("short");
		assertEquals("short" + link, sent(main, R.id.twitterbutton).getData().getQueryParameter("text"));
		// 200 characters would not fit, so the tweet keeps 140 minus the link's length of x's and
		// then the whole link; a 41-character link would leave 99 x's.
		message(main).setText("x".repeat(200));
		Intent tweet = sent(main, R.id.twitterbutton);
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("x".repeat(140 - link.length()) + link, tweet.getData().getQueryParameter("text"));
	}

	@Test
	public void menuLinksEndInTheirIntents() throws Exception {
		Main main = AdsTest.start().get();
		// Each row is a menu row, an item in it and the URL its View Intent must carry.
		String[][] views = { { "0", "6", "http://en.wikipedia.org/wiki/Texas_holdem" },
				{ "1", "4", "market://details?id=com.example.pokerapp" },
				{ "1", "6", "market://search?q=pub:%22Example%20Games%22" },
				{ "2", "4", main.getString(R.string.en_bellatro_url) },
				{ "2", "8", "https://www.app.example/privacy.html" } };
		for (String[] row : views) {
			ScreensTest.menuRow(main, Integer.parseInt(row[0]), Integer.parseInt(row[1]));
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(row[2], intent.getDataString());
		}
		// Row 1, item 5 sends feedback by email instead of opening a link.
		ScreensTest.menuRow(main, 1, 5);
		Intent feedback = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertArrayEquals(new String[] { "contact@app.example" }, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(main.getString(R.string.feedback)));
	}
}
