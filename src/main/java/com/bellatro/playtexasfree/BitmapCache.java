/*
 * Turns drawable resource IDs into bitmaps and keeps them in static arrays indexed the same way as
 * the ID tables. Chip, suit and card bitmaps are decoded on first request through the activity
 * from ActivityHolder.getActivity() and then reused. Timer frames, the blank card and the card
 * back are decoded only by reloadBitmaps, so their getters return null until it has run. Card
 * faces come from one of five 52-entry tables chosen by GameState.cardSet, and the back comes from
 * GameState.cardBack. Both settings are read only at decode time, so cached bitmaps keep the old
 * look until clearCardCache or reloadBitmaps runs.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Lazy-loading cache for the game's bitmaps (card faces, rank and suit symbols, timer frames,
 * card back and blank card). The cache can be reloaded when the card face or card back changes.
 */
abstract class BitmapCache {

    /**
     * Thirteen chip resource IDs, so a chip index for getChipBitmap must lie in 0 to 12 or the
     * array access throws ArrayIndexOutOfBoundsException.
     */
    static final int[] chipImages = new int[]{R.drawable.clba, R.drawable.clb2, R.drawable.clb3, R.drawable.clb4, R.drawable.clb5, R.drawable.clb6, R.drawable.clb7, R.drawable.clb8, R.drawable.clb9, R.drawable.clb10, R.drawable.clbj, R.drawable.clbq, R.drawable.clbk};

    /**
     * Slot i holds the decoded bitmap of chipImages[i], or null until it is first requested and
     * again after reloadBitmaps.
     */
    private static final Bitmap[] chipBitmaps = new Bitmap[BitmapCache.chipImages.length];

    /**
     * Four suit resource IDs, so getSuitBitmap accepts indices 0 to 3; suitBitmaps mirrors this
     * table slot for slot.
     */
    static final int[] suitImages = new int[]{R.drawable.cls, R.drawable.clc, R.drawable.cld, R.drawable.clh};

    private static final Bitmap[] suitBitmaps = new Bitmap[BitmapCache.suitImages.length];

    // 52 card face bitmap IDs in suit order: spades (A-K), clubs (A-K), diamonds (A-K), hearts (A-K).
    // Its length also sizes the card cache loops.
    static final int[] cardFaceImages = new int[]{
        R.drawable.clcas, R.drawable.clc2s, R.drawable.clc3s, R.drawable.clc4s, R.drawable.clc5s,
        R.drawable.clc6s, R.drawable.clc7s, R.drawable.clc8s, R.drawable.clc9s, R.drawable.clcts,
        R.drawable.clcjs, R.drawable.clcqs, R.drawable.clcks,
        R.drawable.clcac, R.drawable.clc2c, R.drawable.clc3c, R.drawable.clc4c, R.drawable.clc5c,
        R.drawable.clc6c, R.drawable.clc7c, R.drawable.clc8c, R.drawable.clc9c, R.drawable.clctc,
        R.drawable.clcjc, R.drawable.clcqc, R.drawable.clckc,
        R.drawable.clcad, R.drawable.clc2d, R.drawable.clc3d, R.drawable.clc4d, R.drawable.clc5d,
        R.drawable.clc6d, R.drawable.clc7d, R.drawable.clc8d, R.drawable.clc9d, R.drawable.clctd,
        R.drawable.clcjd, R.drawable.clcqd, R.drawable.clckd,
        R.drawable.clcah, R.drawable.clc2h, R.drawable.clc3h, R.drawable.clc4h, R.drawable.clc5h,
        R.drawable.clc6h, R.drawable.clc7h, R.drawable.clc8h, R.drawable.clc9h, R.drawable.clcth,
        R.drawable.clcjh, R.drawable.clcqh, R.drawable.clckh
    };

    /**
     * Same suit and rank order as cardFaceImages, so one card index selects the same card in every
     * set; decodeCard uses this table when GameState.cardSet is 1.
     */
    private static final int[] cmcCardImages = new int[]{
        R.drawable.cmcas, R.drawable.cmc2s, R.drawable.cmc3s, R.drawable.cmc4s, R.drawable.cmc5s,
        R.drawable.cmc6s, R.drawable.cmc7s, R.drawable.cmc8s, R.drawable.cmc9s, R.drawable.cmcts,
        R.drawable.cmcjs, R.drawable.cmcqs, R.drawable.cmcks,
        R.drawable.cmcac, R.drawable.cmc2c, R.drawable.cmc3c, R.drawable.cmc4c, R.drawable.cmc5c,
        R.drawable.cmc6c, R.drawable.cmc7c, R.drawable.cmc8c, R.drawable.cmc9c, R.drawable.cmctc,
        R.drawable.cmcjc, R.drawable.cmcqc, R.drawable.cmckc,
        R.drawable.cmcad, R.drawable.cmc2d, R.drawable.cmc3d, R.drawable.cmc4d, R.drawable.cmc5d,
        R.drawable.cmc6d, R.drawable.cmc7d, R.drawable.cmc8d, R.drawable.cmc9d, R.drawable.cmctd,
        R.drawable.cmcjd, R.drawable.cmcqd, R.drawable.cmckd,
        R.drawable.cmcah, R.drawable.cmc2h, R.drawable.cmc3h, R.drawable.cmc4h, R.drawable.cmc5h,
        R.drawable.cmc6h, R.drawable.cmc7h, R.drawable.cmc8h, R.drawable.cmc9h, R.drawable.cmcth,
        R.drawable.cmcjh, R.drawable.cmcqh, R.drawable.cmckh
    };

