/*
 * Draws the outline of a rounded rectangle with the shared thick stroke paint: four straight edges
 * and four quarter arcs, with nothing filled.
 */
package com.bellatro.playtexasfree;

import android.graphics.Canvas;
import android.graphics.Paint;

abstract class RoundedRectDrawer {

    RoundedRectDrawer() {
    }

    static void drawRoundedRect(Canvas canvas, float x, float y, float width, float height, float radius) {
        float right = x + width;
        float bottom = y + height;

        // Each edge runs one unit past its arc's end so edge and arc meet. radius should not
        // exceed half the width or height, or the edges and arcs cross.
        canvas.drawLine(x + radius - 1.0f, y, right - radius + 1.0f, y, PaintFactory.thickStrokePaint);
        canvas.drawLine(x + radius - 1.0f, bottom, right - radius + 1.0f, bottom, PaintFactory.thickStrokePaint);
        canvas.drawLine(x, y + radius - 1.0f, x, bottom - radius + 1.0f, PaintFactory.thickStrokePaint);
        canvas.drawLine(right, y + radius - 1.0f, right, bottom - radius + 1.0f, PaintFactory.thickStrokePaint);
        float diameter = radius * 2.0f;
        // Angles run clockwise from three o'clock, so 180 starts the top-left corner, 90 the
        // bottom-left, 0 the bottom-right and 270 the top-right. false draws the arc without lines
        // to the centre.
        canvas.drawArc(x, y, x + diameter, y + diameter, 180.0f, 90.0f, false, PaintFactory.thickStrokePaint);
        canvas.drawArc(x, bottom - diameter, x + diameter, bottom, 90.0f, 90.0f, false, PaintFactory.thickStrokePaint);
        canvas.drawArc(right - diameter, bottom - diameter, right, bottom, 0.0f, 90.0f, false, PaintFactory.thickStrokePaint);
        canvas.drawArc(right - diameter, y, right, y + diameter, 270.0f, 90.0f, false, PaintFactory.thickStrokePaint);
    }
}
