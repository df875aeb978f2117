/*
 * Runs one seat through a hand of Texas Hold'em. resetHand clears the per-hand state and deals two
 * hole cards, and startStreet sets the street code. For computer seats, getThinkTime calls
 * decideAction, whose strategy only queues an action in actionState, actionAmount and actionRaise.
 * dispatchQueuedAction later carries that action out through check, callTo, fold or raiseTo, and
 * chips move through payChips into pendingBet until collectBet adds them to handBet. Between
 * hands, topUpAndCheck refills chips from reserve and reports when the seat should leave, while
 * decisions read shared static state from Main and GameState, such as actingSeat, seated and the
 * blinds.
 */
package com.bellatro.playtexasfree;

/**
 * Per-seat state and decision logic for one poker player (human seat 0 or one of the AI opponents).
 * Each instance holds stack, hole cards, betting state, and per-hand history; it also implements
 * the strategy methods (randomAction, strategyByLevel, strategyStrength, etc.)
 * that drive opponent decisions.
 */
final class Hand {

    /**
     * Seat index; 0 is the human player.
     */
    private final int seat;

    /**
     * Key passed to every ActionLog call and to GameTables.levelConfig and nameFor; takeViewId
     * returns it.
     */
    final int viewId;

    int showdownPlace;

    /**
     * Hand kind given to showAction; resetHand clears it.
     */
    int winHandType;

    /**
     * Set to 7 by showAction and cleared by resetHand.
     */
    int animTimer;

    /**
     * Last action, one of the STATUS_ values.
     */
    int status;

    /**
     * Size of the last raise.
     */
    int raiseSize;

    /**
     * Amount this player has bet in the current betting round.
     */
    int currentBet;

    /**
     * Set by payChips once a payment takes the whole stack, an exact match included; after that,
     * the strategies queue nothing, and resetHand clears it.
     */
    boolean allIn;

    /**
     * Amount of the last award.
     */
    int lastAmount;

    /**
     * Number of hole cards dealt this hand.
     */
    int cardCount;

    /**
     * Hands started since the last call to takeViewId().
     */
    int handsPlayed;

    /**
     * Chips in play.
     */
    int chips;

    /**
     * Chips held back from play; total chips = chips + reserve.
     */
    int reserve;

    /**
     * Per-seat profile that sets stack sizes and play style for computer seats.
     */
    final PlayerStats profile;

    //--------------------------------------------------------------------------------------------

    private static final int STATUS_NONE = 0;
    /**
     * Values of status and actionState; STATUS_NONE (0) is what resetForStreet and resetHand
     * write.
     */
    private static final int STATUS_CHECK = 1;
    private static final int STATUS_FOLD = 2;
    private static final int STATUS_RAISED = 3;
    private static final int STATUS_CALLED = 4;
    /**
     * Set by resetHand when chips are below the big blind; resetForStreet keeps it just as it
     * keeps STATUS_FOLD.
     */
    private static final int STATUS_BROKE = 5;

    /**
     * betKind values; getBlindAmount maps them back to the current blind sizes.
     */
    private static final int BET_NONE = 0;
    private static final int BET_SMALL_BLIND = 1;
    private static final int BET_BIG_BLIND = 2;

    /**
     * Street codes are negative and arrive through startStreet; resetHand starts every hand at
     * STREET_PRE_FLOP.
     */
    private static final int STREET_PRE_FLOP = -1;
    private static final int STREET_FLOP = -2;
    private static final int STREET_TURN = -3;
    private static final int STREET_RIVER = -4;

    /**
     * dealCard fills positions 1 and 2; strategyByLevel reads ranks[1] and ranks[2].
     */
    final byte[] suits = new byte[3];
    final byte[] ranks = new byte[3];
    final int[] counts = new int[2];

