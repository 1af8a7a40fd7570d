/*
 * Holds the search criteria for inward credit and debit notes: one filing month, the financial
 * year, company, supplier GSTIN and name, note number and note type. Like the outward filter, it
 * derives its filing start and end dates through DateUtils, but it passes a single month string
 * instead of a list.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import lombok.Getter;
import lombok.Setter;

import java.beans.ConstructorProperties;
import java.util.Date;

@Getter
@Setter
public class InwardCreditDebitNotesFilter {
    /**
     * A single String, so the call below reaches the String overload of DateUtils.filingStartDate
     * and filingEndDate, not the List<Integer> one the outward filter uses.
     */
    private  String filingMonth;
    private String financialYear;
    private Long companyId;
    private String supplierGstin;
    private String supplierName;
    private String creditNoteNumber;
    /**
     * Holds exactly one InwardCreditDebitNoteType, or null.
     */
    private InwardCreditDebitNoteType creditDebitNoteTypes;

    /**
     * Built fresh from filingMonth and financialYear on each call, so it changes whenever those
     * fields are changed.
     */
    public Date filingStartDate() {
        return DateUtils.filingStartDate(filingMonth, financialYear);
    }

    public Date filingEndDate() {
        return DateUtils.filingEndDate(filingMonth, financialYear);
    }

    /**
     * These seven names map JSON properties to the parameters by position and must keep the
     * constructor's order.
     */
    @ConstructorProperties({
            "filingMonth", "financialYear", "companyId", "supplierGstin", "supplierName", "creditNoteNumber", "creditDebitNoteTypes"})
    public InwardCreditDebitNotesFilter(String filingMonth, String financialYear, Long companyId,
            String supplierGstin, String supplierName, String creditNoteNumber,
            InwardCreditDebitNoteType creditDebitNoteTypes) {
        this.filingMonth = filingMonth;
        this.financialYear = financialYear;
        this.companyId = companyId;
        this.supplierGstin = supplierGstin;
        this.supplierName = supplierName;
        this.creditNoteNumber = creditNoteNumber;
        this.creditDebitNoteTypes = creditDebitNoteTypes;
    }

    public InwardCreditDebitNotesFilter() {

    }
}
