/*
 * Static string-in, string-out helpers that shape amounts, counts and distances for display, most
 * of them adding a unit or the ¥ sign. Methods built on DecimalFormat parse through double, while
 * the BigDecimal ones work on the exact decimal text. Empty input is handled per method: it may
 * give a blank, "0", "¥ 0.00" or the input itself. Non-numeric text makes the parsing methods
 * throw NumberFormatException, except formatCompactCount, which catches it. Several methods reuse
 * formatSixDecimals, stripTrailingZeros and isAllDigits, and isCancelUpdateExpired reads the time
 * kept by UpdateCancelCache. No state is shared between calls.
 */
package com.quadefen.multipro.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @desc 数值规范化格式化工具类
 */

public class ValueFormatter {

    /**
     * 判断数字是否大于1
     *
     * @param value
     * @return
     */
    public static boolean isGreaterThanOne(String value) {
        if(TextUtils.isEmpty(value)){
            return false;
        }
        // Integer.parseInt accepts only a whole number within int range, so "1.5" or "3000000000"
        // throws NumberFormatException instead of returning false.
        int num = Integer.parseInt(value);
        return num > 1;
    }

    /**
     * 判断数值是否为空或为0
     *
     * @param value
     * @return
     */
    public static Boolean isZeroOrEmpty(String value) {
        // Only these literal spellings count as zero; "0.000", "00" or "-0" return false.
        return TextUtils.isEmpty(value) || TextUtils.equals("0.0", value) || TextUtils.equals("0.00", value)
                || TextUtils.equals("0", value);
    }

    /**
     * 金额保留2位小数
     *
     * @param amount
     * @return
     */
    public static String formatTwoDecimals(String amount) {
        String format = "0.00";
        if (!TextUtils.isEmpty(amount)) {
            DecimalFormat DecimalFormat = new DecimalFormat(format);
            // DecimalFormat rounds half-even by default and pads to two places: "2" gives "2.00"
            // and "3.14159" gives "3.14". Empty or null input returns "" rather than a formatted
            // zero.
            amount = DecimalFormat.format(Double.parseDouble(amount));
        } else {
            amount = "";
        }
        return amount;
    }


    /**
     * 保留6位小数
     *
     * @param amount
     * @return
     */
    public static String formatSixDecimals(String amount) {
        String format = "0.000000";
        if (!TextUtils.isEmpty(amount)) {
            DecimalFormat DecimalFormat = new DecimalFormat(format);
            // Same as formatTwoDecimals but with six places: "1.5" gives "1.500000".
            amount = DecimalFormat.format(Double.parseDouble(amount));
        } else {
            amount = "";
        }
        return amount;
    }

