/*
 * Turns numbers into display strings, with most methods ending in formatWithPattern, which builds
 * a fresh DecimalFormat for the given pattern. The count helpers switch to a ten-thousands (万)
 * form above 10000. The compact helpers divide by 100000000 or 10000 once a number reaches
 * 100000000 or 100000. The fixed-pattern helpers use 0.## for up to two optional decimals or 0.00
 * for exactly two.
 */
package com.quadefen.multipro.utils;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static String formatNumber(double number) {
        return formatWithPattern(number, "");
    }

    /**
     * 排版
     * @param number
     * @param formatNumber
     * @return
     */
    public static String formatWithPattern(double number, String formatNumber) {
        // A new DecimalFormat is built on every call, so no formatter is shared between calls. An
        // invalid pattern makes the constructor throw IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(formatNumber);
        return df.format(number);
    }

    /**
     * Only values strictly above 10000 switch to the 万 form: 25000 becomes 25000 / 10000.0 = 2.5
     * before formatting, while exactly 10000 is returned as plain digits.
     */
    public static String formatCount(int followsCount) {
        if (followsCount > 10000) {
            return formatWan(followsCount);
        } else {
            return followsCount + "";
        }
    }

    /**
     * 时间除以1000
     * @param duration
     * @return
     */
    public static String formatMillis(Long duration) {
        // duration / 1000 is long division, so the fraction is dropped before formatting: 2500
        // becomes 2. A null duration throws on unboxing.
        return NumberFormatUtil.formatWithPattern(duration / 1000, "");
    }


    /**
     * Values of 1000 or more are divided by 1000 before formatting, so 1500 becomes 1.5; smaller
     * values are formatted unchanged.
     */
    public static String formatThousands(double duration) {
        String pattern = "";
                if (duration >= 1000) {
                    duration = duration / 1000;
                    pattern = "";
                }
        return formatWithPattern(duration, pattern);
    }


    public static String formatCountShort(int followsCount) {
        if (followsCount > 10000) {
            return formatTenThousands(followsCount);
        } else {
            return followsCount + "";
        }
    }

    /**
     * Both thresholds are inclusive. 100000 goes to formatWanValue as 100000 / 10000 = 10, 99999
     * is formatted unchanged, and 250000000 goes to formatHundredMillion as 2.5.
     */
    public static String formatCompact(double number) {
        if (number >= 100000000) {  // 1亿
            return formatHundredMillion(number);
        } else if (number >= 100000) {  // 10万
            return formatWanValue(number);
        } else {
            return formatNumber(number);
        }
    }

    public static String formatTenThousands(int followsCount) {
        return formatWithPattern(followsCount / 10000.0, "") + "万";
    }

    public static String formatCountCompact(double number) {
        if (number >= 100000000) {  // 1亿
            return formatHundredMillionRounded(number);
        } else if (number >= 100000) {  // 10万
            return formatWanCompact(number);
        } else {
            return formatCompactFallback(number);
        }
    }

    public static String formatWan(int followsCount) {
        return formatWithPattern(followsCount / 10000.0, "") + "万";
    }

    public static String formatHundredMillion(double number) {
        return formatWithPattern(number / 100000000, "");
    }

    public static String formatHundredMillionRounded(double number) {

        return formatWithPattern(number / 100000000, "");
    }

    public static String formatValue(double number) {
        return formatWithPattern(number, "");
    }

    public static String formatCompactFallback(double number) {
        return formatWithPattern(number, "");
    }

    public static String formatPlainValue(double number) {
        return formatWithPattern(number, "");
    }

    public static String formatRawValue(double number) {
        return formatWithPattern(number, "");
    }

    public static String formatWanValue(double number) {
        return formatWithPattern(number / 10000, "");
    }

    public static String formatWanCompact(double number) {
        return formatWithPattern(number / 10000, "");
    }

    public static String formatPlainH(double number) {
        // 0.## keeps up to two decimals and drops trailing zeros: 3.456 gives 3.46 and 3.0 gives
        // 3.
        return formatWithPattern(number, "0.##");
    }

    public static String formatPlain(double number) {
        return formatWithPattern(number, "0.##");
    }

    public static String formatPlainJ(double number) {
        return formatWithPattern(number, "0.##");
    }

    public static String formatAmountCompact(double number) {
        return formatWithPattern(number, "0.##");
    }

    public static String formatPrice(double number) {
        // 0.00 always shows two decimals, so 3 gives 3.00 and 3.1 gives 3.10.
        return formatWithPattern(number, "0.00");
    }

    public static String priceFormat(double number) {
        return formatWithPattern(number, "0.00");
    }

    public static String formatAmount(double number) {
        return formatWithPattern(number, "0.00");
    }

    public static String formatMoney(double number) {
        return formatWithPattern(number, "0.00");
    }

    public static String formatUnitPrice(double number) {
        return formatWithPattern(number, "0.00");
    }
}
