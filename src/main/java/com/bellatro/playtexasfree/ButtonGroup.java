package com.bellatro.playtexasfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class ButtonGroup {
    private final RectF destRect = new RectF();
    private final Rect textBounds = new Rect();
    
    /** Counter for registering callback buttons */
    int count = 0;
    final Sprite[] buttons;
    
    final Bitmap pressedBitmap = BitmapFactory.decodeResource(ActivityHolder.getActivity().getResources(), R.drawable.genericbuttonpressed);
    
    ButtonGroup(int maxCount) {
        buttons = new Sprite[maxCount];
    }
    
    /**
     * Draw a button with a centered text label.
     * @param b the bitmap to draw
     * @param x top-left X
     * @param y top-left Y
     * @param w width
     * @param h height
     * @param sID the resource ID for the text label to draw
     * @param charHeight character-height of the text label, used for centering
     */
    private void drawButton(Canvas canvas, Bitmap b, Paint p, float x, float y, float w, float h, int sID, int charHeight) {
        // Draw the button
        drawBitmapRect(canvas, b, x, y, w, h, null);

        
        // Draw text
        if (sID != 0) {
            String s = Strings.getString2(sID);
            p.getTextBounds(s, 0, s.length(), textBounds);
            canvas.drawText(s, x+(w/2.0F)-(textBounds.width()/2.0F), y+(h/2.0F)+(charHeight/2.0F), p);
        }
    }
    
    private void drawBitmapRect(Canvas canvas, Bitmap bitmap, float x, float y, float width, float height, Paint paint) {
        float w2 = x+width;
        float h2 = y+height;
        destRect.left = x;
        destRect.top = y;
        destRect.right = w2;
        destRect.bottom = h2;
        canvas.drawBitmap(bitmap, null, destRect, paint);
    }
    
    /**
     * Clears the pressed state of all buttons.
     */
    void resetPressed() {
        for (int i = 0; i < count; i++) {
            buttons[i].bEndAnimation = false;
        }
    }
    
    int addButton(Bitmap b, Paint p, float x, float y, float w, float h, int sID, int charHeight, Action callback) {
        buttons[count] = new Sprite();
        buttons[count].paint = p;
        buttons[count].bitmap = b;
        buttons[count].posX = x;
        buttons[count].posY = y;
        buttons[count].width = w;
        buttons[count].height = h;
        buttons[count].curFrame = sID;
        buttons[count].numFramesPerSide = charHeight;
        buttons[count].action = callback;
        
        return count++;
    }
    
    /**
     * Draws all visible buttons in the group.
     */
    void drawAll(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            if (buttons[i].visible) {
                if (buttons[i].bEndAnimation) {
                    drawButton(canvas, pressedBitmap, buttons[i].paint,
                            buttons[i].posX, buttons[i].posY, buttons[i].width, buttons[i].height,
                            buttons[i].curFrame, buttons[i].numFramesPerSide);
                } else {
                    drawButton(canvas, buttons[i].bitmap, buttons[i].paint,
                            buttons[i].posX, buttons[i].posY, buttons[i].width, buttons[i].height,
                            buttons[i].curFrame, buttons[i].numFramesPerSide);
                }
            }
        }
    }
    
    boolean handleTouch(int x, int y) {
        
        // Reset all buttons
        resetPressed();
        
        int buttonIndex = hitTest(x, y);
        if (buttonIndex >= 0) {
            // Found a button
            buttons[buttonIndex].action.execute();
            return true;
        }
        
        // No buttons touched
        return false;
    }
    
    int hitTest(int x, int y) {
        for (int i = 0; i < count; i++) {
            if (buttons[i].visible && x > (buttons[i].posX - 2) && x < (buttons[i].posX + buttons[i].width + 2)
            && y > (buttons[i].posY - 2) && y < (buttons[i].posY + buttons[i].height + 2)) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Replaces a button's bitmap.
     * @param buttonID the button to modify
     */
    void setNormalBitmap(int buttonID, Bitmap b) {
        buttons[buttonID].bitmap = b;
    }
    
    /**
     * Replaces a button's paint.
     * @param buttonID the button to modify
     */
    void setPaint(int buttonID, Paint p) {
        buttons[buttonID].paint = p;
    }
    
    /**
     * Moves a button to a new position.
     * @param buttonID the button to modify
     */
    void moveButton(int buttonID, int x, int y) {
        buttons[buttonID].posX = x;
        buttons[buttonID].posY = y;
    }
    
    void hideButton(int buttonID) {
        buttons[buttonID].visible = false;
    }
    
    void showButton(int buttonID) {
        buttons[buttonID].visible = true;
    }
    
}
