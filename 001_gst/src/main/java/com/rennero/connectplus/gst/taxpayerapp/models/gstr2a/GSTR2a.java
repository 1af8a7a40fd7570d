/*
 * Models a GSTR-2A payload for one taxpayer GSTIN and one filing period, holding inward-invoice
 * suppliers under "b2b" and return suppliers under "cdn". The static factories build it from
 * reconciled detail rows. They group the rows first by formatted filing period, then by supplier
 * GSTIN, and pass each supplier group to the GSTR2aInvoiceSupplier or GSTR2aReturnSupplier
 * constructor, which groups further by invoice number. validate is called separately to check a
 * payload against the company and the month the user selected. Each serialized field is tagged
 * with GSTR2aSaveView.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.ValidationException;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2a {
    /**
     * Formats a month and year as two-digit month then four-digit year, so month 4 of year yyyy
     * becomes "04yyyy"; validate compares the filing period against this exact text.
     */
    private static DateTimeFormatter invoiceMonthYearFormatter = DateTimeFormatter.ofPattern("MMyyyy");

    /**
     * Defaults to an immutable empty list, so a payload deserialized without "b2b" has an empty
     * list rather than null; adding to that default list throws.
     */
    @JsonProperty("b2b")
    @JsonView(Views.GSTR2aSaveView.class)
    private List<GSTR2aInvoiceSupplier> invoiceSuppliers = Collections.emptyList();

    @JsonProperty("cdn")
    @JsonView(Views.GSTR2aSaveView.class)
    private List<GSTR2aReturnSupplier> returnSuppliers = Collections.emptyList();

    /**
     * Holds the period in the formatter's MMyyyy form; validate compares it with case-sensitive
     * equals.
     */
    @JsonProperty("fp")
    @JsonView(Views.GSTR2aSaveView.class)
    public String filingPeriod;

    @JsonProperty("gstin")
    @JsonView(Views.GSTR2aSaveView.class)
    private String gstin;

    /**
     * Stores both lists as given, without copying them.
     */
    public GSTR2a(List<GSTR2aInvoiceSupplier> invoiceSuppliers, List<GSTR2aReturnSupplier> returnSuppliers, String filingPeriod, String gstin) {
        this.invoiceSuppliers = invoiceSuppliers;
        this.returnSuppliers = returnSuppliers;
        this.filingPeriod = filingPeriod;
        this.gstin = gstin;
    }

    /**
     * Checks run in a fixed order, so the first failure decides the message: a missing or empty
     * registration number, then a GSTIN mismatch that ignores case, then a filing-period mismatch;
     * the method returns normally when all three pass. A null month or year fails on unboxing, and
     * a month outside 1–12 makes YearMonth.of throw before any comparison.
     */
    public void validate(Integer invoiceMonth, Integer invoiceYear, String taxRegistrationNumber) {
        if(taxRegistrationNumber == null || taxRegistrationNumber.isEmpty())
            throw new ValidationException("Company's GSTIN not updated! Please update your company's GSTIN to the company master to proceed!");
        else if(!taxRegistrationNumber.equalsIgnoreCase(gstin))
            throw new ValidationException("GSTIN does not match! Ensure you have selected the right company ?");
        else if(!YearMonth.of(invoiceYear, invoiceMonth).format(invoiceMonthYearFormatter).equals(filingPeriod))
            throw new ValidationException("Filing period does not match! Ensure you have selected the right filing month and year ?");

    }

    /**
     * Takes the rows of one filing period; the first row alone supplies the period and GSTIN, so
     * an empty list throws on get(0). Rows for suppliers A, A and B yield two suppliers, in the
     * map's order rather than input order. The return-supplier list is a new mutable list.
     */
    public static GSTR2a fromInwardDetails(List<GSTR2aReconciledInvoiceDetails> details) {
        GSTR2aReconciledInvoiceDetails first = details.get(0);
        return new GSTR2a(details.stream()
                .collect(Collectors.groupingBy(GSTR2aReconcileInvoiceTaxDetails::getSupplierGstin))
                .values().stream()
                .map(GSTR2aInvoiceSupplier::new)
                .collect(Collectors.toList()), new ArrayList<>(), first.formattedFilingPeriod(), first.getGstin());

    }

    /**
     * Mirrors fromInwardDetails for credit/debit-note rows: suppliers come from grouping by
     * supplier GSTIN, the invoice-supplier list is left empty, and the first row sets the period
     * and GSTIN.
     */
    public static GSTR2a fromReturnDetails(List<GSTR2aReconciledReturnDetails> details) {
        GSTR2aReconciledReturnDetails first = details.get(0);
        return new GSTR2a(new ArrayList<>(), details.stream()
                .collect(Collectors.groupingBy(GSTR2aReconcileReturnTaxDetails::getSupplierGstin))
                .values().stream()
                .map(GSTR2aReturnSupplier::new)
                .collect(Collectors.toList()), first.formattedFilingPeriod(), first.getGstin()
        );

    }

    //For Exporting Inward support

    public static GSTR2a fromInwardSupplyDetails(Stream<GSTR2aReconciledInvoiceDetails> reconciledDetails) {
        // Builds one GSTR2a per distinct formatted filing period found in the stream; the stream
        // is consumed here.
        List<GSTR2a> gstr2as = reconciledDetails
                .collect(Collectors.groupingBy(GSTR2aReconciledInvoiceDetails::formattedFilingPeriod))
                .values().stream()
                .filter(details -> details.size() > 0)
                .map(GSTR2a::fromInwardDetails)
                .collect(Collectors.toList());

        // Rows spanning two periods produce two payloads, which this export path rejects.
        if(gstr2as.size() > 1)
            throw new RuntimeException("Unexpected! exporting results in more than one gstr2a inward supply entities at the same time");

        // An empty stream leaves the list empty, so get(0) throws IndexOutOfBoundsException.
        return gstr2as.get(0);
    }

    /**
     * Overloads the List version by parameter type: it splits the stream by period, builds a
     * payload for each period through that version, and returns the payload for a single period.
     */
    public static GSTR2a fromReturnDetails(Stream<GSTR2aReconciledReturnDetails> reconciledDetails) {
        List<GSTR2a> gstr2as = reconciledDetails
                .collect(Collectors.groupingBy(GSTR2aReconciledReturnDetails::formattedFilingPeriod))
                .values().stream()
                .filter(details -> details.size() > 0)
                .map(GSTR2a::fromReturnDetails)
                .collect(Collectors.toList());

        // Rejects rows that span more than one filing period.
        if(gstr2as.size() > 1)
            throw new RuntimeException("Unexpected! exporting results in more than one gstr2a return entities at the same time");

        // Throws IndexOutOfBoundsException when the stream had no rows.
        return gstr2as.get(0);
    }


    /**
     * Used for deserialization; both supplier lists keep their empty defaults until JSON sets
     * them.
     */
    public GSTR2a() {
    }

    public List<GSTR2aInvoiceSupplier> getInvoiceSuppliers() {
        return invoiceSuppliers;
    }

    public List<GSTR2aReturnSupplier> getReturnSuppliers() {
        return returnSuppliers;
    }

    public String getFilingPeriod() {
        return filingPeriod;
    }

    public String getGstin() {
        return gstin;
    }
}
