/*
 * Turns a number into a localized ordinal string. The number is first formatted for the locale,
 * then a suffix is added according to Language.getLanguageId(); one id gets a prefix instead. Ids
 * not listed get the bare number.
 */
package com.bellatro.playtexasfree;

abstract class OrdinalFormatter {

	static String formatOrdinal(long num) {
		String str;

		str = CurrencyFormat.formatByLocale(num);
		
		switch (Language.getLanguageId()) {
		case 1:
			str += suffixEn(num);
			break;

		case 2:
		case 4:
		case 6:
		case 13:
		case 14:
		case 18:
			str += suffixDot();
			break;
			
		case 5:
		case 9:
		case 15:
			str += suffixDegree();
			break;
			
		case 7:
	    	str += suffixEr(num);
	    	break;
			
		// This is the only case that puts text before the number instead of after it.
		case 8:
			str = suffixKe() + str;
			break;
			
		case 10:
			str += suffixJa();
			break;
			
		case 11:
			str += suffixKo();
			break;
			
		case 12:
			str += suffixE();
			break;
	    	
	    case 16:
	    	str += suffixRu();
	    	break;
			
	    case 17:
	    	str += suffixColonVowel(num);
	    	break;
	    	
	    case 19:
	    case 20:
	    	str += "\u540D";
	    	break;
	    	
		default:
			break;
		}
		return str;
	}

	private static String suffixDegree() {
		return "\u00B0";
	}

	private static String suffixDot() {
		return ".";
	}
	
	private static String suffixE() {
		return "e";
	}

	/**
	 * Teens always take "th": for 112, d is 12 and f is 2, so d - f is 10. For 22, d - f is 20, so
	 * f = 2 gives "nd".
	 */
	private static String suffixEn(long num) {
		long d = num % 100; // only look at last two digits - 10's and unit
		int f = (int)num % 10; // unit

		// 10th to 19th
		if (d - f == 10)
			return "th";

		switch (f) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	private static String suffixEr(long num) {
		if(num == 1) return "er";
		else return "e";
	}

	private static String suffixKe() {
		return "ke-";
	}

	private static String suffixJa() {
		return "\u4F4D";
	}
	
	private static String suffixKo() {
		return "\uC704";
	}
	
	private static String suffixRu() {
		return "-\u0439";
	}


    private static String suffixColonVowel(long num) {
      String l = "";

      long d = num % 100; // only look at last two digits - 10's and unit
      int f = (int)num % 10; // unit
      
      // Returns ":a" when the last digit is 1 or the last two digits are 2 or 22, so 31 gives ":a"
      // and 32 gives ":e".
      if(f == 1 || d == 2 || d == 22) {
    	  l = ":a";
      }
      else {
    	  l = ":e";
      }
      return l;
    }

}
