/*
 * Names fixed int and String values by their literal content, so CODE_200 is 200 and TEXT_0_00 is
 * "0.00"; a name carries no meaning beyond its value. Int and text forms of the same number, such
 * as CODE_8 and TEXT_8, have different types, so an int must be converted with String.valueOf
 * before comparing it with a TEXT_ constant. Some TEXT_ values, such as TEXT_123456, TEXT_402,
 * TEXT_401 and TEXT_21, have no int counterpart here.
 */
package com.quadefen.multipro.image;

public class StatusCodes {

    /**
     * The largest code here; every CODE_ value fits in an int, including the negatives at the end.
     */
    public static final int CODE_898001 = 898001;

    public static final int CODE_5000 = 5000;

    public static final int CODE_2000 = 2000;

    public static final int CODE_1000 = 1000;

    public static final int CODE_358 = 358;

    public static final int CODE_300 = 300;

    public static final int CODE_298 = 298;

    public static final int CODE_234 = 234;

    public static final int CODE_200 = 200;

    public static final int CODE_168 = 168;

    public static final int CODE_120 = 120;

    public static final int CODE_100 = 100;

    public static final int CODE_90 = 90;

    public static final int CODE_75 = 75;
    public static final int CODE_46 = 46;

    public static final int CODE_45 = 45;
    public static final int CODE_40 = 40;

    public static final int CODE_38 = 38;
    public static final int CODE_35 = 35;

    public static final int CODE_32 = 32;
    public static final int CODE_31 = 31;

    public static final int CODE_30 = 30;
    public static final int CODE_28 = 28;

    public static final int CODE_25 = 25;
    public static final int CODE_24 = 24;

    public static final int CODE_22 = 22;
    public static final int CODE_20 = 20;

    public static final int CODE_19 = 19;
    public static final int CODE_18 = 18;

    public static final int CODE_17 = 17;
    public static final int CODE_16 = 16;

    public static final int CODE_15 = 15;

    /**
     * A six-digit string with no int counterpart; keep it as text.
     */
    public static final String TEXT_123456 = "123456";

    public static final int CODE_14 = 14;

    public static final String TEXT_1000 = "1000";

    public static final int CODE_13 = 13;

    public static final String TEXT_402 = "402";

    public static final int CODE_12 = 12;

    public static final String TEXT_401 = "401";

    public static final int CODE_11 = 11;

    public static final String TEXT_31 = "31";

    public static final int CODE_10 = 10;

    public static final String TEXT_21 = "21";

    public static final int CODE_8 = 8;

    public static final String TEXT_8 = "8";

    public static final int CODE_7 = 7;

    public static final String TEXT_7 = "7";

    public static final int CODE_6 = 6;

    public static final String TEXT_6 = "6";

    public static final int CODE_5 = 5;

    public static final String TEXT_5 = "5";

    public static final int CODE_4 = 4;

    public static final String TEXT_4 = "4";

    public static final int CODE_3 = 3;

    public static final String TEXT_3 = "3";

    public static final int CODE_2 = 2;

    public static final String TEXT_2 = "2";

    public static final int CODE_1 = 1;

    public static final String TEXT_1 = "1";

    public static final int CODE_0 = 0;

    public static final String TEXT_0 = "0";

    /**
     * TEXT_0_0 and TEXT_0_00 are different strings, so "0.0".equals("0.00") is false; matching a
     * formatted zero needs the exact number of decimals.
     */
    public static final String TEXT_0_0 = "0.0";

    /**
     * CODE_MINUS_1 and CODE_MINUS_2 are the only negative ints; TEXT_MINUS_1 is the text form of
     * the first.
     */
    public static final int CODE_MINUS_1 = -1;

    public static final String TEXT_0_00 = "0.00";

    public static final int CODE_MINUS_2 = -2;

    public static final String TEXT_MINUS_1 = "-1";

    public static final String TEXT_SPACE = " ";

    /**
     * String.split takes a regular expression, in which "." matches any character, so splitting on
     * TEXT_DOT needs it escaped or quoted with Pattern.quote.
     */
    public static final String TEXT_DOT = ".";

}
