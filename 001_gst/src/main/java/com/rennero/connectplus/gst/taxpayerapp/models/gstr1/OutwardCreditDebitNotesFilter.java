/*
 * Carries the search criteria for outward credit and debit notes: filing months, financial year,
 * company, note number, customer name and note types. It also turns the months and financial year
 * into a start and end date through DateUtils. Setters and the no-argument constructor allow
 * field-by-field binding, and the annotated constructor allows binding by parameter name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import lombok.Getter;
import lombok.Setter;

import java.beans.ConstructorProperties;
import java.util.Date;
import java.util.List;

@Getter
@Setter
public class OutwardCreditDebitNotesFilter {
    /**
     * A list, so one filter can span several filing months; the date range comes from this whole
     * list and the financial year.
     */
    private List<Integer> filingMonth;
    private String financialYear;
    private Long companyId;
    private String creditNoteNumber;
    private String customerName;
    private List<OutwardCreditDebitNoteType> creditDebitNoteTypes;

    /**
     * Recomputed on every call from the current field values, so a later setter call changes the
     * result; any null handling is left to DateUtils.
     */
    public Date filingStartDate() {
        return DateUtils.filingStartDate(filingMonth, financialYear);
    }

    public Date filingEndDate() {
        return DateUtils.filingEndDate(filingMonth, financialYear);
    }

    /**
     * Jackson matches these names, by position, to the constructor parameters, so reordering
     * either side without the other binds values to the wrong fields.
     */
    @ConstructorProperties({
            "filingMonth", "financialYear", "companyId", "creditNoteNumber", "customerName", "creditDebitNoteTypes"})
    public OutwardCreditDebitNotesFilter(List<Integer> filingMonth, String financialYear, Long companyId,
            String creditNoteNumber, String customerName, List<OutwardCreditDebitNoteType> creditDebitNoteTypes) {
        this.filingMonth = filingMonth;
        this.financialYear = financialYear;
        this.companyId = companyId;
        this.creditNoteNumber = creditNoteNumber;
        this.customerName = customerName;
        this.creditDebitNoteTypes = creditDebitNoteTypes;
    }

    public OutwardCreditDebitNotesFilter() {

    }
}
