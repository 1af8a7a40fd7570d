/*
 * Holds one reconciliation row for GSTR-2A, adding invoice-level detail to the credit-note and tax
 * amounts kept by GSTR2aReconcileReturnTaxDetails, mostly as pairs of own-side and supplier-side
 * values. Instances are built from positional database result rows (Object[]) by two static
 * factories, which convert each column through DbUtils safe converters and feed the
 * fifty-two-argument constructor. The constructor turns status and reason strings into enums, and
 * Jackson writes the fields through custom serializers for dates, place of supply, percentages,
 * amounts and reasons.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.CreditDebitReasonSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Both factories depend on the exact parameter order of the full constructor, so inserting or
 * reordering a parameter silently shifts every positional column after it.
 */
public class GSTR2aReconciledReturnDetails extends GSTR2aReconcileReturnTaxDetails {
	
	/**
	 * Written to JSON by DateWithoutTimeSerializer; getFormattedInvoiceDate uses that serializer's
	 * shared dateFormat, so the JSON value and the formatted getter match.
	 */
	@SuppressWarnings("unused")
	@JsonSerialize(using = DateWithoutTimeSerializer.class)
	private Date invoiceDate;
	
	@SuppressWarnings("unused")
	@JsonSerialize(using = DateWithoutTimeSerializer.class)
	private Date supplierInvoiceDate;

	@SuppressWarnings("unused")
	private String invoiceNumber;

	@SuppressWarnings("unused")
	private String supplierInvoiceNumber;

	/**
	 * Held as an Integer and rendered for JSON by PlaceOfSupplySerializer rather than as a plain
	 * number.
	 */
	@SuppressWarnings("unused")
	@JsonSerialize(using = PlaceOfSupplySerializer.class)
	private Integer placeOfSupply;

	@SuppressWarnings("unused")
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal gstTaxPercentage;

	@SuppressWarnings("unused")
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal supplierGstTaxPercentage;

	@SuppressWarnings("unused")
	private String documentType;
	
	@SuppressWarnings("unused")
	private String supplierDocumentType;

	@SuppressWarnings("unused")
	private Long itemNumber;

	@SuppressWarnings("unused")
	private String reconciliationChecksum;
	
	/**
	 * Both factories pass null here, so a non-null value comes only from a direct call to the full
	 * constructor.
	 */
	@SuppressWarnings("unused")
	private Boolean exactMatch;
	
	@SuppressWarnings("unused")
	private String gstin;

	@SuppressWarnings("unused")
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal availedItcCessAmount;

	@SuppressWarnings("unused")
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal availedItcCgstAmount;
	
	@SuppressWarnings("unused")
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal availedItcSgstAmount;

	@SuppressWarnings("unused")
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal availedItcIgstAmount;

	/**
	 * Stored as an enum; the constructor converts the raw string with
	 * CreditDebitReason.safeValueOf instead of Enum.valueOf.
	 */
	@SuppressWarnings("unused")
	@JsonSerialize(using = CreditDebitReasonSerializer.class)
	private CreditDebitReason reason;

	@SuppressWarnings("unused")
	@JsonSerialize(using = CreditDebitReasonSerializer.class)
	private CreditDebitReason supplierReason;

	@SuppressWarnings("unused")
	private Boolean preGst;
	
	@SuppressWarnings("unused")
	private Boolean supplierPreGst;

