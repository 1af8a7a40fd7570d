package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ReconciliationStatusSerializer;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus.ACCEPT;
import static com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus.ADD;
import static com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus.NOT_FILED;
import static com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus.PENDING;
import static com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus.PENDING_COMPUTATION;
import static com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus.REJECT;
import static com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils.safeCaseInsensitiveStringEquals;
import static com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils.safeEquals;
import static com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils.safeBigDecimal;
import static com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils.safeDate;
import static com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils.safeInteger;
import static com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils.safeLong;
import static com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils.safeString;
import static com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils.safeTimestamp;
import static com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer.dateFormat;

/**
 * The names in ConstructorProperties must follow the field declaration order, because the all-args
 * constructor takes its parameters in that order; reordering fields without updating this list
 * would bind values to the wrong properties.
 */
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"supplierGstin","supplierSupplierGstin", "creditNoteNumber", "supplierCreditNoteNumber",
    "creditNoteDate", "creditNoteDateCount", "returnAmount", "returnTaxableValue", "cessAmount",
    "igstAmount", "cgstAmount", "sgstAmount", "supplierCreditNoteDate", "supplierCreditNoteDateCount",
    "supplierReturnAmount", "supplierReturnTaxableValue", "supplierCessAmount", "supplierIgstAmount",
    "supplierCgstAmount", "supplierSgstAmount", "supplierName", "supplierSupplierName", "companyId", "filingMonth", "filingYear",
    "action", "matchingReturnInternalId",
    "reconciledReturnLastUpdatedTimestamp", "reconciledOn", "matchingReturnLastUpdatedTimestamp", "status"})}))
@NoArgsConstructor
@SuppressWarnings("unused")
public class GSTR2aReconcileReturnTaxDetails {
  protected String supplierGstin;
  protected String supplierSupplierGstin;
  protected String creditNoteNumber;
  protected String supplierCreditNoteNumber;
  @JsonSerialize(using = DateWithoutTimeSerializer.class)
  protected Date creditNoteDate;
  protected Integer creditNoteDateCount;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal returnAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal returnTaxableValue;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal cessAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal igstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal cgstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal sgstAmount;

  @JsonSerialize(using = DateWithoutTimeSerializer.class)
  protected Date supplierCreditNoteDate;
  protected Integer supplierCreditNoteDateCount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal supplierReturnAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal supplierReturnTaxableValue;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal supplierCessAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal supplierIgstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal supplierCgstAmount;
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  protected BigDecimal supplierSgstAmount;

  protected String supplierName;
  protected String supplierSupplierName;
  protected Long companyId;
  protected Integer filingMonth;
  protected Integer filingYear;
  protected ReconciliationAction action;
  protected Long matchingReturnInternalId;
  protected Timestamp reconciledReturnLastUpdatedTimestamp;
  protected Timestamp reconciledOn;
  protected Timestamp matchingReturnLastUpdatedTimestamp;
  protected ReconciliationStatus status;

  // Use this where a settled status is required. It fails on null, and on PENDING_COMPUTATION,
  // which computedReconciliationStatus returns when no status can be derived. It reads the raw
  // field, not the staleness-adjusted getStatus().
  public ReconciliationStatus safeStatus() {
    if (status == null || ReconciliationStatus.PENDING_COMPUTATION.equals(status)) {
      throw new RuntimeException(String.format("Unexpected reconciliation status %s", status));
    }
    return status;
  }

  @JsonSerialize(using = ReconciliationStatusSerializer.class)
  public ReconciliationStatus getStatus() {
    // A row with no stored status is shown as PENDING.
    if (status == null) {
      return PENDING;
    }
    // A stored status goes stale once either return changes after it was reconciled. If our return
    // or the matching return was updated after reconciledOn, the row is shown as PENDING again.
    // The check is skipped when either timestamp is null.
    if (reconciledReturnLastUpdatedTimestamp != null && reconciledOn != null
        && reconciledReturnLastUpdatedTimestamp.after(reconciledOn)) {
      return PENDING;
    }
    if (matchingReturnLastUpdatedTimestamp != null && reconciledOn != null
        && matchingReturnLastUpdatedTimestamp.after(reconciledOn)) {
      return PENDING;
    }
    // This case is also caught by the check just above, so it never changes the result.
    if (CommonUtils.isNotEmpty(creditNoteNumber) //"have return"
        && CommonUtils.isEmpty(supplierCreditNoteNumber) //"supplier does not"
        && matchingReturnLastUpdatedTimestamp != null && reconciledOn != null
        && matchingReturnLastUpdatedTimestamp.after(reconciledOn)) {
      return PENDING;
    }
    return status;
  }

