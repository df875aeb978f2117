/*
 * Holds the shared Paint objects used for text and line drawing. Only the default and the two
 * stroke paints exist at class load; the text paints stay null until initPaints runs, so it has to
 * be called before they are used. initPaints rebuilds every paint, then sets white, black or
 * light-gray colors and text sizes, adding 2 to each size for CJK languages, so the 16 heading
 * becomes 18.
 */
package com.bellatro.playtexasfree;

import android.graphics.Color;
import android.graphics.Paint;

abstract class PaintFactory {
	static Paint defaultPaint = createPaint();
	static Paint captionPaint = null;
	static Paint subtitlePaint = null;
	static Paint bodyPaint = null;
	static Paint headingPaint = null;
	static Paint titlePaint = null;
	static Paint darkTextPaint = null;
	static Paint darkSubtitlePaint = null;
	static Paint darkHeadingPaint = null;
	static Paint darkTitlePaint = null;
	static Paint grayTitlePaint = null;
	static Paint thinStrokePaint = createPaint();
	static Paint thickStrokePaint = createPaint();


	static void initPaints() {
		captionPaint = createCompatPaint();
		subtitlePaint = createCompatPaint();
		bodyPaint = createCompatPaint();
		headingPaint = createCompatPaint();
		titlePaint = createCompatPaint();
		darkTextPaint = createCompatPaint();
		darkSubtitlePaint = createCompatPaint();
		darkHeadingPaint = createCompatPaint();
		darkTitlePaint = createCompatPaint();
		grayTitlePaint = createCompatPaint();
		defaultPaint = createPaint();
		thinStrokePaint = createPaint();
		thickStrokePaint = createPaint();
		// The CJK check is read once here, so a language change takes effect only on the next
		// initPaints call.
		int extra = Language.isCjkLanguage() ? 2 : 0;
		captionPaint.setColor(Color.WHITE);
		captionPaint.setTextSize(10 + extra);
		subtitlePaint.setColor(Color.WHITE);
		subtitlePaint.setTextSize(12 + extra);
		bodyPaint.setColor(Color.WHITE);
		bodyPaint.setTextSize(14 + extra);
		headingPaint.setColor(Color.WHITE);
		headingPaint.setTextSize(16 + extra);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(20 + extra);
		darkTextPaint.setColor(Color.BLACK);
		darkTextPaint.setTextSize(9 + extra);
		darkSubtitlePaint.setColor(Color.BLACK);
		darkSubtitlePaint.setTextSize(12 + extra);
		darkHeadingPaint.setColor(Color.BLACK);
		darkHeadingPaint.setTextSize(16 + extra);
		darkTitlePaint.setColor(Color.BLACK);
		darkTitlePaint.setTextSize(20 + extra);
		grayTitlePaint.setColor(Color.LTGRAY);
		grayTitlePaint.setTextSize(20 + extra);
		thinStrokePaint.setColor(Color.BLACK);
		thinStrokePaint.setStrokeWidth(1.0F);
		thickStrokePaint.setColor(-14652215);
		thickStrokePaint.setStrokeWidth(2.0F);
	}

	/**
	 * Every paint this method returns uses the same constructor flags.
	 */
	static Paint createPaint() {
		return new Paint(65);
	}

	/**
	 * For non-CJK languages the text paints are created with a different constructor flag value
	 * than createPaint uses, while CJK languages get the same flags as createPaint.
	 */
	static Paint createCompatPaint() {
		return Language.isCjkLanguage() ? new Paint(65) : new Paint(97);
	}
}
