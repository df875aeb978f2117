/*
 * Maps poker hand ranks to strings and numbers. Ranks 1 to 10 run from high card to royal flush,
 * following the order of the word cases. The title, English name and example arrays are indexed by
 * rank - 1. The two attribute tables are indexed directly by rank, so they accept 0 to 10.
 */
package com.bellatro.playtexasfree;

public abstract class HandNames {
    private static final int[] handNameIds = {
            R.string.THC, R.string.TPA, R.string.TTP,
            R.string.TTK, R.string.TST, R.string.TFL,
            R.string.TFH, R.string.TFK, R.string.TSF, R.string.TRF
    };

    private static final int[] englishNameIds = {
            R.string.en_THC, R.string.en_TPA, R.string.en_TTP,
            R.string.en_TTK, R.string.en_TST, R.string.en_TFL,
            R.string.en_TFH, R.string.en_TFK, R.string.en_TSF, R.string.en_TRF
    };

    private static final int[] exampleNameIds = {
            R.string.en_ex_HC, R.string.en_ex_PA, R.string.en_ex_TP,
            R.string.en_ex_TK, R.string.en_ex_ST, R.string.en_ex_FL,
            R.string.en_ex_FH, R.string.en_ex_FK, R.string.en_ex_SF,
            R.string.en_ex_RF
    };

    /**
     * Eleven entries indexed by rank itself. getHandAttribute reads this table for type 1 and
     * handKickers for type 2, and returns 0 for any other type.
     */
    private static final int[] handRankValues = {0, 1, 2, 2, 3, 5, 5, 3, 4, 5, 5};
    private static final int[] handKickers = {0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0};

    static String getHandWords(int rank) {
        switch (rank) {
            case 1:
                return Strings.getString2(R.string.highcardwords);
            case 2:
                return Strings.getString2(R.string.pairwords1);
            case 3:
                return Strings.getString2(R.string.twopairwords1);
            case 4:
                return Strings.getString2(R.string.threekindwords1);
            case 5:
                return Strings.getString2(R.string.straightwords1);
            case 6:
                return Strings.getString2(R.string.flushwords1);
            case 7:
                return Strings.getString2(R.string.fullhousewords1);
            case 8:
                return Strings.getString2(R.string.fourkindwords);
            case 9:
                return Strings.getString2(R.string.straightflushwords);
            case 10:
                return Strings.getString2(R.string.royalflushwords);
            default:
                // Any rank outside 1 to 10 yields an empty string.
                return "";
        }
    }

    static String getHandExample(int rank) {
        // Ranks 1 to 10 map to indexes 0 to 9. A rank of 0 or 11 throws
        // ArrayIndexOutOfBoundsException.
        return Strings.getString2(exampleNameIds[rank - 1]);
    }

    static String getHandTitle(int rank) {
        return Strings.getString2(handNameIds[rank - 1]);
    }

    static String getHandLabel(int rank) {
        String title = getHandTitle(rank);
        // In a non-English language, the English name is appended only when it differs from the
        // title. For example, title "X" with English name "Y" gives "X  (Y)".
        if (!Language.getLanguageCode().contentEquals("EN")) {
            String english = getEnglishHandName(rank);
            if (!english.contentEquals(title))
                title += "  (" + english + ")";
        }
        return title;
    }

    static String getEnglishHandName(int rank) {
        return Strings.getString2(englishNameIds[rank - 1]);
    }

    static int getHandAttribute(int rank, int type) {
        if (type == 1) return handRankValues[rank];
        return type == 2 ? handKickers[rank] : 0;
    }
}
