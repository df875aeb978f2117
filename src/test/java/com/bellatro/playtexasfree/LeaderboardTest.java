/*
 * Drives Main's rank, leaderboard, posting, location and deletion features under Robolectric,
 * against a RankServer started once on a free port for the whole class. startMain writes the
 * server address into the saved preferences, builds Main and resets the GameState fields the tests
 * rely on. Each test then seeds players with plain HTTP requests, works the views, and polls with
 * await or load until Volley's replies have been delivered on the main looper. Assertions read the
 * statics the screens leave behind (LeaderboardScreen.rows and highlightRow, LeaderboardHelper's
 * ranks, GameState), as well as view texts and toasts.
 */
package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.RankServer;

/**
 * Rank, leaderboard, score posting, name and location, and entry deletion, run from the program's
 * controls against the local stand-in of the rank server (GameState.rankUrl points at it).
 * Each test keeps to its own place so the players the others post don't change its counts.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	/**
	 * Shared by every test, so players posted by one test stay on the server for the others.
	 */
	private static RankServer server;
	private Main main;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and server.url() reports the base address
		// that results.
		server = RankServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startMain() {
		// Written before the activity is built so that its creation already reads the rank address
		// and the stored flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("Bellatro_PlayTEXAS", 0).edit().putString("rnku", server.url()).putBoolean("initsetup1", true).commit();
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs the work Main posted to the main looper during setup before any screen is opened.
		ShadowLooper.idleMainLooper();
		ActivityHelper.show(main, 1);
		// GameState is static and outlives each test; a failover test switches rankUrl away, so it
		// is set again here.
		GameState.rankUrl = server.url();
		// With the flag false, rank and board requests open their screens directly instead of the
		// consent screen (46) shown in ScreensTest.
		GameState.ugcConsentShown = false;
		// A zero id means the player has no entry on the server yet, so posting asks for a new
		// one.
		GameState.userId = 0;
		GameState.adPersonalizationSet = false;
		GameState.playerName = "Me";
		// The default place; tests that count rows or ranks move the player somewhere no other
		// test posts to.
		place("Italy", "Lazio", "Rome");
	}

	@Test
	public void rankAfterConsentCountsPlayersAboveInEachScope() throws Exception {
		seed("W", 1_900_000_000, "France", "Ile", "Paris");
		seed("C", 1_800_000_000, "Spain", "Galicia", "Vigo");
		seed("R", 1_700_000_000, "Spain", "Madrid", "Alcala");
		seed("T", 1_600_000_000, "Spain", "Madrid", "Getafe");
		seed("L", 1_000, "Spain", "Madrid", "Getafe");
		place("Spain", "Madrid", "Getafe");
		// Chips are zeroed, so the player's total is the reserve alone: 1.5 billion, between T and
		// L.
		setTotal(1_500_000_000);
		// Consent pending: the rank click opens the consent screen first, and accepting it goes on
		// with the rank request.
		GameState.ugcConsentShown = true;
		main.findViewById(R.id.rank).performClick();
		main.findViewById(R.id.acceptbutton).performClick();
		await(() -> !text(R.id.leaderboard).isEmpty());
		assertFalse(GameState.ugcConsentShown);
		// Trace with a total of 1.5 billion in Getafe: only T is above in the city (2nd); R and T
		// in Madrid (3rd); C, R and T in Spain (4th); W, C, R and T in the world (5th). L's 1000
		// is below in every scope.
		assertEquals("2 3 4 5", LeaderboardHelper.cityRank + " " + LeaderboardHelper.regionRank + " " + LeaderboardHelper.countryRank + " " + LeaderboardHelper.worldRank);
		String text = text(R.id.leaderboard);
		assertTrue(text, text.contains(LeaderboardHelper.cityRankText()) && text.contains(LeaderboardHelper.worldRankText()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.Copy).getVisibility());
	}

	@Test
	public void leaderboardSwitchesScopeAndPages() throws Exception {
		// Scores 100,000,000 to 100,000,019, so N19 ranks first and N0 last.
		for (int i = 0; i < 20; i++)
			seed("N" + i, 100_000_000 + i, "Norway", "Viken", "Drammen");
		// Same country as the seeded players but another region and town, so only the wider scopes
		// list them.
		place("Norway", "Vestland", "Bergen");
		load(() -> menu(1, 2));
		load(() -> ((Spinner) main.findViewById(R.id.leaderboardspin)).setSelection(1));
		// This player has no entry (userId 0), so the rows hold only the seeded players.
		assertEquals("1 N19", row(0));
		assertEquals(16, LeaderboardScreen.rowCount);
		assertEquals(View.VISIBLE, main.findViewById(R.id.DownFL).getVisibility());
		load(() -> main.findViewById(R.id.Down).performClick());
		// A page holds 16 rows: N19 down to N4 fill ranks 1 to 16, so the second page opens at
		// rank 17 with N3.
		assertEquals("17 N3", row(0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.UpFL).getVisibility());
		load(() -> main.findViewById(R.id.Up).performClick());
		assertEquals("1 N19", row(0));
	}

	@Test
	public void postingGetsAnIdThenUpdatesScoreAndName() throws Exception {
		place("Sweden", "Skane", "Malmo");
		setTotal(30_000);
		load(() -> menu(1, 2));
		// PostRank on a player with no id makes the server assign one and sets
		// adPersonalizationSet.
		load(() -> main.findViewById(R.id.PostRank).performClick());
		assertTrue(GameState.userId > 0);
		assertTrue(GameState.adPersonalizationSet);
		assertEquals(Strings.getString2(R.string.success), ShadowToast.getTextOfLatestToast());
		assertEquals("Me " + CurrencyFormat.formatByLocale(30_000), ownRow());

		main.findViewById(R.id.Back).performClick();
		setTotal(45_000);
		// With an id already held, opening the board again carries the new total to the server, so
		// the own row shows 45,000 without another post.
		load(() -> menu(1, 2));
		assertEquals("Me " + CurrencyFormat.formatByLocale(45_000), ownRow());

		main.findViewById(R.id.Back).performClick();
		GameState.playerName = "Mo";
		// A changed name reaches the server the same way, on the next board load.
		load(() -> menu(1, 2));
		assertEquals("Mo " + CurrencyFormat.formatByLocale(45_000), ownRow());

		// A new player whose name holds a character outside the basic plane posts as well.
		main.findViewById(R.id.Back).performClick();
		// Clearing the id and flag makes the client act as a new player again, so PostRank is
		// needed once more.
		GameState.userId = 0;
		GameState.adPersonalizationSet = false;
		GameState.playerName = "Jo\uD83C\uDCA1";
		load(() -> menu(1, 2));
		load(() -> main.findViewById(R.id.PostRank).performClick());
		assertEquals("Jo\uD83C\uDCA1 " + CurrencyFormat.formatByLocale(45_000), ownRow());
	}

	@Test
	public void ownRowAboveLocalTotalRaisesTheReserve() throws Exception {
		place("Finland", "Uusimaa", "Espoo");
		// The server entry (99,000) is placed higher than the local total built below.
		GameState.userId = seed("Me", 99_000, "Finland", "Uusimaa", "Espoo");
		Main.playerHands[0].chips = 1_000;
		Main.playerHands[0].reserve = 2_000;
		load(() -> menu(1, 2));
		assertEquals("Me " + CurrencyFormat.formatByLocale(99_000), ownRow());
		// The local total is raised to match the server: 99,000 minus the 1,000 chips leaves a
		// reserve of 98,000.
		assertEquals(98_000, Main.playerHands[0].reserve);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": 99000"));
	}

	@Test
	public void detailsScreenCompletesLocationThenShowsRank() throws Exception {
		// With no place set, the rank row opens the details screen (23) instead of the rank.
		place("", "", "");
		menu(1, 1);
		assertEquals(23, ActivityHelper.topId());
		EditText name = main.findViewById(R.id.yourname);
		AutoCompleteTextView country = main.findViewById(R.id.country);
		AutoCompleteTextView region = main.findViewById(R.id.region);
		AutoCompleteTextView town = main.findViewById(R.id.town);
		// The '#' is stored as '_' once the details are accepted (see the last assertion).
		name.setText("Zed#Name");
		country.requestFocus();
		country.setText("Ital");
		// The adapter filters asynchronously, so the test polls until "Ital" has narrowed the list
		// to one country.
		await(() -> country.getAdapter().getCount() == 1);
		country.setText((String) country.getAdapter().getItem(0));
		town.requestFocus();
		// Moving focus on from the country narrows the region and town lists to that country.
		assertTrue(contains(region, "Lazio") && contains(town, "Rome") && !contains(town, "Paris"));
		town.setText("Rome");
		// Leaving the town field fills the region from the chosen town.
		name.requestFocus();
		assertEquals("Lazio", region.getText().toString());
		main.findViewById(R.id.done).performClick();
		await(() -> text(R.id.leaderboard).contains("Rome"));
		assertEquals(9, ActivityHelper.topId());
		assertEquals("Zed_Name Italy Lazio Rome", GameState.playerName + " " + GameState.country + " " + GameState.region + " " + GameState.town);
	}

	@Test
	public void settingsFillCountryAndRegionFromTownAndSaveThem() {
		// Settings screen (id 3); country and region are emptied so that the town alone has to
		// fill them.
		menu(1, 0);
		((EditText) main.findViewById(R.id.yourname)).setText("Neo");
		((EditText) main.findViewById(R.id.country)).setText("");
		((EditText) main.findViewById(R.id.region)).setText("");
		EditText town = main.findViewById(R.id.town);
		town.requestFocus();
		town.setText("Rome");
		// The fill happens when focus leaves the town field.
		main.findViewById(R.id.yourname).requestFocus();
		assertEquals("Italy", text(R.id.country));
		// Closing settings saves the name and place to the preferences under the keys read below.
		main.findViewById(R.id.Back).performClick();
		SharedPreferences saved = main.getSharedPreferences("Bellatro_PlayTEXAS", 0);
		assertEquals("Neo Italy Lazio Rome", saved.getString("na", "") + " " + saved.getString("co", "") + " " + saved.getString("re", "") + " " + saved.getString("to", ""));
	}

	@Test
	public void deletingTheEntryFromSettingsRemovesItFromTheServer() throws Exception {
		int id = seed("Me", 5_000, "Italy", "Lazio", "Rome");
		GameState.userId = id;
		GameState.adPersonalizationSet = true;
		menu(1, 0);
		// The delete group is visible here, with a posted entry held in userId.
		assertEquals(View.VISIBLE, main.findViewById(R.id.dle_group).getVisibility());
		main.findViewById(R.id.delete_leaderboard_entry).performClick();
		// The first click only asks; dle_yes confirms and sends the delete request.
		main.findViewById(R.id.dle_yes).performClick();
		// Deletion finishes asynchronously; the id returns to 0 when the reply arrives.
		await(() -> GameState.userId == 0);
		assertEquals(Strings.getString2(R.string.leaderboard_entry_deleted), ShadowToast.getTextOfLatestToast());
		assertFalse(GameState.adPersonalizationSet);
		// no row of the world board is flagged as the player's own
		assertFalse(get("lw.php?i=" + id + "&f=n").matches("(?s).*[>#]Y\\d.*"));
	}

	@Test
	public void failedRepliesToastAndSwitchTheServerAddress() throws Exception {
		// One-element arrays let the handler lambda see values the test changes later.
		String[] reply = {"down for maintenance"};
		// A count of zero never blocks, so replies go out at once until a held latch is set.
		CountDownLatch[] held = {new CountDownLatch(0)};
		// A plain HTTP server that answers every path with reply[0], none of it in the form the
		// rank server uses.
		HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		plain.createContext("/", ex -> {
			try {
				held[0].await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = reply[0].getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		plain.start();
		String url = "http://localhost:" + plain.getAddress().getPort() + "/";
		try {
			// Each failed request moves rankUrl to another address; the awaits below wait for that
			// switch.
			GameState.rankUrl = url;
			Main.playerHands[0].reserve++;
			main.findViewById(R.id.rank).performClick();
			await(() -> !GameState.rankUrl.equals(url));
			// A reply of plain text is reported as a connection failure toast.
			assertEquals(Strings.getString2(R.string.connfail), ShadowToast.getTextOfLatestToast());

			main.findViewById(R.id.Back).performClick();
			// This reply goes into the board text as serverunavail instead of a toast.
			reply[0] = "GEM:>busy";
			GameState.rankUrl = url;
			Main.playerHands[0].reserve++;
			main.findViewById(R.id.rank).performClick();
			await(() -> !GameState.rankUrl.equals(url));
			assertNotEquals(url, GameState.rankUrl);
			assertEquals(Strings.getString2(R.string.serverunavail), text(R.id.leaderboard));

			// After a failed board request another scope can still be asked for.
			main.findViewById(R.id.Back).performClick();
			// The board is first loaded from the working server so that the scope switch below
			// starts from a loaded screen.
			GameState.rankUrl = server.url();
			load(() -> menu(1, 2));
			reply[0] = "down for maintenance";
			GameState.rankUrl = url;
			// The reply is held until the spinner has reported the selection (twice here).
			held[0] = new CountDownLatch(1);
			((Spinner) main.findViewById(R.id.leaderboardspin)).setSelection(1);
			// About 200 ms of looper time with the reply held, so both selection callbacks send
			// their requests before any reply arrives.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			// Releasing the latch lets both held replies fail together.
			held[0].countDown();
			await(() -> !GameState.rankUrl.equals(url));
			GameState.rankUrl = server.url();
			// Another scope must still load after that failure, and rankUrl must stay on the
			// working server.
			load(() -> ((Spinner) main.findViewById(R.id.leaderboardspin)).setSelection(0));
			assertTrue(LeaderboardScreen.loaded || LeaderboardScreen.loadFailed);
			assertEquals(server.url(), GameState.rankUrl);
		} finally {
			// Stopped in finally so the port is released even if an assertion above fails.
			plain.stop(0);
		}
		main.findViewById(R.id.Back).performClick();
		// Cleared so the toast checked below can only come from this last attempt.
		ShadowToast.reset();
		// The plain server is stopped now, so this request fails to connect at all and again ends
		// in the connfail toast.
		GameState.rankUrl = url;
		Main.playerHands[0].reserve++;
		main.findViewById(R.id.rank).performClick();
		await(() -> !GameState.rankUrl.equals(url));
		assertEquals(Strings.getString2(R.string.connfail), ShadowToast.getTextOfLatestToast());
	}

	// Replies come on Volley's threads and are delivered through the main looper
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 waits of 50 ms (about 20 s); on timeout it returns without failing, and the
		// assertion that follows reports the problem.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	// Runs an action that loads a board and waits for its rows. Under Robolectric the spinner
	// reports a selection twice; the second, equal request is let through before going on.
	private static void load(Runnable action) throws InterruptedException {
		// Both flags are cleared first so the await below sees this load and not an earlier one.
		LeaderboardScreen.loaded = false;
		LeaderboardScreen.loadFailed = false;
		action.run();
		await(() -> LeaderboardScreen.loaded || LeaderboardScreen.loadFailed);
		// The condition first holds on its 21st call, so this waits 20 × 50 ms, about one second,
		// for the second request.
		int[] settle = {0};
		await(() -> ++settle[0] > 20);
	}

	private void menu(int group, int child) {
		// Opens the menu, expands the group and clicks the child; the idle runs what the click
		// posted.
		ScreensTest.menuRow(main, group, child);
		ShadowLooper.idleMainLooper();
	}

	private static void place(String country, String region, String town) {
		GameState.country = country;
		GameState.region = region;
		GameState.town = town;
	}

	private static void setTotal(int total) {
		// With no chips, the player's total is exactly the reserve.
		Main.playerHands[0].chips = 0;
		Main.playerHands[0].reserve = total;
	}

	// Posts a player to the stand-in as a new player's client would; returns its id
	private static int seed(String name, int score, String country, String region, String town) throws Exception {
		// Sends the country as its code and the other fields as given; the reply's first five
		// characters are dropped and the rest parsed as the id, so any other reply makes parseInt
		// throw.
		return Integer.parseInt(get("i.php?a=" + name + "&b=" + score + "&c=" + CountryTable.countryCode(country) + "&d=" + region + "&e=" + town + "&f=0&g=0").substring(5));
	}

	private static String get(String request) throws Exception {
		// Opens a direct connection to the RankServer, not through the client's rankUrl, and
		// closes the stream after reading.
		try (InputStream in = new URL(server.url() + request).openStream()) {
			return new String(in.readAllBytes());
		}
	}

	private static String row(int i) {
		// Column 0 holds the rank and column 1 the name.
		return LeaderboardScreen.rows[i][0] + " " + LeaderboardScreen.rows[i][1];
	}

	private static String ownRow() {
		int i = LeaderboardScreen.highlightRow;
		// A negative highlightRow means no row is the player's own; otherwise it reports the name
		// (column 1) and score (column 2).
		return i < 0 ? "none" : LeaderboardScreen.rows[i][1] + " " + LeaderboardScreen.rows[i][2];
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static boolean contains(AutoCompleteTextView field, String item) {
		// Compares against every item of the adapter, so the result reflects the list after
		// filtering.
		for (int i = 0; i < field.getAdapter().getCount(); i++)
			if (item.equals(field.getAdapter().getItem(i)))
				return true;
		return false;
	}
}
