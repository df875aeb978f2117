/*
 * Loads, parses and pages the online poker leaderboard, and wires the controls of its view.
 * showLeaderboard decides whether consent or location screens come first, possibly submits pending
 * changes, and then calls openBoard, which inflates the view and attaches the buttons and the
 * scope spinner. Each board or paging request goes through fetchBoard, and its reply reaches
 * handleResponse and then parseEntries. parseEntries fills the shared static rows, the column
 * widths and the paging anchors, and returns a status code that decides which paging arrows are
 * visible. All state is static, so only one board is tracked at a time.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

abstract class LeaderboardScreen {
	/**
	 * Rank of the last row parsed; with currentScore it anchors the request for the next page
	 * down.
	 */
	private static int rank = 0;
	/**
	 * Rank and raw score of the first row parsed; onUpClicked sends them to fetch the page above.
	 */
	private static int firstRank = 0;
	private static long parsedScore = 0;
	private static long firstScore = 0;
	private static long currentScore = 0;
	/**
	 * Up to 20 entries of 7 text cells: rank, name, formatted total, country, region, town and
	 * last field. parseEntries replaces this array on every parse; more than 20 entries would
	 * overflow and end the parse through its catch.
	 */
	static String[][] rows = new String[20][7];
	static int rowCount = 0;
	/**
	 * Cursor pair shared by parseEntries and nextToken: parsePos is where the current token starts
	 * and separatorPos is the '#' that ends it.
	 */
	private static int parsePos = 0;
	private static int separatorPos = 0;
	/**
	 * Rank of the first row of the latest page; a value of 1 hides the up arrow because no page
	 * exists above it.
	 */
	private static int topRank = 0;
	/**
	 * Widest cell seen per column; column 1 starts at 3 instead of 0, and parseEntries restores
	 * these starting values before each parse.
	 */
	static final int[] columnWidths = {0, 3, 0, 0, 0, 0, 0};
	/**
	 * scope chooses which board and which paging endpoints are used, while direction records
	 * whether the last request was a first load or a page up or down; parseEntries uses direction
	 * to report an empty reply.
	 */
	private static LocationScope scope = LocationScope.CITY;
	private static MapLevel direction = MapLevel.CITY;
	/**
	 * Set by the show*Board methods to block a second load while one is in flight; cleared on
	 * reply, on network error and when the view is removed.
	 */
	private static boolean requesting = false;
	static boolean loaded = false;
	static boolean loadFailed = false;
	/**
	 * Makes the location-details screen appear at most once per process, even while the location
	 * stays incomplete.
	 */
	private static boolean detailsAsked = false;
	/**
	 * Index in rows of the player's own entry, or -1 when the page does not contain it.
	 */
	static int highlightRow = -1;

	static void showLeaderboard(final Activity activity) {
		// The consent branch takes precedence: the leaderboard mode is left unchanged and the
		// board is not opened on this call.
		if (GameState.ugcConsentShown) {
			UgcConsentDialog.consentAction = 2;
			ActivityHelper.show(activity, 46);
		} else {
			LeaderboardHelper.mode = LeaderboardHelper.REFRESH_LEADERBOARD;
			if (!detailsAsked && LocationData.isLocationIncomplete()) {
				detailsAsked = true;
				ActivityHelper.show(activity, 23);
			} else {
				// When personalization was already chosen and changes are pending, they are
				// submitted first and the board opens only from the submit callback.
				if (GameState.adPersonalizationSet && LeaderboardHelper.hasPendingChanges()) {
					LeaderboardHelper.submitLeaderboard(activity, new Callback() {
						public void onAction() {
							showBoardAfterSubmit(activity);
						}
					});
				} else {
					openBoard(activity, CountryTable.countryCode(GameState.country), GameState.region, GameState.town);
				}

			}
		}
	}

	/**
	 * Parses '#'-separated entries; each entry starts with one flag character followed by seven
	 * fields. It returns 0 when at least one entry was read. An empty reply returns -1 after
	 * paging up, -2 after paging down and -3 on a first load.
	 */
	private static int parseEntries(String data) {
		rows = new String[20][7];
		columnWidths[0] = 0;
		columnWidths[1] = 3;
		columnWidths[2] = 0;
		columnWidths[3] = 0;
		columnWidths[4] = 0;
		columnWidths[5] = 0;
		columnWidths[6] = 0;
		firstRank = -1;
		rowCount = 0;
		parsePos = 0;
		// A payload of 8 characters or fewer is treated as holding no entries.
		boolean hasMore = data.length() > 8;
		if (!hasMore) {
			switch (direction) {
				case UP: {
					return -1;
				}
				case DOWN: {
					return -2;
				}
				default: {
					highlightRow = -1;
					return -3;
				}
			}
		} else {
			highlightRow = -1;
			int entryRank = 0;
			int placeWidth = 0;

			while (hasMore) {
				// 'Y' marks the player's own entry
				if (data.charAt(parsePos) == 'Y') {
					highlightRow = rowCount;
				}

				try {
					// Setting separatorPos to the flag character makes nextToken begin one
					// character later, so the flag is never part of the rank.
					separatorPos = parsePos;
					entryRank = Strings.parseIntOrZero(nextToken(data, '#'));
					if (rowCount == 0) {
						topRank = entryRank;
					}

					rows[rowCount][0] = Integer.toString(entryRank);
					columnWidths[0] = Math.max(columnWidths[0], rows[rowCount][0].length());
					rows[rowCount][1] = nextToken(data, '#');
					columnWidths[1] = Math.max(columnWidths[1], Strings.displayWidth(rows[rowCount][1]));
					// Long.parseLong throws on an empty token, so an entry that has no score ends
					// the parse in the catch below.
					parsedScore = Long.parseLong(nextToken(data, '#'));
					// the total score sits above the low 14 bits
					int totalScore = (int)(parsedScore >> 14);
					// Only the player's own row can raise the local balance: with a server total
					// of 5000, chips 1000 and reserve 3000, reserve becomes 4000, so that reserve
					// plus chips equals 5000.
					if (highlightRow == rowCount && parsedScore >> 14 > Main.playerHands[0].reserve + Main.playerHands[0].chips) {
						Main.playerHands[0].reserve = (int)(parsedScore >> 14) - Main.playerHands[0].chips;
						ToastHelper.showToast(ActivityHolder.getActivity(), Strings.getString2(R.string.totalscoreupdated) + " : " + totalScore, Toast.LENGTH_LONG);
					}

					rows[rowCount][2] = CurrencyFormat.formatByLocale(totalScore);
					columnWidths[2] = Math.max(columnWidths[2], rows[rowCount][2].length());
					// -1 is the reset sentinel, so only the first successfully scored row sets the
					// up-paging anchor.
					if (firstRank == -1) {
						firstRank = entryRank;
						firstScore = parsedScore;
					}

					int countryCode = Strings.parseIntOrZero(nextToken(data, '#'));
					rows[rowCount][3] = CountryTable.labelFor(countryCode);
					// The country label "Unknown" is shown as blank instead.
					if (rows[rowCount][3].contentEquals("Unknown")) {
						rows[rowCount][3] = "";
					}

					columnWidths[3] = Math.max(columnWidths[3], rows[rowCount][3].length());
					rows[rowCount][4] = nextToken(data, '#');
					// Region is blanked when it repeats the country, and town when it repeats the
					// region, so duplicated place names show only once.
					if (rows[rowCount][4].contentEquals(rows[rowCount][3])) {
						rows[rowCount][4] = "";
					}

					columnWidths[4] = Math.max(columnWidths[4], Strings.displayWidth(rows[rowCount][4]));
					rows[rowCount][5] = nextToken(data, '#');
					if (rows[rowCount][5].contentEquals(rows[rowCount][4])) {
						rows[rowCount][5] = "";
					}

					columnWidths[5] = Math.max(columnWidths[5], rows[rowCount][5].length());
					placeWidth = Math.max(placeWidth, Strings.displayWidth(rows[rowCount][3]) + Strings.displayWidth(rows[rowCount][4]) + Strings.displayWidth(rows[rowCount][5]) + 2);
					String lastField = nextToken(data, '#');
					// A last field shorter than 9 characters gets one leading space; for example,
					// a 5-character value becomes 6 characters.
					if (separatorPos - parsePos < 9) {
						rows[rowCount][6] = " " + lastField;
					} else {
						rows[rowCount][6] = lastField;
					}

					columnWidths[6] = Math.max(columnWidths[6], rows[rowCount][6].length());
					++rowCount;
					// Another entry is parsed only if more than 8 characters follow the '#' that
					// closed this one; the cursor then moves to that entry's flag character.
					hasMore = data.length() - separatorPos > 8;
					parsePos = separatorPos + 1;
				} catch (Exception e) {
					hasMore = false;
				}
			}

			// If no row got its score stored, the up anchor falls back to the last values read.
			if (firstRank == -1) {
				firstRank = entryRank;
				firstScore = parsedScore;
			}

			rank = entryRank;
			currentScore = parsedScore;
			return 0;
		}
	}

	/**
	 * Clears the parent container of the board view and resets requesting and loaded, so the next
	 * showLeaderboard starts fresh.
	 */
	private static void removeBoardView(Activity activity) {
		View boardView = null;
		if (activity != null) {
			boardView = activity.findViewById(R.id.leaderboardview);
		}

		if (boardView != null) {
			((ViewGroup)boardView.getParent()).removeAllViews();
		}

		requesting = false;
		loaded = false;
	}

	private static void onBoardDismissed(Activity activity) {
		removeBoardView(activity);
	}

	private static void onAddClicked(Activity activity, View view) {
		LeaderboardHelper.mode = LeaderboardHelper.REFRESH_LEADERBOARD;
		ActivityHelper.closeView(activity, 8);
		ActivityHelper.show(activity, 23);
	}

	/**
	 * Pages up from the first row's score and rank; the endpoint and its location parameters
	 * depend on the current scope, and region and town are URL-encoded.
	 */
	private static void onUpClicked(FrameLayout upFrame, FrameLayout downFrame, ScoreBoardView scoreBoardView, int country, String region, String town, View view) {
		direction = MapLevel.UP;
		switch (scope) {
			case WORLD: {
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lwu.php?s=" + firstScore + "&i=" + GameState.userId + "&f=n&r=" + firstRank);
				break;
			}
			case COUNTRY: {
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lcu.php?s=" + firstScore + "&i=" + GameState.userId + "&f=n&r=" + firstRank + "&c=" + country);
				break;
			}
			case REGION: {
				String encodedRegion = Strings.urlEncode(region);
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lru.php?s=" + firstScore + "&i=" + GameState.userId + "&f=n&r=" + firstRank + "&c=" + country + "&re=" + encodedRegion);
				break;
			}
			case CITY: {
				String encodedRegion = Strings.urlEncode(region);
				String encodedTown = Strings.urlEncode(town);
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "ltu.php?s=" + firstScore + "&i=" + GameState.userId + "&f=n&r=" + firstRank + "&c=" + country + "&re=" + encodedRegion + "&t=" + encodedTown);
			}
		}
	}

	/**
	 * Pages down from the last row's score and rank, using the same scope-to-endpoint mapping as
	 * paging up.
	 */
	private static void onDownClicked(FrameLayout upFrame, FrameLayout downFrame, ScoreBoardView scoreBoardView, int country, String region, String town, View view) {
		direction = MapLevel.DOWN;
		switch (scope) {
			case WORLD: {
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lwd.php?s=" + currentScore + "&i=" + GameState.userId + "&f=n&r=" + rank);
				break;
			}
			case COUNTRY: {
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lcd.php?s=" + currentScore + "&i=" + GameState.userId + "&f=n&r=" + rank + "&c=" + country);
				break;
			}
			case REGION: {
				String encodedRegion = Strings.urlEncode(region);
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lrd.php?s=" + currentScore + "&i=" + GameState.userId + "&f=n&r=" + rank + "&c=" + country + "&re=" + encodedRegion);
				break;
			}
			case CITY: {
				String encodedRegion = Strings.urlEncode(region);
				String encodedTown = Strings.urlEncode(town);
				fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "ltd.php?s=" + currentScore + "&i=" + GameState.userId + "&f=n&r=" + rank + "&c=" + country + "&re=" + encodedRegion + "&t=" + encodedTown);
			}
		}
	}

	private static void onPostSuccess(Activity activity, FrameLayout upFrame, FrameLayout downFrame, ViewGroup parentView, ScoreBoardView scoreBoardView) {
		ToastHelper.showToast(activity, Strings.getString2(R.string.success), Toast.LENGTH_SHORT);
		GameState.save(activity);
		refreshCityBoard(upFrame, downFrame, parentView, scoreBoardView, CountryTable.countryCode(GameState.country), GameState.region, GameState.town);
	}

	/**
	 * The post button is hidden at once, while the board is reloaded only when the submit callback
	 * reports success.
	 */
	private static void onPostRankClicked(final Activity activity, final FrameLayout upFrame, final FrameLayout downFrame, final ViewGroup parentView, final ScoreBoardView scoreBoardView, final View view) {
		GameState.adPersonalizationSet = true;
		LeaderboardHelper.submitLeaderboard(activity, new Callback() {
			public void onAction() {
				onPostSuccess(activity, upFrame, downFrame, parentView, scoreBoardView);
			}
		});
		view.setVisibility(View.GONE);
	}

	private static void onBackClicked(Activity activity, View view) {
		ActivityHelper.closeView(activity, 8);
	}

	private static void showBoardAfterSubmit(Activity activity) {
		openBoard(activity, CountryTable.countryCode(GameState.country), GameState.region, GameState.town);
	}

	static void openBoard(final Activity activity, final int country, final String region, final String town) {
		// The UI is built only when pushView returns true; the dismiss handler removes the board
		// view again.
		if (ActivityHelper.pushView(activity, R.id.leaderboardview, 8, 0, 10, true, new DismissHandler() {
			public void perform() {
				onBoardDismissed(activity);
			}
		})) {
			// Runs before the spinner is set up, so the initial selection already reflects any
			// widened scope.
			detectScope();
			FrameLayout fullRoot = activity.findViewById(R.id.fullroot);
			ViewGroup leaderboard = (ViewGroup) Main.inflater.inflate(R.layout.leaderboardview, fullRoot);
			ViewGroup leaderRoot = leaderboard.findViewById(R.id.leaderboardview);
			LayoutHelper.clearMargins(leaderboard);
			final ScoreBoardView scoreBoardView = new ScoreBoardView(activity.getBaseContext());
			LinearLayout canvasRoot = leaderRoot.findViewById(R.id.LeaderboardCanvasRoot);
			scoreBoardView.invalidateCache();
			canvasRoot.addView(scoreBoardView);
			Button addBtn = leaderRoot.findViewById(R.id.details);
			// The add button asks for the first missing item in the order country, region, town,
			// name, and is hidden only when all four are set.
			if (TextUtil.isEmpty(GameState.country)) {
				addBtn.setText(Strings.getString2(R.string.add_country));
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						onAddClicked(activity, view);
					}
				});
			} else if (TextUtil.isEmpty(GameState.region)) {
				addBtn.setText(Strings.getString2(R.string.add_region));
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						onAddClicked(activity, view);
					}
				});
			} else if (TextUtil.isEmpty(GameState.town)) {
				addBtn.setText(Strings.getString2(R.string.add_city));
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						onAddClicked(activity, view);
					}
				});
			} else if (TextUtil.isEmpty(GameState.playerName)) {
				addBtn.setText(Strings.getString2(R.string.add_name));
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						onAddClicked(activity, view);
					}
				});
			} else {
				addBtn.setVisibility(View.GONE);
			}

			FrameLayout upFrame = leaderRoot.findViewById(R.id.UpFL);
			FrameLayout downFrame = leaderRoot.findViewById(R.id.DownFL);
			// Both paging arrows stay invisible until handleResponse decides from the first reply.
			if (downFrame != null) {
				downFrame.setVisibility(View.INVISIBLE);
			}

			if (upFrame != null) {
				upFrame.setVisibility(View.INVISIBLE);
			}

			Button upBtn = leaderRoot.findViewById(R.id.Up);
			upBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onUpClicked(upFrame, downFrame, scoreBoardView, country, region, town, view);
				}
			});
			Button downBtn = leaderRoot.findViewById(R.id.Down);
			downBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onDownClicked(upFrame, downFrame, scoreBoardView, country, region, town, view);
				}
			});
			setupScopeSpinner(upFrame, downFrame, leaderRoot, scoreBoardView, country, region, town);
			Button postBtn = leaderRoot.findViewById(R.id.PostRank);
			if (GameState.adPersonalizationSet) {
				postBtn.setVisibility(View.GONE);
			}

			postBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onPostRankClicked(activity, upFrame, downFrame, leaderRoot, scoreBoardView, view);
				}
			});
			Button backBtn = leaderRoot.findViewById(R.id.Back);
			backBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onBackClicked(activity, view);
				}
			});
		}
	}

	static void showCityBoard(FrameLayout upFrame, FrameLayout downFrame, View anchorView, ScoreBoardView scoreBoardView, int country, String region, String town) {
		if (!requesting) {
			requesting = true;
			scope = LocationScope.CITY;
			direction = MapLevel.CITY;
			LevelBanner.showLevelBanner(anchorView, town + " " + Strings.getString2(R.string.rankings));
			String encodedRegion = Strings.urlEncode(region);
			String encodedTown = Strings.urlEncode(town);
			fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lt.php?i=" + GameState.userId + "&f=n&c=" + country + "&re=" + encodedRegion + "&t=" + encodedTown);
		}
	}

	/**
	 * Unlike showCityBoard, this neither checks nor sets requesting, so it always fires a request
	 * after a successful post.
	 */
	private static void refreshCityBoard(FrameLayout upFrame, FrameLayout downFrame, View anchorView, ScoreBoardView scoreBoardView, int country, String region, String town) {
		scope = LocationScope.CITY;
		direction = MapLevel.CITY;
		String encodedRegion = Strings.urlEncode(region);
		String encodedTown = Strings.urlEncode(town);
		LevelBanner.showLevelBanner(anchorView, town + " " + Strings.getString2(R.string.rankings));
		fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lt.php?i=" + GameState.userId + "&f=n&c=" + country + "&re=" + encodedRegion + "&t=" + encodedTown);
	}

	static void showRegionBoard(FrameLayout upFrame, FrameLayout downFrame, View anchorView, ScoreBoardView scoreBoardView, int country, String region) {
		if (!requesting) {
			requesting = true;
			scope = LocationScope.REGION;
			direction = MapLevel.REGION;
			LevelBanner.showLevelBanner(anchorView, region + " " + Strings.getString2(R.string.rankings));
			String encodedRegion = Strings.urlEncode(region);
			fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lr.php?i=" + GameState.userId + "&f=n&c=" + country + "&re=" + encodedRegion);
		}
	}

	static void showCountryBoard(FrameLayout upFrame, FrameLayout downFrame, View anchorView, ScoreBoardView scoreBoardView, int country) {
		if (!requesting) {
			requesting = true;
			scope = LocationScope.COUNTRY;
			direction = MapLevel.COUNTRY;
			LevelBanner.showLevelBanner(anchorView, GameState.country + " " + Strings.getString2(R.string.rankings));
			fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lc.php?i=" + GameState.userId + "&f=n&c=" + country);
		}
	}

	static void showWorldBoard(FrameLayout upFrame, FrameLayout downFrame, View anchorView, ScoreBoardView scoreBoardView) {
		if (!requesting) {
			requesting = true;
			scope = LocationScope.WORLD;
			direction = MapLevel.WORLD;
			LevelBanner.showLevelBanner(anchorView, Strings.getString2(R.string.worldstr) + " " + Strings.getString2(R.string.rankings));
			fetchBoard(upFrame, downFrame, scoreBoardView, GameState.rankUrl + "lw.php?i=" + GameState.userId + "&f=n");
		}
	}

	private static void setupScopeSpinner(final FrameLayout upFrame, final FrameLayout downFrame, ViewGroup parentView, final ScoreBoardView scoreBoardView, final int country, final String region, final String town) {
		Spinner spinner = parentView.findViewById(R.id.leaderboardspin);
		// The order of these items fixes the spinner indexes: 0 world, 1 country, 2 region, 3
		// city.
		List items = new ArrayList();
		items.add(Strings.getString2(R.string.worldstr));
		items.add(Strings.getString2(R.string.country));
		items.add(Strings.getString2(R.string.region));
		items.add(Strings.getString2(R.string.city));
		Activity activity = ActivityHolder.getActivity();
		if (activity != null) {
			ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_item, items);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new TabSelectListener(upFrame, downFrame, parentView, scoreBoardView, country, region, town));
			switch (scope) {
				case CITY: {
					spinner.setSelection(3);
					break;
				}
				case REGION: {
					spinner.setSelection(2);
					break;
				}
				case COUNTRY: {
					spinner.setSelection(1);
					break;
				}
				case WORLD: {
					spinner.setSelection(0);
				}
			}

		}
	}

	// Widens the scope while the narrower location fields are empty
	private static void detectScope() {
		// The cases fall through on purpose; for example, CITY with an empty town and an empty
		// region but a set country ends at COUNTRY.
		switch (scope) {
			case CITY: {
				if (TextUtil.isEmpty(GameState.town)) {
					scope = LocationScope.REGION;
				}
			}
			case REGION: {
				if (TextUtil.isEmpty(GameState.region)) {
					scope = LocationScope.COUNTRY;
				}
			}
			case COUNTRY: {
				if (TextUtil.isEmpty(GameState.country)) {
					scope = LocationScope.WORLD;
				}
			}
			case WORLD: {
				break;
			}
		}

	}

	/**
	 * Moves the cursor past the previous separator and returns the text before the next one. It
	 * returns "" when the token is empty or no separator follows, in which case separatorPos
	 * becomes -1.
	 */
	private static String nextToken(String scoreLine, char separator) {
		parsePos = separatorPos + 1;
		separatorPos = scoreLine.indexOf(separator, parsePos);
		return parsePos >= 0 && parsePos <= scoreLine.length() && separatorPos >= 0 && separatorPos <= scoreLine.length() && separatorPos > parsePos ? scoreLine.substring(parsePos, separatorPos) : "";
	}

	private static void handleResponse(FrameLayout upFrame, FrameLayout downFrame, ScoreBoardView scoreBoardView, String response) {
		if (response != null) {
			// A reply without the marker counts as a connection failure; everything after its 5
			// characters is the payload.
			int markerIdx = response.indexOf("GEM:>");
			if (markerIdx < 0) {
				requesting = false;
				LeaderboardHelper.showConnectionError(ActivityHolder.getActivity());
			} else {
				StringBuilder building = new StringBuilder();

				// copy the payload after the marker, skipping control characters
				for(int idx = markerIdx + 5; idx < response.length(); ++idx) {
					// Characters with codes below 20 are dropped, so line breaks do not enter the
					// parsed data.
					if (response.charAt(idx) >= 20) {
						building.append(response.charAt(idx));
					}
				}

				requesting = false;
				int parseResult = parseEntries(building.toString());
				// Paging replies with no entries only hide the arrow that was used and leave the
				// current rows on screen.
				switch (parseResult) {
					case -1: {
						if (upFrame != null) {
							upFrame.setVisibility(View.INVISIBLE);
						}
						break;
					}
					case -2: {
						if (downFrame != null) {
							downFrame.setVisibility(View.INVISIBLE);
						}
						break;
					}
					case -3: {
						loadFailed = true;
						loaded = false;
						scoreBoardView.invalidate();
						if (upFrame != null) {
							upFrame.setVisibility(View.INVISIBLE);
						}

						if (downFrame != null) {
							downFrame.setVisibility(View.INVISIBLE);
						}
						break;
					}
					case 0: {
						if (upFrame != null) {
							// The up arrow is hidden when the page starts at rank 1.
							if (topRank == 1) {
								upFrame.setVisibility(View.INVISIBLE);
							} else {
								upFrame.setVisibility(View.VISIBLE);
							}
						}

						if (downFrame != null) {
							// The down arrow shows on a full page of 16 rows, or after paging up,
							// since more rows then exist below.
							if (rowCount == 16 || direction == MapLevel.UP) {
								downFrame.setVisibility(View.VISIBLE);
							} else {
								downFrame.setVisibility(View.INVISIBLE);
							}
						}

						loaded = true;
						loadFailed = false;
						scoreBoardView.invalidate();
					}
				}
			}

		}
	}

	/**
	 * Queues a GET request whose reply goes to handleResponse; on a network error requesting is
	 * cleared so that a new load can start.
	 */
	private static void fetchBoard(final FrameLayout upFrame, final FrameLayout downFrame, final ScoreBoardView scoreBoardView, String url) {
		StringRequest request = new StringRequest(
			Request.Method.GET,
			url,
			new Response.Listener<String>() {
				public void onResponse(String response) {
					handleResponse(upFrame, downFrame, scoreBoardView, response);
				}
			},
			new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					requesting = false;
					LeaderboardHelper.showConnectionError(ActivityHolder.getActivity());
				}
			}
		);
		RequestQueueHolder.getInstance().add(request);
	}
}
