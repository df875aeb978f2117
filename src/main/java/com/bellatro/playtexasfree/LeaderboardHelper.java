/*
 * Runs the online leaderboard. It submits the score as an insert, a score update, a detail update
 * or a delete, and it fetches world, country, region and city ranks for the rank view. Every
 * request is a Volley GET. Each write carries a SHA-1 of its fields, a salt and the current
 * seconds. A reply counts only if it contains "GEM:>", and its payload follows that marker.
 * Network failures show a toast and switch the server URL. The static ranks, mode and fetch cache
 * are shared by all the handlers. GameState.rank* holds what was last submitted.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Date;

abstract class LeaderboardHelper {

// Values of mode: what to do once the ranks have been fetched
static final int REFRESH_RANK = 1;
/**
 * REFRESH_LEADERBOARD opens the board and ASK_SHARE updates the share message. REFRESH_RANK fills
 * the open rank view.
 */
static final int REFRESH_LEADERBOARD = 2;
static final int ASK_SHARE = 5;

/**
 * The ranks are -1 until the first reply. parseRanks sets them to 0 and then to 1-based ranks.
 */
static int worldRank = -1;
static int countryRank = -1;
static int regionRank = -1;
static int cityRank = -1;
static int mode = REFRESH_RANK;
/**
 * Starts at -1, so the first check differs from any non-negative chip count and forces a fetch.
 */
static private long lastScore = -1;
/**
 * Null until a fetch succeeds; a null here makes needsRefetch return true.
 */
static private String savedCountry;
static private String savedRegion;
static private String savedCity;
/**
 * The text built last, which the copy button copies.
 */
static private String rankText;

/*
 * Manual leaderboards
 */

static private void onAddClicked( Activity activity, View myView )
{
	SoundManager.playClick();
	// Sets REFRESH_RANK before opening view 23, so the ranks fetched after the location edit land
	// in the rank view.
	LeaderboardHelper.mode = REFRESH_RANK;
	ActivityHelper.closeView( activity, 9 );
	ActivityHelper.show( activity, 23 );
}

static private void onLeaderboardClicked( Activity activity, View myView )
{
	SoundManager.playClick();
	ActivityHelper.closeView( activity, 9 );
	ActivityHelper.show( activity, 8 );
}

static private void onBackClicked( Activity activity, View myView )
{
	SoundManager.playClick();
	ActivityHelper.closeView( activity, 9 );
}

/*
 * Stare su Leadboard vs senza
 */

static void submitLeaderboard( Context context, Callback afterAction )
{
	ToastHelper.showToast(context, Strings.getString2(R.string.updatingleaderboard), Toast.LENGTH_LONG);
	// A userId of 0 means no entry yet. Setting -1 marks an insert in flight, and its reply
	// handlers set either the server id or 0 again.
	if( GameState.userId == 0 )
	{
		GameState.userId = -1;
		sendInsert( context, afterAction, GameState.playerName, Main.playerHands[0].getTotalChips(), CountryTable.countryCode(GameState.country), GameState.region, GameState.town );
	}
	else if( GameState.playerName.equals(GameState.rankName) && GameState.country.equals(GameState.rankCode) && GameState.region.equals(GameState.rankRegion) && GameState.town.equals(GameState.rankTown) )
		sendUpdate( context, afterAction, GameState.userId, Main.playerHands[0].getTotalChips() );
	else
		sendUpdateWithDetails( context, afterAction, GameState.userId, GameState.playerName, Main.playerHands[0].getTotalChips(), CountryTable.countryCode(GameState.country), GameState.region, GameState.town );
}

/*
 * SUBMIT
 */