    int handsWon = 0;     //  Number of times chips were awarded
    int handBet = 0;         //  Chips bet this hand
    int pendingBet = 0;      //  Chips bet but not yet collected
    private int betKind = BET_NONE;
    private int actionState = STATUS_NONE;      //  Queued action, one of the STATUS_ values
    private int actionAmount = 0;     //  Bet to match for the queued action
    private int actionRaise = 0;      //  Raise size for the queued action
    private int streetCode = 0; //  Current street code

    /**
     * Once above 2, every strategy only calls or checks, and strategyPostFlop uses it as the row
     * index into its three threshold rows.
     */
    private int decisionCount = 0;  //  Decisions made in the current street

    /**
     * Read only by strategyPostFlop.
     */
    private float handStrength = 0; // Strength cached at the first decision of a street

    /**
     * Row picked by the number of seated players, so that count must stay within 0..10; each row
     * is the {low, high} pair that handTier compares against.
     */
    static final int[][] STRENGTH_BANDS = {
            {1, 1},
            {1, 1},
            {1, 2},
            {2, 3},
            {3, 4},
            {3, 5},
            {3, 5},
            {4, 6},
            {4, 6},
            {4, 7},
            {5, 8}
    };

    //  Number of hands after which topUpAndCheck() reports true
    private final int handLimit;

// ==============================================================================================

    Hand(int seat, int viewId) {
        this.seat = seat;
        this.viewId = viewId;

        winHandType = 0;
        animTimer = 0;
        status = 0;
        raiseSize = 0;
        currentBet = 0;
        allIn = false;
        lastAmount = 0;
        cardCount = 0;
        handsPlayed = 0;
        // Profile looked up by viewId; its fields set stacks, skill, aggression, think time and
        // the hand limit range.
        profile = GameTables.levelConfig(viewId);

        if (seat == 0) {
            // Seat 0 takes the game-wide starting stack and reserve instead of the profile's.
            chips = Main.startingStack;
            reserve = Main.startingReserve;
        } else {
            // Computer seats put at most maxStack, and never more than 100000, in play and keep
            // the rest in reserve. Example: profile.chips 250000 and maxStack 150000 give chips
            // 100000 and reserve 150000.
            chips = Math.min(profile.maxStack, profile.chips);
            chips = Math.min(100000, chips);
            reserve = profile.chips - chips;
        }

        // profile.handLimitRange must be non-zero or the % throws. The remainder lies strictly
        // between -range and range, so abs gives 0..range-1 and the limit is odd, from 5 up.
        // Example: range 4 gives 5, 7, 9 or 11.
        handLimit = 2 * Math.abs(Main.random.nextInt() % profile.handLimitRange) + 5;
    }

    //--------------------------------------------------------------------------------------------

    private int payChips(int amount) {
        // A payment equal to or above the stack takes the whole stack and marks the seat all-in.
        // Example: chips 300 and amount 500 pay 300.
        if (chips <= amount) {
            allIn = true;
            amount = chips;
        }
        // Chips wait in pendingBet until collectBet moves them into handBet.
        pendingBet += amount;
        chips -= amount;
        if (GameState.soundOn) {
            if (allIn) {
                SoundManager.playAllIn();
            } else if (amount < Main.smallBlind()) {
                SoundManager.playSingleChip();
            } else {
                SoundManager.playChips();
            }
        }
        Main.updateSeatStack(seat);
        return amount;
    }

    private static int countRaisersAhead(int seatIndex) {
        int count = 0;
        // Walks seats from the one after actingSeat, wrapping to 0, and stops after seatIndex has
        // been checked, so seatIndex counts too if it raised. Example: 6 players, actingSeat 4 and
        // seatIndex 1 visit 5, 0, 1.
        int next = Main.actingSeat + 1;

        for (int i = 0; i < GameState.numPlayers; i++) {
            if (next >= GameState.numPlayers || next < 0)
                next = 0;
            if (Main.seated[next] && Main.playerHands[next].status == STATUS_RAISED)
                count++;
            if (next == seatIndex) break;
            next++;
        }
        return count;
    }

