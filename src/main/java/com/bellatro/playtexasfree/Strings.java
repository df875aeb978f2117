/*
 * Static text helpers for hashing to hex, URL encoding, digit counting and rounding, width
 * estimates, truncation, character replacement, resource lookup and lenient parsing. sha1Hex hands
 * its digest to toHex; sha1Hex, urlEncode, getString2 and parseIntOrZero return an empty string or
 * 0 instead of throwing.
 */
package com.bellatro.playtexasfree;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

abstract class Strings
{
  /**
   * Gives 40 lower-case hex characters, or an empty string if SHA-1 is unavailable.
   */
  static String sha1Hex(String str)
  {
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
      // ISO-8859-1 gives one byte per character: a char above U+00FF, or a surrogate pair, is
      // encoded as one '?'.
      byte[] bytes = str.getBytes(StandardCharsets.ISO_8859_1);
      messageDigest.update(bytes, 0, bytes.length);
      return toHex(messageDigest.digest());
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
      return "";
    }
  }
  
  static String urlEncode(String str)
  {
    try
    {
      // Form encoding: a space becomes '+', and other unsafe characters become %XX of their UTF-8
      // bytes.
      return URLEncoder.encode(str, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return "";
    }
  }
  
  // Lower-case hex, high nibble first.
  static String toHex(byte[] bytes)
  {
    StringBuilder stringBuilder = new StringBuilder();
    for (int arrayNum = 0; arrayNum < bytes.length; arrayNum += 1)
    {
      byte byteVal = bytes[arrayNum];
      // The do-while runs twice per byte, high nibble then low; 48 and 97 are '0' and 'a', so byte
      // 0xA3 gives "a3".
      int high = byteVal >>> 4 & 0xF;
      int nibbleCount = 0;
      
      boolean again;
      int digitVal;
      do
      {
        if (high >= 0 && high <= 9)
          digitVal = high + 48;
        else
          digitVal = high - 10 + 97;
        stringBuilder.append((char)digitVal);
        
        high = byteVal & 0xF;

        again = nibbleCount < 1;
        nibbleCount += 1;
      }
      while (again);
    }
    return stringBuilder.toString();
  }
  
  static int digitCount(long number)
  {
    // Returns 0 for zero and any negative number; 1000 gives 4.
    int count = 0;
    while (number > 0)
    {
      number /= 10;
      count += 1;
    }
    return count;
  }
  
  // Characters above U+0100 count as two columns.
  static int displayWidth(String text)
  {
    int width = 0;
    // Counts UTF-16 chars, so a surrogate pair adds 4.
    for (int i = 0; i < text.length(); i++)
    {
      char temp = text.charAt(i);
      if (temp > '\u0100') {
        width += 2;
      } else {
        width += 1;
      }
    }
    return width;
  }
  
  static String truncate(int length, String text)
  {
    String newText;
    // Shorter text comes back whole; anything else is cut to exactly length chars.
    if (text.length() < length) {
      newText = text;
    } else {
      newText = text.substring(0, length);
    }
    return newText;
  }
  
  static String replaceChar(String text, char c)
  {
    String res = text;
    // Every c becomes '_'; without one, the same string is returned.
    if (text.contains(new String(new char[] { c })))
    {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < text.length(); i++) {
        if (text.charAt(i) == c) {
          builder.append('_');
        } else {
          builder.append(text.charAt(i));
        }
      }
      res = builder.toString();
    }
    return res;
  }
  
  // Keeps the leading numDigits digits and zeroes the rest.
  static int dropTrailingDigits(int value, int numDigits)
  {
    // Counts at least one digit, so 0 counts as 1. For 12345 with numDigits 2, three divisions
    // leave 12 and three multiplications give 12000; a numDigits at or above the count leaves
    // value unchanged.
    int i = 1;int nDigits = 0;int temp = value;
    while (i != 0)
    {
      temp /= 10;
      nDigits++;
      if (temp == 0) {
        i = 0;
      }
    }
    for (int j = 0; j < nDigits - numDigits; j++) {
      value /= 10;
    }
    for (int j = 0; j < nDigits - numDigits; j++) {
      value *= 10;
    }
    return value;
  }
  
  static String getString2(int resourceId)
  {
    // Empty when ActivityHolder has no activity.
    String res = "";
    Context context = ActivityHolder.getActivity();
    if (context != null) {
      res = context.getResources().getString(resourceId);
    }
    return res;
  }
  
  static int parseIntOrZero(String str)
  {
    try
    {
      // Any exception, such as from malformed or null input, yields 0, the same as "0".
      return Integer.parseInt(str);
    }
    catch (Exception e) {}
    return 0;
  }
}
