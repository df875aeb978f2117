/*
 * Turns chip amounts into display text and picks the currency symbol that goes with them.
 * formatCompact sends small amounts to formatMoney and large ones to formatScaled with an m or b
 * suffix. formatMoney asks currencySymbol for a symbol, then groupDigits, and chooses the
 * separator and the symbol's side from which symbol came back. currencySymbol reads
 * GameState.currencyIndex, GameState.languageIndex and the Language id, and may ask getLocale for
 * the device locale. The only shared state is cachedSymbol. formatByLocale and countryName depend
 * only on the active language.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.Currency;
import java.util.Locale;

/**
 * Currency symbol resolution and number-to-string formatting.
 * Symbol precedence: currency preference > language-derived (when enabled) > device locale > $ fallback.
 */
abstract class CurrencyFormat {

    /**
     * Holds the first symbol found through the device locale, so later locale lookups skip
     * Currency; only the languageIndex 0 path reads or writes it.
     */
    private static String cachedSymbol = null;

    /**
     * Walks the string from its last character and puts sep before each full group of three, so
     * 1234567 with ',' becomes 1,234,567, and an empty string gives an empty result.
     */
    private static String groupDigits(String digits, char sep) {
        StringBuilder result = new StringBuilder();
        int digitCount = 0;
        for (int i = digits.length() - 1; i >= 0; --i) {
            // The check comes before the insert of the next character, so a separator only appears
            // when another character follows it and never leads the result, as in 100 staying 100.
            if (digitCount == 3) {
                result.insert(0, sep);
                digitCount = 0;
            }
            ++digitCount;
            result.insert(0, digits.charAt(i));
        }
        return result.toString();
    }

    /**
     * GameState.currencyIndex picks a fixed symbol. Only 0 defers to the locale or language rules
     * below, 1 means no symbol, and unknown values give the dollar sign.
     */
    static String currencySymbol() {
        switch (GameState.currencyIndex) {
            case 0:  break; // fall through to language-derived logic below
            case 1:  return "";
            case 2:  return Strings.getString2(R.string.en_yen);
            case 3:  return Strings.getString2(R.string.en_pound);
            case 4:  return Strings.getString2(R.string.en_dollar);
            case 5:  return Strings.getString2(R.string.en_euro);
            case 6:  return Strings.getString2(R.string.en_ruble);
            default: return Strings.getString2(R.string.en_dollar);
        }

        // languageIndex 0 follows the device locale. Any other value maps the app language id to a
        // symbol.
        if (GameState.languageIndex == 0) {
            // Only a successful lookup is cached, so after an exception or a null activity the
            // next call tries the locale again.
            if (cachedSymbol != null) return cachedSymbol;
            try {
                Activity activity = ActivityHolder.getActivity();
                if (activity != null) {
                    // Currency.getInstance throws when the locale's country has no currency, and
                    // the catch below then lets the call fall through to the dollar fallback.
                    Currency currency = Currency.getInstance(getLocale(activity));
                    cachedSymbol = currency.getSymbol();
                    return currency.getSymbol();
                }
            }
            catch (Exception e) {
            }
            return Strings.getString2(R.string.en_dollar);
        }
        else {
            // Each language id maps straight to one of the dollar, euro, yen or ruble resources,
            // and ids without a case also get the dollar.
            switch (Language.getLanguageId()) {
                case 0:  default: return Strings.getString2(R.string.en_dollar);
                case 1:  return Strings.getString2(R.string.en_dollar);
                case 2:  return Strings.getString2(R.string.en_dollar);
                case 3:  return Strings.getString2(R.string.en_euro);
                case 4:  return Strings.getString2(R.string.en_euro);
                case 5:  return Strings.getString2(R.string.en_euro);
                case 6:  return Strings.getString2(R.string.en_euro);
                case 7:  return Strings.getString2(R.string.en_euro);
                case 8:  return Strings.getString2(R.string.en_dollar);
                case 9:  return Strings.getString2(R.string.en_euro);
                case 10: return Strings.getString2(R.string.en_yen);
                case 11: return Strings.getString2(R.string.en_dollar);
                case 12: return Strings.getString2(R.string.en_euro);
                case 13: return Strings.getString2(R.string.en_euro);
                case 14: return Strings.getString2(R.string.en_euro);
                case 15: return Strings.getString2(R.string.en_euro);
                case 16: return Strings.getString2(R.string.en_ruble);
                case 17: return Strings.getString2(R.string.en_euro);
                case 18: return Strings.getString2(R.string.en_dollar);
                case 19: return Strings.getString2(R.string.en_yen);
                case 20: return Strings.getString2(R.string.en_yen);
            }
        }
    }

