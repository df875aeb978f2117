/*
 * Shows the seat-0 player's best five-card hand with its name, fitted into the view. onDraw works
 * out a uniform scale on the first draw, or after resetScale, and then calls drawHoleCards.
 * drawHoleCards runs HandEvaluator for player 0, names the result with HandText, lets CardSelector
 * choose the five cards to draw, and passes them to drawHandCards at fixed positions. Nothing is
 * drawn while seat 0 is empty.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

final class HoleCardsView extends View {
	private boolean needsScale = true;
	private float scale;

	HoleCardsView(Context context) {
		super(context);
	}

	/**
	 * A negative index draws the card back.
	 */
	private static void drawCardBitmap(Canvas canvas, int index, Rect d) {
		if (index >= 0) {
			Bitmap cardBmp = BitmapCache.getCardBitmap(index);
			canvas.drawBitmap(cardBmp, null, d, null);
		} else {
			Bitmap backBmp = BitmapCache.getBackBitmap();
			canvas.drawBitmap(backBmp, null, d, null);
		}
	}

	private void drawHoleCards(Canvas canvas) {
		if (Main.seated[0]) {
			int[] bestHandCards = new int[5];
			// Run before rankHand; flushSuit is read from HandEvaluator only after rankHand has
			// run.
			HandEvaluator.countRanks(0);
			int bestHand = HandEvaluator.rankHand(bestHandCards);
			String handName = HandText.handName(bestHand, bestHandCards[0]);
			int[] drawnCards = new int[5];
			CardSelector.dealHand(bestHand, HandEvaluator.flushSuit, bestHandCards, Main.playerHands[0], drawnCards);
			drawHandCards(canvas, handName, drawnCards[0], drawnCards[1], drawnCards[2], drawnCards[3], drawnCards[4]);
		}
	}

	private void drawHandCards(Canvas canvas, String label, int i0, int i1, int i2, int i3, int i4) {
		// The eight leading spaces push the hand name right, away from the left edge.
		canvas.drawText("        " + label, 6.0f, 36.0f, PaintFactory.darkHeadingPaint);
		Rect d = new Rect();
		d.left = 201;
		d.top = 4;
		// Cards are 36x54 and step 38 to the right, leaving a 2-unit gap.
		d.right = d.left + 36;
		d.bottom = d.top + 54;
		drawCardBitmap(canvas, i0, d);
		d.left += 38;
		d.right = d.left + 36;
		drawCardBitmap(canvas, i1, d);
		d.left += 38;
		d.right = d.left + 36;
		drawCardBitmap(canvas, i2, d);
		d.left += 38;
		d.right = d.left + 36;
		drawCardBitmap(canvas, i3, d);
		d.left += 38;
		d.right = d.left + 36;
		drawCardBitmap(canvas, i4, d);
	}

	void resetScale() {
		needsScale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One uniform scale, the smaller of the two fits to a 400x60 layout, keeps cards in
		// proportion. Each instance measures it on its first draw.
		if (needsScale) {
			Rect clipRect = new Rect();
			canvas.getClipBounds(clipRect);
			float scaleX = ((clipRect.right - clipRect.left) - 5) / 400.0f;
			float scaleY = ((clipRect.bottom - clipRect.top) - 5) / 60.0f;
			this.scale = scaleX;
			if (scaleY < scaleX)
				this.scale = scaleY;
			needsScale = false;
		}
		canvas.scale(this.scale, this.scale);
		drawHoleCards(canvas);
	}
}