    private void maybeRaise(int minimumBet, int potentialBet) {
        // A zero target means no raise; otherwise a raise is queued only when the stack covers
        // more than the call. Targets short of the whole stack pass through
        // Strings.dropTrailingDigits with 2, while an all-in target is kept exact.
        if (potentialBet == 0)
            queueCallOrCheck(minimumBet);
        else {
            if (chips > minimumBet - currentBet) {
                if (potentialBet != chips)
                    potentialBet = Strings.dropTrailingDigits(potentialBet, 2);
                queueRaise(minimumBet, potentialBet);
            } else
                queueCallOrCheck(minimumBet);
        }
    }

    private void dealCard(int card, int position) {
        // Example: card 27 gives rank 2 (27 % 13 + 1) and suit 3 (27 / 13 + 1).
        ranks[position] = (byte) ((card % 13) + 1);
        suits[position] = (byte) ((card / 13) + 1);
        cardCount++;
    }

    private int handTier(int position) {
        // Counts seated players from after actingSeat up to this seat and compares the count with
        // the row for the seated total. Example: 6 seated use {3, 5}, so a count of 2 gives tier
        // 0, 4 gives 1 and 5 gives 2.
        int aheadCount = countActiveSeats(position);
        int activeCount = Main.countSeatedPlayers();
        int[] bands = STRENGTH_BANDS[activeCount];
        int tier = 1;

        if (aheadCount >= bands[1]) tier = 2;
        else if (aheadCount < bands[0]) tier = 0;
        return tier;
    }

    /**
     * Acts at once, unlike queueCallOrCheck, and raiseTo falls back to it when a raise cannot go
     * ahead; a zero bet or one already matched is a check.
     */
    private void callOrCheck(int minimumBet) {
        if (currentBet == minimumBet || minimumBet == 0)
            check();
        else
            callTo(minimumBet);
    }

    private void decideAction(int minimumBet) {
        // Skill picks the strategy; a skill outside 0..5 queues nothing, yet decisionCount still
        // rises.
        switch (profile.skill) {
            case 1:     strategyByLevel(minimumBet); break;
            case 2:     strategyStrength(minimumBet); break;
            case 3:     strategyPostFlop(minimumBet, false); break;
            case 4:     strategyPostFlop(minimumBet, true); break;
            case 5:     strategyAggressive(minimumBet); break;
            case 0:     randomAction(minimumBet); break;
            default:    break;
        }
        decisionCount++;
    }

    private void queueCall(int minimumBet) {
        actionState = STATUS_CALLED;
        actionAmount = minimumBet;
    }

    private void queueCheck() {
        actionState = STATUS_CHECK;
    }

    private void queueCallOrCheck(int minimumBet) {
        if (currentBet == minimumBet || minimumBet == 0)
            queueCheck();
        else
            queueCall(minimumBet);
    }

    private void queueFoldOrCheck(int minimumBet) {
        if (currentBet == minimumBet || minimumBet == 0)
            queueCheck();
        else
            actionState = STATUS_FOLD;
    }

    private void queueRaise(int minimumBet, int raiseAmount) {
        // A stack that cannot cover more than the call, or a zero raise, falls back to a queued
        // call.
        if (chips > minimumBet - currentBet && raiseAmount != 0) {
            // Example: chips 1000, currentBet 100, minimumBet 400 and raise 1000 give 1000 <=
            // 1300, so actionRaise becomes 700, the stack left after the 300 call.
            if (chips <= minimumBet + raiseAmount - currentBet)
                actionRaise = chips + currentBet - minimumBet;
            else
                actionRaise = raiseAmount;
            actionState = STATUS_RAISED;
            actionAmount = minimumBet;
        } else
            queueCall(minimumBet);
    }