// Reply is a list of ranks separated by ':'
static private String parseRanks( String s )
{
	// Parses up to four counts of players ahead, in the order world, country, region, city, each
	// ending with ':'. For example, "41:7:2:0:" gives ranks 42, 8, 3 and 1.
	int i = 0;
	int j;
	// Zeroed first, so a failed parse leaves ranks that buildRankText skips.
	worldRank = 0;
	countryRank = 0;
	regionRank = 0;
	cityRank = 0;
	
	try
	{
		j = s.indexOf(":", 0);
		// With no separator at all, the reply is taken as a server failure.
		if( j < 0 || j > s.length() )
		{
			Main.toggleServerUrl();
			return( Strings.getString2(R.string.serverunavail) );
		}
		
		// Atttenti che si deve contare anche l'utente !
		worldRank = Integer.parseInt(s.substring(i, j)) + 1;
	
		// Se sono primo nel mondo, sono automaticamente il primo anche dovunque
		if( worldRank == 1 )
		{
			countryRank = 1;
			regionRank = 1;
			cityRank = 1;
		}
		else
		{
			i = j + 1;
			j = s.indexOf(":", i);
			countryRank = Integer.parseInt(s.substring(i, j)) + 1;
			if( countryRank == 1 )
			{
				regionRank = 1;
				cityRank = 1;
			}
			else
			{
				i = j + 1;
				j = s.indexOf(":", i);
				regionRank = Integer.parseInt(s.substring(i, j)) + 1;
				if( regionRank == 1 )
					cityRank = 1;
				else
				{
					i = j + 1;
					j = s.indexOf(":", i);
					cityRank = Integer.parseInt(s.substring(i, j)) + 1;
				}
			}
		}

	} catch( NumberFormatException e ) {

		Main.toggleServerUrl();
		return( Strings.getString2(R.string.serverunavail) );
	}

	// Only a successful parse updates the cache, so needsRefetch stays true after a failure.
	lastScore = Main.playerHands[0].getTotalChips();
	saveCheckedState();

	ProgressStats.recordRank( worldRank );
	return( buildRankText() );
}

static void openRankFlow( Activity activity )
{
	// When ugcConsentShown is set, view 46 opens with consentAction 1 and no rank step follows.
	if( GameState.ugcConsentShown )
	{
		UgcConsentDialog.consentAction = 1;
		ActivityHelper.show( activity, 46 );
	}
	else
	{
		LeaderboardHelper.mode = REFRESH_RANK;
		// Missing location: ask for the details first
		if( LocationData.isLocationIncomplete() )
			ActivityHelper.show( activity, 23 );
		else
			showRankView( activity );
	}
}

static private void removeRankView( Activity activity )
{
	View v;
	if( activity != null && (v = activity.findViewById(R.id.rank_view)) != null )
		((ViewGroup)v.getParent()).removeAllViews();
}

static private void fetchRanks( Activity activity, Context context )
{
	// The score, the numeric country code and the URL-encoded region and town select the rank
	// scopes.
	String request = GameState.rankUrl+"r.php?s="+Long.toString(Main.playerHands[0].getTotalChips()) + "&c=" + CountryTable.countryCode(GameState.country) + "&r=" + Strings.urlEncode(GameState.region) + "&t=" + Strings.urlEncode(GameState.town);
	// Method 0 is Volley's GET.
	StringRequest getRequest = new StringRequest(
			0,
			request,
            response -> onRankReply(activity, response),
            error -> onFetchError(context, error));

	RequestQueueHolder.getInstance().add( getRequest );
}

static void setMode( Activity activity, int m )
{
	LeaderboardHelper.mode = m;
	// When the score has not changed, nothing is fetched, so the new mode's action does not run
	// here.
	if( Main.playerHands[0].getTotalChips() != lastScore )
		fetchRanks( activity, activity.getApplicationContext() );
}

static String cityRankText()
{
	String city = GameState.town;
	// An empty place name shows as the "unknown" string.
	if( city.isEmpty() )
		city = Strings.getString2( R.string.unknown );
	
	return( formatRankText( Strings.getString2(R.string.ranked_x_in_city_y), OrdinalFormatter.formatOrdinal(cityRank), city ) );
}

static String regionRankText()
{
	String region = GameState.region;
	if( region.isEmpty() )
		region = Strings.getString2( R.string.unknown );

	return( formatRankText( Strings.getString2(R.string.ranked_x_in_region_y), OrdinalFormatter.formatOrdinal(regionRank), region ) );
}

static String countryRankText()
{
	String country = GameState.country;
	if( country.isEmpty() )
		country = Strings.getString2( R.string.unknown );

	return( formatRankText( Strings.getString2(R.string.ranked_x_in_country_y), OrdinalFormatter.formatOrdinal(countryRank), country ) );
}

static String worldRankText()
{
	return( formatRankText( Strings.getString2(R.string.ranked_x_in_the_world), OrdinalFormatter.formatOrdinal(worldRank), "" ) );
}

/**
 * Replaces the literal markers: "Ranked X* in Y*" with rank "3rd" and place "Lyon" becomes "Ranked
 * 3rd in Lyon".
 */
static String formatRankText( String s, String rank, String place )
{
	s = s.replace( "X*", rank );
	s = s.replace( "Y*", place );
	return( s );
}

