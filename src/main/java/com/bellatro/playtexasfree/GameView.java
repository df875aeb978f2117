/*
 * Interactive card-entry screen drawn in a 420x320 base space, where nine cell buttons hold five
 * shared cards, two player hole cards and two dealer hole cards. Each cell is filled by tapping a
 * rank button and a suit button, in either order. Taps reach ButtonGroup through onTouchEvent, and
 * its callbacks set selectedCard and heldCard; once both are set and the deck reports that card
 * free, bumpStep advances stepIndex and scoreHand stores the card, marks it in CardDeck and
 * refreshes button images and greying. When the deck counts nine cards, CardSetEvaluator supplies
 * both hands' ranks and best five cards, which onDraw shows with win or lose text and a comparison
 * arrow. Tapping a cell jumps back to it for replacement, and any rank or suit tap after the ninth
 * card starts a new hand.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View
{
	/**
	 * Layout coordinates below are in this base space; onDraw scales it to the view, and
	 * onTouchEvent divides touches back into it.
	 */
	static final int baseScreenWidth = 420;
	static final int baseScreenHeight = 320;
	/**
	 * Each instance measures its scale on its first draw, and again after this is set.
	 */
	private boolean needsLayout = true;

	/**
	 * Left x of the wrapped second rank row; arrowX reuses it to place the highlight over ranks 7
	 * down to 2.
	 */
	static final int firstButtonX = 31;

	/**
	 * Shared rectangle filled by buttonBounds, cardBounds, selectedCardBounds, heldCardBounds and
	 * drawHandRow, and passed to drawArrow; each filled value must be used before the next of
	 * these calls overwrites it.
	 */
	private final RectF scratchRect = new RectF();
	private final Paint highlightPaint;
	private final Paint dimPaint;
	final CardDeck deck;

	/**
	 * Five cards shared by both hands, filled from cells 0-4; evaluateCombined and bestFive join
	 * them with each side's hole cards.
	 */
	final Card[] playerHand = new Card[5];
	/**
	 * Cells 5-6 fill playerHoleCards and cells 7-8 fill dealerHoleCards.
	 */
	final Card[] playerHoleCards = new Card[2];
	final Card[] dealerHoleCards = new Card[2];

	/**
	 * Alternate suit images shown on suit buttons whose card of the chosen rank is no longer free;
	 * indices 1..4 follow suit numbers.
	 */
	private final Bitmap[] suitBitmaps = new Bitmap[5];
	private final ButtonGroup buttonPanel;

	/**
	 * Tops of the first rank row (227) and of the suit row (291); arrowY places the pick highlight
	 * on these rows.
	 */
	final int dealRowY;
	final int betRowY;

	/**
	 * Ids of the ace rank button, the suit-1 button and cell 0; the other buttons in each group
	 * are addressed as these ids plus an offset, from 0 for the ace to 12 for the two.
	 */
	int firstRowId;
	int betFirstId;
	int cellBaseId;

	/**
	 * Cell being filled, 0..8; it reaches 9 after the last card is placed, and the next rank or
	 * suit tap then starts a new hand.
	 */
	private int stepIndex;
	/**
	 * Chosen rank, 1 for ace and 2..13 otherwise, or -1 when no rank is pending.
	 */
	private int selectedCard;
	/**
	 * Chosen suit 1..4, or -1 when none is pending; a card is placed only once both this and
	 * selectedCard are set.
	 */
	private int heldCard;
	/**
	 * Copy of stepIndex taken near the end of each onDraw.
	 */
	int shownStep;

	private float scaleX;
	private float scaleY;

	/**
	 * Compared with 0 for the first hand row and with 1 for the second in paintFor and resultText;
	 * -1 gives neutral text.
	 */
	private int handResult;
	private int playerRank;
	private int dealerRank;
	String playerHandName;
	String dealerHandName;
	Card[] playerBestCards;
	Card[] dealerBestCards;

	GameView(Context context)
	{
		super(context);
		Activity activity = ActivityHolder.getActivity();
		int i;
		for (i = 0; i < playerHand.length; i++) {
			playerHand[i] = new Card();
		}

		for (i = 0; i < playerHoleCards.length; i++) {
			playerHoleCards[i] = new Card();
		}

		for (i = 0; i < dealerHoleCards.length; i++) {
			dealerHoleCards[i] = new Card();
		}

		Paint paint = PaintFactory.createCompatPaint();
		paint.setColor(0xFF008000);
		paint.setTextSize(16.0f);
		this.highlightPaint = paint;

		Paint paint2 = PaintFactory.createCompatPaint();
		paint2.setColor(0xFFFF0000);
		paint2.setTextSize(16.0f);
		this.dimPaint = paint2;

		// Index 0 is a placeholder so suit numbers 1..4 index directly; suitBitmaps[0] stays null.
		int[] suitRes = {0, R.drawable.gcls, R.drawable.gclc, R.drawable.gcld, R.drawable.gclh};
		for (i = 1; i <= 4; i++) {
			suitBitmaps[i] = BitmapFactory.decodeResource(getResources(), suitRes[i]);
		}

		this.deck = new CardDeck();
		CardSetEvaluator.setPlayerCount(2);
		// resetGame runs here rather than newHand, because newHand uses buttonPanel and the button
		// ids, which are not created until below.
		resetGame();

		this.buttonPanel = new ButtonGroup(29);

		// Button for "new hand"
		Bitmap buttonBase = BitmapCache.drawableToBitmap(activity, R.drawable.generic_button);
		// The restart icon is stretched over the whole generic button image, since buttonBounds
		// spans the full bitmap.
		Bitmap iconOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.restartbutton);
		Bitmap combined = composeBitmap(buttonBase, iconOverlay,
				buttonBounds(BitmapCache.drawableToBitmap(activity, R.drawable.generic_button)));
		buttonPanel.addButton(
				combined,
				PaintFactory.darkTitlePaint,
				4, 0xC3, 58, 30, 0, 0,
				() -> newHand());

		// Hand-rank buttons (A..2)
		Rect textBounds = new Rect();
		Paint textPaint = PaintFactory.darkTitlePaint;
		// The ace glyph's text height is passed to every rank button.
		textPaint.getTextBounds("A", 0, 1, textBounds);
		int y = 0xE3;
		dealRowY = 0xE3;
		int xOffset = 4;

		// Adds rank buttons from ace (14) down to 2; the ace's callback passes 1, so selectedCard
		// holds 1 for ace.
		for (int rank = 14; rank > 1; rank--) {
			final int selected = (rank == 14) ? 1 : rank;
			int btnId = buttonPanel.addButton(
					BitmapCache.getWhiteBlankBitmap(),
					PaintFactory.darkTitlePaint,
					xOffset, y, 58, 30,
					new int[]{0, 0, R.string.en_2, R.string.en_3, R.string.en_4, R.string.en_5,
							R.string.en_6, R.string.en_7, R.string.en_8, R.string.en_9, R.string.en_10,
							R.string.en_j, R.string.en_q, R.string.en_k, R.string.en_a}[rank],
					textBounds.height(),
					() -> onSelectTap(selected));

			// Buttons sit 60 units apart; after the 8 at x 364 the next x would be 424, past 400,
			// so ranks 7 down to 2 wrap to a second row starting at x 31, y 259.
			xOffset += 60;
			if (xOffset > 0x190) {
				xOffset = firstButtonX;
				y += 32;
			}
			if (rank == 14) firstRowId = btnId;
		}

		// Suit buttons row
		betRowY = (y += 32);
		xOffset = 4;
		// Suit buttons 1..4 sit 104 units apart at x 4, 108, 212 and 316, each 100 wide.
		for (int suit = 1; suit <= 4; suit++) {
			final int suitIdx = suit;
			int btnId = buttonPanel.addButton(
					composeBitmap(BitmapCache.getWhiteBlankBitmap(), BitmapCache.getSuitBitmap(suit - 1), cardBounds()),
					PaintFactory.darkTitlePaint,
					xOffset, betRowY, 100, 30,
					0, 0,
					() -> onHoldTap(suitIdx));
			xOffset += 104;
			if (suit == 1) {
				betFirstId = btnId;
			}
		}

		// 9 card cell buttons
		initCellButtons();
	}

	/**
	 * Returns a new bitmap with the size and config of base, with overlay stretched into bounds on
	 * top; bounds is often scratchRect, which is read here before any later call refills it.
	 */
	private Bitmap composeBitmap(Bitmap base, Bitmap overlay, RectF bounds) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
		Canvas c = new Canvas(result);
		c.drawBitmap(base, new Matrix(), null);
		c.drawBitmap(overlay, null, bounds, null);
		return result;
	}

	/**
	 * Runs after bumpStep has advanced stepIndex, so the card goes to cell stepIndex - 1. Param 2
	 * picks playerHand for 1..5; otherwise 6-7 pick playerHoleCards[0-1] and 8-9 pick
	 * dealerHoleCards[0-1]. Placing the seventh card, for example, makes stepIndex 7 and fills
	 * playerHoleCards[1], shown on cell 6.
	 */
	private void scoreHand(int param) {
		int idx = this.stepIndex;
		Card card = (param == 2) ? playerHand[idx - 1] : (idx <= 7 ? playerHoleCards[idx - 6] : dealerHoleCards[idx - 8]);
		placeHand(card);
		// Reads heldCard and selectedCard, so callers clear them only after bumpStep returns.
		buttonPanel.setNormalBitmap(this.cellBaseId + idx - 1, BitmapCache.getCardBitmap(Card.indexOf(heldCard, selectedCard)));

		int arrayIdx = 0;
		// Greys a rank button when getRankCount reports all four of that rank taken.
		for (int rank = 14; rank > 1; rank--, arrayIdx++) {
			buttonPanel.setPaint(firstRowId + arrayIdx,
					deck.getRankCount(rank) == 4 ? PaintFactory.grayTitlePaint : PaintFactory.darkTitlePaint);
		}

		// Restores every suit button to its normal image, undoing the alternates set by
		// onSelectCard.
		int suit = 1;
		int suitIdx = 0;
		while (suit <= 4) {
			Bitmap b = composeBitmap(BitmapCache.getWhiteBlankBitmap(), BitmapCache.getSuitBitmap(suit - 1), cardBounds());
			buttonPanel.setNormalBitmap(betFirstId + suitIdx, b);
			suit++;
			suitIdx++;
		}

		// Scoring waits until the deck counts nine cards; onDraw uses the same test to show the
		// result section.
		if (deck.getCardCount() == 9) {
			computeRanks();
			playerHandName = HandNames.getHandTitle(playerRank);
			dealerHandName = HandNames.getHandTitle(dealerRank);
			playerBestCards = CardSetEvaluator.bestFive(CardUtils.concatCards(playerHoleCards, playerHand));
			dealerBestCards = CardSetEvaluator.bestFive(CardUtils.concatCards(dealerHoleCards, playerHand));
		}
	}

	/**
	 * Clears the pending rank and suit and resets all nine cards and the deck, but leaves button
	 * images alone.
	 */
	private void resetGame() {
		this.stepIndex = 0;
		this.selectedCard = -1;
		this.heldCard = -1;
		for (int i = 0; i < 5; i++) playerHand[i].reset();
		for (int i = 0; i < 2; i++) playerHoleCards[i].reset();
		for (int i = 0; i < 2; i++) dealerHoleCards[i].reset();
		this.deck.reset();
	}

	/**
	 * Full restart: the game state, plus every cell back to a card back, suit buttons to their
	 * normal images and rank buttons to dark text.
	 */
	private void newHand() {
		resetGame();
		for (int i = 0; i < 9; i++) {
			buttonPanel.setNormalBitmap(cellBaseId + i, BitmapCache.getBackBitmap());
		}
		int suit = 1, idx = 0;
		while (suit <= 4) {
			Bitmap b = composeBitmap(BitmapCache.getWhiteBlankBitmap(), BitmapCache.getSuitBitmap(suit - 1), cardBounds());
			buttonPanel.setNormalBitmap(betFirstId + idx, b);
			suit++;
			idx++;
		}
		int arrayIdx = 0;
		int rank = 14;
		while (rank > 1) {
			buttonPanel.setPaint(firstRowId + arrayIdx, PaintFactory.darkTitlePaint);
			rank--;
			arrayIdx++;
		}
		invalidate();
		SoundManager.playClick();
	}

	/**
	 * Fills scratchRect with the whole bitmap area from 0,0.
	 */
	private RectF buttonBounds(Bitmap bmp) {
		this.scratchRect.left = 0;
		this.scratchRect.right = bmp.getWidth();
		this.scratchRect.top = 0;
		this.scratchRect.bottom = bmp.getHeight();
		return this.scratchRect;
	}

	/**
	 * Suit tap. With a rank pending, it places the card if it is free or drops the suit; with no
	 * rank pending, it greys ranks not free in this suit and shows the suit image in the current
	 * cell.
	 */
	private void onHoldCard(int suit) {
		this.heldCard = suit;
		if (this.selectedCard != -1) {
			if (canHold()) {
				// bumpStep must run before the pending values are cleared, because scoreHand reads
				// them to place the card.
				bumpStep();
				this.selectedCard = -1;
				this.heldCard = -1;
				invalidate();
			} else {
				// A card that is not free drops only the suit and leaves the rank pending.
				this.heldCard = -1;
			}
		} else {
			int arrayIdx = 0;
			int rank = 14;
			while (rank > 1) {
				if (deck.isCardAvailable(this.heldCard, rank)) {
					buttonPanel.setPaint(firstRowId + arrayIdx, PaintFactory.darkTitlePaint);
				} else {
					buttonPanel.setPaint(firstRowId + arrayIdx, PaintFactory.grayTitlePaint);
				}
				rank--;
				arrayIdx++;
			}
			Bitmap bmp = composeBitmap(
					BitmapCache.getWhiteBlankBitmap(),
					BitmapCache.getSuitBitmap(this.heldCard - 1),
					selectedCardBounds(BitmapCache.getWhiteBlankBitmap())
			);
			buttonPanel.setNormalBitmap(cellBaseId + this.stepIndex, bmp);
			invalidate();
		}
	}

	/**
	 * Middle half of the blank card's width and middle four fifths of its height; a 60x40 blank
	 * gives left 15, right 45, top 4 and bottom 36.
	 */
	private RectF cardBounds() {
		this.scratchRect.left = BitmapCache.getWhiteBlankBitmap().getWidth() / 4.0F;
		this.scratchRect.right = BitmapCache.getWhiteBlankBitmap().getWidth() * 3 / 4.0F;
		this.scratchRect.top = BitmapCache.getWhiteBlankBitmap().getHeight() / 10.0F;
		this.scratchRect.bottom = BitmapCache.getWhiteBlankBitmap().getHeight() * 9 / 10.0F;
		return this.scratchRect;
	}

	/**
	 * Rank tap, mirroring onHoldCard: a rank with all four cards taken is ignored, a pending suit
	 * completes the card, and otherwise the suit buttons and the current cell are updated to show
	 * the choice.
	 */
	private void onSelectCard(int rank) {
		this.selectedCard = rank;
		if (deck.getRankCount(rank) == 4) {
			this.selectedCard = -1;
			return;
		}
		if (this.heldCard != -1) {
			if (canHold()) {
				bumpStep();
				this.selectedCard = -1;
				this.heldCard = -1;
				invalidate();
			} else {
				this.selectedCard = -1;
			}
			return;
		}

		// Suits already taken for this rank get the alternate image from suitBitmaps.
		int index = 0;
		int s = 1;
		while (s <= 4) {
			if (deck.isCardAvailable(s, this.selectedCard)) {
				Bitmap bmp = composeBitmap(
						BitmapCache.getWhiteBlankBitmap(),
						BitmapCache.getSuitBitmap(s - 1),
						cardBounds()
				);
				buttonPanel.setNormalBitmap(betFirstId + index, bmp);
			} else {
				Bitmap bmp = composeBitmap(
						BitmapCache.getWhiteBlankBitmap(),
						suitBitmaps[s],
						cardBounds()
				);
				buttonPanel.setNormalBitmap(betFirstId + index, bmp);
			}
			s++;
			index++;
		}

		// The rank image goes into the top-left region from heldCardBounds; ace 1 maps to image
		// index 0.
		Bitmap bmp = composeBitmap(
				BitmapCache.getWhiteBlankBitmap(),
				BitmapCache.getChipBitmap(this.selectedCard - 1),
				heldCardBounds(BitmapCache.getWhiteBlankBitmap())
		);
		buttonPanel.setNormalBitmap(this.cellBaseId + this.stepIndex, bmp);
	}

	/**
	 * Without a result, both rows use the heading paint; otherwise the row whose number equals
	 * handResult is green and the other red.
	 */
	private Paint paintFor(int rank) {
		if (this.handResult != -1) {
			return (this.handResult == rank) ? this.highlightPaint : this.dimPaint;
		}
		return PaintFactory.darkHeadingPaint;
	}

	/**
	 * Follows the same rule as paintFor: win for the row matching handResult, lose for the other.
	 */
	private String resultText(int winner) {
		if (this.handResult != -1) {
			return (this.handResult == winner)
					? Strings.getString2(R.string.win)
					: Strings.getString2(R.string.lose);
		}
		return "   =";
	}

	/**
	 * If the cell already holds a marked card, that card is unmarked first, so re-entering a cell
	 * after setStep frees its old card before the new one is marked and the deck recounted.
	 */
	private void placeHand(Card target) {
		if (deck.isCardMarked(target)) {
			deck.unmarkCard(target.getSuit(), target.getRank());
		}
		target.set(this.heldCard, this.selectedCard);
		deck.markCard(this.heldCard, this.selectedCard);
		deck.recountCards();
	}

	private static Bitmap cardBitmap(int idx) {
		return (idx >= 0) ? BitmapCache.getCardBitmap(idx) : BitmapCache.getBackBitmap();
	}

	/**
	 * Cells 0-4 run across from x 4 in 56-unit steps; cells 5-6 and 7-8 each start at x 289, so
	 * cell 8 maps to m 1 and x 345.
	 */
	private float columnX(int i) {
		if (i < 5) {
			return (float) (4 + i * 56);
		} else {
			int k = i - 5;
			int m = (k >= 2) ? (i - 2 - 5) : k;
			return (float) (0x121 + m * 56);
		}
	}

	/**
	 * The result is passed where the other addButton and drawRoundedRect calls take y, so it acts
	 * as the cell's top: 39 for cells 0-4, 15 for cells 5-6 and 64 for cells 7-8.
	 */
	private float columnWidth(int i) {
		return i < 5 ? 39 : (i < 7 ? 15 : 64);
	}

	/**
	 * X of the highlight around the pending rank or suit button, and 0 unless exactly one of the
	 * two is set. Ace gives 3, ranks 8..13 use the first row (13 gives 63), and ranks 2..7 use the
	 * second row (5 gives 151).
	 */
	private float arrowX() {
		if (this.selectedCard < 0) {
			if (this.heldCard >= 0) {
				return (this.heldCard - 1) * 104 + 4;
			}
		} else if (this.heldCard < 0) {
			if (this.selectedCard == 1) {
				return 3;
			}
			if (this.selectedCard > 7) {
				return (14 - this.selectedCard) * 60 + 3;
			}
			return (7 - this.selectedCard) * 60 + firstButtonX;
		}
		return 0;
	}

	/**
	 * Pairs with arrowX: a suit picks betRowY, ace and ranks above 7 pick dealRowY, and lower
	 * ranks pick the row 32 below it.
	 */
	private float arrowY() {
		if (this.selectedCard < 0) {
			if (this.heldCard < 0) return 0;
			return this.betRowY;
		} else if (this.heldCard < 0) {
			return (this.selectedCard > 7 || this.selectedCard == 1)
					? this.dealRowY
					: 32 + this.dealRowY;
		}
		return 0;
	}

	/**
	 * Region from 1/8 to 7/8 of the width and from 10/35 to 19/20 of the height, used for the suit
	 * image in the current cell.
	 */
	private RectF selectedCardBounds(Bitmap bmp) {
		this.scratchRect.left = bmp.getWidth() / 8.0F;
		this.scratchRect.right = bmp.getWidth() * 7 / 8.0F;
		this.scratchRect.top = bmp.getHeight() * 10 / 35.0F;
		this.scratchRect.bottom = bmp.getHeight() * 19 / 20.0F;
		return this.scratchRect;
	}

	/**
	 * Small top-left region, 1/30 to 10/28 of the width and 1/30 to 1/4 of the height, used for
	 * the rank image in the current cell.
	 */
	private RectF heldCardBounds(Bitmap bmp) {
		this.scratchRect.left = bmp.getWidth() / 30.0F;
		this.scratchRect.right = bmp.getWidth() * 10 / 28.0F;
		this.scratchRect.top = bmp.getHeight() / 30.0F;
		this.scratchRect.bottom = bmp.getHeight() / 4.0F;
		return this.scratchRect;
	}

	/**
	 * Advances first, so scoreRound and scoreHand see the cell after the one being filled.
	 */
	private void bumpStep() {
		this.stepIndex++;
		scoreRound();
	}

	private void initCellButtons() {
		for (int i = 0; i < 9; i++) {
			final int c = i;
			// Each cell starts as a 52x38 card back, and tapping it moves stepIndex to that cell.
			int b = buttonPanel.addButton(
					cardBitmap(-1),
					PaintFactory.darkTitlePaint,
					columnX(i) + 1,
					columnWidth(i) + 1,
					52.0F,
					38.0F,
					0, 0,
					() -> onStepTap(c)
			);
			if (i == 0) this.cellBaseId = b;
		}
	}

	/**
	 * Draws count cards left to right with a 4-unit gap, then an optional underline split by
	 * getHandAttribute values 1 and 2. With x 225, cardWidth 32 and values 2 and 4, the segments
	 * run from 227 to 291 and from 299 to 363, under cards one and two and then three and four.
	 */
	private void drawHandRow(Canvas can, int rank, int x, int y, int cardWidth, int cardHeight, Card[] cards, int count, boolean drawBar) {
		scratchRect.left = x;
		scratchRect.top = y;
		scratchRect.right = x + cardWidth;
		scratchRect.bottom = y + cardHeight;
		for (int i = 0; i < count; i++) {
			drawCardImage(can, cards[i].getIndex(), scratchRect);
			scratchRect.left += (cardWidth + 4);
			scratchRect.right = scratchRect.left + cardWidth;
		}
		if (drawBar) {
			float yy = (float) (y + cardHeight + 5);
			int xx = x - 2;
			int halfWidth = (cardWidth + 4);

			can.drawLine(x + 2, yy, HandNames.getHandAttribute(rank, 1) * halfWidth + xx - 4, yy, PaintFactory.thinStrokePaint);
			if (HandNames.getHandAttribute(rank, 2) > 0) {
				can.drawLine(HandNames.getHandAttribute(rank, 1) * halfWidth + xx + 4, yy,
						xx + halfWidth * HandNames.getHandAttribute(rank, 2) - 4, yy,
						PaintFactory.thinStrokePaint);
			}
		}
	}

	/**
	 * With equal ranks, the arrow marks the first of five positions where card ranks differ, with
	 * its flag set by which side is higher, and none is drawn if all five match. With different
	 * ranks, one arrow is drawn at x 20, flagged when playerRank <= dealerRank.
	 */
	private void drawComparison(Canvas can, Card[] left, Card[] right, int x, int y, int w) {
		if (this.playerRank == this.dealerRank) {
			for (int i = 0; i < 5; i++) {
				if (left[i].getRank() > right[i].getRank()) {
					HandRankView.drawArrow(can, getResources(), scratchRect, x + i * (w + 4) + 5, y + 4, false);
					return;
				}
				if (left[i].getRank() < right[i].getRank()) {
					HandRankView.drawArrow(can, getResources(), scratchRect, x + i * (w + 4) + 5, y + 4, true);
					return;
				}
			}
		} else {
			HandRankView.drawArrow(can, getResources(), scratchRect, 20, y, this.playerRank <= this.dealerRank);
		}
	}

	private static void drawCardImage(Canvas c, int index, RectF target) {
		if (index >= 0) {
			c.drawBitmap(BitmapCache.getCardBitmap(index), null, target, null);
		} else {
			c.drawBitmap(BitmapCache.getBackBitmap(), null, target, null);
		}
	}

	/**
	 * The results depend on all nine cards, so this is called only when the deck counts nine.
	 */
	private void computeRanks() {
		this.handResult = CardSetEvaluator.compareHands(playerHand, playerHoleCards, dealerHoleCards);
		this.playerRank = CardSetEvaluator.evaluateCombined(playerHand, playerHoleCards);
		this.dealerRank = CardSetEvaluator.evaluateCombined(playerHand, dealerHoleCards);
	}

	private void onStepTap(int i) {
		setStep(i);
	}

	private void onSelectTap(int i) {
		chooseCard(i);
	}

	private void onHoldTap(int i) {
		holdCard(i);
	}

	/**
	 * True when the deck reports the card of the pending suit and rank as free.
	 */
	private boolean canHold() {
		return this.deck.isCardAvailable(this.heldCard, this.selectedCard);
	}

	/**
	 * stepIndex 1..5 fills the shared cards; 6..9 fill hole cards.
	 */
	private void scoreRound() {
		if (this.stepIndex <= 5) {
			scoreHand(2);
		} else {
			scoreHand(1);
		}
	}

	/**
	 * Rank tap entry: after the ninth card it first starts a new hand, so this tap becomes the
	 * first pick of the fresh hand.
	 */
	void chooseCard(int rank) {
		SoundManager.playClick();
		if (this.stepIndex == 9) {
			newHand();
			this.stepIndex = 0;
		}
		onSelectCard(rank);
		invalidate();
	}

	/**
	 * Makes the next onDraw recompute the scale from the canvas clip.
	 */
	void markLayoutDirty() {
		needsLayout = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Scale fits the clip minus 5 units on each axis; an 845x645 clip gives w 840 and h 640,
		// so the scale is 2.0 both ways.
		if (needsLayout) {
			Rect clip = new Rect();
			canvas.getClipBounds(clip);
			int w = clip.right - clip.left - 5;
			int h = clip.bottom - clip.top - 5;
			scaleX = w / (float) baseScreenWidth;
			scaleY = h / (float) baseScreenHeight;
			needsLayout = false;
		}

		// All drawing below uses base coordinates.
		canvas.scale(scaleX, scaleY);

		canvas.drawText("1)", 270, 30, PaintFactory.darkHeadingPaint);
		canvas.drawText("2)", 270, 95, PaintFactory.darkHeadingPaint);
		canvas.drawText(Strings.getString2(R.string.table), 120, 95, PaintFactory.darkHeadingPaint);

		// The result section appears only once nine cards are counted; the best-card arrays are
		// null-checked because only scoreHand sets them.
		if (deck.getCardCount() == 9) {
			if (playerBestCards != null) {
				drawHandRow(canvas, playerRank, 0xE1, 120, 32, 23, playerBestCards, 5, true);
			}
			canvas.drawText("1) " + playerHandName, 5, 135, PaintFactory.darkHeadingPaint);

			// Result text starts 30 units past the wider of the two hand labels, so both rows line
			// up.
			int maxLen = Math.max((int) PaintFactory.darkHeadingPaint.measureText("1) " + playerHandName),
					(int) PaintFactory.darkHeadingPaint.measureText("2) " + dealerHandName));
			canvas.drawText(resultText(0), 30 + maxLen, 135, paintFor(0));

			drawComparison(canvas, playerBestCards, dealerBestCards, 220, 135, 32);

			if (dealerBestCards != null) {
				drawHandRow(canvas, dealerRank, 0xE1, 160, 32, 23, dealerBestCards, 5, true);
			}
			canvas.drawText("2) " + dealerHandName, 5, 175, PaintFactory.darkHeadingPaint);
			canvas.drawText(resultText(1), 30 + maxLen, 175, paintFor(1));
		}

		buttonPanel.drawAll(canvas);

		this.shownStep = this.stepIndex;
		// Frames the current cell with a 54x40 box from its unshifted corner, while the button
		// sits 1 unit in at 52x38; no frame is drawn after the ninth card.
		if (this.stepIndex < 9) {
			RoundedRectDrawer.drawRoundedRect(canvas, columnX(this.stepIndex), columnWidth(this.stepIndex), 54, 40, 5);
		}
		// The pick highlight shows only while exactly one of rank and suit is pending: 100 wide
		// for a suit button, 58 for a rank button.
		if ((this.heldCard >= 0 && this.selectedCard < 0) || (this.heldCard < 0 && this.selectedCard >= 0)) {
			int wb = (this.heldCard >= 0) ? 100 : 58;
			RoundedRectDrawer.drawRoundedRect(canvas, arrowX(), arrowY(), wb, 30, 5);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int rawX = (int) event.getX();
		int rawY = (int) event.getY();
		// Action 1 is MotionEvent.ACTION_UP, so buttons fire on finger lift; dividing by the scale
		// maps the touch to base coordinates, so x 200 at scale 2.0 becomes 100.
		if (action == 1) {
			int tx = (int) (rawX / scaleX);
			int ty = (int) (rawY / scaleY);
			buttonPanel.handleTouch(tx, ty);
		}
		// Returning true for every event, including the first ACTION_DOWN, is what lets Android
		// deliver the later ACTION_UP here.
		return true;
	}

	/**
	 * Cell tap: moves stepIndex there, so the next completed pick replaces that cell's card.
	 */
	void setStep(int idx) {
		SoundManager.playClick();
		this.stepIndex = idx;
		invalidate();
	}

	/**
	 * Suit tap entry with the same new-hand rule as chooseCard; the parameter holds a suit number.
	 */
	void holdCard(int rank) {
		SoundManager.playClick();
		if (this.stepIndex == 9) {
			newHand();
			this.stepIndex = 0;
		}
		onHoldCard(rank);
		invalidate();
	}
}
