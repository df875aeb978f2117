/*
 * Keeps a table of up to 21 languages filled by addLanguage and converts between a table index and
 * a tag such as "zh-rTW". It also derives a numeric language id from the lan_code string resource,
 * which isCjkLanguage reads.
 */
package com.bellatro.playtexasfree;

abstract class Language {

    private static int languageId = 0;
    /**
     * Parallel arrays: slot i of each one describes the same language, filled in the order
     * addLanguage is called.
     */
    final static String[] languageCodes = new String[21];
    final static String[] languageNames = new String[21];
    final static String[] regionVariants = new String[21];
    static int count = 0;

    Language() {
    }

    static void addLanguage(String code, String lename, String region) {
        languageCodes[count] = code;
        languageNames[count] = lename;
        regionVariants[count] = region;
        count++;
    }

    static void reset() {
        // Only the counter is reset; earlier entries stay in the arrays until overwritten.
        count = 0;
    }

    /**
     * Splits at the first "-r": "zh-rTW" is matched as name "zh" with region "TW", and a plain
     * name is matched on name alone. Returns the first match, or 0 when none matches, which is
     * also a real slot.
     */
    static int findLanguageIndex(String name) {
        if (name.contains("-r")) {
            String str1 = name.substring(0, name.indexOf("-r"));
            String str2 = name.substring(name.indexOf("-r") + 2);

            for (int i = 0; i < languageNames.length; i++) {
                if (languageNames[i].equals(str1) && regionVariants[i].equals(str2))
                    return i;
            }
        } else {
            for (int i = 0; i < languageNames.length; i++) {
                if (languageNames[i].equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    static int getLanguageId() {
        return languageId;
    }

    static String getLanguageCode() {
        return Strings.getString2(R.string.lan_code);
    }

    static String getLanguageTag(int index) {
        // Inverse of findLanguageIndex: an empty region gives the name alone, otherwise name +
        // "-r" + region.
        return regionVariants[index].isEmpty() ? (languageNames[index]) : (languageNames[index] + "-r" + regionVariants[index]);
    }

    static boolean isCjkLanguage() {
        // Ids 10, 11, 19 and 20 are the ones detectLanguage assigns to JA, KO, zh-rCN and zh-rTW.
        return getLanguageId() == 19 || getLanguageId() == 20 ||
                getLanguageId() == 10 || getLanguageId() == 11;
    }

    static void detectLanguage() {
        // A code not listed leaves languageId unchanged, which stays 0 until a listed code is
        // read.
        String strCode = Strings.getString2(R.string.lan_code);
        if (strCode.contentEquals("EN"))
            languageId = 1;
        else if (strCode.contentEquals("CS"))
            languageId = 2;
        else if (strCode.contentEquals("DA"))
            languageId = 3;
        else if (strCode.contentEquals("DE"))
            languageId = 4;
        else if (strCode.contentEquals("ES"))
            languageId = 5;
        else if (strCode.contentEquals("FI"))
            languageId = 6;
        else if (strCode.contentEquals("FR"))
            languageId = 7;
        else if (strCode.contentEquals("IN"))
            languageId = 8;
        else if (strCode.contentEquals("IT"))
            languageId = 9;
        else if (strCode.contentEquals("JA"))
            languageId = 10;
        else if (strCode.contentEquals("KO"))
            languageId = 11;
        else if (strCode.contentEquals("NL"))
            languageId = 12;
        else if (strCode.contentEquals("NO"))
            languageId = 13;
        else if (strCode.contentEquals("PL"))
            languageId = 14;
        else if (strCode.contentEquals("PT"))
            languageId = 15;
        else if (strCode.contentEquals("RU"))
            languageId = 16;
        else if (strCode.contentEquals("SV"))
            languageId = 17;
        else if (strCode.contentEquals("TR"))
            languageId = 18;
        else if (strCode.contentEquals("zh-rCN"))
            languageId = 19;
        else if (strCode.contentEquals("zh-rTW"))
            languageId = 20;
    }
}
