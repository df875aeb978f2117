/*
 * Holds one sprite's bitmap, paint, position, size, frame state, optional Action and flags. A new
 * sprite is visible at the origin, 10 by 10, with no bitmap.
 */
package com.bellatro.playtexasfree;

import android.graphics.Bitmap;
import android.graphics.Paint;

public final class Sprite {

    Bitmap bitmap;
    Paint paint;
    float posX;
    float posY;
    float width;
    float height;
    int curFrame;
    int numFramesPerSide;
    Action action;
    boolean visible;
    boolean bEndAnimation;

    Sprite() {
        bitmap = null;
        paint = null;
        posX = 0.0f;
        posY = 0.0f;
        width = 10.0f;
        height = 10.0f;
        curFrame = 0;
        numFramesPerSide = 0;
        action = null;
        visible = true;
        bEndAnimation = false;
    }
}
