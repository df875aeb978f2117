/*
 * The chart reads categories 1..9 from Main.classOdds and Main.boardClassOdds and fits itself to
 * the view on the first draw or after resetLayout. onDraw scales the canvas, drawBars writes the
 * labels and sizes one ShapeDrawable per category and series, and drawLegend adds two coloured
 * captions below.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

/**
 * Horizontal bar chart in a 320x140 base space with two bars per hand category: classOdds drawn
 * in yourColor, boardClassOdds in opponentColor.
 */
final class OddsChartView extends View
{
	/**
	 * The label for category j is labelNames[j - 1].
	 */
	private static final int[] labelNames = new int[]{
			R.string.THC, R.string.TPA, R.string.TTP, R.string.TTK, R.string.TST,
			R.string.TFL, R.string.TFH, R.string.TFK, R.string.TRSF
	};

	private boolean needsLayout = true;

	private final ShapeDrawable[][] bars;
	private float scaleX, scaleY;
	private final Paint yourPaint, theirPaint;

	OddsChartView(Context ctx) {
		super(ctx);
		// Row 0 is never filled; rows 1..10 each get a pair of rectangles, and drawBars uses rows
		// 1..9.
		this.bars = new ShapeDrawable[11][2];
		for (int i = 1; i <= 10; i++) {
			for (int j = 0; j < 2; j++) {
				this.bars[i][j] = new ShapeDrawable(new RectShape());
			}
		}

		Paint p = PaintFactory.createCompatPaint();
		p.setColor(Main.yourColor);
		p.setTextSize(11.0f);
		this.yourPaint = p;

		Paint q = PaintFactory.createCompatPaint();
		q.setColor(Main.opponentColor);
		q.setTextSize(11.0f);
		this.theirPaint = q;
	}

	private void drawLegend(Canvas can) {
		can.drawText(getContext().getResources().getString(R.string.theirodds), 30, 126, this.theirPaint);
		can.drawText(getContext().getResources().getString(R.string.yourodds), 30, 138, this.yourPaint);
	}

	private void drawBars(Canvas can) {
		int maxIdx = 0;
		float maxVal = 0;
		int maxType = 0;

		// Finds the largest value across both series, with category 10 folded into 9; that value
		// sets the full bar length, and only its bar gets a percent label.
		for (int j = 1; j <= 9; j++) {
			float v = Main.classOdds[j];
			if (j == 9) v += Main.classOdds[10];
			if (v > maxVal) {
				maxVal = v;
				maxIdx = j;
				maxType = 0;
			}
			float w = Main.boardClassOdds[j];
			if (j == 9) w += Main.boardClassOdds[10];
			if (w > maxVal) {
				maxVal = w;
				maxIdx = j;
				maxType = 1;
			}
		}

		float maxTextWidth = 0.0f;
		for (int j = 1; j <= 9; j++) {
			String lbl = getContext().getResources().getString(labelNames[j - 1]);
			// Category j's baseline is (9 - j) * 12 + 9, so category 9 sits at the top (9) and
			// category 1 at the bottom (105).
			can.drawText(lbl, 0.0f, (9 - j) * 12 + 9, PaintFactory.darkTextPaint);
			maxTextWidth = Math.max(PaintFactory.darkTextPaint.measureText(lbl), maxTextWidth);
		}

		float offset = maxTextWidth + 5.0f;
		float scale = 150.0f;

		for (int j = 1; j <= 9; j++) {
			for (int t = 0; t < 2; t++) {
				float percent;
				if (t == 0) {
					// Truncates to two decimals, so 12.3456 becomes 12.34.
					percent = (int)(Main.classOdds[j] * 100.0f) / 100.0f;
					if (j == 9) percent += (int)(Main.classOdds[10] * 100.0f) / 100.0f;
				} else {
					percent = (int)(Main.boardClassOdds[j] * 100.0f) / 100.0f;
					if (j == 9) percent += (int)(Main.boardClassOdds[10] * 100.0f) / 100.0f;
				}

				// Zero values draw nothing; when every value is zero, this skip also keeps the
				// division by a zero maxVal from running.
				if (percent == 0.0f) continue;

				if (t == 0) {
					bars[j][t].getPaint().setColor(Main.yourColor);
				} else {
					bars[j][t].getPaint().setColor(Main.opponentColor);
				}

				// Scale
				float barWidthF = percent / maxVal * scale + offset;
				// The largest value spans 150 units past the label column; a bar that truncates to
				// the column edge is widened by 1 so it stays visible.
				int barWidth = (int)barWidthF;
				if (barWidth == (int) offset) barWidth += 1;

				if (t == 0) {
					// Each category splits a 12-unit band: for category 9 the board bar (t 1)
					// spans 1 to 7 and yours spans 7 to 11.
					bars[j][t].setBounds((int)offset, (int)((9 - j - 0.5f) * 12.0f + 13.0f), barWidth, (9 - j) * 12 + 11);
				} else {
					bars[j][t].setBounds((int)offset, (8 - j) * 12 + 13, barWidth, (int)((9 - j - 0.5f) * 12.0f + 13.0f));
				}

				if (j == maxIdx && t == maxType) {
					String percentStr = percent + "%";
					can.drawText(percentStr, barWidth + 5, (9 - j) * 12 + 11, PaintFactory.darkTextPaint);
				}

				bars[j][t].draw(can);
			}
		}
	}

	void resetLayout() {
		needsLayout = true;
	}

	@Override
	protected void onDraw(Canvas can) {
		if (needsLayout) {
			Rect bounds = new Rect();
			can.getClipBounds(bounds);
			// Base space is 320x140, with 5 units trimmed from each clip dimension.
			scaleX = (float)(bounds.right - bounds.left - 5) / 320.0f;
			scaleY = (float)(bounds.bottom - bounds.top - 5) / 140.0f;
			needsLayout = false;
		}
		can.scale(scaleX, scaleY);
		drawBars(can);
		drawLegend(can);
	}
}
