/*
 * Draws the poker table as a View: background bitmap, dealer button, a rounded box with text per
 * seat, opponents' hole cards in help mode, seven card slots, an odds bar and a centered message.
 * Coordinates are on a 480 by 320 grid, which drawTable scales to the canvas clip, and the factors
 * stay cached until markScaleDirty. Most state is static and so shared by every instance, while
 * game data comes from Main, GameState and Layout. The steps run in a fixed order, so each later
 * step paints over the earlier ones.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

class PokerTableView extends View
{
	/**
	 * The 2-unit inset with inner radii makes each seat shadow a rounded ring rather than a solid
	 * shape, so drawn over the fill it forms a border.
	 */
	private static final RectF cornerInset= new RectF (2, 2, 2, 2);
	private static final float innerRadii[] =
	{3, 3, 3, 3, 3, 3, 3, 3};
	private static final float outerRadii[] =
	{8, 8, 8, 8, 8, 8, 8, 8};
	/**
	 * Indexed by seat, so seat numbers must stay below 10.
	 */
	private static final ShapeDrawable seatFills[]= new ShapeDrawable[10];
	private static final ShapeDrawable seatShadows[] = new ShapeDrawable[10];

	private static float scaleX, scaleY;
	/**
	 * Background area in grid units.
	 */
	private static final Rect tableRect = new Rect(40, 43, 445, 235);
	/**
	 * Reused for every card instead of allocating a Rect per draw; drawCard sets all four sides
	 * before use.
	 */
	private static final Rect scratchRect = new Rect();
	private static Bitmap tableBitmap;
	/**
	 * Shows a seat's last action only while animTimer is 0, and all-in takes precedence over
	 * status. At animTimer 7 with showdownPlace 1 it shows the winner label. Any other state gives an
	 * empty string, which draws nothing.
	 */
	private String seatStatusText(int seat)
	{
		Hand ply = Main.playerHands[seat];
		if (ply.animTimer == 0)
		{
			if (ply.allIn)
			{
				return PokerTerms .localizeTerm( R.string.allin);
			}
			switch (ply.status)
			{
			case 1:
				return PokerTerms .localizeTerm( R.string.check);
			case 2:
				return
						PokerTerms .localizeTerm( R.string.fold);
			case 3:
				return
						PokerTerms .localizeTerm( R.string.raise);
			case 4:
				return
						PokerTerms .localizeTerm( R.string.call);
			}
		} else if (ply.animTimer == 7
				&& ply.showdownPlace == 1)
		{
			return Strings.getString2(
					R.string.winner);
		}
		return "";
	}
	/**
	 * Full clip size in pixels, refreshed whenever the scale is recomputed.
	 */
	static int viewWidth = 0;
	static int viewHeight= 0;
	float tableScaleX() {
		return scaleX;
	}
	float tableScaleY() {
		return scaleY;
	}
	static int oddsBarHeight;
	/**
	 * When true, drawCard fades any card whose used flag is 0.
	 */
	static boolean dimmed= false;
	private static String message = "";
	private static boolean anyOpponentActive = false;
    static void setMessage(String message2) {
        message = message2;
    }

	private static ShapeDrawable dealerButton = new ShapeDrawable();
	private static ShapeDrawable oddsBar = new ShapeDrawable();
	/**
	 * Being static, a markScaleDirty call on any instance makes the next drawTable on any instance
	 * recompute the scale.
	 */
	private static boolean scaleDirty= true;
    void markScaleDirty() {
        scaleDirty= true;
    }
	void drawTable(Canvas canvas, boolean bVictory)
	{
		if (scaleDirty)
		{
			// The table layout is designed for a 480x320 canvas
			Rect clipBounds = new Rect();
			canvas.getClipBounds(clipBounds);
			viewWidth = Math.abs(clipBounds.left - clipBounds.right);
			viewHeight = Math.abs(clipBounds.bottom - clipBounds.top);
            // 5 pixels are held back before dividing: a clip 965 pixels wide gives (965 - 5) / 480
            // = 2.
            scaleX = (float) (clipBounds.right - clipBounds.left - 5) / 480;
            scaleY = (float) (clipBounds.bottom - clipBounds.top - 5) / 320;
			scaleDirty= false;
		}
		// Every coordinate drawn after this point is in grid units.
		canvas.scale(scaleX, scaleY);
		// Reset every frame. It becomes true only in help mode when some seat other than 0 is
		// seated with a known winHandType. The hole cards of each such seat replace its name,
		// chips and status text.
		anyOpponentActive = false;
		if (Main.helpMode)
		{
			for (int i = 1; i < GameState.numPlayers; i++)
			{
				if (Main.seated[i] && Main.playerHands[i].winHandType != -1)
				{
					anyOpponentActive = true;
				}
			}
		}
		drawTableBackground(canvas);
		drawDealerButton(canvas);
		drawSeats(canvas);
		if (Main.helpMode)
            drawHoleCards(canvas);
		drawBoardCards(canvas);
		drawOddsBar(canvas);
		drawMessage(canvas);
	}
	@Override
	public void onDraw(Canvas canvas)
	{
		drawTable(canvas, false);
	}
	private static Paint seatTextPaint()
	{
		// Tables of more than five players use the smaller bodyPaint for seat text.
		if (GameState.numPlayers > 5)
		{
			return PaintFactory.bodyPaint;
		}
		return PaintFactory.headingPaint;
	}
	private static int cardIndex(int suit, int rank)
	{
		// Maps suit 1 to 4 and rank 1 to 13 onto 0 to 51; suit 2 with rank 1 gives 13, while suit
		// 0 with rank 0 gives -14, which the callers treat as out of range.
		return (suit - 1) * 13 +
				(rank - 1);
	}

	static void initSeatShapes(int seat)
	{
		seatShadows[seat] = new ShapeDrawable(
				new RoundRectShape(outerRadii, cornerInset,
						innerRadii));
		seatFills[seat] = new ShapeDrawable(
				new RoundRectShape(outerRadii, null, null));
	}
	PokerTableView(Context context)
	{
		super(context);
		// Reassigning these static shapes means each new instance replaces the ones that every
		// view draws.
		dealerButton = new ShapeDrawable(
				new OvalShape());
		dealerButton .getPaint().setColor(Color.WHITE);
		for (int i = 0; i < GameState.numPlayers; i++)
		{
			initSeatShapes(i);
		}
		oddsBar = new ShapeDrawable(
				new RectShape());
		oddsBar.getPaint().setColor(Color.YELLOW);
		// If decoding runs out of memory the bitmap stays null and drawTableBackground draws
		// nothing.
		try
		{

			tableBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.table);

		} catch (OutOfMemoryError oom)
		{
			tableBitmap = null;
		}
	}
	private void drawSeats(Canvas canvas)
	{
		for (int i = 0; i < GameState.numPlayers; i++)
		{
			if (Main.playerHands[i] == null)
				continue;
			// Creates shapes for any seat the constructor did not cover.
			if (seatShadows[i] == null)
				initSeatShapes(i);
			seatShadows[i] .getPaint()
					.setColor(Color.BLACK);
			// The selected seat wins over status; status 5 or 2 shows dark gray, and any other
			// status shows green.
			if (i == Main.selectedSeat)
				seatFills[i].getPaint().setColor(
						0xFF950000);
			else if (Main.playerHands[i].status == 5)
				seatFills[i].getPaint().setColor(Color.DKGRAY);
			else if (Main.playerHands[i].status == 2)
				seatFills[i].getPaint().setColor(Color.DKGRAY);
			else
				seatFills[i].getPaint().setColor(
						0xFF008000);
			int x = Layout.columnStart(i);
			int y = Layout.rowStart(i);
			int x1 = Layout.columnEnd(i);
			int y1 = Layout.bottomY(i);
			seatFills[i].setBounds(x, y, x1, y1);
			seatFills[i].draw(canvas);
			// The ring is drawn after the fill so that it stays visible as the border.
			seatShadows[i].setBounds(x, y, x1, y1);
			seatShadows[i].draw(canvas);
			String sStatus = seatStatusText(i);
			// Leaves 3 units of padding before the seat text.
			x += 3;
			if (0 == i)
			{
				String chips = CurrencyFormat
						.formatMoney(Main.playerHands[i].chips);
				canvas.drawText(chips, x, y + 15,
						PaintFactory.bodyPaint);
				canvas.drawText(sStatus, x, y + 31,
						PaintFactory.bodyPaint);

				Paint p = PaintFactory.bodyPaint;
				// Descriptions longer than 17 characters switch to subtitlePaint.
				if (Main.handDescription.length() > 17)
				{
					p = PaintFactory.subtitlePaint;
				}
				canvas.drawText(Main.handDescription, x, y + 47, p);
			} else
			{
				boolean cardsShown = anyOpponentActive && Main.seated[i] && Main.playerHands[i].winHandType != -1;
				if (cardsShown)
				{

				} else
				{
					canvas.drawText(Main.playerHands[i].getName(),
							x, Layout.rowSpacing(i, 1),
							seatTextPaint());
					canvas .drawText(
							CurrencyFormat
									.formatMoney(Main.playerHands[i].chips),
							x, Layout.rowSpacing(i, 2),
							seatTextPaint());
				}
				// Inside the box, status shows only when cards don't take its place; at animTimer
				// 7 it is drawn outside the box even when cards are shown.
				if (Main.playerHands[i].animTimer != 7)
				{
					if (!cardsShown)
						canvas .drawText(sStatus, x,
								Layout.rowSpacing(i, 3),
								seatTextPaint());
				} else
				{
					// At animTimer 7 the status goes just above the seat box, or below it when
					// placementMode is 3.
					if (Layout.placementMode(i) != 3)
					{
						y -= 2;
						canvas.drawText(sStatus, x, y,
								PaintFactory.bodyPaint);
					} else
					{
						canvas.drawText(sStatus, x,
								Layout.bottomY(i) + 14,
								PaintFactory.bodyPaint);
					}
				}
			}
		}
	}
	private void drawBoardCards(Canvas canvas)
	{
		Rect scratch = scratchRect;
		for (int b = 0; b < 7; b++)
		{
			int cd;
			int used;
			// Slots 0 and 1 are the hero's hole cards from the 1-based hand arrays. Slots 2 to 6
			// are board cards 1 to 5, with used flags taken from cardUsed[0] to cardUsed[4].
			if (b < 2)
			{
				Hand ply = Main.playerHands[0];
				used = ply.counts[b];
				cd = cardIndex(ply.suits[b + 1],
						ply.ranks[b + 1]);
			} else
			{
				used = CardSelector.cardUsed[b - 2];
				cd = cardIndex(Main.suitCards[b - 1],
						Main.rankCards[b - 1]);
			}
			// Each slot is 47 units wide, and marginByMode sets its height.
			scratch.left = Layout.cardXs[b] + 55;
			scratch.top = Layout.cardYs[b] + 60;
			scratch.right = Layout.cardXs[b] + 102;
			scratch.bottom = Layout.cardYs[b] + 60
					+ Layout.marginByMode();
			// Order matters here: an invalid index always shows a back, the slot equal to
			// pendingAction is left blank, and an unflagged slot shows a back, so a face appears
			// only in the last case.
			if (cd < 0 || cd >= BitmapCache .cardFaceImages.length)
			{
				canvas.drawBitmap(BitmapCache .getBackBitmap(),
						null, scratch, null);
			} else if (Main.actionTimer.pendingAction == b)
			{
				// the card in this slot is being animated elsewhere
			} else if (!(FlagStore.isSet(b)))
			{
				canvas.drawBitmap(BitmapCache
                        .getBackBitmap(), null, scratch, null);
			} else
			{
				drawCard(canvas, cd, scratch.left, scratch.top, scratch.right, scratch.bottom, used);
			}
		}
	}
	private void drawDealerButton(Canvas canvas)
	{
		// A 12-unit white circle centred on actingSeat's snap point, with the letter offset to sit
		// inside it.
		int dealerX = Layout.snapX(Main.actingSeat);
		int dealerY = Layout.snapY(Main.actingSeat);
		dealerButton .setBounds(dealerX - 6, dealerY - 6,
				dealerX + 6, dealerY + 6);
		dealerButton .draw(canvas);
		canvas.drawText("D", dealerX - 3, dealerY + 4,
				PaintFactory.darkTextPaint);
	}
	private void drawOddsBar(Canvas canvas)
	{
		if (GameState.showOdds)
		{
			// Bar height equals oddsBarHeight, growing upward from y 315.
			oddsBar.setBounds(300, 315 - oddsBarHeight, 304,
					315);
			oddsBar.draw(canvas);
		}
	}
	private void drawTableBackground(Canvas canvas)
	{
		if (tableBitmap != null)
		{
			canvas .drawBitmap(tableBitmap, null,
					tableRect, null);
		}
	}
	private void drawMessage(Canvas canvas)
	{
		Paint paint = PaintFactory.bodyPaint;
		// Half the text width centres the message near x 245; a 100-unit message starts at 245 -
		// 50 - 2 = 193.
		float shortfall = paint.measureText(message) / 2;
		canvas .drawText(message,
				245 - shortfall - 2,
				Layout.cardYs[2] + 58, PaintFactory.bodyPaint);
	}
	private static void drawCard(Canvas canvas,
			int cd, int left, int top, int right,
			int bottom, int used)
	{
		if (cd < 0 || cd >= BitmapCache.cardFaceImages.length)
			return;
		Rect cardRect= scratchRect;
		cardRect.left = left;
		cardRect.top = top;
		cardRect.right = right;
		cardRect.bottom = bottom;
		// unused cards are drawn faded over a blank card when dimming is on
		int alpha = (dimmed && used == 0) ? 96
				: 255;
		if (alpha != 255)
		{
			PaintFactory.defaultPaint.setAlpha(255);
			canvas .drawBitmap(BitmapCache .getBlankBitmap(),
					null, cardRect,
					null);
			PaintFactory.defaultPaint.setAlpha(alpha);
			canvas .drawBitmap(BitmapCache .getCardBitmap(cd),
					null, cardRect,
					PaintFactory.defaultPaint);
		} else
		{
			PaintFactory.defaultPaint.setAlpha(alpha);
			canvas .drawBitmap(BitmapCache .getCardBitmap(cd),
					null, cardRect,
					null);
		}
	}
	private void drawHoleCards(Canvas canvas)
	{
		for (int i = 1; i < GameState.numPlayers; i++)
		{
			if (!Main.seated[i] || Main.playerHands[i]. winHandType == -1)
				continue;
			int x0 = Layout.columnStart(i);
			int x1 = Layout.columnEnd(i);
			int y0 = Layout.rowStart(i);
			int y1 = Layout.bottomY(i);
			// Each seat box splits at its midpoint into two cards with 2 units of padding; a box
			// from x 100 to 160 gives cards spanning 102 to 128 and 132 to 158.
			int xMid = (x0 + x1) / 2;
			int cd1 = cardIndex(Main .playerHands[i] .suits[1],
					Main .playerHands[i] .ranks[1]);
			drawCard(canvas, cd1, x0 + 2, y0 + 2, xMid - 2, y1 - 2, Main.playerHands[i]. counts[0]);
			int cd2 = cardIndex(Main .playerHands[i] .suits[2],
					Main .playerHands[i] .ranks[2]);
			drawCard(canvas, cd2, xMid + 2, y0 + 2, x1 - 2, y1 - 2, Main.playerHands[i].counts[1]);
		}
	}
}