    private void randomAction(int minimumBet) {
        // All-in seats only reset status and queue nothing.
        if (allIn) {
            status = 0;
            return;
        }
        // dice 0..7: values 0 to 2 fold when facing a bet, 3 to 6 call or check, and 7 raises
        // 200..1000 in steps of 200 after the flop when the stack covers more than the call.
        int dice = Math.abs(Main.random.nextInt() % 8);
        switch (dice) {
            case 0, 1, 2:
                if (minimumBet == 0)
                    queueCallOrCheck(minimumBet);
                else
                    queueFoldOrCheck(minimumBet);
                break;
            case 3, 4, 5, 6:
                queueCallOrCheck(minimumBet);
                break;
            case 7:
                boolean preflop = (streetCode == STREET_PRE_FLOP);
                if (preflop)
                    queueCallOrCheck(minimumBet);
                else if (chips > minimumBet - currentBet) {
                    int amount = Math.abs(Main.random.nextInt() % 5) + 1;
                    queueRaise(minimumBet, 200 * amount);
                } else
                    queueCallOrCheck(minimumBet);
                break;
        }
    }

    private void strategyByLevel(int minimumBet) {
        if (allIn) {
            status = 0;
            return;
        }
        // Get opponent's action acording to his hand ranking
        int strength = HandEvaluator.evaluateSeat(seat);
        // More than two decisions this street means call or check only; the other strategies apply
        // the same rule.
        boolean backedInto = decisionCount > 2;
        if (backedInto)
            queueCallOrCheck(minimumBet);
        else if (strength >= 4) {
            // Strong hands bet an eighth of the stack pre-flop and the whole stack later. Example:
            // chips 8000 pre-flop give a target of 1000.
            int bet = (streetCode == STREET_PRE_FLOP) ? (chips / 8) : chips;
            maybeRaise(minimumBet, bet);
        } else if (strength == 3) {
            boolean preflop = (streetCode == STREET_PRE_FLOP);
            if (preflop)
                queueCallOrCheck(minimumBet);
            else {
                int amount = Math.abs(Main.random.nextInt() % 5) + 1;
                maybeRaise(minimumBet, 200 * amount);
            }
        } else if (strength == 2) {
            queueCallOrCheck(minimumBet);
        } else if (minimumBet >= chips / 10 && minimumBet > Main.bigBlind()) {
            if (ranks[1] <= 10 && ranks[1] != 1 && ranks[2] != 1) {
                if (minimumBet == 0)
                    queueCallOrCheck(minimumBet);
                else
                    queueFoldOrCheck(minimumBet);
            } else
                queueCallOrCheck(minimumBet);
        } else
            queueCallOrCheck(minimumBet);
    }

    private void strategyStrength(int minimumBet) {
        if (allIn) {
            status = 0;
            return;
        }
        // Odds use board plus hole card counts and the seated count, then are tested against the
        // payoutTable row for the profile's aggression, highest threshold first.
        float strength = HandOdds.computeOdds(Main.cardCount + cardCount, seat, Main.countSeatedPlayers());
        boolean backedInto = decisionCount > 2;
        if (backedInto)
            queueCallOrCheck(minimumBet);
        else if (streetCode != STREET_PRE_FLOP) {
            int[] row = GameTables.payoutTable[profile.aggression];
            // After the flop, the top band raises a quarter of the stack, and a strength above
            // row[4] still calls a bet smaller than half of handBet.
            if (strength > row[0])
                maybeRaise(minimumBet, chips / 4);
            else if (strength > row[1])
                maybeRaise(minimumBet, Main.bigBlind());
            else if (strength > row[2])
                maybeRaise(minimumBet, Main.smallBlind());
            else if (strength > row[3])
                queueCallOrCheck(minimumBet);
            else if (minimumBet == 0)
                queueCallOrCheck(minimumBet);
            else if (strength > row[4] && minimumBet < handBet / 2)
                queueCallOrCheck(minimumBet);
            else
                queueFoldOrCheck(minimumBet);
        } else {
            // Pre-flop mirrors this with a sixth of the stack and without the row[4] call.
            int[] row = GameTables.payoutTable[profile.aggression];
            if (strength > row[0])
                maybeRaise(minimumBet, chips / 6);
            else if (strength > row[1])
                maybeRaise(minimumBet, Main.bigBlind());
            else if (strength > row[2])
                maybeRaise(minimumBet, Main.smallBlind());
            else if (strength > row[3])
                queueCallOrCheck(minimumBet);
            else if (minimumBet == 0)
                queueCallOrCheck(minimumBet);
            else
                queueFoldOrCheck(minimumBet);
        }
    }

