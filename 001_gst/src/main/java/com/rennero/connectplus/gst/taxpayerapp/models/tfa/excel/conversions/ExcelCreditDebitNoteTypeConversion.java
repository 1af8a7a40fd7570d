/*
 * Maps the outward credit/debit note types EXP_WPAY, EXP_WOPAY and B2CL to short sheet codes, and
 * rejects every other type.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;

import static java.lang.String.format;

public class ExcelCreditDebitNoteTypeConversion implements ExcelCellConversion<OutwardCreditDebitNoteType, String> {

    @Override
    public String convert(OutwardCreditDebitNoteType input) {
        switch (input) {
            case EXP_WPAY:
                return "EXPWP";
            case EXP_WOPAY:
                return "EXPWOP";
            case B2CL:
                return "B2CL";
            default:
                // Any other constant throws a RuntimeException tagged [TFA] that names the value;
                // a null input fails earlier, at the switch, with NullPointerException.
                throw new RuntimeException(format("%s : Encountered error while converting CDNoteType expected EXP_WPAY/EXP_WOPAY/B2CL but was %s ", "[TFA]", input));
        }
    }
}
