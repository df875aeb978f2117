/*
 * Runs a single-table Texas hold'em game for the human in seat 0 against computer opponents,
 * keeping game and screen state in static fields shared with PlayerSeat, PotManager and the panel
 * classes. startHand and prepareTable post blinds and choose the first actor. processTurns then
 * steps a state machine keyed on actionState through betting, dealing, showdown with side pots and
 * payout. Button handlers only queue the human's move in pendingAction, which is applied when the
 * turn reaches seat 0. processTurns returns after starting a chip or card animation or a DealTimer
 * or IdleTimer, so one hand spans many calls, and startNextHand restores the between-hand
 * controls.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Camera;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.social.api.AsyncRequestRunner;
import com.social.api.SocialClient;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PlayTexas extends Activity {
	public static LayoutInflater inflater;
	public static Date lastActionDate;
	public static PlayTexas instance;
	private static DealTimer dealTimer;
	private static AnimationDrawable chipAnimation;
	private static TableCanvasView tableCanvas;
	/**
	 * Current step of the processTurns state machine: 1 betting action, 2 deal the next street, 3
	 * award and finish, 4 showdown, 5 all others folded, 6 betting round over, 7 open a betting
	 * round.
	 */
	static int actionState;
	/**
	 * Chips gathered in the centre: animateBetView adds each bet as it is swept in, and
	 * animatePayout subtracts each share as it is paid out.
	 */
	static int pot;
	/**
	 * The callAmount at the moment the human queued a raise; processTurns compares it with the
	 * current callAmount to shrink the queued raise when an opponent raised in between.
	 */
	private static int savedRaise;
	/* 200: player posts the small blind, 400: the big blind, -2: no blind */
	private static int blindAmount;
	public static int stakeLevel = 0;
	public static int languageIndex = 0;
	private static int savedLangIndex = 0;
	public static boolean showOdds = false;
	public static String country = "";
	public static String region = "";
	public static String town = "";
	/**
	 * Set by dealCard whenever a card is dealt; saveChart recalculates the odds only while this is
	 * set, and clears it.
	 */
	public static boolean needsUpdate = true;
	public static boolean animDelay = true;
	public static int pendingCount = 0;
	public static int counter = 0;
	public static int opponentLevel = 4;
	public static boolean pendingRefresh = false;
	public static float slider = 0.0F;
	private static float prevSlider = 0.0F;
	public static int playerCount = 1;
	public static int targetPlayerCount = 5;
	public static int lastPlayerIndex = 4;
	public static int currentPlayer = 0;
	public static double lastTimestamp = 0.0;
	public static boolean showingResults = false;
	public static boolean fastMode = false;
	public static double clock = 0.0;
	/**
	 * Community cards of the hand: slots 1 to 5 hold flop, turn and river, and slot 0 is unused.
	 * Suits and ranks use the 1-based codes from dealCard and are zeroed by resetHandState.
	 */
	public static byte[] cardSuits = new byte[6];
	public static byte[] cardRanks = new byte[6];
	public static int communityCount = 0;
	/**
	 * Seats indexed from 0, with the human always in seat 0; only the first playerCount entries
	 * are in use.
	 */
	public static PlayerSeat[] players = new PlayerSeat[11];
	public static boolean[] playerActive = new boolean[11];
	public static int dealStep = -1;
	public static int level = 1;
	private static int shownLevel = 1;
	public static int startingChips = 100;
	private static int lastBankroll = 100;
	public static int maxChips = 10000;
	public static int chipCap = 2000;
	public static String extraText = "";
	public static String resultText = "";
	public static boolean hintsEnabled = false;
	public static boolean pendingShuffle = false;
	public static boolean handOver = true;
	public static int chartX = 1;
	private static boolean backPending = false;
	static int openDialogId = 0;
	static int activeSeat = 1;
	private static int lastActiveSeat = -1;
	/**
	 * Street of the current hand: -1 before the flop, -2 after the flop, -3 after the turn, -4
	 * after the river. The deal step advances it, and at -4 a finished betting round goes to
	 * showdown instead of dealing.
	 */
	private static int roundStage = -1;
	/**
	 * Seat the current betting round must return to: the last raiser, or the first actor of a new
	 * round. nextActiveSeat stops there when wrapping, which closes the round; -1 means none.
	 */
	private static int lastRaiser = -1;
	static int callAmount = 400;
	static int raiseAmount = 200;
	/* 1: check, 4: call */
	private static int checkMode = 1;
	static boolean skipPending = false;
	/**
	 * Set while the human skips ahead; playOnTable then bypasses the opponent pacing timers.
	 */
	static boolean actionLock = false;
	/**
	 * True once at most one seat can still bet, so the remaining streets are dealt without
	 * betting.
	 */
	private static boolean handFinished = false;
	private static boolean windowFocusStarted = false;
	private static boolean pendingBlind = false;
	private static boolean buttonsShown = true;
	/* 21: raise, 22: bet */
	static int raiseLabelType = 22;
	/**
	 * Win and tie odds for entries 1 to 10, copied from OddsCalculator by saveChart.
	 */
	public static float[] chartX_f = new float[11];
	public static float[] chartY_f = new float[11];
	static int[] cardImageIds = new int[7];
	static boolean[] cardVisible = new boolean[7];
	private static Animation[] winAnimations = new Animation[10];
	private static Animation[] loseAnimations = new Animation[10];
	/* 1: check, 2: fold, 3: raise, 4: call */
	private static int pendingAction = 0;
	/**
	 * actionPending means a human move is queued in pendingAction; actionStarted means
	 * processTurns has reached seat 0 and is waiting for that move.
	 */
	private static boolean actionPending = false;
	private static boolean actionStarted = false;
	/**
	 * One flag per card code 0 to 51, set by drawCard so no card is dealt twice in a hand, and
	 * cleared in resetHandState.
	 */
	private static boolean[] cardDealt = new boolean[52];
	/**
	 * Twelve pacing timers built by createTimers with increasing lengths; playOnTable picks one by
	 * an opponent's delay value.
	 */
	private static DealTimer[] streetTimers = new DealTimer[12];
	private static Random random = new Random();
	public static Context appContext = null;
	private static Dialog dialog = null;
	private static SeekBar raiseBar = null;
	private static Button bankButton = null;
	static Button startButton = null;
	private static Button foldButton = null;
	private static Button checkButton = null;
	private static Button raiseButton = null;
	private static Button allInButton = null;
	private static Button optionsButton = null;
	private static Button raisePlusButton = null;
	private static Button raiseMinusButton = null;
	static TextView potView = null;
	private static TextView winningHandView = null;
	private static TextView levelView = null;
	public static LinearLayout tableLayout = null;
	private static ImageView chipView = null;
	public static LinearLayout frameLayout = null;
	public static LinearLayout fullLayout = null;
	static TextView[] betViews = new TextView[10];

	private static final int[] cardViewIds = { R.id.card1, R.id.card2,
			R.id.card3, R.id.card4, R.id.card5, R.id.card6, R.id.card7 };

	static ImageView[] cardViews = new ImageView[cardViewIds.length];

	/**
	 * Card image for each rank of one suit, indexed 1 (ace) to 13 (king); entry 0 is -1 and no
	 * dealt rank looks it up.
	 */
	public static final int[] heartImages = { -1, R.drawable.cah,
			R.drawable.c2h, R.drawable.c3h, R.drawable.c4h, R.drawable.c5h,
			R.drawable.c6h, R.drawable.c7h, R.drawable.c8h, R.drawable.c9h,
			R.drawable.cth, R.drawable.cjh, R.drawable.cqh, R.drawable.ckh };

	public static final int[] spadeImages = { -1, R.drawable.cas, R.drawable.c2s,
			R.drawable.c3s, R.drawable.c4s, R.drawable.c5s, R.drawable.c6s,
			R.drawable.c7s, R.drawable.c8s, R.drawable.c9s, R.drawable.cts,
			R.drawable.cjs, R.drawable.cqs, R.drawable.cks };

	public static final int[] clubImages = { -1, R.drawable.cac, R.drawable.c2c,
			R.drawable.c3c, R.drawable.c4c, R.drawable.c5c, R.drawable.c6c,
			R.drawable.c7c, R.drawable.c8c, R.drawable.c9c, R.drawable.ctc,
			R.drawable.cjc, R.drawable.cqc, R.drawable.ckc };

	public static final int[] diamondImages = { -1, R.drawable.cad,
			R.drawable.c2d, R.drawable.c3d, R.drawable.c4d, R.drawable.c5d,
			R.drawable.c6d, R.drawable.c7d, R.drawable.c8d, R.drawable.c9d,
			R.drawable.ctd, R.drawable.cjd, R.drawable.cqd, R.drawable.ckd };

	private static final int[] betViewIds = { R.id.p1bid, R.id.p2bid,
			R.id.p3bid, R.id.p4bid, R.id.p5bid, R.id.p6bid, R.id.p7bid,
			R.id.p8bid, R.id.p9bid, R.id.p10bid };

	/**
	 * Locale language codes indexed by languageIndex; applyLanguage builds the Locale from the
	 * chosen entry.
	 */
	private String[] langCodes = { "", "ar", "zh", "da", "nl", "en", "fi",
			"fr", "de", "hi", "in", "it", "ja", "ko", "nb", "pl", "pt", "ru",
			"es", "sv" };

	private WinAnimListener[] winListeners = new WinAnimListener[10];
	private LoseAnimListener[] loseListeners = new LoseAnimListener[10];

	IdleTimer idleTimer = new IdleTimer(this);

	Camera camera = new Camera();
	CardSlideBase[] cardSlideAnims = new CardSlideBase[7];
	CardSlideListener[] cardSlideListeners = new CardSlideListener[7];

	private SeekBar.OnSeekBarChangeListener raiseBarListener = new RaiseBarListener();

	private static final int NOMONEY_DIALOG = 1;
	private static final int RANK_DIALOG = 2;
	private static final int USES_DIALOG = 3;

	/**
	 * Suit codes as stored in cardSuits and PlayerSeat.suits; dealCard produces them as code / 13
	 * + 1, so card codes 0 to 12 are spades and 13 to 25 clubs.
	 */
	private static final int SPADES = 1;
	private static final int CLUBS = 2;
	private static final int DIAMONDS = 3;
	private static final int HEARTS = 4;

	/**
	 * Queues the human's all-in as a raise with pendingBlind set. When seat 0's turn is applied,
	 * processTurns marks the seat all in and recomputes the raise from the stack. If the turn is
	 * already waiting on the human (actionStarted), the timer is stopped and the move is applied
	 * at once.
	 */
	final void allIn() {
		if (buttonsShown)
			buttonsShown = false;
		hideActionButtons();
		pendingAction = 3;
		pendingBlind = true;
		// The raise on top of the call that uses the whole stack: stack 3000, callAmount 400 and
		// roundBet 100 give 2700, and the 300 still owed for the call plus 2700 is exactly 3000.
		raiseAmount = players[0].stack - callAmount +
				players[0].roundBet;
		players[0].markRaise(callAmount);
		savedRaise = callAmount;
		actionPending = true;
		if (actionStarted) {
			actionState = 1;
			stopDealTimer();
			processTurns();
		}
		setCheckLabel();
		showSkipButton();
	}

	private static void hideStartButtons() {
		startButton.setVisibility(View.INVISIBLE);
		optionsButton.setVisibility(View.INVISIBLE);
	}

	private static void setCheckLabel() {
		checkButton.setText(Strings.get(R.string.check));
		checkMode = 1;
	}

	/**
	 * Ends one hand and readies the next. It first applies a changed opponent count or a pending
	 * refresh, then checks the human's money. With less than 400 in stack and bank together, the
	 * no-money dialog opens and the start button stays hidden. Otherwise the start, options and
	 * bank buttons return, and handOver allows a new start.
	 */
	final void startNextHand() {
		if (targetPlayerCount != playerCount) {
			applyPlayerCount();
			tableLayout.invalidate();
			pendingRefresh = false;
		} else if (pendingRefresh) {
			pendingRefresh = false;
			dropBrokePlayers();
			tableLayout.invalidate();
		}

		if ((players[0].stack + players[0].bank) < 400) {
			showDialog(NOMONEY_DIALOG);
		} else {
			// Tops the stack up from the bank when it cannot cover the 400 big blind: stack 150
			// with bank 1000 becomes 550 with 600 left. A bank under 400 is moved in whole, and
			// the bank screen opens.
			if (players[0].stack < 400) {
				if (players[0].bank >= 400) {
					players[0].stack += 400;
					players[0].bank -= 400;
				} else {
					players[0].stack += players[0].bank;
					players[0].bank = 0;
				}
				switchScreen(Screen.BANK);
			}
			handOver = true;
			startButton.setVisibility(View.VISIBLE);
			optionsButton.setVisibility(View.VISIBLE);
			startButton.setText(Strings.get(R.string.start));
			bankButton.setVisibility(View.VISIBLE);
		}
	}

	private static void hideActionButtons() {
		buttonsShown = false;
		checkButton.setVisibility(View.INVISIBLE);
		raiseButton.setVisibility(View.INVISIBLE);
		foldButton.setVisibility(View.INVISIBLE);
		allInButton.setVisibility(View.INVISIBLE);
		raisePlusButton.setVisibility(View.INVISIBLE);
		raiseMinusButton.setVisibility(View.INVISIBLE);
		raiseBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only during a hand: skipPending records that the start button now means skip, until
	 * showActionButtons clears it.
	 */
	private static void showSkipButton() {
		if (!handOver) {
			skipPending = true;
			startButton.setText(Strings.get(R.string.skip));
			startButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the betting controls only while seat 0 is still in the hand, and offers the skip
	 * button otherwise. The call label is refreshed against callAmount and the raise bar returns
	 * to 0.
	 */
	private static void showActionButtons() {
		if (playerActive[0]) {
			buttonsShown = true;
			checkButton.setVisibility(View.VISIBLE);
			updateCallLabel(callAmount);
			raiseButton.setVisibility(View.VISIBLE);
			if (skipPending) {
				skipPending = false;
				actionLock = false;
				startButton.setVisibility(View.INVISIBLE);
			}
			foldButton.setText(Strings.get(R.string.fold));
			foldButton.setVisibility(View.VISIBLE);
			allInButton.setVisibility(View.VISIBLE);
			raisePlusButton.setVisibility(View.VISIBLE);
			raiseMinusButton.setVisibility(View.VISIBLE);
			raiseBar.setVisibility(View.VISIBLE);
			raiseBar.setProgress(0);
		} else
			showSkipButton();
	}

	/**
	 * Starts a hand. The human sits out when the stack is below the 400 big blind, bet state is
	 * reset, and opponents flagged by needsReplacement get new profiles. Every seat then begins a
	 * new hand, and the dealer moves on before prepareTable posts blinds.
	 */
	final void startHand() {
		if (players[0].stack < 400)
			playerActive[0] = false;
		else
			playerActive[0] = true;

		bankButton.setVisibility(View.INVISIBLE);
		hideStartButtons();
		showActionButtons();

		if (hintsEnabled)
			Analytics.logEvent(6);

		resetHandState();
		stopAllAnimations();

		// Seat 0 is never replaced. The old profile's Deck.inUse flag is cleared only after
		// createPlayer has chosen the new profile.
		for (int idx = 1; idx < playerCount; idx++) {
			if (players[idx].needsReplacement()) {
				SoundPlayer.releaseVoice(players[idx].voiceId);
				int slot = players[idx].releaseProfile();
				createPlayer(idx, opponentLevel);
				Deck.inUse[slot] = false;
				SoundPlayer.loadVoice(players[idx].voiceId);
			}
		}

		// A status of 5 after newHand keeps a seat inactive for this hand; any other status makes
		// it active.
		for (int idx = 0; idx < playerCount; idx++) {
			players[idx].newHand();
			if (players[idx].status != 5)
				playerActive[idx] = true;
			else
				playerActive[idx] = false;
		}
		// The dealer button moves to the next seat that is active and not all in; with wrap false
		// the search ignores lastRaiser.
		currentPlayer = nextActiveSeat(currentPlayer, false);
		players[currentPlayer].setDealer();
		// Bet labels are hidden and collapsed to zero size, so none from the last hand remain on
		// screen.
		for (int idx = 0; idx < playerCount; idx++) {
			AbsoluteLayout.LayoutParams params =
					new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			betViews[idx].setLayoutParams(params);
			betViews[idx].setVisibility(View.INVISIBLE);
		}
		prepareTable();
	}

	/**
	 * Posts blinds and selects the first actor, then resets the card views, resets the call to 400
	 * and starts the first hole-card slide. With fewer than two seats able to bet, nobody acts
	 * (-1).
	 */
	private void prepareTable() {
		int blindSeat = -1;
		int dealerSeat = currentPlayer;
		int count = 0;
		for (int idx = 0; idx < playerCount; idx++) {
			if (playerActive[idx] && !players[idx].allIn)
				count++;
		}
		int firstSeat;
		// With three or more seats able to bet, the seats after the dealer post the small and big
		// blind and the next one acts first: five active seats with dealer 2 give small blind 3,
		// big blind 4 and first actor 0.
		if (count > 2) {
			firstSeat = nextActiveSeat(dealerSeat, false);
			blindSeat = nextActiveSeat(firstSeat, false);
			dealerSeat = nextActiveSeat(blindSeat, false);
			players[firstSeat].postSmallBlind();
			players[blindSeat].postBigBlind();
		} else if (count == 2) {
			blindSeat = nextActiveSeat(dealerSeat, false);
			players[blindSeat].postBigBlind();
			firstSeat = -1;
		} else {
			dealerSeat = -1;
			firstSeat = -1;
		}

		activeSeat = dealerSeat;
		lastActiveSeat = dealerSeat;
		lastTimestamp = clock;
		TableCanvasView.activeSeat = activeSeat;

		// blindAmount records what the human posted; updateRaiseLabel and the voluntary-hand count
		// in the award step read it.
		if (firstSeat == 0) {
			blindAmount = 200;
		} else if (blindSeat == 0) {
			blindAmount = 400;
		} else {
			blindAmount = -2;
		}

		for (int idx = 0; idx < 7; idx++) {
			if (idx < 2)
				cardViews[idx].setImageResource(R.drawable.cardback);
			else
				cardViews[idx].setImageResource(R.drawable.cardbacks);
		}
		showCard(0);
		showCard(1);

		// Text of the human's current hand from PotManager.evaluateHand, left empty when the
		// queued action is a fold.
		if (pendingAction != 2)
			resultText = describeHand(PotManager.evaluateHand(), PotManager.handKickers[0]);
		else
			resultText = "";

		setRaiseMax(players[0].stack);
		raiseBar.setProgress(0);
		callAmount = 400;
		updateCallLabel(400);
		updateRaiseLabel(raiseLabelType);
		winningHandView.setText(describeHand(0, 0));
		animateCard(0, players[0].suits[1], players[0].ranks[1]);
	}

	/**
	 * Stops the human's turn timer only when it is running and neither finished nor cancelled.
	 */
	private static void stopDealTimer() {
		if ((dealTimer != null) && dealTimer.running &&
				!dealTimer.finished && !dealTimer.cancelled)
			dealTimer.stop();
	}

	/**
	 * Stops the turn timer and any of the twelve pacing timers that are still live.
	 */
	private static void stopAllAnimations() {
		stopDealTimer();
		for (int idx = 0; idx < 12; idx++)
			if ((idx >= 0) && (idx < 12) && (streetTimers[idx] != null) &&
					streetTimers[idx].running &&
					!streetTimers[idx].finished && !streetTimers[idx].cancelled)
				streetTimers[idx].stop();
	}

	/**
	 * Clears per-hand state: dealt-card flags, community cards, pot, call and raise amounts, and
	 * the queued human action. Timers are rebuilt only when startingChips has changed since
	 * createTimers last ran, and the default 200 raise is capped at a smaller stack.
	 */
	private void resetHandState() {
		for (int idx = 0; idx < 52; idx++)
			cardDealt[idx] = false;
		communityCount = 0;
		for (int idx = 0; idx < 6; idx++) {
			cardSuits[idx] = 0;
			cardRanks[idx] = 0;
		}
		if (lastBankroll != startingChips)
			createTimers(startingChips);
		showingResults = false;
		actionState = 1;
		roundStage = -1;
		communityCount = 0;
		pot = 0;
		callAmount = 400;
		raiseAmount = 200;
		if (200 > players[0].stack)
			raiseAmount = players[0].stack;
		actionStarted = false;
		actionPending = false;
		pendingAction = 0;
		actionLock = false;
		handFinished = false;
	}

	/* Returns the next seat still in play after fromSeat, or -2 if none. */
	private static int nextActiveSeat(int fromSeat, boolean wrap) {
		// Walks forward at most playerCount seats, wrapping from the last seat to 0, and takes the
		// first seat that is active and not all in. Example with five seats, starting at seat 3:
		// seat 4 has folded and seat 0 is active, so 0 is returned.
		int idx = fromSeat;
		boolean available = false;
		for (int count = 0; count < playerCount; count++) {
			idx++;
			if ((idx >= playerCount) || (idx < 0))
				idx = 0;
			// With wrap set, reaching lastRaiser stops the search with nothing found, which
			// returns -2 and tells processTurns the betting round is closed.
			if (wrap && (idx == lastRaiser))
				break;
			if (!playerActive[idx] || players[idx].allIn)
				continue;
			available = true;
			break;
		}
		// A search that comes back to the starting seat also gives -2, so a lone seat able to act
		// has no next seat.
		if (!available)
			idx = -2;
		else if (idx == fromSeat)
			idx = -2;
		return idx;
	}

	/* Finds a card of the given rank, removes it and returns its suit. */
	private static int takeCardByRank(int rank, int[] ranks, int[] suits) {
		// Ace-high 14 is looked up as 1, the rank dealCard stores for aces. Removing the found
		// card lets repeated calls for the same rank return different cards.
		if (rank == 14)
			rank = 1;
		for (int idx = 0; idx < 7; idx++) {
			if (ranks[idx] == rank) {
				int suit = suits[idx];
				ranks[idx] = -1;
				suits[idx] = -1;
				return suit;
			}
		}
		return -1;
	}

	/**
	 * Short name of a hand for the result labels. Judging by the card layouts in
	 * describeHandWithCards, types 1 to 8 are high card, pair, two pair, three of a kind,
	 * straight, flush, full house and four of a kind, and 9 and 10 are five same-suit cards under
	 * two labels. rank completes types 1, 2 and 5, and any other type gives a single space.
	 */
	public static String describeHand(int type, int rank) {
		String text;
		switch (type) {
		case 1:
			text = Strings.get(R.string.THC1) + " "
					+ com.admob.android.ads.au.b(rank);
			break;
		// For a pair, ranks 1 and 14 both name aces, since aces arrive as either value.
		case 2: {
			String rankName = "";
			switch (rank) {
			case 1:
				rankName = Strings.get(R.string.aces);
				break;
			case 2:
				rankName = "2s";
				break;
			case 3:
				rankName = "3s";
				break;
			case 4:
				rankName = "4s";
				break;
			case 5:
				rankName = "5s";
				break;
			case 6:
				rankName = "6s";
				break;
			case 7:
				rankName = "7s";
				break;
			case 8:
				rankName = "8s";
				break;
			case 9:
				rankName = "9s";
				break;
			case 10:
				rankName = "10s";
				break;
			case 11:
				rankName = Strings.get(R.string.jacks);
				break;
			case 12:
				rankName = Strings.get(R.string.queens);
				break;
			case 13:
				rankName = Strings.get(R.string.kings);
				break;
			case 14:
				rankName = Strings.get(R.string.aces);
				break;
			default:
				break;
			}
			text = Strings.get(R.string.TPA1) + " " + rankName;
			break;
		}
		case 3:
			text = Strings.get(R.string.TTP);
			break;
		case 4:
			text = Strings.get(R.string.TTK);
			break;
		case 5:
			text = Strings.get(R.string.TST1) + " "
					+ com.admob.android.ads.au.b(rank);
			break;
		case 6:
			text = Strings.get(R.string.TFL);
			break;
		case 7:
			text = Strings.get(R.string.TFH);
			break;
		case 8:
			text = Strings.get(R.string.TFK);
			break;
		case 9:
			text = Strings.get(R.string.TSF);
			break;
		case 10:
			text = Strings.get(R.string.TRF);
			break;
		default:
			text = " ";
			break;
		}
		return text;
	}

	/**
	 * Lists the exact cards of the human's hand. It builds a pool of the two hole cards
	 * (PlayerSeat arrays from index 1) and the dealt community cards. For each card of the hand it
	 * then takes a matching card out of the pool, so a rank asked for twice yields two different
	 * cards. type selects the layout, suit serves the same-suit types, and cards holds the hand's
	 * ranks in order.
	 */
	public static String describeHandWithCards(int type, int suit, int[] cards)
	{
		StringBuilder sb = new StringBuilder();
		int[] expectedRanks = new int[7];
		int[] expectedSuits = new int[7];
		/* Player's hole cards followed by the community cards */
		for (int idx = 0; idx < 2; idx++) {
			expectedRanks[idx] = players[0].ranks[idx + 1];
			expectedSuits[idx] = players[0].suits[idx + 1];
		}
		for (int idx = 0; idx < communityCount; idx++) {
			expectedRanks[idx + 2] = cardRanks[idx + 1];
			expectedSuits[idx + 2] = cardSuits[idx + 1];
		}

		switch (type)
		{
			case 1:
				sb.append(Strings.get(R.string.THC) + " ");
				for (int idx = 0; idx < 5; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[idx]));
					sb.append(com.admob.android.ads
						.au.a(takeCardByRank(cards[idx],
								expectedRanks, expectedSuits)));
					if (idx != 4)
						sb.append(", ");
				}
				break;
			// Pair: cards[0] is taken twice for the two cards of the pair, then cards[1] to
			// cards[3] are taken as kickers.
			case 2:
				sb.append(Strings.get(R.string.TPA) + " ");
				sb.append(com.admob.android.ads.au.b(cards[0]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
								cards[0], expectedRanks, expectedSuits)));
				sb.append(", ");
				sb.append(com.admob.android.ads.au.b(cards[0]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
								cards[0], expectedRanks, expectedSuits)));
				sb.append(" + ");
				sb.append(Strings.get(R.string.kickers));
				sb.append(" ");
				for (int idx = 1; idx < 4; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[idx]));
					sb.append(com.admob.android.ads
					.au.a(takeCardByRank(cards[idx],
							expectedRanks, expectedSuits)));
					if (idx != 3)
						sb.append(", ");
				}
				break;
			case 3:
				sb.append(Strings.get(R.string.TTP) + " ");
				sb.append(com.admob.android.ads.au.b(cards[0]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
								cards[0], expectedRanks, expectedSuits)));
				sb.append(", ");
				sb.append(com.admob.android.ads.au.b(cards[0]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
								cards[0], expectedRanks, expectedSuits)));
				sb.append(", ");
				sb.append(com.admob.android.ads.au.b(cards[1]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
							cards[1], expectedRanks, expectedSuits)));
				sb.append(", ");
				sb.append(com.admob.android.ads.au.b(cards[1]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
					cards[1], expectedRanks, expectedSuits)));
				sb.append(" + ");
				sb.append(Strings.get(R.string.kicker));
				sb.append(" ");
				sb.append(com.admob.android.ads.au.b(cards[2]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
						cards[2], expectedRanks, expectedSuits)));
				break;

			case 4:
				sb.append(Strings.get(R.string.TTK) + " ");
				for (int idx = 0; idx < 3; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[0]));
					sb.append(com.admob.android.ads
					.au.a(takeCardByRank(cards[0],
							expectedRanks, expectedSuits)));
					if (idx != 2)
						sb.append(", ");
				}
				sb.append(" + ");
				sb.append(Strings.get(R.string.kickers));
				sb.append(" ");
				for (int idx = 1; idx < 3; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[idx]));
					sb.append(com.admob.android.ads
					.au.a(takeCardByRank(cards[idx],
							expectedRanks, expectedSuits)));
					if (idx != 2)
						sb.append(", ");
				}
				break;

			// Straight ranks count down from cards[0]; for a five-high straight cards[0] is 5, and
			// the last look-up is rank 1, where aces are stored.
			case 5: {
				sb.append(Strings.get(R.string.TST) + " ");
				int rank = cards[0];
				for (int idx = 0; idx < 5; idx++) {
					sb.append(com.admob.android.ads.au.b(rank));
					sb.append(com.admob.android.ads.au.a(takeCardByRank(
							rank, expectedRanks, expectedSuits)));
					if (idx != 4)
						sb.append(", ");
					rank--;
				}
				break;
			}
			// Flush: five cards of the given suit are taken from the pool in its order, hole cards
			// first.
			case 6:
				sb.append(Strings.get(R.string.TFL) + " ");
				for (int idx = 0; idx < 5; idx++) {
					sb.append(com.admob.android.ads.au.b(
									takeCardBySuit(suit, expectedRanks, expectedSuits)));
					sb.append(com.admob.android.ads
							.au.a(suit));
					if (idx != 4)
						sb.append(", ");
				}
				break;
			case 7:
				sb.append(Strings.get(R.string.TFH) + " ");
				for (int idx = 0; idx < 3; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[0]));
					sb.append(com.admob.android.ads
						.au.a(takeCardByRank(cards[0],
						expectedRanks, expectedSuits)));
					sb.append(", ");
				}
				for (int idx = 0; idx < 2; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[1]));
					sb.append(com.admob.android.ads
					.au.a(takeCardByRank(cards[1],
							expectedRanks, expectedSuits)));
					if (idx != 1)
						sb.append(", ");
				}
				break;

			case 8:
				sb.append(Strings.get(R.string.TFK) + " ");
				for (int idx = 0; idx < 4; idx++) {
					sb.append(com.admob.android.ads.au.b(cards[0]));
					sb.append(com.admob.android.ads
						.au.a(takeCardByRank(cards[0],
						expectedRanks, expectedSuits)));
					if (idx != 3)
						sb.append(", ");
				}
				sb.append(" + ");
				sb.append(Strings.get(R.string.kicker));
				sb.append(" ");
				sb.append(com.admob.android.ads.au.b(cards[1]));
				sb.append(com.admob.android.ads.au.a(takeCardByRank(
					cards[1], expectedRanks, expectedSuits)));
				break;

			case 9:
			case 10:
				if (type == 9)
					sb.append(Strings.get(R.string.TSF) + " ");
				else
					sb.append(Strings.get(R.string.TRF) + " ");

				for (int idx = 0; idx < 5; idx++) {
					sb.append(com.admob.android.ads.au.b(
						takeCardBySuit(suit, expectedRanks, expectedSuits)));
					sb.append(com.admob.android.ads
					.au.a(suit));
					if (idx != 4)
						sb.append(", ");
				}
				break;
			default:
				break;
		}
		return sb.toString();
	}

	/**
	 * Places a seat's bet label at the point TableCanvasView gives for the seat's angle at the
	 * current table size, 50 pixels lower. A zero bet hides the label and collapses it to zero
	 * size.
	 */
	public static void updateBetLabel(int seat) {
		double angle = TableCanvasView.seatAngles[playerCount][seat];

		int amt = players[seat].getBet();
		if (amt > 0) {
			betViews[seat].clearAnimation();
			Point p = TableCanvasView.getBetPosition(angle, amt);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) (p.x),
					(int) (p.y + 50.0));
			betViews[seat].setText(Strings.currency() + Integer.toString(amt));
			betViews[seat].setVisibility(View.VISIBLE);
			betViews[seat].setLayoutParams(params);
		} else {
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					0, 0, 0, 0);
			betViews[seat].setVisibility(View.INVISIBLE);
			betViews[seat].setLayoutParams(params);
		}
	}

	/* Moves a seat's bet into the pot. */
	private void animateBetView(int seat, int amt, int nextState) {
		// Sweeps the bet into pot at once, then slides the label over one second from the seat's
		// bet position to 150,172, where animatePayout starts. nextState goes to the seat's
		// listener; callers pass a non-zero state to one seat only.
		double angle = TableCanvasView.seatAngles[playerCount][seat];
		tableLayout.invalidate();
		if (amt > 0) {
			pot += amt;

			Point p = TableCanvasView.getBetPosition(angle, amt);

			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
			betViews[seat].setLayoutParams(params);

			betViews[seat]
					.setText(Strings.currency() + Integer.toString(amt));

			winAnimations[seat] = new TranslateAnimation((float) p.x, 150.0F,
					(float) (p.y + 50.0), 172.0F);
			winAnimations[seat].setFillAfter(false);
			winAnimations[seat].setDuration(1000L);
			winListeners[seat].seat = seat;
			winListeners[seat].nextState = nextState;
			winAnimations[seat].setAnimationListener(winListeners[seat]);
			winAnimations[seat].setInterpolator(new LinearInterpolator());
			betViews[seat].startAnimation(winAnimations[seat]);
		}
	}

	/**
	 * Shows one screen. Any dialog from onCreateDialog is removed, every panel other than the
	 * target is hidden, and then the target is shown if it is hidden. For MAIN, the odds panel is
	 * reopened when showOdds is set, and the level label is refreshed.
	 */
	public static void switchScreen(Screen screen) {

		if (openDialogId != 0) {
			instance.removeDialog(openDialogId);
			openDialogId = 0;
		}

		if (screen != Screen.OPTIONS && OptionsPanel.visible)
			OptionsPanel.hide();

		if (screen != Screen.COMMENTARY && CommentaryPanel.visible)
			CommentaryPanel.hide();

		if (screen != Screen.HANDODDS && HandOddsPanel.visible)
			HandOddsPanel.hide();

		if (screen != Screen.AWARDS && AwardsPanel.visible)
			AwardsPanel.hide();

		if (screen != Screen.SETTINGS && SettingsPanel.visible)
			SettingsPanel.hide();

		if (screen != Screen.SENDTO && SocialSession.sendOpen)
			SocialSession.hideSend();

		if (screen != Screen.BANK && BankPanel.visible)
			BankPanel.hide();

		if (screen != Screen.RANK && RankPanel.visible)
			RankPanel.hide();

		if (screen != Screen.LEADERBOARD && LeaderboardPanel.visible)
			LeaderboardPanel.hide();

		if (screen != Screen.STATS && StatsPanel.visible)
			StatsPanel.hide();
		if (screen == Screen.OPTIONS && !OptionsPanel.visible)
			OptionsPanel.show();
		if (screen == Screen.COMMENTARY && !CommentaryPanel.visible)
			CommentaryPanel.show();
		if (screen == Screen.HANDODDS && !HandOddsPanel.visible)
			HandOddsPanel.show();

		if (screen == Screen.AWARDS && !AwardsPanel.visible)
			AwardsPanel.show(0);

		if (screen == Screen.SETTINGS && !SettingsPanel.visible)
			SettingsPanel.show();

		if (screen == Screen.SENDTO && !SocialSession.sendOpen)
			SocialSession.showSend();

		if (screen == Screen.STATS && !StatsPanel.visible)
			StatsPanel.show();

		if (screen == Screen.MAIN && showOdds && !HandOddsPanel.visible)
			HandOddsPanel.show();

		if (screen == Screen.MAIN && level != shownLevel) {
			levelView.setText(Integer.toString(level));
			shownLevel = level;
		}

		if (screen == Screen.BANK && !BankPanel.visible)
			BankPanel.show();

		if (screen == Screen.RANK && !RankPanel.visible)
			RankPanel.show();

		if (screen == Screen.LEADERBOARD && !LeaderboardPanel.visible)
			LeaderboardPanel.show();
	}

	/**
	 * Picks random codes until one not yet dealt this hand turns up. nextInt() % 52 lies between
	 * -51 and 51, so Math.abs gives 0 to 51. At least one card must remain undealt; resetHandState
	 * clears the flags each hand.
	 */
	public static int drawCard() {
		int index;
		do {
			index = Math.abs(random.nextInt() % 52);
		} while (cardDealt[index]);
		cardDealt[index] = true;
		return index;
	}

	/* Finds a card of the given suit, removes it and returns its rank. */
	private static int takeCardBySuit(int suit, int[] ranks, int[] suits) {
		for (int idx = 0; idx < 7; idx++) {
			if (suits[idx] == suit) {
				int rank = ranks[idx];
				ranks[idx] = -1;
				suits[idx] = -1;
				return rank;
			}
		}
		return -1;
	}

	/**
	 * Decodes a card code into a 1-based rank and suit: code 27 gives rank 27 % 13 + 1 = 2 and
	 * suit 27 / 13 + 1 = 3 (DIAMONDS). It counts the card and flags the odds for recalculation,
	 * which saveChart performs at once if the odds panel is open.
	 */
	private static void dealCard(int code, int slot) {
		cardRanks[slot] = (byte) ((code % 13) + 1);
		cardSuits[slot] = (byte) ((code / 13) + 1);
		communityCount++;
		needsUpdate = true;
		saveChart();
	}

	/* Moves a pot share from the pot to a seat. */
	private void animatePayout(int seat, int amt, int nextState) {
		// The reverse of animateBetView: the label slides over 1.2 seconds from 150,172 to the
		// seat and stays there because fill-after is set. The amount leaves pot immediately, and
		// the pot label hides once the pot reaches 0 or less.
		double angle = TableCanvasView.seatAngles[playerCount][seat];
		tableLayout.invalidate();
		if (amt > 0) {
			Point p = TableCanvasView.getBetPosition(angle, amt);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
			betViews[seat].setLayoutParams(params);
			betViews[seat].setVisibility(View.VISIBLE);
			betViews[seat]
					.setText(Strings.currency() + Integer.toString(amt));

			loseAnimations[seat] = new TranslateAnimation(150.0F, (float) p.x,
					172.0F, (float) (p.y + 50.0));
			loseAnimations[seat].setFillAfter(true);
			loseAnimations[seat].setFillBefore(true);
			loseAnimations[seat].setDuration(1200L);
			loseListeners[seat].nextState = nextState;
			loseAnimations[seat].setAnimationListener(loseListeners[seat]);
			loseAnimations[seat].setInterpolator(new LinearInterpolator());

			pot -= amt;
			if (pot <= 0) {
				potView.setVisibility(View.INVISIBLE);
			} else {
				potView.setText(Strings.currency()
								+ Integer.toString(pot));
			}
			betViews[seat].startAnimation(loseAnimations[seat]);
		}
	}

	/**
	 * Largest stack plus chips committed this hand (handBet) among the other active seats; 0 when
	 * there are none.
	 */
	public static int maxOtherStack(int seat) {
		int bestStack = 0;
		for (int idx = 0; idx < playerCount; idx++) {
			if (!playerActive[idx] || (idx == seat))
				continue;
			int stack = players[idx].stack + players[idx].handBet;
			if (stack > bestStack)
				bestStack = stack;
		}
		return bestStack;
	}

	/**
	 * Recalculates win and tie odds only when dealt cards have changed and the odds panel is
	 * showing. The flag is cleared first, so later calls do nothing until dealCard sets it again.
	 * The card count passed is the community cards plus the human's cards.
	 */
	public static void saveChart() {
		if (!needsUpdate || !HandOddsPanel.visible)
			return;
		needsUpdate = false;

		OddsCalculator.calculate(communityCount +
				players[0].cardCount, 0);

		// Entries 1 to 10 are copied; entry 0 of each chart array is left as it is.
		for (int idx = 1; idx <= 10; idx++) {
			chartX_f[idx] = OddsCalculator.winOdds[idx];
			chartY_f[idx] = OddsCalculator.tieOdds[idx];
		}
		// prevSlider keeps this update's slider value for the next update.
		HandOddsPanel.update(prevSlider, slider);
		prevSlider = slider;
	}

	/**
	 * Seat 0 always gets profile 0. Other seats draw profiles 1 to 99 until one turns up whose
	 * level (first entry of Deck.profiles) is within maxLevel and that no seat holds, so at least
	 * one such profile must be free. The chosen profile is marked in use and the seat is
	 * activated.
	 */
	private static void createPlayer(int idx, int maxLevel) {
		int profile = 0;
		if (idx != 0)
			do {
				profile = Math.abs(random.nextInt() % 99) + 1;
			} while ((Deck.profiles[profile][0] > maxLevel) || Deck.inUse[profile]);
		players[idx] = new PlayerSeat(idx, profile);
		Deck.inUse[profile] = true;
		playerActive[idx] = true;
	}

	/**
	 * Records the image of the given card for one card view and starts its 250 ms slide, with the
	 * slot's CardSlideListener from onCreate attached. A suit outside 1 to 4 leaves the image id
	 * 0.
	 */
	final void animateCard(int slot, int suit, int rank) {
		int type = 0;
		switch (suit) {
		case SPADES:
			type = spadeImages[rank];
			break;
		case CLUBS:
			type = clubImages[rank];
			break;
		case DIAMONDS:
			type = diamondImages[rank];
			break;
		case HEARTS:
			type = heartImages[rank];
			break;
		default:
			break;
		}
		cardImageIds[slot] = type;
		cardSlideAnims[slot].setDuration(250L);
		cardSlideAnims[slot].setAnimationListener(cardSlideListeners[slot]);
		cardViews[slot].startAnimation(cardSlideAnims[slot]);
	}

	public static int countActive() {
		int count = 0;
		for (int idx = 0; idx < playerCount; idx++)
			if (playerActive[idx])
				count++;
		return count;
	}

	public static void deactivatePlayer(int idx) {
		playerActive[idx] = false;
	}

	/**
	 * Grows or shrinks the table to targetPlayerCount: new seats get a fresh profile and voice,
	 * and removed seats release theirs. currentPlayer returns to 0 when it would fall off the
	 * table, for example a dealer at seat 4 when shrinking to 3 seats.
	 */
	public static void applyPlayerCount() {
		stopAllAnimations();
		if (playerCount < targetPlayerCount) {
			for (int idx = playerCount; idx < targetPlayerCount; idx++) {
				createPlayer(idx, opponentLevel);
				SoundPlayer.loadVoice(players[idx].voiceId);
			}
		} else if (playerCount > targetPlayerCount) {
			for (int idx = targetPlayerCount; idx < playerCount; idx++) {
				SoundPlayer.releaseVoice(players[idx].voiceId);
				int slot = players[idx].releaseProfile();
				Deck.inUse[slot] = false;
			}
		}
		playerCount = targetPlayerCount;
		lastPlayerIndex = playerCount - 1;
		if (currentPlayer + 1 > playerCount)
			currentPlayer = 0;
	}

	/* Replaces opponents whose level is above the chosen opponent level. */
	public static void dropBrokePlayers() {
		// Uses the same swap order as startHand: the old profile's Deck.inUse flag is cleared only
		// after the new profile has been chosen.
		stopAllAnimations();
		for (int idx = 1; idx < playerCount; idx++)
			if (players[idx].profile.level > opponentLevel) {
				SoundPlayer.releaseVoice(players[idx].voiceId);
				int slot = players[idx].releaseProfile();
				createPlayer(idx, opponentLevel);
				Deck.inUse[slot] = false;
				SoundPlayer.loadVoice(players[idx].voiceId);
			}
	}

	public static void updateBankButton() {
		bankButton.setText(Strings.currency()
				+ Integer.toString(players[0].bank));
	}

	/**
	 * toCall is what the human still owes: callAmount 400 against a posted 200 shows Call 200 and
	 * sets checkMode 4. When nothing is owed, only checkMode returns to 1; the text changes
	 * through setCheckLabel.
	 */
	private static void updateCallLabel(int amt) {
		int toCall = amt - players[0].getBet();
		if (toCall != 0) {
			checkButton.setText(
					Strings.get(R.string.call)
							+ " " + Strings.currency() +
							Integer.toString(toCall));
			checkMode = 4;
		} else
			checkMode = 1;
	}

	/**
	 * Builds the turn timer with twelve times bank as its first argument, and pacing timers 0 to
	 * 11 with 1 to 12 times bank; startingChips 100 gives 1200 and 100 to 1200. lastBankroll lets
	 * resetHandState rebuild them only when startingChips changes.
	 */
	private void createTimers(int bank) {
		dealTimer = new DealTimer(this, bank * 12, bank);
		dealTimer.primary = true;
		for (int idx = 0; idx < 12; idx++) {
			streetTimers[idx] =
					new DealTimer(this, (idx + 1) * bank, bank);
			streetTimers[idx].primary = false;
		}
		lastBankroll = bank;
	}

	/**
	 * The bar runs from 0 to maxBet - 1.
	 */
	private static void setRaiseMax(int maxBet) {
		raiseBar.setMax(maxBet - 1);
	}

	/**
	 * Labels the raise button as a bet or a raise with its amount. Type 21 always shows Raise
	 * raiseAmount. With type 22 and no blind posted, before any contribution it reads Bet
	 * raiseAmount + 400, so 200 shows Bet 600. As small blind with nothing contributed it reads
	 * Raise raiseAmount + 200, and in any other case Raise raiseAmount.
	 */
	static void updateRaiseLabel(int labelType) {
		int value;
		int type;
		if (labelType != 21) {
			if (blindAmount == -2) {
				if (players[0].potContribution == 0) {
					type = 22;
					value = raiseAmount + 400;
				} else {
					value = raiseAmount;
					type = 21;
				}
			} else if (players[0].potContribution == 0) {
				if (blindAmount == 200) {
					value = raiseAmount + 200;
					type = 21;
				} else {
					value = raiseAmount;
					type = 21;
				}
			} else {
				value = raiseAmount;
				type = 21;
			}
		} else {
			value = raiseAmount;
			type = 21;
		}
		if (type == 21)
			raiseButton.setText(Strings.get(R.string.raise)
					+ " " + Strings.currency() +
					Integer.toString(value));
		else
			raiseButton.setText(Strings.get(R.string.bet)
					+ " " + Strings.currency() +
					Integer.toString(value));
	}

	private static void dimCard(int idx) {
		cardViews[idx].setAlpha(64);
	}

	private static void showCard(int idx) {
		cardViews[idx].setAlpha(255);
	}

	/**
	 * True when any panel is open; onKeyDown and onKeyUp use it to route the back key.
	 */
	private static boolean anyDialogOpen() {
		return CommentaryPanel.visible || HandOddsPanel.visible ||
				AwardsPanel.visible || SettingsPanel.visible ||
				StatsPanel.visible || OptionsPanel.visible ||
				SocialSession.sendOpen || BankPanel.visible ||
				RankPanel.visible || LeaderboardPanel.visible;
	}

	/**
	 * Queues a check or a call according to the checkMode set by the call label, and marks the
	 * seat. If seat 0's turn is already waiting, the move is applied at once. The check label is
	 * restored afterwards.
	 */
	final void checkAction()
	{
		if (buttonsShown)
			buttonsShown = false;
		hideActionButtons();
		actionPending = true;

		if (checkMode == 1) {
			pendingAction = 1;
			players[0].markCheck();
		} else {
			pendingAction = 4;
			players[0].markCall();
		}
		if (actionStarted) {
			stopDealTimer();
			actionState = 1;
			processTurns();
		}
		setCheckLabel();
		showSkipButton();
	}

	/**
	 * Queues a fold and dims the hole cards at once; processTurns applies the fold at seat 0's
	 * turn, or immediately when that turn is already waiting.
	 */
	final void foldAction() {
		if (buttonsShown)
			buttonsShown = false;
		hideActionButtons();
		dimCard(0);
		dimCard(1);
		pendingAction = 2;
		actionPending = true;
		players[0].markFold();
		if (actionStarted) {
			stopDealTimer();
			actionState = 1;
			processTurns();
		}
		showSkipButton();
	}

	/**
	 * Queues a raise and saves callAmount in savedRaise, so a later opponent raise can be netted
	 * out of raiseAmount before the raise is applied.
	 */
	final void raiseAction() {
		if (buttonsShown)
			buttonsShown = false;
		hideActionButtons();
		pendingAction = 3;
		players[0].markRaise(callAmount);
		savedRaise = callAmount;
		actionPending = true;
		if (actionStarted) {
			stopDealTimer();
			actionState = 1;
			processTurns();
		}
		setCheckLabel();
		showSkipButton();
	}

	/**
	 * Each pass dispatches on actionState. continue re-dispatches at once, while break or return
	 * ends the call, usually right after an animation or timer has been started. The betting step
	 * applies the human's queued move or an opponent's act, updates callAmount and lastRaiser, and
	 * moves to the next seat. When nobody is left to act, the bets are swept into the pot.
	 */
	public final void processTurns() {
		while (true) {
			switch (actionState) {
			case 1: /* Action */
			{
				// Skipped when the hand needs no more bets or no seat can act; control then goes
				// straight to choosing the next seat.
				if (!handFinished && (activeSeat != -2)) {
					if (activeSeat == 0) {
						if (actionPending) {
							switch (pendingAction) {
							case 1: /* Check */
								players[0].check();
								break;
							case 2: /* Fold */
								players[0].fold();
								break;
							case 3: /* Raise or all-in */
								// An all-in queued by allIn: the seat is marked all in and the
								// raise is recomputed from the current stack and callAmount.
								if (pendingBlind) {
									players[0].allIn = true;
									pendingBlind = false;
									raiseAmount = players[0].stack - callAmount +
											players[0].roundBet;
									savedRaise = callAmount;
								} else if (savedRaise != callAmount) {
									raiseAmount = raiseAmount - callAmount + savedRaise;
								}
								if (raiseAmount > 0) {
									players[0].raise(callAmount, raiseAmount);
									break;
								}
								players[0].call(callAmount);
								break;
							case 4: /* Call */
								players[0].call(callAmount);
								break;
							default:
								break;
							}
							// After the human's move, the raise controls return to their defaults
							// and the queue is emptied.
							raiseAmount = 200;
							raiseLabelType = 22;
							setRaiseMax(players[0].stack);
							updateRaiseLabel(raiseLabelType);
							actionPending = false;
							actionStarted = false;
							pendingAction = 0;
						} else {
							// First arrival at the human's turn with nothing queued: the turn
							// timer starts when animDelay is set, and the call returns to wait for
							// a button. When handFinished is set, the loop re-dispatches and the
							// seat is passed over.
							if (!actionStarted) {
								actionStarted = true;
								stopAllAnimations();
								if (!handFinished) {
									if (animDelay) {
										dealStep = 12;
										dealTimer.running = true;
										dealTimer.cancelled = false;
										dealTimer.finished = false;
										dealTimer.start();
										break;
									}
									tableLayout.invalidate();
									break;
								}
								continue;
							}
							// A later arrival after the turn timer has finished folds the human
							// automatically.
							if (dealTimer.finished) {
								/* Player ran out of time: fold. */
								hideActionButtons();
								dimCard(0);
								dimCard(1);
								players[0].fold();
								showSkipButton();
							}
						}
					} else {
						players[activeSeat].act();
					}
					// Once a seat ends with status 1, 3 or 4, the button switches to raise wording
					// (type 21).
					if ((players[activeSeat].status == 3) ||
							(players[activeSeat].status == 4) ||
							(players[activeSeat].status == 1)) {
						raiseLabelType = 21;
						updateRaiseLabel(21);
					}
					// Status 3 is a raise: callAmount grows by raiseBy, so 400 plus a 200 raise
					// makes 600. This seat becomes lastRaiser, so the round runs until action
					// returns to it.
					if (players[activeSeat].status == 3) {
						callAmount += players[activeSeat].raiseBy;
						lastRaiser = activeSeat;
						lastTimestamp = clock;
						updateCallLabel(callAmount);
						// An opponent's raise reopens the human's choice while they can still act.
						// A queued check or call is dropped and the buttons are shown again. A
						// queued raise is kept only if it still exceeds the new call.
						if ((activeSeat != 0) && !players[0].allIn &&
								!pendingBlind) {
							switch (players[0].status) {
							case 1:
							case 4:
								actionPending = false;
								showActionButtons();
								break;
							case 3:
								if (actionPending) {
									if ((raiseAmount = raiseAmount - callAmount +
											savedRaise) <= 0) {
										actionPending = false;
										showActionButtons();
									}
									break;
								}
								showActionButtons();
								break;
							default:
								break;
							}
						}
					} else if (players[activeSeat].status == 2) {
						playerActive[activeSeat] = false;
						int last = 0;
						int count = 0;
						for (int idx = 0; idx < playerCount; idx++) {
							if (playerActive[idx]) {
								count++;
								last = idx;
							}
						}
						if (count == 1) {
							PotManager.winners[0] = last;
							int betSeat = -1;
							for (int idx = 0; idx < playerCount; idx++)
								if (players[idx].getBet() != 0)
									betSeat = idx;
							if (betSeat == -1) {
								actionState = 5;
								continue;
							}

							for (int idx = 0; idx < playerCount; idx++)
								if (idx != betSeat)
									animateBetView(idx, players[idx].takeBet(), 0);
								else
									animateBetView(idx, players[idx].takeBet(), 5);
							break;
						}
					}
				}
				// Advances with wrap, so arriving at lastRaiser ends the round; TableCanvasView is
				// given the same seat.
				TableCanvasView.activeSeat = activeSeat = nextActiveSeat(activeSeat, true);
				// An opponent's turn starts its think delay through playOnTable and returns. The
				// human's turn re-dispatches, so the branch above starts the turn timer.
				if ((activeSeat != lastRaiser) && (activeSeat != -2)) {
					if (activeSeat != 0) {
						playOnTable(players[activeSeat].think(callAmount));
						break;
					}
					continue;
				}
				// Betting round over. With no bets out, state 6 follows at once; otherwise all
				// bets are swept and the last seat with a bet carries state 6.
				int last = -1;
				for (int idx = 0; idx < playerCount; idx++) {
					if (players[idx].getBet() != 0)
						last = idx;
				}
				if (last == -1) {
					actionState = 6;
					continue;
				}

				for (int idx = 0; idx < playerCount; idx++) {
					if (idx != last) {
						if (players[idx].getBet() != 0)
							animateBetView(idx, players[idx].takeBet(), 0);
					} else
						animateBetView(idx, players[idx].takeBet(), 6);
				}
				break;
			}
			// Ends the round for every seat and deals the next street by roundStage: -1 deals the
			// flop into slots 1 to 3, -2 the turn into slot 4, and -3 the river into slot 5.
			// Community slot n appears in card view n + 1, and each branch returns after starting
			// that view's slide.
			case 2: /* Deal */
				for (int idx = 0; idx < playerCount; idx++)
					players[idx].endRound(roundStage);

				callAmount = 0;

				switch (roundStage) {
				case -3:
					dealCard(drawCard(), 5);
					roundStage = -4;
					SoundPlayer.playRiver();
					animateCard(6, cardSuits[5], cardRanks[5]);
					return;
				case -2:
					dealCard(drawCard(), 4);
					roundStage = -3;
					SoundPlayer.playTurn();
					animateCard(5, cardSuits[4], cardRanks[4]);
					return;
				case -1:
					dealCard(drawCard(), 1);
					dealCard(drawCard(), 2);
					dealCard(drawCard(), 3);
					roundStage = -2;
					SoundPlayer.playFlop();
					animateCard(2, cardSuits[1], cardRanks[1]);
					return;
				default:
					return;
				}
			// Hand finished. It records the human's wins (river wins at roundStage -4, big pots
			// over 1000) and shows any award from HandEvaluator. It then refreshes the level,
			// resets the call to 400 and hands over to startNextHand.
			case 3: /* Award */
			{
				int award = HandEvaluator.checkAwards();
				for (int idx = 0; idx < PotManager.winnerCount; idx++) {
					if (PotManager.winners[idx] == 0) {
						StatsPanel.handsWon++;
						if (roundStage == -4)
							StatsPanel.riverWins++;
						if (PotManager.winnings[PotManager.winners[idx]] > 1000)
							StatsPanel.bigPotWins++;
					}
				}
				// A hand counts as voluntary when the human put in more than the blind they had to
				// post: as big blind, 400 does not count but 800 does; with no blind, any
				// contribution counts.
				if (players[0].potContribution > 0) {
					switch (blindAmount) {
					case -2:
						StatsPanel.voluntaryHands++;
						break;
					case 200:
						if (players[0].potContribution > 200)
							StatsPanel.voluntaryHands++;
						break;
					case 400:
						if (players[0].potContribution > 400)
							StatsPanel.voluntaryHands++;
						break;
					default:
						break;
					}
				}
				if (award != 0) {
					if (HandOddsPanel.visible)
						HandOddsPanel.hide();
					AwardsPanel.show(award);
				}
				if (level != shownLevel) {
					levelView.setText(Integer.toString(level));
					shownLevel = level;
				}
				if (pendingShuffle) {
					pendingShuffle = false;
					NoticeHelper.showPending();
				}
				actionLock = false;
				stopAllAnimations();
				hideActionButtons();
				callAmount = 400;
				updateCallLabel(400);
				startNextHand();
				break;
			}
			// Showdown: splits all contributions into pots from the top down, lets PotManager pick
			// the winners, then pays them out.
			case 4: /* Showdown */
			{
				showingResults = true;
				int[] contributions = new int[10];

				PotManager.reset();

				for (int idx = 0; idx < playerCount; idx++) {
					contributions[idx] = players[idx].potContribution;
				}
				// Each pass takes the highest contribution of an active seat and cuts every seat,
				// folded ones too, down to the next lower active level. The cut chips form a pot
				// for active seats at the top level. Example: A 1000 and B 400 active, C 600
				// folded: first 600 + 200 = 800 for A alone, then 400 + 400 + 400 = 1200 for A and
				// B.
				boolean potsRemain = true;
				while (potsRemain) {
					int stakeValue = 0;
					for (int idx = 0; idx < playerCount; idx++) {
						if ((stakeValue < contributions[idx]) &&
								playerActive[idx])
							stakeValue = contributions[idx];
					}
					if (stakeValue > 0) {
						int nextLower = 0;
						for (int idx = 0; idx < playerCount; idx++) {
							if ((nextLower < contributions[idx]) &&
									(contributions[idx] < stakeValue) && playerActive[idx])
								nextLower = contributions[idx];
						}
						boolean[] eligible = new boolean[10];
						int potSize = 0;
						for (int idx = 0; idx < playerCount; idx++) {
							if ((contributions[idx] == stakeValue) && playerActive[idx])
								eligible[idx] = true;
							else
								eligible[idx] = false;
							if (contributions[idx] > nextLower) {
								potSize += contributions[idx] - nextLower;
								contributions[idx] = nextLower;
							}
						}
						PotManager.addSidePot(eligible, potSize);
						continue;
					}
					potsRemain = false;
				}
				// Seats flagged in isWinner are appended to winners, counting winnerCount up.
				for (int idx = 0; idx < playerCount; idx++) {
					if (PotManager.isWinner[idx]) {
						PotManager.winners[PotManager.winnerCount] = idx;
						PotManager.winnerCount++;
					}
				}

				winningHandView.setText(describeHand(
						PotManager.winningHandType,
						PotManager.handKickers[0]));

				// A lone winner is paid with winningHandType and status 7; split pots use each
				// seat's own hand type and winStatus. Only the last payout animation carries state
				// 3, and the others pass 0.
				if (PotManager.winnerCount == 1) {
					players[PotManager.winners[0]]
							.awardPot(PotManager.winnings[PotManager.winners[0]],
									PotManager.winningHandType,
									PotManager.winningCards[PotManager.winners[0]][0],
									7);
					animatePayout(PotManager.winners[0],
							PotManager.winnings[PotManager.winners[0]], 3);
				} else {
					for (int idx = 0; idx < PotManager.winnerCount; idx++) {
						players[PotManager.winners[idx]]
								.awardPot(PotManager.winnings[PotManager.winners[idx]],
										PotManager.handTypes[PotManager.winners[idx]],
										PotManager.winningCards[PotManager.winners[idx]][0],
										PotManager.winStatus[PotManager.winners[idx]]);
						if (idx == (PotManager.winnerCount - 1))
							animatePayout(PotManager.winners[idx],
									PotManager.winnings[PotManager.winners[idx]], 3);
						else
							animatePayout(PotManager.winners[idx],
									PotManager.winnings[PotManager.winners[idx]], 0);
					}
				}

				// showdowns counts the hands the human reached without status 2.
				if (players[0].status != 2)
					StatsPanel.showdowns++;
				break;
			}
			// Everyone else folded: the whole pot goes to winners[0], set in the betting step,
			// with hand type -1 and status 7; the type shown comes from evaluateHand.
			case 5: /* Everyone else folded */
				for (int idx = 0; idx < playerCount; idx++) {
					players[idx].clearBet();
				}
				players[PotManager.winners[0]].awardPot(pot, -1, 0, 7);
				PotManager.winnerCount = 1;
				PotManager.winningHandType = PotManager.evaluateHand();
				animatePayout(PotManager.winners[0], pot, 3);
				break;
			// Betting round over: bets are cleared, the call is reset to 0 and the raise controls
			// to a 200 bet, capped at the stack. After the river this goes to showdown, and before
			// it to dealing. The human's buttons are shown only if they are neither all in nor
			// status 2.
			case 6: /* Betting round over */
				for (int idx = 0; idx < playerCount; idx++)
					players[idx].clearBet();
				callAmount = 0;
				raiseAmount = 200;
				if (200 > players[0].stack)
					raiseAmount = players[0].stack;
				raiseLabelType = 22;
				updateRaiseLabel(22);
				setRaiseMax(players[0].stack);
				raiseBar.setProgress(0);
				if (roundStage == -4) {
					actionState = 4;
					continue;
				}
				actionState = 2;
				if (!players[0].allIn && players[0].status != 2) {
					showActionButtons();
				}
				continue;
			// Opens a betting round. If exactly one seat can still bet, handFinished skips all
			// further betting, and the remaining streets lead straight to showdown. Otherwise the
			// seat after currentPlayer acts first and becomes lastRaiser, so the round closes when
			// action gets back to it.
			case 7: /* New betting round */
			{
				if (pendingAction != 2) {
					resultText = describeHand(
							PotManager.evaluateHand(),
							PotManager.handKickers[0]);
				} else {
					resultText = "";
				}
				int count = 0;
				for (int idx = 0; idx < playerCount; idx++) {
					if (playerActive[idx] && !players[idx].allIn)
						count++;
				}
				if (count == 1)
					handFinished = true;

				lastRaiser = -1;
				lastTimestamp = clock;
				if ((activeSeat = nextActiveSeat(currentPlayer, true)) != -2 && !handFinished) {
					TableCanvasView.activeSeat = activeSeat;
					actionState = 1;
					lastRaiser = activeSeat;
					lastTimestamp = clock;
					if (!players[0].allIn && players[0].status != 2)
						showActionButtons();
					// On the human's turn the idle timer is scheduled and the call returns; an
					// opponent's turn starts its think delay instead.
					if (activeSeat == 0) {
						idleTimer.schedule();
						break;
					}
					playOnTable(players[activeSeat].think(callAmount));
					break;
				}
				if (roundStage != -4) {
					actionState = 2;
					continue;
				}
				actionState = 4;
				continue;
			}
			default:
				break;
			}
			return;
		}
	}

	/**
	 * Applies languageIndex as the app locale when it differs from the last one applied. With
	 * restart set, the activity finishes and starts again with its own intent, so the layout is
	 * rebuilt in the new language. The saved index is updated in either case.
	 */
	public final void applyLanguage(boolean restart) {
		if (savedLangIndex != languageIndex) {
			Locale locale = new Locale(langCodes[languageIndex]);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, null);
			if (restart) {
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
		savedLangIndex = languageIndex;
	}

	/**
	 * Paces an opponent's move. delay selects pacing timer delay - 1, so it must lie between 1 and
	 * 12, and fast mode always uses timer 1. A delay of 0, a skip in progress (actionLock) or a
	 * finished hand bypasses the timers and schedules the idle timer instead.
	 */
	public final void playOnTable(int delay) {
		stopAllAnimations();
		if (actionLock || (delay == 0) || handFinished) {
			idleTimer.schedule();
		} else {
			if (fastMode) {
				dealStep = 12;
				streetTimers[1].running = true;
				streetTimers[1].cancelled = false;
				streetTimers[1].finished = false;
				streetTimers[1].start();
			} else {
				dealStep = 12;
				streetTimers[delay - 1].running = true;
				streetTimers[delay - 1].cancelled = false;
				streetTimers[delay - 1].finished = false;
				streetTimers[delay - 1].start();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds the game before the views. Strings, deck and saved preferences load first, and a
	 * false return from PrefsStore.load shows a notice. Then the language is applied without
	 * restart, the seats are created, and the timers, card slide animations, chip listeners and
	 * social session are set up. Only after that is the layout set and the widgets bound, before
	 * any hand starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appContext = getBaseContext();
		Strings.init(appContext);
		showingResults = false;

		Strings.load();
		Deck.init();

		if (!PrefsStore.load(appContext)) {
			NoticeHelper.showNotice();
		}

		applyLanguage(false);

		// On a first start playerCount is 1, so once seat 0 exists, applyPlayerCount fills seats 1
		// to targetPlayerCount - 1.
		createPlayer(0, 0);
		applyPlayerCount();
		inflater = (LayoutInflater) getBaseContext().getSystemService(
				LAYOUT_INFLATER_SERVICE);

		OddsCalculator.init();
		createTimers(startingChips);
		new Analytics();

		for (int idx = 0; idx < 7; idx++) {
			cardSlideAnims[idx] = new CardSlideAnim(this);
			cardSlideAnims[idx].index = idx;
		}

		for (int idx = 0; idx < 7; idx++) {
			cardSlideAnims[idx].startScale = 30;
			cardVisible[idx] = true;
		}
		// Hole-card views 0 and 1 use scale 27 and board views scale 16; all of them start from
		// 30.
		cardSlideAnims[0].cardScale = 27;
		cardSlideAnims[1].cardScale = 27;

		cardSlideAnims[2].cardScale = 16;
		cardSlideAnims[3].cardScale = 16;
		cardSlideAnims[4].cardScale = 16;
		cardSlideAnims[5].cardScale = 16;
		cardSlideAnims[6].cardScale = 16;

		for (int idx = 0; idx < 7; idx++) {
			cardSlideListeners[idx] = new CardSlideListener(this);
			cardSlideListeners[idx].index = idx;
		}

		cardSlideListeners[0].nextStep = 4;
		cardSlideListeners[1].nextStep = 6;

		cardSlideListeners[2].nextStep = 2;
		cardSlideListeners[3].nextStep = 3;
		cardSlideListeners[4].nextStep = 5;
		cardSlideListeners[5].nextStep = 5;
		cardSlideListeners[6].nextStep = 5;

		for (int idx = 0; idx < 10; idx++) {
			winListeners[idx] = new WinAnimListener(this);
			loseListeners[idx] = new LoseAnimListener(this);
		}

		// The social client's access token and expiry are restored from shared preferences, and
		// the session is checked.
		SocialSession.facebook = new SocialClient();
		SocialSession.asyncRunner =
				new AsyncRequestRunner(SocialSession.facebook);

		/* Restore a saved session if one exists */
		SocialClient client = SocialSession.facebook;
		SharedPreferences prefs = instance.getSharedPreferences("facebook-session", 0);
		client.setAccessToken(prefs.getString("access_token", null));
		client.setAccessExpires(prefs.getLong("expires_in", 0L));
		client.isSessionValid();

		tableCanvas = new TableCanvasView(this);
		setContentView(R.layout.main);
		setTitle(Strings.get(R.string.company_name) + ' '
				+ Strings.get(R.string.app_name));
		tableLayout =
				(LinearLayout) findViewById(R.id.TableCanvas);
		tableLayout.addView(tableCanvas);
		FrameLayout root = (FrameLayout) findViewById(R.id.Root);
		root.requestFocus();

		levelView = (TextView) findViewById(R.id.levelno);
		levelView.setText(Integer.toString(level));

		frameLayout = (LinearLayout) findViewById(R.id.frameroot);
		fullLayout = (LinearLayout) findViewById(R.id.fullroot);

		for (int idx = 0; idx < 10; idx++)
			betViews[idx] =
					(TextView) findViewById(betViewIds[idx]);

		raiseBar =
				(SeekBar) findViewById(R.id.raisebar);

		potView =
				(TextView) findViewById(R.id.pot);

		winningHandView =
				(TextView) findViewById(R.id.winninghand);

		for (int idx = 0; idx < cardViewIds.length; idx++)
			cardViews[idx] =
					(ImageView) findViewById(cardViewIds[idx]);

		setRaiseMax(players[0].stack);

		SettingsPanel.applySettings();

		bankButton =
				(Button) findViewById(R.id.bankbutton);
		bankButton.setText(Strings.currency()
				+ Integer.toString(players[0].bank));
		bankButton.setOnClickListener(new BankClickListener());

		startButton =
				(Button) findViewById(R.id.start);
		startButton.setOnClickListener(new StartClickListener(this));

		foldButton =
				(Button) findViewById(R.id.fold);
		foldButton.setOnClickListener(new FoldClickListener(this));

		checkButton =
				(Button) findViewById(R.id.check);
		checkButton.setOnClickListener(new CheckClickListener(this));

		raiseButton =
				(Button) findViewById(R.id.raise);
		raiseButton.setOnClickListener(new RaiseClickListener(this));

		allInButton =
				(Button) findViewById(R.id.allin);
		allInButton.setOnClickListener(new AllInClickListener(this));

		((Button) findViewById(R.id.RankButton))
				.setOnClickListener(new RankClickListener());
		raisePlusButton =
				(Button) findViewById(R.id.raiseplus);
		raisePlusButton.setOnClickListener(new RaisePlusClickListener());
		raiseMinusButton =
				(Button) findViewById(R.id.raiseminus);
		raiseMinusButton.setOnClickListener(new RaiseMinusClickListener());
		optionsButton =
				(Button) findViewById(R.id.OptionsButton);
		optionsButton.setOnClickListener(new OptionsClickListener());
		raiseBar.setOnSeekBarChangeListener(raiseBarListener);
		chipView = (ImageView) findViewById(R.id.Chip);
		chipView.setBackgroundResource(R.drawable.anim_chip);
		chipAnimation = (AnimationDrawable) chipView.getBackground();
		// handOver decides which controls are visible at creation: the start controls between
		// hands, the action controls during one.
		if (handOver) {
			hideActionButtons();
		} else
			hideStartButtons();
	}

	/**
	 * Builds one of three dialogs and records its id in openDialogId, so switchScreen can remove
	 * it; an unknown id returns null. The rank dialog is prefilled with the player's name and the
	 * saved country, region and town, with country suggestions from Strings.countries.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		dialog = new Dialog(instance);

		switch (id) {
			case NOMONEY_DIALOG: {
				openDialogId = NOMONEY_DIALOG;
				dialog.setContentView(R.layout.nomoney_dialog);
				dialog.setTitle(Strings.get(R.string.nomoney));
				TextView dlgText = (TextView) dialog.findViewById(R.id.text);
				dlgText.setText(Strings.get(R.string.nomoneyadvice));
				Button dlgTopupButton = (Button) dialog.findViewById(R.id.market);
				dlgTopupButton.setVisibility(View.VISIBLE);
				dlgTopupButton.setOnClickListener(new NoMoneyMarketListener(this));
				ImageView image = (ImageView) dialog.findViewById(R.id.image);
				image.setImageResource(R.drawable.anim_chip);
				Button doneButton = (Button) dialog.findViewById(R.id.done);
				doneButton.setOnClickListener(new NoMoneyDoneListener(this));
				break;
			}
			case RANK_DIALOG: {
				openDialogId = RANK_DIALOG;
				dialog.setContentView(R.layout.rank_dialog);
				dialog.setTitle(Strings.get(R.string.leaderboard));
				EditText nameBox = (EditText) dialog.findViewById(R.id.yourname);
				nameBox.setText(players[0].profile.name);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Strings.getContext().getApplicationContext(),
						R.layout.list_item, Strings.countries);
				AutoCompleteTextView countryBox =
						(AutoCompleteTextView) dialog.findViewById(R.id.country);
				countryBox.setAdapter(adapter);
				countryBox.setText(country);
				EditText regionBox = (EditText) dialog.findViewById(R.id.region);
				regionBox.setText(region);
				EditText townBox = (EditText) dialog.findViewById(R.id.town);
				townBox.setText(town);
				Button dlgDoneButton = (Button) dialog.findViewById(R.id.done);
				dlgDoneButton.setOnClickListener(new RankDoneListener(
						nameBox, countryBox, regionBox, townBox));
				break;
			}
			case USES_DIALOG: {
				openDialogId = USES_DIALOG;
				dialog.setContentView(R.layout.uses_dialog);
				dialog.setTitle(Strings.get(R.string.freetrial));
				Button dlgTopupButton2 = (Button) dialog.findViewById(R.id.market);
				dlgTopupButton2.setVisibility(View.VISIBLE);
				dlgTopupButton2.setOnClickListener(new FreeTrialMarketListener(this));
				ImageView image2 = (ImageView) dialog.findViewById(R.id.image);
				image2.setImageResource(R.drawable.anim_chip);
				break;
			}
			default:
				dialog = null;
				break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are matched in onOptionsItemSelected; menu order differs from id order.
		menu.add(0, 2, 0, Strings.get(R.string.awardview));
		menu.add(0, 4, 0, Strings.get(R.string.oddsview));
		menu.add(0, 3, 0, Strings.get(R.string.settingsview));
		menu.add(0, 10, 0, Strings.get(R.string.facebookpage));
		menu.add(0, 6, 0, Strings.get(R.string.website));
		menu.add(0, 7, 0, Strings.get(R.string.ourapps));
		menu.add(0, 5, 0, Strings.get(R.string.commentview));
		menu.add(0, 8, 0, Strings.get(R.string.leaderboardview));
		menu.add(0, 9, 0, Strings.get(R.string.rankview));
		menu.add(0, 1, 0, Strings.get(R.string.main));
		return true;
	}

	/**
	 * A first back press while a panel is open is consumed and remembered, so that onKeyUp closes
	 * the panel instead of the system handling the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		boolean anyDialog = anyDialogOpen();

		if (anyDialog && (keyCode == KeyEvent.KEYCODE_BACK) && (evt.getRepeatCount() == 0))
			backPending = true;
		else
			return super.onKeyDown(keyCode, evt);

		return true;
	}

	/**
	 * Back with a panel open returns to the main screen. Letter keys mirror the buttons: A all in,
	 * B bank, C check or call, F fold, R raise, S start or skip.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && backPending)
		{
			if (anyDialogOpen()) {
				switchScreen(Screen.MAIN);
				return true;
			}
			backPending = false;
		}

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
				if (anyDialogOpen()) {
					switchScreen(Screen.MAIN);
					return true;
				}
				break;
			}
			case KeyEvent.KEYCODE_A:
				allIn();
				return true;
			case KeyEvent.KEYCODE_B:
				switchScreen(Screen.BANK);
				return true;
			case KeyEvent.KEYCODE_C:
				checkAction();
				return true;
			case KeyEvent.KEYCODE_F:
				foldAction();
				return true;
			case KeyEvent.KEYCODE_R:
				raiseAction();
				return true;
			// S starts a hand when none is running. During a hand, if skip is offered, it sets
			// actionLock so that playOnTable stops pacing opponents.
			case KeyEvent.KEYCODE_S:
				if (handOver) {
					handOver = false;
					startHand();
					return true;
				}
				if (skipPending) {
					actionLock = true;
					startButton.setVisibility(View.INVISIBLE);
				}
				return true;
			default:
				break;
		}
		return false;
	}

	/**
	 * Completes the social login only for a callback URI with the app's main-screen prefix, and
	 * only while a token request is pending.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();

		if (uri != null &&
				uri.toString().startsWith("gem://main/") && SocialSession.state ==
				SessionState.TOKEN_REQUESTED)
			SocialSession.completeAuthorization(uri.toString());
	}

	/**
	 * Items 1, 4 and 5 also set or clear showOdds, which switchScreen reads to reopen the odds
	 * panel on the main screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			showOdds = false;
			switchScreen(Screen.MAIN);
			break;
		case 2:
			switchScreen(Screen.AWARDS);
			break;
		case 3:
			switchScreen(Screen.SETTINGS);
			break;
		case 4:
			showOdds = true;
			switchScreen(Screen.HANDODDS);
			break;
		case 5:
			showOdds = false;
			switchScreen(Screen.COMMENTARY);
			break;
		case 6: {
			Intent web = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Strings.get(R.string.url)));
			web.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(web);
			break;
		}
		case 7:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:%22Sample%20Studio%22")));
			break;
		case 8:
			switchScreen(Screen.LEADERBOARD);
			break;
		case 9:
			switchScreen(Screen.RANK);
			break;
		case 10: {
			Intent web = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.facebook.com/apps/application.php?id=YOUR_APP_ID&v=wall"));
			web.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(web);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/**
	 * Saves preferences and the social session, and ends the analytics session, each time the
	 * activity pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();

		PrefsStore.save(appContext);
		SessionStore.save(SocialSession.facebook, instance);
		Analytics.endSession();
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	/**
	 * Returns to a clean between-hand state: pending timers stop, per-hand state is reset and
	 * startNextHand offers the start controls, so a hand in progress is not continued.
	 */
	@Override
	public void onResume() {
		super.onResume();
		idleTimer.cancel();
		stopAllAnimations();
		resetHandState();
		hideActionButtons();
		startNextHand();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Starts the chip animation once, on first focus, when the window is attached; starting the
	 * AnimationDrawable from onCreate would come before the window is attached.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && !windowFocusStarted) {
			chipAnimation.start();
			windowFocusStarted = true;
		}
	}
}