    private void strategyPostFlop(int minimumBet, boolean aggressive) {
        // The 12-entry handTable row becomes three rows of raise thresholds, one per decision
        // number 0..2, plus mode4 with the call floors, each indexed by handTier's tier 0..2.
        int[] mode1 = new int[3];
        int[] mode2 = new int[3];
        int[] mode3 = new int[3];
        int[] mode4 = new int[3];
        int[] strengthTable = GameTables.handTable[profile.aggression];
        mode1[0] = strengthTable[0];
        mode1[1] = strengthTable[1];
        mode1[2] = strengthTable[2];
        mode2[0] = strengthTable[3];
        mode2[1] = strengthTable[4];
        mode2[2] = strengthTable[5];
        mode3[0] = strengthTable[6];
        mode3[1] = strengthTable[7];
        mode3[2] = strengthTable[8];
        int[][] pots = {mode1, mode2, mode3};
        mode4[0] = strengthTable[9];
        mode4[1] = strengthTable[10];
        mode4[2] = strengthTable[11];

        if (allIn) {
            status = 0;
            return;
        }
        // Strength is computed at the first decision of a street and reused for the later ones.
        if (decisionCount == 0)
            handStrength = HandOdds.computeOdds(Main.cardCount + cardCount, seat, Main.countSeatedPlayers());
        boolean backedInto = decisionCount > 2;
        if (backedInto)
            queueCallOrCheck(minimumBet);
        else {
            int level = handTier(seat);
            float tier = handStrength;
            // decisionCount is 0..2 here, since larger values took the branch above. Example: with
            // band 20, strength above 27 raises a quarter stack and above 20 raises a big blind.
            int band = pots[decisionCount][level];
            if (tier > band + 7)
                maybeRaise(minimumBet, chips / 4);
            else if (tier > band)
                maybeRaise(minimumBet, Main.bigBlind());
            else if (tier > mode4[level])
                queueCallOrCheck(minimumBet);
            else if (minimumBet == 0) {
                // With no bet to face, only the aggressive variant at tier 2 on the turn or river
                // with strength above 5 bets a big blind, and only if no seat from after
                // actingSeat through this one has raised.
                if (!aggressive || level != 2 || (streetCode != STREET_TURN && streetCode != STREET_RIVER) || tier <= 5.0f)
                    queueCallOrCheck(minimumBet);
                else {
                    if (countRaisersAhead(seat) == 0)
                        maybeRaise(minimumBet, Main.bigBlind());
                    else
                        queueCallOrCheck(minimumBet);
                }
            } else
                switch (streetCode) {
                    // Facing a bet on the flop, it calls above strength 8 when the bet is under
                    // half of handBet; the turn needs above 5 and under a third; other streets
                    // fold or check.
                    case STREET_FLOP:
                        if (tier > 8 && minimumBet < handBet / 2)
                            queueCallOrCheck(minimumBet);
                        else
                            queueFoldOrCheck(minimumBet);
                        break;
                    case STREET_TURN:
                        if (tier > 5 && minimumBet < handBet / 3)
                            queueCallOrCheck(minimumBet);
                        else
                            queueFoldOrCheck(minimumBet);
                        break;
                    default:
                        queueFoldOrCheck(minimumBet);
                        break;
                }
        }
    }