static void showConnectionError( Context context )
{
	ToastHelper.showToast( context, Strings.getString2(R.string.connfail), Toast.LENGTH_LONG );
	// Every network failure switches the server URL for the next request.
	Main.toggleServerUrl();
}

static void deleteLeaderboardEntry( Context context, Callback afterAction )
{
	// Without an entry, nothing is sent and afterAction never runs.
	if( GameState.userId != 0 ) {
		ToastHelper.showToast(context, Strings.getString2(R.string.deleting_leaderboard_entry), Toast.LENGTH_LONG);
		sendDelete( context, afterAction, GameState.userId, Main.playerHands[0].getTotalChips(), Main.playerHands[0].getTotalChips() );
	}
}

/*
 * NETWORK
 */

// Requests are signed with a hash of their fields, a salt and the current time in seconds
static private void sendDelete( Context context, Callback afterAction, int userId, long score, int chips )
{
	// The seconds go into both the hash and the query. For example, 12,345 ms gives "12".
	long millis = new Date().getTime();
	long seconds = millis / 1000;
	String secString = Long.toString(seconds);

	// The digits are joined with no separators: userId 7, score 500 and seconds 12 hash "7500",
	// then the salt, then "12".
	String code = Strings.sha1Hex(Integer.toString(userId) + score + "SALT_PLACEHOLDER" + secString);
	String request = GameState.rankUrl+"t_d.php?a=" + userId + "&c=" + score + "&g=" + code + "&h=" + secString + "&i=" + chips;

	StringRequest getRequest = new StringRequest(
			0,
	        request,
            response -> onDeleteReply(context, afterAction, response),
            error -> onDeleteError(context, error));

	RequestQueueHolder.getInstance().add( getRequest );
}

static private void onDeleteError( Context context, VolleyError error )
{
	showConnectionError( context );
}

static private void onDeleteReply( Context context, Callback afterAction, String s )
{
	if( s.indexOf("GEM:>") < 0 )
	{
		showConnectionError( context );
	}
	else
	{
		// On success the entry id is forgotten and adPersonalizationSet is cleared. afterAction
		// runs only on this path.
		GameState.userId = 0;
		GameState.adPersonalizationSet = false;
		if( afterAction != null )
			afterAction.onAction();
	}
}

static private void sendInsert( Context context, Callback afterAction, String player, long score, int countryCode, String region, String town )
{
	long millis = new Date().getTime();
	long seconds = millis / 1000;
	String secString = Long.toString(seconds);

	// The raw player name is hashed, while the query carries it URL-encoded.
	String code = Strings.sha1Hex(player + score + "SALT_PLACEHOLDER" + secString);
	String request = GameState.rankUrl+"i.php?a=" + Strings.urlEncode(player) + "&b=" + score + "&c=" + countryCode + "&d=" + Strings.urlEncode(region) + "&e=" + Strings.urlEncode(town) + "&f=" + code + "&g=" + secString;

	StringRequest getRequest = new StringRequest(
			0,
	        request,
            response -> onSubmitReply( context, afterAction, response),
            error -> onInsertError( context, error));

	RequestQueueHolder.getInstance().add( getRequest );
}

static private void onInsertError( Context context, VolleyError error )
{
	showConnectionError( context );
	// Drops the -1 in-flight marker so that the next submit inserts again.
	GameState.userId = 0;
}

static private void onSubmitReply( Context context, Callback afterAction, String s )
{
	// A null reply is treated like a reply without the marker.
	int i = ( s != null ) ? s.indexOf("GEM:>") : -1;
	if( i < 0 )
	{
		showConnectionError( context );
		GameState.userId = 0;
	}
	else
	{
		StringBuffer sb = new StringBuffer();

		// The payload starts after the 5-character marker. Characters below 20 are dropped, so
		// "GEM:>123\n" yields 123.
		for( i = i + 5 ; i < s.length() ; i++ )
		{
			// Niente control chars
			if( s.charAt(i) < 20 )
				continue;
			sb.append( s.charAt(i) );
		}
		
		try {
			GameState.userId = Integer.parseInt(sb.toString());
			// The submitted name, location and score are recorded only after a valid id arrives.
			saveSubmittedState();
			if( afterAction != null )
				afterAction.onAction();

		} catch( NumberFormatException e ) {

			// A malformed id resets the entry, and afterAction does not run.
			ToastHelper.showToast( context, Strings.getString2(R.string.formaterror), Toast.LENGTH_LONG );
			GameState.userId = 0;
		}
	}
}

static private void onFetchError( Context context, VolleyError error )
{
	showConnectionError( context );
}

