/*
 * Runs a Texas hold'em table against computer opponents as an Android activity, keeping almost all
 * game state in static fields that timers, views and dialogs share. The start button calls
 * startDealing, which resets the table, moves the dealer, posts blinds and starts a bet timer.
 * runStateMachine then moves the hand through its stages: 1 seat actions, 2 board dealing, 4
 * showdown, 5 win by folds, 6 end of a betting round, 7 start of a betting round and 3 hand end,
 * often by calling itself directly. Button taps only record the user's pending action, which stage
 * 1 applies when the user's turn comes. The activity also manages locale, ad consent, the photo
 * picker and which countdown to restart across pause and resume.
 */
package com.bellatro.playtexasfree;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import consent.ConsentError;
import consent.ConsentInfo;
import consent.ConsentPlatform;
import consent.ConsentRequest;
import consent.ConsentRequestBuilder;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class Main extends Activity {
    /**
     * Chips in the middle for the current hand; showPot subtracts each amount it awards, stage 5
     * awards all of it, and pot-limit sizing in raiseCap and updateRaiseBar reads it.
     */
    static int potTotal;
    static String potLabel;
    static LayoutInflater inflater;
    static SoundManager sounds;
    static CardTableView tableView;
    static PokerTableView potView;
    static long startTurnTime;
    /**
     * Selects the runStateMachine case, 1 to 7; resetGame sets it to 1 at the start of each hand.
     */
    static int stage;
    /**
     * When set, drawCard takes cards from its fixed sequence, using deckIndex as the position and
     * advancing it on every draw.
     */
    static boolean scriptedDeal;
    /**
     * Bet level at the moment the user chose a raise; stage 1 compares it with currentBetAmount to
     * shrink the raise when others have raised since.
     */
    private static int prevBet;
    static int deckIndex;
    private static String language;
    /**
     * Which forced blind the user posted this hand, set by postBlinds and read by the stage 3 VPIP
     * count.
     */
    private static int userBlind;
    static int selectedSeat;
    /**
     * Autoplay countdown that onActionTimeout starts for the user when GameState.autoPlay is on;
     * initTimers builds it 12 steps long and paused.
     */
    private static AutoPlayTimer finalTimer;
    /**
     * Timer code written by saveTimerState in onPause and read by resumeTimers in onResume.
     */
    private static int pendingTimer;
    private static ResumeTimer resumeTimer;
    static boolean otherAnimationRunning;
    /**
     * Computed once when the class loads, from the small blind at that moment, so later blind
     * changes do not alter it; a small blind of 50 gives 500. endRound moves this much from
     * reserve to the table.
     */
    private static final int raiseStep = bigBlind() * 5;
    private static boolean langInitialized = false;
    static boolean started = false;
    static int fullScreenTextColor = 0;
    static int highlightColor = 0;
    static int yourColor = 0;
    static int opponentColor = 0;
    static boolean calcEnabled = false;
    static boolean needsRecalc = true;
    static boolean awaitingRefresh = false;
    static int actingSeat = 0;
    static int bettingLevel = 0;
    static int lastBetLevel = 0;
    static boolean helpMode = false;
    static String handDescription = "";
    /**
     * Set to 12 each time a computer or autoplay countdown is started.
     */
    static int actionCode = -1;
    static int level = 1;
    static int previousLevel = 1;
    /**
     * Hand class odds at indexes 1 to 10, copied from HandOdds by updateStatistics; index 0 is
     * never written.
     */
    static float[] classOdds = new float[11];
    static float[] boardClassOdds = new float[11];
    /**
     * Board cards: slots 1 to 5 hold flop, turn and river, filled by dealCard and cleared by
     * resetGame.
     */
    static byte[] suitCards = new byte[6];
    static byte[] rankCards = new byte[6];
    static int cardCount = 0;
    /**
     * Indexed by seat; seat 0 is always the user, and seated marks who is still in the current
     * hand.
     */
    static Hand[] playerHands = new Hand[11];
    static boolean[] seated = new boolean[11];
    static int startingReserve = 10000;
    static int startingStack = 3000;
    static boolean pendingSave = false;
    /**
     * One chip animation per seat, used both to move bets into the middle and to pay winners.
     */
    static ScoreTimer[] potAnimations = new ScoreTimer[10];
    static DelayTimer actionTimer = new DelayTimer(500L, 50L);
    static Random random = new Random();
    private static float previousStat = 0.0F;
    /**
     * The delay the current countdowns were built with; resetGame rebuilds them when
     * GameState.timerDelay no longer matches.
     */
    private static int savedTimerDelay = GameState.timerDelay;
    /**
     * Which control set refreshControls shows: 0 start screen, 1 action buttons, 2 skip button, 3
     * nothing after skip was pressed.
     */
    static int uiState = 0;
    /**
     * Largest raise recorded this betting round; getMinRaiseAmount uses it as the minimum in
     * no-limit and pot-limit games.
     */
    private static int maxRaiseSoFar = 0;
    private static int uiStatePlaceholder = 0;
    /**
     * Seat whose action stage 1 processes next; -2 means no seat can act.
     */
    static int currentActor = 1;
    /**
     * Seat that closes the betting round: nextSeat with respectActor stops when it reaches this
     * seat, and each raise moves it to the raiser.
     */
    private static int lastActor = -1;
    /**
     * Street marker, -1 before the flop down to -4 after the river; fixed-limit bet sizes depend
     * on it.
     */
    private static int lastAction = -1;
    /**
     * Amount every seat must have in for the current street; stage 2 sets it to 0 and each raise
     * adds the raise size.
     */
    static int currentBetAmount = bigBlind();
    /**
     * The user's raise on top of the call, kept inside getMinRaiseAmount and getMaxRaise by
     * updateRaiseControls.
     */
    static int raiseAmount = 200;
    static boolean skipDeal = false;
    private static boolean gameOver = false;
    private static boolean allInPending = false;
    private static int pendingAction = 0;
    private static boolean actionChosen = false;
    private static boolean waitingForPlayer = false;
    private static boolean[] deckUsed = new boolean[52];
    static TurnTimer turnTimer = new TurnTimer(200L, 100L);
    /**
     * Twelve countdowns for computer think times; timer e is built with (e + 1) times the delay.
     */
    private static AutoPlayTimer[] phaseTimers = new AutoPlayTimer[12];
    /**
     * 1 while the check button is offered, 4 while the call button is offered; decides whether a
     * tap checks or calls and what the user does when time runs out.
     */
    private static int callState = 1;
    private static int pendingDelay = 0;
    static int lastWin = 0;
    private static int phase = 0;
    static boolean dealing = false;
    /**
     * Static, so the leaderboard prompt in openShare appears at most once per process.
     */
    private static boolean leaderboardPromptShown = false;
    private ConsentInfo consentForm;
    private TextView bankCurrencyView;
    /**
     * Makes the body of initAds run once per activity even though both the direct consent check
     * and the consent callback may call it.
     */
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);

    /**
     * Label for the level view: difficulty name, a space, then the level number.
     */
    static String levelText() {
        return Difficulty.getLevelName(GameState.difficulty) + " " + level;
    }

    /**
     * Returns the app name.
     */
    static String appName() {
        return Strings.getString2(R.string.ptf_app_name);
    }

    /**
     * Silently does nothing when there is no activity or the layout lacks the level view.
     */
    static void updateLevelLabel(final Activity activity) {
        if (activity != null) {
            TextView v = activity.findViewById(R.id.levelno);
            if (v != null)
                v.setText(levelText());
        }
    }

    /**
     * Recomputes odds only after dealCard has flagged a new card and calculation is enabled, then
     * animates the odds display from the previous value to the new one.
     */
    static void updateStatistics() {
        if (needsRecalc && calcEnabled) {
            needsRecalc = false;
            // The card count passed is board cards plus the user's hole cards, with the number of
            // players still seated.
            float probability = HandOdds.computeOdds(
                    cardCount + playerHands[0].cardCount,
                    0,
                    countSeatedPlayers()
            );

            for (int i = 1; i <= 10; i++) {
                classOdds[i] = HandOdds.classOdds[i];
                boardClassOdds[i] = HandOdds.boardClassOdds[i];
            }

            OddsViewManager.updateAnimation(previousStat, probability);
            previousStat = probability;
        }

        // The bar height is recomputed whenever odds are shown, even when no card changed; the
        // result is scaled by 8/10 and truncated, so 50 gives 40.
        if (GameState.showOdds) {
            PokerTableView.oddsBarHeight = (int) (HandOdds.computeOdds(
                    cardCount + playerHands[0].cardCount,
                    0,
                    countSeatedPlayers()
            ) * 8.0 / 10.0);
            refreshViews();
        }
    }

    static void refreshViews() {
        potView.invalidate();
        tableView.invalidate();
    }

    /**
     * Walks forward from the seat after index, wrapping to 0, for at most numPlayers steps, and
     * returns the first seated seat that is not all-in. It returns -2 when no seat qualifies, when
     * only index itself does, or when respectActor is set and the walk reaches lastActor first.
     * Example with four seats, index 3 and seat 0 folded: candidate 4 wraps to 0, is skipped, and
     * 1 is returned.
     */
    private static int nextSeat(int index, boolean respectActor) {
        int candidate = index + 1;
        boolean foundNextActive = false;

        int steps = 0;
        while (steps < GameState.numPlayers) {
            if (candidate >= GameState.numPlayers || candidate < 0)
                candidate = 0;

            if (respectActor && candidate == lastActor)
                break;

            if (seated[candidate] && !playerHands[candidate].allIn) {
                foundNextActive = true;
                break;
            }

            candidate++;
            steps++;
        }

        if (foundNextActive) {
            if (candidate != index)
                return candidate;
            else
                doNothing();
        } else
            doNothing();

        return -2;
    }

    private static void doNothing() {
    }

    /**
     * This and the next two wrappers all search without the lastActor stop; postBlinds uses them
     * to find the small blind, big blind and first actor.
     */
    private static int nextSeatFrom(int fromIndex) {
        return nextSeat(fromIndex, false);
    }

    private static int nextSeatIndex(int fromIndex) {
        return nextSeat(fromIndex, false);
    }

    private static int nextSeatFromIndex(int startIndex) {
        return nextSeat(startIndex, false);
    }

    /**
     * Moves the dealer to the next active seat; startDealing redeals when the result is -2.
     */
    private static void advanceActingSeat() {
        actingSeat = nextSeat(actingSeat, false);
    }

    /**
     * Switches the ranking server between two fixed addresses; any value other than the first
     * address becomes the first address.
     */
    static void toggleServerUrl() {
        if (GameState.rankUrl.contentEquals("https://www.primary-server.example/pt2/")) {
            GameState.rankUrl = "https://www.backup-server.example/pt2/";
        } else {
            GameState.rankUrl = "https://www.primary-server.example/pt2/";
        }
    }

    /**
     * Keeps the largest raise seen since resetRaiseMax, which startDealing and stage 7 call.
     */
    static void recordRaise(int amount) {
        if (amount > maxRaiseSoFar)
            maxRaiseSoFar = amount;
    }

    /**
     * Pauses the old countdowns before replacing them. With a delay of 100, the phase timers get
     * first arguments from 100 to 1200 and finalTimer 1200, all stepping by 100.
     */
    private static void initTimers(int delay) {
        resetTimers();
        long step = delay;
        finalTimer = new AutoPlayTimer(12L * step, step);
        finalTimer.paused = true;

        if (phaseTimers == null)
            phaseTimers = new AutoPlayTimer[12];

        for (int e = 0; e < 12; e++) {
            phaseTimers[e] = new AutoPlayTimer((e + 1) * step, step);
            phaseTimers[e].paused = false;
        }

        savedTimerDelay = delay;
    }

    /**
     * Runs only when no animation or countdown is active, so the table is never resized
     * mid-animation. Growing creates new players in the added seats; shrinking frees each removed
     * seat's character so pickRandomCharacter can choose it again.
     */
    static void syncPlayerCount() {
        if (isAnimating() == false) {
            EventLogger.logEvent("CNS", "Change Number of players at table\n");
            EventLogger.logEvent("CNS", "Old Number Players " + GameState.numPlayers);
            EventLogger.logEvent("CNS", "New Number of players " + GameState.targetPlayers);

            if (GameState.numPlayers < GameState.targetPlayers) {
                for (int i = GameState.numPlayers; i < GameState.targetPlayers; i++) {
                    createPlayer(i, GameState.difficulty);
                    ActionLog.logJoin(playerHands[i].viewId);
                }
            } else if (GameState.numPlayers > GameState.targetPlayers) {
                for (int i = GameState.targetPlayers; i < GameState.numPlayers; i++) {
                    if (playerHands[i] != null) {
                        ActionLog.logLeave(playerHands[i].viewId);
                        int seatValue = playerHands[i].takeViewId();
                        GameTables.seenFlags[seatValue] = false;
                        seated[i] = false;
                    }
                }
            }

            GameState.numPlayers = GameState.targetPlayers;

            // Keeps the dealer seat inside the new table size; with 6 seats shrinking to 4, dealer
            // 5 becomes 0.
            if (actingSeat + 1 > GameState.numPlayers)
                actingSeat = 0;
        }
    }

    /**
     * Places a seat's pending bet label at its seat position, or clears the label when the seat
     * has nothing pending.
     */
    static void updateSeatStack(int index) {
        int stackSize = playerHands[index].getPendingBet();
        if (stackSize > 0) {
            potAnimations[index].potAmount = stackSize;
            potAnimations[index].label = CurrencyFormat.formatMoney(stackSize);
            potAnimations[index].currentX = Layout.cardX(index, stackSize);
            potAnimations[index].currentY = Layout.cardY(index);
        } else {
            potAnimations[index].potAmount = 0;
            potAnimations[index].label = CurrencyFormat.formatMoney(0L);
        }
    }

    /**
     * thinkTime comes from getThinkTime and must be 0 to 12; 1 to 12 pick
     * phaseTimers[thinkTime-1]. A think time of 0, a skipped deal or gameOver use the short
     * TurnTimer delay. Fast mode always uses the second-shortest phase timer.
     */
    static void scheduleAction(int thinkTime) {
        // Pauses any countdown already waiting so only the newly chosen one runs.
        resetTimers();
        if ((skipDeal) || (thinkTime == 0) || (gameOver)) {
            turnTimer.startTimer();
        } else {
            if (GameState.fastMode) {
                actionCode = 12;
                phaseTimers[1].waiting = true;
                phaseTimers[1].stopped = false;
                phaseTimers[1].finished = false;
                phaseTimers[1].startCountdown();
            } else {
                actionCode = 12;
                phaseTimers[thinkTime - 1].waiting = true;
                phaseTimers[thinkTime - 1].stopped = false;
                phaseTimers[thinkTime - 1].finished = false;
                phaseTimers[thinkTime - 1].startCountdown();
            }
        }
    }

    static void noOp()
    {
    }

    private static void pauseFinalTimer() {
        // Only an active, unfinished finalTimer that is not already paused is paused.
        if ((finalTimer != null) && (finalTimer.waiting) && (!finalTimer.finished) && (!finalTimer.stopped)) {
            finalTimer.cancelAutoPlay();
        }
    }

    /**
     * Stores targetHand in phase and in the action timer together with totalActions, then starts
     * counting; callers pass 0 and 4 at the deal, 2 and 2 on the flop, 5 and 5 on the turn and 6
     * and 5 on the river.
     */
    static void startBetTimer(int targetHand, int totalActions, boolean immediate) {
        phase = targetHand;
        if (GameState.soundOn)
            SoundManager.playChips();
        actionTimer.pendingAction = targetHand;
        actionTimer.phase = totalActions;
        actionTimer.startCounting(immediate);
    }

    /**
     * Used by onPause: a running action timer is cancelled and then finishAction(true) is called
     * on it.
     */
    private static void stopActionTimer() {
        if ((actionTimer != null) && (actionTimer.running)) {
            actionTimer.cancel();
            actionTimer.finishAction(true);
        }
    }

    /**
     * Unlike isAnimating, this also reports otherAnimationRunning and reads the timers without
     * null checks, so it needs initArrays and initPotAnimations to have run.
     */
    static boolean isBusy()
    {
        for (int a = 0; a < 10; a++) {
            if (potAnimations[a].running)
                return true;
        }

        if (actionTimer.running)
            return true;

        if (TurnTimer.running)
            return true;

        if (otherAnimationRunning)
            return true;

        if (finalTimer.running)
            return true;

        for (int a = 0; a < 12; a++) {
            if (phaseTimers[a].running)
                return true;
        }

        return false;
    }

    /**
     * Shows the user's total chips in compact form after the localized score label.
     */
    static void updateScore(final Activity activity) {
        if (activity != null) {
            TextView scoreBox = activity.findViewById(R.id.scoreno);
            if (scoreBox != null) {
                scoreBox.setText(Strings.getString2(R.string.score) + " " + CurrencyFormat.formatCompact(playerHands[0].getTotalChips()));
            }
        }
    }

    /**
     * Drops the button text to 12 when it wraps onto more than maxLines lines.
     */
    void shrinkText(final int resId, final int maxLines) {
        Button btn = (Button) findViewById(resId);
        if (btn != null) {
            if (btn.getLineCount() > maxLines)
                btn.setTextSize(12.0F);
        }
    }

    private void saveTimerState() {
        // Records which timer to restart on resume: 0 none, 1 the TurnTimer delay, 2 finalTimer,
        // and 3 to 14 for phase timers 0 to 11. Later checks override earlier ones, so a phase
        // timer wins, and among those the highest index.
        pendingTimer = 0;
        if (TurnTimer.running)
            pendingTimer = 1;
        if ((finalTimer.waiting) && (!finalTimer.finished))
            pendingTimer = 2;
        for (int e = 0; e < 12; e++) {
            if ((phaseTimers[e].waiting) && (!phaseTimers[e].finished))
                pendingTimer = e + 3;
        }
    }

    /**
     * Restores the code saved by saveTimerState; for example pendingTimer 5 restarts
     * phaseTimers[2]. Only the finalTimer branch also sets actionCode.
     */
    private boolean resumeTimers() {
        boolean resumed = false;
        // Returns false when nothing was pending; onResume then starts a one-second ResumeTimer
        // instead.
        if (pendingTimer > 0) {
            resumed = true;
            if (pendingTimer == 1) {
                turnTimer.startTimer();
            } else if (pendingTimer == 2) {
                actionCode = 12;
                finalTimer.waiting = true;
                finalTimer.stopped = false;
                finalTimer.finished = false;
                finalTimer.startCountdown();
            } else {
                phaseTimers[pendingTimer - 3].waiting = true;
                phaseTimers[pendingTimer - 3].stopped = false;
                phaseTimers[pendingTimer - 3].finished = false;
                phaseTimers[pendingTimer - 3].startCountdown();
            }
        }
        return resumed;
    }

    /**
     * Null-tolerant busy check used before seats are changed; it ignores otherAnimationRunning.
     */
    private static boolean isAnimating() {
        int a;

        for (a = 0; a < 10; a++) {
            if ((potAnimations[a]) != null)
                if (potAnimations[a].running)
                    return true;
        }

        if (actionTimer != null)
            if (actionTimer.running)
                return true;

        if (TurnTimer.running)
            return true;

        for (a = 0; a < 12; a++) {
            if (phaseTimers[a] != null)
                if (phaseTimers[a].running)
                    return true;
        }

        if (finalTimer != null)
            if (finalTimer.running)
                return true;

        return false;
    }

    /**
     * Pauses finalTimer and every phase timer that is waiting and unfinished; the TurnTimer delay
     * is left running.
     */
    private static void resetTimers() {
        pauseFinalTimer();
        for (int a = 0; a < 12; a++) {
            pausePhaseTimer(a);
        }
    }

    /**
     * Cancels running chip animations and applies each one's end result at once so the chips end
     * up where the animation would have put them.
     */
    private static void stopAllTimers() {
        for (int e = 0; e < 10; e++) {
            if ((potAnimations[e] != null) && (potAnimations[e].running)) {
                potAnimations[e].cancel();
                potAnimations[e].applyResult();
            }
        }
    }

    /**
     * Ads are only shown on the start screen, with no modal view open, on a screen that
     * isPortraitOrLarge accepts.
     */
    static boolean shouldShowAds() {
        EventLogger.logEvent("ADS", "DECIDE_SHOW");
        if (uiState == 0) {
            if (ActivityHelper.hasModalView())
                return false;
            if (ScreenSizes.isPortraitOrLarge())
                return true;
        }
        return false;
    }

    /**
     * Request code 100 is matched in onActivityResult; a failure to start the picker is only
     * logged.
     */
    static void pickPhoto(Activity activity) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (activity != null) {
            try {
                activity.startActivityForResult(photoPickerIntent, 100);
            } catch (Exception e) {
                EventLogger.logEvent("PT", "Unable to start activity for photo picker");
            }
        }
    }

    /**
     * Hides the start screen controls; refreshControls calls this through hideAllControls before
     * showing the set for uiState.
     */
    private static void hideStartScreen(final Activity activity) {
        if (activity != null) {
            activity.findViewById(R.id.start).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.MenuButtonComplete).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.Help).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.bank_fl).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.rank_fl).setVisibility(View.INVISIBLE);
        }
    }

    private static void hideActionButtons(final Activity activity) {
        if (activity != null) {
            activity.findViewById(R.id.check).setVisibility(View.INVISIBLE);

            activity.findViewById(R.id.call).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.fold).setVisibility(View.INVISIBLE);

            activity.findViewById(R.id.allin).setVisibility(View.INVISIBLE);
            hideRaiseControls(activity);
        }
    }

    private static void hideStartButton(final Activity activity) {
        if (activity != null) {
            activity.findViewById(R.id.start).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides every control so that refreshControls can then show only the set for the current
     * uiState.
     */
    private static void hideAllControls(final Activity activity) {
        hideStartScreen(activity);
        hideActionButtons(activity);
        hideStartButton(activity);
    }

    /**
     * All-in, the raise steppers and the raise bar appear only when limitType is 0;
     * updateCallButton then decides between check and call and sets the raise limits.
     */
    private static void showActionButtons(final Activity activity) {
        if (activity != null) {
            activity.findViewById(R.id.check).setVisibility(View.VISIBLE);

            activity.findViewById(R.id.raise).setVisibility(View.VISIBLE);

            activity.findViewById(R.id.fold).setVisibility(View.VISIBLE);

            if (GameState.limitType == 0) {
                activity.findViewById(R.id.allin).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.raiseplus).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.raiseminus).setVisibility(View.VISIBLE);
                if (GameState.raiseBarEnabled) {
                    SeekBar sb = activity.findViewById(R.id.raisebar);
                    sb.setVisibility(View.VISIBLE);
                    sb.setProgress(0);
                }
            }

            updateCallButton(activity);
        }
    }

    /**
     * Reuses the start button with a skip label; in fast mode no button is shown.
     */
    private static void showSkipButton(final Activity activity) {
        if ((!GameState.fastMode) && (activity != null)) {
            Button btn = activity.findViewById(R.id.start);
            btn.setText(Strings.getString2(R.string.skip));
            btn.setVisibility(View.VISIBLE);
        }
    }

    private static void showPotArea(final Activity activity) {
        if (activity != null)
            activity.findViewById(R.id.bank_fl).setVisibility(View.VISIBLE);
    }

    /**
     * Switches the offer back to check after the user has acted, so the next tap cannot act on a
     * stale call amount.
     */
    private static void showCheckButton(final Activity activity) {
        if (activity != null) {
            Button checkBtn = activity.findViewById(R.id.check);
            Button callBtn = activity.findViewById(R.id.call);

            callState = 1;
            callBtn.setVisibility(View.INVISIBLE);
            checkBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Portrait or large screens get a banner; otherwise, when ads are enabled and no interstitial
     * is ready, showInterstitial and loadInterstitial are called.
     */
    static void loadAds(Activity activity) {
        EventLogger.logEvent("ADS", "Start Create Ads");

        if (ScreenSizes.isPortraitOrLarge()) {
            showBannerAd(activity);
        } else if (AdManager.areAdsEnabled() && !AdManager.isInterstitialReady()) {
            InterstitialAds.showInterstitial(activity);
            AdManager.loadInterstitial(activity);
        }
    }

    /**
     * Hides the ad area; the ad itself is not destroyed here.
     */
    static void hideAds(final Activity activity) {
        EventLogger.logEvent("ADS", "REMOVE ADS");

        if (activity != null) {
            LinearLayout adLayout = activity.findViewById(R.id.adroot);
            if (adLayout != null) {
                adLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    static void onPaiStart(Activity activity) {
        EventLogger.logEvent("ADS", "PAI Start");
        loadAds(activity);
    }

    /**
     * Shows an interstitial only on small screens once its interval has passed, ads are enabled
     * and one is loaded; stage 3 calls it after a user win.
     */
    static void startAds(Activity activity) {
        EventLogger.logEvent("ADS", "Start");

        if (ScreenSizes.isSmall() && AdManager.isInterstitialTimeUp()
                && AdManager.areAdsEnabled()
                && AdManager.isInterstitialReady()) {
            AdManager.showInterstitial(activity);
        }
    }

    /**
     * The ad layout is shown or hidden on every call according to shouldShowAds.
     */
    static void showBannerAd(Activity activity) {
        EventLogger.logEvent("ADS", "Start Create Banner Ads");

        LinearLayout adLayout = activity.findViewById(R.id.adroot);
        if (adLayout != null) {
            if (shouldShowAds()) {
                adLayout.setVisibility(View.VISIBLE);
                AdManager.onBannerLayoutReady(activity, adLayout);
            } else {
                adLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds fresh chip animations for the ten seats, cancelling any old ones first; resetGame
     * writes to them, so this must run before it.
     */
    private void initPotAnimations() {
        for (int a = 0; a < 10; a++) {
            if (potAnimations[a] != null)
                potAnimations[a].cancel();

            potAnimations[a] = new ScoreTimer(800L, 80L);
        }
    }

    /**
     * Called at hand end: applies a pending table-size change, or replaces all opponents when a
     * refresh was requested, then either offers more money or returns to the start screen.
     */
    static void endRound(final Activity activity) {
        if (activity != null) {
            if (GameState.targetPlayers != GameState.numPlayers) {
                syncPlayerCount();
                refreshViews();
                awaitingRefresh = false;
            } else if (awaitingRefresh == true) {
                awaitingRefresh = false;
                resetPlayers();
                refreshViews();
            }

            // A user who cannot cover one big blind from table chips and reserve together gets the
            // no-money view instead of the start button.
            if ((playerHands[0].chips + playerHands[0].reserve) < bigBlind())
                NoMoneyDialog.showNoMoneyView(activity);
            else {
                // Move chips from the reserve to the table when the player is short
                if (playerHands[0].chips < bigBlind()) {
                    // With a big blind of 100 and raiseStep 500, chips 60 and reserve 2000 become
                    // 560 and 1500; with reserve 300 they become 360 and 0.
                    if (playerHands[0].reserve >= raiseStep) {
                        playerHands[0].chips = playerHands[0].chips + raiseStep;
                        playerHands[0].reserve = playerHands[0].reserve - raiseStep;
                    } else {
                        playerHands[0].chips = playerHands[0].chips + playerHands[0].reserve;
                        playerHands[0].reserve = 0;
                    }
                }

                uiState = 0;
                refreshControls(activity);

                Button startBtn = activity.findViewById(R.id.start);
                startBtn.setText(Strings.getString2(R.string.start));

                showPotArea(activity);
            }

            updateScore(activity);
            loadAds(activity);
        }
    }

    /**
     * A user still in the hand gets the action buttons, and skipDeal is cleared if the skip button
     * was showing; a folded user gets the skip button.
     */
    private static void updateUiState(Activity activity) {
        if (seated[0]) {
            if (uiState == 2)
                skipDeal = false;

            uiState = 1;
        } else {
            uiState = 2;
        }

        refreshControls(activity);
    }

    /**
     * Replaces every opponent with a new character. All old characters are freed before any are
     * picked, so one may return in a new seat.
     */
    static void resetPlayers(){
        if (isAnimating() == false) {
            for (int seat=1;seat < GameState.numPlayers;seat++){
                if (playerHands[seat] != null) {
                    ActionLog.logLeave(playerHands[seat].viewId);
                    int seatVal = playerHands[seat].takeViewId();
                    GameTables.seenFlags[seatVal] = false;
                }
            }

            for (int i = 1; i < GameState.numPlayers; i++) {
                createPlayer(i, GameState.difficulty);
                ActionLog.logJoin(playerHands[i].viewId);
            }
        }
    }

    private static void resetRaiseMax() {
        maxRaiseSoFar = 0;
    }

    /**
     * Fills empty opponent seats and replaces any player whose topUpAndCheck returns true, freeing
     * its character and logging the leave and join.
     */
    private static void refillSeats(){
        if (isAnimating() == false){
            for (int seat=1;seat < GameState.numPlayers; seat++){
                if (playerHands[seat] == null) {
                    createPlayer(seat, GameState.difficulty);
                } else if (playerHands[seat].topUpAndCheck()) {
                    ActionLog.logLeave(playerHands[seat].viewId);
                    int seatVal = playerHands[seat].takeViewId();
                    createPlayer(seat, GameState.difficulty);
                    GameTables.seenFlags[seatVal] = false;
                    ActionLog.logJoin(playerHands[seat].viewId);
                }
            }
        }
    }

    /**
     * In no-limit the bar's maximum is the smaller of the largest other stack and the user's chips
     * minus one. In pot-limit, a pot of 600 with 2000 chips gives 599. Fixed-limit leaves the bar
     * unchanged.
     */
    static void updateRaiseBar(final Activity activity) {
        if (GameState.raiseBarEnabled) {
            if (activity != null) {
                SeekBar mSeekBarProgress;
                mSeekBarProgress = activity.findViewById(R.id.raisebar);
                if (GameState.limitType == 0)
                    mSeekBarProgress.setMax(Math.min(maxOtherStack(0), playerHands[0].chips - 1));
                else if (GameState.limitType == 2) {
                    if (potTotal < playerHands[0].chips)
                        mSeekBarProgress.setMax(potTotal - 1);
                    else
                        mSeekBarProgress.setMax(Math.min(maxOtherStack(0), playerHands[0].chips - 1));
                }
            }
        }
    }

    /**
     * Restores the start screen controls and relabels the start button, which showSkipButton may
     * have changed to skip.
     */
    private static void showStartButton(final Activity activity) {
        if (activity != null) {
            Button startBtn = activity.findViewById(R.id.start);
            startBtn.setText(Strings.getString2(R.string.start));

            startBtn.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.MenuButtonComplete).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.Help).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rank_fl).setVisibility(View.VISIBLE);

            showPotArea(activity);
        }
    }

    /**
     * Seats whose status is 5 after resetHand are left out of the new hand. startDealing passes
     * false because it sets its own uiState afterwards.
     */
    static void resetTable(final Activity activity, boolean showStart) {
        resetGame(activity);
        refillSeats();
        handDescription = "";

        for (int index = 0; index < GameState.numPlayers; index++) {
            playerHands[index].resetHand();
            seated[index] = playerHands[index].status != 5;
        }

        if (showStart) {
            uiState = 0;
            refreshControls(activity);
        }
    }

    /**
     * Animates a bet from the seat to the fixed point (220, 178). In stage 1 only one seat's
     * animation gets a nonzero counter, 5 or 6, the same numbers as the stages that follow those
     * cases.
     */
    private static void showSeatBet(int index, int amount, int counter) {
        if (amount > 0) {
            potAnimations[index].label = CurrencyFormat.formatMoney(potAnimations[index].potAmount);
            potAnimations[index].startAnimation(amount, Layout.cardX(index, amount),
                    Layout.cardY(index), 220, 178, counter, true);
        }
    }

    /**
     * betType 23 gives an all-in label, 21 a raise label and any other value, 22 from
     * updateRaiseControls, a bet label.
     */
    private static void setBetLabel(Button btn, int betType, int amount, String separator) {
        if (betType == 23)
            btn.setText(PokerTerms.localizeTerm(R.string.allin) + separator + CurrencyFormat.formatMoney(amount));
        else if (betType == 21)
            btn.setText(PokerTerms.localizeTerm(R.string.raise) + separator + CurrencyFormat.formatMoney(amount));
        else
            btn.setText(PokerTerms.localizeTerm(R.string.bet) + separator + CurrencyFormat.formatMoney(amount));
    }

    /**
     * The raise cannot exceed the cap or the chips left after calling. With a cap of 5000, 1000
     * chips, a bet of 200 and 50 already pending, the maximum is 1000 - 150 = 850.
     */
    private static int getMaxRaise() {
        return Math.min(raiseCap(), playerHands[0].chips - (currentBetAmount - playerHands[0].getPendingBet()));
    }

    /**
     * No-limit caps at the largest stack of any seated player, the user included since -1 excludes
     * no one. Fixed-limit allows two big blinds on turn and river and one before that. Pot-limit
     * allows the pot, but at least one big blind. Any other case gives -1.
     */
    static int raiseCap() {
        if (GameState.limitType == 0)
            return maxOtherStack(-1);
        else if (GameState.limitType == 1) {
            if ((lastAction == -4) || (lastAction == -3))
                return bigBlind() * 2;
            else if ((lastAction == -2) || (lastAction == -1))
                return bigBlind();
        } else if (GameState.limitType == 2)
            return Math.max(potTotal, bigBlind());
        return -1;
    }

    /**
     * Table buttons work when no modal view is open, or when view 4 is the one showing.
     */
    private static boolean canAct(){
        return !ActivityHelper.hasModalView() || ActivityHelper.isShowing(4);
    }

    /**
     * From the start screen this begins a hand, possibly awarding the daily bonus first. From the
     * skip screen it sets skipDeal, so scheduleAction uses the short TurnTimer delay for the rest
     * of the hand.
     */
    private void onStart(final Activity activity) {
        if (uiState == 0) {
            uiState = 1;
            ActivityHelper.closeView(activity, 18);
            showDailyBonus(activity);
            startDealing(activity);
        } else if (uiState == 2) {
            uiState = 3;
            skipDeal = true;
            refreshControls(activity);
        }
    }

    /**
     * Ads are hidden before the hand starts; every table button first closes listed screens and
     * then acts only if canAct allows.
     */
    private void onStartClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        hideAds(activity);
        if (canAct()) {
            onStart(activity);
        }
    }

    private static void onAllInClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            onAllInTap(activity);
        }
    }

    private static void onMenuClick(final Activity activity, View v) {
        closeOpenScreens(activity);
        if (canAct()) {
            OptionsMenu.showOptions(activity);
        }
    }

    private static void onRankClick(final Activity activity, View v) {
        closeOpenScreens(activity);
        if (canAct()) {
            ActivityHelper.show(activity, 9);
        }
    }

    private static void onCallClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            onCallTap(activity);
        }
    }

    /**
     * helpMode is set by the showdown stage, so after a showdown this opens the hand summary and
     * otherwise the hand ranking dialog.
     */
    private static void onHelpClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            if (helpMode) {
                HandSummaryDialog.afterHand = false;
                HandSummaryDialog.show(activity);
            }else{
                HandRankDialog.show(activity);
            }
        }
    }

    private static void onFoldClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            onFoldTap(activity);
        }
    }

    private static void onRaiseMinusTouch(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            decreaseRaise(activity);
        }
    }

    private static void onRaisePlusTouch(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            increaseRaise(activity);
        }
    }

    private static void onRaiseClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            onRaiseTap(activity);
        }
    }

    /**
     * Check and call share one handler because onCallAction chooses between them from callState.
     */
    private static void onCheckClick(final Activity activity, View v)
    {
        closeOpenScreens(activity);
        if (canAct()) {
            onCallTap(activity);
        }
    }

    private static void onBankClick(final Activity activity, View v) {
        closeOpenScreens(activity);
        if (canAct()) {
            ActivityHelper.show(activity, 18);
        }
    }

    public static void openShare(Activity activity) {
        // Only one screen is shown: the UGC consent dialog if its flag is set, else the leaderboard
        // prompt once per process when due, else the share dialog.
        if (GameState.ugcConsentShown) {
            UgcConsentDialog.consentAction = 3;
            ActivityHelper.show(activity, 46);
        } else if (!leaderboardPromptShown && LocationData.isLocationIncomplete()) {
            leaderboardPromptShown = true;
            LeaderboardHelper.mode = LeaderboardHelper.ASK_SHARE;
            ActivityHelper.show(activity, 23);
        } else if (activity != null) {
            ShareDialog.showShareView(activity);
        }
    }

    // Closes any of these open screens before handling a table button
    private static void closeOpenScreens(Activity activity) {
        if (ActivityHelper.isShowing(18) || ActivityHelper.isShowing(9)
                || ActivityHelper.isShowing(14) || ActivityHelper.isShowing(16)
                || ActivityHelper.isShowing(23) || ActivityHelper.isShowing(24)
                || ActivityHelper.isShowing(25) || ActivityHelper.isShowing(29)) {
            // Showing view 1 replaces the open screen; the caller still checks canAct before
            // acting.
            ActivityHelper.show(activity, 1);
        }
    }

    private void recreateActivity() {
        recreate();
    }

    /**
     * Applies the selected locale, or the device language if none is selected.
     */
    private void applyLocale() {
        if (GameState.languageIndex != 0) {
            setLocale(Language.languageNames[GameState.languageIndex], Language.regionVariants[GameState.languageIndex]);
        } else if (langInitialized) {
            setLocale(language, "");
        }
    }

    /**
     * With recreate, the locale is applied and the activity rebuilt so layouts reload in the new
     * language; without it, only an explicitly chosen language is applied.
     */
    void refreshLocale(boolean recreate) {
        if (recreate) {
            applyLocale();
            recreateActivity();
        } else if (GameState.languageIndex != 0) {
            applyLocale();
        }
    }

    /**
     * With a big blind of 100 in no-limit, a largest raise of 300 gives a minimum of 300, and no
     * raise gives 100. Fixed-limit returns the same value as raiseCap, so minimum equals maximum
     * and updateRaiseControls hides the steppers.
     */
    static int getMinRaiseAmount() {
        if (GameState.limitType == 0)
            return Math.max(maxRaiseSoFar, bigBlind());
        else if (GameState.limitType == 1) {
            if ((lastAction == -4) || (lastAction == -3))
                return bigBlind() * 2;
            else if ((lastAction == -2) || (lastAction == -1))
                return bigBlind();
        } else if (GameState.limitType == 2)
            return Math.max(maxRaiseSoFar, bigBlind());

        return -1;
    }

    /**
     * Clamps raiseAmount to the minimum and then the maximum, so the maximum wins when they cross:
     * minimum 100 and maximum 80 give 80. It then sets stepper visibility and the raise button
     * label.
     */
    static void updateRaiseControls(Activity activity) {
        if (activity != null) {
            if (raiseAmount < getMinRaiseAmount())
                raiseAmount = getMinRaiseAmount();

            if (raiseAmount > getMaxRaise())
                raiseAmount = getMaxRaise();

            Button raiseButton = activity.findViewById(R.id.raise);

            if (raiseButton.getVisibility() == View.VISIBLE) {
                // When no raise range exists the bar and both steppers are hidden; at either end
                // of the range only the stepper that moves inward is shown.
                if (getMinRaiseAmount() >= getMaxRaise()) {
                    if (GameState.raiseBarEnabled) {
                        SeekBar mSeekBarProgress = activity.findViewById(R.id.raisebar);
                        mSeekBarProgress.setVisibility(View.INVISIBLE);
                    }

                    activity.findViewById(R.id.raiseplus).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.raiseminus).setVisibility(View.INVISIBLE);
                } else if (raiseAmount == getMinRaiseAmount()) {
                    activity.findViewById(R.id.raiseplus).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.raiseminus).setVisibility(View.INVISIBLE);
                } else if (raiseAmount == getMaxRaise()) {
                    activity.findViewById(R.id.raiseplus).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.raiseminus).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.raiseplus).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.raiseminus).setVisibility(View.VISIBLE);
                }
            }

            // This local shadows the static prevBet and holds the blind the user posted.
            int prevBet = playerHands[0].getBlindAmount();
            int displayBet;
            int betType = 21;
            // The label shows the total the user puts in. With chips already in, it is
            // raiseAmount; with no blind posted it adds a big blind and says bet, so raise 200
            // with a big blind of 100 reads bet 300; a small-blind user adds the small blind.
            if ((playerHands[0].handBet > 0) || (playerHands[0].getPendingBet() > 0)) {
                displayBet = raiseAmount;
            } else if (prevBet == 0) {
                displayBet = raiseAmount + bigBlind();
                betType = 22;
            } else if (prevBet == smallBlind())
                displayBet = raiseAmount + smallBlind();
            else
                displayBet = raiseAmount;

            // In no-limit, a raise equal to the maximum is labelled all-in.
            if (GameState.limitType == 0) {
                if (raiseAmount == getMaxRaise()) {
                    EventLogger.logEvent("URB", "ALL IN LABEL");
                    betType = 23;
                }
            }

            // When just calling takes all the user's chips, no raise is possible.
            if ((currentBetAmount - playerHands[0].getPendingBet()) >= playerHands[0].chips)
                hideRaiseControls(activity);

            // The label is set on one line first and rewritten with a line break if it wraps.
            if (displayBet > 0) {
                setBetLabel(raiseButton, betType, displayBet, " ");

                if (raiseButton.getLineCount() > 1)
                    setBetLabel(raiseButton, betType, displayBet, "\n");
            } else
                hideRaiseControls(activity);
        }
    }

    private static void hideRaiseControls(Activity activity) {
        if (activity != null) {
            activity.findViewById(R.id.raise).setVisibility(View.INVISIBLE);

            activity.findViewById(R.id.raiseplus).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.raiseminus).setVisibility(View.INVISIBLE);
            if (GameState.raiseBarEnabled)
                activity.findViewById(R.id.raisebar).setVisibility(View.INVISIBLE);
        }
    }

    private static void startDealing(Activity activity) {
        // A user with less than a big blind on the table is topped up to one big blind before the
        // deal.
        if (playerHands[0].chips < bigBlind())
            playerHands[0].chips = bigBlind();

        resetRaiseMax();

        if (GameState.soundOn)
            SoundManager.playShuffle();

        resetTable(activity, false);
        updateUiState(activity);
        // The dealer moves one active seat each hand; if no other active seat exists the result is
        // -2 and the deal restarts.
        advanceActingSeat();

        int dealer = actingSeat;
        if (dealer < 0) {
            startDealing(activity);
        } else {
            playerHands[dealer].logDeal();
            Hand hand = playerHands[0];
            // The user's hole cards are in slots 1 and 2 of their hand.
            ActionLog.logHoleCards(hand.suits[1], hand.ranks[1], hand.suits[2], hand.ranks[2]);

            // postBlinds fails when fewer than two players are active, in which case the deal is
            // started again.
            if (postBlinds(actingSeat)) {
                refreshViews();
                CardSelector.initState();

                if (pendingAction != 2)
                    handDescription = HandText.handName(HandEvaluator.evaluateFirstSeat(), HandEvaluator.bestCombo[0]);
                else
                    handDescription = "";

                updateRaiseBar(activity);

                if (GameState.raiseBarEnabled && activity != null) {
                    ((SeekBar) activity.findViewById(R.id.raisebar)).setProgress(0);
                }

                // After the blinds, the amount to call is one big blind.
                currentBetAmount = bigBlind();

                // A user whose blind took the whole stack cannot act, so the skip screen is shown
                // instead of buttons.
                if (playerHands[0].allIn) {
                    uiState = 2;
                    refreshControls(activity);
                } else {
                    updateCallButton(activity);
                }

                startBetTimer(0, 4, false);
            } else {
                startDealing(activity);
            }
        }
    }

    /**
     * Advances the hand by one step for the current stage, calling itself when the next stage can
     * run at once and otherwise starting a timer or waiting for the user.
     */
    static void runStateMachine(final Activity activity) {
        refreshViews();

        switch (stage) {
            case 1: {
                if (!gameOver) {
                    int actor = currentActor;
                    if (actor != -2) {
                        // For the user, a chosen action is applied: pendingAction 1 checks, 2
                        // folds, 3 raises or goes all-in, 4 calls. Computer seats instead run
                        // their queued action through dispatchQueuedAction.
                        if (actor == 0) {
                            if (actionChosen) {
                                switch (pendingAction) {
                                    case 1:
                                        playerHands[0].check();
                                        break;

                                    case 2:
                                        playerHands[0].fold();
                                        break;

                                    case 3:
                                        if (allInPending) {
                                            playerHands[0].allIn = true;
                                            allInPending = false;
                                            // All-in raises by the chips left beyond the call:
                                            // 1000 chips, a bet of 200 and 50 already in gives
                                            // 850.
                                            raiseAmount = playerHands[0].chips - currentBetAmount + playerHands[0].currentBet;
                                            prevBet = currentBetAmount;
                                        } else {
                                            // If others raised after the user chose, the raise
                                            // shrinks by that increase: a raise of 300 chosen at
                                            // 200 becomes 100 once the bet is 400; at zero or
                                            // below it becomes a call.
                                            if (prevBet != currentBetAmount)
                                                raiseAmount = raiseAmount - currentBetAmount + prevBet;
                                        }

                                        if (raiseAmount > 0)
                                            playerHands[0].raiseTo(currentBetAmount, raiseAmount);
                                        else
                                            playerHands[0].callTo(currentBetAmount);
                                        break;

                                    case 4:
                                        playerHands[0].callTo(currentBetAmount);
                                        break;
                                }

                                // The next decision starts from the minimum raise again.
                                raiseAmount = getMinRaiseAmount();

                                updateRaiseBar(activity);
                                updateRaiseControls(activity);

                                actionChosen = false;
                                waitingForPlayer = false;
                                pendingAction = 0;
                            } else {
                                // First visit to the user's turn with no choice: onActionTimeout
                                // shows the buttons or starts autoplay, and the switch ends here
                                // until a tap or the countdown calls the state machine again.
                                if (waitingForPlayer == false) {
                                    waitingForPlayer = true;

                                    onActionTimeout(activity);
                                    break;
                                }

                                // A second visit without a choice means time ran out: the user
                                // checks when nothing is owed and folds otherwise, and the skip
                                // screen is shown.
                                if (callState == 1) {
                                    actionChosen = false;
                                    waitingForPlayer = false;
                                    pendingAction = 1;

                                    playerHands[0].check();

                                    uiState = 2;
                                    showCheckButton(activity);
                                } else {
                                    playerHands[0].fold();
                                    uiState = 2;
                                }

                                refreshControls(activity);
                            }
                        } else
                            playerHands[actor].dispatchQueuedAction();

                        int actorState = playerHands[currentActor].status;
                        // Seats with status 3, 4 or 1 refresh the raise limits, since their
                        // actions may change the amount to call.
                        if ((actorState == 3) || (actorState == 4) || (actorState == 1))
                            updateRaiseControls(activity);

                        int seat = currentActor;
                        Hand seatHand = playerHands[seat];
                        // Status 3 carries a raise: the bet level rises by its size and the raiser
                        // becomes lastActor, so the round closes when action comes back to them.
                        if (seatHand.status == 3) {
                            currentBetAmount += seatHand.raiseSize;

                            lastActor = seat;
                            lastBetLevel = bettingLevel;

                            updateCallButton(activity);
                            // A raise by another seat voids a pre-chosen user action of status 1
                            // or 4 and shows the buttons again; a pre-chosen raise shrinks by the
                            // increase and is voided only when nothing is left of it.
                            if (currentActor != 0) {
                                if ((playerHands[0].allIn == false) && (allInPending == false)) {
                                    switch (playerHands[0].status) {
                                        case 1:
                                            actionChosen = false;
                                            updateUiState(activity);
                                            break;

                                        case 3:
                                            if (actionChosen) {
                                                raiseAmount = raiseAmount - currentBetAmount + prevBet;

                                                if (raiseAmount <= 0) {
                                                    actionChosen = false;
                                                    updateUiState(activity);
                                                }
                                            } else
                                                updateUiState(activity);
                                            break;

                                        case 4:
                                            actionChosen = false;
                                            updateUiState(activity);
                                            break;
                                    }
                                }
                            }
                        } else if (seatHand.status == 2) {
                            seated[seat] = false;

                            int c = 0;
                            int player = 0;
                            for (int e = 0; e < GameState.numPlayers; e++) {
                                if (seated[e]) {
                                    c++;
                                    player = e;
                                }
                            }

                            // One player left wins. With no pending bets stage 5 runs now;
                            // otherwise all bets are collected and the last seat with a pending
                            // bet gets counter 5.
                            if (c == 1) {
                                HandEvaluator.winnerSeats[0] = player;
                                player = -1;

                                for (int e = 0; e < GameState.numPlayers; e++) {
                                    if (playerHands[e].getPendingBet() != 0)
                                        player = e;
                                }

                                if (player == -1) {
                                    stage = 5;
                                    runStateMachine(activity);
                                    break;
                                }

                                for (int e = 0; e < GameState.numPlayers; e++) {
                                    if (e != player)
                                        showSeatBet(e, playerHands[e].collectBet(), 0);
                                    else
                                        showSeatBet(e, playerHands[e].collectBet(), 5);
                                }

                                break;
                            }
                        }
                    }
                }

                // Action passes to the next active seat, which is also highlighted.
                selectedSeat = currentActor = nextSeat(currentActor, true);

                refreshViews();

                int next = currentActor;
                // Another seat still acts: the user's turn recurses at once into the waiting path,
                // and a computer seat's think time picks its countdown.
                if ((next != lastActor) && (next != -2)) {
                    if (next == 0) {
                        runStateMachine(activity);
                        break;
                    }

                    scheduleAction(playerHands[next].getThinkTime(currentBetAmount));
                    break;
                }

                // The round is complete. With no pending bets stage 6 runs now; otherwise bets are
                // collected and the last seat with a pending bet gets counter 6.
                int player = -1;
                for (int e = 0; e < GameState.numPlayers; e++) {
                    if (playerHands[e].getPendingBet() != 0)
                        player = e;
                }

                if (player == -1) {
                    stage = 6;
                    runStateMachine(activity);
                    break;
                }

                for (int e = 0; e < GameState.numPlayers; e++) {
                    if (e != player) {
                        if (playerHands[e].getPendingBet() != 0)
                            showSeatBet(e, playerHands[e].collectBet(), 0);
                    } else {
                        showSeatBet(e, playerHands[e].collectBet(), 6);
                    }
                }

                break;
            }

            case 2: {
                // lastAction tells which street was dealt last: -1 before the flop, then -2, -3
                // and -4 after flop, turn and river. Board cards fill slots 1 to 5 and slot 0 is
                // never dealt.
                // Each seat starts the street about to be dealt: -2, -3 or -4.
                for (int e = 0; e < GameState.numPlayers; e++) {
                    playerHands[e].startStreet(lastAction - 1);
                }

                // A new street starts with nothing to call.
                currentBetAmount = 0;
                switch (lastAction) {
                    case -1:
                        // The flop counts as seen only when the user has not folded.
                        if (playerHands[0].status != 2) {
                            GameState.playedToFlop++;
                        }
                        dealCard(drawCard(), 1);
                        dealCard(drawCard(), 2);
                        dealCard(drawCard(), 3);
                        setLastAction(activity, -2);
                        ActionLog.logFlop(suitCards[1], rankCards[1], suitCards[2],
                                rankCards[2], suitCards[3], rankCards[3]);
                        startBetTimer(2, 2, false);
                        break;

                    case -2:
                        // In fixed limit the raise resets to the minimum for lastAction -2, one
                        // big blind; setLastAction(-3) then calls updateCallButton, whose clamp
                        // lifts it to two big blinds.
                        if (GameState.limitType == 1) {
                            raiseAmount = getMinRaiseAmount();
                            updateRaiseControls(activity);
                        }
                        dealCard(drawCard(), 4);
                        setLastAction(activity, -3);
                        ActionLog.logTurn(suitCards[4],
                                rankCards[4]);
                        startBetTimer(5, 5, false);
                        break;

                    case -3:
                        dealCard(drawCard(), 5);
                        setLastAction(activity, -4);
                        ActionLog.logRiver(suitCards[5],
                                rankCards[5]);
                        startBetTimer(6, 5, false);
                        break;
                }

                break;
            }

            // End of the hand: updates the winner highlight and statistics, shows at most one of
            // the win screen, hand summary or awards, then returns to the start screen and saves.
            case 3: {
                CardSelector.initState();
                PokerTableView.dimmed = false;

                // With one winner whose hand has a type, the table is dimmed to spotlight the
                // winning cards.
                if ((GameState.showHands) && (HandEvaluator.winnerCount == 1)
                        && (playerHands[HandEvaluator.winnerSeats[0]].winHandType != -1)) {
                    CardSelector.resetHands();
                    PokerTableView.dimmed = true;
                    refreshViews();
                }

                boolean userWon = false;
                for (int e = 0; e < HandEvaluator.winnerCount; e++) {
                    int playerPos = HandEvaluator.winnerSeats[e];
                    if (playerPos == 0) {
                        GameState.handsWon++;

                        if (lastAction == -4)
                            GameState.wsdCount++;

                        // With a small blind of 50, only wins above 250 increase bb100Count.
                        if (HandEvaluator.winnings[playerPos] > (smallBlind() * 5))
                            GameState.bb100Count++;

                        userWon = true;
                    }
                }
                HandAnalysisGrid.updateCell(playerHands[0].suits[1], playerHands[0].ranks[1],
                        playerHands[0].suits[2], playerHands[0].ranks[2], userWon);

                ProgressStats.recordScore(playerHands[0].reserve + playerHands[0].chips);

                int totalBet = playerHands[0].handBet;
                if (totalBet > 0) {
                    // userBlind comes from postBlinds. A hand counts as played only when the user
                    // put in more than their forced blind. With a small blind of 50, a small-blind
                    // user who only posted 50 is not counted.
                    switch (userBlind) {
                        case -2:
                            GameState.vpipCount++;
                            break;

                        case 1:
                            if (totalBet > smallBlind())
                                GameState.vpipCount++;
                            break;

                        case 2:
                            if (totalBet > bigBlind())
                                GameState.vpipCount++;
                            break;
                    }
                }

                Achievements.update();

                // True when findWinnerSeat returns the user's seat.
                boolean playerWin = HandEvaluator.findWinnerSeat() == 0;

                if (Difficulty.shouldShowLevelUp() && playerWin) {
                    LevelUpDialog.show(activity);
                }

                if (GameState.showWinScreen && playerWin) {
                    WinView.showWinView(activity);
                } else {
                    if (playerWin)
                        startAds(activity);

                    if (GameState.showHandRanking && seated[0] && (countSeats() > 1)) {
                        HandSummaryDialog.afterHand = true;
                        HandSummaryDialog.show(activity);
                    } else {
                        int award = Achievements.displayIndex;
                        if ((award != 0) && playerWin)
                            AwardsScreen.showAwards(activity, award);
                    }
                }

                // The rate prompt comes on every tenth hand won, when requested and no win screen
                // is shown.
                if (!GameState.showWinScreen && playerWin && GameState.rateRequested
                        && (GameState.handsWon % 10) == 0) {
                    RateMenu.showRateMenu(activity);
                }

                if (level != previousLevel) {
                    updateLevelLabel(activity);
                    previousLevel = level;
                }

                noOp2();

                // Settings changes deferred during the hand are applied now.
                if (pendingSave) {
                    pendingSave = false;
                    GameState.applyPending();
                }

                skipDeal = false;

                resetTimers();
                refreshControls(activity);

                // Resetting to one big blind makes the call button show the next hand's blind.
                currentBetAmount = bigBlind();
                updateCallButton(activity);
                endRound(activity);
                GameState.save(activity);
                break;
            }

            // Showdown: builds the side pots, picks winners and animates each payout; only the
            // last payout gets counter 3, the same number as the hand-end stage.
            case 4: {
                helpMode = true;
                computePots();
                HandEvaluator.updateWinners();
                int bestScore = HandEvaluator.topWinningHand;
                int[] handRanks = HandEvaluator.bestCombo;
                PokerTableView.setMessage(HandText.handName(bestScore, handRanks[0]));

                if (HandEvaluator.winnerCount == 1) {
                    final int[] winners = HandEvaluator.winnerSeats;
                    final String handText = HandText.describeHand(winners[0], HandEvaluator.topWinningHand,
                            HandEvaluator.flushSuits[winners[0]], handRanks, " ");

                    playerHands[winners[0]].showAction(HandEvaluator.winnings[winners[0]], HandEvaluator.topWinningHand, 7, handText);

                    showPot(winners[0], HandEvaluator.winnings[winners[0]], 3);
                } else {
                    for (int e = 0; e < HandEvaluator.winnerCount; e++) {
                        final int seat = HandEvaluator.winnerSeats[e];
                        final int[] ranks = HandEvaluator.winningTypes;
                        final String handText = HandText.describeHand(seat, ranks[seat], HandEvaluator.flushSuits[seat],
                                HandEvaluator.bestCards[seat], " ");

                        playerHands[seat].showAction(HandEvaluator.winnings[seat], ranks[seat], HandEvaluator.handResult[seat], handText);

                        if (e == (HandEvaluator.winnerCount - 1))
                            showPot(seat, HandEvaluator.winnings[seat], 3);
                        else
                            showPot(seat, HandEvaluator.winnings[seat], 0);
                    }
                }

                // Every seated seat whose animTimer is 0 has its hand evaluated and logged as a
                // losing hand.
                for (int seat = 0; seat < GameState.numPlayers; seat++) {
                    if (seated[seat] && playerHands[seat].animTimer == 0) {
                        final int[] playerCards = new int[5];
                        HandEvaluator.countRanks(seat);
                        final String handText = HandText.describeHand(seat, HandEvaluator.rankHand(playerCards),
                                HandEvaluator.flushSuit, playerCards, " ");

                        ActionLog.logLostWith(playerHands[seat].viewId, handText);
                    }
                }

                // The showdown counts toward wtsdCount only when the user has not folded.
                if (playerHands[0].status != 2)
                    GameState.wtsdCount++;
                break;
            }

            case 5: {
                for (int e = 0; e < GameState.numPlayers; e++) {
                    playerHands[e].resetForStreet();
                }

                final int[] winners = HandEvaluator.winnerSeats;
                // Won by folds: the remaining player takes the whole pot (potTotal) with no hand
                // rank.
                playerHands[winners[0]].showAction(potTotal, -1, 7, "");

                // Fixes a single winner and an evaluated hand before computePots settles the pots.
                HandEvaluator.winnerCount = 1;
                HandEvaluator.topWinningHand = HandEvaluator.evaluateFirstSeat();
                computePots();
                showPot(winners[0], potTotal, 3);
                break;
            }

            // End of a betting round: bets and raise controls are reset; after the river the
            // showdown follows, otherwise the next street is dealt and a user still able to act
            // gets buttons again.
            case 6: {
                for (int e = 0; e < GameState.numPlayers; e++) {
                    playerHands[e].resetForStreet();
                }

                currentBetAmount = 0;
                raiseAmount = getMinRaiseAmount();

                updateRaiseControls(activity);
                updateRaiseBar(activity);

                if (GameState.raiseBarEnabled) {
                    if (activity != null) {
                        SeekBar mSeekBarProgress = activity.findViewById(R.id.raisebar);
                        mSeekBarProgress.setProgress(0);
                    }
                }
                if (lastAction == -4)
                    stage = 4;
                else {
                    stage = 2;
                    if ((playerHands[0].allIn == false) && (playerHands[0].status != 2))
                        updateUiState(activity);
                }
                runStateMachine(activity);
                break;
            }

            // Start of a betting round after cards are dealt: the first active seat after the
            // dealer acts first.
            case 7: {
                resetRaiseMax();

                if (pendingAction != 2)
                    handDescription = HandText.handName(HandEvaluator.evaluateFirstSeat(), HandEvaluator.bestCombo[0]);
                else
                    handDescription = "";

                // With only one player able to act, gameOver makes every later wait use the short
                // TurnTimer delay, so the remaining board is dealt without betting.
                if (countActivePlayers() == 1)
                    gameOver = true;

                lastActor = -1;
                lastBetLevel = bettingLevel;
                currentActor = nextSeat(actingSeat, true);

                if ((currentActor != -2) && (!gameOver)) {
                    selectedSeat = currentActor;
                    refreshViews();
                    stage = 1;

                    // The first actor also closes the round, so the round ends when action returns
                    // to it.
                    lastActor = currentActor;
                    lastBetLevel = bettingLevel;

                    if ((!playerHands[0].allIn) && (playerHands[0].status != 2))
                        updateUiState(activity);

                    if (currentActor == 0) {
                        turnTimer.startTimer();
                        break;
                    }

                    scheduleAction(playerHands[currentActor].getThinkTime(currentBetAmount));
                    break;
                }

                // When nobody can act, the next street is dealt, or after the river the showdown
                // is run.
                if (lastAction != -4) {
                    stage = 2;
                } else {
                    stage = 4;
                }
                runStateMachine(activity);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Registers the selectable languages.
     */
    private static void registerLocales() {
        Language.reset();

        // The add order defines GameState.languageIndex; index 0 is the default entry, which
        // applyLocale treats as no explicit choice.
        Language.addLanguage(Strings.getString2(R.string.defaults), "", "");
        Language.addLanguage(Strings.getString2(R.string.en_chinese_simplified), "zh", "CN");
        Language.addLanguage(Strings.getString2(R.string.en_chinese_traditional), "zh", "TW");
        Language.addLanguage(Strings.getString2(R.string.en_czech), "cs", "");
        Language.addLanguage(Strings.getString2(R.string.en_danish), "da", "");
        Language.addLanguage(Strings.getString2(R.string.en_dutch), "nl", "");
        Language.addLanguage(Strings.getString2(R.string.en_english), "en", "");
        Language.addLanguage(Strings.getString2(R.string.en_finnish), "fi", "");
        Language.addLanguage(Strings.getString2(R.string.en_french), "fr", "");
        Language.addLanguage(Strings.getString2(R.string.en_german), "de", "");
        Language.addLanguage(Strings.getString2(R.string.en_indonesian), "in", "");
        Language.addLanguage(Strings.getString2(R.string.en_italian), "it", "");
        Language.addLanguage(Strings.getString2(R.string.en_japanese), "ja", "");
        Language.addLanguage(Strings.getString2(R.string.en_korean), "ko", "");
        Language.addLanguage(Strings.getString2(R.string.en_norwegian), "no", "");
        Language.addLanguage(Strings.getString2(R.string.en_polish), "pl", "");
        Language.addLanguage(Strings.getString2(R.string.en_portuguese), "pt", "");
        Language.addLanguage(Strings.getString2(R.string.en_russian), "ru", "");
        Language.addLanguage(Strings.getString2(R.string.en_spanish), "es", "");
        Language.addLanguage(Strings.getString2(R.string.en_swedish), "sv", "");
        Language.addLanguage(Strings.getString2(R.string.en_turkish), "tr", "");
    }

    /**
     * Set the app locale to the given language code and country code.
     */
    private void setLocale(String langCode, String countryCode) {
        final Locale locale;
        // An empty country code gives a language-only locale.
        if (!countryCode.isEmpty()) {
            locale = new Locale(langCode, countryCode);
        } else {
            locale = new Locale(langCode);
        }
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        // Android N and later use setLocale; older versions set the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Updates the base context's resources so later string lookups use the new locale.
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Same count as countSeatedPlayers: players still in the hand, folded players excluded.
     */
    private static int countSeats() {
        int counter = 0;

        for (int i = 0; i < GameState.numPlayers; i++)
            if (seated[i])
                counter++;

        return counter;
    }

    static int countSeatedPlayers()
    {
        int c = 0;
        for(int i = 0; i < GameState.numPlayers; i++)
            if (seated[i])
                c++;
        return c;
    }

    /**
     * Counts players still in the hand who are not all-in; postBlinds and stage 7 use it to decide
     * whether betting can happen.
     */
    private static int countActivePlayers(){
        int counter=0;

        for(int index=0; index < GameState.numPlayers; index++){
            if(seated[index] && !playerHands[index].allIn)
                counter++;
        }
        return counter;
    }

    /**
     * Turns the all-in into a raise of every chip beyond the call. If the state machine is already
     * waiting on the user it runs now; otherwise stage 1 applies it when the user's turn arrives.
     */
    private static void onAllIn(final Activity activity) {
        pendingAction = 3;
        allInPending = true;

        raiseAmount = (playerHands[0].chips - currentBetAmount) + playerHands[0].currentBet;
        playerHands[0].markRaised(currentBetAmount);
        prevBet = currentBetAmount;

        actionChosen = true;

        if (waitingForPlayer == true) {
            stage = 1;
            pauseFinalTimer();
            runStateMachine(activity);
        }

        showCheckButton(activity);
        refreshControls(activity);
    }

    /**
     * Records a fold; like the other choices, it applies at once only while the state machine is
     * waiting on the user.
     */
    private static void onFold(final Activity activity) {
        pendingAction = 2;

        actionChosen = true;

        playerHands[0].markFolded();

        if (waitingForPlayer == true) {
            pauseFinalTimer();
            stage = 1;
            runStateMachine(activity);
        }

        refreshControls(activity);
    }

    /**
     * The tap checks or calls depending on which button updateCallButton last offered.
     */
    private static void onCallAction(final Activity activity) {
        actionChosen = true;

        if (callState == 1) {
            pendingAction = 1;
            playerHands[0].markChecked();
        } else {
            pendingAction = 4;
            playerHands[0].markCalled();
        }

        if (waitingForPlayer == true) {
            pauseFinalTimer();

            stage = 1;
            runStateMachine(activity);
        }

        showCheckButton(activity);
        refreshControls(activity);
    }

    /**
     * Needs a non-null activity, since the root is invalidated without a check; uiState 3 leaves
     * every control hidden.
     */
    private static void refreshControls(final Activity activity) {
        hideAllControls(activity);	// Hide all the elements

        switch (uiState) {
            case 0:
                showStartButton(activity);
                break;

            case 1:
                showActionButtons(activity);
                break;

            case 2:
                showSkipButton(activity);
                break;
        }

        FrameLayout mainRoot = activity.findViewById(R.id.Root);
        mainRoot.invalidate();
    }

    /**
     * Largest chips plus bet among the seated players other than the given one.
     */
    static int maxOtherStack(int currentPlayer) {
        // Passing -1 excludes no seat, as raiseCap does.
        int maxCount = 0;
        for (int i = 0; i < GameState.numPlayers; i++) {
            if ((seated[i]) && (i != currentPlayer)) {
                int totalStack = playerHands[i].chips + playerHands[i].pendingBet;
                if (totalStack > maxCount)
                    maxCount = totalStack;
            }
        }
        return maxCount;
    }

    /**
     * The call amount is the bet minus the user's pending bet, capped at the user's chips: a bet
     * of 400, 100 pending and 250 chips gives a call of 250 with raises hidden.
     */
    private static void updateCallButton(Activity activity) {
        int callAmount = currentBetAmount - playerHands[0].getPendingBet();
        int chips = playerHands[0].chips;
        if (callAmount >= chips) {
            hideRaiseControls(activity);
            callAmount = chips;
        }

        if (activity != null) {
            Button actionButton = activity.findViewById(R.id.check);
            Button callButton = activity.findViewById(R.id.call);

            if (callAmount != 0) {
                String text = PokerTerms.localizeTerm(R.string.call);
                callButton.setText(text + " " + CurrencyFormat.formatMoney(callAmount));

                if (callButton.getLineCount() > 1)
                    callButton.setText(PokerTerms.localizeTerm(R.string.call) + "\n" + CurrencyFormat.formatMoney(callAmount));

                // The call button is sized to match the check and fold buttons once they have been
                // laid out; before layout their sizes are 0 and the step is skipped.
                int width = actionButton.getWidth();

                if (width != 0) {
                    Button foldButton = activity.findViewById(R.id.fold);
                    int height = foldButton.getHeight();

                    if (height != 0) {
                        callButton.setWidth(width);
                        callButton.setHeight(height);
                    }
                }

                // Only the action screen shows the button; on other screens it stays hidden.
                if (uiState == 1)
                    callButton.setVisibility(View.VISIBLE);

                actionButton.setVisibility(View.INVISIBLE);

                callState = 4;
            } else {
                callState = 1;
                callButton.setVisibility(View.INVISIBLE);
                if (uiState == 1)
                    actionButton.setVisibility(View.VISIBLE);
            }

            updateRaiseControls(activity);
        }
    }

    /**
     * At most once per 24 hours when a hand starts, adds a random bonus to the reserve and shows
     * it in a toast; the time is recorded before the bonus is chosen.
     */
    private void showDailyBonus(Activity activity)
    {
        if (elapsedSinceDay(GameState.lastBonusTime) == true) {
            GameState.lastBonusTime = System.currentTimeMillis();
            int r = random.nextInt();
            int bonus;
            int b = Math.abs(r % 1000);

            // b ranges from 0 to 999: 999 gives 500000, 995 gives 10000, 800 gives 400, and 100
            // gives 5.
            if ((b == 999))
                bonus = 500000;
            else if (b > 990)
                bonus = 10000;
            else if (b > 980)
                bonus = 5000;
            else if (b > 960)
                bonus = 1000;
            else if (b > 870)
                bonus = 500;
            else if (b > 750)
                bonus = 400;
            else if (b > 650)
                bonus = 300;
            else if (b > 500)
                bonus = 250;
            else if (b > 350)
                bonus = 200;
            else if (b > 150)
                bonus = 100;
            else
                bonus = 5;

            playerHands[0].reserve += bonus;

            if (activity != null) {
                String chips = CurrencyFormat.formatMoney(bonus);
                String bonusMsg = Strings.getString2(R.string.dailybonus);
                ToastHelper.showToast(activity, chips + " " + bonusMsg, Toast.LENGTH_SHORT);
            }
        }
    }

    private static boolean elapsedSinceDay(long start) {
        // 86400000 milliseconds is 24 hours.
        return elapsedSince(start) > 86400000L;
    }

    private static long elapsedSince(long start) {
        return System.currentTimeMillis() - start;
    }

    /**
     * When a hand is played out without betting the short delay runs; with autoplay the user's
     * countdown starts; otherwise the action buttons are shown if the fold button is not visible.
     */
    private static void onActionTimeout(final Activity activity) {
        resetTimers();

        if (gameOver) {
            turnTimer.startTimer();
        } else if (GameState.autoPlay) {
            actionCode = 12;
            finalTimer.waiting = true;
            finalTimer.stopped = false;
            finalTimer.finished = false;
            finalTimer.startCountdown();
        } else {
            actionCode = 12;
            tableView.invalidate();

            Button foldButton = activity.findViewById(R.id.fold);

            if (foldButton.isShown() == false) {
                uiState = 1;
                refreshControls(activity);
            }
        }
    }

    /**
     * abs(nextInt % 99) is 0 to 98, so the character is 1 to 99; character 0 stays the user's.
     * Characters already at the table or outside the difficulty's rank range are redrawn.
     */
    private static int pickRandomCharacter(int desiredRank) {
        int character = Math.abs(random.nextInt() % 99) + 1;

        if (GameTables.seenFlags[character])
            return pickRandomCharacter(desiredRank);

        if (isValidSeatRank(desiredRank, GameTables.levelTable[character][0]) == true)
            return character;
        else
            return pickRandomCharacter(desiredRank);
    }

    /**
     * For example, difficulty 3 accepts ranks 1 to 4; difficulties outside 1 to 5 accept any rank.
     */
    private static boolean isValidSeatRank(int desiredRank, int seatRank) {
        switch (desiredRank) {
            case 1:
                return (seatRank <= 2);
            case 2:
                return (seatRank <= 3);
            case 3:
                return ((seatRank >= 1) && (seatRank <= 4));
            case 4:
                return ((seatRank >= 2) && (seatRank <= 5));
            case 5:
                return ((seatRank >= 3) && (seatRank <= 5));
            default:
                return true;
        }
    }

    /**
     * Card index 0 to 51 maps to rank 1 to 13 and suit 1 to 4: index 27 gives rank 2, suit 3. Each
     * card flags and triggers an odds recalculation.
     */
    private static void dealCard(int cardIndex, int seatIndex) {
        int rank = cardIndex % 13 + 1;
        int suit = cardIndex / 13 + 1;

        rankCards[seatIndex] = (byte) rank;
        suitCards[seatIndex] = (byte) suit;
        cardCount++;

        needsRecalc = true;
        updateStatistics();
    }

    /**
     * Keeps raiseAmount as set by the steppers or bar; stage 1 adjusts it if the bet rises before
     * it applies.
     */
    private static void onRaiseAction(final Activity activity) {
        pendingAction = 3;

        playerHands[0].markRaised(currentBetAmount);
        prevBet = currentBetAmount;

        actionChosen = true;

        if (waitingForPlayer == true) {
            pauseFinalTimer();

            stage = 1;
            runStateMachine(activity);
        }

        showCheckButton(activity);
        refreshControls(activity);
    }

    /**
     * These tap handlers act only on the action screen and switch to the skip screen first, so a
     * second tap is ignored.
     */
    private static void onFoldTap(final Activity activity)
    {
        if (uiState == 1) {
            uiState = 2;
            onFold(activity);
        }
    }

    private static void onRaiseTap(final Activity activity)
    {
        if (uiState == 1) {
            uiState = 2;
            onRaiseAction(activity);
        }
    }

    private static void onCallTap(final Activity activity)
    {
        if (uiState == 1) {
            uiState = 2;
            onCallAction(activity);
        }
    }

    private static void onAllInTap(final Activity activity)
    {
        if (uiState == 1) {
            uiState = 2;
            onAllIn(activity);
        }
    }

    /**
     * Called after the consent form; an error hides ads and is logged, but ads still start when
     * the consent state allows requests.
     */
    private void onConsentUpdated(Activity activity, ConsentError formError) {
        if (formError != null) {
            hideAds(activity);
            EventLogger.logWarning("UMP", String.format("%s: %s",
                    formError.getCode(), formError.getMessage()));
        }

        if (consentForm.canRequestAds()) {
            initAds(activity);
        } else {
            hideAds(activity);
        }
    }

    // A scripted deal takes its cards from a fixed sequence
    static int drawCard() {
        int card;

        if (scriptedDeal) {
            switch (deckIndex) {
                case 0:
                    card = cardIndex(9, 2);
                    break;

                case 1:
                    card = cardIndex(11, 2);
                    break;

                case 2:
                    card = cardIndex(11, 0);
                    break;

                case 3:
                    card = cardIndex(10, 1);
                    break;

                case 4:
                    card = cardIndex(9, 1);
                    break;

                case 5:
                    card = cardIndex(8, 3);
                    break;

                case 6:
                    card = cardIndex(9, 0);
                    break;

                case 7:
                    card = cardIndex(5, 1);
                    break;

                case 8:
                    card = cardIndex(7, 3);
                    break;

                case 9:
                    card = cardIndex(6, 0);
                    break;

                case 10:
                    card = cardIndex(6, 3);
                    break;

                case 11:
                    card = cardIndex(5, 0);
                    break;

                case 12:
                    card = cardIndex(5, 3);
                    break;

                case 13:
                    card = cardIndex(4, 0);
                    break;

                case 14:
                    card = cardIndex(8, 1);
                    break;

                case 15:
                    card = cardIndex(5, 0);
                    break;

                case 16:
                    card = cardIndex(4, 1);
                    break;

                case 17:
                    card = cardIndex(3, 2);
                    break;

                case 18:
                    card = cardIndex(2, 3);
                    break;

                case 19:
                    card = cardIndex(2, 0);
                    break;

                case 20:
                    card = cardIndex(5, 1);
                    break;

                case 21:
                    card = cardIndex(1, 1);
                    break;

                case 22:
                    card = cardIndex(1, 2);
                    break;

                case 23:
                    card = cardIndex(1, 3);
                    break;

                case 24:
                    card = cardIndex(13, 3);
                    break;

                case 25:
                    card = cardIndex(1, 0);
                    break;

                default:
                    // Past the end of the sequence, cards are random.
                    card = Math.abs(random.nextInt() % 52);
                    break;
            }

            deckIndex++;
        } else {
            // abs(nextInt % 52) gives a card index from 0 to 51.
            card = Math.abs(random.nextInt() % 52);
        }

        // A card already dealt this hand is redrawn; resetGame clears deckUsed before each hand.
        if (deckUsed[card]) {
            card = drawCard();
        } else {
            deckUsed[card] = true;
        }

        return card;
    }

    /**
     * Maps a rank of 1 to 13 and a suit of 0 to 3 onto 0 to 51: (1, 0) gives 0 and (13, 3) gives
     * 51.
     */
    private static int cardIndex(int rank, int suit)
    {
        return rank - 1 + (suit * 13);
    }

    /**
     * Requests a consent status update, shows the form when one is required, and hides ads on
     * error. Ads start here as well when consent already allows requests.
     */
    private void initConsent(final Activity activity) {
        ConsentRequest params = new ConsentRequestBuilder().setUnderAgeOfConsent(false).build();

        consentForm = ConsentPlatform.getConsentInfo(activity);
        consentForm.requestUpdate(activity, params,
                () -> requestConsent(activity),
                formError -> onConsentError(activity, formError));

        if (consentForm.canRequestAds()) {
            initAds(activity);
        }
    }

    private void requestConsent(final Activity activity) {
        ConsentPlatform.showFormIfRequired(activity, formError -> onConsentUpdated(activity, formError));
    }

    /**
     * Fixed-limit bet sizes depend on the street, so the call and raise controls are refreshed.
     */
    private static void setLastAction(final Activity activity, int newAction) {
        lastAction = newAction;
        if (GameState.limitType == 1) {
            updateCallButton(activity);
        }
    }

    private void initAds(Activity activity) {
        if (adsStarted.getAndSet(true)) return;

        AdManager.enableAds();
        AdManager.initAdsAsync(activity);
    }

    private static void onConsentError(final Activity activity, ConsentError formError) {
        hideAds(activity);
        EventLogger.logWarning("UMP", String.format("%s: %s",
                formError.getCode(), formError.getMessage()));
    }

    /**
     * Recreates any static that is null before anything reads it, then rebuilds the countdowns for
     * the current delay.
     */
    private static void initArrays() {
        if (classOdds == null) {
            classOdds = new float[11];
        }
        if (boardClassOdds == null) {
            boardClassOdds = new float[11];
        }
        if (suitCards == null) {
            suitCards = new byte[6];
        }
        if (rankCards == null) {
            rankCards = new byte[6];
        }
        if (playerHands == null) {
            playerHands = new Hand[11];
        }
        if (seated == null) {
            seated = new boolean[11];
        }
        if (potAnimations == null) {
            potAnimations = new ScoreTimer[10];
        }
        if (actionTimer == null) {
            actionTimer = new DelayTimer(500L, 50L);
        }
        if (random == null) {
            random = new Random();
        }
        if (deckUsed == null) {
            deckUsed = new boolean[52];
        }
        if (turnTimer == null) {
            turnTimer = new TurnTimer(200L, 100L);
        }
        initTimers(GameState.timerDelay);
    }

    // Splits the bets into side pots and collects the winners of all pots
    private static void computePots() {
        // Example with all three seated and bets of 100 (all-in), 300 and 300: the first pot is
        // 200 + 200 = 400 for the two 300 bettors; all bets drop to 100, giving a second pot of
        // 300 for everyone. Folded seats add their chips but are never eligible.
        int[] bets = new int[10];
        HandEvaluator.resetRound();

        for (int i = 0; i < GameState.numPlayers; i++) {
            bets[i] = playerHands[i].handBet;
        }

        boolean potsLeft = true;
        while (potsLeft) {
            int highest = 0;
            for (int i = 0; i < GameState.numPlayers; i++) {
                if (highest < bets[i] && seated[i]) {
                    highest = bets[i];
                }
            }

            if (highest > 0) {
                int nextLevel = 0;
                for (int i = 0; i < GameState.numPlayers; i++) {
                    if (nextLevel < bets[i] && bets[i] < highest && seated[i]) {
                        nextLevel = bets[i];
                    }
                }

                boolean[] eligible = new boolean[10];
                int pot = 0;
                for (int i = 0; i < GameState.numPlayers; i++) {
                    int bet = bets[i];
                    eligible[i] = bet == highest && seated[i];
                    if (bet > nextLevel) {
                        pot += bet - nextLevel;
                        bets[i] = nextLevel;
                    }
                }

                HandEvaluator.addSidePot(eligible, pot);
            } else {
                potsLeft = false;
            }
        }

        // Every seat that won any pot is listed once in winnerSeats.
        for (int i = 0; i < GameState.numPlayers; i++) {
            if (HandEvaluator.isWinner[i]) {
                HandEvaluator.winnerSeats[HandEvaluator.winnerCount] = i;
                HandEvaluator.winnerCount++;
            }
        }
    }

    static void unseat(int seat) {
        seated[seat] = false;
    }

    static void setFoldLabel(Button button) {
        button.setText(PokerTerms.localizeTerm(R.string.fold));
    }

    static void setAllInLabel(Button button) {
        button.setText(PokerTerms.localizeTerm(R.string.allin));
    }

    static void setCheckLabel(Button button) {
        button.setText(PokerTerms.localizeTerm(R.string.check));
    }

    /**
     * With three or more active players, the seat after the dealer posts the small blind, the next
     * the big blind, and the seat after that acts first. Heads-up, only the seat after the dealer
     * posts a big blind and the dealer acts first. Fewer than two gives false.
     */
    private static boolean postBlinds(int firstActor) {
        int active = countActivePlayers();
        int smallBlindSeat;
        int bigBlindSeat;

        if (active > 2) {
            smallBlindSeat = nextSeatIndex(firstActor);
            bigBlindSeat = nextSeatFrom(smallBlindSeat);
            firstActor = nextSeatFromIndex(bigBlindSeat);
            playerHands[smallBlindSeat].postSmallBlind();
            playerHands[bigBlindSeat].postBigBlind();
        } else {
            if (active != 2) {
                return false;
            }
            bigBlindSeat = nextSeatIndex(firstActor);
            playerHands[bigBlindSeat].postBigBlind();
            smallBlindSeat = -1;
        }

        currentActor = firstActor;
        lastActor = firstActor;
        lastBetLevel = bettingLevel;
        selectedSeat = firstActor;

        // userBlind is 1 when the user posted the small blind, 2 for the big blind and -2 for
        // neither; stage 3 reads it.
        if (smallBlindSeat == 0) {
            userBlind = 1;
        } else if (bigBlindSeat == 0) {
            userBlind = 2;
        } else {
            userBlind = -2;
        }
        return true;
    }

    /**
     * Seat 0 always gets character 0; the chosen character is marked as seen so no other seat can
     * take it.
     */
    private static void createPlayer(int seat, int difficulty) {
        int character;
        if (seat == 0) {
            character = 0;
        } else {
            character = pickRandomCharacter(difficulty);
        }
        playerHands[seat] = new Hand(seat, character);
        GameTables.seenFlags[character] = true;
        seated[seat] = true;
    }

    /**
     * Pads the root so content avoids system bars and cutouts, using the larger side inset on the
     * left, then rescales both table views. Returning CONSUMED stops the insets reaching child
     * views.
     */
    private static WindowInsetsCompat onApplyInsets(View root, View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        root.setPadding(Math.max(bars.left, bars.right), bars.top, bars.right, bars.bottom);
        potView.markScaleDirty();
        tableView.invalidateScale();
        return WindowInsetsCompat.CONSUMED;
    }

    private static void showTranslationNotice(Activity activity) {
        EnglishTermsView.showEnglishTermsView(activity);
    }

    /**
     * Always twice the configured small blind: 50 gives 100.
     */
    static int bigBlind() {
        return GameState.smallBlind * 2;
    }

    static int smallBlind() {
        return GameState.smallBlind;
    }

    /**
     * Out-of-range indexes are ignored; only a waiting, unfinished, unstopped timer is cancelled.
     */
    private static void pausePhaseTimer(int index) {
        if (index >= 0 && index < 12) {
            AutoPlayTimer timer = phaseTimers[index];
            if (timer != null && timer.waiting && !timer.finished && !timer.stopped) {
                timer.cancelAutoPlay();
            }
        }
    }

    private static void noOp2() {
    }

    /**
     * Steps by a fixed 200 whatever the blinds; updateRaiseControls clamps the result before the
     * bar is synced, so minimum 100 with raise 200 goes to 0 and back up to 100.
     */
    private static void decreaseRaise(Activity activity) {
        raiseAmount -= 200;
        updateRaiseControls(activity);
        if (activity != null && GameState.raiseBarEnabled) {
            ((SeekBar) activity.findViewById(R.id.raisebar)).setProgress(raiseAmount);
        }
    }

    private static void increaseRaise(Activity activity) {
        raiseAmount += 200;
        updateRaiseControls(activity);
        if (activity != null && GameState.raiseBarEnabled) {
            ((SeekBar) activity.findViewById(R.id.raisebar)).setProgress(raiseAmount);
        }
    }

    /**
     * Clears the deck, board and chip amounts for a new hand and puts the state machine at stage 1
     * before the first street.
     */
    private static void resetGame(Activity activity) {
        for (int i = 0; i < 52; i++) {
            deckUsed[i] = false;
        }
        BitmapCache.clearCardCache();
        FlagStore.clearAll();
        cardCount = 0;
        for (int i = 0; i < 6; i++) {
            suitCards[i] = 0;
            rankCards[i] = 0;
        }
        // Countdowns are rebuilt only when the timer delay setting changed since they were built.
        if (savedTimerDelay != GameState.timerDelay) {
            initTimers(GameState.timerDelay);
        }
        helpMode = false;
        stage = 1;
        setLastAction(activity, -1);
        cardCount = 0;
        bettingLevel = 0;
        lastBetLevel = 0;
        potTotal = 0;
        currentBetAmount = bigBlind();
        // The raise starts at the minimum but never above the maximum.
        if ((raiseAmount = getMinRaiseAmount()) > getMaxRaise()) {
            raiseAmount = getMaxRaise();
        }
        waitingForPlayer = false;
        actionChosen = false;
        pendingAction = 0;
        skipDeal = false;
        gameOver = false;
        for (int i = 0; i < 10; i++) {
            potAnimations[i].potAmount = 0;
        }
        PokerTableView.setMessage("");
    }

    /**
     * Takes the amount out of potTotal and animates it from the fixed point (220, 178) to the
     * seat.
     */
    private static void showPot(int seat, int amount, int counter) {
        if (amount > 0) {
            potTotal -= amount;
            potLabel = Strings.getString2(R.string.pot) + " " + CurrencyFormat.formatMoney(amount);
            potAnimations[seat].label = CurrencyFormat.formatMoney(amount);
            potAnimations[seat].startAnimation(amount, 220, 178, Layout.cardX(seat, amount), Layout.cardY(seat), counter, false);
        }
    }

    /**
     * Below Android M permissions are granted at install, so no runtime check is made.
     */
    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    boolean canReadStorage() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    boolean canWriteStorage() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void updateBankCurrency() {
        bankCurrencyView.setText(CurrencyFormat.currencySymbol());
    }

    /**
     * The picked image's address is stored as the custom background, and the cached bitmap is
     * cleared so the new image is loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code pickPhoto uses.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri data = intent.getData();
            if (data != null) {
                GameState.customBackground = data.toString();
                View view = findViewById(R.id.main_view);
                if (view != null) {
                    BackgroundLoader.clearCachedBitmap();
                    BackgroundLoader.setBackgroundImage(this, view, data);
                }
            }
        }
    }

    /**
     * Back closes an open modal view by showing view 1, and otherwise finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (ActivityHelper.hasModalView()) {
            ActivityHelper.show(this, 1);
        } else {
            finish();
        }
    }

    /**
     * Static state survives activity recreation, so a running game is kept; only when no user hand
     * exists is a fresh table built.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHolder.setActivity(this);
        initArrays();
        if (!langInitialized) {
            // Records the device language once per process; applyLocale falls back to it when no
            // language is chosen.
            language = CurrencyFormat.getLocale(this).getLanguage();
            langInitialized = true;
        }
        registerLocales();
        Resources resources = getResources();
        ScreenSizes.load(resources);
        fullScreenTextColor = resources.getColor(R.color.full_screen_text);
        highlightColor = resources.getColor(R.color.text_highlight);
        yourColor = resources.getColor(R.color.your_color);
        opponentColor = resources.getColor(R.color.opponent_color);
        ScreenUtils.updateScreenWidth(this);
        // Settings must be loaded before refreshLocale, which reads the chosen language.
        GameState.load(this);
        BitmapCache.reloadBitmaps(this);
        AdManager.initAdsAsync(this);
        refreshLocale(false);
        Language.detectLanguage();
        inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        PaintFactory.initPaints();
        HandOdds.init();
        if (GameState.soundOn && sounds == null) {
            sounds = new SoundManager(this);
        }
        boolean firstStart = playerHands[0] == null;
        if (firstStart) {
            helpMode = false;
            GameTables.resetSeen();
            createPlayer(0, 0);
            syncPlayerCount();
        }
        try {
            // Window features must be requested before setupViews calls setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViews(this);
        if (firstStart) {
            // Chip animations must exist before resetGame writes their amounts.
            initPotAnimations();
            resetGame(this);
            uiState = 0;
            refreshControls(this);
        } else if (bundle != null) {
            ActivityHelper.restoreState(this, bundle);
        }
        // A new player, or one after Reset all, chooses a skill first.
        if (!GameState.initialSetupDone) {
            GameState.initialSetupDone = true;
            SkillSetupDialog.showSetupView(this);
        }
        initConsent(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the sound player and clears the static so the next activity creates a new one.
        AdManager.destroyBanner();
        SoundManager currentSounds = sounds;
        if (currentSounds != null) {
            currentSounds.release();
            sounds = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending chip and action animations are finished first so their results are applied
        // before the activity pauses.
        stopAllTimers();
        stopActionTimer();
        // Must run before the TurnTimer delay is cancelled, since it reads TurnTimer.running.
        saveTimerState();
        // With the state saved, all countdowns and the resume timer stop while paused.
        turnTimer.stopTimer();
        resetTimers();
        ResumeTimer timer = resumeTimer;
        if (timer != null) {
            timer.stopTimer();
        }
        AdManager.pauseBanner();
        SoundManager currentSounds = sounds;
        if (currentSounds != null) {
            currentSounds.pause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ActivityHelper.show(this, 15);
        // Returning false keeps the system menu from appearing; view 15 is shown instead.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1338 continues a pending share and 1340 opens the photo picker.
        if (requestCode != 1338) {
            if (requestCode == 1340) {
                // A granted permission continues the pending request; a denied one shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto(this);
                } else {
                    ToastHelper.showToast(this, Strings.getString2(R.string.permissiondenied), Toast.LENGTH_SHORT);
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ShareDialog.sendShare(ShareDialog.pendingShareText, false, null);
        } else {
            ToastHelper.showToast(this, Strings.getString2(R.string.permissiondenied), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyLocale();
        // When nothing was restored, a ResumeTimer starts one second later; the banner resumes
        // after 200 ms.
        if (!resumeTimers()) {
            (resumeTimer = new ResumeTimer(1000L, 1000L)).startTimer();
        }
        new Handler().postDelayed(AdManager::resumeBanner, 200L);
        SoundManager currentSounds = sounds;
        if (currentSounds != null) {
            currentSounds.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ActivityHelper.saveState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // started tracks whether the activity is between onStart and onStop; onStop also saves
        // settings.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        GameState.save(this);
    }

    /**
     * Builds the table: the two custom views are created before the layout and added into the
     * table canvas, insets and pre-draw setup are attached, and every button is wired.
     */
    void setupViews(Activity activity) {
        ActionLog.clearLog();
        potView = new PokerTableView(this);
        tableView = new CardTableView(this);
        setContentView(R.layout.main);
        View root = findViewById(R.id.Root);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> onApplyInsets(root, v, insets));
        FrameLayout layout = (FrameLayout) findViewById(R.id.TableCanvas);
        layout.getViewTreeObserver().addOnPreDrawListener(new PreDrawSetup(this, layout, activity));
        layout.addView(potView);
        layout.addView(tableView);
        potView.markScaleDirty();
        tableView.invalidateScale();
        updateLevelLabel(activity);
        updateScore(activity);
        SettingsScreen.lastBackground = -1;
        SettingsScreen.applyBackground(activity);
        Button bankButton = (Button) findViewById(R.id.bank);
        bankCurrencyView = (TextView) findViewById(R.id.bank_currency);
        updateBankCurrency();
        // Each table button routes through a handler that closes open screens and checks canAct;
        // the raise steppers use repeating touch listeners built with 400 and 100.
        bankButton.setOnClickListener(v -> onBankClick(activity, v));
        ((Button) findViewById(R.id.start)).setOnClickListener(v -> onStartClick(activity, v));
        Button foldButton = activity.findViewById(R.id.fold);
        setFoldLabel(foldButton);
        foldButton.setOnClickListener(v -> onFoldClick(activity, v));
        Button checkButton = (Button) findViewById(R.id.check);
        setCheckLabel(checkButton);
        checkButton.setOnClickListener(v -> onCheckClick(activity, v));
        ((Button) findViewById(R.id.call)).setOnClickListener(v -> onCallClick(activity, v));
        ((Button) findViewById(R.id.raise)).setOnClickListener(v -> onRaiseClick(activity, v));
        Button allInButton = (Button) findViewById(R.id.allin);
        setAllInLabel(allInButton);
        allInButton.setOnClickListener(v -> onAllInClick(activity, v));
        ((Button) findViewById(R.id.rank)).setOnClickListener(v -> onRankClick(activity, v));
        ((Button) findViewById(R.id.raiseplus))
                .setOnTouchListener(new RepeatTouchListener(400, 100, v -> onRaisePlusTouch(activity, v)));
        ((Button) findViewById(R.id.raiseminus))
                .setOnTouchListener(new RepeatTouchListener(400, 100, v -> onRaiseMinusTouch(activity, v)));
        ((Button) findViewById(R.id.Menu)).setOnClickListener(v -> onMenuClick(activity, v));
        ((Button) findViewById(R.id.Help)).setOnClickListener(v -> onHelpClick(activity, v));
        RaiseBarHelper.setupRaiseBar(activity, root);
        ScreenScaler.scaleViews(activity, root);
        ScreenScaler.applyMargins(root);
        refreshControls(activity);
        // The translation notice appears half a second later when the app language is not English,
        // the bet term really is translated, and termsVersion is still 0.
        if (!Language.getLanguageCode().contentEquals("EN") && !Strings.getString2(R.string.en_bet)
                .contentEquals(Strings.getString2(R.string.bet)) && GameState.termsVersion == 0) {
            new Handler().postDelayed(() -> showTranslationNotice(activity), 500L);
        }
    }
}
