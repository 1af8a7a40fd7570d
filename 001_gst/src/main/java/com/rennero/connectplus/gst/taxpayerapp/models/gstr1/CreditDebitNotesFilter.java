/*
 * Holds the criteria for a credit and debit note query: a filing period given as month and
 * financial year strings, a company id, a note number, a customer name and a list of note types.
 * The two date methods derive the period's bounds through DateUtils.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;
import java.util.List;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class CreditDebitNotesFilter {
    private String filingMonth;
    private String financialYear;
    private Long companyId;
    private String creditNoteNumber;
    private String customerName;
    private List<CreditDebitNoteType> creditDebitNoteTypes;

    /**
     * Recomputed from the current month and year strings on each call rather than stored, so
     * calling a setter changes the next result; both strings should be set before this is called.
     */
    public Date filingStartDate() {
        return DateUtils.filingStartDate(filingMonth, financialYear);
    }

    public Date filingEndDate() {
        return DateUtils.filingEndDate(filingMonth, financialYear);
    }
}