    private void strategyAggressive(int minimumBet) {
        if (allIn) {
            status = 0;
            return;
        }
        float strength = HandOdds.computeOdds(Main.cardCount + cardCount, seat, Main.countSeatedPlayers());
        // Share of the pot formed by the bet, as a percent. Example: bet 200, pot 1000, big
        // blind 100 gives 200*100/1400 ≈ 14.3.
        float tier = minimumBet * 100.0f / (Main.potTotal + 2 * Main.bigBlind() + minimumBet);
        // Strength is logged on each decision.
        ActionLog.logText("Player s6 " + seat + " Strength " + strength + "\n");
        boolean backedInto = decisionCount > 2;
        // Strength above 20 plus the pot share, with aggression not 0, raises 2 × aggression big
        // blinds, or the whole stack at aggression 5 and above. Example: aggression 2 and big
        // blind 100 raise 400.
        if (backedInto)
            queueCallOrCheck(minimumBet);
        else if (strength > 20.0f + tier && profile.aggression != 0)
            maybeRaise(minimumBet, (profile.aggression < 5) ? (2 * profile.aggression * Main.bigBlind()) : chips);
        else if (strength > 10.0f + tier)
            maybeRaise(minimumBet, Main.bigBlind());
        else if (strength > tier)
            queueCallOrCheck(minimumBet);
        else if (minimumBet == 0)
            queueCallOrCheck(minimumBet);
        else
            queueFoldOrCheck(minimumBet);
    }

    private static int countActiveSeats(int seatIndex) {
        int count = 0;
        // Same walk as countRaisersAhead, but counts every seated player.
        int next = Main.actingSeat + 1;

        for (int i = 0; i < GameState.numPlayers; i++) {
            if (next >= GameState.numPlayers || next < 0) next = 0;
            if (Main.seated[next]) count++;
            if (next == seatIndex) break;
            next++;
        }
        return count;
    }

    /**
     * The mark methods record status and GameState counters without moving chips.
     */
    void markCalled() {
        status = STATUS_CALLED;
        GameState.callCount++;
    }

    void markChecked() {
        status = STATUS_CHECK;
    }

    void markFolded() {
        status = STATUS_FOLD;
    }

    void markRaised(int amount) {
        status = STATUS_RAISED;
        // Pre-flop raises add to pfrCount, and those above one big blind add to threeBetCount as
        // well; every raise adds to raiseCount.
        if (streetCode == STREET_PRE_FLOP) {
            GameState.pfrCount++;
            if (amount > Main.bigBlind())
                GameState.threeBetCount++;
        }
        GameState.raiseCount++;
    }

    void raiseTo(int minimumBet, int requestedAmount) {
        // Steps in order: a stack that cannot beat the call, or no raise asked for, gives
        // callOrCheck. An over-stack raise is cut to what remains and skips the minimum check,
        // while a smaller raise under getMinRaiseAmount is refused. Then the raise is capped by
        // the largest other stack and by raiseCap before paying.
        if (chips <= minimumBet - currentBet || requestedAmount == 0) {
            callOrCheck(minimumBet); 
            return;
        }
        if (chips <= minimumBet + requestedAmount - currentBet)
            raiseSize = chips + currentBet - minimumBet;
        else {
            raiseSize = requestedAmount;
            if (requestedAmount < Main.getMinRaiseAmount()) {
                callOrCheck(minimumBet); 
                return;
            }
        }
        status = STATUS_RAISED;
        int limit = Main.maxOtherStack(seat);
        // Chips committed this round may not exceed maxOtherStack. Example: pendingBet 0,
        // currentBet 0, minimumBet 200, raise 1000 and limit 800 give 1200 > 800, so raiseSize
        // becomes 600.
        if (pendingBet + minimumBet + raiseSize - currentBet > limit) {
            raiseSize = limit + currentBet - minimumBet - pendingBet;
            if (raiseSize <= 0) { 
                callOrCheck(minimumBet); 
                return; 
            }
        }
        if (raiseSize > Main.raiseCap()) raiseSize = Main.raiseCap();
        // sent is what payChips actually took, so the logged raise is sent + currentBet -
        // minimumBet.
        int sent = payChips(raiseSize + minimumBet - currentBet);
        Main.recordRaise(raiseSize);
        if (!allIn) ActionLog.logRaise(viewId, sent + currentBet - minimumBet);
        else ActionLog.logRaiseAllIn(viewId, sent + currentBet - minimumBet);
        currentBet = minimumBet + raiseSize;
    }

