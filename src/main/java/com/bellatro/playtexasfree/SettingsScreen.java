/*
 * Builds the settings panel, shows it over the main activity, and applies its edits when it
 * closes. showSettings pushes the view through ActivityHelper.pushView and inflates the layout
 * into the full root frame. It fills every widget from static GameState fields and wires listeners
 * that write each change straight back into GameState. The callback given to pushView later runs
 * applySettings, which reconciles the opponent count, stores the name and location, saves
 * GameState, then applies the background and the locale or raise bar, and may recreate the
 * activity. The baselines lastLanguage and GameState.targetPlayers are set in showSettings and
 * compared in applySettings, so the two must run in that order.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members and is used through its static methods, with all state kept in static
 * fields here and in GameState.
 */
abstract class SettingsScreen {
	
	/**
	 * One listener instance, created with the class, is shared by every speed bar that
	 * initSpeedBar sets up.
	 */
	private static final SeekBar.OnSeekBarChangeListener speedBarListener = new ValueSeekListener();

	/**
	 * Language index as of the last showSettings or applySettings. A difference from GameState.languageIndex means the
	 * locale must be refreshed.
	 */
	private static int lastLanguage = 0;

	/**
	 * Set to true only by resetSettings. applySettings clears it and recreates the activity, and
	 * showSettings clears it on each opening so a stale request does not carry over.
	 */
	static boolean recreateNeeded = false;

	/**
	 * Background index last applied by applyBackground. Because it starts at 0, a first call with
	 * backgroundIndex 0 changes nothing.
	 */
	static int lastBackground = 0;
	/**
	 * Spinner position derived from GameState.smallBlind in initBlindSpinner.
	 */
	static int blindIndex = 0;
	
	/**
	 * Does nothing unless the settings view is still attached to the activity. Every field is read
	 * before removeAllViews discards the panel.
	 */
	private static void applySettings(Activity a) {
 		ViewGroup l = null;
 		if (a != null) {
 	     	View v1 = a.findViewById(R.id.settingsview);
 	     	if (v1 != null) {
 	     		// The parent of settingsview is the container the layout was inflated into. All
 	     		// later lookups and the final removeAllViews go through it.
 	     		l = (ViewGroup) v1.getParent();
 	     		
 				// targetPlayers holds the edited opponent count. showSettings copies numPlayers into it,
 				// so any difference here means the user changed it.
 				if (GameState.targetPlayers != GameState.numPlayers) {
 					// The table is reset with the new count, which covers any pending refresh, so
 					// awaitingRefresh is cleared without resetting the players a second time.
 					Main.syncPlayerCount();
 					Main.resetTable(a, true);
 					Main.awaitingRefresh = false;
 				} else if (Main.awaitingRefresh) {
 					Main.awaitingRefresh = false;
 					Main.resetPlayers();
 					Main.resetTable(a, true);
 				}
 				// The cast requires the activity to be Main.
 				Main m = (Main) a;
 				m.updateBankCurrency();
 				Main.refreshViews();
 		
 				// Hides the keyboard while the text fields still exist.
 				ScreenUtils.hideKeyboard();
 		
 				
 	             EditText et = l.findViewById(R.id.yourname);
 	             AutoCompleteTextView c = l.findViewById(R.id.country);
 	             EditText st = l.findViewById(R.id.region);
 	             EditText ty  = l.findViewById(R.id.town);

 	             // The name is cut to 18 characters before setPlayerName stores it.
 	             setPlayerName(Strings.truncate(18, et.getText().toString()));
 	             LeaderboardDetailsDialog.saveLocation(c, st, ty);
 				
 				// Saves after the name and location are written into GameState, so both are
 				// included.
 				GameState.save(a);
 				
 				// Clears the panel only after its fields have been read.
 				l.removeAllViews();
 				
 				applyBackground(a);
 	
 				// When the language changed, refreshLocale handles the refresh. recreateNeeded is
 				// cleared so a reset does not also trigger a second recreate. Otherwise the raise
 				// bar is either set up or has its visibility updated, depending on the saved flag.
 				if (lastLanguage != GameState.languageIndex) {
 					recreateNeeded = false;
 					m.refreshLocale(true);
 				} else {
 					if (GameState.raiseBarEnabled)
 						RaiseBarHelper.setupRaiseBar(a, a.findViewById(R.id.Root));
 					else
 						RaiseBarHelper.updateRaiseBarVisibility(a.findViewById(R.id.Root));
 				}
 								
 				// Moves the baseline forward so a later call without a language change skips the
 				// locale refresh.
 				lastLanguage = GameState.languageIndex; 

 				// Reached only after resetSettings set the flag and the language did not change.
 				if (recreateNeeded) {
 					recreateNeeded = false;
 					a.recreate();
 				}
 				
 	     	}
 	    	
 		}

	}
	
