/*
 * Converts card ranks and suits between small integers and text: single characters for parsing and
 * compact display, localized names, plural names and suit symbols. Suits are numbered 1 to 4 in
 * the order spades, clubs, diamonds, hearts in every table and switch here. Ranks run 1 to 13, and
 * 14 is also accepted as an ace. The lookup methods index arrays with the value minus one, so
 * callers must pass values in range.
 */
package com.bellatro.playtexasfree;

abstract class CardFormatter
{
  /**
   * Indexed by suit minus one, so suit 1 gives 'S' and suit 4 gives 'H'.
   */
  private static final char[] suitChars = {
    'S', 'C', 'D', 'H'
  };

  /**
   * Fourteen entries let both ace values work: rankChar(1) and rankChar(14) both give 'A', and
   * rankChar(10) gives 'T'.
   */
  private static final char[] rankChars = {
    'A', '2', '3', '4', '5', '6', '7', '8', '9', 'T', 'J', 'Q', 'K', 'A'
  };

  private static final String[] suitNames = {
    "Spades", "Clubs", "Diamonds", "Hearts"
  };

  /**
   * Filled once when the class is initialized, from the first character of each localized suit
   * string, so those strings must be resolvable at that point.
   */
  private static final char[] suitSymbols = {
    Strings.getString2(R.string.en_spade).charAt(0), 
	Strings.getString2(R.string.en_club).charAt(0), 
	Strings.getString2(R.string.en_diamond).charAt(0), 
	Strings.getString2(R.string.en_heart).charAt(0)
  };

  /**
   * Any rank outside 1 to 14 yields a single space instead of throwing.
   */
  static String rankName(int rank)
  {
    switch (rank)
    {
      case 1:
      case 14:
        return Strings.getString2(R.string.ace);
      case 2:
        return "2";
      case 3:
        return "3";
      case 4:
        return "4";
      case 5:
        return "5";
      case 6:
        return "6";
      case 7:
        return "7";
      case 8:
        return "8";
      case 9:
        return "9";
      case 10:
        return "10";
      case 11:
        return Strings.getString2(R.string.jack);
      case 12:
        return Strings.getString2(R.string.queen);
      case 13:
        return Strings.getString2(R.string.king);
    }
    return " ";
  }

  /**
   * Accepts either case; unknown characters give -1, so callers must check the result before using
   * it as an index.
   */
  static byte suitFromChar(char suit)
  {
    switch (suit)
    {
      case 's':
      case 'S':
        return 1;
      case 'h':
      case 'H':
        return 4;
      case 'c':
      case 'C':
        return 2;
      case 'd':
      case 'D':
        return 3;
    }
    return -1;
  }

  /**
   * Aces always parse to 1, never 14, and '1' is accepted as an ace too; unknown characters give
   * -1.
   */
  static byte rankFromChar(char rank)
  {
    switch (rank)
    {
      case '2':
        return 2;
      case '3':
        return 3;
      case '4':
        return 4;
      case '5':
        return 5;
      case '6':
        return 6;
      case '7':
        return 7;
      case '8':
        return 8;
      case '9':
        return 9;
      case '1':
      case 'A':
      case 'a':
        return 1;
      case 'T':
      case 't':
        return 10;
      case 'J':
      case 'j':
        return 11;
      case 'Q':
      case 'q':
        return 12;
      case 'K':
      case 'k':
        return 13;
    }
    return -1;
  }

  /**
   * A suit of 0, or the -1 from suitFromChar, falls outside the array and throws
   * ArrayIndexOutOfBoundsException.
   */
  static char suitChar(int suit)
  {
    return suitChars[suit - 1];
  }

  static char rankChar(int rank)
  {
    return rankChars[rank - 1];
  }

  static String pluralRankName(int rank)
  {
    String suff = "";
    int id = Language.getLanguageId();
    // Numerals get a suffix chosen by language id, and ids not listed here keep the bare numeral.
    // Aces and face cards come from localized plural strings instead.
    if (id == 1 || id == 8 || id == 15)
      suff = "s";
    else if (id == 5 || id == 12)
      suff = "s";
    else if (id == 4)
      suff = "er";
    else if (id == 3)
      suff = "ere";
    else if (id == 13)
      suff = "-ere";
    else if (id == 17)
      suff = ":or";

    switch (rank)
    {
      case 1:
      case 14:
        return Strings.getString2(R.string.aces);
      case 2:
        return "2" + suff;
      case 3:
        return "3" + suff;
      case 4:
        return "4" + suff;
      case 5:
        return "5" + suff;
      case 6:
        return "6" + suff;
      case 7:
        return "7" + suff;
      case 8:
        return "8" + suff;
      case 9:
        return "9" + suff;
      case 10:
        return "10" + suff;
      case 11:
        return Strings.getString2(R.string.jacks);
      case 12:
        return Strings.getString2(R.string.queens);
      case 13:
        return Strings.getString2(R.string.kings);
    }
    return " ";
  }

  static char suitSymbol(int suit)
  {
    // Values below 1, including the -1 from suitFromChar, fall back to spades; values above 4
    // still go out of bounds.
    if (suit < 1)
      suit = 1;
    return suitSymbols[suit - 1];
  }
}