    /**
     * Used by decodeCard when GameState.cardSet is 3.
     */
    private static final int[] cs1CardImages = new int[]{
        R.drawable.cs1cas, R.drawable.cs1c2s, R.drawable.cs1c3s, R.drawable.cs1c4s, R.drawable.cs1c5s,
        R.drawable.cs1c6s, R.drawable.cs1c7s, R.drawable.cs1c8s, R.drawable.cs1c9s, R.drawable.cs1cts,
        R.drawable.cs1cjs, R.drawable.cs1cqs, R.drawable.cs1cks,
        R.drawable.cs1cac, R.drawable.cs1c2c, R.drawable.cs1c3c, R.drawable.cs1c4c, R.drawable.cs1c5c,
        R.drawable.cs1c6c, R.drawable.cs1c7c, R.drawable.cs1c8c, R.drawable.cs1c9c, R.drawable.cs1ctc,
        R.drawable.cs1cjc, R.drawable.cs1cqc, R.drawable.cs1ckc,
        R.drawable.cs1cad, R.drawable.cs1c2d, R.drawable.cs1c3d, R.drawable.cs1c4d, R.drawable.cs1c5d,
        R.drawable.cs1c6d, R.drawable.cs1c7d, R.drawable.cs1c8d, R.drawable.cs1c9d, R.drawable.cs1ctd,
        R.drawable.cs1cjd, R.drawable.cs1cqd, R.drawable.cs1ckd,
        R.drawable.cs1cah, R.drawable.cs1c2h, R.drawable.cs1c3h, R.drawable.cs1c4h, R.drawable.cs1c5h,
        R.drawable.cs1c6h, R.drawable.cs1c7h, R.drawable.cs1c8h, R.drawable.cs1c9h, R.drawable.cs1cth,
        R.drawable.cs1cjh, R.drawable.cs1cqh, R.drawable.cs1ckh
    };

    /**
     * Used by decodeCard for any GameState.cardSet value other than 0 to 3.
     */
    private static final int[] cs2CardImages = new int[]{
        R.drawable.cs2cas, R.drawable.cs2c2s, R.drawable.cs2c3s, R.drawable.cs2c4s, R.drawable.cs2c5s,
        R.drawable.cs2c6s, R.drawable.cs2c7s, R.drawable.cs2c8s, R.drawable.cs2c9s, R.drawable.cs2cts,
        R.drawable.cs2cjs, R.drawable.cs2cqs, R.drawable.cs2cks,
        R.drawable.cs2cac, R.drawable.cs2c2c, R.drawable.cs2c3c, R.drawable.cs2c4c, R.drawable.cs2c5c,
        R.drawable.cs2c6c, R.drawable.cs2c7c, R.drawable.cs2c8c, R.drawable.cs2c9c, R.drawable.cs2ctc,
        R.drawable.cs2cjc, R.drawable.cs2cqc, R.drawable.cs2ckc,
        R.drawable.cs2cad, R.drawable.cs2c2d, R.drawable.cs2c3d, R.drawable.cs2c4d, R.drawable.cs2c5d,
        R.drawable.cs2c6d, R.drawable.cs2c7d, R.drawable.cs2c8d, R.drawable.cs2c9d, R.drawable.cs2ctd,
        R.drawable.cs2cjd, R.drawable.cs2cqd, R.drawable.cs2ckd,
        R.drawable.cs2cah, R.drawable.cs2c2h, R.drawable.cs2c3h, R.drawable.cs2c4h, R.drawable.cs2c5h,
        R.drawable.cs2c6h, R.drawable.cs2c7h, R.drawable.cs2c8h, R.drawable.cs2c9h, R.drawable.cs2cth,
        R.drawable.cs2cjh, R.drawable.cs2cqh, R.drawable.cs2ckh
    };