	/**
	 * GameState.backgroundIndex picks the background: 0 green, 1 blue, 2 red, 3 marble, 4 wood, 5
	 * custom image. It only acts when the index differs from the last one applied.
	 */
	static void applyBackground(Activity activity) {
		// Skips all work when the index matches the one applied last. For example, with
		// lastBackground 2 and index 2 nothing happens, while index 5 loads the custom image.
		if (lastBackground != GameState.backgroundIndex) {
			View msv = activity.findViewById(R.id.main_view);
	    	try {
	    	// Built-in backgrounds drop the cached bitmap. The cache is kept when the custom image
	    	// is selected.
	    	if (GameState.backgroundIndex != 5) {
	    		BackgroundLoader.clearCachedBitmap();
	    	}
	        switch (GameState.backgroundIndex) {
	        case 0:
	            msv.setBackgroundResource(R.drawable.greenbackground);
	            break;
	        case 1:
	            msv.setBackgroundResource(R.drawable.bluebackground);
	            break;
	        case 2:
	            msv.setBackgroundResource(R.drawable.redbackground);
	            break;
	        case 3:
	            msv.setBackgroundResource(R.drawable.backgroundmarble);
	            break;
	        case 4:
	            msv.setBackgroundResource(R.drawable.backgroundwood);
	            break;
	        case 5:
	        	// The custom image comes from the stored URI string. If BackgroundLoader reports
	        	// failure, the index falls back to 0 and the green drawable is used.
	        	Uri bg = Uri.parse(GameState.customBackground);
	        	if (!BackgroundLoader.setBackgroundImage(activity, msv, bg)) {
	                GameState.backgroundIndex = 0;
	                msv.setBackgroundResource(R.drawable.greenbackground);
	        	}
	            break;
	        }
	    	} catch (OutOfMemoryError err) {
	    		// Running out of memory while setting the background also falls back to green.
	    		GameState.backgroundIndex = 0;
	    		msv.setBackgroundResource(R.drawable.greenbackground);
	    		err.printStackTrace();
          }
		// Records the index actually shown, including a fallback to 0, so a custom image that
		// failed is not retried until the selection changes.
		lastBackground = GameState.backgroundIndex;
		}

	}
	
	/**
	 * The single item layout shared by every spinner adapter in this class.
	 */
	private static int spinnerItemLayout() {
		return R.layout.spinner_item;
	}
	
