/*
 * Renders the poker table: seat panels on an ellipse around the centre (160,150), a dealer button,
 * face-down or face-up hole cards, and a countdown icon at the active seat. Seat geometry goes
 * through polarToPoint, which maps an angle to a point on an ellipse, then translateToCanvas,
 * which moves that point onto the canvas; getSeatPosition and getBetPosition then snap it to the
 * panel corner nearest the centre. All drawables and seatAngles are static, so every instance
 * shares them and each constructor call rebuilds them. onDraw reads game state from PlayTexas and
 * draws in a fixed order, so later layers cover earlier ones.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

public class TableCanvasView extends View {
	
	/**
	 * Two card images per seat, indexed [card][seat], for up to 10 seats; onDraw and drawHoleCards
	 * load fresh images into it.
	 */
	private static Drawable[][] cardDrawables=new Drawable[2][10];
	/**
	 * Set by onDraw; when true, drawSeats leaves out the name and chip lines of active opponents.
	 */
	private static boolean showHoleCards = false;
	/**
	 * Seat that gets the red highlight and the countdown icon; a value outside 0 to playerCount-1
	 * skips the icon.
	 */
	public static int activeSeat;
    private static final float heartCornerRadii[] = {4, 4, 4, 4, 4, 4, 4, 4};
	private static final RectF insetRect = 	new RectF(2,2,2,2);
	private static final float heartInnerRadii[] = {3, 3, 3, 3, 3,3, 3, 3};
    
	private static ShapeDrawable seatPanels[]=new ShapeDrawable[10];
	private static ShapeDrawable seatBorders[]=new ShapeDrawable[10];;
	private static ShapeDrawable seatBackgrounds[]=new ShapeDrawable[10];;
	private static ShapeDrawable dealerButton =new ShapeDrawable();
	/**
	 * seatAngles[n][i] is the angle in degrees of seat i at a table of n players.
	 */
	public static double seatAngles[][]=new double[11][11];
	
	
	public TableCanvasView(Context context) {
		super(context);

		// Seat angles for every table size, starting at 90 degrees
		for (int l=0; l<=10; l++) {
			double a=90;
			for (int i=0; i<=10; i++) {
			   // Seats are spaced evenly: with n=4 the row is 90, 180, 270, 360, 450 and so on.
			   // Seat 0 at 90 degrees lands below the centre because canvas y grows downward.
			   seatAngles[l][i]=a;
			   a+=360.0/l;
		    }
		}
		
		dealerButton = new ShapeDrawable(new OvalShape());
		for (int i=0; i<10; i++) {
			for (int q=0; q<2; q++) {
			    cardDrawables[q][i]=context.getResources().getDrawable(R.drawable.cardback);
			}	
			// With the 2-pixel inset and inner radii, each panel is a rounded frame, not a filled
			// rectangle, drawn over the border shape at the same bounds.
			seatPanels[i]=new ShapeDrawable(new RoundRectShape(heartCornerRadii, insetRect, heartInnerRadii));
			seatBorders[i]=new ShapeDrawable(new RoundRectShape(heartCornerRadii, null, null));
		    seatBackgrounds[i]=new ShapeDrawable(new RoundRectShape(heartCornerRadii, null, null));
		}
		
	}
	
    /**
     * Returns the corner of a seat's 50x40 panel that is nearest the table centre. The ellipse
     * point moves left by half the panel width and up by 13.33, or by twice that for angles in
     * (180,360), which lie above the centre. Each axis then snaps: if x+50 is nearer 160 than x, x
     * moves there, and likewise y+40 against 150. At 90 degrees, (160,230) becomes (135,216.67)
     * and neither snap applies, since 25 is not greater than 25 and 66.67 is less than 106.67.
     */
    private static BetPosition getSeatPosition(double a) {
    
  		BetPosition p=translateToCanvas(polarToPoint(a,135,80)); 
  		
		p.x-=25;
		if (a > 180 && a < 360) p.y-=13.33333333333333333333;
		p.y-=13.33333333333333333333;
		
		if (absolute(160-p.x)>absolute(160-p.x-50)) p.x+=50;
		if (absolute(150-p.y)>absolute(150-(p.y)-40)) p.y+=40;

		return p;  
    }
	
	/**
	 * Point on an origin-centred ellipse with radii xmax and ymax, e.g. 0 degrees gives (xmax,0)
	 * and 90 degrees gives (0,ymax).
	 */
	private static BetPosition polarToPoint(double angle, double xmax, double ymax) {
		BetPosition p0=new BetPosition();
		// degrees to radians
		double a=0.017453292519943295*angle;
		double e=Math.sin(a);
		double xr=Math.cos(a)*xmax;
		e=e*ymax;
		p0.x=xr;
		p0.y=e;
        return p0;		
	}
	
	/**
	 * Finds where a seat's bet amount is drawn, starting 60 pixels above the seat and snapping
	 * like getSeatPosition. The digit loop leaves amountSpace at the digit count minus one, e.g.
	 * 1500 gives 3, and the currency symbol's length is then added; each unit moves left-placed
	 * text 8 pixels further left, so longer amounts still end near the anchor.
	 */
	public static BetPosition getBetPosition(double a, int amountBet) {

		int d=amountBet;
		int amountSpace=0;
		BetPosition p=new BetPosition(); 
		BetPosition p1=new BetPosition(); 
		BetPosition p2=new BetPosition(); 
		
		// Number of extra digits in the amount
		for (int i=0; i<10; i++) {
				
			d=d/10;
			if (d == 0) break;
			amountSpace++;
		}
		amountSpace+=Strings.currencySymbol().length();

		p=translateToCanvas(polarToPoint(a,135,80)); 
		p.y-=60;
		p.x-=25;
		if (a > 180 && a < 360) p.y-=13.33333333333333333333;
		p.y-=13.33333333333333333333;
		double xp=absolute(160-p.x);
		double xl=absolute(160-p.x-50);
		if (xp>xl) p.x+=50;
		double yp=absolute(150-p.y);
		double yl=absolute(150-(p.y)-40);
		if (yp>yl) p.y+=40;
		// The snaps taken give the quadrant: 1 for a y snap only, 2 for both, 3 for neither, 4 for
		// an x snap only. The four tests cover every case, so the quadrant is never 0 after them.
		int quadrant=0;
		if (xp>xl && yp>yl) quadrant=2;
		if (xp<=xl && yp>yl) quadrant=1;
		if (xp>xl && yp<=yl) quadrant=4;
		if (xp<=xl && yp<=yl) quadrant=3;
	
		// p1 is offset 20 pixels vertically from the snapped point and p2 is offset 25 pixels
		// horizontally.
		switch (quadrant) {
		case 1:
			//Quadrant 1
			p1.x=p.x;
			p1.y=p.y-20;
			p2.x=p.x+25;
			p2.y=p.y;
			break;
		case 2:
			//Quadrant 2
			p1.x=p.x;
			p1.y=p.y-20;
			p2.x=p.x-25;
			p2.y=p.y;
			break;
		case 3:
			//Quadrant 3
			p1.x=p.x;
			p1.y=p.y+20;
			p2.x=p.x+25;
			p2.y=p.y;
			break;
		case 4:
			//Quadrant 4
			p1.x=p.x;
			p1.y=p.y+20;
			p2.x=p.x-25;
			p2.y=p.y;
			break;
		}
		
	    boolean vOffset=false;
		  
	    // vOffset marks seats near the left side (155 to 205 degrees) and right side (335 to 385)
	    // of the oval; the upper bound past 360 catches later seats whose angles run beyond 360.
	    // All other seats use the horizontal candidate p2.
	    if (a > 155 && a < 205) vOffset=true;
	    if (a > 335 && a < 385) vOffset=true;
	    if (vOffset==false) p1=p2;

	 	 //Quadrant 1
		 if (quadrant == 1 && vOffset==true) {
	      // The amountSpace*8 term moves wider amounts further left.
	      p1.x-=(5+amountSpace*8);
		  p1.y+=9.5;
		 }
	    if (quadrant == 1 && vOffset==false) {
	        p1.x-=19;
	        p1.y+=11;
	    }	 

	    //Quadrant 2
	    if (quadrant == 2 && vOffset==true) {
		      p1.x+=5;
			  p1.y+=9.5;
			  
	    } 
		if (quadrant == 2 && vOffset==false) {
			    p1.x+=19-amountSpace*8;
		        p1.y+=11;
		}
	    
	    //Quadrant 3
	    if (quadrant == 3 && vOffset==true) {
		      p1.x-=(5+amountSpace*8);
			  p1.y+=4.5;
	      
	    } 
		if (quadrant == 3 && vOffset==false) {
			    p1.x-=12.666666666666666;
		        p1.y-=4;
		    }

	    //Quadrant 4
		if (quadrant == 4 && vOffset==true) {
					  p1.x+=5;
					  p1.y+=4.5;
	     } 
		if (quadrant == 4 && vOffset==false) {
			    p1.x+=19-amountSpace*8;
		        p1.y-=4;
		    }
		
		    
		return p1;
	}
	
	/**
	 * Shifts an origin-centred point so the origin lands on the table centre (160,150).
	 */
	private static BetPosition translateToCanvas(BetPosition p0) {

		BetPosition p1 = new BetPosition();
		p1.x=p0.x+45+115;
		p1.y=p0.y+90+60;
		return p1;
	} 
	
	/**
	 * First loads face images for every seat still in the hand (handState not -1), using card
	 * indices 1 and 2: suit 0 gives a back image, suits 1 to 4 index a per-suit table by value,
	 * and any other suit gives the default back. Then it lays out seats 1 onward; seat 0 is not
	 * drawn here.
	 */
	private void drawHoleCards(Canvas canvas) {
        BetPosition p = new BetPosition();
        BetPosition seatLoc = new BetPosition();
      
        for (int i=0; i<PlayTexas.playerCount; i++) {
			if (PlayTexas.players[i].handState!=-1) {
				
				for (int q=0; q<2; q++) {
				    Resources resources = getContext().getResources();
				    byte suit = PlayTexas.players[i].cardSuits[q+1];
				    byte value = PlayTexas.players[i].cardValues[q+1];
				    int imageId;
				    switch (suit) {
				    case 0:
				        imageId = R.drawable.cardbacks;
				        break;
				    case 1:
				        imageId = PlayTexas.firstSuitCardImages[value];
				        break;
				    case 2:
				        imageId = PlayTexas.secondSuitCardImages[value];
				        break;
				    case 3:
				        imageId = PlayTexas.thirdSuitCardImages[value];
				        break;
				    case 4:
				        imageId = PlayTexas.fourthSuitCardImages[value];
				        break;
				    default:
				        imageId = R.drawable.cardback;
				        break;
				    }
				    cardDrawables[q][i]=resources.getDrawable(imageId);	
	    			
				}	
			}
	    }
	    
      boolean active=false;
	
	     for (int i=1; i<PlayTexas.playerCount; i++) {
	            active=false;
		     double a = seatAngles[PlayTexas.playerCount][i];
		     // This point on a smaller inner ellipse only supplies the zero-size bounds for
		     // inactive seats.
		     p=translateToCanvas(polarToPoint(a,105,54.78260869565217));
		     if (a > 360) p.x-=36;
		     if (PlayTexas.playerActive[i]) {
		        if (PlayTexas.players[i].handState!=-1) {  
	               seatLoc=translateToCanvas(polarToPoint(a,135,80));
	               seatLoc.x-=25;
		  		
	               if (a > 180 && a < 360) seatLoc.y-=13.33333333333333333333;
	               seatLoc.y-=13.33333333333333333333;
		  		
		  		
	               // Two 18x24 cards sit side by side with a 3-pixel gap, 6 right and 3 down from
	               // the panel's top-left corner, not from the snapped corner.
	               seatLoc.x+=6;
	               seatLoc.y+=3;
	               cardDrawables[0][i].setBounds((int)seatLoc.x,(int)seatLoc.y,(int)(seatLoc.x+18),(int)(seatLoc.y+24));
	               cardDrawables[1][i].setBounds((int)(seatLoc.x+18+3),(int)(seatLoc.y),(int)(seatLoc.x+36+3),(int)(seatLoc.y+24));
		  		
		  		active=true;
		        }
	         } else {
		      // Zero-size bounds; these cards are not drawn anyway, because active stays false.
		      cardDrawables[0][i].setBounds((int) p.x, (int) p.y, (int) (p.x), (int) (p.y));
    	      cardDrawables[1][i].setBounds((int) p.x, (int) p.y, (int) (p.x), (int) (p.y));	
		      active=false;
	         }
		  
	         if (active) {		
     		   cardDrawables[0][i].setAlpha(255);
     		   cardDrawables[1][i].setAlpha(255);
               cardDrawables[0][i].draw(canvas);
               cardDrawables[1][i].draw(canvas);
	         }
	   } // for
	}

	private static double absolute(double d) {
		if (d<0) d*=-1;
		return d;
	}
	
	/**
	 * Draws each seat's panel and text lines, walking the angle row for the current player count.
	 */
	private static void drawSeats(Canvas canvas){
	    BetPosition p = new BetPosition();
		Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(10); 
       
        // anyBet becomes true once any player has a nonzero result; then the active-seat highlight
        // is dropped and only seats with a result turn red.
        boolean anyBet=false;
        for (int i=0; i<PlayTexas.playerCount; i++) {
        	if (PlayTexas.players[i].result!=0)anyBet=true;
        }
        
 
        double a=90;
        for (int i=0; i<PlayTexas.playerCount; i++) {

            if (i == activeSeat && anyBet==false) {
            	seatPanels[i].getPaint().setColor(Color.RED);
            } else {
                seatPanels[i].getPaint().setColor(Color.GRAY);
            }
          	if (PlayTexas.players[i].result!=0) {
         		seatPanels[i].getPaint().setColor(Color.RED);
            }
               
            p=translateToCanvas(polarToPoint(a,135,80));
      		
      		p.x-=25;
      		if (a > 180 && a < 360) p.y-=13.33333333333333333333;
      		p.y-=13.33333333333333333333;
      		p.y+=1;
      		
            // Seat 0 gets a panel 100 wide and 97 tall, reaching 25 pixels left of the others, to
            // hold three lines that include PlayTexas.resultText.
            if (i==0) {
           		
           		    seatBorders[i].setBounds((int)(p.x-25),(int)p.y,(int)(p.x+75),(int)(p.y+40+58-1));
            		seatBorders[i].draw(canvas);	
                    seatPanels[i].setBounds((int)(p.x-25),(int)p.y,(int)(p.x+75),(int)(p.y+40+58-1));
                    seatPanels[i].draw(canvas);	
            } else {
      		   		seatBorders[i].setBounds((int)p.x,(int)p.y,(int)(p.x+50),(int)(p.y+40-1));
            		seatBorders[i].draw(canvas);	
                    seatPanels[i].setBounds((int)p.x,(int)p.y,(int)(p.x+50),(int)(p.y+40-1));
                    seatPanels[i].draw(canvas);	
            }
     		// With result 0, the label is all-in or the string for last action code 1 to 5, and
     		// any other code leaves it empty; result 7 shows winner and any other nonzero result
     		// shows split.
     		String resultLabel="";
      		if (PlayTexas.players[i].result==0) {
      		  if (PlayTexas.players[i].allIn) {
      		      resultLabel=Strings.getString(R.string.allin);
      		      } else {
      		   switch(PlayTexas.players[i].lastAction) {
           		  case 1:
           		       resultLabel=Strings.getString(R.string.check);  			
           		       break;
           		  case 2:
           		       resultLabel=Strings.getString(R.string.fold);  			
           		      break;
           		  case 3:
           		   resultLabel=Strings.getString(R.string.raise);  			
         		      break;
           		  case 4:
           		       resultLabel=Strings.getString(R.string.call);  			
           		      break;
           		  case 5:
           		       resultLabel=Strings.getString(R.string.sitout);  			
           		      break;
           		}
      		      }
      		} else {
      			if (PlayTexas.players[i].result==7) {
      				resultLabel=Strings.getString(R.string.winner); 
      			} else {
    				resultLabel=Strings.getString(R.string.split);

      			}
      		}
      			if (i == 0) {
      				canvas.drawText(Strings.currencySymbol()+Integer.toString(PlayTexas.players[i].chips),(int)(p.x+3),
      						(int)(p.y+11),paint);
      				canvas.drawText(resultLabel,(int)(p.x+3),(int)(p.y+11+12),paint);
      				// resultText starts 25 pixels further left, at the wide panel's left edge.
      				canvas.drawText(PlayTexas.resultText,(int)(p.x+3-25),(int)(p.y+11+12+12),paint);
      			} else {
      				if (showHoleCards && PlayTexas.playerActive[i]) {
      						//Don't draw label or money
      				} else {
		      			canvas.drawText(PlayTexas.players[i].profile.name,(int)(p.x+3),(int)(p.y+11),paint);
		      			canvas.drawText(Strings.currencySymbol()+Integer.toString(PlayTexas.players[i].chips),(int)(p.x+3),(int)(p.y+11+12),paint);
      				}
	      			canvas.drawText(resultLabel,(int)(p.x+3),(int)(p.y+11+12+12),paint);
      			}
                // Moves on to the next seat's angle; each row has 11 entries, so i+1 stays in
                // bounds for up to 10 players.
                a=seatAngles[PlayTexas.playerCount][i+1];      
 		} 
	}
	
	@Override
	public void onDraw(Canvas canvas) { 

		// showHoleCards is true only while results are shown and at least one opponent (seat 1
		// onward) is active and still in the hand.
		showHoleCards=false;
		if (PlayTexas.showingResults) {
			for (int i=1; i<PlayTexas.playerCount; i++) {
				if (PlayTexas.playerActive[i] && PlayTexas.players[i].handState!=-1) {
					showHoleCards=true;
				}
			}
		}
        // Outside results, every card is reset to the back image. Each active opponent shows one
        // 18x21 back at its seat corner, and the second card gets zero size.
        if (PlayTexas.showingResults == false) {
        	
        	BetPosition pos=new BetPosition();
	        for (int i=0; i<10; i++) {
	    	    for (int q=0; q<2; q++) {
	    		    cardDrawables[q][i]=getContext().getResources().getDrawable(R.drawable.cardbacks);	
	    	    }	
	        }
	        for (int i=1; i<PlayTexas.playerCount; i++) {
			      
	           double a = seatAngles[PlayTexas.playerCount][i];
		  
	           if (PlayTexas.playerActive[i]) {
		 		 pos=getSeatPosition(a);
				 cardDrawables[0][i].setBounds((int)(pos.x-9), (int)(pos.y-9), (int)(pos.x+9), (int)(pos.y+12));
		  		 cardDrawables[1][i].setBounds((int)(pos.x), (int)(pos.y), (int)(pos.x), (int)(pos.y));
			      
	           } else {
		         // pos may still hold an earlier seat's corner or the origin; the zero size means
		         // nothing shows.
		         cardDrawables[0][i].setBounds((int)(pos.x), (int)(pos.y), (int)(pos.x), (int)(pos.y));
                 cardDrawables[1][i].setBounds((int)(pos.x), (int)(pos.y), (int)(pos.x), (int)(pos.y));	
	           }
			   cardDrawables[0][i].setAlpha(255);
			   cardDrawables[1][i].setAlpha(255);
	           cardDrawables[0][i].draw(canvas);
	           cardDrawables[1][i].draw(canvas);
	      }
        }
	
	    BetPosition p = new BetPosition();
	    
	    Paint paint = new Paint();
	
        // The dealer button starts from the seat corner of currentPlayer.
        p=getSeatPosition(seatAngles[PlayTexas.playerCount][PlayTexas.currentPlayer]);
   
         // Place the dealer button at the seat corner nearest the table centre
         double x1=p.x-4.5;
      	 double y1=p.y-6; 
	     double x2=p.x+4.5;
	     double y2=p.y+6; 
		   
	     double px=160;
	     double py=150;
		 // Of the two candidates, 4.5 pixels either side in x and 6 in y, each axis keeps the one
		 // nearer (160,150), which pulls the button toward the centre.
		 if (absolute(px-x1)>absolute(px-x2)) p.x=x2; else p.x=x1;
	     if (absolute(py-y1)>absolute(py-y2)) p.y=y2; else p.y=y1;
	     
	     
	    dealerButton.getPaint().setColor(Color.BLACK);  
	    
	    // A 10x10 black circle with a white "D" drawn on it.
	    dealerButton.setBounds((int)(p.x-5), (int)(p.y-5), (int)(p.x+5), (int)(p.y+5));
	    dealerButton.draw(canvas);
	    
		   paint = new Paint();
		   paint.setColor(Color.WHITE);
	       paint.setTextSize(9);
	       canvas.drawText("D",(int)(p.x-5+2),(int)(p.y-5+9),paint);
	
	 // Seats are drawn after the button and before the hole cards, so the cards cover the panels.
	 drawSeats(canvas); 
	  
	 if (PlayTexas.showingResults) {
       drawHoleCards(canvas);
	 }
      
	
	
	        p = new BetPosition();
			paint = new Paint();
	        paint.setColor(Color.WHITE);
	        paint.setTextSize(10); 
	        int i=activeSeat;
            // Thirteen images, with index 0 being timer012; animDelay must be 0 to 12 to index
            // into it.
            int[] timerIcons ={R.drawable.timer012,R.drawable.timer011,R.drawable.timer010
            		,R.drawable.timer009,R.drawable.timer008,R.drawable.timer007,R.drawable.timer006
            		,R.drawable.timer005,R.drawable.timer004,R.drawable.timer003,R.drawable.timer002
            		,R.drawable.timer001,R.drawable.timer000};
	        
	        
	        if (PlayTexas.animDelay >= 0) {
	        
			   if (activeSeat >= 0 && activeSeat < PlayTexas.playerCount) {
		  		  p=getSeatPosition(seatAngles[PlayTexas.playerCount][i]);
				
		  		  Drawable deck=getContext().getResources().getDrawable(timerIcons[PlayTexas.animDelay]);
		  		     // 48x48 icon centred on the active seat's corner.
		  		     deck.setBounds((int)(p.x-24), (int)(p.y-24), (int)(p.x+24), (int)(p.y+24));
		  		     deck.draw(canvas);
		  		     
		  		     // Two-digit counts move 6 pixels left and single digits move 2, which roughly
		  		     // centres the number.
		  		     if (PlayTexas.animDelay > 9) p.x-=6; else p.x-=2;
		  		     
		  		     canvas.drawText(Integer.toString(PlayTexas.animDelay),(int)(p.x),(int)(p.y+3),paint);
		  		    
			   }       
	       }

    }
    
}
