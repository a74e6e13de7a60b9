/*
 * Checks text against fixed patterns; null or empty input always gives false.
 */
package com.telrotia.hssdk.blankj;

import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * A 1 followed by ten digits, eleven digits in all.
     */
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";
    /**
     * Eighteen characters: a nonzero digit, five digits, a four-digit year not starting with 0,
     * month, day, three digits, and a final digit or X in either case.
     */
    private static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_ID_CARD18, input);
    }
}