	/**
	 * Difficulty is stored 1-based, so difficulty 1..5 maps to positions 0..4.
	 */
	private static void initDifficultySpinner(final Activity a, ViewGroup lv) {
	      
        final Spinner sp1 = lv.findViewById(R.id.diffspin);
        List<String> list = new ArrayList<String>();
        list.add(Strings.getString2(R.string.novice));
        list.add(Strings.getString2(R.string.progressing));
        list.add(Strings.getString2(R.string.good));
        list.add(Strings.getString2(R.string.excellent));
        list.add(Strings.getString2(R.string.pro));
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(a, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        // For example, difficulty 3 selects position 2, the third entry.
        sp1.setSelection(GameState.difficulty - 1);
        sp1.setOnItemSelectedListener(new LevelSelectListener(a));
 
	}
	
	/**
	 * Positions 0, 1 and 2 stand for small blinds of 200, 400 and 1000.
	 */
	private static void initBlindSpinner(final ViewGroup lv, Context c) {
	      
      final Spinner sp1 = lv.findViewById(R.id.blindamount);
      List<String> list = new ArrayList<String>();
      list.add("200/400");
      list.add("400/800");
      list.add("1000/2000");

      int spi = spinnerItemLayout(); 
      ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
      dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
      sp1.setAdapter(dataAdapter);
      // Reset before the switch, so 200 and any value not listed select position 0.
      blindIndex = 0;
      switch (GameState.smallBlind) {
	case 400:
		blindIndex = 1;
		break;
	case 1000:
      	blindIndex = 2;
		break;
      }
      sp1.setSelection(blindIndex);
      sp1.setOnItemSelectedListener(new BetSpinnerListener());

	}
	
	/**
	 * Position equals GameState.limitType: 0 no limit, 1 limit, 2 pot limit.
	 */
	private static void initBettingTypeSpinner(ViewGroup lv, Context c) {
	      
        final Spinner sp1 = lv.findViewById(R.id.typespin);
        List<String> list = new ArrayList<String>();
        list.add(Strings.getString2(R.string.no_limit));
        list.add(Strings.getString2(R.string.limit));
        list.add(Strings.getString2(R.string.pot_limit));
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        sp1.setSelection(GameState.limitType);
        sp1.setOnItemSelectedListener(new LimitSelectListener());
 
	}
	
	/**
	 * Position equals GameState.cardBack: 0 default, 1 blue, 2 red.
	 */
	private static void initCardBackSpinner(ViewGroup lv, Activity c) {
	      
        final Spinner sp1 = lv.findViewById(R.id.cardbackspin);
        List<String> list = new ArrayList<String>();
        list.add(Strings.getString2(R.string.defaults));
        list.add(Strings.getString2(R.string.blue));
        list.add(Strings.getString2(R.string.red));
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        sp1.setSelection(GameState.cardBack);
        sp1.setOnItemSelectedListener(new CardBackSpinnerListener(c));
 
	}
	
	/**
	 * Five card sets at positions 0..4, where the position equals GameState.cardSet.
	 */
	private static void initCardSpinner(ViewGroup lv, Activity c) {
	      
        final Spinner sp1 = lv.findViewById(R.id.cardspin);
        List<String> list = new ArrayList<String>();
        list.add(Strings.getString2(R.string.defaults));
        list.add(Strings.getString2(R.string.large) + " 1");
        list.add(Strings.getString2(R.string.large) + " 2");
        list.add(Strings.getString2(R.string.smallnumbers) + " 1");
        list.add(Strings.getString2(R.string.smallnumbers) + " 2");
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        sp1.setSelection(GameState.cardSet);
        sp1.setOnItemSelectedListener(new CardSetSelectListener(c));
 
	}
	
	/**
	 * Position equals GameState.currencyIndex (0..6), in the order listed.
	 */
	private static void initCurrencySpinner(ViewGroup lv, Context c) {
	      
        final Spinner sp1 = lv.findViewById(R.id.currencyspin);
        List<String> list = new ArrayList<String>();
        list.add(Strings.getString2(R.string.defaults));
        list.add(Strings.getString2(R.string.none));
        list.add(Strings.getString2(R.string.en_yen));
        list.add(Strings.getString2(R.string.en_pound));
        list.add(Strings.getString2(R.string.en_dollar));
        list.add(Strings.getString2(R.string.en_euro));
        list.add(Strings.getString2(R.string.en_ruble));
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        sp1.setSelection(GameState.currencyIndex);
        sp1.setOnItemSelectedListener(new CurrencySelectListener());
 
	}
	
	/**
	 * The six entries follow the same order as the cases in applyBackground, so a position is the
	 * backgroundIndex.
	 */
	private static void initBackgroundSpinner(final Activity c, ViewGroup lv) {
	      
        final Spinner sp1 = lv.findViewById(R.id.backgroundspin);
        List<String> list = new ArrayList<String>();
        list.add(Strings.getString2(R.string.green));
        list.add(Strings.getString2(R.string.blue));
        list.add(Strings.getString2(R.string.red));
        list.add(Strings.getString2(R.string.marble));
        list.add(Strings.getString2(R.string.wood));
        list.add(Strings.getString2(R.string.custom));
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        // A stored index above 5 has no entry and is reset to 0, which is green, before it is
        // selected.
        if (GameState.backgroundIndex > 5) {
        	GameState.backgroundIndex = 0;
        }
        sp1.setSelection(GameState.backgroundIndex);
        sp1.setOnItemSelectedListener(new BackgroundSelectListener(c));
 
	}
	
	
	/**
	 * Shows the first Language.count codes. The selected position is GameState.languageIndex.
	 */
	private static void initLanguageSpinner(ViewGroup lv, final Activity c) {
	      
        Spinner sp1 = lv.findViewById(R.id.languagespin);
		List<String> list0 = Arrays.asList(Language.languageCodes).subList(0, Language.count);
		// The sublist is copied into a new ArrayList, so the adapter does not work on a view of
		// the Language.languageCodes array.
		ArrayList<String> list = new ArrayList<String>(list0);
  
        int spi = spinnerItemLayout(); 
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(c, spi, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        sp1.setSelection(GameState.languageIndex);
        sp1.setOnItemSelectedListener(new LanguageSelectListener(lv, c));
 
	}
	

	
	/**
	 * The bar offsets timerDelay by 100. With a maximum of 2000, the stored value covers
	 * 100..2100.
	 */
	private static void initSpeedBar(ViewGroup lv) {
        final SeekBar s = lv.findViewById(R.id.speedbar);
        // In landscape the bar's layout width is set to half the screen width.
        if (!ScreenSizes.isPortraitMode()) {
	        ViewGroup.LayoutParams lp = s.getLayoutParams();
	        lp.width = ScreenUtils.getScreenWidth() / 2;
        }
        s.setMax(2000);
        s.setProgress(GameState.timerDelay - 100);
		s.setOnSeekBarChangeListener(speedBarListener);
        // Writes the label for the starting value without waiting for the bar to move.
        updateSpeedLabel();
        
	}
	
	/**
	 * Picks the speed label from the bar value. For example, timerDelay 900 gives 800 / 380 =
	 * 2, which is "normal". The top value 2100 gives 2000 / 380 = 5, which falls through to
	 * "slowest".
	 */
	static void updateSpeedLabel() {
    String s;
    // the delay is split into steps of 380, each with its own label
    int r = (GameState.timerDelay - 100) / 380;
    switch (r) {
    case 0:
    	s = Strings.getString2(R.string.crazy);
    	break;
    case 1:
    	s = Strings.getString2(R.string.fast);
    	break;
    case 2:
    	s = Strings.getString2(R.string.normal);
    	break;
    case 3:
    	s = Strings.getString2(R.string.slow);
    	break;
    default:
    	s = Strings.getString2(R.string.slowest);
    	break;
    	
    }
    // Finds the label through the current activity. It returns quietly if there is no activity,
    // settings view, parent or label, so it is harmless when the panel is not shown.
    Activity act = ActivityHolder.getActivity();
    if (act != null) {
    	View v1 = act.findViewById(R.id.settingsview);
	    if (v1 != null) {
	    	ViewGroup lp1 = (ViewGroup) v1.getParent();
	    	if (lp1 != null) {
	    		TextView q = lp1.findViewById(R.id.speed);
	    		if (q != null)
	    			q.setText(s);
	    	}
	    }
    }
    
	}

	/**
	 * An empty name is stored as an empty string. Any other name goes through Strings.replaceChar
	 * with '#'.
	 */
	static void setPlayerName(String name) {
		if (!name.isEmpty())
			GameState.playerName = Strings.replaceChar(name, '#');
        else
           	GameState.playerName = "";
	}

	/**
	 * Wires the leaderboard entry deletion, which needs two steps: the delete button reveals a
	 * confirmation row, yes deletes, and no hides the row again.
	 */
	private static void initDeleteEntryControls(final Activity x, ViewGroup l) {
		final LinearLayout sure = l.findViewById(R.id.dle_sure);
        Button dle = l.findViewById(R.id.delete_leaderboard_entry);
        ViewGroup group = l.findViewById(R.id.dle_group);
        // The group is shown only when GameState.userId is non-zero.
        if (group != null) {
        	if (GameState.userId != 0)
        		group.setVisibility(View.VISIBLE);
        	else
        		group.setVisibility(View.GONE);
        }
             // The confirmation row always starts hidden. The null checks allow layouts that leave
             // out these views.
             if (sure != null) sure.setVisibility(View.GONE);
             if (dle != null) 
        	     dle.setOnClickListener(v -> showDeleteConfirm(sure, v));

             Button dley = l.findViewById(R.id.dle_yes);

            if (dley != null) {
			    dley.setOnClickListener(v -> confirmDeleteEntry(x, v));
            }			
            Button dlen = l.findViewById(R.id.dle_no);

            if (dlen != null) {
			    dlen.setOnClickListener(v -> hideDeleteConfirm(sure, v));
            }			
		
	}

	private static void showDeleteConfirm(final LinearLayout sure, View v) {
		SoundManager.playClick();
		if (sure != null) sure.setVisibility(View.VISIBLE);
	}

	private static void hideDeleteConfirm(final LinearLayout sure, View v) {
		SoundManager.playClick();
		if (sure != null) sure.setVisibility(View.GONE);
	}

	/**
	 * Sends the delete request only for a non-zero userId. The view is closed at once, without
	 * waiting for the request, and the toast comes later from the callback.
	 */
	private static void confirmDeleteEntry(final Activity x, View v) {
		SoundManager.playClick();
		if (GameState.userId != 0)
			LeaderboardHelper.deleteLeaderboardEntry(x, () -> notifyEntryDeleted(x));
		ActivityHelper.closeView(x, 3);
	}

	private static void notifyEntryDeleted(Activity x) {
		SettingsScreen.showEntryDeletedToast(x);
		
	}

	/**
	 * Shown as a long toast with the localized deletion message.
	 */
	static void showEntryDeletedToast(Activity x) {
		ToastHelper.showToast(x, Strings.getString2(R.string.leaderboard_entry_deleted), Toast.LENGTH_LONG);
	}

	/**
	 * If pushView returns false, nothing is inflated or wired. The callback given to it runs
	 * applySettings.
	 */
	static void showSettings(final Activity activity) {
		
		// The view id and the callback are the parts of this call that link it to applySettings.
		if (!ActivityHelper.pushView(activity, R.id.settingsview, 3, 0, 10, true, () -> applySettingsDeferred(activity)))
			return;

		FrameLayout vll = activity.findViewById(R.id.fullroot);
        recreateNeeded = false;
        // Sets the baselines that applySettings compares against to detect an opponent-count
        // or language change.
        GameState.targetPlayers = GameState.numPlayers;
        lastLanguage = GameState.languageIndex;

        // inflate with a root attaches the layout to vll and returns that root, so the settings
        // view itself is found inside it.
        ViewGroup sv = (ViewGroup) Main.inflater.inflate(R.layout.settingsview, vll);
        ViewGroup l = sv.findViewById(R.id.settingsview); 

		LayoutHelper.clearMargins(sv);
        LevelBanner.showLevelBanner(l, Strings.getString2(R.string.settingsview));
		final TextView mv = l.findViewById(R.id.opponents);
        mv.setText(Integer.toString(GameState.targetPlayers));
		final EditText et = l.findViewById(R.id.yourname);
        et.setText(GameState.playerName);

	           
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.list_item, CountryTable.countryNames);
		final AutoCompleteTextView c = l.findViewById(R.id.country);
		final EditText st = l.findViewById(R.id.region);
		final AutoCompleteTextView ty  = l.findViewById(R.id.town);
		c.setAdapter(adapter);

		// An empty stored country is filled from CurrencyFormat.countryName before it is shown.
		if (TextUtil.isEmpty(GameState.country))
			GameState.country = CurrencyFormat.countryName();
		c.setText(GameState.country);
		// Only losing focus in the country field saves the location and refills the location
		// adapters.
		c.setOnFocusChangeListener((v, hasFocus) -> onCountryFocusChanged(c, st, ty, activity, l, v, hasFocus));
		st.setText(GameState.region);
		ty.setText(GameState.town);
		// Losing focus in the town field saves the location and selects it by the saved town.
		ty.setOnFocusChangeListener((v, hasFocus) -> onTownFocusChanged(c, st, ty, activity, l, v, hasFocus));

		LeaderboardDetailsDialog.fillLocationAdapters(activity, l);

		ty.setOnItemClickListener((p, v, pos, id) -> onTownItemClicked(c, st, ty, activity, l, p, v, pos, id));
		
	    
	    Button skb = l.findViewById(R.id.Back);
	    if (skb != null)
	    	skb.setOnClickListener(v -> onBackClicked(activity, v));
		

        // The plus and minus buttons change targetPlayers within 2..10. The real count changes
        // only in applySettings.
        Button skd = l.findViewById(R.id.SVPP);
        skd.setOnClickListener(v -> onIncreaseOpponentsClicked(mv, v));

        skd = l.findViewById(R.id.SVPM);
        skd.setOnClickListener(v -> onDecreaseOpponentsClicked(mv, v));
        
		// The reset confirmation row starts hidden. RESET shows it, yes runs resetSettings, and no
		// hides it.
		final LinearLayout sure = l.findViewById(R.id.sure);
		skb = l.findViewById(R.id.RESET);
        if (sure != null) sure.setVisibility(View.GONE);
        if (skb != null) {
			skb.setOnClickListener(v -> showResetConfirm(sure, v));
        }

		skb = l.findViewById(R.id.yes);

		if (skb != null) {
			skb.setOnClickListener(v -> resetSettings(et, c, st, ty, activity, v));
		}			
        skb = l.findViewById(R.id.no);
        
		if (skb != null) {
			skb.setOnClickListener(v -> hideResetConfirm(sure, v));
		}
		

        // Each checkbox writes GameState as soon as it is clicked. The values reach storage
        // through GameState.save in applySettings.
        final CheckBox cb = l.findViewById(R.id.showodds); 
        cb.setChecked(GameState.showOdds);
        cb.setOnClickListener(v -> setShowOdds(cb, v));
        

        final CheckBox cbw = l.findViewById(R.id.showwinhands); 
        cbw.setChecked(GameState.showHands);
        cbw.setOnClickListener(v -> setShowWinHands(cbw, v));
        

        final CheckBox soundCheckbox = l.findViewById(R.id.playsounds); 
        soundCheckbox.setChecked(GameState.soundOn);
        soundCheckbox.setOnClickListener(v -> setPlaySounds(soundCheckbox, activity, v));

        final CheckBox yourtimerCheckbox = l.findViewById(R.id.yourtimerenabled); 
        yourtimerCheckbox.setChecked(GameState.autoPlay);
        yourtimerCheckbox.setOnClickListener(v -> setYourTimerEnabled(yourtimerCheckbox, v));

        final CheckBox autoskipCheckbox = l.findViewById(R.id.autoskip); 
        autoskipCheckbox.setChecked(GameState.fastMode);
        autoskipCheckbox.setOnClickListener(v -> setAutoSkip(autoskipCheckbox, v));

        LinearLayout plv = l.findViewById(R.id.pokernameslayout);
        // The player-names option is hidden when the language code is "EN" and shown for every
        // other language.
        if (Language.getLanguageCode().contentEquals("EN"))
        	plv.setVisibility(View.GONE);
        else {
        	plv.setVisibility(View.VISIBLE);
        	TextView ptv = l.findViewById(R.id.playernamestextview);
        	CheckBox pccv = l.findViewById(R.id.playernames);
			TextFitter.fitWidth(l, ptv);
            pccv.setChecked(GameState.defaultPlayerNames);
            pccv.setOnClickListener(v -> setPlayerNames(pccv, v));
        }
        

        // The raise bar checkbox is optional in the layout.
        final CheckBox rbc = l.findViewById(R.id.showraisebarcheckbox); 
        if (rbc != null) {
        	rbc.setChecked(GameState.raiseBarEnabled);
        	rbc.setOnClickListener(v -> setShowRaiseBar(rbc, l, v));
        }

        TextView pttv = l.findViewById(R.id.pokertermstextview);
        CheckBox ptcc = l.findViewById(R.id.pokertermscheckbox);
        LinearLayout pll = l.findViewById(R.id.pokertermslayout);
        if (pll != null) {
            // The poker-terms option appears only for languages other than "EN". Checked stores
            // termsVersion 1 and unchecked stores 2.
            if (Language.getLanguageCode().contentEquals("EN"))
            	pll.setVisibility(View.GONE);
            else {
            	 pll.setVisibility(View.VISIBLE);
            	 if (ptcc != null) {
            		TextFitter.fitWidth(l, pttv);
                	ptcc.setChecked(GameState.termsVersion == 1);
                	ptcc.setOnClickListener(v -> setPokerTermsStyle(ptcc, activity, v));
            	 }
            }
        }

		// Each init method selects the spinner position from the current GameState value before it
		// attaches its listener.
		initDifficultySpinner(activity, l);
		initSpeedBar(l);
		initLanguageSpinner(l, activity);
		initCurrencySpinner(l, activity);
		initBackgroundSpinner(activity, l);
		initCardBackSpinner(l, activity);
		initCardSpinner(l, activity);
		initBettingTypeSpinner(l, activity);
		initBlindSpinner(l, activity);
		initDeleteEntryControls(activity, l);

		l.getViewTreeObserver().addOnPreDrawListener(new OneShotPreDrawListener(l));
	}

	/**
	 * The callback handed to pushView. It forwards to applySettings.
	 */
	private static void applySettingsDeferred(final Activity a) {
		applySettings(a);
	}

	private static void onCountryFocusChanged(final AutoCompleteTextView ctry, final EditText sregion,
			final AutoCompleteTextView city, final Activity x, final ViewGroup m, View v, boolean hasFocus) {
        // Acts only when the field loses focus, not when it gains it.
        if (!hasFocus) {
            LeaderboardDetailsDialog.saveLocation(ctry, sregion, city);
            LeaderboardDetailsDialog.fillLocationAdapters(x, m);
        }
	}

	private static void setShowOdds(final CheckBox cb, View v) {
        GameState.showOdds = cb.isChecked();		
	}

	private static void setShowWinHands(final CheckBox cb, View v) {
        GameState.showHands = cb.isChecked();		
	}

	private static void setPlaySounds(final CheckBox soundCheckbox, final Activity activity, View v) {
        GameState.soundOn = soundCheckbox.isChecked();
        // The SoundManager is created the first time sound is turned on while none exists. Turning
        // sound off leaves the existing instance in place.
        if (GameState.soundOn && (Main.sounds == null))
        		Main.sounds = new SoundManager(activity);
		
	}

	private static void setYourTimerEnabled(final CheckBox yourtimerCheckbox, View v) {
        GameState.autoPlay = yourtimerCheckbox.isChecked();		
	}

	private static void setAutoSkip(final CheckBox autoskipCheckbox, View v) {
        GameState.fastMode = autoskipCheckbox.isChecked();		
	}

	private static void setPlayerNames(final CheckBox pccv, View v) {
        GameState.defaultPlayerNames = pccv.isChecked();
        // Redraws the pot view so the name setting shows at once.
        Main.potView.invalidate();		
	}

	
	
	private static void setShowRaiseBar(final CheckBox rbc, final ViewGroup l, View v) {
		if (rbc.isChecked())
			GameState.raiseBarEnabled = true;
		else 
			GameState.raiseBarEnabled = false;
		// Updates the raise bar visibility within the settings group straight after the flag
		// changes.
		RaiseBarHelper.updateRaiseBarVisibility(l);
	}

	private static void setPokerTermsStyle(final CheckBox ptcc, final Activity activity, View v) {
		if (ptcc.isChecked())
			GameState.termsVersion = 1;
		else 
			GameState.termsVersion = 2;
		
		// Redraws the action buttons using the terms version just chosen.
		EnglishTermsView.refreshActionButtons(activity);
	}

	private static void onTownFocusChanged(final AutoCompleteTextView ctry, final EditText sregion,
			final AutoCompleteTextView city, final Activity x, final ViewGroup m, View v, boolean hasFocus) {
        if (!hasFocus) {
            LeaderboardDetailsDialog.saveLocation(ctry, sregion, city);
			LeaderboardDetailsDialog.selectLocationByTown(x, m, GameState.town);
        }
	}

	private static void onTownItemClicked(final AutoCompleteTextView ctry, final EditText sregion,
			final AutoCompleteTextView city, final Activity x, final ViewGroup m, AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
        // Picking a town suggestion does the same as leaving the town field: it saves the location
        // and selects it by town.
        LeaderboardDetailsDialog.saveLocation(ctry, sregion, city);
        LeaderboardDetailsDialog.selectLocationByTown(x, m, GameState.town);		
	}

	private static void onBackClicked(final Activity activity, View v) {
		ScreenUtils.hideKeyboard();
		SoundManager.playClick();		
		ActivityHelper.closeView(activity, 3);
	}

	

	/**
	 * The label is rewritten even when the limit left targetPlayers unchanged, for example plus
	 * pressed at 10.
	 */
	private static void onIncreaseOpponentsClicked(final TextView mv, View v) {
        increaseOpponents();
        mv.setText(Integer.toString(GameState.targetPlayers));		
	}

	private static void onDecreaseOpponentsClicked(final TextView mv, View v) {
        decreaseOpponents();
        mv.setText(Integer.toString(GameState.targetPlayers));		
	}

	private static void showResetConfirm(final LinearLayout sure, View v) {
		SoundManager.playClick();		
        if (sure != null) sure.setVisibility(View.VISIBLE);
	}

	private static void resetSettings(final EditText et, final AutoCompleteTextView c,
			final EditText st, final AutoCompleteTextView ty, final Activity activity, View v) {
		SoundManager.playClick();
		 
		// resetDefaults restores GameState, and the name field then shows the default name.
		GameState.resetDefaults();
		
        et.setText(GameState.playerName);
        // The location fields are emptied, so saveLocation in applySettings reads empty fields.
        c.setText("");
        st.setText("");
        ty.setText("");
	    Main.pendingSave = true;
	    // Makes applySettings recreate the activity, unless the language also changed, in which
	    // case the locale refresh takes its place.
	    SettingsScreen.recreateNeeded = true;
	    ActivityHelper.closeView(activity, 3);
	}

	private static void hideResetConfirm(final LinearLayout sure, View v) {
		SoundManager.playClick();
        if (sure != null) sure.setVisibility(View.GONE);		
	}

	/**
	 * Refreshes the opponent count, speed label, checkboxes and speed bar from GameState. Its
	 * lookups go through the activity, with the same 100 offset and 2000 maximum as initSpeedBar.
	 */
	static void refreshSettings(final Activity x) {
        final TextView v0 = x.findViewById(R.id.opponents);
        v0.setText(Integer.toString(GameState.targetPlayers));
        updateSpeedLabel();
        CheckBox shc = x.findViewById(R.id.showodds);
        shc.setChecked(GameState.showOdds);
        shc = x.findViewById(R.id.showwinhands);
        shc.setChecked(GameState.showHands);
        shc = x.findViewById(R.id.yourtimerenabled);
        shc.setChecked(GameState.autoPlay);
        shc = x.findViewById(R.id.autoskip);
        shc.setChecked(GameState.fastMode);
        final SeekBar bw = x.findViewById(R.id.speedbar);
        bw.setMax(2000);
        bw.setProgress(GameState.timerDelay - 100);
	}

	/**
	 * Upper limit of 10. For example, 9 becomes 10 and 10 stays 10.
	 */
	private static void increaseOpponents() {
      if (GameState.targetPlayers < 10)
          GameState.targetPlayers += 1;
	}

	/**
	 * Lower limit of 2. For example, 3 becomes 2 and 2 stays 2.
	 */
	private static void decreaseOpponents() {
      if (GameState.targetPlayers > 2)
      	GameState.targetPlayers -= 1;
	}

}
