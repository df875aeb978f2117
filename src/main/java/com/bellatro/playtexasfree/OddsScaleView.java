package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

// Draws a lose/win scale with an arrow marking a percentage.
final class OddsScaleView extends View
{
	private final Paint paint;
	/**
	 * Position and scale are static, so setPosition and invalidateScale affect every instance.
	 */
	private static float posX, posY;
	private static float scaleX, scaleY;
	private static boolean scaleDirty = true;

	OddsScaleView(Context context)
	{
		super(context);
		paint = PaintFactory.createCompatPaint();
		paint.setColor(Main.fullScreenTextColor);
		paint.setTextSize(24.0f);
	}

	// Sets the top slide position.
	static void setPosition(float x, float y)
	{
		posX = x;
		posY = y;
	}
	
	void invalidateScale()
	{
		scaleDirty = true;
	}

	// Draws the reference line and arrow in resulting percentage.
	@Override
	protected void onDraw(Canvas canvas)
	{
		// All drawing uses a 300x60 space scaled to the clip bounds, computed once until
		// invalidateScale.
		if (scaleDirty)
		{
			Rect bounds = new Rect();
			canvas.getClipBounds(bounds);
			// 5 px of margin to prevent cut outs at edges.
			scaleX = ((float) (bounds.right - bounds.left-5))/300;
			scaleY = ((float) (bounds.bottom - bounds.top-5))/60;
			scaleDirty = false;
		}
		
		// Scale canvas.
		canvas.scale(scaleX, scaleY);
		
		// Draw horizontal axis.
		paint.setTextSize(14);
		int py = 25;
		canvas.drawLine(30, py, 255, py, paint);
		// Left.      
		canvas.drawLine(30, py-4, 30, py+2, paint);
		String keyString = Strings.getString2(R.string.lose);
		int len = keyString.length();      
		// Centres text by assuming about 6 units per character, so a 4-character label shifts left
		// by 12.
		canvas.drawText(keyString, 30-len*6f/2f, py+15, paint);  
		// Right.
		String key2 = Strings.getString2(R.string.win);
		len = key2.length();
		canvas.drawLine(255, py-4, 255, py + 2, paint);
		canvas.drawText(key2, 255-len*6f/2f, py + 15, paint);
		// Average.
		keyString = Strings.getString2(R.string.average);
		// The average mark sits at 225/numPlayers along an axis starting at 30: with 5 players,
		// that is 75. Float division means a numPlayers of 0 gives infinity rather than an
		// exception.
		float sx = (225f / GameState.numPlayers) + 30;
		canvas.drawLine(sx, py - 3, sx, py + 12, paint);
		len = keyString.length();
		canvas.drawText(keyString, sx - len*6f/2f + 13, py + 25, paint);
		
		// Top slide position.
		Context owner = ActivityHolder.getActivity();
		// Without a held activity, the arrow and its value are skipped.
		if (owner != null)
		{		
			Drawable tick = ResourcesCompat.getDrawable(owner.getResources(), R.drawable.arrow, null);
			if (tick != null)
			{
				// The arrow is 30 units wide at posX. posY is shown only as the percentage text,
				// not used as a vertical position.
				tick.setBounds((int) posX, 0, (int) (posX + 30), 26);
				tick.draw(canvas);  
				// Draw value.
				paint.setTextSize(24);
				canvas.drawText(Integer.toString((int) posY)+"%", posX+30+4, 21, paint);
			}
		}      
	}
}