  // Follows the same staleness rules as getStatus(). An action chosen before either return changed
  // is dropped (null) so it is not applied to data it was not made for.
  public ReconciliationAction getComputedAction() {
    if (action == null) {
      return null;
    }
    if (reconciledReturnLastUpdatedTimestamp != null && reconciledOn != null
        && reconciledReturnLastUpdatedTimestamp.after(reconciledOn)) {
      return null;
    }
    if (matchingReturnLastUpdatedTimestamp != null && reconciledOn != null
        && matchingReturnLastUpdatedTimestamp.after(reconciledOn)) {
      return null;
    }
    if (CommonUtils.isNotEmpty(creditNoteNumber) //"have return"
        && CommonUtils.isEmpty(supplierCreditNoteNumber) //"supplier does not"
        && matchingReturnLastUpdatedTimestamp != null && reconciledOn != null
        && matchingReturnLastUpdatedTimestamp.after(reconciledOn)) {
      return null;
    }
    return action;
  }

  // The status is derived from the action only when one side is missing. With our credit note
  // missing, ACCEPT_MINE gives REJECT and ACCEPT_SUPPLIERS gives ACCEPT. With the supplier's
  // missing, they give ADD and NOT_FILED. If both exist, both are missing, or there is no action,
  // the result is PENDING_COMPUTATION. Our side is checked first, so with both missing the result
  // is REJECT or ACCEPT.
  public ReconciliationStatus computedReconciliationStatus() {
    boolean returnMissing = getCreditNoteMissing();
    if (returnMissing && ReconciliationAction.ACCEPT_MINE.equals(action)) {
      return REJECT;
    } else if (returnMissing && ReconciliationAction.ACCEPT_SUPPLIERS.equals(action)) {
      return ACCEPT;
    }
    boolean supplierReturnMissing = getSupplierCreditNoteMissing();
    if (supplierReturnMissing && ReconciliationAction.ACCEPT_MINE.equals(action)) {
      return ADD;
    } else if (supplierReturnMissing && ReconciliationAction.ACCEPT_SUPPLIERS.equals(action)) {
      return NOT_FILED;
    }
    return PENDING_COMPUTATION;
  }

  public String getFormattedCreditNoteDate() {
    if (creditNoteDate == null) {
      return null;
    }
    // A count above 1 means several dates were aggregated under one number, so no single date is
    // shown.
    if (creditNoteDateCount > 1) {
      return "multiple dates";
    }
    return dateFormat.format(creditNoteDate);
  }

  public String getSupplierFormattedCreditNoteDate() {
    if (supplierCreditNoteDate == null) {
      return null;
    }
    if (supplierCreditNoteDateCount > 1) {
      return "multiple dates";
    }
    return dateFormat.format(supplierCreditNoteDate);
  }

  public boolean getCreditNoteMissing() {
    return creditNoteNumber == null || creditNoteNumber.isEmpty();
  }

  public boolean getSupplierCreditNoteMissing() {
    return supplierCreditNoteNumber == null || supplierCreditNoteNumber.isEmpty();
  }

  // The mismatch flags are false whenever either side is missing, so a missing credit note is
  // reported only through the missing flags, never as a mismatch.
  public boolean getCreditNoteDateMismatch() {
    return !getCreditNoteMissing() && !getSupplierCreditNoteMissing() && !creditNoteDateMatches();
  }

  public boolean getCreditNoteValueMismatch() {
    return !getCreditNoteMissing() && !getSupplierCreditNoteMissing() && !returnValueMatches();
  }

  public boolean getTaxableValueMismatch() {
    return !getCreditNoteMissing() && !getSupplierCreditNoteMissing() && !taxableValueMatches();
  }

  public boolean getTaxMismatch() {
    return !getCreditNoteMissing() && !getSupplierCreditNoteMissing() && !taxMatches();
  }

  public boolean getCreditNoteNumberMismatch() {
    return !getCreditNoteMissing() && !getSupplierCreditNoteMissing() && !creditNoteNumberMatches();
  }

  // Unlike the mismatch flags, this does not exclude missing sides and also compares the supplier
  // GSTINs.
  public boolean getMatches() {
    boolean returnValueMatches = returnValueMatches();
    boolean taxableValueMatches = taxableValueMatches();
    boolean creditNoteNumberMatches = creditNoteNumberMatches();
    boolean supplierGstinMatches = safeEquals(supplierGstin, supplierSupplierGstin);
    boolean taxMatches = taxMatches();

    return supplierGstinMatches && creditNoteNumberMatches && creditNoteDateMatches()
        && returnValueMatches && taxableValueMatches && taxMatches;
  }

  public boolean taxMatches() {
    return safeEquals(cessAmount, supplierCessAmount)
        && safeEquals(igstAmount, supplierIgstAmount)
        && safeEquals(cgstAmount, supplierCgstAmount)
        && safeEquals(sgstAmount, supplierSgstAmount);
  }

  public boolean creditNoteNumberMatches() {
    return safeCaseInsensitiveStringEquals(creditNoteNumber, supplierCreditNoteNumber);
  }

  public boolean taxableValueMatches() {
    return safeEquals(returnTaxableValue, supplierReturnTaxableValue);
  }

  public boolean returnValueMatches() {
    return safeEquals(returnAmount, supplierReturnAmount);
  }

