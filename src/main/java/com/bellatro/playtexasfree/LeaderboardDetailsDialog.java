/*
 * Builds the leaderboard details overlay, where the player edits a name, country, region and town
 * that are kept in GameState's static fields. Losing focus on the country field saves all three
 * location fields and rebuilds the region and town suggestions from LocationData, filtered by
 * country code. Losing focus on the town field, or picking a town, saves the fields and then fills
 * a blank country or region from the tables. Done saves the name and location, closes overlay 23
 * and reopens whichever screen LeaderboardHelper.mode names. The dismiss handler saves GameState
 * and then strips the inflated views.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

abstract class LeaderboardDetailsDialog {
	
	private static void hideLeaderboardDetails(Activity activity) {
		removeLeaderboardDetails(activity);
	}
	
	/**
	 * Saving must come first, because fillLocationAdapters reads GameState.country rather than the
	 * text field; without it the suggestions would follow the previous country.
	 */
	private static void onCountryFocusChanged(AutoCompleteTextView country,
			EditText region, AutoCompleteTextView town, final Activity activity, final ViewGroup mainView, View ignored,
			boolean hasFocus) {
		
		if (!hasFocus) {
			saveLocation(country, region, town);
			fillLocationAdapters(activity, mainView);
		}
	}

	/**
	 * Saving first puts the typed town into GameState.town, and also lets the blank checks in
	 * selectLocationByTown see a country or region the player just cleared.
	 */
	private static void onTownFocusChanged(AutoCompleteTextView country,
			EditText region, AutoCompleteTextView town, final Activity activity, final ViewGroup mainView, View ignored,
			boolean hasFocus) {
		if (!hasFocus) {
			saveLocation(country, region, town);
			selectLocationByTown(activity, mainView, GameState.town);
		}
	}

	private static void onTownSelected(AutoCompleteTextView country, EditText region,
			AutoCompleteTextView town, final Activity activity, final ViewGroup mainView, AdapterView<?> ignored,
			View ignored2, int ignored3, long ignored4) {
		saveLocation(country, region, town);
		selectLocationByTown(activity, mainView, GameState.town);
	}

	/**
	 * The four text fields are the ones captured in showLeaderboardDetails, so their current
	 * contents are read here.
	 */
	private static void onDoneClicked(EditText name, AutoCompleteTextView country,
			EditText region, AutoCompleteTextView town, final Activity activity, View ignored) {
		
		SoundManager.playClick();
		
		ScreenUtils.hideKeyboard();

		// The name is cut to 18 characters, the same limit saveLocation puts on each location
		// field.
		SettingsScreen.setPlayerName(Strings.truncate(18, name
				.getText().toString()));

		saveLocation(country, region, town);

		// The overlay is closed before the next screen opens, using the same value 23 that was
		// given to pushView.
		ActivityHelper.closeView(activity, 23);
		
		// The mode picks where to go after closing: ASK_SHARE reopens the share view, REFRESH_RANK
		// the rank view, REFRESH_LEADERBOARD the board; any other mode only closes.
		switch (LeaderboardHelper.mode) {
		case LeaderboardHelper.ASK_SHARE:
			ShareDialog.showShareView(activity);
			break;
			
		case LeaderboardHelper.REFRESH_RANK:
			LeaderboardHelper.showRankView(activity);
			break;

		case LeaderboardHelper.REFRESH_LEADERBOARD:
			LeaderboardScreen.openBoard(activity,
					CountryTable.countryCode(GameState.country),
					GameState.region, GameState.town);
			break;
		}
	}
	
	/**
	 * When pushView reports failure, nothing is inflated and no listener is attached.
	 */
	static void showLeaderboardDetails(final Activity activity, int param) {
		// Not blocking, unlike the share and who-wins overlays; 23 is also the value
		// onDoneClicked closes.
		boolean success = ActivityHelper.pushView(
				activity, 
				R.id.leaderboard_details_view, 
				23, 
				param,
				10,
				false,
				new DismissHandler() {
					public void perform() {
						hideLeaderboardDetails(activity);
					}});
		
		if (success) {
			
			ViewGroup mainView;
			
			FrameLayout frameLayout = activity.findViewById(R.id.fullroot);
			// The inflated layout's views are found through mainView, which every listener below
			// captures for later lookups.
			mainView = (ViewGroup) Main.inflater.inflate(R.layout.leaderboard_detailsview, frameLayout);
			
			TextView view = mainView.findViewById(R.id.lbdv_title);
			view.setText(Strings.getString2(R.string.leaderboard));
			
			final EditText name = mainView.findViewById(R.id.yourname);
			name.setText(GameState.playerName);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.list_item, CountryTable.countryNames);

			final AutoCompleteTextView country = mainView
					.findViewById(R.id.country);
			final EditText region = mainView.findViewById(R.id.region);
			final AutoCompleteTextView town = mainView
					.findViewById(R.id.town);

			// Country suggestions come from the full CountryTable.countryNames list and are never
			// filtered.
			country.setAdapter(adapter);

			// A blank stored country is replaced with CurrencyFormat.countryName() before it is
			// shown.
			if (TextUtil.isEmpty(GameState.country)) {
				GameState.country = CurrencyFormat.countryName();
			}

			country.setText(GameState.country);

			country.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onCountryFocusChanged(country, region, town, activity, mainView, v, hasFocus);
				}
			});
			
			region.setText(GameState.region);
			town.setText(GameState.town);
			
			town.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onTownFocusChanged(country, region, town, activity, mainView, v, hasFocus);
				}
			});

			// Region and town suggestions are filled once here from the country shown on opening,
			// and again each time the country field loses focus.
			fillLocationAdapters(activity, mainView);

			// Picking a suggestion runs the same save and lookup as leaving the town field.
			town.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onTownSelected(country, region, town, activity,
							mainView, parent, view, position, id);
				}
			});

			Button done = mainView.findViewById(R.id.done);

			done.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDoneClicked(name, country, region, town, activity, v);
				}
			});
			
		}
	}

	/**
	 * GameState is saved before the views are removed, so edits that were saved through
	 * saveLocation are stored even when the overlay is dismissed without Done.
	 */
	private static void removeLeaderboardDetails(Activity activity) {
		
		if (activity != null) {
			GameState.save(activity);
			View view = activity.findViewById(R.id.leaderboard_details_view);
			if (view != null) {
				// Every child of the overlay's parent is removed, not only the details view
				// itself.
				ViewGroup parent = (ViewGroup)view.getParent();	
				parent.removeAllViews();
			}
		}
	}
	
	/**
	 * With a country set, both lists are narrowed to rows whose country index equals
	 * CountryTable.countryCode of that name; with no country, both lists hold every known entry.
	 */
	static void fillLocationAdapters(Activity activity, View mainView) {
		if (TextUtil.isSet(GameState.country)) {
			fillRegionAdapterByCountry(activity, mainView,
					CountryTable.countryCode(GameState.country));
			fillTownAdapterByCountry(activity, mainView,
					CountryTable.countryCode(GameState.country));
		} else {
			fillTownAdapter(activity, mainView);
			fillRegionAdapter(activity, mainView);
		}
	}
	
	/**
	 * Town names are taken from the cities table (column 1) and then from cityCoordinates (column
	 * 2). Only cityCoordinates entries already in the list are skipped, so repeats inside the
	 * cities table stay.
	 */
	private static void fillTownAdapter(Activity activity, View mainView) {

		if (activity == null)
			return;

		ArrayList<String> towns = new ArrayList<String>();
		int townCount = 0;

		for (int i = 0; i < LocationData.cities.length; i++) {
			String town = (String) LocationData.cities[i][1];
			towns.add(town);
			townCount++;
		}

		for (int i = 0; i < LocationData.cityCoordinates.length; i++) {
			String town = (String) LocationData.cityCoordinates[i][2];
			// contains scans the whole list, so this merge costs about cities × cityCoordinates
			// comparisons.
			if (!towns.contains(town)) {
				towns.add(town);
				townCount++;
			}
		}

		// townCount always equals towns.size(); with no towns at all, the field keeps its earlier
		// adapter.
		if (townCount > 0) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.list_item, towns);

			AutoCompleteTextView actv = mainView
					.findViewById(R.id.town);

			if (actv == null)
				return;

			actv.setAdapter(adapter);
		}
	}

	/**
	 * Only the cities table is searched here, so towns that appear only in cityCoordinates are
	 * missing from the filtered list.
	 */
	private static void fillTownAdapterByCountry(Activity activity, View mainView,
			int index) {

		if (activity == null)
			return;

		ArrayList<String> towns = new ArrayList<String>();
		int townCount = 0;

		for (int i = 0; i < LocationData.cities.length; i++) {
			int countryIndex = ((Integer) LocationData.cities[i][0]).intValue();
			if (countryIndex == index) {
				String town = (String) LocationData.cities[i][1];
				towns.add(town);
				townCount++;
			}
		}

		// If no city row has this country index, the adapter is left as it was, and the field
		// keeps its previous suggestions.
		if (townCount > 0) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.list_item, towns);

			AutoCompleteTextView actv = mainView
					.findViewById(R.id.town);

			if (actv == null)
				return;

			actv.setAdapter(adapter);
		}
	}

	/**
	 * Matching is by the town argument, which callers pass as GameState.town; the method never
	 * overwrites a country or region that is already set.
	 */
	static void selectLocationByTown(Activity activity, View mainView, String town) {

		if (activity == null)
			return;

		// If both country and region are already filled, the town plays no part in the lookup.
		if (TextUtil.isEmpty(GameState.country)
				|| TextUtil.isEmpty(GameState.region)) {

			// set the country and state based on the town
			for (int i = 0; i < LocationData.cityCoordinates.length; i++) {
				String t = (String) LocationData.cityCoordinates[i][2];
				// contentEquals matches exact, case-sensitive text. Every matching row is visited,
				// but only the first one fills each blank field. For example, with country set and
				// region blank, a matching row sets only the region, even if that row lists a
				// different country.
				if (t.contentEquals(town)) {
					if (TextUtil.isEmpty(GameState.country)) {
						GameState.country = (String) LocationData.cityCoordinates[i][0];
						AutoCompleteTextView tv = mainView
								.findViewById(R.id.country);
						if (tv != null)
							tv.setText(GameState.country);
					}
					if (TextUtil.isEmpty(GameState.region)) {
						GameState.region = (String) LocationData.cityCoordinates[i][1];
						AutoCompleteTextView tv = mainView
								.findViewById(R.id.region);
						if (tv != null)
							tv.setText(GameState.region);
					}
				}
			}

			// Fallback: the cities table gives only a country, through its index into
			// CountryTable.countryNames.
			if (TextUtil.isEmpty(GameState.country)) {
				for (int i = 0; i < LocationData.cities.length; i++) {
					String t = (String) LocationData.cities[i][1];
					if (t.contentEquals(town)) {
						if (TextUtil.isEmpty(GameState.country)) {
							GameState.country = CountryTable.countryNames[((Integer) LocationData.cities[i][0])
									.intValue()];
							AutoCompleteTextView tv = mainView
									.findViewById(R.id.country);
							if (tv != null)
								tv.setText(GameState.country);
						}
					}
				}
			}
		}
	}

	/**
	 * Every region row is listed regardless of country, and repeated names are kept.
	 */
	private static void fillRegionAdapter(Activity activity, View mainView) {

		if (activity == null)
			return;

		ArrayList<String> regions = new ArrayList<String>();
		int regionCount = 0;

		for (int i = 0; i < LocationData.regions.length; i++) {
			regions.add((String) LocationData.regions[i][1]);
			regionCount++;
		}

		if (regionCount > 0) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.list_item, regions);

			AutoCompleteTextView actv = mainView
					.findViewById(R.id.region);

			if (actv == null)
				return;

			actv.setAdapter(adapter);
		}
	}

	/**
	 * Rows are kept when their column-0 country index equals index; with no match, the region
	 * field keeps its earlier adapter.
	 */
	private static void fillRegionAdapterByCountry(Activity activity, View mainView,
			int index) {

		if (activity == null)
			return;

		ArrayList<String> regions = new ArrayList<String>();
		int regionCount = 0;

		for (int i = 0; i < LocationData.regions.length; i++) {
			int countryIndex = ((Integer) LocationData.regions[i][0]).intValue();
			if (countryIndex == index) {
				regions.add((String) LocationData.regions[i][1]);
				regionCount++;
			}
		}

		if (regionCount > 0) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.list_item, regions);

			AutoCompleteTextView actv = mainView
					.findViewById(R.id.region);

			if (actv == null)
				return;

			actv.setAdapter(adapter);
		}
	}

	/**
	 * EditText parameters accept the AutoCompleteTextView fields as well. Each value is passed
	 * through Strings.replaceChar with '#' and then cut to 18 characters, overwriting GameState
	 * even when the field is empty.
	 */
	static void saveLocation(EditText country, EditText region, EditText town) {

		GameState.country = Strings.truncate(18,
				Strings.replaceChar(country.getText().toString(), '#'));
		GameState.region = Strings.truncate(18,
				Strings.replaceChar(region.getText().toString(), '#'));
		GameState.town = Strings.truncate(18,
				Strings.replaceChar(town.getText().toString(), '#'));

	}
	
}
