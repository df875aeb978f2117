/*
 * Converts strings to and from hex-encoded AES ciphertext using one fixed class-level key. encrypt
 * turns the cleartext into bytes with the platform default charset, encrypts them, and hex-encodes
 * the result in upper case. decrypt reverses this: it parses the hex, decrypts the bytes, and
 * decodes them with the default charset. Both methods ignore their first argument, and each call
 * builds a fresh Cipher, so no cipher state is shared between calls.
 */
package com.bellatro.playtexasfree;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption and decryption.
 */
abstract class AesCipher {
    /**
     * The array holds 16 bytes, so both helpers build a 128-bit AES key from it; a length other
     * than 16, 24 or 32 would make init throw InvalidKeyException.
     */
    private final static byte[] key = {
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    };
    
    //-----------------------------------------------------------------------------------
    
    /**
     * Decrypts a hex-encoded AES-encrypted string.
     * @param s unused
     * @param s2 the hex string containing the AES-encrypted string to decrypt
     * @return the original cleartext string
     */
    static String decrypt(String s, String s2) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = hexToBytes(s2);
        byte[] data2 = aesDecrypt(key, data);
        // Decodes with the default charset, matching the getBytes call in encrypt, so round trips
        // only hold when both run under the same charset.
        String s3 = new String(data2);
        return s3;
    }
    
    private static byte[] aesDecrypt(byte[] k, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec sKeySpec = new SecretKeySpec(k, "AES");
        // The bare "AES" name leaves mode and padding to the provider; aesEncrypt asks for the
        // same name, so the two sides agree.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
        // Throws IllegalBlockSizeException or BadPaddingException when the input length or padding
        // does not fit, for example when the hex came from another key.
        return cipher.doFinal(data);
    }
    
    //-----------------------------------------------------------------------------------
    
    /**
     * Encrypts a string using AES and encodes the result as a hex string.
     * @param s unused
     * @param cleartext the string to be AES-encrypted
     * @return the hex-encoded AES-encrypted string
     */
    static String encrypt(String s, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = aesEncrypt(key, cleartext.getBytes());
        String result = bytesToHex(data);
        return result;
    }
    
    private static byte[] aesEncrypt(byte[] seedBytes, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec sKeySpec = new SecretKeySpec(seedBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
        return cipher.doFinal(data);
    }
    
    //-----------------------------------------------------------------------------------
    
    private static void appendHexByte(StringBuffer stringbuffer, byte byte0) {
        // The shift sign-extends negative bytes, and the mask keeps one nibble: byte 0xA5 is -91,
        // -91 >> 4 is -6, and -6 & 0xf is 10, giving 'A'; the next line gives '5'.
        stringbuffer.append("0123456789ABCDEF".charAt(byte0 >> 4 & 0xf));
        stringbuffer.append("0123456789ABCDEF".charAt(byte0 & 0xf));
    }
    
    private static byte[] hexToBytes(String s) {
        // An odd-length string drops its last character, so "ABC" yields one byte.
        byte abyte0[] = new byte[s.length() / 2];
        for (int i = 0; i < abyte0.length; i++) {
            // Each pair parses to 0..255, and the cast wraps values above 127, so "FF" becomes -1;
            // a non-hex pair throws NumberFormatException.
            abyte0[i] = (byte) Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16).intValue();
        }
        
        return abyte0;
    }
    
    private static String bytesToHex(byte abyte0[]) {
        // A null array gives an empty string rather than an exception.
        if (abyte0 == null) {
            return "";
        }
        StringBuffer stringbuffer = new StringBuffer(abyte0.length * 2);
        for (byte b : abyte0) {
            appendHexByte(stringbuffer, b);
        }
        
        return stringbuffer.toString();
    }
    
}