	/**
	 * The first thirty arguments plus status go to the superclass; the rest fill this class's
	 * fields.
	 */
	public GSTR2aReconciledReturnDetails(String supplierGstin, String supplierSupplierGstin, String creditNoteNumber,
			String supplierCreditNoteNumber, Date creditNoteDate, Integer creditNoteDateCount, BigDecimal returnAmount,
			BigDecimal returnTaxableValue, BigDecimal cessAmount, BigDecimal igstAmount, BigDecimal cgstAmount,
			BigDecimal sgstAmount, Date supplierCreditNoteDate, Integer supplierCreditNoteDateCount,
			BigDecimal supplierReturnAmount, BigDecimal supplierReturnTaxableValue, BigDecimal supplierCessAmount,
			BigDecimal supplierIgstAmount, BigDecimal supplierCgstAmount, BigDecimal supplierSgstAmount,
			String supplierName, String supplierSupplierName, Long companyId, Integer filingMonth, Integer filingYear,
			ReconciliationAction action, Long matchingReturnInternalId, 
			Timestamp reconciledReturnLastUpdatedTimestamp, Timestamp reconciledOn, 
			Timestamp matchingReturnLastUpdatedTimestamp, Integer placeOfSupply, BigDecimal gstTaxPercentage,
			BigDecimal supplierGstTaxPercentage, Long itemNumber, String reconciliationChecksum, Boolean exactMatch, 
			String gstin, String status, BigDecimal availedItcCessAmount, BigDecimal availedItcCgstAmount,
			BigDecimal availedItcSgstAmount, BigDecimal availedItcIgstAmount, String documentType, 
			String supplierDocumentType, Date invoiceDate, Date supplierInvoiceDate, String invoiceNumber, 
			String supplierInvoiceNumber, String reason, String supplierReason, Boolean preGst, Boolean supplierPreGst) {
		
		// The status string is converted with ReconciliationStatus.safeValueOf before it reaches
		// the superclass, so callers pass raw text from the database row.
		super(supplierGstin, supplierSupplierGstin, creditNoteNumber, supplierCreditNoteNumber, creditNoteDate,
				creditNoteDateCount, returnAmount, returnTaxableValue, cessAmount, igstAmount, cgstAmount, sgstAmount,
				supplierCreditNoteDate, supplierCreditNoteDateCount, supplierReturnAmount, supplierReturnTaxableValue,
				supplierCessAmount, supplierIgstAmount, supplierCgstAmount, supplierSgstAmount, supplierName,
				supplierSupplierName, companyId, filingMonth, filingYear, action, matchingReturnInternalId, 
				reconciledReturnLastUpdatedTimestamp, reconciledOn, matchingReturnLastUpdatedTimestamp, ReconciliationStatus.safeValueOf(status));
		
		this.placeOfSupply = placeOfSupply;
		this.gstTaxPercentage = gstTaxPercentage;
		this.supplierGstTaxPercentage = supplierGstTaxPercentage;
		this.itemNumber = itemNumber;
		this.reconciliationChecksum = reconciliationChecksum;
		this.exactMatch = exactMatch;
		this.gstin = gstin;
		this.availedItcCessAmount = availedItcCessAmount;
		this.availedItcCgstAmount = availedItcCgstAmount;
		this.availedItcSgstAmount = availedItcSgstAmount;
		this.availedItcIgstAmount = availedItcIgstAmount;
		this.documentType = documentType;
		this.supplierDocumentType = supplierDocumentType;
		this.invoiceDate = invoiceDate;
		this.supplierInvoiceDate = supplierInvoiceDate;
		this.invoiceNumber = invoiceNumber;
		this.supplierInvoiceNumber = supplierInvoiceNumber;
		// Only reason and supplierReason are converted here; every other field is stored exactly
		// as passed.
		this.reason = CreditDebitReason.safeValueOf(reason);
		this.preGst = preGst;
		this.supplierReason = CreditDebitReason.safeValueOf(supplierReason);
		this.supplierPreGst = supplierPreGst;
	}
	
	/**
	 * Maps own-side rows only, lazily, so no conversion runs until the returned stream is
	 * consumed. Each row needs at least 25 columns: 0 gstin, 1 credit note number, 2 its date, 3
	 * to 8 amounts, 9 filing month, 10 filing year, 11 tax percentage, 12 item number, 13
	 * checksum, 14 gstin, 15 status, 16 to 19 availed ITC cess, CGST, SGST and IGST, 20 document
	 * type, 21 invoice date, 22 invoice number, 23 reason, 24 pre-GST flag. Supplier-side fields,
	 * companyId, action, timestamps and place of supply stay null.
	 */
	public static Stream<GSTR2aReconciledReturnDetails> fromMyReturnLevelDetails(Stream<Object[]> supplies) {
		return supplies.map(details -> {
			return new GSTR2aReconciledReturnDetails(DbUtils.safeString(details[0]),null, DbUtils.safeString(details[1]), null,
					DbUtils.safeDate(details[2]), null, DbUtils.safeBigDecimal(details[3]), DbUtils.safeBigDecimal(details[4]), 
					DbUtils.safeBigDecimal(details[5]), DbUtils.safeBigDecimal(details[6]), 
					DbUtils.safeBigDecimal(details[7]), DbUtils.safeBigDecimal(details[8]), null, null, 
					null, null, null, null, null, null, null, null, null, DbUtils.safeInteger(details[9]),
					DbUtils.safeInteger(details[10]), null, null, null, 
					null, null, null, DbUtils.safeBigDecimal(details[11]), null, DbUtils.safeLong(details[12]),
					DbUtils.safeString(details[13]), null, DbUtils.safeString(details[14]),
					DbUtils.safeString(details[15]), DbUtils.safeBigDecimal(details[16]), 
					DbUtils.safeBigDecimal(details[17]), DbUtils.safeBigDecimal(details[18]), DbUtils.safeBigDecimal(details[19]),
					DbUtils.safeString(details[20]), null, DbUtils.safeDate(details[21]),
					null, DbUtils.safeString(details[22]),
					null, DbUtils.safeString(details[23]), null, DbUtils.safeBoolean(details[24]), null);
		});
	}

	/**
	 * Pads the month to two digits and appends the year unpadded; for example, month 3 and year 21
	 * give "0321".
	 */
	public String formattedFilingPeriod() {
		return String.format("%02d%d", getFilingMonth(), getFilingYear());
	}