static private void onRankReply( Activity activity, String s )
{
	// Does nothing if no activity is present when the reply arrives.
	if( activity == null )
		return;
	int i = ( s != null ) ? s.indexOf("GEM:>") : -1;
	if( i < 0 )
		showConnectionError( activity );
	else
	{
		StringBuffer sb = new StringBuffer();

		for( i = i + 5 ; i < s.length() ; i++ )
		{
			// Niente control chars
			if( s.charAt(i) < 20 )
				continue;
			sb.append( s.charAt(i) );
		}
				
		// s now holds either the rank text or the "server unavailable" text. The switch runs in
		// both cases, so REFRESH_RANK can show that message.
		s = parseRanks( sb.toString() );
		switch( LeaderboardHelper.mode )
		{
		case REFRESH_RANK:
			// The rank view may have closed while the request was pending.
			View v = activity.findViewById(R.id.rank_view);
			if( v != null )
			{
				TextView tv = v.findViewById(R.id.leaderboard);
				showCopyButton( activity, v );
				if( tv != null )
					tv.setText( s );
			}
			break;
			
		case REFRESH_LEADERBOARD:
			LeaderboardScreen.openBoard( activity, CountryTable.countryCode(GameState.country), GameState.region, GameState.town );
			break;

		case ASK_SHARE:
			ShareDialog.updateShareMessage( activity );
			break;
		}
	}
}

static private void sendUpdate( Context context, Callback afterAction, int userId, long score )
{
	long millis = new Date().getTime();
	long seconds = millis / 1000;
	String secString = Long.toString(seconds);

	// Only the id and score are signed and sent, because this path runs only when the name and
	// location match the last submit.
	String code = Strings.sha1Hex(Integer.toString(userId) + score + "SALT_PLACEHOLDER" + secString);
	String request = GameState.rankUrl+"u.php?a=" + userId + "&c=" + score + "&g=" + code + "&h=" + secString;

	StringRequest getRequest = new StringRequest(
			0,
	        request,
            response -> onUpdateReply( context, afterAction, response),
            error -> onUpdateError( context, error));

	RequestQueueHolder.getInstance().add( getRequest );
}

static private void onUpdateError( Context context, VolleyError error )
{
	showConnectionError( context );
}

static private void onUpdateReply( Context context, Callback afterAction, String s )
{
	onReplyDone( context, afterAction, s );
}

static private void sendUpdateWithDetails( Context context, Callback afterAction, int userId, String player, long score, int countryCode, String region, String town )
{
	long millis = new Date().getTime();
	long seconds = millis / 1000;
	String secString = Long.toString(seconds);

	String code = Strings.sha1Hex(Integer.toString(userId) + score + "SALT_PLACEHOLDER" + secString);
	String request = GameState.rankUrl+"ud.php?a=" + userId + "&b=" + Strings.urlEncode(player) + "&c=" + score + "&d=" + countryCode + "&e=" + Strings.urlEncode(region) + "&f=" + Strings.urlEncode(town) + "&g=" + code + "&h=" + secString;

	StringRequest getRequest = new StringRequest(
			0,
	        request,
            response -> onUpdateDetailsReply( context, afterAction, response),
            error -> onUpdateDetailsError( context, error));

	RequestQueueHolder.getInstance().add( getRequest );
}

static private void onUpdateDetailsError( Context context, VolleyError error )
{
	showConnectionError( context);
}

static private void onUpdateDetailsReply( Context context, Callback afterAction, String s )
{
	onReplyDone( context, afterAction, s );
}

static private void onReplyDone( Context context, Callback afterAction, String s )
{
	// A reply without the marker leaves the submitted state and afterAction untouched.
	if( s.indexOf("GEM:>") < 0 )
	{
		showConnectionError( context );
		return;
	}
	// Records the name and location too, which makes later submits pick the short update.
	saveSubmittedState();
	if( afterAction != null )
		afterAction.onAction();
}

static boolean hasPendingChanges()
{
	// True when the name, any location field or the chip count differs from the last successful
	// submit.
	return( !GameState.playerName.equals(GameState.rankName) || !GameState.country.equals(GameState.rankCode) || !GameState.region.equals(GameState.rankRegion) || !GameState.town.equals(GameState.rankTown) || Main.playerHands[0].getTotalChips() != GameState.rankScore );
}

// True when score or scope changed since the ranks were last fetched
static private boolean needsRefetch()
{
	if( Main.playerHands[0].getTotalChips() != lastScore )
		return( true );
	if( !GameState.country.equals(savedCountry) || !GameState.region.equals(savedRegion) || !GameState.town.equals(savedCity) )
		return( true );
	return( false );
}

