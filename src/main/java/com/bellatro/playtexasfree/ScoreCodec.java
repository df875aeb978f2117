/*
 * Builds and reads a score-recovery payload. encodePayload joins name, reserve, a fixed key
 * string, user id, chips and save time with three-character separators and encrypts the result
 * with AesCipher. showSaveRecovery puts the result between angle brackets in an email body.
 * findPayload looks for bracketed segments, removes non-hex characters and tries decodePayload on
 * each one. The first segment that decrypts and parses fills the saved* fields, which otherwise
 * keep -1 or null.
 */
package com.bellatro.playtexasfree;

import java.util.Date;

abstract class ScoreCodec {

    static String encodePayload(long reserve, int chips, int userId, String name, long saveTime) {
        try {
            StringBuffer sb = new StringBuffer("");
            sb.append(name);
            sb.append(",,,");
            sb.append(reserve);
            sb.append(":::");
            sb.append("SCORE_KEY_PLACEHOLDER");
            sb.append("@@@");
            sb.append(userId);
            sb.append("###");
            sb.append(chips);
            sb.append("&&&");
            sb.append(saveTime);
            String text = AesCipher.encrypt("SCORE_KEY_PLACEHOLDER", sb.toString());
            return text;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "CmCrypto Fail";
        }
    }

    static long savedReserve = -1;
    static int savedChips = -1;
    static int savedUserId = -1;
    static String savedName;

    /**
     * Starts after the first '<', or at 0 if there is none, and ends at the next '>' or at the end
     * of the text. This means text without brackets is also tried. Each further attempt starts
     * after the next '<'.
     */
    static boolean findPayload(String text) {
        int start = text.indexOf('<', 0);
        if (start < 0) start = 0; else start += 1;
        int end = text.indexOf('>', start);
        if (end < 0) end = text.length();

        while (start >= 0 && end >= start) {
            String segment = text.substring(start, end);
            // Keep only hex characters for decryption
            segment = keepHexDigits(segment);
            if (decodePayload(segment))
                return true;

            start = text.indexOf('<', start);
            if (start >= 0) {
                start += 1;
                end = text.indexOf('>', start);
                if (end < 0) end = text.length();
            }
        }
        return false;
    }

    /**
     * Keeps only 0-9, A-F and a-f, so text with breaks or spaces still gives one continuous hex
     * string. For example, "ab 12\nCD" becomes "ab12CD".
     */
    private static String keepHexDigits(String text) {
        StringBuilder cleaned = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') cleaned.append(c);
            if (c >= 'A' && c <= 'F') cleaned.append(c);
            if (c >= 'a' && c <= 'f') cleaned.append(c);
        }
        return cleaned.toString();
    }

    /**
     * The payload is placed between < and > on its own line after the message, which is the
     * framing findPayload looks for. The recipient is left empty.
     */
    static void showSaveRecovery(long reserve, int chips, int userId, String name) {
        Date now = new Date();
        long currentTime = now.getTime();
        String hexPayload = encodePayload(reserve, chips, userId, name, currentTime);
        String message = Strings.getString2(R.string.savescoremsg) + "\n<" + hexPayload + ">";
        Dialogs.composeEmail(
            "",
            Main.appName() + " " + Strings.getString2(R.string.scorerecovery),
            message
        );
    }

    /**
     * Each separator must come after the one before it, and the embedded key must equal the fixed
     * key string; otherwise the result is false. A decryption failure prints the trace and returns
     * false. The save time after &&& is not read. Id, reserve or chips that are not numbers throw
     * NumberFormatException, and by then savedName has already been set.
     */
    private static boolean decodePayload(String hexPayload) {
        String payload;
        try {
            payload = AesCipher.decrypt("SCORE_KEY_PLACEHOLDER", hexPayload);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        int nameEnd = payload.indexOf(",,,");
        if (nameEnd < 0) return false;

        String name = payload.substring(0, nameEnd);
        int colonIdx = payload.indexOf(":::");
        if (colonIdx <= nameEnd) return false;
        String reserveStr = payload.substring(nameEnd + 3, colonIdx);

        int atIdx = payload.indexOf("@@@");
        if (atIdx <= colonIdx) return false;
        String cipherKey = payload.substring(colonIdx + 3, atIdx);

        int hashIdx = payload.indexOf("###");
        if (hashIdx <= atIdx) return false;
        String userIdStr = payload.substring(atIdx + 3, hashIdx);

        int ampIdx = payload.indexOf("&&&");
        if (ampIdx <= hashIdx) return false;
        String chipsStr = payload.substring(hashIdx + 3, ampIdx);

        if (!cipherKey.contentEquals("SCORE_KEY_PLACEHOLDER")) return false;

        savedName = name;
        savedUserId = Integer.parseInt(userIdStr);
        savedReserve = Long.parseLong(reserveStr);
        savedChips = Integer.parseInt(chipsStr);
        return true;
    }
}
