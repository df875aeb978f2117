/*
 * Shows a splash screen with a randomly chosen quote, its matching button background and an
 * animated chip, and starts a SplashTimerThread. quoteIndex, set in onCreate, ties the shown quote
 * to its entry in SplashData.links. A tap released low enough on the screen opens that link
 * through openQuoteLink, which also sets launched.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//Shown when starting the app.
public final class SplashScreenActivity extends Activity  {
	public static boolean launched=false;
    private static AnimationDrawable chipAnimation;
    
	//Handles user input during splash screen
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	int action = event.getAction();
	// The y position in dp minus 20. A release with iy above 200, lower on the screen, opens the
	// link; every touch event is consumed.
	int iy = ScreenUtils.toDp(event.getY())-20;
	switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if(iy > 200)
				this.openQuoteLink();
			break;
	}
	return true;
}

	//Opens the link that belongs to the shown quote.
	public void openQuoteLink() {
	SplashScreenActivity.launched = true;
	Intent intent = ShareLinks.createLinkIntent(SplashData.links[quoteIndex]);
	startActivity(intent);
	}
	
	private static int quoteIndex = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        launched = false;
        Thread splashTimer = new SplashTimerThread(this);
		//Get random quote and corresponding link
		int q = Math.abs(Main.random.nextInt()%SplashData.quotes.length); 
		quoteIndex = q;
		TextView text = (TextView) findViewById(R.id.trynowtext);
		text.setText(SplashData.quotes[q]);
		Button button = (Button) findViewById(R.id.trynowbtn);
		button.setBackgroundResource(SplashData.backgrounds[q]);
		button.setOnClickListener(new TryNowClick(this));
		ImageView chip = (ImageView) findViewById(R.id.Chip);
		chip.setBackgroundResource(R.drawable.anim_chip);
        chipAnimation = (AnimationDrawable) chip.getBackground();
        splashTimer.start();
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	  // The animation is started on window focus rather than in onCreate, where an
	  // AnimationDrawable does not yet run.
	  if(hasFocus) {
	    	if(chipAnimation != null)
	    		chipAnimation.start();

	    	//release the reference so the animation is only started once
	    	chipAnimation = null;
	  }
	}
}
