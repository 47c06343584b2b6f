/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 lower-case hex characters. Null input
 * gives null.
 */
package com.quadefen.multipro.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encryption of passwords and the phone id before they are sent: lower-case MD5 hex.
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0–255, so byte -1 prints as "ff" and byte 10 as "0a" thanks to
                // the zero padding.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
