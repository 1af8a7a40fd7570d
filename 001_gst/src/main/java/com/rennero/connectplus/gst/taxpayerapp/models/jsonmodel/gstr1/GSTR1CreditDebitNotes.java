/*
 * JSON model for one GSTR-1 credit or debit note, built from an OutwardCreditDebitNotes domain
 * record. The parent receives the original invoice number and date together with the return
 * amount. The note's own number, date, type and pre-GST flag are held here. A single item is
 * created from the return taxable value and stored in the inherited itemMap, and getItems exposes
 * that map as "itms".
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeForJsonApiSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1CreditDebitNotes extends GSTR1InvoiceDetail {

    @JsonProperty("nt_num")
    private String noteNumber;

    @JsonProperty("nt_dt")
    @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class)
    private Date noteDate;

    /**
     * The JSON name comes from the enum, because the JPA Enumerated annotation does not affect
     * Jackson output.
     */
    @Enumerated(EnumType.STRING)
    @JsonProperty("ntty")
    private DocumentType noteType;

    /**
     * "p_gst" is written through the custom BooleanSerializer.
     */
    @JsonSerialize(using = BooleanSerializer.class)
    @JsonProperty("p_gst")
    private Boolean preGst;

    @JsonProperty("itms")
    private List<Item> items;

    /**
     * Returns a copy of itemMap's values, and "itms" is read from here.
     */
    public List<Item> getItems() {
        return new ArrayList<>(itemMap.values());
    }

    public GSTR1CreditDebitNotes(OutwardCreditDebitNotes outwardCreditDebitNotes){
        // The return amount stands where the other models pass the invoice value, so the parent's
        // value field holds the note amount.
        super(outwardCreditDebitNotes.getInvoiceNumber(),outwardCreditDebitNotes.getInvoiceDate(),outwardCreditDebitNotes.getReturnAmount(),outwardCreditDebitNotes.getApplicableTaxRate());
        // The credit-note number and date fill "nt_num" and "nt_dt" whatever the document type is.
        this.noteNumber = outwardCreditDebitNotes.getCreditNoteNumber();
        this.noteDate = outwardCreditDebitNotes.getCreditNoteDate();
        this.noteType = outwardCreditDebitNotes.getDocumentType();
        this.preGst = outwardCreditDebitNotes.getPreGST();
        // The item uses the return taxable value, not the invoice's taxable value. It is keyed by
        // map size, which gives 0 for the first item when the map starts empty.
        this.itemMap.put(itemMap.size(), Item.itemsWithRateCode(outwardCreditDebitNotes, outwardCreditDebitNotes.getGstTaxPercentage(), outwardCreditDebitNotes.getReturnTaxableValue(), outwardCreditDebitNotes.getCessAmount()));
    }
    public GSTR1CreditDebitNotes() {
    }

}
