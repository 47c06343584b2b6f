/*
 * Hashes the text's bytes in the given charset with MD5 and writes each byte as two lower-case hex
 * digits, giving 32 characters; any failure, such as an unknown charset, yields an empty string.
 */
package com.fn.sdk.library;

import java.security.MessageDigest;

/**
 * MD5 of a text, as lower-case hex.
 */
public class DigestUtil {
    public static String digest(String text, String charset) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from sign-extending, so the byte -1
                // prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