	/**
	 * Maps side-by-side rows eagerly into a list, with own and supplier values. Each row needs at
	 * least 33 columns: 0 to 3 the two gstins and credit note numbers, 4 own date, 5 to 10 own
	 * amounts, 11 supplier date, 12 to 17 supplier amounts, 18 and 19 names, 20 place of supply,
	 * 21 and 22 both tax percentages, then 23 to 32 the document types, invoice dates, invoice
	 * numbers, reasons and pre-GST flags, own before supplier. Both date counts are fixed at 0.
	 * Filing period, item number, checksum, gstin, status and availed ITC stay null.
	 */
	public static List<GSTR2aReconciledReturnDetails> fromComparableTaxSlabDetails(List<Object[]> taxSlabDetails) {
		return taxSlabDetails.stream().map(details -> {
			return new GSTR2aReconciledReturnDetails(
					DbUtils.safeString(details[0]), DbUtils.safeString(details[1]),
					DbUtils.safeString(details[2]), DbUtils.safeString(details[3]),
					DbUtils.safeDate(details[4]), 0, DbUtils.safeBigDecimal(details[5]),
					DbUtils.safeBigDecimal(details[6]), DbUtils.safeBigDecimal(details[7]),	
					DbUtils.safeBigDecimal(details[8]), DbUtils.safeBigDecimal(details[9]), 
					DbUtils.safeBigDecimal(details[10]), DbUtils.safeDate(details[11]),
					0, DbUtils.safeBigDecimal(details[12]), DbUtils.safeBigDecimal(details[13]),
					DbUtils.safeBigDecimal(details[14]), DbUtils.safeBigDecimal(details[15]), 
					DbUtils.safeBigDecimal(details[16]), DbUtils.safeBigDecimal(details[17]), 
					DbUtils.safeString(details[18]), DbUtils.safeString(details[19]),
					null, null, null, null, null, null, null, null, DbUtils.safeInteger(details[20]), 
					DbUtils.safeBigDecimal(details[21]), DbUtils.safeBigDecimal(details[22]),
					null, null, null, null, null, null, null, null, null, DbUtils.safeString(details[23]),
					DbUtils.safeString(details[24]), DbUtils.safeDate(details[25]), 
					DbUtils.safeDate(details[26]), DbUtils.safeString(details[27]),
					DbUtils.safeString(details[28]), DbUtils.safeString(details[29]), 
					DbUtils.safeString(details[30]), DbUtils.safeBoolean(details[31]), DbUtils.safeBoolean(details[32]));
		}).collect(Collectors.toList());
	}
	
	public String getFormattedInvoiceDate() {
		
		// The null check returns null for a missing date instead of passing null to the formatter.
		if (invoiceDate == null) { return null; }
		return DateWithoutTimeSerializer.dateFormat.format(invoiceDate);
	}
	
	public String getSupplierFormattedInvoiceDate() {
		
		// Same null handling as getFormattedInvoiceDate, applied to the supplier's invoice date.
		if (supplierInvoiceDate == null) { return null; }
		return DateWithoutTimeSerializer.dateFormat.format(supplierInvoiceDate);
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public Date getSupplierInvoiceDate() {
		return supplierInvoiceDate;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getSupplierInvoiceNumber() {
		return supplierInvoiceNumber;
	}

	/**
	 * Only fromComparableTaxSlabDetails fills this; rows from fromMyReturnLevelDetails return
	 * null.
	 */
	public Integer getPlaceOfSupply() {
		return placeOfSupply;
	}

	public BigDecimal getGstTaxPercentage() {
		return gstTaxPercentage;
	}

	/**
	 * Only fromComparableTaxSlabDetails fills this; rows from fromMyReturnLevelDetails leave it
	 * null.
	 */
	public BigDecimal getSupplierGstTaxPercentage() {
		return supplierGstTaxPercentage;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getSupplierDocumentType() {
		return supplierDocumentType;
	}

	public Long getItemNumber() {
		return itemNumber;
	}

	/**
	 * Only fromMyReturnLevelDetails fills this, from column 13; fromComparableTaxSlabDetails
	 * leaves it null.
	 */
	public String getReconciliationChecksum() {
		return reconciliationChecksum;
	}

	public Boolean getExactMatch() {
		return exactMatch;
	}

	public String getGstin() {
		return gstin;
	}

	/**
	 * The four availed ITC amounts come from columns 16 to 19 of fromMyReturnLevelDetails rows and
	 * are null for rows from fromComparableTaxSlabDetails.
	 */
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
	 * Holds the enum made by safeValueOf in the constructor, not the raw string from the row.
	 */
	public CreditDebitReason getReason() {
		return reason;
	}

	public CreditDebitReason getSupplierReason() {
		return supplierReason;
	}

	public Boolean getPreGst() {
		return preGst;
	}

	public Boolean getSupplierPreGst() {
		return supplierPreGst;
	}

	/**
	 * Leaves every field declared in this class null and runs the superclass's no-argument
	 * constructor.
	 */
	public GSTR2aReconciledReturnDetails() {
	}
}