    int takeViewId() {
        // Restarts the hand count that topUpAndCheck compares with handLimit.
        handsPlayed = 0;
        return viewId;
    }

    void resetForStreet() {
        // Folded and broke seats keep their status across streets; the others clear it along with
        // the round's bet and any queued action.
        if (status != STATUS_FOLD && status != STATUS_BROKE) status = 0;
        raiseSize = 0;
        currentBet = 0;
        actionState = 0;
    }

    // Tops up chips from the reserve when short; returns true when the player is out of chips
    // or has played more hands than its limit allows
    boolean topUpAndCheck() {
        // Chips are topped up when below max(profile.topUpLevel, big blind). Example: maxStack 4000
        // and reserve 1500 move 1500.
        if (chips < Math.max(profile.topUpLevel, Main.bigBlind()) && reserve > 0) {
            // move at most half of profile.maxStack from the reserve
            int bet = profile.maxStack / 2;
            int transfer = (reserve < bet) ? reserve : bet;
            chips += transfer;
            reserve -= transfer;
            ActionLog.logAddChips(viewId, transfer);
        }
        // Here bet holds total chips; the seat is out when that total is below the big blind, or
        // once handsPlayed exceeds handLimit. Example: handLimit 7 reports true from the eighth
        // counted hand.
        int bet = chips + reserve;
        int minimum = Main.bigBlind();
        boolean broke = bet < minimum;
        if (broke) ActionLog.logBankrupt(viewId);
        return broke || handsPlayed > handLimit;
    }

    void postSmallBlind() {
        betKind = BET_SMALL_BLIND;
        // currentBet takes what payChips paid, which is less than the blind for a short stack that
        // then goes all-in.
        currentBet = payChips(Main.smallBlind());
        ActionLog.logSmallBlind(viewId, currentBet);
    }

    void postBigBlind() {
        betKind = BET_BIG_BLIND;
        currentBet = payChips(Main.bigBlind());
        ActionLog.logBigBlind(viewId, currentBet);
    }

    /**
     * Calling this also runs decideAction, which queues the action scored here. Seat 0 always gets
     * 11; other seats are clamped to 2..11. Example: raise 5, street -3 gives +3, thinkTimeBonus 1, handBet
     * 500 of total 4500 gives 10*500/4501 = 1, betHands 2, so the score is 8.
     */
    int getThinkTime(int minimumBet) {
        if (seat == 0) return 11;
        // Betting levels since lastBetLevel, subtracted from the score.
        int betHands = Main.bettingLevel - Main.lastBetLevel;
        // The decision happens here, so dispatchQueuedAction runs what this call queued; seat 0
        // returns before this and queues nothing.
        decideAction(minimumBet);
        int score;
        switch (actionState) {
            case STATUS_CHECK:  score = 1; break;
            case STATUS_CALLED: score = 2; break;
            case STATUS_RAISED: score = 5; break;
            default:            score = 0; break;
        }
        switch (streetCode) {
            case STREET_FLOP:  score++; break;
            case STREET_TURN:  score += 3; break;
            case STREET_RIVER:  score += 5; break;
        }
        score += profile.thinkTimeBonus + (10 * handBet) / (reserve + chips + 1) - betHands;
        if (score <= 1) score = 2;
        if (score < 12) return score;
        else return 11;
    }

