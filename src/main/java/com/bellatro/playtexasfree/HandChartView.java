/*
 * Draws a 13 by 13 hand chart on a fixed 400 by 320 logical canvas that is scaled to the view.
 * Rows and columns run from ace down to two. Each cell shows the absolute value of
 * HandAnalysisGrid.grid as a number, with a green dot for positive and red for negative. Cells to
 * the right of the diagonal sit on a yellow highlight labelled suited along the top, and the left
 * edge carries a vertical unsuited label. The scale ratios are static and shared by all instances,
 * recomputed on the next draw after requestScaleUpdate.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

final class HandChartView extends View {
	
	/**
	 * Top-left corner of the grid in logical units. With 28 by 22 cells the grid spans 38 to 402
	 * across and 35 to 321 down.
	 */
	private final int gridX = 38;
	private final int gridY = 35;

	private final float cellW = 28f;
	private final float cellH = 22f;
	private final float chartW = 364f;
	private final float chartH = 286f;
	
	private final float labelY = 17f;

	private static boolean needsScaleUpdate = true;
	private static float xratio = 0f;
	private static float yratio = 0f;


	private final int rankCount = 13;
	private final int rowCount = rankCount + 1;

	private ShapeDrawable background = null;
	/**
	 * Only indices 0 to 12 are filled and drawn.
	 */
	private final ShapeDrawable[][] cellDrawables = new ShapeDrawable[rowCount][rowCount];

	private ShapeDrawable highlight = null;



	HandChartView(Context context) {
		super(context);
		highlight = new ShapeDrawable();
		for (int i = 0; i < rankCount; i++) {
			for (int j = 0; j < rankCount; j++) {
				cellDrawables[i][j] = new ShapeDrawable(new OvalShape());
			}
		}
		buildHighlight();
		buildBackground();
	}

	void requestScaleUpdate() {
		needsScaleUpdate = true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (needsScaleUpdate) {
			Rect bounds = new Rect();
			canvas.getClipBounds(bounds);
			// Logical width 400 maps onto the clip width less 5. For example, a clip 805 wide
			// gives xratio 2.0, and a clip 325 tall gives yratio 1.0.
			xratio = (float)(bounds.right - bounds.left - 5) /400f;
			yratio = (float)(bounds.bottom - bounds.top - 5) /320f;
			needsScaleUpdate = false;
		}
		canvas.scale(xratio, yratio);
		// Bounds equal the PathShape's standard size, so the path is drawn unscaled before the
		// canvas scale applies. The draw order below paints later layers over earlier ones.
		background.setBounds(0, 0, (int)chartW, (int)chartH);
		background.draw(canvas);
		highlight.setBounds(0, 0, (int)chartW, (int)chartH);
		highlight.draw(canvas);
		drawGridLines(canvas);
		drawCells(canvas);
		drawCellValues(canvas);
		drawRankLabels(canvas);
		drawSuitLabels(canvas);
	}

	private void drawCells(Canvas canvas) {
		float y = gridY;
		for (byte r = 0; r < rankCount; r++, y+=cellH) {
		float x = gridX;
				for (byte c = 0; c < rankCount; c++, x+=cellW) {
					// Zero cells get no dot, though drawCellValues still prints their 0.
					if (HandAnalysisGrid.grid[r][c] == 0) {
						continue;
					} else if (HandAnalysisGrid.grid[r][c] > 0) {
						cellDrawables[r][c].getPaint().setColor(Color.GREEN);
					} else {
						cellDrawables[r][c].getPaint().setColor(Color.RED);
					}
					final int border = 2;
					// The dot is inset 2 units on each side, so a cell at x=38 is drawn from 40 to
					// 65.
					cellDrawables[r][c].setBounds((int)(x + border),
							(int)(y + border), (int)(x + cellW - border + 1),
							(int)(y + cellH - border + 1));
					cellDrawables[r][c].draw(canvas);
				}
		}
	}

	private void drawGridLines(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.LINEAR_TEXT_FLAG);

		paint.setColor(Color.WHITE);

		float y = gridY;
		// Loops 14 times to draw the 13 cells' borders. The last horizontal line lands at 35 +
		// 13*22 = 321.
		for (byte r = 1; r <= (rankCount+1); r++, y+=cellH) {
			canvas.drawLine(gridX, y, gridX+rankCount*cellW, y, paint);
		}

		float x = gridX;
		for (byte c = 1; c <= (rankCount+1); c++, x+=cellW) {
			canvas.drawLine(x, gridY, x, gridY + rankCount*cellH, paint);
		}
	}

	private void drawRankLabels(Canvas canvas) {
		final int pairOffset = 4;
		final int noneOffset = 0;
		final float rankY = 30f;
		String rankName[] = {"A", "K", "Q", "J", "10", "9", "8",
				"7", "6", "5", "4", "3", "2"};

		Paint textPaint = PaintFactory.createCompatPaint();
		textPaint.setColor(Main.fullScreenTextColor);
		
		float x = gridX + 13f;
		int offset = 0;
		for (byte r = 0; r < rankCount; r++, x+=cellW) {
			// Index 4 is "10", the only two-character label, so it is shifted left to stay
			// centred.
			offset = (byte)((r == 4)?pairOffset:noneOffset);

			canvas.drawText(rankName[r],
					x - offset, rankY, textPaint);
		}

		float y = gridY;
		for (byte r = 0; r < rankCount; r++, y+=cellH) {
			offset = (byte)((r == 4)?pairOffset-1:noneOffset);

			canvas.drawText(rankName[r],
					20f - offset, labelY + y, textPaint);
		}
	}

	private void drawSuitLabels(Canvas canvas) {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		textPaint.setColor(Main.fullScreenTextColor);
		textPaint.setTextSize(14);

		float suitedHalfWidth = textPaint.measureText(Strings.getString2(R.string.SUITED)) / 2f;
		canvas.drawText(Strings.getString2(R.string.SUITED), 223f - suitedHalfWidth, 14f, textPaint);
		float unsuitedHalfWidth = textPaint.measureText(Strings.getString2(R.string.UNSUITED)) / 2f;
		float margin = 12f;
		Path textPath = new Path();
		// Vertical label on the left edge, read from bottom to top
		textPath.moveTo(margin, 180+unsuitedHalfWidth);
		textPath.lineTo(margin, 180-unsuitedHalfWidth);
		textPaint.setColor(Main.fullScreenTextColor);
		canvas.drawTextOnPath(Strings.getString2(R.string.UNSUITED), textPath, 0, 0, textPaint);
	}

	private void drawCellValues(Canvas canvas) {
		final float textSize = 10f;
		final float textY = labelY;
		final float centerX = 13f;

		Paint textPaint = PaintFactory.createCompatPaint();
		textPaint.setTextSize(textSize);

		float y = gridY;
		for (byte r = 0; r < rankCount; r++, y+=cellH) {
			float x = gridX;
			for (byte c = 0; c < rankCount; c++, x+=cellW) {
				int value = Math.abs(HandAnalysisGrid.grid[r][c]);
				float xoffset = 0;
				// Two-digit values shift 4 units left so they stay near the cell centre.
				if(value > 9) {
					xoffset = 4f;
				}
				canvas.drawText(Integer.toString(value), centerX + x - xoffset, textY + y, textPaint);
			}
		}
	}

	private void buildBackground() {
		Path path = new Path();
		path.moveTo(gridX, gridY + rankCount*cellH);
		path.lineTo(gridX+rankCount*cellW, gridY+rankCount*cellH);
		path.lineTo(gridX+rankCount*cellW, gridY);
		path.lineTo(gridX, gridY);
		path.close();
		background = new ShapeDrawable(new PathShape(path, chartW, chartH));
		background.getPaint().setColor(Color.WHITE);
	}

	private void buildHighlight() {
		Path path = new Path();
		// Traces the top edge, then steps down the diagonal. The resulting fill covers exactly the
		// cells whose column is greater than their row: row 0 covers columns 1 to 12, and the last
		// step at y=299 closes at x=402.
		path.moveTo(gridX+cellW*rankCount, gridY + (rankCount-1)*cellH);
		path.lineTo(gridX+rankCount*cellW, gridY);
		path.lineTo(gridX+cellW, gridY);
		{
			// Step down along the diagonal
			int j;
			float yTemp = gridY + cellH;
			for (j = 2; j < 14; yTemp+=cellH, j++) {
				path.lineTo(gridX + (j-1)*cellW, yTemp);
				path.lineTo(gridX + (j)*cellW, yTemp);
			}
		}
		path.close();
		highlight = new ShapeDrawable(new PathShape(path, chartW, chartH));
		highlight.getPaint().setColor(Color.YELLOW);
	}
}
