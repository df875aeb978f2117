/*
 * Draws a scaled reference screen for the hand category held in HandDetailsView.handCategory. The
 * screen shows a title, a sample row of cards, framed lists of the better and worse categories,
 * and two example hands that CardSetEvaluator compares, each with a win/lose label and an arrow.
 * The constructor clamps the category, reads the starting example position from layouts, fills
 * outcome and both ranks through refreshRanks, and adds four buttons whose actions receive this
 * view. onDraw measures its scale once, then draws in a 420x320 layout space and moves the example
 * buttons. onTouchEvent divides touch-up coordinates by that scale before handing them to
 * ButtonGroup.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reference screen for one hand category (HandDetailsView.handCategory, 1..10). It shows the
 * category's sample cards, the better and worse categories, and a fixed example compared against a
 * selectable second example.
 */
final class HandRankView extends View {
	/**
	 * Each row holds the five card indices of one example hand, as passed to
	 * BitmapCache.getCardBitmap and CardSetEvaluator.
	 */
	private static final int[][] handRanks = {
			{ 0, 12, 11, 10, 9 }, 
			{ 46, 45, 44, 43, 42 }, 
			{ 8, 21, 34, 47, 1 }, 
			{ 14, 27, 1, 44, 5 }, 
			{ 37, 34, 32, 29, 27 }, 
			{ 35, 21, 7, 45, 31 }, 
			{ 19, 32, 6, 42, 1 }, 
			{ 14, 27, 7, 46, 4 }, 
			{ 16, 29, 6, 2, 1 }, 
			{ 25, 44, 43, 3, 1 }, 
			{ 47, 46, 45, 44, 43 }, 
			{ 9, 22, 35, 48, 1 }, 
			{ 8, 21, 34, 47, 2 }, 
			{ 15, 28, 2, 44, 5 }, 
			{ 14, 27, 1, 45, 6 }, 
			{ 38, 34, 32, 29, 27 }, 
			{ 37, 34, 32, 29, 28 }, 
			{ 36, 22, 8, 46, 32 }, 
			{ 20, 33, 7, 42, 1 }, 
			{ 19, 32, 6, 43, 1 }, 
			{ 19, 32, 6, 42, 2 }, 
			{ 15, 28, 7, 46, 4 }, 
			{ 14, 27, 8, 47, 4 }, 
			{ 14, 27, 7, 46, 5 }, 
			{ 17, 30, 6, 2, 1 }, 
			{ 16, 29, 7, 2, 1 }, 
			{ 16, 29, 6, 4, 1 }, 
			{ 26, 44, 43, 3, 1 }, 
			{ 25, 44, 43, 3, 2 }
	};
	// First entry: initially shown comparison index; second: the reference example in handRanks.
	private static final int[] layoutTen = { 2, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * Same shape as layoutTen. Here the view starts at position 4, which holds handRanks row 2,
	 * and compares it with reference row 1. Positions 2..11 can be selected.
	 */
	private static final int[] layoutNine = { 4, 1, 0, 10, 2, 3, 4, 5, 6, 7, 8, 9 };
	private static final int[] layoutEight = { 6, 2, 0, 1, 11, 12, 3, 4, 5, 6, 7, 8, 9 };
	private static final int[] layoutSeven = { 8, 3, 0, 1, 2, 13, 14, 3, 4, 5, 6, 7, 8, 9 };
	private static final int[] layoutSix = { 9, 4, 0, 1, 2, 3, 15, 16, 4, 5, 6, 7, 8, 9 };
	private static final int[] layoutFive = { 9, 5, 0, 1, 2, 3, 4, 17, 5, 6, 7, 8, 9 };
	private static final int[] layoutFour = { 12, 6, 0, 1, 2, 3, 4, 5, 18, 19, 20, 6, 7, 8, 9 };
	private static final int[] layoutThree = { 13, 7, 0, 1, 2, 3, 4, 5, 6, 21, 22, 23, 7, 8, 9 };
	private static final int[] layoutTwo = { 14, 8, 0, 1, 2, 3, 4, 5, 6, 7, 24, 25, 26, 8, 9 };
	private static final int[] layoutOne = { 12, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 27, 28, 9 };
	/**
	 * Indexed by handCategory. Slot 0 is null, so that value must stay within 1..10. Positions
	 * from 2 onward list the selectable handRanks rows.
	 */
	static final int[][] layouts = { null, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix, layoutSeven, layoutEight, layoutNine, layoutTen };
	/**
	 * Forces onDraw to measure scaleX and scaleY again from the canvas clip.
	 */
	private boolean needsScale = true;
	private final RectF rect = new RectF();
	private float scaleX, scaleY;
	private final Paint winPaint, losePaint;
	/**
	 * Ids returned by ButtonGroup.addButton. They are used to hide buttons and to move them.
	 */
	final int prevExampleId, nextExampleId, rankUpId, rankDownId;
	final ButtonGroup buttons;
	/**
	 * A position inside layouts[handCategory], not a handRanks row. The constructor hides the
	 * example buttons when the position is 2 or less, or at the last position.
	 */
	int currentIndex;
	/**
	 * Width of the widest of the ten hand titles, so both example rows start at the same x.
	 */
	private int maxNameWidth;
	/**
	 * outcome is the result of bestOfTwo: -1 means a tie, and 0 or 1 picks the winning side.
	 * leftRank and rightRank are categories from evaluate, used for titles, underlines and arrows.
	 */
	private int outcome, leftRank, rightRank;
	private final Rect textBounds;
	private final int lineHeight;

	HandRankView(Context context) {
		super(context);
		this.winPaint = PaintFactory.createCompatPaint();
		this.winPaint.setColor(-16744448);
		this.winPaint.setTextSize(16.0f);
		this.losePaint = PaintFactory.createCompatPaint();
		this.losePaint.setColor(Color.RED);
		this.losePaint.setTextSize(16.0f);
		// layouts[0] is null, so any out-of-range category falls back to 1 instead of failing on
		// the lookup below.
		if (HandDetailsView.handCategory < 1 || HandDetailsView.handCategory > 10)
			HandDetailsView.handCategory = 1;
		currentIndex = layouts[HandDetailsView.handCategory][0];
		// Set before refreshRanks, which evaluates the two example hands.
		CardSetEvaluator.setPlayerCount(2);
		refreshRanks();
		buttons = new ButtonGroup(4);
		Bitmap bigpic = BitmapFactory.decodeResource(getResources(), R.drawable.uptriangle);
		// The coordinates are in the unscaled 420x320 layout. onDraw later moves this button and
		// the next-example button.
		prevExampleId = buttons.addButton(bigpic, PaintFactory.darkHeadingPaint, 330.0f, 160.0f, 30.0f, 15.0f,
				0, 0, new PreviousExampleAction(this));
		bigpic = BitmapFactory.decodeResource(getResources(), R.drawable.downtriangle);
		nextExampleId = buttons.addButton(bigpic, PaintFactory.darkHeadingPaint, 330.0f, 260.0f, 30.0f, 15.0f,
				0, 0, new NextExampleAction(this));

		bigpic = BitmapFactory.decodeResource(getResources(), R.drawable.uptriangle);
		rankUpId = buttons.addButton(bigpic, PaintFactory.darkHeadingPaint, 380, 5, 30, 15, 0, 0, new RankUpAction(this));
		bigpic = BitmapFactory.decodeResource(getResources(), R.drawable.downtriangle);
		rankDownId = buttons.addButton(bigpic, PaintFactory.darkHeadingPaint, 380, 30, 30, 15, 0, 0, new RankDownAction(this));

		textBounds = new Rect();
		PaintFactory.darkHeadingPaint.getTextBounds("H", 0, 1, textBounds);
		// A baseline offset for text in rows 27 units high. For example, a glyph height of 12
		// gives (12 + 27) / 2 = 19 with integer division.
		lineHeight = (textBounds.height() + 27) / 2;
		maxNameWidth = 0;
		for (int i = 1; i <= 10; i++)
			maxNameWidth = Math.max(maxNameWidth, measureWidth(HandNames.getHandTitle(i)));
		// The initial position never starts at the first selectable slot in some layouts;
		// layoutTen starts at 2, so its previous button begins hidden.
		if (currentIndex <= 2) {
			buttons.hideButton(prevExampleId);
			invalidate();
		}
		if (currentIndex >= layouts[HandDetailsView.handCategory].length - 1) {
			buttons.hideButton(nextExampleId);
			invalidate();
		}
		// At category 10 there is no better category to step up to, and at 1 there is no worse one
		// to step down to.
		if (HandDetailsView.handCategory >= 10) {
			buttons.hideButton(rankUpId);
			invalidate();
		}
		if (HandDetailsView.handCategory <= 1) {
			buttons.hideButton(rankDownId);
			invalidate();
		}
	}

	/**
	 * The 30x30 box is written into the rect the caller passes in. The arrow bitmap is decoded
	 * from resources on each call.
	 */
	static void drawArrow(Canvas canvas, Resources res, RectF rect, int x, int y,
			boolean up) {
		rect.left = x;
		rect.right = x + 30;
		rect.top = y;
		rect.bottom = y + 30;
		Bitmap bitmap;
		if (up)
			bitmap = BitmapFactory.decodeResource(res, R.drawable.arrowup);
		else
			bitmap = BitmapFactory.decodeResource(res, R.drawable.arrowdown);
		canvas.drawBitmap(bitmap, null, rect, PaintFactory.darkHeadingPaint);
	}

	/**
	 * When both hands have the same category, the arrow sits over the first card position whose
	 * indices differ: it points down if the left index is larger and up if it is smaller, and no
	 * arrow is drawn if all five match. For example, comparing {46,45,44,43,42} with
	 * {47,46,45,44,43} stops at position 0, where 46 < 47 gives an up arrow. Otherwise one arrow
	 * goes at x = delta / 2.
	 */
	private void drawComparison(Canvas canvas, int[] left, int[] right, int left_pad, int top, int spacing, int height, int delta) {
		if (leftRank == rightRank) {
			for (int i = 0; i < 5; i++) {
				int l = left[i];
				int r = right[i];
				if (l > r) {
					drawArrow(canvas, getResources(), rect, left_pad + (i * spacing) + 5, top, false);
					break;
				}
				if (l < r) {
					drawArrow(canvas, getResources(), rect, left_pad + (i * spacing) + 5, top, true);
					break;
				}
			}
		} else
			drawArrow(canvas, getResources(), rect, delta / 2, top, leftRank <= rightRank);
	}

	/**
	 * A negative index draws the card back instead of a face.
	 */
	private static void drawCardImage(Canvas canvas, int index, RectF rect) {
		if (index >= 0) {
			Bitmap cardBmp = BitmapCache.getCardBitmap(index);
			canvas.drawBitmap(cardBmp, null, rect, null);
		} else {
			Bitmap bitmap = BitmapCache.getBackBitmap();
			canvas.drawBitmap(bitmap, null, rect, null);
		}
	}

	/**
	 * Lays out five cards with 4-unit gaps, then underlines the cards that form the hand, as given
	 * by HandNames attributes 1 and 2. For example, with card_w 28 and attribute 1 set to 3, the
	 * first line runs from left + 2 to left - 2 + 32 * 3 - 4 = left + 90. A second line is drawn
	 * only when attribute 2 is positive, and it ends after that many card steps.
	 */
	private void drawHandRow(Canvas canvas, int rank, int[] cards, int offset, int left, int top, int card_w, int card_h) {
		rect.left = left;
		rect.top = top;
		rect.right = rect.left + card_w;
		rect.bottom = rect.top + card_h;
		drawCardImage(canvas, cards[offset], rect);
		rect.left += card_w + 4;
		rect.right = rect.left + card_w;
		drawCardImage(canvas, cards[offset + 1], rect);
		rect.left += card_w + 4;
		rect.right = rect.left + card_w;
		drawCardImage(canvas, cards[offset + 2], rect);
		rect.left += card_w + 4;
		rect.right = rect.left + card_w;
		drawCardImage(canvas, cards[offset + 3], rect);
		rect.left += card_w + 4;
		rect.right = rect.left + card_w;
		drawCardImage(canvas, cards[offset + 4], rect);
		int y = top + card_h + 5;
		int x = left - 2;
		canvas.drawLine(left + 2, y, x + ((card_w + 4) * HandNames.getHandAttribute(rank, 1)) - 4,
				y, PaintFactory.thinStrokePaint);
		if (HandNames.getHandAttribute(rank, 2) > 0)
			canvas.drawLine(x + ((card_w + 4) * HandNames.getHandAttribute(rank, 1)) + 4, y, x
					+ ((card_w + 4) * HandNames.getHandAttribute(rank, 2)) - 4, y, PaintFactory.thinStrokePaint);
	}

	/**
	 * Lists the categories above and below handCategory in a framed box, showing "-" when a side
	 * is empty. Returns the y where the next section starts.
	 */
	private int drawRankList(Canvas canvas, int left, int top) {
		StringBuilder builder = new StringBuilder();
		int frameTop = top + 5;
		int startX = left + 10;
		String label = Strings.getString2(R.string.better);
		canvas.drawText(label, 330.0f, top + lineHeight, PaintFactory.darkSubtitlePaint);
		if (HandDetailsView.handCategory == 10)
			canvas.drawText("-", (left + 320) / 2.0f, top + lineHeight, PaintFactory.darkSubtitlePaint);
		// Greedy wrapping: if adding the next title pushes the text past 380 wide, the text built
		// so far is drawn, that title starts the next line, and top moves down 17.
		for (int rank = 10; rank > HandDetailsView.handCategory; rank--) {
			if (rank != 10)
				builder.append(", ");
			int previousLength = builder.length();
			builder.append(HandNames.getHandTitle(rank));
			if (measureWidth(builder.toString()) > 380) {
				builder.setLength(previousLength);
				canvas.drawText(builder.toString(), left + 20, top + lineHeight, PaintFactory.darkSubtitlePaint);
				builder.setLength(0);
				builder.append(HandNames.getHandTitle(rank));
				top += 17;
			}
		}
		canvas.drawText(builder.toString(), left + 20, top + lineHeight, PaintFactory.darkSubtitlePaint);
		top += 20;
		// Divider between the better and worse halves of the frame.
		int heightAbove = top + 5;
		builder.setLength(0);
		label = Strings.getString2(R.string.worse);
		canvas.drawText(label, 330.0f, top + lineHeight, PaintFactory.darkSubtitlePaint);
		if (HandDetailsView.handCategory == 1) {
			canvas.drawText("-", (left + 320) / 2.0f, top + lineHeight, PaintFactory.darkSubtitlePaint);
		}
		for (int rank = HandDetailsView.handCategory - 1; rank >= 1; rank--) {
			// No separator before the first title, which is the category just below handCategory.
			if (rank != HandDetailsView.handCategory - 1)
				builder.append(", ");
			int previousLength = builder.length();
			builder.append(HandNames.getHandTitle(rank));
			if (measureWidth(builder.toString()) > 380) {
				builder.setLength(previousLength);
				canvas.drawText(builder.toString(), left + 20, top + lineHeight, PaintFactory.darkSubtitlePaint);
				builder.setLength(0);
				builder.append(HandNames.getHandTitle(rank));
				top += 17;
			}
		}
		canvas.drawText(builder.toString(), left + 20, top + lineHeight, PaintFactory.darkSubtitlePaint);
		int heightBelow = top + 25;
		top += 40;
		canvas.drawLine(startX, frameTop, 410.0f, frameTop,
				PaintFactory.thinStrokePaint);
		canvas.drawLine(startX, heightAbove, 410.0f, heightAbove, PaintFactory.thinStrokePaint);
		canvas.drawLine(startX, heightBelow, 410.0f, heightBelow,
				PaintFactory.thinStrokePaint);
		canvas.drawLine(startX, frameTop, startX, heightBelow,
				PaintFactory.thinStrokePaint);
		// Splits the titles on the left from the "better" and "worse" labels drawn at x 330.
		canvas.drawLine(320.0f, frameTop, 320.0f, heightBelow, PaintFactory.thinStrokePaint);
		canvas.drawLine(410.0f, frameTop, 410.0f, heightBelow, PaintFactory.thinStrokePaint);
		return top;
	}

	/**
	 * Compares the reference row (layout position 1) with the row at currentIndex. Rerun it after
	 * currentIndex or handCategory changes so that outcome and both ranks match what onDraw
	 * shows.
	 */
	final void refreshRanks() {
		int[][] ranks = handRanks;
		int[] counts = layouts[HandDetailsView.handCategory];
		int[] leftCards = ranks[counts[1]];
		int[] rightCards = ranks[counts[currentIndex]];
		// Both the reference row (layout position 1) and the selected row are scored, so the
		// labels and arrows in onDraw agree.
		outcome = CardSetEvaluator.bestOfTwo(leftCards, rightCards);
		leftRank = CardSetEvaluator.evaluate(leftCards);
		rightRank = CardSetEvaluator.evaluate(rightCards);
	}

	private int measureWidth(String text) {
		PaintFactory.darkHeadingPaint.getTextBounds(text, 0, text.length(),
				textBounds);
		return this.textBounds.width();
	}

	/**
	 * side 0 is the reference row and side 1 is the selected row; a tie uses the neutral heading
	 * paint.
	 */
	private Paint pickPaint(int side) {
		if (this.outcome == -1)
			return PaintFactory.darkHeadingPaint;
		if (this.outcome == side)
			return this.winPaint;
		return this.losePaint;
	}

	private String outcomeText(int side) {
		if (this.outcome == -1)
			return "   =";
		return this.outcome == side ? Strings.getString2(R.string.win) : Strings.getString2(R.string.lose);
	}

	void invalidateScale() {
		needsScale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each instance measures its scale on its first draw and after invalidateScale. The
		// scale fits a 420x320 layout; for example, an 845 px wide clip gives (845 - 5) / 420 =
		// 2.0.
		if (needsScale) {
			Rect clipRect = new Rect();
			canvas.getClipBounds(clipRect);
			scaleX = ((clipRect.right - clipRect.left) - 5) / 420.0f;
			scaleY = ((clipRect.bottom - clipRect.top) - 5) / 320.0f;
			needsScale = false;
		}
		// The scale is applied on every draw because the canvas starts unscaled each time.
		canvas.scale(scaleX, scaleY);
		canvas.drawText(HandNames.getHandLabel(HandDetailsView.handCategory), 0.0f, 30,
				PaintFactory.darkTitlePaint);
		canvas.drawText(HandNames.getHandWords(HandDetailsView.handCategory), 0.0f, 55, PaintFactory.darkHeadingPaint);

		// This value goes into drawHandRow's card_w slot, with 48 as the height. Landscape uses 40
		// instead of 66.
		int card_h = ScreenSizes.isLandscape() ? 40: 66;
		// TableView.slotCoords[handCategory] supplies the five card indices of the category's
		// sample row.
		drawHandRow(canvas, HandDetailsView.handCategory, TableView.slotCoords[HandDetailsView.handCategory], 0, 30, 70, card_h, 48);
		int y = drawRankList(canvas, 0, 128);
		// dy anchors the example buttons and the comparison arrow to the top of the examples
		// section.
		int dy = y - 6;
		canvas.drawText(Strings.getString2(R.string.examples), 0.0f, y + 4, PaintFactory.darkHeadingPaint);
		y += 9;
		String leftName = HandNames.getHandTitle(this.leftRank);
		int leftWidth = measureWidth(leftName);
		String rightName = HandNames.getHandTitle(this.rightRank);
		int rightWidth = measureWidth(rightName);
		// The smaller name width becomes drawComparison's delta, so an arrow between different
		// categories sits at half that width.
		int maxWidth = Math.min(leftWidth, rightWidth);

		card_h = ScreenSizes.isLandscape() ? 28: 38;
		canvas.drawText(leftName, 0.0f, y + this.lineHeight, PaintFactory.darkHeadingPaint);
		drawHandRow(canvas, this.leftRank, handRanks[layouts[HandDetailsView.handCategory][1]], 0, this.maxNameWidth + 5, y, card_h, 27);
		// x for the win/lose text and the example buttons. For example, maxNameWidth 100 and
		// card_w 28 give 5 + 100 + 140 + 20 = 265. drawHandRow's gaps add another 16, so the text
		// can start just left of the card row's end when card_w is narrow.
		int tx = 5 + this.maxNameWidth + (card_h * 5) + 20;
		canvas.drawText(outcomeText(0), tx, y + this.lineHeight, pickPaint(0));
		y += 47;
		Paint paint = PaintFactory.darkHeadingPaint;

		canvas.drawText(rightName, 0.0f, y + this.lineHeight, paint);
		drawHandRow(canvas, this.rightRank, handRanks[layouts[HandDetailsView.handCategory][currentIndex]], 0, this.maxNameWidth + 5, y, card_h, 27);
		canvas.drawText(outcomeText(1), tx, y + this.lineHeight, pickPaint(1));
		// Spacing is card width + 4, matching drawHandRow's card step, so arrows sit over the
		// matching cards.
		drawComparison(canvas, handRanks[layouts[HandDetailsView.handCategory][1]],
				handRanks[layouts[HandDetailsView.handCategory][currentIndex]], this.maxNameWidth + 5, dy + 37, card_h + 4, 27, maxWidth);
		// Repositioned on every draw, which overrides the positions set in the constructor.
		this.buttons.moveButton(this.prevExampleId, tx, dy);
		this.buttons.moveButton(this.nextExampleId, tx, dy + 87);
		
		this.buttons.drawAll(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 1 is MotionEvent.ACTION_UP, so buttons fire only when the finger lifts. Returning
		// true for every event keeps this view receiving the rest of the gesture.
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (action == 1) {
			x = (int) (x / this.scaleX);
			y = (int) (y / this.scaleY);
			this.buttons.handleTouch(x, y);
		}
		return true;
	}
}
