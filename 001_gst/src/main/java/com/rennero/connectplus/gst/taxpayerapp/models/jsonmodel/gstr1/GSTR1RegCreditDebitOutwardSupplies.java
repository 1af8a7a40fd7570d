/*
 * Groups one customer's credit and debit note rows, merging rows that share a note number into a
 * single GSTR1CreditDebitNotes entry. The constructor takes the customer GSTIN and seeds the map
 * from the first row, and addNotes folds in each later row. The "nt" array is built from the map
 * values at serialization time.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1RegCreditDebitOutwardSupplies {

    @JsonProperty("ctin")
    protected String ctin;

    @JsonProperty("nt")
    private List<GSTR1CreditDebitNotes> gstr1CreditDebitNotes;
    @JsonIgnore
    private Map<String, GSTR1CreditDebitNotes> uniqueNotes = new HashMap<>();

    /**
     * Builds a new list on every call, so the "nt" array follows HashMap iteration order, not the
     * order rows were added.
     */
    public List<GSTR1CreditDebitNotes> getGstr1CreditDebitNotes(){

        return new ArrayList<>(uniqueNotes.values());

    }

    public GSTR1RegCreditDebitOutwardSupplies(OutwardCreditDebitNotes outwardCreditDebitNotes) {
        this.ctin = outwardCreditDebitNotes.getCustomerGstIn();
        this.uniqueNotes.put(outwardCreditDebitNotes.getCreditNoteNumber(), new GSTR1CreditDebitNotes(outwardCreditDebitNotes));
    }

    /**
     * ObjectUtils.isEmpty is true here for a missing key (null), so the first row of a note
     * creates the entry; later rows only have their items appended through addItems.
     */
    public void addNotes(OutwardCreditDebitNotes creditDebitNotes) {
        String noteNumber = creditDebitNotes.getCreditNoteNumber();
        if (ObjectUtils.isEmpty(uniqueNotes.get(noteNumber))){
            uniqueNotes.put(noteNumber, new GSTR1CreditDebitNotes(creditDebitNotes));
        } else {
            uniqueNotes.get(noteNumber).addItems(creditDebitNotes);
        }
    }

    public GSTR1RegCreditDebitOutwardSupplies() {}
}
