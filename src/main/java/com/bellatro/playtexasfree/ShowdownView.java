/*
 * Draws a showdown summary with one row per ranked seated player, showing place, name, winnings,
 * hand name and five card images, scaled from a 400 by 320 unit layout. The constructor ranks the
 * players once through HandEvaluator and fills static arrays indexed by player, which onDraw then
 * reads. A tap goes to the static openHandDetail, which maps it back to a row and opens the hand
 * detail screen for that player's hand category. Because those arrays are static, openHandDetail
 * always sees the data of the most recently constructed view.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class ShowdownView extends View
{
  private final Paint textPaint;
  private boolean needsRescale = true;
  private float scaleX;
  private float scaleY;
  final boolean[] seated;
  private static final int[] handOrder = new int[10];
  final boolean[] winnerFlags;
  private static final String[] handNames = new String[10];
  static final int[][] handCards = new int[10][5];
  private static final int[] handRankings = new int[10];
  final int[] seatOffsets;
  final int seatCount;
  private int viewHeight;

  ShowdownView(Context ctx)
  {
    super(ctx);
    textPaint = PaintFactory.createCompatPaint();
    textPaint.setColor(Main.fullScreenTextColor);
    textPaint.setTextSize(13);

    // Sized by numPlayers and copied from Main.seated, so later seat changes do not alter which
    // players this view ranked.
    this.seated = new boolean[GameState.numPlayers];
    System.arraycopy(Main.seated, 0, this.seated, 0, GameState.numPlayers);
    this.winnerFlags = new boolean[GameState.numPlayers];
    this.seatOffsets = new int[GameState.numPlayers];
    // Returns how many entries of handOrder are filled; winnerFlags and seatOffsets are indexed by
    // ranked position, not by player.
    this.seatCount = HandEvaluator.rankPlayers(this.seated, handOrder, this.winnerFlags, this.seatOffsets, false);

    for (int c = 0; c < this.seatCount; c++)
    {
      int i = handOrder[c];
      if (!Main.seated[i])
        continue;
      int[] cards = new int[5];
      // countRanks is called for the same player just before rankHand, and cards[0] from
      // rankHand's output is passed to handName.
      HandEvaluator.countRanks(i);
      handRankings[i] = HandEvaluator.rankHand(cards);
      handNames[i] = HandText.handName(handRankings[i], cards[0]);
      CardSelector.dealHand(handRankings[i], HandEvaluator.flushSuit, cards, Main.playerHands[i], handCards[i]);
    }
  }

  static void openHandDetail(Activity act, int y, int height)
  {
    if (ActivityHelper.isShowing(57))
      return;
    // Rows are drawn 30 of the 320 units that fill the height less 5 pixels, e.g. height 325 gives
    // 30-pixel rows, and a tap at y = 95 picks row 3. Heights of 11 or less force row 0, which
    // also keeps the divisor from being zero.
    final int row = height <= 11 ? 0 : y * 320 / ((height - 5) * 30);
    if (row >= 0 && row < 10)
    {
      // handOrder holds player indexes, which are checked against numPlayers before handRankings
      // is read.
      int player = handOrder[row];
      if (player < GameState.numPlayers && player >= 0)
      {
        HandDetailsView.handCategory = handRankings[player];
        // Only categories 1 to 10 open the detail screen, which reads
        // HandDetailsView.handCategory.
        if (HandDetailsView.handCategory >= 1 && HandDetailsView.handCategory <= 10)
        {
          SoundManager.playClick();
          ActivityHelper.show(act, 57);
        }
      }
    }
  }

  private static void drawCard(Canvas c, int c1, Rect r)
  {
    // A negative card value draws the card back instead of a face.
    if (c1 >= 0)
      c.drawBitmap(BitmapCache.getCardBitmap(c1), null, r, null);
    else
      c.drawBitmap(BitmapCache.getBackBitmap(), null, r, null);
  }

  private void drawSeats(Canvas c)
  {
    float row = 0;
    for (int i = 0; i < this.seatCount; i++)
    {
      final int player = handOrder[i];
      // The row advances only for players actually drawn, so rows have no gaps for unseated
      // players.
      if (!Main.seated[player])
        continue;
      this.drawSeatRow(c, row, this.seatOffsets[i], handNames[player],
        handCards[player][0], handCards[player][1], handCards[player][2],
        handCards[player][3], handCards[player][4], player,
        HandEvaluator.winnings[player], this.winnerFlags[i]);
      row += 1;
    }
  }

  /**
   * Layout in units: row r has baseline y = 30 + 30r, the name is drawn at y - 16 and the hand
   * name at y - 3. Cards are 30 wide and 28 tall, starting at x 241 with 2 units between them, so
   * card k starts at 241 + 32k and the fifth card ends at 399, inside the 400-unit width.
   */
  private void drawSeatRow(Canvas c, float row, int place, String hand, int c0, int c1, int c2, int c3, int c4, int p, int winnings, boolean winner)
  {
    this.textPaint.setColor(Main.fullScreenTextColor);
    String playerName = "  " + Main.playerHands[p].getName();
    if (p == 0)
    {
      playerName = "  " + Strings.getString2(R.string.you);
      this.textPaint.setColor(Color.RED);
    }
    if (winnings > 0)
      playerName = playerName + " " + CurrencyFormat.formatMoney(winnings) + " " + Strings.getString2(R.string.win);
    if(Main.playerHands[p].allIn) playerName+= " (" + PokerTerms.localizeTerm(R.string.allin)+ ")";
    // Winners get "=" before their place, for example "=1)  You".
    if (!winner)
      playerName = place + ")" + "  " + playerName;
    else
      playerName = "=" + place + ")" + " " + playerName;

    float y = 30 + row * 30;
    c.drawText(playerName, 6, y - 14 - 2, this.textPaint);
    c.drawText("        " + hand, 6, y - 14 + 11, this.textPaint);
    
    Rect cardRect = new Rect();
    cardRect.left = 241;
    cardRect.top = (int) (y - 28);
    cardRect.right = cardRect.left + 30;
    cardRect.bottom = cardRect.top + 28;

    drawCard(c, c0, cardRect);
    
    cardRect.left = 241 + 30 + 2; 
    cardRect.right = cardRect.left + 30; 
    drawCard(c, c1, cardRect);

    cardRect.left = 241 + 2 * 30 + 4;
    cardRect.right = cardRect.left + 30; 
    drawCard(c, c2, cardRect);

    cardRect.left = 241 + 3 * 30 + 6;
    cardRect.right = cardRect.left + 30; 
    drawCard(c, c3, cardRect);

    cardRect.left = 241 + 4 * 30 + 8;
    cardRect.right = cardRect.left + 30; 
    drawCard(c, c4, cardRect);
  }

  void requestRescale()
  {
    needsRescale = true;
  }

  @Override
  protected void onDraw(Canvas c)
  {
    // Scale is taken once from the clip bounds, less a 5-pixel margin, on each instance's first
    // draw and after requestRescale().
    if (needsRescale)
    {
      Rect clip = new Rect();
      c.getClipBounds(clip);

      // For example, a clip of 805 by 645 pixels gives scales of 2.0 and 2.0.
      this.scaleX = (float) (clip.right - clip.left - 5) / 400.0F;
      this.scaleY = (float) (clip.bottom - clip.top - 5) / 320.0F;
      this.viewHeight = clip.bottom - clip.top;

      needsRescale = false;
    }

    // The canvas starts unscaled on each draw, so the scale has to be applied every time.
    c.scale(this.scaleX, this.scaleY);
    this.drawSeats(c);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e)
  {
    final int action = e.getAction();
    @SuppressWarnings("unused")
	int x = (int) e.getX();
    int y = (int) e.getY();

    if (action == MotionEvent.ACTION_UP)
    {
      Activity act = ActivityHolder.getActivity();
      // y is in pixels, and openHandDetail converts it using viewHeight. viewHeight stays 0 until
      // the first draw, so an earlier tap picks row 0.
      openHandDetail(act, y, this.viewHeight);
    }

    // Returning true consumes ACTION_DOWN, which Android requires before it delivers the later
    // ACTION_UP to this view.
    return true;
  }
}
