/*
 * Each credit/debit note reason has a GST-formatted description and a plain one, and static
 * lookups convert between constant names, descriptions and constants.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

// Credit/debit note reasons; description is the format expected by GST
@AllArgsConstructor
@NoArgsConstructor
public enum CreditDebitReason {
    SALES_RETURN("01-Sales Return", "Sales Return"),
    POST_SALE_DISCOUNT("02-Post Sale Discount", "Post Sale Discount"),
    DEFICIENCY_IN_SERVICES("03-Deficiency in services", "Deficiency in services"),
    CORRECTION_IN_INVOICE("04-Correction in Invoice", "Correction in Invoice"),
    CHANGE_IN_POS("05-Change in POS", "Change in POS"),
    FINALIZATION_OF_PROVISIONAL_ASSESSMENT("06-Finalization of Provisional assessment", "Finalization of Provisional assessment"),
    OTHERS("07-Others", "Others");

    @Getter
    private String description;

    @Getter
    private String humanFriendlyDescription;

    /**
     * Takes the constant name, so "POST_SALE_DISCOUNT" gives "02-Post Sale Discount". valueOf
     * throws IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    public static String formatForGST(String code) {
        return valueOf(code).description;
    }

    /**
     * Behaves like valueOf, except that null passes through as null.
     */
    public static CreditDebitReason safeValueOf(String value) {
        return value == null ? null : valueOf(value);
    }

    /**
     * Matches the GST-formatted description exactly and case-sensitively. "07-Others" gives
     * OTHERS, but the human-friendly "Others" throws.
     */
    public static CreditDebitReason fromDescription(String description) {
        Optional<CreditDebitReason> creditDebitReasonOptional = Arrays.stream(CreditDebitReason.values())
            .filter(reason -> reason.description.equals(description))
            .findFirst();

        if (!creditDebitReasonOptional.isPresent()) {
            throw new RuntimeException(String.format("Invalid credit debit reason description %s", description));
        }

        return creditDebitReasonOptional.get();
    }
}
