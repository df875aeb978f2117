/*
 * Custom View that draws the card table in a fixed 480 by 320 logical space and handles touches on
 * it. onDraw calls drawTable. On the first draw after invalidateScale, drawTable measures the
 * canvas clip to get the scale and view size, then draws the flipping card, the turn timer and the
 * seat and pot labels from static state in Main and GameState. onTouchEvent maps touches back into
 * the logical space with the stored size. A press opens the overlay for the nearest seat or card
 * slot, and press and move are forwarded to whichever overlay view is showing. Every helper object
 * (rects, matrices, camera, drawables) is static and shared by all instances.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.MotionEvent;
import android.view.View;

class CardTableView extends View {
    /**
     * Eight equal values give every corner of the rounded shapes the same 8-unit x and y radius.
     */
    private static final float[] CARD_CORNER_RADII = new float[] {8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F};
    /**
     * One label bubble per seat, indexed by seat number, so seat indices must stay below 10;
     * filled in the constructor and lazily in drawPlayers.
     */
    private static final ShapeDrawable[] cardDrawables = new ShapeDrawable[10];
    /**
     * Written by drawRotatedBitmap and read by the drawBitmap call that follows it, so the two
     * calls must stay back to back.
     */
    private static final Matrix cardMatrix = new Matrix();
    private static final Camera camera = new Camera();
    private static final Rect dealerButtonBounds = new Rect();
    private static final Rect seatRect = new Rect();
    private static final Matrix rotationMatrix = new Matrix();
    /**
     * Scale from the 480 by 320 logical space to the view; recomputed in drawTable only while
     * needsScaleInit is set.
     */
    private static float scaleX;
    private static float scaleY;
    /**
     * Clip size from the last scale init; onTouchEvent divides by these, so touch mapping depends
     * on a draw having happened.
     */
    private static int viewWidth = 0;
    private static int viewHeight = 0;
    private static ShapeDrawable potDrawable = new ShapeDrawable();
    private static boolean needsScaleInit = true;

    /**
     * Maps suit and rank, both counted from 1, to a 0-based index: suit 2 rank 3 gives 13 + 2 =
     * 15. Suits 1-4 with ranks 1-13 cover 0-51.
     */
    private static int cardIndex(int suit, int rank) {
        return (suit - 1) * 13 + rank - 1;
    }

    /**
     * Replaces any existing bubble for the seat with a new rounded shape and sets its fill colour.
     */
    private static void initCardDrawable(int seat) {
        cardDrawables[seat] = new ShapeDrawable(new RoundRectShape(CARD_CORNER_RADII, null, null));
        ShapeDrawable drawable = cardDrawables[seat];
        drawable.getPaint().setColor(-3604480);
    }

    CardTableView(Context context) {
        super(context);
        // Only seats present at construction get bubbles here; drawPlayers creates any that are
        // still missing.
        for (int i = 0; i < GameState.numPlayers; i++) {
            initCardDrawable(i);
        }
        potDrawable = new ShapeDrawable(new RoundRectShape(CARD_CORNER_RADII, null, null));
        potDrawable.getPaint().setColor(-3604480);
    }

    /**
     * Draws a 28-unit timer badge centred on the selected seat's anchor, with the actionCode
     * number on top. Nothing is drawn for a negative actionCode or a seat outside 0 to
     * numPlayers-1.
     */
    private void drawTurnTimer(Canvas canvas) {
        int seat = Main.selectedSeat;
        if (Main.actionCode < 0 || seat < 0 || seat >= GameState.numPlayers) {
            return;
        }
        int cx = Layout.nearestX(seat);
        int cy = Layout.nearestY(seat);
        int action = Main.actionCode;
        // Other seats show the timer image without a number in fast mode
        if (seat > 0 && GameState.fastMode) {
            action = 12;
        }
        Rect r = dealerButtonBounds;
        r.set(cx - 14, cy - 14, cx + 14, cy + 14);
        canvas.drawBitmap(BitmapCache.getTimerBitmap(action), null, r, null);
        // In fast mode, the number is drawn only for seat 0 and only with auto-play on.
        if ((seat != 0 || !GameState.autoPlay) && GameState.fastMode) {
            return;
        }
        // Moves two-digit values further left so they stay roughly centred: 15 is drawn at cx-6, 7
        // at cx-2.
        int xOffset = Main.actionCode > 9 ? -6 : -2;
        // The number is also left out when actionCode itself is 12, because action then equals 12.
        if (action != 12) {
            canvas.drawText(Integer.toString(Main.actionCode), cx + xOffset, cy + 3, PaintFactory.captionPaint);
        }
    }

    /**
     * Walks seven slots: player 0's two hole cards, then five shared cards. Only the slot whose
     * index equals actionTimer.pendingAction is drawn, as a flip driven by sweepAngle, so at most
     * one card appears per frame.
     */
    private void drawSeatCards(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            Hand hand;
            byte[] bytes;
            int cardIdx;
            if (i < 2) {
                // Hole cards read positions 1 and 2 of the hand's suit and rank arrays.
                hand = Main.playerHands[0];
                bytes = hand.suits;
                int cardPos = i + 1;
                cardIdx = cardIndex(bytes[cardPos], hand.ranks[cardPos]);
            } else {
                // Slots 2 to 6 read suitCards and rankCards at indices 1 to 5.
                cardIdx = cardIndex(Main.suitCards[i - 1], Main.rankCards[i - 1]);
            }
            Rect r = seatRect;
            r.left = Layout.cardXs[i] + 55;
            r.top = Layout.cardYs[i] + 60;
            r.right = Layout.cardXs[i] + 102;
            r.bottom = Layout.cardYs[i] + 60 + Layout.marginByMode();
            // Skips slots whose computed index falls outside the loaded card faces, such as an
            // unset suit or rank.
            if (cardIdx < 0 || cardIdx >= BitmapCache.cardFaceImages.length) {
                continue;
            }
            DelayTimer timer = Main.actionTimer;
            int iInc = timer.pendingAction;
            boolean isPending = iInc == i;
            if (!isPending) {
                continue;
            }
            timer = Main.actionTimer;
            int sweep = timer.sweepAngle;
            boolean sweepBelow90 = sweep < 90;
            // Below 90 degrees the back is drawn turning. From 90 on, the face is drawn with 180
            // added, so it carries on the turn from edge-on: sweep 120 rotates the face by 300,
            // which is -60.
            if (sweepBelow90) {
                sweep = Main.actionTimer.sweepAngle;
                drawRotatedBitmap(BitmapCache.getBackBitmap(), r.left, r.top, sweep);
                Bitmap back = BitmapCache.getBackBitmap();
                canvas.drawBitmap(back, cardMatrix, null);
                continue;
            }
            sweep = Main.actionTimer.sweepAngle + 180;
            drawRotatedBitmap(BitmapCache.getCardBitmap(cardIdx), r.left, r.top, sweep);
            Bitmap cardBmp = BitmapCache.getCardBitmap(cardIdx);
            canvas.drawBitmap(cardBmp, cardMatrix, null);
        }
    }

    /**
     * Draws each seat's label bubble while its animation has a positive width. Then it draws the
     * centred pot label when the pot is positive.
     */
    private void drawPlayers(Canvas canvas) {
        for (int seat = 0; seat < GameState.numPlayers; seat++) {
            // Seats whose potAmount is zero or negative draw no bubble and no label.
            if (Main.potAnimations[seat].potAmount > 0) {
                if (cardDrawables[seat] == null) {
                    initCardDrawable(seat);
                }
                ShapeDrawable d = cardDrawables[seat];
                // The bubble's bounds come from Layout helpers around the animation's current
                // position, and the right edge also depends on potAmount.
                int x = Layout.subtractFive(Main.potAnimations[seat].currentX);
                int y = Layout.minusTen(Main.potAnimations[seat].currentY);
                ScoreTimer timer = Main.potAnimations[seat];
                int x2 = Layout.stackOffset(timer.currentX, timer.potAmount);
                int y2 = Layout.addFive(Main.potAnimations[seat].currentY);
                d.setBounds(x, y, x2, y2);
                d = cardDrawables[seat];
                d.draw(canvas);
                String label = Main.potAnimations[seat].label;
                int x3 = Main.potAnimations[seat].currentX;
                int y3 = Main.potAnimations[seat].currentY + 3;
                Paint p = PaintFactory.bodyPaint;
                canvas.drawText(label, x3, y3, p);
            }
        }
        if (Main.potTotal > 0) {
            // Centres the pot bubble near x 240 to 245. A text width of 40 gives half 22, bounds
            // 218 to 267 and text at x 223.
            int textWidth = (int) PaintFactory.bodyPaint.measureText(Main.potLabel);
            int half = (textWidth + 5) / 2;
            potDrawable.setBounds(240 - half, 168, half + 245, 183);
            potDrawable.draw(canvas);
            canvas.drawText(Main.potLabel, 245 - half, 181.0F, PaintFactory.bodyPaint);
        }
    }

    private void drawTable(Canvas canvas) {
        // Measures once per invalidateScale. A 965 by 645 clip gives w 960 and h 640, so both
        // scales become 2.0.
        if (needsScaleInit) {
            Rect clip = new Rect();
            canvas.getClipBounds(clip);
            int dw = Math.abs(clip.left - clip.right);
            int dh = Math.abs(clip.bottom - clip.top);
            viewWidth = dw;
            viewHeight = dh;
            int w = clip.right - clip.left - 5;
            scaleX = w / 480.0F;
            int h = clip.bottom - clip.top - 5;
            scaleY = h / 320.0F;
            needsScaleInit = false;
        }
        // All drawing below, and the touch mapping, use logical 480 by 320 units.
        canvas.scale(scaleX, scaleY);
        // The draw order sets the stacking: seat and pot labels go over the card and the timer.
        drawSeatCards(canvas);
        drawTurnTimer(canvas);
        drawPlayers(canvas);
    }

    /**
     * Returns the nearest hit: a seat index 0 and up for player areas, -1 to -5 for shared card
     * slots 2 to 6, or -999 for no hit. Each area is widened by 30 units sideways and 10
     * vertically. The smallest squared distance to an area's centre wins, and on a tie the earlier
     * candidate stays, so a card slot beats a seat only when strictly closer.
     */
    private int findTouchedSeat(int x, int y) {
        int bestSeat = -999;
        int bestDist = 999999999;

        for (int seat = 0; seat < GameState.numPlayers; seat++) {
            if (x <= Layout.columnStart(seat) - 30
                || x >= Layout.columnEnd(seat) + 30
                || y <= Layout.rowStart(seat) - 10
                || y >= Layout.bottomY(seat) + 10) {
                continue;
            }
            int cx = Math.abs(x - (Layout.columnStart(seat) + Layout.columnEnd(seat)) / 2);
            int cy = Math.abs(y - (Layout.rowStart(seat) + Layout.bottomY(seat)) / 2);
            int dist = cx * cx + cy * cy;
            if (dist < bestDist) {
                bestDist = dist;
                bestSeat = seat;
            }
        }

        for (int i = 0; i < 5; i++) {
            int seat = i + 2;
            if (x <= Layout.cardLeft(seat) - 30
                || x >= Layout.cardRight(seat) + 30
                || y <= Layout.cardTop(seat) - 10
                || y >= Layout.cardBottom(seat) + 10) {
                continue;
            }
            int cx = Math.abs(x - (Layout.cardLeft(seat) + Layout.cardRight(seat)) / 2);
            int cy = Math.abs(y - (Layout.cardTop(seat) + Layout.cardBottom(seat)) / 2);
            int dist = cx * cx + cy * cy;
            if (dist < bestDist) {
                bestDist = dist;
                // Negative codes keep card hits apart from seat 0: slot 2 becomes -1, slot 6
                // becomes -5.
                bestSeat = -(i + 1);
            }
        }
        return bestSeat;
    }

    /**
     * True when view 14 is showing or no modal view is on the stack.
     */
    private boolean isInteractive() {
        return ActivityHelper.isShowing(14) || !ActivityHelper.hasModalView();
    }

    /**
     * Fills cardMatrix to draw the bitmap at 50 by 50 units, tilted about the horizontal axis by
     * the given angle in degrees. The pre steps act on each point first: shift up by half the
     * bitmap height so the tilt pivots on its middle, then scale (a 100-pixel side gets 0.5), then
     * tilt, then move to x and 35 below y.
     */
    private void drawRotatedBitmap(Bitmap bitmap, float x, float y, int angle) {
        Camera cam = camera;
        // save and restore keep the shared camera unrotated between calls.
        cam.save();
        cam.rotateX(angle);
        Matrix m = rotationMatrix;
        cam.getMatrix(m);
        cam.restore();
        int cardW = bitmap.getWidth();
        int cardH = bitmap.getHeight();
        float scaleXFactor = 50.0F / cardW;
        float scaleYFactor = 50.0F / cardH;
        m.preScale(scaleXFactor, scaleYFactor);
        m.preTranslate(0.0F, -cardH / 2.0F);
        m.postTranslate(x, y + 35.0F);
        cardMatrix.set(m);
    }

    /**
     * Makes the next draw re-measure the clip and recompute the scale and the size used for
     * touches.
     */
    void invalidateScale() {
        needsScaleInit = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawTable(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps screen pixels to logical units: in a view 960 wide, x 480 becomes 240.
        int x = (int) (event.getX() * 480.0F / viewWidth);
        int y = (int) (event.getY() * 320.0F / viewHeight);

        // 0 and 2 are MotionEvent's ACTION_DOWN and ACTION_MOVE; every other action is ignored.
        switch (action) {
            case 0:
                // Overlay views are checked in the order 18, 4, 14, and the first one showing gets
                // the press.
                if (ActivityHelper.isShowing(18)) {
                    BankView.grabBankView(x, y);
                } else if (ActivityHelper.isShowing(4)) {
                    OddsViewManager.onDrag(x, y);
                } else if (ActivityHelper.isShowing(14)) {
                    PlayerViewHelper.resize(x, y);
                } else if (!isInteractive()) {
                    break;
                } else {
                    int seat = findTouchedSeat(x, y);
                    if (seat == -999) {
                        break;
                    }
                    // A positive seat opens the player view placed at the touch, seat 0 opens
                    // stats, and card slots open the hand summary in help mode or the hand ranks
                    // otherwise.
                    if (seat > 0) {
                        ActivityHelper.show(ActivityHolder.getActivity(), 1);
                        PlayerViewHelper.showPlayerView(ActivityHolder.getActivity(), seat);
                        PlayerViewHelper.resize(x, y);
                    } else if (seat == 0) {
                        StatsView.showStatsView(ActivityHolder.getActivity());
                    } else if (Main.helpMode) {
                        HandSummaryDialog.afterHand = false;
                        HandSummaryDialog.show(ActivityHolder.getActivity());
                    } else {
                        HandRankDialog.show(ActivityHolder.getActivity());
                    }
                }
                break;
            case 2:
                if (ActivityHelper.isShowing(18)) {
                    BankView.dragBankView(ActivityHolder.getActivity(), x, y);
                } else if (ActivityHelper.isShowing(4)) {
                    OddsViewManager.onSizeChanged(ActivityHolder.getActivity(), x, y);
                } else if (ActivityHelper.isShowing(14)) {
                    PlayerViewHelper.placeView(ActivityHolder.getActivity(), x, y);
                }
                break;
        }
        // Always consumes the event, so the view keeps receiving the move events of the gesture.
        return true;
    }
}
