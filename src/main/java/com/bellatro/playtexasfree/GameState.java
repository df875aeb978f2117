/*
 * Holds the app's settings, player statistics and ranking data in static fields shared across the
 * program, and copies them to and from one private SharedPreferences file. load() fills each field
 * from a stored key and uses a default when the key is missing. save() writes the fields back
 * through one editor and commits them together, while resetDefaults() restores initial values in
 * memory only. The user's chip stack lives in Main.playerHands[0] rather than here. The hand grid
 * and the score and rank histories are stored as strings produced and parsed by their own classes.
 */
package com.bellatro.playtexasfree;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class GameState
{

  /**
   * Preference keys for statCounts, where slot i is stored under statKeys[i]. statCounts has 21
   * slots, but every loop here runs over the 20 keys, so the last slot is never saved, loaded or
   * reset.
   */
  private static final String[] statKeys = { "A1","A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A17", "A18", "A19", "A20" };
  static final int[] statCounts = new int[21];

  // codes of the user
  static int userId = 0;
  static long lastBonusTime = 0L;
  static String country = "", region = "", town = "", playerName = "";
  static boolean autoPlay = false;

  static int backgroundIndex = 0, currencyIndex = 0;
  static int difficulty = 1;
  /**
   * This is the value save() writes under "np"; load() puts that stored value into targetPlayers,
   * not here.
   */
  static int numPlayers = 1;
  // number of players as read back from the preferences ("np")
  static int targetPlayers = 5;
  static boolean fastMode = false;
  static boolean soundOn = false;
  static int languageIndex = 0; // index of the last language
  /**
   * Starts at 100 here, but resetDefaults() and load() without a stored "ss" both use 800.
   */
  static int timerDelay = 100;

  static int vpipCount = 0;
  static int pfrCount = 0;
  static int wtsdCount = 0;
  static int wsdCount = 0;
  static int raiseCount = 0;
  static int callCount = 0;
  static int threeBetCount = 0;
  static int bb100Count = 0;
  static int handsWon = 0;
  static int playedToFlop = 0;
  static int winAmount = 0;

  static int gamePoints = 0;
  static int bestPotWin = 10000;
  static int longestWinStreak = 2;
  static int longestHandCount = 7;
  static int longestSessionHands = 120;
  static int level = 1;

  // basic settings
  static int cardSet = 0;
  static int cardBack = 0;
  static boolean showOdds = true;
  static boolean showHands = true;
  static boolean defaultPlayerNames = false;
  static String customBackground = ""; // custom background
  static boolean initialSetupDone = false;

  // advanced setttings
  static int limitType = 0;
  public static int smallBlind = 200; // small blind
  static int menuOption = 0;

  // ranking data
  static String rankCode = "", rankRegion = "", rankTown = "", rankName = "";
  /**
   * Stays -1 until load() or resetDefaults() runs; both set it to 0 when nothing is stored.
   */
  static long rankScore = -1L;

  static boolean euroConsentShown = true;
  static boolean ugcConsentShown = true;
  static boolean adPersonalizationSet = false;

  static boolean showHandRanking = true;
  static boolean showWinScreen = true;
  static boolean rateRequested = true;
  static int termsVersion = 0;
  static String rankUrl = "https://www.poker-ranks.example/pt2/";
  static boolean raiseBarEnabled = false;
  static boolean showFirstInAction = true;

  /**
   * Changes memory only, so a later save() is needed to persist the reset. userId, numPlayers and
   * the two consent flags are left as they are.
   */
  static void resetDefaults()
  {
    for (int i = 0; i < statKeys.length; i++)
      statCounts[i] = 0;

    // scores and levels
    winAmount = 0;
    gamePoints = 0;
    bestPotWin = 10000;
    longestWinStreak = 2;
    longestHandCount = 7; // default is 7;
    longestSessionHands = 120;
    level = 1;
    // Kept in step with level, because load() derives Main.level as 1 / 20 + 1 = 1 for level 1.
    Main.level = 1;

    GameState.difficulty = 1;
    GameState.targetPlayers = 5;

    // step of the decision timers in ms
    timerDelay = 800;
    currencyIndex = 0;
    backgroundIndex = 0;
    soundOn = false;

    country = "";
    region = "";
    town = "";
    playerName = "";
    rankCode = "";
    rankRegion = "";
    rankTown = "";
    rankName = "";
    rankScore = 0;

    vpipCount = pfrCount = wtsdCount = wsdCount = raiseCount = callCount = threeBetCount = bb100Count = 0;
    handsWon = playedToFlop = 0;

    languageIndex = 0;

    fastMode = false;
    autoPlay = false;
    initialSetupDone = false;
    // clear user bonus time
    lastBonusTime = 0;

    cardBack = 0;
    cardSet = 0;
    GameState.showOdds = true;
    GameState.showHands = true;
    customBackground = "";
    defaultPlayerNames = false;

    // Empty strings are the same inputs load() passes when these keys are absent, so a reset and a
    // first run give the same grid and histories.
    HandAnalysisGrid.loadGrid("");
    ProgressStats.loadScores("");
    ProgressStats.loadRanks("");

    // reset table settings
    GameState.limitType = 0;
    GameState.smallBlind = 200;
    GameState.menuOption = 0;

    adPersonalizationSet = false;

    showHandRanking = true;
    showWinScreen = true;
    rateRequested = true;
    termsVersion = 0;
    rankUrl = "https://www.poker-ranks.example/pt2/";
    raiseBarEnabled = false;
    showFirstInAction = true;
  }

  /**
   * Main runs this between hands after resetDefaults was called during play: the user's stack,
   * which resetDefaults leaves alone, goes back to the fresh-install amounts that load() gives.
   */
  static void applyPending()
  {
    Main.playerHands[0].reserve = 10000;
    Main.playerHands[0].chips = 10000;
  }

  // load the saved preferences
  static void load(Context ctx)
  {
    // save() must use the same file name for the values to round-trip.
    SharedPreferences prefs = ctx.getSharedPreferences("Bellatro_PlayTEXAS", Context.MODE_PRIVATE);
    // Each getter's second argument is the value used when the key is missing, so on a first run
    // every field takes these defaults.
    userId = prefs.getInt("id", 0);
    for (int i = 0; i < statKeys.length; i++)
      GameState.statCounts[i] = prefs.getInt(statKeys[i], 0);
    GameState.winAmount = prefs.getInt("winar", 0);
    GameState.gamePoints = prefs.getInt("gp", 0);
    GameState.bestPotWin = prefs.getInt("bpw", 10000);
    GameState.longestWinStreak = prefs.getInt("lw", 2);
    GameState.longestHandCount = prefs.getInt("lhc", 9);
    GameState.longestSessionHands = prefs.getInt("lswh", 80);
    GameState.level = prefs.getInt("p", 1);
    // Integer division: levels 0 to 19 give 1 and 20 to 39 give 2, and level 45 gives 45 / 20 + 1
    // = 3.
    Main.level = GameState.level / 20 + 1;
    // These are read into Main directly, but save() writes them from Main.playerHands[0].
    Main.startingReserve = prefs.getInt("bab", 10000);
    Main.startingStack = prefs.getInt("mb", 10000);

    GameState.vpipCount = prefs.getInt("vpip", 0);
    GameState.pfrCount = prefs.getInt("pfr", 0);
    GameState.wtsdCount = prefs.getInt("wtsd", 0);
    GameState.wsdCount = prefs.getInt("wsd", 0);
    GameState.raiseCount = prefs.getInt("rais", 0);
    GameState.callCount = prefs.getInt("call", 0);
    GameState.threeBetCount = prefs.getInt("thre", 0);
    GameState.bb100Count = prefs.getInt("bb100", 0);
    GameState.handsWon = prefs.getInt("handsw", 0);
    GameState.playedToFlop = prefs.getInt("playedtof", 0);
    GameState.difficulty = prefs.getInt("s", 1);
    GameState.targetPlayers = prefs.getInt("np", 5);
    GameState.timerDelay = prefs.getInt("ss", 800);
    GameState.currencyIndex = prefs.getInt("c", 0);
    GameState.backgroundIndex = prefs.getInt("b", 0);
    GameState.soundOn = prefs.getBoolean("soun", false);

    GameState.country = prefs.getString("co", "");
    GameState.region = prefs.getString("re", "");
    GameState.town = prefs.getString("to", "");
    GameState.playerName = prefs.getString("na", "");

    GameState.rankCode = prefs.getString("rco", "");
    GameState.rankRegion = prefs.getString("rre", "");
    GameState.rankTown = prefs.getString("rto", "");
    GameState.rankName = prefs.getString("rna", "");
    GameState.rankScore = prefs.getLong("rsc", 0);

    // load the code of the last language used
    GameState.languageIndex = Language.findLanguageIndex(prefs.getString("laco", ""));

    GameState.fastMode = prefs.getBoolean("asot", false);
    GameState.autoPlay = prefs.getBoolean("eycd", false);
    GameState.lastBonusTime = prefs.getLong("lbt", 0);

    GameState.cardBack = prefs.getInt("cardback", 0);
    GameState.cardSet = prefs.getInt("cardset", 0);
    GameState.showOdds = prefs.getBoolean("shod", true);
    GameState.showHands = prefs.getBoolean("showh", true);
    GameState.initialSetupDone = prefs.getBoolean("initsetup1", false);
    GameState.customBackground = prefs.getString("custom_bg", "");
    GameState.defaultPlayerNames = prefs.getBoolean("defplaynames", false);

    // An empty string is passed when nothing is stored, the same input resetDefaults() uses.
    HandAnalysisGrid.loadGrid(prefs.getString("handgrid", ""));

    ProgressStats.loadScores(prefs.getString("scorehist", ""));

    ProgressStats.loadRanks(prefs.getString("rankhist", ""));
    
    GameState.limitType = prefs.getInt("limit", 0);
    GameState.smallBlind = prefs.getInt("smlbd", 200);
    GameState.menuOption = prefs.getInt("menuopt", 0);

    GameState.euroConsentShown = prefs.getBoolean("euroconsmsg", true);
    GameState.ugcConsentShown = prefs.getBoolean("ugcconsmsg", true);
    adPersonalizationSet = prefs.getBoolean("aps", false);
    
    showHandRanking = prefs.getBoolean("swhrag", true);
    showWinScreen = prefs.getBoolean("swinscr", true);
    rateRequested = prefs.getBoolean("requestRate", true);
    termsVersion = prefs.getInt("pokerTerms", 0);
    rankUrl = prefs.getString("rnku", "https://www.poker-ranks.example/pt2/");
    raiseBarEnabled = prefs.getBoolean("srb", false);
    showFirstInAction = prefs.getBoolean("fia", true);

    prefs.getBoolean("setup", false);
  }

  // save the user's game variable
  static void save(Context ctx)
  {
    // Uses the same file name and mode as load().
    SharedPreferences prefs = ctx.getSharedPreferences("Bellatro_PlayTEXAS", Context.MODE_PRIVATE);
    // Every put goes through this one editor, so nothing reaches the file until commit() at the
    // end.
    SharedPreferences.Editor editor = prefs.edit();
    // Written as true on each save, so the file records that it has been saved at least once.
    editor.putBoolean("setup", true);
    editor.putInt("id", userId);
    for (int i = 0; i < statKeys.length; i++)
      editor.putInt(statKeys[i], GameState.statCounts[i]);
    editor.putInt("winar", GameState.winAmount);
    editor.putInt("gp", GameState.gamePoints);
    editor.putInt("bpw", GameState.bestPotWin);
    editor.putInt("lw", GameState.longestWinStreak);
    editor.putInt("lhc", GameState.longestHandCount);
    editor.putInt("lswh", GameState.longestSessionHands);
    editor.putInt("p", GameState.level);
    // Main.playerHands[0] must exist here. Otherwise an exception is thrown before commit() and
    // nothing is written.
    editor.putInt("bab", Main.playerHands[0].reserve);
    editor.putInt("mb", Main.playerHands[0].chips);
    editor.putInt("s", GameState.difficulty);
    // Writes numPlayers, while load() reads this key into targetPlayers.
    editor.putInt("np", GameState.numPlayers);
    editor.putInt("ss", GameState.timerDelay);
    editor.putInt("c", GameState.currencyIndex);
    editor.putInt("b", GameState.backgroundIndex);
    editor.putBoolean("soun", GameState.soundOn);
    editor.putString("co", GameState.country);
    editor.putString("re", GameState.region);
    editor.putString("to", GameState.town);
    editor.putString("na", GameState.playerName);

    editor.putString("rco", GameState.rankCode);
    editor.putString("rre", GameState.rankRegion);
    editor.putString("rto", GameState.rankTown);
    editor.putString("rna", GameState.rankName);
    editor.putLong("rsc", GameState.rankScore);

    editor.putInt("vpip", GameState.vpipCount);
    editor.putInt("pfr", GameState.pfrCount);
    editor.putInt("wtsd", GameState.wtsdCount);
    editor.putInt("wsd", GameState.wsdCount);
    editor.putInt("rais", GameState.raiseCount);
    editor.putInt("call", GameState.callCount);
    editor.putInt("thre", GameState.threeBetCount);
    editor.putInt("bb100", GameState.bb100Count);
    editor.putInt("handsw", GameState.handsWon);
    editor.putInt("playedtof", GameState.playedToFlop);

    // save the code of the current language
    editor.putString("laco", Language.getLanguageTag(GameState.languageIndex));

    editor.putBoolean("asot", GameState.fastMode);
    editor.putBoolean("eycd", GameState.autoPlay);
    editor.putLong("lbt", GameState.lastBonusTime);

    editor.putInt("cardback", GameState.cardBack);
    editor.putInt("cardset", GameState.cardSet);
    editor.putBoolean("shod", GameState.showOdds);
    editor.putBoolean("showh", GameState.showHands);
    editor.putString("custom_bg", GameState.customBackground);
    editor.putBoolean("defplaynames", GameState.defaultPlayerNames);
    // These strings are parsed back by loadGrid, loadScores and loadRanks in load().
    editor.putString("handgrid", HandAnalysisGrid.saveGrid());

    editor.putString("scorehist", ProgressStats.scoresToString());
    editor.putString("rankhist", ProgressStats.ranksToString());
    
    editor.putInt("limit", GameState.limitType);
    editor.putInt("smlbd", GameState.smallBlind);
    editor.putInt("menuopt", GameState.menuOption);
    
    editor.putBoolean("euroconsmsg", GameState.euroConsentShown);
    editor.putBoolean("ugcconsmsg", GameState.ugcConsentShown);
    editor.putBoolean("aps", GameState.adPersonalizationSet);
    editor.putBoolean("initsetup1", GameState.initialSetupDone);

    editor.putBoolean("swhrag", showHandRanking);
    editor.putBoolean("swinscr", showWinScreen);
    editor.putBoolean("requestRate", rateRequested);
    editor.putInt("pokerTerms", termsVersion);
    editor.putString("rnku", rankUrl);
    editor.putBoolean("srb", raiseBarEnabled);
    editor.putBoolean("fia", GameState.showFirstInAction);
    // commit() writes synchronously on the calling thread and returns only after the file is
    // updated.
    editor.commit();

  }
  
}
