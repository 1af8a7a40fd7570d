/*
 * Holds one reconciled invoice line. It adds place of supply, tax rate, reverse charge, invoice
 * type, item number, checksum, match flag, GSTIN and availedItc amounts to the tax details kept by
 * GSTR2aReconcileInvoiceTaxDetails. Two static factories turn positional Object[] rows into
 * instances through the one 47-argument constructor: one fills only the own-invoice side, and the
 * other fills both own and supplier sides for comparing tax slabs. Each column goes through the
 * DbUtils conversion that matches its target type. The constructor hands the shared part to the
 * parent and keeps the rest here, and custom Jackson serializers control how the rate, amount,
 * place and boolean fields are written.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GSTR2aReconciledInvoiceDetails extends GSTR2aReconcileInvoiceTaxDetails {

    /**
     * Written through PlaceOfSupplySerializer rather than as a plain number; the supplier value
     * below uses the same serializer, so both sides are written alike.
     */
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    private Integer placeOfSupply;

    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    private Integer supplierPlaceOfSupply;

    /**
     * The tax rate and the availedItc amounts below are written as JSON through
     * BigDecimalTwoRupeesSerializer. Fields without an annotation, such as invoiceType, get
     * Jackson's default output.
     */
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal gstTaxPercentage;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal supplierGstTaxPercentage;

    /**
     * The JSON form of both reverse-charge flags is decided by BooleanSerializer.
     */
    @JsonSerialize(using = BooleanSerializer.class)
    private Boolean reverseCharge;

    @JsonSerialize(using = BooleanSerializer.class)
    private Boolean supplierReverseCharge;

    private String invoiceType;

    private String supplierInvoiceType;

    /**
     * Set only by fromMyInvoiceLevelDetails, from column 15; the tax-slab factory passes null. The
     * same split applies to reconciliationChecksum, from column 16.
     */
    private Long itemNumber;

    private String reconciliationChecksum;

    /**
     * Neither factory sets this and the class has no setter, so it is non-null only when another
     * caller passes a value to the constructor.
     */
    private Boolean exactMatch;

    /**
     * Kept apart from the parent's myGstin. fromMyInvoiceLevelDetails fills gstin from column 17
     * and myGstin from column 0.
     */
    private String gstin;

    /**
     * The four availedItc amounts (cess, CGST, SGST and IGST, in that order) come from columns 19
     * to 22 in fromMyInvoiceLevelDetails and are null from the tax-slab factory.
     */
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal availedItcCessAmount;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal availedItcCgstAmount;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal availedItcSgstAmount;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal availedItcIgstAmount;

    /**
     * Each row needs at least 23 columns. The stream is lazy, so a shorter row throws
     * ArrayIndexOutOfBoundsException only when the stream is consumed. Columns 0 to 8 give the own
     * GSTIN, invoice number, date and six totals. Columns 9 and 10 give the filing month and year.
     * Columns 11 to 18 give place of supply, rate, reverse charge, type, item number, checksum,
     * gstin and status. Columns 19 to 22 give the availedItc amounts. Every supplier-side argument
     * is null, as are names, company id, action, matching id, timestamps, exactMatch and both
     * date-change counts.
     */
    public static Stream<GSTR2aReconciledInvoiceDetails> fromMyInvoiceLevelDetails(Stream<Object[]> supplies) {
        return supplies.map(details -> new GSTR2aReconciledInvoiceDetails(
                DbUtils.safeString(details[0]),
                null,
                DbUtils.safeString(details[1]),
                null,
                DbUtils.safeDate(details[2]),
                null,
                DbUtils.safeBigDecimal(details[3]),
                DbUtils.safeBigDecimal(details[4]),
                DbUtils.safeBigDecimal(details[5]),
                DbUtils.safeBigDecimal(details[6]),
                DbUtils.safeBigDecimal(details[7]),
                DbUtils.safeBigDecimal(details[8]),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                DbUtils.safeInteger(details[9]),
                DbUtils.safeInteger(details[10]),
                null,
                null,
                null,
                null,
                null,
                DbUtils.safeInteger(details[11]),
                null,
                DbUtils.safeBigDecimal(details[12]),
                null,
                DbUtils.safeBoolean(details[13]),
                null,
                DbUtils.safeString(details[14]),
                null,
                DbUtils.safeLong(details[15]),
                DbUtils.safeString(details[16]),
                null,
                DbUtils.safeString(details[17]),
                DbUtils.safeString(details[18]),
                DbUtils.safeBigDecimal(details[19]),
                DbUtils.safeBigDecimal(details[20]),
                DbUtils.safeBigDecimal(details[21]),
                DbUtils.safeBigDecimal(details[22])));
    }

    /**
     * Joins the filing month and year with no separator. %02d pads the month to two digits, so
     * month 4 becomes "04" and month 11 stays "11", and the year follows unpadded. Rows from
     * fromComparableTaxSlabDetails carry no filing period, because that factory passes null for
     * both values.
     */
    public String formattedFilingPeriod(){
        return String.format("%02d%d",this.getFilingMonth(), this.getFilingYear());
    }

    /**
     * Each row needs at least 28 columns. Rows are mapped eagerly into a new list, so a short row
     * fails during this call. Columns 0 to 3 hold the own and supplier GSTINs and invoice numbers;
     * 4 and 11 hold the two invoice dates; 5 to 10 and 12 to 17 hold the own and supplier totals;
     * 18 and 19 hold the names. Columns 20 to 27 are own and supplier pairs of place of supply,
     * rate, reverse charge and invoice type. Both date-change counts are 0; company id, filing
     * period, action, matching id, timestamps, status and the fields from itemNumber onward are
     * null.
     */
    public static List<GSTR2aReconciledInvoiceDetails> fromComparableTaxSlabDetails(List<Object[]> taxSlabDetails) {
        return taxSlabDetails.stream()
                .map(details -> new GSTR2aReconciledInvoiceDetails(
                        DbUtils.safeString(details[0]),
                        DbUtils.safeString(details[1]),
                        DbUtils.safeString(details[2]),
                        DbUtils.safeString(details[3]),
                        DbUtils.safeDate(details[4]),
                        0,
                        DbUtils.safeBigDecimal(details[5]),
                        DbUtils.safeBigDecimal(details[6]),
                        DbUtils.safeBigDecimal(details[7]),
                        DbUtils.safeBigDecimal(details[8]),
                        DbUtils.safeBigDecimal(details[9]),
                        DbUtils.safeBigDecimal(details[10]),
                        DbUtils.safeDate(details[11]),
                        0,
                        DbUtils.safeBigDecimal(details[12]),
                        DbUtils.safeBigDecimal(details[13]),
                        DbUtils.safeBigDecimal(details[14]),
                        DbUtils.safeBigDecimal(details[15]),
                        DbUtils.safeBigDecimal(details[16]),
                        DbUtils.safeBigDecimal(details[17]),
                        DbUtils.safeString(details[18]),
                        DbUtils.safeString(details[19]),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        DbUtils.safeInteger(details[20]),
                        DbUtils.safeInteger(details[21]),
                        DbUtils.safeBigDecimal(details[22]),
                        DbUtils.safeBigDecimal(details[23]),
                        DbUtils.safeBoolean(details[24]),
                        DbUtils.safeBoolean(details[25]),
                        DbUtils.safeString(details[26]),
                        DbUtils.safeString(details[27]),
                        null, null, null, null, null, null, null, null, null)
                )
                .collect(Collectors.toList());
    }

    /**
     * The first 30 arguments go to the parent constructor in the same order, followed by status
     * converted through ReconciliationStatus.safeValueOf, so the status is not kept as a string
     * here. The other 16 values are stored in this class. A new column must be added to this
     * parameter list and to the positional argument lists of both factories, since those depend on
     * this exact order.
     */
    public GSTR2aReconciledInvoiceDetails(String myGstin, String supplierGstin, String myInvoiceNumber, String supplierInvoiceNumber, Date myInvoiceDate, Integer myInvoiceDateChanges, BigDecimal myTotalInvoiceAmount, BigDecimal myTotalTaxableValue, BigDecimal myTotalCessAmount, BigDecimal myTotalIntegratedTaxAmount, BigDecimal myTotalCentreTaxAmount, BigDecimal myTotalStateUnionTerritoryTaxAmount, Date supplierInvoiceDate, Integer supplierInvoiceDateChanges, BigDecimal supplierTotalInvoiceAmount, BigDecimal supplierTotalTaxableValue, BigDecimal supplierTotalCessAmount, BigDecimal supplierTotalIntegratedTaxAmount, BigDecimal supplierCentreTaxAmount, BigDecimal supplierStateUnionTaxAmount, String myName, String supplierName, Long myCompanyId, Integer filingMonth, Integer filingYear, ReconciliationAction action, Long matchingEntityId, Timestamp myLastUpdatedTimestamp, Timestamp reconciledOn, Timestamp matchingEntityLastUpdated, Integer placeOfSupply, Integer supplierPlaceOfSupply, BigDecimal gstTaxPercentage, BigDecimal supplierGstTaxPercentage, Boolean reverseCharge, Boolean supplierReverseCharge, String invoiceType, String supplierInvoiceType, Long itemNumber, String reconciliationChecksum, Boolean exactMatch, String gstin, String status, BigDecimal availedItcCessAmount, BigDecimal availedItcCgstAmount, BigDecimal availedItcSgstAmount, BigDecimal availedItcIgstAmount) {
        super(myGstin, supplierGstin, myInvoiceNumber, supplierInvoiceNumber, myInvoiceDate, myInvoiceDateChanges, myTotalInvoiceAmount, myTotalTaxableValue, myTotalCessAmount, myTotalIntegratedTaxAmount, myTotalCentreTaxAmount, myTotalStateUnionTerritoryTaxAmount, supplierInvoiceDate, supplierInvoiceDateChanges, supplierTotalInvoiceAmount, supplierTotalTaxableValue, supplierTotalCessAmount, supplierTotalIntegratedTaxAmount, supplierCentreTaxAmount, supplierStateUnionTaxAmount, myName, supplierName, myCompanyId, filingMonth, filingYear, action, matchingEntityId, myLastUpdatedTimestamp, reconciledOn, matchingEntityLastUpdated, ReconciliationStatus.safeValueOf(status));
        this.placeOfSupply = placeOfSupply;
        this.supplierPlaceOfSupply = supplierPlaceOfSupply;
        this.gstTaxPercentage = gstTaxPercentage;
        this.supplierGstTaxPercentage = supplierGstTaxPercentage;
        this.reverseCharge = reverseCharge;
        this.supplierReverseCharge = supplierReverseCharge;
        this.invoiceType = invoiceType;
        this.supplierInvoiceType = supplierInvoiceType;
        this.itemNumber = itemNumber;
        this.reconciliationChecksum = reconciliationChecksum;
        this.exactMatch = exactMatch;
        this.gstin = gstin;
        this.availedItcCessAmount = availedItcCessAmount;
        this.availedItcCgstAmount = availedItcCgstAmount;
        this.availedItcSgstAmount = availedItcSgstAmount;
        this.availedItcIgstAmount = availedItcIgstAmount;
    }

    public Integer getPlaceOfSupply() {
        return placeOfSupply;
    }

    public Integer getSupplierPlaceOfSupply() {
        return supplierPlaceOfSupply;
    }

    public BigDecimal getGstTaxPercentage() {
        return gstTaxPercentage;
    }

    public BigDecimal getSupplierGstTaxPercentage() {
        return supplierGstTaxPercentage;
    }

    public Boolean getReverseCharge() {
        return reverseCharge;
    }

    public Boolean getSupplierReverseCharge() {
        return supplierReverseCharge;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getSupplierInvoiceType() {
        return supplierInvoiceType;
    }

    public Long getItemNumber() {
        return itemNumber;
    }

    public String getReconciliationChecksum() {
        return reconciliationChecksum;
    }

    public Boolean getExactMatch() {
        return exactMatch;
    }

    public String getGstin() {
        return gstin;
    }

    public BigDecimal getAvailedItcCessAmount() {
        return availedItcCessAmount;
    }

    public BigDecimal getAvailedItcCgstAmount() {
        return availedItcCgstAmount;
    }

    public BigDecimal getAvailedItcSgstAmount() {
        return availedItcSgstAmount;
    }

    public BigDecimal getAvailedItcIgstAmount() {
        return availedItcIgstAmount;
    }

    /**
     * Creates an instance with every field declared here null. This class has no setters for those
     * fields, so they stay null.
     */
    public GSTR2aReconciledInvoiceDetails() {
    }

}