    void showAction(int amount, int kind, int textID, String comment) {
        // Credits the award straight to chips; textID 7, 8 or 9 picks the log line, and any other
        // value logs nothing.
        chips += amount;
        animTimer = 7;
        winHandType = kind;
        lastAmount = amount;
        handsWon++;
        switch (textID) {
            case 8: ActionLog.logSplitPot(viewId, amount, kind, comment); break;
            case 9: ActionLog.logSplitAndWon(viewId, amount, kind, comment); break;
            case 7: ActionLog.logWon(viewId, amount, kind, comment); break;
        }
    }

    //--------------------------------------------------------------------------------------------

    int getTotalChips() {
        return chips + reserve;
    }

    void callTo(int minimumBet) {
        status = STATUS_CALLED;
        // payChips may pay less than asked, and a short stack is then logged as an all-in call.
        int bet = payChips(minimumBet - currentBet);
        if (!this.allIn) ActionLog.logCall(viewId, bet);
        else ActionLog.logCallAllIn(viewId, bet);
        currentBet = minimumBet;
    }

    void check() {
        status = STATUS_CHECK;
        ActionLog.logCheck(viewId);
    }

    int collectBet() {
        // Moves pendingBet into handBet and returns it; a second call with no betting in between
        // returns 0.
        int amount = pendingBet;
        pendingBet = 0;
        handBet += amount;
        return amount;
    }

    void logDeal() {
        ActionLog.logDeal(viewId);
    }

    void fold() {
        status = STATUS_FOLD;
        ActionLog.logFold(viewId);
        Main.updateStatistics();
    }

    int getBlindAmount() {
        // Gives the current size of the blind this seat posted, 0 if none.
        if (betKind == BET_NONE) return 0;
        if (betKind == BET_SMALL_BLIND) return Main.smallBlind();
        if (betKind == BET_BIG_BLIND) return Main.bigBlind();
        return -1;
    }

    String getName() {
        if (seat == 0) {
            if (GameState.playerName.isEmpty()) return Strings.getString2(R.string.you);
            else return GameState.playerName;
        }
        return GameTables.nameFor(viewId);
    }

    int getPendingBet() {
        return pendingBet;
    }

    void resetHand() {
        winHandType = 0;
        animTimer = 0;
        status = 0;
        raiseSize = 0;
        currentBet = 0;
        handBet = 0;
        allIn = false;
        lastAmount = 0;
        cardCount = 0;
        decisionCount = 0;
        streetCode = STREET_PRE_FLOP;
        actionState = 0;
        actionAmount = 0;
        actionRaise = 0;
        betKind = BET_NONE;
        // Counts hands toward handLimit until takeViewId resets it.
        handsPlayed++;
        // Seats below the big blind are marked broke, unseated and dealt no cards; the others draw
        // two cards into positions 1 and 2.
        if (chips < Main.bigBlind()) {
            status = STATUS_BROKE;
            Main.unseat(seat);
        } else {
            dealCard(Main.drawCard(), 1);
            dealCard(Main.drawCard(), 2);
        }
        // Only seat 0 sets needsRecalc and refreshes statistics.
        if (seat == 0) { 
            Main.needsRecalc = true; 
            Main.updateStatistics(); 
        }
    }

    void startStreet(int streetCode) {
        this.streetCode = streetCode;
        // Zeroing this resets the per-street decision limit and makes strategyPostFlop recompute
        // its cached strength.
        this.decisionCount = 0;
    }

    void dispatchQueuedAction() {
        // Runs whatever decideAction queued; STATUS_NONE does nothing.
        switch (actionState) {
            case STATUS_CHECK:
                check();
                break;
            case STATUS_CALLED:
                callTo(actionAmount);
                break;
            case STATUS_FOLD:
                fold();
                break;
            case STATUS_RAISED:
                raiseTo(actionAmount, actionRaise);
                break;
        }
    }
}
