/*
 * Checks GSTIN strings with a regex shape test and then a mod-36 check character. The shape test
 * short-circuits, so the checksum step only sees non-null, 15-character, uppercase alphanumeric
 * input.
 */
package com.rennero.connectplus.gst;

import java.util.regex.Pattern;

import org.intellij.lang.annotations.Language;

public class GSTINValidator {

    @Language("RegExp")
    public static final String GSTIN_PATTERN = "(\\d{2})([A-Z]{5}\\d{4}[A-Z])([A-Z\\d])([Z])([A-Z\\d])";
    private static final String GSTIN_CODEPOINT_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static boolean isValid(String gstIN) {
        return isPatternMatch(gstIN) && isChecksumMatch(gstIN);
    }

    private static boolean isPatternMatch(String gstInString) {
        return gstInString != null && Pattern.compile(GSTIN_PATTERN).matcher(gstInString).matches();
    }

    // Luhn mod 36 check over the first 14 characters, compared with the 15th
    private static boolean isChecksumMatch(String gstIN) {
        String sourceGstIN = gstIN.substring(0, 14);
        char expectedCheckDigit = gstIN.charAt(14);
        char[] cpChars = GSTIN_CODEPOINT_CHARS.toCharArray();
        char[] inputChars = sourceGstIN.toUpperCase().toCharArray();

        int factor = 2;
        int sum = 0;
        int checkCodePoint;
        int mod = cpChars.length;
        int digit;

        for (int i = inputChars.length - 1; i >= 0; i--) {
            int codePoint = -1;
            for (int j = 0; j < cpChars.length; j++) {
                if (cpChars[j] == inputChars[i]) {
                    codePoint = j;
                }
            }
            digit = factor * codePoint;
            // Factor 2 starts at the rightmost of the fourteen characters, then alternates with 1.
            factor = factor == 2 ? 1 : 2;
            // Sums the product's base-36 digits; for example, 35 × 2 = 70 becomes 1 + 34 = 35.
            digit = (digit / mod) + (digit % mod);
            sum += digit;
        }

        // The outer modulo turns a sum divisible by 36 into 0 rather than 36, so the index stays
        // inside the table.
        checkCodePoint = (mod - (sum % mod)) % mod;
        char actualCheckChar = cpChars[checkCodePoint];
        return actualCheckChar == expectedCheckDigit;
    }
}
