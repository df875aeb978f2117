package com.bellatro.playtexasfree;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

abstract class TextFitter
{
	/**
	 * This one Rect is shared by every call, so calls must not overlap.
	 */
	static final Rect bounds = new Rect();

	// Limits the width of the given TextView to 76% of the
	// screen width when its text is wider than that.
	static void fitWidth(View base, TextView view)
	{
		Paint paint = view.getPaint();
		String text = view.getText().toString();
		int charCount = view.getText().length();
		paint.getTextBounds(text, 0, charCount, bounds);
		int textWidth = bounds.width();
		// 76% of total screen width.
		int screenWidth = ScreenUtils.getScreenWidth() * 76 / 100;
		// With a screen 1000 px wide the limit is 760 px; narrower text leaves the width
		// unchanged.
		if (textWidth > screenWidth)
			view.setWidth(screenWidth);
	}
}
