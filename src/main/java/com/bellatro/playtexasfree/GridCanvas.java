package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import java.util.Date;

// Helper class to draw charts in a canvas.
final class GridCanvas extends View
{
	private final ShapeDrawable dotShape;
	private float scaleX, scaleY;
	/**
	 * Set for each new instance, and again by resetScale, so the scale is measured on the next draw.
	 */
	private boolean needsScale = true;

	GridCanvas(Context activity)
	{		
		super(activity);
		dotShape = new ShapeDrawable(new OvalShape());
	}

	// Transform the given value to a vertical y position.
	private int toY(int value, int range, int min, boolean invert)
	{
		// Maps values onto a 500-unit span. Inverted, the minimum sits lowest at 500: with min 100
		// and range 101, the value 200 gives 500-495.05, which truncates to 4.
		if (invert)
			return (int) (500 - ((float) (value-min))*500 / range);
		else 
			return (int) (20 + ((float) (value-min))*500 / range);
	}

	private void drawGrid(Canvas canvas, int type)
	{
		// Graph line.
		Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		int color = getResources().getColor(R.color.dred);
		gridPaint.setColor(color);

		// Text.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setColor(Main.fullScreenTextColor);

		// There are 7 slots. A value of 0 or less counts as empty: it is not drawn and not used
		// for min or max.
		int[] values = new int[7];
		Date[] dates = new Date[7];
		boolean invert = false; 
		switch (type)
		{
			case 0:
				// Load scores.
				for (int i = 0; i < 7; ++i)
				{
					values[i] = ProgressStats.scoreHistory[i];
					dates[i] = ProgressStats.scoreDates[i];
				}
				invert = true;          
				break;
			case 1:
				// World ranks.
				for (int i = 0; i < 7; ++i)
				{
					values[i] = ProgressStats.rankHistory[i];
					dates[i] = ProgressStats.rankDates[i];
				}
				break;
			default:
				invert = true;
				break;
		}

		// With no positive value, min stays Integer.MAX_VALUE and no dot is drawn.
		int min = Integer.MAX_VALUE;
		int max = 0;

		// Get max and min values from the list.
		for (int i = 0; i < 7; ++i)
		{
			if (values[i] > 0)
			{
				if (values[i] > max)
					max = values[i];
				if (values[i] < min)
					min = values[i];
			}
		}

		// The +1 keeps range nonzero when all values are equal.
		int range = (max - min + 1);

		// Draw dots, values and corresponding dates.
		for (int i = 0; i < 7; ++i)
		{
			if (values[i] > 0)
			{
				// Slot 0 is drawn rightmost at x 740, and each later slot sits 110 units further
				// left in the 800-unit-wide drawing space.
				int pos = i*110;
				int y = toY(values[i], range, min, invert);
				dotShape.getPaint().setColor(color);
				dotShape.setBounds(732-pos, 40+12+y, 748-pos, 40+28+y);
				dotShape.draw(canvas);	
				textPaint.setTextSize(28);
				String string = (type == 0) ? CurrencyFormat.formatCompact(values[i]) : CurrencyFormat.formatByLocale(values[i]);
						
				int digits = Strings.digitCount(values[i]);
				// The label shifts left by 10 units per digit to sit roughly centred on its dot.
				int offset = digits*10;
				canvas.drawText(string, 740-pos-offset, 12+40+40+y, textPaint);
				// Draw date.
				if (dates[i] != null)
				{
					textPaint.setTextSize(20);
					String date = DateFormatter.formatDate(dates[i], "dd-MMM");
					canvas.drawText(date, 695-pos, 122+y, textPaint);																			
				}
			}
		}

		// Draw lines between dots.
		for (int i = 0; i < 6; ++i)
			if (values[i] > 0 && values[i+1] > 0)
				canvas.drawLine(740-i*110, 20+40+toY(values[i], range, min, invert), 740-(i+1)*110, 20+40+toY(values[i+1], range, min, invert), gridPaint);				
	}

	void resetScale()
	{
		needsScale = true;
	}

	// View draw.
	@Override
	protected void onDraw(Canvas canvas)
	{	
		// All drawing uses an 800x640 space scaled to the clip bounds, computed once until
		// resetScale.
		if (needsScale)
		{		
			Rect bounds = new Rect();
			canvas.getClipBounds(bounds);
			// 5 px of margin to prevent cut outs at edges.
			scaleX = ((float) (bounds.right - bounds.left-5))/800;
			scaleY = ((float) (bounds.bottom - bounds.top-5))/640;
			needsScale = false;
		}
		
		// Scale canvas.
		canvas.scale(scaleX, scaleY);
				
		// Draw histogram.
		drawGrid(canvas, ProgressStats.selectedIndex);			
	}
}
