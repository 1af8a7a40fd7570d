/*
 * Static helpers for null handling, equality, string cleanup and list building, used by other
 * utilities such as CSVWriter when it reads rows.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CommonUtils {
    public static <T, K> K nullSafe(T value, Function<T, K> function) {
        return value == null ? null : function.apply(value);
    }

    public static <T, K> K nullSafe(T value, Function<T, K> function, K defaultValue) {
        return value == null ? defaultValue : function.apply(value);
    }

    public static <T> T nullSafe(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String removeSpecialCharacters(String value, String replaceWith) {
        // Keeps ASCII letters, digits, whitespace and colons and replaces each other character,
        // e.g. "A-1/B" with "" gives "A1B"; a null value throws.
        return value.replaceAll("[^a-zA-Z\\d\\s:]", replaceWith);
    }

    // BigDecimals are compared at two decimal places
    public static <T> boolean safeEquals(T value, T valueToCompare) {
        if (value == null && valueToCompare == null) {
            return true;
        }
        if (value == null) {
            return false;
        }
        if (value instanceof BigDecimal) {
            // Both sides are rounded half-even to two places before compareTo, so 1.5 equals 1.50
            // and 1.005 equals 1.00. A non-BigDecimal second argument throws ClassCastException.
            return valueToCompare != null && ((BigDecimal) value).setScale(2, RoundingMode.HALF_EVEN) .compareTo(((BigDecimal) valueToCompare).setScale(2, RoundingMode.HALF_EVEN)) == 0;
        }
        return value.equals(valueToCompare);
    }

    public static boolean safeCaseInsensitiveStringEquals(String value, String valueToCompare) {
        if (value == null && valueToCompare == null) {
            return true;
        }
        // Two nulls match, and a single null never does.
        return value != null && value.equalsIgnoreCase(valueToCompare);
    }

    public static <T> T safeGetFirst(Iterator<T> iterator) {
        return iterator.hasNext() ? iterator.next() : null;
    }

    @SafeVarargs
    public static <T> List<T> nullSafeConcat(T ...args) {
        // Null arguments are dropped, e.g. (a, null, b) gives [a, b]; a null array itself throws.
        return Arrays.stream(args).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
