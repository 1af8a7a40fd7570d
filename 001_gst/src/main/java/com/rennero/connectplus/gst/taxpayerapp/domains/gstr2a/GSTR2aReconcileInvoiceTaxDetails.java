/*
 * Holds one reconciliation row that pairs the company's own invoice (the unprefixed number, date
 * and amount fields) with the supplier's counterpart (the supplier-prefixed fields), along with
 * the stored action, status and timestamps. Static factories build instances from positional
 * database rows (fromDetails per invoice, fromTotal and fromGroupedTotal for amount totals) or
 * from a JSON update body (forUpdate). The mismatch and match getters compare the two sides field
 * by field. getStatus and getComputedAction hide a stored decision once either invoice changed
 * after reconciledOn, and computedReconciliationStatus derives a status from the action when one
 * side is absent.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ReconciliationStatusSerializer;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@SuppressWarnings("PMD.ExcessivePublicCount")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PROTECTED)
public class GSTR2aReconcileInvoiceTaxDetails {

  String supplierGstin;
  /**
   * Supplier-side GSTIN; getMatches compares it with supplierGstin.
   */
  String supplierSupplierGstin;
  String invoiceNumber;
  String supplierInvoiceNumber;
  @JsonSerialize(using = DateWithoutTimeSerializer.class)
  Date invoiceDate;
  /**
   * Number of dates behind invoiceDate; a value above one makes the formatted date read "multiple
   * dates" and makes invoiceDateMatches false.
   */
  Integer invoiceDateCount;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal invoiceValue;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal taxableValue;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal cessAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal igstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal cgstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal sgstAmount;


  @JsonSerialize(using = DateWithoutTimeSerializer.class)
  Date supplierInvoiceDate;
  Integer supplierInvoiceDateCount;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal supplierInvoiceValue;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal supplierTaxableValue;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal supplierCessAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal supplierIgstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal supplierCgstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  BigDecimal supplierSgstAmount;


  String supplierName;
  String supplierSupplierName;

  Long companyId;
  /**
   * In fromDetails, filingMonth and filingYear come from the method arguments rather than from the
   * row.
   */
  Integer filingMonth;
  Integer filingYear;


  ReconciliationAction action;

  Long matchingInvoiceInternalId;
  /**
   * Together with matchingInvoiceLastUpdatedTimestamp, compared against reconciledOn to decide
   * whether the stored status and action are still current.
   */
  Timestamp reconciledInvoiceLastUpdatedTimestamp;
  Timestamp reconciledOn;
  Timestamp matchingInvoiceLastUpdatedTimestamp;
  ReconciliationStatus status;

  /**
   * Reads the raw status field, not getStatus, so staleness is ignored here. It throws on null or
   * PENDING_COMPUTATION, so a caller must hold a concrete status first, such as one returned by
   * computedReconciliationStatus when it is not PENDING_COMPUTATION.
   */
  public ReconciliationStatus safeStatus() {
    if (status == null || ReconciliationStatus.PENDING_COMPUTATION.equals(status)) {
      throw new RuntimeException(String.format("Unexpected reconciliation status %s", status));
    }
    return status;
  }

  /**
   * The serializer annotation sits on the getter, so JSON output carries this derived value rather
   * than the raw field.
   */
  @JsonSerialize(using = ReconciliationStatusSerializer.class)
  public ReconciliationStatus getStatus() {
    if (status == null) {
      return ReconciliationStatus.PENDING;
    }
    // An invoice edited after reconciliation invalidates the decision; for example, reconciledOn
    // at 10:00 and reconciledInvoiceLastUpdatedTimestamp at 11:00 give PENDING even if status is
    // ACCEPT.
    if (reconciledInvoiceLastUpdatedTimestamp != null && reconciledOn != null &&
        reconciledInvoiceLastUpdatedTimestamp.after(reconciledOn)) {
      return ReconciliationStatus.PENDING;
    }
    if (matchingInvoiceLastUpdatedTimestamp != null && reconciledOn != null &&
        matchingInvoiceLastUpdatedTimestamp.after(reconciledOn)) {
      return ReconciliationStatus.PENDING;
    }
    if (CommonUtils.isNotEmpty(invoiceNumber) && CommonUtils
        .isEmpty(supplierInvoiceNumber) && matchingInvoiceLastUpdatedTimestamp != null &&
        reconciledOn != null &&
        matchingInvoiceLastUpdatedTimestamp.after(reconciledOn)) {
      return ReconciliationStatus.PENDING;
    }
    return status;
  }

  /**
   * Applies the same staleness checks as getStatus but returns null instead of PENDING. The action
   * field itself is left unchanged.
   */
  public ReconciliationAction getComputedAction() {
    if (action == null) {
      return null;
    }
    if (reconciledInvoiceLastUpdatedTimestamp != null && reconciledOn != null &&
        reconciledInvoiceLastUpdatedTimestamp.after(reconciledOn)) {
      return null;
    }
    if (matchingInvoiceLastUpdatedTimestamp != null && reconciledOn != null &&
        matchingInvoiceLastUpdatedTimestamp.after(reconciledOn)) {
      return null;
    }
    if (CommonUtils.isNotEmpty(invoiceNumber) && CommonUtils
        .isEmpty(supplierInvoiceNumber) && matchingInvoiceLastUpdatedTimestamp != null &&
        reconciledOn != null &&
        matchingInvoiceLastUpdatedTimestamp.after(reconciledOn)) {
      return null;
    }
    return action;
  }

  /**
   * Uses the raw action field, not getComputedAction. The own-invoice checks run first, so when
   * both numbers are missing and the action is ACCEPT_MINE, the result is REJECT rather than ADD.
   */
  public ReconciliationStatus computedReconciliationStatus() {
    boolean invoiceMissing = getInvoiceMissing();
    if (invoiceMissing && ReconciliationAction.ACCEPT_MINE.equals(action)) {
      return ReconciliationStatus.REJECT;
    }
    if (invoiceMissing && ReconciliationAction.ACCEPT_SUPPLIERS
        .equals(action)) {
      return ReconciliationStatus.ACCEPT;
    }
    boolean supplierInvoiceMissing = getSupplierInvoiceMissing();
    if (supplierInvoiceMissing && ReconciliationAction.ACCEPT_MINE.equals(action)) {
      return ReconciliationStatus.ADD;
    }
    if (supplierInvoiceMissing && ReconciliationAction.ACCEPT_SUPPLIERS
        .equals(action)) {
      return ReconciliationStatus.NOT_FILED;
    }
    // Reached when both invoice numbers are present, or when the action is null or matches neither
    // checked value.
    return ReconciliationStatus.PENDING_COMPUTATION;
  }

  /**
   * A non-null date with a count above one gives the fixed text "multiple dates"; otherwise the
   * date is formatted with the serializer's shared dateFormat.
   */
  public String getFormattedInvoiceDate() {
    if (invoiceDate == null) {
      return null;
    }
    if (invoiceDateCount > 1) {
      return "multiple dates";
    }
    return DateWithoutTimeSerializer.dateFormat.format(invoiceDate);
  }

  public String getSupplierFormattedInvoiceDate() {
    if (supplierInvoiceDate == null) {
      return null;
    }
    if (supplierInvoiceDateCount > 1) {
      return "multiple dates";
    }
    return DateWithoutTimeSerializer.dateFormat.format(supplierInvoiceDate);
  }

  /**
   * Missing means a null or empty number; the mismatch getters below depend on this test.
   */
  public boolean getInvoiceMissing() {
    return invoiceNumber == null || invoiceNumber.isEmpty();
  }

  public boolean getSupplierInvoiceMissing() {
    return supplierInvoiceNumber == null || supplierInvoiceNumber.isEmpty();
  }

  /**
   * Every mismatch getter reports true only when both numbers are present. A row with one side
   * absent gives false for all of them and is flagged by getInvoiceMissing or
   * getSupplierInvoiceMissing instead.
   */
  public boolean getInvoiceDateMismatch() {
    return !getInvoiceMissing() && !getSupplierInvoiceMissing() && !invoiceDateMatches();
  }

  public boolean getInvoiceValueMismatch() {
    return !getInvoiceMissing() && !getSupplierInvoiceMissing() && !invoiceValueMatches();
  }

  public boolean getTaxableValueMismatch() {
    return !getInvoiceMissing() && !getSupplierInvoiceMissing() && !taxableValueMatches();
  }

  public boolean getTaxMismatch() {
    return !getInvoiceMissing() && !getSupplierInvoiceMissing() && !taxMatches();
  }

  public boolean getInvoiceNumberMismatch() {
    return !getInvoiceMissing() && !getSupplierInvoiceMissing() && !invoiceNumberMatches();
  }

  /**
   * Also requires the two GSTINs to be equal, a check that no mismatch getter covers. A row can
   * therefore show no individual mismatch and still not match.
   */
  public boolean getMatches() {
    boolean invoiceValueMatches = invoiceValueMatches();
    boolean taxableValueMatches = taxableValueMatches();
    boolean invoiceNumberMatches = invoiceNumberMatches();
    boolean supplierGstinMatches = CommonUtils.safeEquals(supplierGstin, supplierSupplierGstin);
    boolean taxMatches = taxMatches();

    return supplierGstinMatches && invoiceNumberMatches && invoiceDateMatches() &&
        invoiceValueMatches && taxableValueMatches && taxMatches;
  }

  /**
   * All four tax components (cess, IGST, CGST and SGST) must agree pairwise through
   * CommonUtils.safeEquals; any single difference fails the whole check.
   */
  public boolean taxMatches() {
    return CommonUtils.safeEquals(cessAmount, supplierCessAmount) && CommonUtils
        .safeEquals(igstAmount, supplierIgstAmount) && CommonUtils
        .safeEquals(cgstAmount, supplierCgstAmount) && CommonUtils
        .safeEquals(sgstAmount, supplierSgstAmount);
  }

  /**
   * Compares the numbers with CommonUtils.safeCaseInsensitiveStringEquals rather than
   * String.equals.
   */
  public boolean invoiceNumberMatches() {
    return CommonUtils.safeCaseInsensitiveStringEquals(invoiceNumber, supplierInvoiceNumber);
  }

  public boolean taxableValueMatches() {
    return CommonUtils.safeEquals(taxableValue, supplierTaxableValue);
  }

  public boolean invoiceValueMatches() {
    return CommonUtils.safeEquals(invoiceValue, supplierInvoiceValue);
  }

  /**
   * Both counts must be present and below two. For example, counts of 1 and 2 fail even when both
   * dates are equal, because a side spanning several dates never matches.
   */
  public boolean invoiceDateMatches() {
    return invoiceDateCount != null && supplierInvoiceDateCount != null &&
        invoiceDateCount < 2 && supplierInvoiceDateCount < 2 &&
        CommonUtils.safeEquals(invoiceDate, supplierInvoiceDate);
  }

  /**
   * Jackson builds instances through this factory, so an update body fills only the identity
   * fields, companyId, filing period, action and matchingInvoiceInternalId. All amounts, dates,
   * timestamps and status stay null, which makes getStatus return PENDING for such an object.
   */
  @JsonCreator
  public static GSTR2aReconcileInvoiceTaxDetails forUpdate(
      @JsonProperty("supplierSupplierGstin") String supplierSupplierGstin,
      @JsonProperty("supplierInvoiceNumber") String supplierInvoiceNumber,
      @JsonProperty("supplierGstin") String supplierGstin,
      @JsonProperty("invoiceNumber") String invoiceNumber,
      @JsonProperty("companyId") Long companyId,
      @JsonProperty("filingMonth") Integer filingMonth,
      @JsonProperty("filingYear") Integer filingYear,
      @JsonProperty("action") ReconciliationAction action,
      @JsonProperty("matchingInvoiceInternalId") Long matchingGrnNo) {
    // The all-args constructor takes its arguments in field declaration order, so these positional
    // nulls must line up with that order. Adding or reordering a field shifts every positional
    // call in this class.
    return new GSTR2aReconcileInvoiceTaxDetails(
        supplierGstin,
        supplierSupplierGstin,
        invoiceNumber,
        supplierInvoiceNumber,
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
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        companyId,
        filingMonth,
        filingYear,
        action,
        matchingGrnNo,
        null,
        null,
        null,
        null);
  }

  /**
   * Row layout: 0 and 1 are the own GSTIN and number; 2 to 9 are the own date, date count and six
   * amounts; 10 and 11 are the supplier GSTIN and number; 12 to 19 are the supplier date, count
   * and amounts; 20 and 21 are the names; 22 is companyId; 23 is the action text; 24 is the
   * matching id; 25 to 27 are the timestamps; 28 is the status text.
   */
  public static List<GSTR2aReconcileInvoiceTaxDetails> fromDetails(List<Object[]> reconcileTaxDetails,
                                                                   Integer invoiceMonth,
                                                                   Integer invoiceYear) {
    return reconcileTaxDetails.stream().map(details -> new GSTR2aReconcileInvoiceTaxDetails(
        DbUtils.safeString(details[0]),
        DbUtils.safeString(details[10]),
        DbUtils.safeString(details[1]),
        DbUtils.safeString(details[11]),
        DbUtils.safeDate(details[2]),
        DbUtils.safeInteger(details[3]),
        DbUtils.safeBigDecimal(details[4]),
        DbUtils.safeBigDecimal(details[5]),
        DbUtils.safeBigDecimal(details[6]),
        DbUtils.safeBigDecimal(details[7]),
        DbUtils.safeBigDecimal(details[8]),
        DbUtils.safeBigDecimal(details[9]),
        DbUtils.safeDate(details[12]),
        DbUtils.safeInteger(details[13]),
        DbUtils.safeBigDecimal(details[14]),
        DbUtils.safeBigDecimal(details[15]),
        DbUtils.safeBigDecimal(details[16]),
        DbUtils.safeBigDecimal(details[17]),
        DbUtils.safeBigDecimal(details[18]),
        DbUtils.safeBigDecimal(details[19]),
        DbUtils.safeString(details[20]),
        DbUtils.safeString(details[21]),
        DbUtils.safeLong(details[22]),
        invoiceMonth,
        invoiceYear,
        ReconciliationAction.safeValueOf(DbUtils.safeString(details[23])),
        DbUtils.safeLong(details[24]),
        DbUtils.safeTimestamp(details[25]),
        DbUtils.safeTimestamp(details[26]),
        DbUtils.safeTimestamp(details[27]),
        ReconciliationStatus.safeValueOf(DbUtils.safeString(details[28])))).collect(Collectors.toList());
  }

  /**
   * Converts each row independently through the single-row fromTotal and keeps the input order.
   */
  public static List<GSTR2aReconcileInvoiceTaxDetails> fromTotal(List<Object[]> reconcileTaxDetails) {
    return reconcileTaxDetails.stream()
        .map(GSTR2aReconcileInvoiceTaxDetails::fromTotal).collect(Collectors.toList());
  }

  /**
   * Columns 0 to 5 hold the own amounts and 6 to 11 the supplier amounts, each in the order
   * invoice value, taxable value, cess, IGST, CGST, SGST. Every other field is null, so
   * invoiceDateMatches is false and the formatted dates are null.
   */
  public static GSTR2aReconcileInvoiceTaxDetails fromTotal(Object[] reconcileTaxDetails) {
    return new GSTR2aReconcileInvoiceTaxDetails(
        null,
        null,
        null,
        null,
        null,
        null,
        DbUtils.safeBigDecimal(reconcileTaxDetails[0]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[1]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[2]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[3]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[4]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[5]),
        null,
        null,
        DbUtils.safeBigDecimal(reconcileTaxDetails[6]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[7]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[8]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[9]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[10]),
        DbUtils.safeBigDecimal(reconcileTaxDetails[11]),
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
        null);
  }

  /**
   * The key is read from column 12, so each row needs at least thirteen columns and that column
   * must be a String or null, or the cast throws. Rows sharing a key keep only the last one put
   * into the map.
   */
  public static Map<String, GSTR2aReconcileInvoiceTaxDetails> fromGroupedTotal(List<Object[]> reconcileTaxDetails) {
    Map<String, GSTR2aReconcileInvoiceTaxDetails> result = new HashMap<>();

    for (Object[] details : reconcileTaxDetails) {
      result.put(((String) details[12]), fromTotal(details));
    }

    return result;
  }
}
