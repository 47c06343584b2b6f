/*
 * Drops the final character of one of two strings, chosen by a contains test on the second string.
 * If the chosen string is empty, substring throws.
 */
package com.quadefen.multipro.utils;

public class StringTrimUtil {
    public static String trimLastChar(String str1,String str2){
        if (str2.contains("")){
            return str2.substring(0,str2.length()-1);
        }else {
            return str1.substring(0,str1.length()-1);
        }
    }
}
