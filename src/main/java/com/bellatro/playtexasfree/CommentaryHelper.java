/*
 * Shows the action log in a scrolling full-screen view, with each suit symbol coloured: spades and
 * clubs in the full-screen text colour, diamonds and hearts in the highlight colour.
 * highlightSuits walks the log's ring of lines from oldest to newest and calls indexOfSuit on each
 * line. indexOfSuit returns the colour choice through the static blackSuit flag, so each call must
 * be read before the next one. Back closes view slot 5, and dismissing that slot removes the view.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

abstract class CommentaryHelper {

/**
 * Side result of indexOfSuit: true when the symbol it last returned is a spade or club.
 */
static private boolean blackSuit;

/*
 * Lista azioni
 */

static void showCommentary( Activity activity )
{
	// When pushView refuses the slot, nothing is inflated or shown.
	if( !ActivityHelper.pushView( activity, R.id.commentaryview, 5, 0, 10, true, () -> dismissCommentary(activity) ))
		return;

	FrameLayout root = activity.findViewById(R.id.fullroot);
	ViewGroup vg = (ViewGroup)Main.inflater.inflate(R.layout.commentaryview, root);
	View v = vg.findViewById(R.id.commentaryview);

	LayoutHelper.clearMargins( vg );
	LevelBanner.showLevelBanner( v, Strings.getString2(R.string.commentary) );
	
	ScrollView scroll = v.findViewById(R.id.comscroll);
	TextView text = v.findViewById(R.id.commentary);
	text.setText( ActionLog.getLog() );
	// The spans go on the TextView's own text, so the colours show without setting the text again.
	highlightSuits( (Spannable)text.getText() );
	
	scroll.scrollTo( 0, ActionLog.getLogHeight() );
	
	Button button = v.findViewById(R.id.Back);
	button.setOnClickListener( (view) -> onBackClicked(activity, view) );

	CopyButtonBinder.bindCopyButton(activity, v, Strings.getString2(R.string.commentary), ActionLog.getLog());
}

/*
 * Usa il log per evidenziare con colori le carte.
 * Returns the position of the first suit symbol from i, or -1.
 */
static private int indexOfSuit( String s, int i )
{
	int i0;
	int i1;
	int i2;
	int i3;
	int res;
	
	char ch0 = Strings.getString2(R.string.en_spade).charAt(0);
	char ch1 = Strings.getString2(R.string.en_club).charAt(0);
	char ch2 = Strings.getString2(R.string.en_diamond).charAt(0);
	char ch3 = Strings.getString2(R.string.en_heart).charAt(0);
	
	i0 = s.indexOf( ch0, i );
	i1 = s.indexOf( ch1, i );
	i2 = s.indexOf( ch2, i );
	i3 = s.indexOf( ch3, i );

	res = 0;
	// One past any valid index, so the first suit found always counts as nearer.
	i = s.length() + 1;
	// Each later test runs only for a nearer match, so blackSuit ends up matching the returned
	// index. For example, with a spade at 4 and a heart at 1, the spade sets i to 4 and black,
	// then the heart sets i to 1 and not black, and 1 is returned.
	if( i0 >= 0 && i0 < i )
	{
		blackSuit = true;
		i = i0;
		res = 1;
	}
	if( i1 >= 0 && i1 < i )
	{
		blackSuit = true;
		i = i1;
		res = 2;
	}
	if( i2 >= 0 && i2 < i )
	{
		blackSuit = false;
		i = i2;
		res = 3;
	}
	if( i3 >= 0 && i3 < i )
	{
		blackSuit = false;
		i = i3;
		res = 4;
	}
	if( res != 0 )
		return( i );
	else
		return( -1 );
}

// Colours every suit symbol of the log, starting from the oldest line
static private void highlightSuits( Spannable spn )
{
	int offset;
	int i;
	boolean more;
	
	offset = 0;
	more = true;
	// Once the ring has wrapped, writeIndex holds the oldest line.
	if( ActionLog.wrapped )
		i = ActionLog.writeIndex;
	else
		i = 0;
	while( more )
	{
		for( int p = 0 ; p != -1 ; )
		{
			p = indexOfSuit( ActionLog.lines[i], p );
			if( p != -1 )
			{
				ForegroundColorSpan fcspan;
				if( blackSuit )
					fcspan = new ForegroundColorSpan( Main.fullScreenTextColor );
				else
					fcspan = new ForegroundColorSpan( Main.highlightColor );
				// offset + p maps a position within the line to a position in the whole text. This
				// holds only while getLog joins the lines in this same order with nothing between
				// them.
				spn.setSpan( fcspan, offset + p, offset + p + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				p++;
			}
		}
		
		offset += ActionLog.lines[i].length();
		i++;
		// The ring holds 200 lines.
		if( i == 200 )
			i = 0;
		more = i != ActionLog.writeIndex;
	}
}

/*
 * Gestore eventi
 */

static private void dismissCommentary( Activity activity )
{
	removeCommentaryView( activity );
}

private static void onBackClicked( Activity activity, View myView )
{
	ActivityHelper.closeView( activity, 5 );
}

/*
 * Cleaner
 */

static private void removeCommentaryView( Activity activity )
{
	View v;
	if( activity != null && (v = activity.findViewById(R.id.commentaryview)) != null )
		((ViewGroup)v.getParent()).removeAllViews();
}

}