    /**
     * Used by decodeCard when GameState.cardSet is 2.
     */
    private static final int[] clsCardImages = new int[]{
        R.drawable.clscas, R.drawable.clsc2s, R.drawable.clsc3s, R.drawable.clsc4s, R.drawable.clsc5s,
        R.drawable.clsc6s, R.drawable.clsc7s, R.drawable.clsc8s, R.drawable.clsc9s, R.drawable.clscts,
        R.drawable.clscjs, R.drawable.clscqs, R.drawable.clscks,
        R.drawable.clscac, R.drawable.clsc2c, R.drawable.clsc3c, R.drawable.clsc4c, R.drawable.clsc5c,
        R.drawable.clsc6c, R.drawable.clsc7c, R.drawable.clsc8c, R.drawable.clsc9c, R.drawable.clsctc,
        R.drawable.clscjc, R.drawable.clscqc, R.drawable.clsckc,
        R.drawable.clscad, R.drawable.clsc2d, R.drawable.clsc3d, R.drawable.clsc4d, R.drawable.clsc5d,
        R.drawable.clsc6d, R.drawable.clsc7d, R.drawable.clsc8d, R.drawable.clsc9d, R.drawable.clsctd,
        R.drawable.clscjd, R.drawable.clscqd, R.drawable.clsckd,
        R.drawable.clscah, R.drawable.clsc2h, R.drawable.clsc3h, R.drawable.clsc4h, R.drawable.clsc5h,
        R.drawable.clsc6h, R.drawable.clsc7h, R.drawable.clsc8h, R.drawable.clsc9h, R.drawable.clscth,
        R.drawable.clscjh, R.drawable.clscqh, R.drawable.clsckh
    };

    /**
     * One slot per card index, sized from cardFaceImages and shared by all five sets, so each slot
     * holds the set that was current when that card was first decoded.
     */
    private static final Bitmap[] cardBitmaps = new Bitmap[BitmapCache.cardFaceImages.length];

    // Timer frames in countdown order, from 012 down to 000.
    private static final int[] timerFrameImages = new int[]{
        R.drawable.timer012, R.drawable.timer011,
        R.drawable.timer010, R.drawable.timer009,
        R.drawable.timer008, R.drawable.timer007,
        R.drawable.timer006, R.drawable.timer005,
        R.drawable.timer004, R.drawable.timer003,
        R.drawable.timer002, R.drawable.timer001,
        R.drawable.timer000
    };

    /**
     * Filled only by reloadBitmaps and never lazily; slot 0 holds the first frame of the
     * countdown.
     */
    private static final Bitmap[] timerBitmaps = new Bitmap[BitmapCache.timerFrameImages.length];

    /**
     * Decoded by reloadBitmaps from GameState.cardBack; null before the first reload.
     */
    private static Bitmap backBitmap;

    /**
     * The card_blank bitmap, set only by reloadBitmaps.
     */
    private static Bitmap blankBitmap;

    /**
     * On a miss the chip is decoded and stored. If decodeResource returns null, the slot stays
     * null and the next call tries again.
     */
    static Bitmap getChipBitmap(int chip) {
        Bitmap bitmap = BitmapCache.chipBitmaps[chip];
        if (bitmap == null) {
            bitmap = BitmapCache.decodeChip(ActivityHolder.getActivity(), chip);
            BitmapCache.chipBitmaps[chip] = bitmap;
        }
        return bitmap;
    }

    static Bitmap getSuitBitmap(int suit) {
        Bitmap bitmap = BitmapCache.suitBitmaps[suit];
        if (bitmap == null) {
            bitmap = BitmapCache.decodeSuit(ActivityHolder.getActivity(), suit);
            BitmapCache.suitBitmaps[suit] = bitmap;
        }
        return bitmap;
    }

    /**
     * The card index is (suit - 1) * 13 + (rank - 1), as CardSelector.cardIndex computes it. For
     * example, suit 2 and rank 1 give 13, the first entry of the second suit block, decoded from
     * whichever set is current at the first miss.
     */
    static Bitmap getCardBitmap(int card) {
        Bitmap bitmap = BitmapCache.cardBitmaps[card];
        if (bitmap == null) {
            bitmap = BitmapCache.decodeCard(ActivityHolder.getActivity(), card);
            BitmapCache.cardBitmaps[card] = bitmap;
        }
        return bitmap;
    }

    /**
     * Returns null until reloadBitmaps has run; unlike the chip, suit and card getters, nothing is
     * decoded here.
     */
    static Bitmap getBlankBitmap() {
        return BitmapCache.blankBitmap;
    }

    static Bitmap getBackBitmap() {
        return BitmapCache.backBitmap;
    }