static private void saveCheckedState()
{
	savedCountry = GameState.country;
	savedRegion = GameState.region;
	savedCity = GameState.town;
}

/**
 * These values decide which request submitLeaderboard sends next.
 */
static private void saveSubmittedState()
{
	GameState.rankName = GameState.playerName;
	GameState.rankCode = GameState.country;
	GameState.rankRegion = GameState.region;
	GameState.rankTown = GameState.town;
	GameState.rankScore = Main.playerHands[0].getTotalChips();
}

static private String buildRankText()
{
	StringBuffer rank = new StringBuffer();

	rank.append( Strings.getString2(R.string.score) );
	rank.append( ' ' );
	rank.append( CurrencyFormat.formatMoney( Main.playerHands[0].getTotalChips() ) );
	rank.append( "\n\n" );
	rank.append( Strings.getString2(R.string.ranking) );
	rank.append( '\n' );
	// Lines run from city to world. Each line appears only if its place is set and its rank is
	// positive, and the world line needs only a positive rank.
	if( TextUtil.isSet(GameState.town) && cityRank > 0 )
	{
		rank.append( ' ' );
		rank.append( cityRankText() );
		rank.append( '\n' );
	}
	if( TextUtil.isSet(GameState.region) && regionRank > 0 )
	{
		rank.append( ' ' );
		rank.append( regionRankText() );
		rank.append( '\n' );
	}
	if( TextUtil.isSet(GameState.country) && countryRank > 0 )
	{
		rank.append( ' ' );
		rank.append( countryRankText() );
		rank.append( '\n' );
	}
	if( worldRank > 0 )
	{
		rank.append( ' ' );
		rank.append( worldRankText() );
		rank.append( '\n' );
	}
	
	// Cached here for the copy button.
	rankText = rank.toString();
	return( rankText );
}

static private void showCopyButton( Activity activity, View v )
{
	Button copyButton;
	
	copyButton = CopyButtonBinder.bindCopyButton(activity, v, Strings.getString2(R.string.rankw), rankText);
	copyButton.setVisibility( View.VISIBLE );
}

static void showRankView( Activity activity )
{
	DismissHandler dismiss;

	dismiss = new DismissHandler() {
		public void perform() {
			removeRankView( activity );
		}
	};
	
	// Slot 9 is the one that the rank view's buttons close.
	if( !ActivityHelper.pushView( activity, R.id.rank_view, 9, 0, 10, true, dismiss) )
		return;
	
	FrameLayout fullRoot = activity.findViewById(R.id.fullroot);
	ViewGroup vg = (ViewGroup)Main.inflater.inflate(R.layout.rankview, fullRoot);
	View v = vg.findViewById(R.id.rank_view);

	LayoutHelper.clearMargins( vg );
	LevelBanner.showLevelBanner( v, Strings.getString2(R.string.rankview) );

	TextView tv = v.findViewById(R.id.leaderboard);
	// The copy button stays hidden until text exists for it.
	activity.findViewById(R.id.Copy).setVisibility( View.INVISIBLE );
	
	// On a fetch, the text is filled in later by onRankReply, and only if mode is REFRESH_RANK by
	// then.
	if( LeaderboardHelper.needsRefetch() )
		fetchRanks( activity, v.getContext() );
	else if( tv != null )
	{
		tv.setText( buildRankText() );
		showCopyButton( activity, v );
	}
	
	Button button = v.findViewById(R.id.details);
	// The button asks for the first missing level, in the order country, region, town. When all
	// three are set, the button is hidden.
	if( TextUtil.isEmpty(GameState.country) )
	{
		button.setText( Strings.getString2(R.string.add_country) );
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener( (view) -> onAddClicked(activity, view) );
	}
	else if( TextUtil.isEmpty(GameState.region) )
	{
		button.setText( Strings.getString2(R.string.add_region) );
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener( (view) -> onAddClicked(activity, view) );
	}
	else if( TextUtil.isEmpty(GameState.town) )
	{
		button.setText( Strings.getString2(R.string.add_city) );
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener( (view) -> onAddClicked(activity, view) );
	}
	else
		button.setVisibility(View.GONE);

	button = v.findViewById(R.id.Leaderboard2);
	button.setOnClickListener( (view) -> onLeaderboardClicked(activity, view) );

	button = v.findViewById(R.id.Back);
	button.setOnClickListener( (view) -> onBackClicked(activity, view) );
}

}