    /** Formats an amount with digit grouping and the currency symbol, e.g. "$3,000", "3.000€". */
    static String formatMoney(long money) {
        String value = Long.toString(money);
        String currency = currencySymbol();

        // The symbol decides the format: the euro goes after dot-grouped digits (3.000€), the
        // dollar, pound and yen go before comma-grouped digits ($3,000), and the ruble goes after
        // thin-space-grouped digits.
        if (Strings.getString2(R.string.en_euro).contentEquals(currency)) {
            value = groupDigits(value, '.');
            value = value + currency;
        }
        else if (Strings.getString2(R.string.en_dollar).contentEquals(currency) ||
                 Strings.getString2(R.string.en_pound ).contentEquals(currency) ||
                 Strings.getString2(R.string.en_yen   ).contentEquals(currency))
        {
            value = groupDigits(value, ',');
            value = currency + value;
        }
        else if (Strings.getString2(R.string.en_ruble).contentEquals(currency)) {
            value = groupDigits(value, '\u2009');
            value = value + currency;
        }
        else {
            // Any other symbol, such as one taken from the device locale, is placed before
            // comma-grouped digits.
            value = groupDigits(value, ',');
            value = currency + value;
        }

        return value;
    }

    /**
     * Abbreviates large chip counts using one decimal place:
     * &lt;1 M → full format, &lt;1 B → "1.2m", ≥1 B → "1.2b".
     */
    static String formatCompact(long money) {
        // Amounts below one million, negative ones included, keep full grouping and the symbol,
        // while the m and b forms carry no symbol.
        if (money < 1_000_000L)
            return formatMoney(money);
        if (money < 1_000_000_000L)
            return formatScaled(money, 1_000_000L) + "m";
        return formatScaled(money, 1_000_000_000L) + "b";
    }

    private static String formatScaled(long value, long unit) {
        long intPart     = value / unit;
        // Gets the first decimal by truncation, not rounding: for 1,999,999 with a unit of
        // 1,000,000, intPart is 1, 1,999,999 / 100,000 = 19, and 19 - 10 = 9, giving 1.9m.
        long decimalPart = value / (unit / 10L) - 10L * intPart;
        return Long.toString(intPart) + "." + decimalPart;
    }

    /**
     * Returns digit-grouping for bare numbers — no currency symbol or magnitude suffix.
     * The thousands separator (',', '.', '\u2009' thin space, or none) follows the app language.
     */
    static String formatByLocale(long number) {
        String digits = Long.toString(number);
        // For example, id 3 formats 1234567 as 1.234.567, id 1 as 1,234,567, and id 0 or any
        // unlisted id leaves it as 1234567.
        switch ( Language.getLanguageId() ) {
            case 1: case 5: case 10: case 11: case 19: case 20: return groupDigits(digits, ',');
            case 3: case 4: case 8:  case 9: case 12: case 15: case 18: return groupDigits(digits, '.');
            case 2: case 6: case 7:  case 13: case 14: case 16: case 17: return groupDigits(digits, '\u2009');
            default: return digits;
        }
    }

    static Locale getLocale(Context ctx) {
        // From API level 24 the first entry of the configuration's locale list is used, and older
        // devices read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return ctx.getResources().getConfiguration().getLocales().get(0);
        return ctx.getResources().getConfiguration().locale;
    }

    /** Returns the English country name matching the active language, or "" when none is mapped. */
    static String countryName() {
        // The match is case-sensitive and the code must be non-null, because contentEquals is
        // called on it.
        String langCode = Language.getLanguageCode();

        if (langCode.contentEquals("EN"))
            return "";

        if (langCode.contentEquals("CS"))
            return "Czech Republic";

        if (langCode.contentEquals("DA"))
            return "Denmark";

        if (langCode.contentEquals("DE"))
            return "Germany";

        if (langCode.contentEquals("ES"))
            return "";

        if (langCode.contentEquals("FI"))
            return "Finland";

        if (langCode.contentEquals("FR"))
            return "";
        if (langCode.contentEquals("HI"))
            return "";

        if (langCode.contentEquals("IN"))
            return "Indonesia";

        if (langCode.contentEquals("IT"))
            return "Italy";

        if (langCode.contentEquals("JA"))
            return "Japan";

        if (langCode.contentEquals("KO"))
            return "South Korea";

        if (langCode.contentEquals("NL"))
            return "Netherlands";

        if (langCode.contentEquals("NO"))
            return "Norway";

        if (langCode.contentEquals("PL"))
            return "Poland";

        if (langCode.contentEquals("PT"))
            return "";

        if (langCode.contentEquals("RU"))
            return "Russia";

        if (langCode.contentEquals("SV"))
            return "Sweden";

        if (langCode.contentEquals("TR"))
            return "Turkey";

        if (langCode.contentEquals("zh-rCN"))
            return "China";
        if (langCode.contentEquals("zh-rTW"))
            return "";

        // Unmatched codes return the same empty string as EN, ES, FR, HI, PT and zh-rTW, so
        // callers cannot tell them apart.
        return "";
    }
}
