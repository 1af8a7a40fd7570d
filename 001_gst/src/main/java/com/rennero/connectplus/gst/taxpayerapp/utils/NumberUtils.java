/*
 * Rounds BigDecimal amounts to two decimals using half-up rounding and tests them against zero.
 * The methods differ in null handling: two map null to a default, the others require a value.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import static java.math.BigDecimal.ROUND_HALF_UP;
import static java.math.BigDecimal.ZERO;

import java.math.BigDecimal;

public class NumberUtils {

    public static String formatAsTwoDecimalPlaces(BigDecimal value) {
        // null gives an empty string; 2.345 gives "2.35" and 5 gives "5.00".
        return value == null ? "" : value.setScale(2, ROUND_HALF_UP).toString();
    }

    public static BigDecimal formatAsTwoDecimalPlacesNumber(BigDecimal value) {
        return value.setScale(2, ROUND_HALF_UP);
    }

    public static boolean equalsZero(BigDecimal value) {
        // compareTo ignores scale, so 0.00 counts as zero here where equals would not.
        return value.compareTo(ZERO) == 0;
    }

    public static BigDecimal getComparableBigDecimal(BigDecimal value) {
        // null becomes ZERO, so callers can compare results without null checks.
        return value == null ? ZERO : value.setScale(2, ROUND_HALF_UP);
    }
}
