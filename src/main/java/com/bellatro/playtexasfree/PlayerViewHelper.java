/*
 * Shows a stats panel for the player at index i: the name, the hands played and won, and for
 * indexes above 0 also skill and aggression. The panel is positioned through a LayoutHelper that
 * exists only while the panel is open, so resize and placeView need an open panel. When the panel
 * closes, its left and top are kept in width and height and used as the start for the next panel.
 * A timeout or Back in slot 14 hides it.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class PlayerViewHelper {

static private LayoutHelper playerState;
static private int width = 100;
static private int height = 100;

static private void clearPlayerView( Activity activity )
{
	// The panel's last left and top are kept here for the next showPlayerView.
	width = playerState.left;
	height = playerState.top;
	View v;
	if( activity != null && (v = activity.findViewById(R.id.playerview)) != null )
	{
    	ViewGroup parent = (ViewGroup)v.getParent();
		// Undoes the layout changes on the parent before the helper is dropped.
		playerState.resetMargins( parent );
	}
	playerState = null;
}

static void resize( int w, int h )
{
	// playerState is null unless a panel is open.
	playerState.setGrabOffset( w, h );
}

/*
 * Listener
 */

static private void onTimeout( Activity activity )
{
	hidePlayerView( activity );
}

private static void onBackClicked( Activity activity, View myView )
{
	ActivityHelper.closeView( activity, 14 );
}

static void placeView( Activity activity, int x, int y )
{
	View v;
	if( activity != null && (v = activity.findViewById(R.id.playerview)) != null )
	{
    	ViewGroup parent = (ViewGroup)v.getParent();
		playerState.moveTo( v, parent, x, y );
	}
}

static private String buildPlayerText( int i )
{
	StringBuilder sb = new StringBuilder();
	
	sb.append( Main.playerHands[i].getName() );
	sb.append( "\n\n" );
	// Index 0 gets no skill or aggression lines.
	if( i > 0 )
	{
		sb.append( Strings.getString2(R.string.skill) );
		sb.append( ' ' );
		sb.append( Main.playerHands[i].profile.skill );
		sb.append( " - " );
		sb.append( GameTables.rankName(Main.playerHands[i].profile.skill) );
		sb.append( '\n' );
		sb.append( Strings.getString2(R.string.aggression) );
		sb.append( ' ' );
		sb.append( Main.playerHands[i].profile.aggression );
		sb.append( '\n' );
	}
	sb.append( Strings.getString2(R.string.handsplayed) );
	sb.append( ' ' );
	sb.append( Main.playerHands[i].handsPlayed );
	sb.append( '\n' );
	sb.append( Strings.getString2(R.string.handswon) );
	sb.append( ' ' );
	sb.append( Main.playerHands[i].handsWon );
	sb.append( '\n' );
	
	return( sb.toString() );
}

static void showPlayerView( Activity activity, int i )
{
	if( !ActivityHelper.pushView( activity, R.id.playerview, 14, i, 10, false, () -> onTimeout(activity) ))
		return;
	
	FrameLayout fullRoot = activity.findViewById(R.id.fullroot);
	ViewGroup vg = (ViewGroup)Main.inflater.inflate(R.layout.playerview, fullRoot);
	ViewGroup v = vg.findViewById(R.id.playerview);
	
	// Looked up again after inflation because the layout is attached under fullroot.
	View dstRoot = activity.findViewById(R.id.playerview);
	playerState = new LayoutHelper( dstRoot, (ViewGroup)dstRoot.getParent(), width, height );
	
	TextView tv = v.findViewById(R.id.playertext);
	tv.setText( buildPlayerText(i) );

	Button button = v.findViewById(R.id.Back);
	button.setOnClickListener( (view) -> onBackClicked(activity, view) );
}

static private void hidePlayerView( Activity activity )
{
	// Runs while the view is still attached, because clearPlayerView needs its parent.
	clearPlayerView( activity );
	View v;
	if( activity != null && (v = activity.findViewById(R.id.playerview)) != null )
	{
	    ViewGroup parent = (ViewGroup)v.getParent();
	    if( parent != null )
	        parent.removeAllViews();
	}
}

}
