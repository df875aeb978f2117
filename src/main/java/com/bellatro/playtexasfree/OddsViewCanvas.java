/*
 * Draws a bar chart of nine rows, each with a green bar from Main.classOdds and a red bar from
 * Main.boardClassOdds, all scaled to the largest value in either series. Row 9 adds entries 9 and
 * 10 of each array together. Only the largest bar gets a percentage label, and a colour legend is
 * drawn to the right.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public class OddsViewCanvas extends View {
	/**
	 * The constructor fills rows 1 to 10 and leaves row 0 null; onDraw uses rows 1 to 9, with
	 * column 0 for the green series and column 1 for the red.
	 */
	private ShapeDrawable[][] lineDraw = new ShapeDrawable[11][2];
    /**
     * Chart row i takes its label from resourceStrings[i-1].
     */
    private final int[] resourceStrings={R.string.THC,R.string.TPA,R.string.TTP,R.string.TTK,R.string.TST,R.string.TFL,R.string.TFH,R.string.TFK,R.string.TRSF};
     
   	public OddsViewCanvas(Context context) {
    
		super (context);
       
        for (int i = 1; i <= 10; i++){
                for (int q = 0; q < 2 ; q++) {
                    lineDraw[i][q] = new ShapeDrawable(new RectShape());
                }   
        }
	}

   @Override
   protected void onDraw(Canvas canvas) { 
	    float max=0;
	    int seat=0, value=0;
	    float m=0;
	    int i=0,q=0;
	    int barEnd;
	    Paint pap = new Paint();
        pap.setColor(Color.WHITE);
        pap.setTextSize(10); 
     	
     // Find the largest bar and which series (0 = own, 1 = opponents) it belongs to
     for (i = 1; i <= 9; i++) {
    	     m=Main.classOdds[i];
    	   	 if (i==9) m+=Main.classOdds[10];
     		 if (m > max) { max = m; seat = i; value = 0; }
     		   m=Main.boardClassOdds[i];
     		 if (i==9) m+=Main.boardClassOdds[10];
    		 if (m > max) { max = m; seat = i; value = 1; }	
    	}  
  	
  
    for ( i = 1; i <= 9; i++) {
    	// Row i sits at y=(9-i)*12+13, so row 9 is at the top, row 1 at the bottom, and rows are
    	// 12 pixels apart.
    	canvas.drawText(this.getContext().getResources().getString(resourceStrings[i-1]), 16, (9-i)*12+13-4,pap);
    	for (q = 0; q < 2; q++) {
    	     		    	     	
    	    // Truncates to two decimals before drawing, e.g. 12.349 becomes 1234/100f = 12.34.
    	    m=(int)(Main.classOdds[i]*100)/100f;
			if (q==1) m=(int)(Main.boardClassOdds[i]*100)/100f;
			if (i==9) {	
			  if (q==0) m+=(int)(Main.classOdds[10]*100)/100f;
			  if (q==1) m+=(int)(Main.boardClassOdds[10]*100)/100f;	    	  
			}
    	  
    	    // Zero values draw nothing, which also keeps the division by max below from running
    	    // when every value is zero.
    	    if (m != 0) {
    	    	
    	    if (q == 0) {
    	       lineDraw[i][q].getPaint().setColor(Color.GREEN);  
    	       } else {
               lineDraw[i][q].getPaint().setColor(Color.RED); 
    	    }   
    	    // Bars start at x=90 and span up to 110 pixels; with m=25 and max=50 the bar ends at
    	    // 90+55=145.
    	    barEnd = (int) (90 + (m / max) * 110);
			 // A bar that rounds to zero length is widened to 1 pixel, so small nonzero values
			 // stay visible.
			 if (barEnd == 90) barEnd++;
			 
    	    if (q == 0) {
    	       // The green bar takes the lower half of the row band and the red bar the upper
    	       // half; for row 9, green spans y 7 to 11 and red spans y 1 to 7.
    	       lineDraw[i][q].setBounds(90, (int) (13 + (9 - i - 0.5f) * 12), barEnd, (9 - i) * 12 + 13-2);   
    	    } else {       
               lineDraw[i][q].setBounds(90, (9 - i - 1) * 12 + 13, barEnd, (int) (13 + (9 - i - 0.5f) * 12)); 
             }
    
			 // seat and value from the max search mark the one bar that gets a label.
			 if (i == seat && q == value) {
    	        canvas.drawText(Float.toString(m)+"%", barEnd+5, (9-i)*12+13-2,pap); 
			 }
    	    
			lineDraw[i][q].draw(canvas);
    	  } 
    
     }
    
 }
     // Legend text in the same colours as the bars.
     Paint pap1 = new Paint();
     pap1.setColor(Color.GREEN);
     pap1.setTextSize(11); 
     Paint pap2 = new Paint();
     pap2.setColor(Color.RED);
     pap2.setTextSize(11); 
 	
     canvas.drawText(this.getContext().getResources().getString(R.string.your),256,90,pap1); 
     canvas.drawText(this.getContext().getResources().getString(R.string.their),256,102,pap2); 
   	
   }

}
