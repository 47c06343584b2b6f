/*
 * Computes hexadecimal digests of the app's own signing certificates. getSha1Fingerprint asks
 * getFingerprints for SHA1. getFingerprints looks up the package's signatures through
 * getSignatures and hashes each one with computeDigestHex. The result is colon-separated uppercase
 * hex, one entry per signature in the order the package manager returns them, and only the first
 * entry is returned.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 取app的签名信息
 */
public class SignatureUtil {
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String SHA256_ALGORITHM = "SHA256";
    public static final String EMPTY_ALGORITHM = "";


    /**
     * Returns an empty string when getFingerprints yields null or no entries.
     */
    public static String getSha1Fingerprint(Context context) {
        ArrayList<String> fingerprints = getFingerprints(context, SHA1_ALGORITHM);

        if (fingerprints != null && !fingerprints.isEmpty()) {
            return fingerprints.get(0);
        } else {
            return "";
        }
    }

    /**
     * Each byte is masked to 0 to 255 and added to 0x100, so its hex string always has three
     * digits; characters 1 to 3 then give a zero-padded pair. Example: 0x0A becomes 0x10A, hex
     * 10a, then 0A, and -1 becomes 0x1FF, then FF. The trailing colon is trimmed, and an unknown
     * algorithm yields error!.
     */
    private static String computeDigestHex(Signature signature, String algorithm) {
        // 获取源数据
        byte[] bytes = signature.toByteArray();

        String result = "";

        try {
            // 按指定算法计算摘要
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            byte[] digested = digest.digest();

            StringBuilder sb = new StringBuilder();

            // 16进制
            for (byte b : digested) {
                sb.append(Integer.toHexString(0x0100 + (b & 0x00FF))
                        .substring(1, 3).toUpperCase());
                sb.append(":");
            }

            result = sb.substring(0, sb.length() - 1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "error!";
        }

        return result;
    }

    /**
     * Returns null for a null context or algorithm or an empty package name, and an empty list
     * when no signatures are found. Each signature gets error! when the algorithm name matches
     * none of the three constants.
     */
    private static ArrayList<String> getFingerprints(Context context,
                                                        String algorithm) {
        if (context == null || algorithm == null) {
            return null;
        }

        String packageName = context.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        ArrayList<String> fingerprints = new ArrayList<String>();

        Signature[] signatures = getSignatures(context, packageName);

        if (signatures != null) {
            String fingerprint;
            for (Signature signature : signatures) {

                if (EMPTY_ALGORITHM.equals(algorithm)) {
                    fingerprint =  computeDigestHex(signature, EMPTY_ALGORITHM);
                } else if (SHA1_ALGORITHM.equals(algorithm)) {
                    fingerprint =  computeDigestHex(signature, SHA1_ALGORITHM);
                } else if (SHA256_ALGORITHM.equals(algorithm)) {
                    fingerprint = computeDigestHex(signature, SHA256_ALGORITHM);
                } else {
                    fingerprint =  "error!";
                }
                fingerprints.add(fingerprint);
            }
        }

        return fingerprints;
    }

    /**
     * Returns null if the package manager cannot find the package.
     */
    private static Signature[] getSignatures(Context context, String packageName) {
        Signature[] signatures = null;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return signatures;
    }
}
