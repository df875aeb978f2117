/*
 * Draws a horizontal scale from x=30 to 255 at y=25, with end ticks labelled by the lose and win
 * strings and a shorter tick for the average at 30+225/GameState.numPlayers. Each label is centred
 * under its tick on an estimate of 6 pixels per character.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class TopCanvasView extends View {
	 /**
	  * Static, so all instances share it, and each constructor call replaces it.
	  */
	 private static Paint paint;
     	
   	public TopCanvasView(Context context) {
   		
 	        super(context);

	        paint = new Paint();
	        paint.setColor(Color.WHITE);
	        paint.setTextSize(10);
     }
   
   @Override
   public void onDraw(Canvas canvas) { 
	
   	canvas.drawLine(30,25,255,25,paint);
    
 	canvas.drawLine(30,21,30,27,paint);
   	
   	String t1=Strings.getString2(R.string.lose);
   	
   	canvas.drawText(t1,30-(t1.length()*6/2),36,paint);
   	
    t1=Strings.getString2(R.string.win);
    
   	canvas.drawLine(255,21,255,27,paint);
	
   	canvas.drawText(t1,255-(t1.length()*6/2),36,paint);
   	
   	t1=Strings.getString2(R.string.average);
	
   	// The average marker sits at 30 + 225/numPlayers; 5 players give x=75.
   	float poz=30+(255-30f)/GameState.numPlayers;
	canvas.drawLine(poz,22,poz,27,paint);
	
    // The average label moves 13 pixels right of centre.
    canvas.drawText(t1,poz-(t1.length()*6/2)+13,36,paint);

  }
}