    /**
     * Empties only the card face slots, so later getCardBitmap calls decode from the current
     * GameState.cardSet; chips, suits, timer frames, blank and back stay as they are.
     */
    static void clearCardCache() {
        for (int i = 0; i < BitmapCache.cardFaceImages.length; i++) {
            BitmapCache.cardBitmaps[i] = null;
        }
    }

    private static Bitmap decodeChip(Activity activity, int chip) {
        return BitmapFactory.decodeResource(activity.getResources(), BitmapCache.chipImages[chip]);
    }

    private static Bitmap decodeSuit(Activity activity, int suit) {
        return BitmapFactory.decodeResource(activity.getResources(), BitmapCache.suitImages[suit]);
    }

    /**
     * GameState.cardSet is read at the moment of decoding: 0 selects cardFaceImages and 1, 2 and 3
     * select the cmc, cls and cs1 tables. Every table has 52 entries, so card must lie in 0 to 51
     * whatever the set.
     */
    private static Bitmap decodeCard(Activity activity, int card) {
        Bitmap bitmapToReturn;

        switch (GameState.cardSet) {
            case 0:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), BitmapCache.cardFaceImages[card]);
                break;

            case 1:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), BitmapCache.cmcCardImages[card]);
                break;

            case 2:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), BitmapCache.clsCardImages[card]);
                break;

            case 3:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), BitmapCache.cs1CardImages[card]);
                break;

            // Any cardSet value outside 0 to 3, negative ones included, falls back to the cs2 set.
            default:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), BitmapCache.cs2CardImages[card]);
                break;
        }
        return bitmapToReturn;
    }

    private static Bitmap decodeBlank(Activity activity) {
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.card_blank);
    }

    /**
     * Maps GameState.cardBack 1 to cardback2 and 2 to cardback1; every other value, including 0,
     * gives cardback3. It is called only from reloadBitmaps, so a new cardBack shows after the
     * next reload.
     */
    private static Bitmap decodeBack(Activity activity) {
        Bitmap bitmapToReturn;

        switch (GameState.cardBack) {
            case 1:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cardback2);
                break;

            case 2:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cardback1);
                break;

            default:

                bitmapToReturn = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cardback3);
                break;
        }
        return bitmapToReturn;
    }

    private static Bitmap decodeTimer(Activity activity, int frame) {
        return BitmapFactory.decodeResource(activity.getResources(), BitmapCache.timerFrameImages[frame]);
    }

    /**
     * Renders the drawable into a new 100 by 100 ARGB_8888 bitmap; setBounds stretches or shrinks
     * it to fill that square whatever its own size.
     */
    static Bitmap drawableToBitmap(Activity activity, int drawableResId) {
        Drawable drawable = activity.getResources().getDrawable(drawableResId);
        Canvas canvas = new Canvas();

        // A new bitmap is allocated on every call, and nothing here keeps it.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Not cached: each call builds a fresh 100 by 100 bitmap through drawableToBitmap, so repeated
     * calls allocate repeated bitmaps.
     */
    static Bitmap getWhiteBlankBitmap() {
        return BitmapCache.drawableToBitmap(ActivityHolder.getActivity(), R.drawable.card_blank_white);
    }

    /**
     * Clears the lazily filled chip, suit and card caches so they decode again on demand with the
     * current settings. It then decodes every timer frame, the blank card and the back at once. It
     * must run before getTimerBitmap, getBlankBitmap or getBackBitmap return anything but null.
     */
    static void reloadBitmaps(Activity activity) {
        for (int x = 0; x < BitmapCache.cardFaceImages.length; x++) {
            BitmapCache.cardBitmaps[x] = null;
        }

        for (int x = 0; x < BitmapCache.chipImages.length; x++) {
            BitmapCache.chipBitmaps[x] = null;
        }

        for (int x = 0; x < BitmapCache.suitImages.length; x++) {
            BitmapCache.suitBitmaps[x] = null;
        }

        // timerBitmaps[x] is decoded from timerFrameImages[x], so frame indices stay aligned with
        // that table; for example, frame 12 holds timer000.
        for (int x = 0; x < BitmapCache.timerFrameImages.length; x++) {
            BitmapCache.timerBitmaps[x] = BitmapCache.decodeTimer(activity, x);
        }
        // The back is read from GameState.cardBack only here, so this call is what applies a
        // changed card back.
        BitmapCache.blankBitmap = BitmapCache.decodeBlank(activity);
        BitmapCache.backBitmap = BitmapCache.decodeBack(activity);
    }

    /**
     * Frame must be 0 to 12; the result is null for any frame that reloadBitmaps has not yet
     * loaded.
     */
    static Bitmap getTimerBitmap(int frame) {
        return BitmapCache.timerBitmaps[frame];
    }
}