    /**
     * 数字保留6至10位小数
     *
     * @param amount
     * @return
     */
    public static String normalizeDecimal(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            // The dot must follow at least one digit; ".5" takes the no-dot branch, where
            // formatSixDecimals turns it into "0.500000".
            int index = amount.indexOf(".");
            if (index > 0) {
                String[] split = amount.split("\\.", -1);
                // Limit -1 keeps an empty fraction, so "7." has fraction length 0 and becomes
                // "7.000000". Fractions of 6 to 10 digits pass through untouched, for example
                // "1.1234567".
                if (split[1].length() < 6) {
                    amount = formatSixDecimals(amount);
                } else if (split[1].length() >= 6 && split[1].length() <= 10) {
                    amount = amount;
                } else {
                    // Longer fractions are cut, not rounded: "1.123456789012" becomes
                    // "1.1234567890".
                    amount = split[0] + "." + split[1].substring(0, 10);
                }
            } else {
                // Whole numbers gain six zeros: "12" becomes "12.000000".
                amount = formatSixDecimals(amount);
            }
        } else {
            amount = "";
        }
        return amount;
    }

    /**
     * 金额格式化(超过10000，以万为单位，保留以为小数)
     *
     * @param amount
     * @return
     */
    public static String formatTenThousand(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0";
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        BigDecimal tenThousand = new BigDecimal("10000");
        int compareTo = bigDecimal.compareTo(tenThousand);
        // Only values strictly above 10000 are scaled; "10000" itself is returned unchanged.
        if (compareTo > 0) {
            // Dividing by 10000 always terminates, so the plain divide cannot throw. For example,
            // "15678" gives 1.5678, which rounds half-up to "1.6万".
            return bigDecimal.divide(tenThousand).setScale(1, RoundingMode.HALF_UP).toString() + "万";
        }
        return amount;
    }

    /**
     * 乘法等于保留两位小数
     *
     * @param amount   数量
     * @param currency 单位价格
     * @return
     */
    public static String multiplyToScale2(String amount, String currency) {

        BigDecimal bigDecimal = new BigDecimal(amount);
        BigDecimal bigDecimal1 = new BigDecimal(currency);

        // Multiplies exactly, then rounds half-up to two places: "3" × "1.255" = 3.765 gives
        // "3.77". There is no empty check, so null throws NullPointerException and "" throws
        // NumberFormatException.
        String s_1 = bigDecimal.multiply(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        return s_1;
    }


    /* 乘法等于(保留2位小数加符号￥)*/
    public static String multiplyAsYuan(String amount, String currency) {

        BigDecimal bigDecimal = new BigDecimal(amount);
        BigDecimal bigDecimal1 = new BigDecimal(currency);

        String s_1 = bigDecimal.multiply(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        // Unlike the other ¥ helpers, no space follows the sign, giving for example "¥3.77".
        s_1 = "¥" + s_1;
        return s_1;

    }

    /**
     * 乘法等于保留两位小数
     * @param amount 数量
     * @param currency 单位价格
     * @return
     */
    public static String multiplyAmount(String amount, String currency) {

        BigDecimal bigDecimal = new BigDecimal(amount);
        BigDecimal bigDecimal1 = new BigDecimal(currency);

        // Gives the same result as multiplyToScale2 for the same inputs.
        String s_1 = bigDecimal.multiply(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return s_1;
    }

    /* 金额恢复没用的0（¥ #.#）   如:￥ 1.00->￥ 1*/
    public static String formatYuanTrimmed(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            int index = amount.indexOf(".");
            // The anchored pattern removes the whole run of trailing zeros, then the bare dot is
            // dropped: "1.50" gives "¥ 1.5" and "1.00" gives "¥ 1". Values with no dot keep their
            // zeros, so "100" gives "¥ 100".
            if (index > 0) {
                amount = amount.replaceAll("0+?$", "");//去掉后面无用的零
                amount = amount.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }
            amount = "¥ " + amount;
        } else {
            amount = "";
        }
        return amount;
    }
    /* 金额保留两位 加 ¥ (¥ #.00)   如:￥ 1 -> ￥ 1.00*/
    public static String formatYuanTwoDecimals(String amount) {
        String format = "0.00";
        if (!TextUtils.isEmpty(amount)) {
            DecimalFormat DecimalFormat = new DecimalFormat(format);
            // The two-place text is built before the sign is added: "1" gives "¥ 1.00".
            amount = DecimalFormat.format(Double.parseDouble(amount));
            amount = "¥ " + amount;
        } else {
            amount = "";
        }
        return amount;
    }

    /* 金额格式化(没值显示¥ 0.00)*/
    public static String formatYuanOrZero(String amount) {

        String format = "0.00";

        if (!TextUtils.isEmpty(amount)) {
            DecimalFormat DecimalFormat = new DecimalFormat(format);
            amount = DecimalFormat.format(Double.parseDouble(amount));
            amount = "¥ " + amount;
        } else {
            // Empty or null input shows a zero amount instead of the blank that
            // formatYuanTwoDecimals returns.
            amount = "¥ 0.00";
        }

        return amount;
    }

    /* 打减号 ￥ #.#.# */
    public static String subtractAsYuan(String minuend, String subtractor) {

        BigDecimal bigDecimal = new BigDecimal(minuend);
        BigDecimal bigDecimal1 = new BigDecimal(subtractor);

        // No rounding is done, and toPlainString keeps the larger scale of the two operands. So
        // "5.00" minus "1.5" gives "¥ 3.50", and a negative result keeps its minus after the sign.
        String s_1 = bigDecimal.subtract(bigDecimal1).toPlainString();
        s_1 = "¥ " + s_1;
        return s_1;

    }


    /* 去掉小数末尾无用的0 */
    public static String stripTrailingZeros(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            int index = amount.indexOf(".");
            // Stripping only happens when a dot follows at least one digit, which keeps integer
            // zeros such as "100" intact; "2.500" gives "2.5" and "3.0" gives "3".
            if (index > 0) {
                amount = amount.replaceAll("0+?$", "");//去掉后面无用的零
                amount = amount.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }

        } else {
            amount = "";
        }
        return amount;
    }

    /* 商品的已售件数 */
    public static String formatSoldCount(String sales) {

        if (TextUtils.isEmpty(sales)) {
            return "已售0件";
        } else {

            String sell = "已售";
            // The count must be a whole number within int range or parseInt throws. Below 10000,
            // the original text is used as given.
            int num = Integer.parseInt(sales);


            if (num < 10000) {
                sell = sell + sales + "件";
            } else {

                BigDecimal bigDecimal = new BigDecimal(sales);
                BigDecimal wan = new BigDecimal("10000");

                // Truncates to one decimal and keeps that decimal even when it is zero: "12999"
                // gives "已售1.2万件" and "20000" gives "已售2.0万件".
                String count = bigDecimal.divide(wan, 1, BigDecimal.ROUND_DOWN).toPlainString();

                sell = sell + count + "万件";


            }
            return sell;
        }


    }

    /* 商品的已兑换件数 */
    public static String formatExchangedCount(String sold) {

        if (TextUtils.isEmpty(sold)) {
            return "已兑换0";

        } else {

            String sell = "已兑换";
            int num = Integer.parseInt(sold);

            if (num < 10000) {
                sell = sell + sold;
            } else {

                BigDecimal bigDecimal = new BigDecimal(sold);
                BigDecimal wan = new BigDecimal("10000");

                String count = bigDecimal.divide(wan, 1, BigDecimal.ROUND_DOWN).toPlainString();
                // Unlike formatSoldCount, a zero decimal is dropped here, so "20000" gives
                // "已兑换2万", and no "件" suffix is added.
                count = stripTrailingZeros(count);
                sell = sell + count + "万";


            }
            return sell;
        }
    }

    /* 判断数字 */
    public static boolean isAllDigits(String isNum) {

        // Null throws NullPointerException, while an empty string has no characters to reject and
        // returns true. Character.isDigit also accepts non-ASCII Unicode digits.
        int size = isNum.length();

        for (int i = size; --i >= 0; ) {
            char c_1 = isNum.charAt(i);

            if (!Character.isDigit(c_1)) {
                return false;

            }


        }

        return true;
    }

    /**
     * 用户输入的数字最大不多余999
     *
     * @param num
     * @return
     */
    public static String capAt999(String num) {
        if (!TextUtils.isEmpty(num)) {
            BigDecimal data = new BigDecimal(num);
            BigDecimal num999 = new BigDecimal("999");
            int compareTo = data.compareTo(num999);
            // Values below 999 come back exactly as given, including decimals and negatives; 999
            // and above become "999+". Empty or null input returns "".
            if (compareTo == -1) {
                return num;
            } else {
                return "999+";
            }
        }
        return "";
    }

    /**
     * 用户输入的数字最大不多余99
     *
     * @param num
     * @return
     */
    public static String capAt99(String num) {
        if (!TextUtils.isEmpty(num)) {
            BigDecimal data = new BigDecimal(num);
            BigDecimal num99 = new BigDecimal("99");
            int compareTo = data.compareTo(num99);
            // Same rule with 99 as the limit: "98" stays as it is and "99" gives "99+".
            if (compareTo == -1) {
                return num;
            } else {
                return "99+";
            }
        }
        return "";
    }


    /**
     * 道路距离格式化
     *
     * @param meter 米
     * @return
     */
    public static String formatDistanceMeters(String meter) {
        BigDecimal tar = new BigDecimal("1" + "000");
        BigDecimal count = new BigDecimal(meter);

        String s;
        // Distances of 1000 m or more become kilometres rounded half-up to one decimal. "1250"
        // gives "1.3千米", "2000" gives "2千米" once the zero is stripped, and "850" gives "850米".
        // There is no empty check, so empty or null input throws.
        if (count.compareTo(tar) > -1) {
            BigDecimal divide = count.divide(tar, 1, BigDecimal.ROUND_HALF_UP);
            s = stripTrailingZeros(divide.toPlainString()) + "千米";
        } else {
            s = stripTrailingZeros(new BigDecimal(meter).toPlainString()) + "米";
        }

        return s;

    }

    /**
     * 道路距离格式化
     *
     * @param dist 千米
     * @return
     */
    public static String formatDistanceKm(String dist) {
        if (!TextUtils.isEmpty(dist)) {
            BigDecimal tar = new BigDecimal("1" + "000");
            BigDecimal baseValue = new BigDecimal("1");
            BigDecimal count = new BigDecimal(dist);

            String s;
            // Below 1 km the value is shown in metres: "0.35" × 1000 = 350.00, which strips to
            // "350米". From 1 km up, "2.50" gives "2.5千米".
            if (count.compareTo(baseValue) == -1) {
                BigDecimal swap = count.multiply(tar);
                s = stripTrailingZeros(swap.toPlainString()) + "米";
            } else {
                s = stripTrailingZeros(new BigDecimal(dist).toPlainString()) + "千米";
            }


            return s;
        }

        // Empty or null input is handed back unchanged.
        return dist;

    }

    /**
     * 作用说明：取消更新的时间已超过8小时(或未记录)时返回true
     */
    public static boolean isCancelUpdateExpired() {
        String cancelUpdate = UpdateCancelCache.getCancelUpdateTime();
        if (TextUtils.isEmpty(cancelUpdate)) {
            return true;
        }
        // The stored text is parsed as epoch milliseconds; text that is not a long throws
        // NumberFormatException.
        long storeMilliTime = Long.parseLong(cancelUpdate);
        long nowMilliTime = System.currentTimeMillis();
        long interval = nowMilliTime - storeMilliTime;
        // 8 hours is 28,800,000 ms, and the interval must exceed it strictly. If the clock is set
        // back before the stored time, the interval turns negative and the method returns false.
        long aCoupleOfHours = 8 * 60 * 60 * 1000L;
        return (interval > aCoupleOfHours);
    }

    /**
     * 判断两个值是否都大于0
     *
     * @return
     */
    public static boolean areBothPositive(String val1, String val2) {
        if (!TextUtils.isEmpty(val1) && !TextUtils.isEmpty(val2)) {
            // Both values are parsed as double, so "0.0001" counts as positive, "0" gives false
            // and non-numeric text throws.
            return Double.parseDouble(val1) > 0 && Double.parseDouble(val2) > 0;
        }
        return false;
    }

    /**
     * Shortens a non-negative integer count with k for thousands, w for 万 or 亿, keeping at most
     * one truncated decimal. For example, "99234" gives "9.9w", "1999" gives "1.9k", "1050" gives
     * "1k" and "100000000" gives "1亿". Empty text, or text with any non-digit such as "-" or ".",
     * returns "0".
     */
    public static String formatCompactCount(String sales) {
        if(TextUtils.isEmpty(sales)){
            return "0";
        }
        //e.g:99234 => 9.9w
        try {
            StringBuffer sb = new StringBuffer();
            String ret="";
            if(!isAllDigits(sales)){//纯数字校验
                return "0";
            }
            String unit="";
            BigDecimal bigDecimal = new BigDecimal(sales);//销量
            BigDecimal base = new BigDecimal("1000");//基数
            BigDecimal base2 = new BigDecimal("10000");//基数：万
            BigDecimal base3 = new BigDecimal("100000000");//基数：亿
            // Counts under 1000 go straight into the builder with no unit; BigDecimal drops
            // leading zeros, so "0042" gives "42".
            if(bigDecimal.compareTo(base) == -1){//小于1000
                sb.append(bigDecimal.toString());
            }else if ((bigDecimal.compareTo(base) == 0||bigDecimal.compareTo(base) == 1)&&bigDecimal.compareTo(base2) == -1){//大于等于1000 小于10000
                unit="k";
                // Division by a power of ten is exact, so the plain divide cannot throw; the same
                // holds for the two larger bases.
                ret = bigDecimal.divide(base).toString();
            } else if ((bigDecimal.compareTo(base2) == 0||bigDecimal.compareTo(base2) == 1)&&bigDecimal.compareTo(base3) == -1){//大于等于10000小于100000000(亿)
                unit="w";
                ret = bigDecimal.divide(base2).toString();
            } else if (bigDecimal.compareTo(base3) == 0||bigDecimal.compareTo(base3) == 1){//大于等于100000000(亿)
                unit="亿";
                ret = bigDecimal.divide(base3).toString();
            }
            if(!"".equals(ret)){
                int index = ret.indexOf(".");
                if(index==-1){
                    sb.append(ret);
                }else {
                    // Only the first decimal digit is examined, and it is kept without rounding;
                    // if that digit is zero the decimal is dropped entirely, so 1.05 becomes "1".
                    if(!ret.substring(index + 1, (index+1 + 1)).equals("0")){
                        sb.append(ret.substring(0, (index+1 + 1)));
                    }else {
                        sb.append(ret.substring(0, index));
                    }
                }
                sb.append(unit);
            }

            if(sb.length()==0){
                return "0";
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception is caught, in which case the raw input is returned.
        return sales;
    }
}