  // The dates only match when each side has exactly one distinct date. Counts of 2 or more mean
  // the grouped rows carry several dates, and a null count means no date info; either gives a
  // mismatch.
  public boolean creditNoteDateMatches() {
    return creditNoteDateCount != null && supplierCreditNoteDateCount != null && creditNoteDateCount < 2 && supplierCreditNoteDateCount < 2
        && safeEquals(creditNoteDate, supplierCreditNoteDate);
  }

  // Carries only the keys and the chosen action for an update request. All amounts, dates,
  // timestamps and status are null, so the match and mismatch getters do not describe real data
  // here.
  @JsonCreator
  public static GSTR2aReconcileReturnTaxDetails forUpdate(
      @JsonProperty("supplierSupplierGstin") String supplierSupplierGstin,
      @JsonProperty("supplierCreditNoteNumber") String supplierCreditNoteNumber,

      @JsonProperty("supplierGstin") String supplierGstin,
      @JsonProperty("creditNoteNumber") String creditNoteNumber,

      @JsonProperty("companyId") Long companyId,
      @JsonProperty("filingMonth") Integer filingMonth, @JsonProperty("filingYear") Integer filingYear,
      @JsonProperty("action") ReconciliationAction action, @JsonProperty("matchingReturnInternalId") Long matchingReturnInternalId) {
    return new GSTR2aReconcileReturnTaxDetails(supplierGstin, supplierSupplierGstin, creditNoteNumber, supplierCreditNoteNumber,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, companyId, filingMonth, filingYear, action, matchingReturnInternalId,
        null, null, null, null);
  }

  // Row columns are not in field order: own and supplier values alternate at the start (0 and 10
  // for GSTIN, 1 and 11 for credit note number). The row needs at least 29 columns (0 to 28).
  // Month and year come from the arguments, not the row.
  public static List<GSTR2aReconcileReturnTaxDetails> fromDetails(List<Object[]> reconcileTaxDetails, Integer returnMonth, Integer returnYear) {
    return reconcileTaxDetails.stream()
        .map(details -> new GSTR2aReconcileReturnTaxDetails(
            safeString(details[0]), safeString(details[10]),
            safeString(details[1]), safeString(details[11]),
            safeDate(details[2]), safeInteger(details[3]),
            safeBigDecimal(details[4]), safeBigDecimal(details[5]), safeBigDecimal(details[6]), safeBigDecimal(details[7]), safeBigDecimal(details[8]),
            safeBigDecimal(details[9]),
            safeDate(details[12]), safeInteger(details[13]),
            safeBigDecimal(details[14]), safeBigDecimal(details[15]),
            safeBigDecimal(details[16]), safeBigDecimal(details[17]), safeBigDecimal(details[18]), safeBigDecimal(details[19]),
            safeString(details[20]), safeString(details[21]), safeLong(details[22]),
            returnMonth, returnYear, ReconciliationAction.safeValueOf(safeString(details[23])), safeLong(details[24]),
            safeTimestamp(details[25]), safeTimestamp(details[26]), safeTimestamp(details[27]),
            ReconciliationStatus.safeValueOf(safeString(details[28]))
        ))
        .collect(Collectors.toList());
  }

  public static List<GSTR2aReconcileReturnTaxDetails> fromTotal(List<Object[]> reconcileTaxDetails) {
    return reconcileTaxDetails.stream()
        .map(GSTR2aReconcileReturnTaxDetails::fromTotal)
        .collect(Collectors.toList());
  }

  // Expects at least 12 columns: 0 to 5 are our return, taxable, cess, IGST, CGST and SGST
  // amounts, and 6 to 11 are the supplier's in the same order. Identifiers, dates and status stay
  // null, so getStatus() returns PENDING.
  public static GSTR2aReconcileReturnTaxDetails fromTotal(Object[] reconcileTaxDetails) {
    return new GSTR2aReconcileReturnTaxDetails(null, null, null, null,
        null, null,
        safeBigDecimal(reconcileTaxDetails[0]), safeBigDecimal(reconcileTaxDetails[1]), safeBigDecimal(reconcileTaxDetails[2]),
        safeBigDecimal(reconcileTaxDetails[3]), safeBigDecimal(reconcileTaxDetails[4]), safeBigDecimal(reconcileTaxDetails[5]),
        null, null,
        safeBigDecimal(reconcileTaxDetails[6]), safeBigDecimal(reconcileTaxDetails[7]),
        safeBigDecimal(reconcileTaxDetails[8]), safeBigDecimal(reconcileTaxDetails[9]), safeBigDecimal(reconcileTaxDetails[10]),
        safeBigDecimal(reconcileTaxDetails[11]),
        null, null, null, null, null, null,
        null, null, null, null, null);
  }

  // The map key comes from column 12, so each row needs at least 13 columns. A repeated key keeps
  // only the last row with that key. A null key is allowed by HashMap.
  public static Map<String,GSTR2aReconcileReturnTaxDetails> fromGroupedTotal(List<Object[]> reconcileTaxDetails) {
    Map<String,GSTR2aReconcileReturnTaxDetails> result = new HashMap<>();
    for (Object[] details: reconcileTaxDetails) {
      result.put((String)details[12], GSTR2aReconcileReturnTaxDetails.fromTotal(details));
    }
    return result;
  }
}
