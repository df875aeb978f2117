/*
 * Drives the settings screen of a running Main under Robolectric: open() reaches it from the menu,
 * select() and clicks change its controls, and close() presses Back and runs the work that posts.
 * Each test reads the static GameState and Main fields right after a control changes and again
 * after close(), which tells settings applied at once apart from those applied on closing. Where
 * closing recreates the activity, the tests fetch the new Main from the controller instead of
 * reusing the old one. Because these fields are static and outlive a test, the shared teardown and
 * the restore of defaultPlayerNames stop one test leaking into the next.
 */
package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen (3): each control writes the GameState field the program reads; closing applies them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reuses ScreensTest's teardown so these tests leave the screens the same way the screen tests
	 * do.
	 */
	@After
	public void closeAll() {
		new ScreensTest().closeAll();
	}


	/**
	 * Starts Main through ScreensTest, then picks menu row 1, item 0; the assert fails early if
	 * that row stops leading to screen 3.
	 */
	static Main open(ActivityController<Main> ctl) {
		Main a = ScreensTest.start(ctl);
		ScreensTest.menuRow(a, 1, 0);
		assertEquals(3, ActivityHelper.topId());
		return a;
	}

	/**
	 * A spinner's selection callback reaches its listener through the main looper, so idling it
	 * here is what lets the change land in GameState before the caller asserts.
	 */
	static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Back is looked up inside settingsview, which picks the settings screen's own button; the
	 * idle then runs what closing posts, such as a recreation of the activity.
	 */
	static void close(Main a) {
		ScreensTest.click(a, R.id.settingsview, R.id.Back);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void controlsWriteGameStateAndApplyOnClose() {
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class);
		Main a = open(ctl);
		// Kept so a later identity check can tell whether the table background was replaced.
		Drawable table = a.findViewById(R.id.main_view).getBackground();
		// Difficulty re-seats the table at once (between hands); the opponent count waits for the close.
		select(a, R.id.diffspin, 4);
		assertEquals(5, GameState.difficulty);
		a.findViewById(R.id.SVPP).performClick();
		// The label already shows 8 opponents while GameState.numPlayers stays 7 until the close.
		assertEquals("8", ((TextView) a.findViewById(R.id.opponents)).getText().toString());

		// Each row pairs a checkbox id with a reader of the field it should drive, so one loop
		// covers all six boxes.
		Object[][] boxes = {{R.id.playsounds, (BooleanSupplier) () -> GameState.soundOn},
				{R.id.showodds, (BooleanSupplier) () -> GameState.showOdds},
				{R.id.showwinhands, (BooleanSupplier) () -> GameState.showHands},
				{R.id.yourtimerenabled, (BooleanSupplier) () -> GameState.autoPlay},
				{R.id.autoskip, (BooleanSupplier) () -> GameState.fastMode},
				{R.id.showraisebarcheckbox, (BooleanSupplier) () -> GameState.raiseBarEnabled}};
		for (Object[] box : boxes) {
			CheckBox cb = a.findViewById((Integer) box[0]);
			boolean before = ((BooleanSupplier) box[1]).getAsBoolean();
			cb.performClick();
			// Checked against the value before the click rather than a fixed one, so the test
			// holds whatever defaults were loaded; the next line also ties the field to the box's
			// own checked state.
			assertEquals(!before, ((BooleanSupplier) box[1]).getAsBoolean());
			assertEquals(cb.isChecked(), ((BooleanSupplier) box[1]).getAsBoolean());
		}

		((SeekBar) a.findViewById(R.id.speedbar)).setProgress(1200);
		// A progress of 1200 gives a delay of 1300, which the label reports as slow.
		assertEquals(1300, GameState.timerDelay);
		assertEquals(a.getString(R.string.slow), ((TextView) a.findViewById(R.id.speed)).getText().toString());
		select(a, R.id.currencyspin, 5);
		assertEquals(5, GameState.currencyIndex);
		// Currency position 5 changes both the stored index and the bank's currency label at once.
		assertEquals(a.getString(R.string.en_euro), ((TextView) a.findViewById(R.id.bank_currency)).getText().toString());
		select(a, R.id.cardbackspin, 2);
		select(a, R.id.cardspin, 3);
		// Both card choices take effect without closing the screen.
		assertEquals(2, GameState.cardBack);
		assertEquals(3, GameState.cardSet);
		select(a, R.id.backgroundspin, 3);
		select(a, R.id.blindamount, 1);
		select(a, R.id.typespin, 2);
		// The limit type applies at once, but the blind chosen two lines up shows only after the
		// close, as the big blind of 800.
		assertEquals(2, GameState.limitType);
		((EditText) a.findViewById(R.id.yourname)).setText("Zed#Bob");
		// Seats and table background wait for the close.
		assertEquals(7, GameState.numPlayers);
		// The same Drawable object means the background choice has not touched the table yet.
		assertSame(table, a.findViewById(R.id.main_view).getBackground());

		// Closing applies the pending choices: 8 players fill seats up to index 7, and the typed
		// name is stored both in GameState and under the preferences key "na".
		close(a);
		assertEquals(8, GameState.numPlayers);
		assertTrue(Main.seated[7]);
		// The '#' typed in the name comes back as '_'.
		assertEquals("Zed_Bob", GameState.playerName);
		assertEquals("Zed_Bob", a.getSharedPreferences("Bellatro_PlayTEXAS", 0).getString("na", null));
		assertEquals(800, Main.bigBlind());
		// The table type changed, so the table is rebuilt with the new background.
		assertNotSame(a, ctl.get());
		// The background index is checked on the state; the next line compares constant states,
		// not objects, so a reload of the same picture would not pass.
		assertEquals(3, GameState.backgroundIndex);
		assertNotSame(table.getConstantState(), ctl.get().findViewById(R.id.main_view).getBackground().getConstantState());
	}

	@Test
	public void languageRecreatesAndOffersPokerTerms() {
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class);
		Main a = open(ctl);
		// Finds the index of "de" by scanning the language names; with no such entry the scan runs
		// off the array and fails the test.
		int german = 0;
		while (!"de".equals(Language.languageNames[german]))
			german++;
		select(a, R.id.languagespin, german);
		close(a);
		// Closing recreated the activity, so the new Main is fetched from the controller.
		a = ctl.get();
		assertEquals("DE", Language.getLanguageCode());
		assertEquals("Passen", fold(a));

		// The English-terms prompt shows by itself and offers both; English relabels the buttons.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// After 500 ms the terms prompt is on top by itself, without any click.
		assertEquals(52, ActivityHelper.topId());
		assertEquals("Deutsch", ((TextView) a.findViewById(R.id.foreign_terms)).getText().toString());
		// Choosing English terms sets termsVersion 1, closes the prompt and relabels Fold while
		// the language stays German.
		a.findViewById(R.id.english_terms).performClick();
		assertEquals(1, GameState.termsVersion);
		assertEquals(0, ActivityHelper.topId());
		assertEquals("Fold", fold(a));

		ScreensTest.menuRow(a, 1, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.pokertermslayout).getVisibility());
		// Ticking the terms box in settings sets termsVersion 2 and brings back the German button
		// labels.
		a.findViewById(R.id.pokertermscheckbox).performClick();
		assertEquals(2, GameState.termsVersion);
		assertEquals("Passen", fold(a));
		// The names box switches the opponents between the built-in and the German names.
		String name = Main.playerHands[1].getName();
		a.findViewById(R.id.playernames).performClick();
		assertNotEquals(name, Main.playerHands[1].getName());
		a.findViewById(R.id.playernames).performClick();
		assertEquals(name, Main.playerHands[1].getName());
		// Position 0 is taken as English; back in English, both the terms and names rows are
		// hidden.
		select(a, R.id.languagespin, 0);
		close(a);
		a = ctl.get();
		assertEquals("EN", Language.getLanguageCode());
		ScreensTest.menuRow(a, 1, 0);
		assertEquals(View.GONE, a.findViewById(R.id.pokertermslayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.pokernameslayout).getVisibility());
		// In English the local name of each character is its built-in one.
		boolean builtIn = GameState.defaultPlayerNames;
		// Characters 1 to 100 are each looked up with the flag on and off; in English both lookups
		// must give the same name.
		for (int character = 1; character <= 100; character++) {
			GameState.defaultPlayerNames = true;
			String shown = GameTables.nameFor(character);
			GameState.defaultPlayerNames = false;
			assertEquals(shown, GameTables.nameFor(character));
		}
		GameState.defaultPlayerNames = builtIn;
	}

	/**
	 * Reads the Fold button's label, which tells which poker terms are in use.
	 */
	static String fold(Main a) {
		return ((Button) a.findViewById(R.id.fold)).getText().toString();
	}

	@Test
	public void customBackgroundIsPickedFromTheGallery() throws Exception {
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class);
		Main a = open(ctl);
		// Position 0 is selected first because a spinner reports only changes; without it,
		// choosing 5 twice in a row would not reach the listener the second time.
		select(a, R.id.backgroundspin, 0);
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_EXTERNAL_STORAGE");
		select(a, R.id.backgroundspin, 5);
		// Storage denied, choosing the custom background asks for the permission with request code
		// 1340.
		assertEquals(1340, shadowOf(a).getLastRequestedPermission().requestCode);

		select(a, R.id.backgroundspin, 0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
		select(a, R.id.backgroundspin, 5);
		// Granted, the same choice starts a picker for a result instead.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40×30 PNG is built in memory and served for the photo's URI, so the activity has real
		// image bytes to decode.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		// The picker's reply is delivered directly with request code 100 and the photo URI as its
		// data.
		a.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(photo));
		close(a);
		// After the close the URI string is stored, index 5 is kept and the table shows a bitmap.
		assertEquals(photo.toString(), GameState.customBackground);
		assertEquals(5, GameState.backgroundIndex);
		assertTrue(a.findViewById(R.id.main_view).getBackground() instanceof BitmapDrawable);
		// Another photo picked over the first one shows at once.
		Uri other = Uri.parse("content://media/external/images/media/8");
		// The stream is reused for a 20×10 picture; its width of 20, against 40 before, shows
		// which photo is on the table.
		png.reset();
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(a.getContentResolver()).registerInputStream(other, new ByteArrayInputStream(png.toByteArray()));
		a.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(other));
		// No close is needed this time: the second photo is shown right away.
		assertEquals(20, ((BitmapDrawable) a.findViewById(R.id.main_view).getBackground()).getBitmap().getWidth());
	}

	@Test
	public void resetAsksFirstThenRestoresDefaults() {
		ActivityController<Main> ctl = Robolectric.buildActivity(Main.class);
		Main a = open(ctl);
		// Reset only opens the "sure" prompt; answering no hides it and changes nothing.
		a.findViewById(R.id.RESET).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sure).getVisibility());
		a.findViewById(R.id.no).performClick();
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.sure).getVisibility());
		// Non-default values are set so the reset has something to restore.
		GameState.limitType = 1;
		((EditText) a.findViewById(R.id.yourname)).setText("Zed");
		a.findViewById(R.id.RESET).performClick();
		// The idle runs the work posted after the reset is confirmed.
		a.findViewById(R.id.yes).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, GameState.limitType);
		// The name returns to empty, a save is marked as pending and the activity is recreated.
		assertEquals("", GameState.playerName);
		assertTrue(Main.pendingSave);
		assertNotSame(a, ctl.get());
		// The skill setup shows again.
		assertTrue(ctl.get().findViewById(R.id.setup_view).isShown());
	}
}
