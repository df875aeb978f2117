/*
 * Runs the program from its launcher activity and records what it shows: the splash is built and
 * made visible, its started Intent is polled for, and Main is built from that same Intent. Both
 * view trees are printed as text, and Main's tree is then laid out at 480×800 and drawn into a
 * bitmap saved as a PNG. NATIVE graphics mode makes the drawing produce real pixels. The
 * RankServer runs for the whole method and is stopped in the finally block.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;

import server.RankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the program in its host, Robolectric. It launches the launcher
 * activity as Android would, lets the splash go on to Main, prints the texts and buttons the table
 * shows and saves target/screen.png. The rank server setting points at the local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
	@Test
	public void start() throws Exception {
		RankServer server = RankServer.start(0);
		try {
			// visible() attaches the window, so the printed tree is the one a user would see.
			Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().visible().get();
			System.out.println("== splash");
			print(splash.getWindow().getDecorView(), "  ");
			Intent next = null;
			// Polls for up to 100 rounds of 100 ms, idling the looper each time, until the splash
			// has started its next activity; none after that fails the run.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
				next = Shadows.shadowOf(splash).getNextStartedActivity();
			}
			if (next == null)
				throw new AssertionError("the splash did not go on to Main");
			// Committed before Main is built, so the rank server address is already in the
			// preferences when Main starts.
			splash.getSharedPreferences("Bellatro_PlayTEXAS", 0).edit().putString("rnku", server.url()).commit();
			Main main = Robolectric.buildActivity(Main.class, next).setup().visible().get();
			// One second of main-looper time lets the work Main posts during start-up run before
			// the screen is read.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			View root = main.getWindow().getDecorView();
			System.out.println("== " + next.getComponent().getShortClassName());
			print(root, "  ");
			// Measuring and laying out at exactly 480×800 makes the tree match the bitmap size,
			// whatever the default display is.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			// The path is relative to the working directory; try-with-resources closes the file
			// after the PNG is written.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== saved target/screen.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Skips any view that is not VISIBLE, together with its children.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Prints only TextViews with text; Buttons are TextViews too, so they are marked with a
		// [button] prefix.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + (v instanceof Button ? "[button] " : "") + ((TextView) v).getText());
		// Children keep the same indent, so the output is one flat list in drawing order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
