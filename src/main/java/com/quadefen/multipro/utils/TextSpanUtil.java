/*
 * Builds styled text for display: a coloured suffix holding a value scaled down by 1000 once it
 * reaches 1000, and per-character size spans on digits and decimal points, or on everything except
 * a trailing run. The scale factors are numerator / denominator, rounded half-up to two decimals
 * with BigDecimal and then converted to float.
 */
package com.quadefen.multipro.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;

public class TextSpanUtil {
    /**
     * "up"不小于1000时除以1000保留一位小数，追加到文字后并给追加部分设置颜色
     */
    public static SpannableString buildPriceSpan(String payText,String up ){
        BigDecimal bigDecimal1 = new BigDecimal("1000");
        // new BigDecimal throws NumberFormatException for non-numeric text and
        // NullPointerException for null.
        BigDecimal bigDecimal2 = new BigDecimal(up);
        String s;
        // A compareTo result greater than -1 means up >= 1000. For example, "1500" becomes 1.5 and
        // "1234" becomes 1.2 (one decimal, half-up), while "999" is kept as is.
        if (bigDecimal2.compareTo(bigDecimal1)>-1){
            BigDecimal result = bigDecimal2.divide(bigDecimal1,1,BigDecimal.ROUND_HALF_UP);
             String res = result.toPlainString();
            res= ValueFormatter.stripTrailingZeros(res);
            s= " ("+res +"";
        }else {
            BigDecimal result = new BigDecimal(up);
             String res = result.toPlainString();
            res = ValueFormatter.stripTrailingZeros(res);
            s = " (" + res +"";
        }
        String s1 = payText + s;
        SpannableString spannableString = new SpannableString(s1);
        // The span starts at total length minus suffix length, so it colours exactly the appended
        // suffix and leaves payText unchanged.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")),s1.length()-s.length(),s1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }



    /**
     * The true flag makes size a dp value. Each digit or '.' gets its own one-character span; for
     * example, in "Total 12.5" only "12.5" is resized.
     */
    public static SpannableStringBuilder buildDigitSizeSpan(String text, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                builder.setSpan(new AbsoluteSizeSpan(size, true), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder buildDigitScaleSpan(String text, int numerator, int denominator) {

        // For example, 3/4 gives 0.75 and 2/3 gives 0.67; a zero denominator makes divide throw
        // ArithmeticException.
        BigDecimal divide = new BigDecimal(numerator).divide(new BigDecimal(denominator), 2, BigDecimal.ROUND_HALF_UP);
        float scale = divide.floatValue();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                builder.setSpan(new RelativeSizeSpan(scale), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     *
     * @param text 数字字符串
     * @param numerator 分子
     * @param denominator 分母
     * @param length  不改变大小的长度 比如length = 2 则最后两个字符不会缩放
     */
    public static SpannableStringBuilder buildScaleSpanExcludingTail(String text, int numerator, int denominator, int length) {
        BigDecimal divide = new BigDecimal(numerator).divide(new BigDecimal(denominator), 2, BigDecimal.ROUND_HALF_UP);
        float scale = divide.floatValue();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            // Only indexes below text.length() - length are scaled. With "12.50" and length 2,
            // "12." is scaled and "50" is not. A length of 0 scales everything; a length at or
            // above the text length scales nothing.
            if (i < text.length() - length) {
                builder.setSpan(new RelativeSizeSpan(scale), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }


}
