/*
 * Draws the LeaderboardScreen rows into a fixed 420 by 320 space that onDraw scales to the view.
 * drawRankings makes two passes: the first measures each column to place the column starts, and
 * the second draws the headers, a red band behind the highlighted row and each row's clipped
 * fields. Only the scale is applied until LeaderboardScreen sets loaded or loadFailed.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

final class ScoreBoardView
  extends View
{
  /**
   * The clip rect is static and shared; each instance keeps its own rescale flag.
   */
  private static final Rect clipRect = new Rect();
  private boolean needsScaleUpdate = true;
  private final Paint textPaint;
  private final Paint highlightPaint;
  private float scaleX;
  private float scaleY;
  
  ScoreBoardView(Context context)
  {
    super(context);
    // The size is 13 by default, 14 or 12 on sw600dp in portrait or landscape, and 10 on sw720dp
    // only when sw600dp is false; sizes are in the 420 by 320 units because onDraw scales the
    // canvas before drawing text.
    int fontSize = 13;
    if (ScreenSizes.isSw600dp())
    {
      if (ScreenSizes.isPortraitMode()) {
        fontSize = 14;
      } else {
        fontSize = 12;
      }
    }
    else if (ScreenSizes.isSw720dp()) {
      fontSize = 10;
    }
    textPaint = PaintFactory.createCompatPaint();
    textPaint.setColor(Main.fullScreenTextColor);
    textPaint.setTextSize(fontSize);
    highlightPaint = PaintFactory.createCompatPaint();
    highlightPaint.setColor(Color.RED);
    highlightPaint.setTextSize(fontSize);
  }
  
  /**
   * Comma join that skips empties: ("a", "") gives "a", ("", "b") gives "b", and ("a", "b") gives
   * "a, b".
   */
  private String joinNonEmpty(String first, String second)
  {
    if (first.isEmpty()) {
      return second;
    }
    if (!second.isEmpty()) {
      return first + ", " + second;
    }
    return first;
  }
  
  private String joinThree(String first, String second, String third)
  {
    return joinNonEmpty(joinNonEmpty(first, second), third);
  }
  
  private void drawRankings(Canvas canvas)
  {
    // In the first pass, entry k+1 holds the widest text of column k, seeded with the rank and
    // name header widths; entry 0 stays 0 as the rank column's x.
    int[] columnOffsets = { 0, (int)textPaint.measureText(Strings.getString2(R.string.rankw)), (int)textPaint.measureText(Strings.getString2(R.string.name)), 0, 0, 0 };
    int maxBottom = 0;
    for (int rowIdx = 0; rowIdx < LeaderboardScreen.rowCount; rowIdx++)
    {
      int highlightRowIndex = LeaderboardScreen.highlightRow;
      if (rowIdx == highlightRowIndex)
      {
        Path highlightPath = new Path();
        // For highlighted row h the band runs from y 18*(h+1)+7 to 18*(h+2)+7 across the full
        // width, around that row's baseline 18*h+38; for h = 0 that is y 25 to 43 around 38.
        int topY = 18 * (highlightRowIndex + 1) + 7;
        int bottomY = 18 * (highlightRowIndex + 2) + 7;
        highlightPath.moveTo(0.0F, topY);
        highlightPath.lineTo(0.0F, bottomY);
        highlightPath.lineTo(420.0F, bottomY);
        highlightPath.lineTo(420.0F, topY);
        highlightPath.close();
        canvas.drawPath(highlightPath, highlightPaint);
      }
      columnOffsets[1] = Math.max(columnOffsets[1], (int)textPaint.measureText(LeaderboardScreen.rows[rowIdx][0]));
      columnOffsets[2] = Math.max(columnOffsets[2], (int)textPaint.measureText(LeaderboardScreen.rows[rowIdx][1]));
      columnOffsets[3] = Math.max(columnOffsets[3], (int)textPaint.measureText(LeaderboardScreen.rows[rowIdx][2]));
      String locationText = joinThree(LeaderboardScreen.rows[rowIdx][3], LeaderboardScreen.rows[rowIdx][4], LeaderboardScreen.rows[rowIdx][5]);
      columnOffsets[4] = Math.max(columnOffsets[4], (int)textPaint.measureText(locationText));
      columnOffsets[5] = Math.max(columnOffsets[5], (int)textPaint.measureText(LeaderboardScreen.rows[rowIdx][6]));
    }
    // Widths turn into x positions here. With rank 20, name 60, score 40 and date 50 wide, name
    // starts at 25, score at 90, location at 135 and date at 370, and maxBottom, the room left for
    // location, is 420 - 50 - 135 - 5 = 230.
    int rankColumnWidth = columnOffsets[1];
    columnOffsets[1] += 5;
    columnOffsets[2] += rankColumnWidth + 10;
    columnOffsets[3] += columnOffsets[2] + 5;
    maxBottom = 420 - columnOffsets[5] - columnOffsets[3] - 5;
    columnOffsets[4] = (420 - columnOffsets[5]);
    for (int rowIdx = 0; rowIdx < LeaderboardScreen.rowCount; rowIdx++)
    {
      // These are character caps per column; LeaderboardScreen.columnWidths needs at least 7
      // entries for the arraycopy, and entries 3 to 5 are replaced by the location parts'
      // displayWidth.
      int[] rowWidths = { 0, 0, 0, 0, 0, 0, 0 };
      int locWidth = Strings.displayWidth(LeaderboardScreen.rows[rowIdx][3]);
      int dateWidth = Strings.displayWidth(LeaderboardScreen.rows[rowIdx][4]);
      int timeWidth = Strings.displayWidth(LeaderboardScreen.rows[rowIdx][5]);
      System.arraycopy(LeaderboardScreen.columnWidths, 0, rowWidths, 0, 7);
      rowWidths[3] = locWidth;
      rowWidths[4] = dateWidth;
      rowWidths[5] = timeWidth;
      // Headers are drawn with the first row, so an empty board has none; their baselines
      // alternate between 22 and 10.
      if (rowIdx == 0)
      {
        canvas.drawText(Strings.getString2(R.string.rankw), 0.0F, 22.0F, textPaint);
        canvas.drawText(Strings.getString2(R.string.name), columnOffsets[1], 10.0F, textPaint);
        canvas.drawText(Strings.getString2(R.string.score), columnOffsets[2], 22.0F, textPaint);
        canvas.drawText(Strings.getString2(R.string.location), columnOffsets[3], 10.0F, textPaint);
        canvas.drawText(Strings.getString2(R.string.date), columnOffsets[4], 22.0F, textPaint);
      }
      int rankWidth = rowWidths[0];
      int rankLen = LeaderboardScreen.rows[rowIdx][0].length();
      // Cuts the field to its cap in characters; min keeps substring in range for shorter text.
      int shortestLen = Math.min(rankWidth, rankLen);
      String displayText = LeaderboardScreen.rows[rowIdx][0].substring(0, shortestLen);
      canvas.drawText(displayText, 0.0F, 18 * rowIdx + 38, textPaint);
      int nameWidth = rowWidths[1];
      rankLen = LeaderboardScreen.rows[rowIdx][1].length();
      shortestLen = Math.min(nameWidth, rankLen);
      displayText = LeaderboardScreen.rows[rowIdx][1].substring(0, shortestLen);
      canvas.drawText(displayText, columnOffsets[1], 18 * rowIdx + 38, textPaint);
      int scoreWidth = rowWidths[2];
      rankLen = LeaderboardScreen.rows[rowIdx][2].length();
      shortestLen = Math.min(scoreWidth, rankLen);
      displayText = LeaderboardScreen.rows[rowIdx][2].substring(0, shortestLen);
      canvas.drawText(displayText, columnOffsets[2], 18 * rowIdx + 38, textPaint);
      int partialLocWidth = locWidth;
      rankLen = LeaderboardScreen.rows[rowIdx][3].length();
      // displayWidth is never below a string's length, so the three location parts stay whole;
      // fitting to pixels happens below.
      shortestLen = Math.min(partialLocWidth, rankLen);
      String partialLoc = LeaderboardScreen.rows[rowIdx][3].substring(0, shortestLen);
      partialLocWidth = dateWidth;
      rankLen = LeaderboardScreen.rows[rowIdx][4].length();
      shortestLen = Math.min(partialLocWidth, rankLen);
      partialLoc = joinNonEmpty(partialLoc, LeaderboardScreen.rows[rowIdx][4].substring(0, shortestLen));
      partialLocWidth = timeWidth;
      rankLen = LeaderboardScreen.rows[rowIdx][5].length();
      shortestLen = Math.min(partialLocWidth, rankLen);
      partialLoc = joinNonEmpty(partialLoc, LeaderboardScreen.rows[rowIdx][5].substring(0, shortestLen));
      // Draw the longest prefix of the location that fits its column.
      for (shortestLen = partialLoc.length(); shortestLen > 0; shortestLen--)
      {
        int textWidth = (int)textPaint.measureText(partialLoc.substring(0, shortestLen));
        // The test is strict, and when no prefix is narrower than maxBottom, or the location is
        // empty, nothing is drawn there.
        if (maxBottom > textWidth)
        {
          canvas.drawText(partialLoc.substring(0, shortestLen), columnOffsets[3], 18 * rowIdx + 38, textPaint);
          break;
        }
      }
      int dateFullWidth = rowWidths[6];
      rankLen = LeaderboardScreen.rows[rowIdx][6].length();
      shortestLen = Math.min(dateFullWidth, rankLen);
      canvas.drawText(LeaderboardScreen.rows[rowIdx][6].substring(0, shortestLen), columnOffsets[4], 18 * rowIdx + 38, textPaint);
    }
  }
  
  void invalidateCache()
  {
    // Makes the next onDraw reread the clip bounds; otherwise the scale is computed once.
    needsScaleUpdate = true;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    if (needsScaleUpdate)
    {
      canvas.getClipBounds(clipRect);
      // The clip bounds less 5 pixels map to the 420 by 320 space: a clip 845 wide gives (845 - 5)
      // / 420 = 2.0.
      scaleX = ((clipRect.right - clipRect.left - 5) / 420.0F);
       scaleY = ((clipRect.bottom - clipRect.top - 5) / 320.0F);
      needsScaleUpdate = false;
    }
    canvas.scale(scaleX, scaleY);
    // loadFailed wins if both flags are set.
    if (LeaderboardScreen.loadFailed) {
      canvas.drawText(Strings.getString2(R.string.empty), 40.0F, 18 * 4 + 8, textPaint);
    } else if (LeaderboardScreen.loaded) {
      drawRankings(canvas);
    }
  }
}
