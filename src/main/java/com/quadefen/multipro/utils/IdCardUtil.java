/*
 * Validates 15- and 18-digit ID card numbers, converts a 15-digit number to the 18-digit form, and
 * slices birthday, year, month, sequence and gender fields out of an 18-digit number. Both
 * validators run the same chain of checks: length, digits only, a two-digit prefix found in
 * AREA_CODES, then a birthday that must survive a parse-and-format round trip. The 18-digit check
 * also recomputes the final check character from a weighted digit sum taken mod 11. The field
 * getters do no validation and expect a number that isValid18IdCard already accepted.
 */
package com.quadefen.multipro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardUtil {
    /**
     * Accepted two-digit prefixes; isAreaCode compares the first two characters against each entry
     * with equals.
     */
    private static String[] AREA_CODES = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35",
            "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91" };

    private static int[] WEIGHTS = { };

    /**
     * Returns the sum of digits[i] * WEIGHTS[i]. The inner loop adds only when j equals i, so this
     * is a plain index-wise product sum. When the two lengths differ, the result is 0.
     */
    private static int weightedSum(int[] digits) {
        if (WEIGHTS.length != digits.length) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < digits.length; i++) {
            for (int j = 0; j < WEIGHTS.length; j++) {
                if (i == j) {
                    sum = sum + digits[i] * WEIGHTS[j];
                }
            }
        }
        return sum;
    }

    /**
     * Maps the sum mod 11 to a check character: a remainder of 0 gives "1", 1 gives "0" and 3
     * gives "9". Java's % keeps the sign, so only a negative sum reaches default, which returns
     * null; both callers treat null as failure.
     */
    private static String checkCodeFromRemainder(int remainder) {
        String checkCode;
        switch (remainder % 11) {
        case 10:
            checkCode = "2";
            break;
        case 9:
            checkCode = "3";
            break;
        case 8:
            checkCode = "4";
            break;
        case 7:
            checkCode = "5";
            break;
        case 6:
            checkCode = "6";
            break;
        case 5:
            checkCode = "7";
            break;
        case 4:
            checkCode = "8";
            break;
        case 3:
            checkCode = "9";
            break;
        case 2:
            checkCode = "";
            break;
        case 1:
            checkCode = "0";
            break;
        case 0:
            checkCode = "1";
            break;
        default:
            checkCode = null;
        }
        return checkCode;
    }

    private static boolean isAreaCode(String areaCode) {
        for (String ac : AREA_CODES) {
            if (ac.equals(areaCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts each character to its digit value. Any non-digit, such as a trailing letter, throws
     * NumberFormatException, so callers pass only the all-digit part.
     */
    private static int[] toDigits(char[] chars) throws NumberFormatException {
        int[] digits = new int[chars.length];
        int i = 0;
        for (char c : chars) {
            digits[i++] = Integer.parseInt(String.valueOf(c));
        }
        return digits;
    }

    /**
     * Returns null as soon as any check fails; on success the result has 18 characters.
     */
    public static String upgradeIdCard(String idCard) {
        if (idCard == null) {
            return null;
        }
        if (idCard.length() != 15) {
            return null;
        }
        if (!isAllDigits(idCard)) {
            return null;
        }
        if (!isAreaCode(idCard.substring(0, 2))) {
            return null;
        }

        // In the 15-digit form, indexes 6 to 11 hold the birthday with a two-digit year.
        String idCardBirthday = idCard.substring(6, 12);

        SimpleDateFormat df = new SimpleDateFormat("");
        Date birth;
        try {
            // Parsing and then formatting back rejects any text that does not come back character
            // for character.
            birth = df.parse(idCardBirthday);
            String birthday = df.format(birth);
            if (!birthday.equals(idCardBirthday)) {
                return null;
            }

        } catch (ParseException e) {
            return null;
        }

        Calendar g = Calendar.getInstance();
        g.setTime(birth);
        // The four-digit year is taken from the parsed date, not from the input text.
        String stYear = String.valueOf(g.get(Calendar.YEAR));

        // Replaces the two-digit year at indexes 6 and 7 with the four-digit year; 6 + 4 + 7
        // characters give the 17 digits that the check code is computed over.
        String new17IdCard = idCard.substring(0, 6) + stYear + idCard.substring(8);

        String checkCode = checkCodeFromRemainder(weightedSum(toDigits(new17IdCard.toCharArray())));
        if (checkCode == null) {
            return null;
        }
        return new17IdCard + checkCode;
    }

    /**
     * All field getters assume an already validated 18-character number. The index ranges are:
     * birthday 6–13, year 6–9, month 10–11, sequence 14–16.
     */
    public static String getBirthday(String idCard) {
        String birthday = idCard.substring(6, 14);
        return birthday;
    }

    public static Short getSequenceCode(String idCard) {
        String sequenceCode = idCard.substring(14, 17);
        // Short.valueOf throws NumberFormatException on non-digits; a three-digit sequence always
        // fits in a short.
        return Short.valueOf(sequenceCode);
    }

    public static String getGender(String idCard) {
        String sGender = "";
        String genderCode = idCard.substring(16, 17);
        // Chooses by whether the digit at index 16 is odd or even; a non-digit there throws
        // NumberFormatException.
        if (Integer.parseInt(genderCode) % 2 != 0) {
            sGender = "";
        } else {
            sGender = "";
        }
        return sGender;
    }

    public static Short getBirthMonth(String idCard) {
        String birthday = idCard.substring(10, 12);
        return Short.valueOf(birthday);
    }

    public static Short getBirthYear(String idCard) {
        String birthYear = idCard.substring(6, 10);
        return Short.valueOf(birthYear);
    }

    private static boolean isAllDigits(String str) {
        // The * quantifier also accepts an empty string, so callers check length before this.
        return str.matches("^[0-9]*$");
    }

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || "".equals(idCard)) {
            return false;
        }
        // Every length other than 15 goes to the 18-character check, which rejects anything that
        // is not 18 long.
        if (idCard.length() == 15) {
            return isValid15IdCard(idCard);
        } else {
            return isValid18IdCard(idCard);
        }
    }

    public static boolean isValid15IdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.length() != 15) {
            return false;
        }
        if (!isAllDigits(idCard)) {
            return false;
        }
        if (!isAreaCode(idCard.substring(0, 2))) {
            return false;
        }

        String idCardBirthday = idCard.substring(6, 12);

        SimpleDateFormat df = new SimpleDateFormat("");
        try {
            String birthday = df.format(df.parse(idCardBirthday));
            if (!birthday.equals(idCardBirthday)) {
                return false;
            }

        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    public static boolean isValid18IdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.length() != 18) {
            return false;
        }

        // Only the first 17 characters must be digits; the last one is the check character and is
        // compared as text.
        String idCard17 = idCard.substring(0, 17);

        if (!isAllDigits(idCard17)) {
            return false;
        }
        if (!isAreaCode(idCard.substring(0, 2))) {
            return false;
        }

        String idCardBirthday = idCard.substring(6, 14);

        SimpleDateFormat df = new SimpleDateFormat("");
        try {
            String birthday = df.format(df.parse(idCardBirthday));
            if (!birthday.equals(idCardBirthday)) {
                return false;
            }

        } catch (ParseException e) {
            return false;
        }

        String checkCodeFromSpec = idCard.substring(17, 18);

        String checkCode = checkCodeFromRemainder(weightedSum(toDigits(idCard17.toCharArray())));
        if (checkCode == null) {
            return false;
        }
        // Compared, ignoring case, against the code recomputed from the first 17 digits.
        if (!checkCodeFromSpec.equalsIgnoreCase(checkCode)) {
            return false;
        }

        return true;
    }
}
