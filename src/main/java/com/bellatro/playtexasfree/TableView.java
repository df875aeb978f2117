/*
 * Draws a fixed chart of ten hand categories, each row a numbered title and five cards, and opens
 * a detail view for the row a user taps. Drawing uses a logical 420 by 320 space, scaled to the
 * canvas clip bounds on the first draw. That measurement also records the pixel height that maps
 * taps to rows. A tap sets HandDetailsView.handCategory from the band it falls in and shows view
 * 57 through ActivityHelper.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TableView extends View
{
	TableView(android.content.Context context)
	{
		super(context);
	}

	/**
	 * Five card codes per hand slot, indexed by slot 1 to 10; row 0 is unused, and -1 draws a card
	 * back.
	 */
	final static int slotCoords[][] = {
		{ -1, -1, -1, -1, -1},
		{ 25, -1, -1, -1, -1},
		{ 16, 29, -1, -1, -1},
		{ 14, 27,  7, 46, -1},
		{ 17, 30,  4, -1, -1},
		{ 35, 21,  7, 45, 31},
		{ 37, 34, 32, 29, 27},
		{ 14, 27,  1, 44,  5},
		{  8, 21, 34, 47, -1},
		{ 46, 45, 44, 43, 42},
		{  0, 12, 11, 10,  9}};

	/**
	 * Each instance measures its scale on its first draw, and again after resetFirstDraw.
	 */
	private boolean firstDraw = true;
	private	float scaleX, scaleY;
	private int viewHeight;

	@Override protected void onDraw(Canvas canvas)
	{
		if(firstDraw){
			Rect	cRect = new Rect();
			canvas.getClipBounds(cRect);
			// The 5 is a margin; for example, a clip 845 pixels wide gives scaleX = (845 - 5) /
			// 420 = 2.0.
			scaleX = (float)(cRect.right-cRect.left-5) / 420f;
			scaleY = (float)(cRect.bottom-cRect.top-5) / 320f;
			viewHeight = cRect.bottom-cRect.top;
			firstDraw = false;
		}
		canvas.scale(scaleX, scaleY);

		int	y = 42;
		// Slot 10 is drawn first, as row 1 at baseline 42. Each later slot sits 31 units lower,
		// down to slot 1 as row 10 at 321.
		for(int slot = 10; slot >= 1; --slot){
			drawRow(canvas, 11 - slot,
										HandNames.getHandTitle(slot),
										slotCoords[slot][0],
										slotCoords[slot][1],
										slotCoords[slot][2],
										slotCoords[slot][3],
										slotCoords[slot][4],
										y);
			y += 31;
		}
	}

	/**
	 * Reused for every card instead of being allocated on each draw; drawRow moves it in place.
	 */
	private final Rect	bounds = new Rect();

	private void drawRow(Canvas canvas, int n, String desc, int c1, int c2, int c3, int c4, int c5, int y)
	{
		canvas.drawText(n + ") " + desc, 13, y - 10, PaintFactory.darkHeadingPaint);
		// Cards are 42 units wide on a 44-unit stride from x 195, so the fifth card spans 371 to
		// 413, inside the 420-unit width.
		bounds.left = 195;
		bounds.top = y - 30;
		bounds.right = bounds.left + 42;
		bounds.bottom = y;
		drawCard(canvas, c1, bounds);
		bounds.left += 44;
		bounds.right += 44;
		drawCard(canvas, c2, bounds);
		bounds.left += 44;
		bounds.right += 44;
		drawCard(canvas, c3, bounds);
		bounds.left += 44;
		bounds.right += 44;
		drawCard(canvas, c4, bounds);
		bounds.left += 44;
		bounds.right += 44;
		drawCard(canvas, c5, bounds);
	}

	private static void drawCard(Canvas canvas, int c, Rect bounds)
	{
		if (c >= 0)
			canvas.drawBitmap(BitmapCache.getCardBitmap(c), null, bounds, null);
		else
			canvas.drawBitmap(BitmapCache.getBackBitmap(), null, bounds, null);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		int rawx = (int)event.getX();
		int rawy = (int)event.getY();

		if (action == MotionEvent.ACTION_UP) {
			Activity activity = ActivityHolder.getActivity();
			// rawy is in unscaled pixels, the same units as viewHeight, which was taken from the
			// clip bounds before scaling.
			handleTap(activity, rawy, viewHeight);
		}
		// Returning true for every event, ACTION_DOWN included, keeps the view receiving the
		// gesture until ACTION_UP arrives.
		return true;
	}

	// Maps the tapped row to a hand and opens its details
	static void handleTap(Activity activity, int rawy, int viewHeight)
	{
		if (!ActivityHelper.isShowing(57)) {
			// Heights of 11 or less, including 0 before the first draw, skip the division and keep
			// winNumber 1, which selects category 9.
			int winNumber = 1;
			// For example, height 500 gives 50-pixel bands. y = 120 is band 2, which gives hand category
			// 8, the slot of the row drawn there.
			if(viewHeight>11)
				winNumber = rawy / (viewHeight/10);

			HandDetailsView.handCategory = 10-winNumber;
			// Taps in the bottom band give winNumber 10 or more, so category 0 or below, and
			// return without a sound or a view.
			if(HandDetailsView.handCategory<1 || HandDetailsView.handCategory>10) return;

			SoundManager.playClick();
			ActivityHelper.show(activity, 57);
		}
	}

	void resetFirstDraw()
	{
		// Makes the next onDraw measure the canvas again.
		firstDraw = true;
	}
}
