package com.bellatro.playtexasfree;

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
		int extra = Language.isCjkLanguage() ? 2 : 0;
		captionPaint.setColor(-1);
		captionPaint.setTextSize((float)(10 + extra));
		subtitlePaint.setColor(-1);
		subtitlePaint.setTextSize((float)(12 + extra));
		bodyPaint.setColor(-1);
		bodyPaint.setTextSize((float)(14 + extra));
		headingPaint.setColor(-1);
		headingPaint.setTextSize((float)(16 + extra));
		titlePaint.setColor(-1);
		titlePaint.setTextSize((float)(20 + extra));
		darkTextPaint.setColor(-16777216);
		darkTextPaint.setTextSize((float)(9 + extra));
		darkSubtitlePaint.setColor(-16777216);
		darkSubtitlePaint.setTextSize((float)(12 + extra));
		darkHeadingPaint.setColor(-16777216);
		darkHeadingPaint.setTextSize((float)(16 + extra));
		darkTitlePaint.setColor(-16777216);
		darkTitlePaint.setTextSize((float)(20 + extra));
		grayTitlePaint.setColor(-3355444);
		grayTitlePaint.setTextSize((float)(20 + extra));
		thinStrokePaint.setColor(-16777216);
		thinStrokePaint.setStrokeWidth(1.0F);
		thickStrokePaint.setColor(-14652215);
		thickStrokePaint.setStrokeWidth(2.0F);
	}

	static Paint createPaint() {
		return new Paint(65);
	}

	static Paint createCompatPaint() {
		return Language.isCjkLanguage() ? new Paint(65) : new Paint(97);
	}
}
