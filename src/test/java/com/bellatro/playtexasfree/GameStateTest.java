package com.bellatro.playtexasfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GameState through the preferences file "Bellatro_PlayTEXAS": what save writes, load gives back
 * to the fields the program reads; a reset from the settings reaches the user's stack after the
 * hand.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

	private static List<Field> savedFields() {
		List<Field> fields = new ArrayList<>();
		for (Field f : GameState.class.getDeclaredFields()) {
			int m = f.getModifiers();
			// numPlayers is saved as "np" but comes back as targetPlayers; languageIndex must name a
			// language. Both are checked on their own.
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().equals("numPlayers")
					&& !f.getName().equals("targetPlayers") && !f.getName().equals("languageIndex")) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/** Gives every saved field a value of its own: n picks one of two sets. */
	private static void fill(List<Field> fields, int n) throws Exception {
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Class<?> t = f.getType();
			if (t == int.class) f.setInt(null, 1000 * n + i);
			else if (t == long.class) f.setLong(null, 5_000_000_000L * n + i);
			else if (t == boolean.class) f.setBoolean(null, n == 1);
			else f.set(null, "v" + n + "-" + i);
		}
		for (int i = 0; i < 20; i++) GameState.statCounts[i] = 100 * n + i;
	}

	private static List<Object> snapshot(List<Field> fields) throws Exception {
		List<Object> values = new ArrayList<>();
		for (Field f : fields) values.add(f.getName() + "=" + f.get(null));
		values.add(Arrays.toString(GameState.statCounts));
		return values;
	}

	@Test
	public void saveThenLoadGivesBackEveryFieldTheProgramReads() throws Exception {
		Main activity = Robolectric.buildActivity(Main.class).setup().get();
		List<Field> fields = savedFields();
		int[] counts = GameState.statCounts.clone();
		Object[] before = new Object[fields.size()];
		for (int i = 0; i < before.length; i++) before[i] = fields.get(i).get(null);
		// Two rounds, so every boolean goes through both as true and as false.
		for (int n = 1; n <= 2; n++) {
			fill(fields, n);
			GameState.numPlayers = 3 + n;
			GameState.languageIndex = 2 + n;
			Main.playerHands[0].chips = 4000 + n;
			Main.playerHands[0].reserve = 9000 + n;
			List<Object> saved = snapshot(fields);
			GameState.save(activity);
			fill(fields, 3);
			GameState.languageIndex = 0;
			GameState.load(activity);
			assertEquals(saved, snapshot(fields));
			assertEquals(3 + n, GameState.targetPlayers);
			assertEquals(2 + n, GameState.languageIndex);
			// Level is stored in points, 20 to a level.
			assertEquals(GameState.level / 20 + 1, Main.level);
			// The user's stack comes back through Main into the seat the program creates.
			Hand user = new Hand(0, 0);
			assertEquals(4000 + n, user.chips);
			assertEquals(9000 + n, user.reserve);
		}
		for (int i = 0; i < before.length; i++) fields.get(i).set(null, before[i]);
		System.arraycopy(counts, 0, GameState.statCounts, 0, counts.length);
		GameState.languageIndex = 0;
	}

	@Test
	public void aResetFromTheSettingsRefillsTheUsersStackOnceTheHandIsOver() {
		Main activity = Robolectric.buildActivity(Main.class).setup().get();
		for (int i = 0; i < 20 && ActivityHelper.hasModalView(); i++) ActivityHelper.closeView(activity, ActivityHelper.topId());
		Main.playerHands[0].chips = 900;
		Main.playerHands[0].reserve = 0;
		// What SettingsScreen's reset does; the stack is only touched between hands.
		GameState.resetDefaults();
		Main.pendingSave = true;
		activity.findViewById(R.id.start).performClick();
		activity.findViewById(R.id.fold).performClick();
		for (int i = 0; i < 600 && Main.uiState != 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (Main.uiState == 1) activity.findViewById(R.id.fold).performClick();
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
		assertFalse(Main.pendingSave);
		assertEquals(10000, Main.playerHands[0].chips);
		assertEquals(10000, Main.playerHands[0].reserve);
		assertEquals(10000, activity.getSharedPreferences("Bellatro_PlayTEXAS", 0).getInt("mb", 0));
	}
}
