/*
 * Forms the top-level GSTR1 return document. It holds the taxpayer identifier, filing period, two
 * turnover figures, version and hash strings, and one entry per supply section such as b2b, exp,
 * hsn and doc_issue. Callers build the section objects first and pass them all in through a
 * constructor; nothing here combines or checks them. NON_NULL drops any field left null, so a
 * section that is not passed does not appear in the output. Lists and section objects are stored
 * by reference.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1Json {

  private String gstin;

  @JsonProperty("fp")
  private String filingPeriod;

  /**
   * Both turnover amounts go through BigDecimalToDoubleTwoRupeesNumberSerializer, and a null
   * amount is omitted.
   */
  @JsonProperty("gt")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  private BigDecimal prevFpTurnOver;

  @JsonProperty("cur_gt")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  private BigDecimal aprToJunTurnOver;

  /**
   * These defaults remain only when the first constructor or the no-arg constructor is used; the
   * second constructor overwrites both.
   */
  private String version = "GST2.2.9";

  private String hash = "hash";

  @JsonProperty("b2b")
  private List<GSTR1B2BOutwardSupplies> b2bOutwardInvoice;

  @JsonProperty("b2cl")
  private List<GSTR1B2CLOutwardSupplies> b2clOutwardInvoices;

  /**
   * Each export entry groups the invoices that GSTR1ExportOutwardSupplies merged by invoice
   * number.
   */
  @JsonProperty("exp")
  private List<GSTR1ExportOutwardSupplies> exportOutwardInvoices;

  @JsonProperty("b2cs")
  private List<GSTR1B2CSOutwardSupplies> b2csOutwardSupplies;

  @JsonProperty("cdnr")
  private List<GSTR1RegCreditDebitOutwardSupplies> regCreditDebitOutwardSupplies;

  @JsonProperty("cdnur")
  private List<GSTR1UnRegCreditDebitOutwardSupplies> unRegCreditDebitOutwardSupplies;

  /**
   * hsn is a single wrapper object rather than a list, and serializes as an object holding the
   * rows under data.
   */
  @JsonProperty("hsn")
  private GSTR1HsnOutwardSupplies hsnDetails;

  @JsonProperty("at")
  private List<GSTR1AdvanceRecieved> advanceRecieved;

  @JsonProperty("txpd")
  private List<GSTR1AdvanceAdjusted> advanceAdjusted;

  /**
   * nil and doc_issue are likewise single objects, not lists.
   */
  @JsonProperty("nil")
  private GSTR1NilRatedOutwardSupplies nilRatedInvoices;

  @JsonProperty("doc_issue")
  private GSTR1DocumentIssued documentIssued;

  /**
   * This constructor takes no version or hash, so the output keeps "GST2.2.9" and "hash"; its
   * parameter gstr1DocumentIssued fills documentIssued.
   */
  public GSTR1Json(String gstin, String filingPeriod, BigDecimal prevFpTurnOver,
      BigDecimal aprToJunTurnOver, List<GSTR1B2BOutwardSupplies> b2bOutwardInvoice,
      List<GSTR1B2CLOutwardSupplies> b2clOutwardInvoices,
      List<GSTR1ExportOutwardSupplies> exportOutwardInvoices,
      List<GSTR1B2CSOutwardSupplies> b2csOutwardSupplies,
      List<GSTR1RegCreditDebitOutwardSupplies> regCreditDebitOutwardSupplies,
      List<GSTR1UnRegCreditDebitOutwardSupplies> unRegCreditDebitOutwardSupplies,
      GSTR1HsnOutwardSupplies hsnDetails,
      List<GSTR1AdvanceRecieved> advanceRecieved, List<GSTR1AdvanceAdjusted> advanceAdjusted,
      GSTR1NilRatedOutwardSupplies nilRatedInvoices, GSTR1DocumentIssued gstr1DocumentIssued) {
    this.prevFpTurnOver = prevFpTurnOver;
    this.aprToJunTurnOver = aprToJunTurnOver;
    this.gstin = gstin;
    this.filingPeriod = filingPeriod;
    this.b2bOutwardInvoice = b2bOutwardInvoice;
    this.b2clOutwardInvoices = b2clOutwardInvoices;
    this.exportOutwardInvoices = exportOutwardInvoices;
    this.b2csOutwardSupplies = b2csOutwardSupplies;
    this.regCreditDebitOutwardSupplies = regCreditDebitOutwardSupplies;
    this.unRegCreditDebitOutwardSupplies = unRegCreditDebitOutwardSupplies;
    this.hsnDetails = hsnDetails;
    this.advanceRecieved = advanceRecieved;
    this.advanceAdjusted = advanceAdjusted;
    this.nilRatedInvoices = nilRatedInvoices;
    this.documentIssued = gstr1DocumentIssued;
  }

  /**
   * Field initializers run before this body, so the passed version and hash replace the defaults,
   * and passing null removes them from the output under NON_NULL. The name list must follow the
   * parameter order exactly for name-based binding to line up.
   */
  @ConstructorProperties({"gstin", "filingPeriod", "prevFpTurnOver",
      "aprToJunTurnOver", "version", "hash",
      "b2bOutwardInvoice", "b2clOutwardInvoices", "exportOutwardInvoices", "b2csOutwardSupplies",
      "regCreditDebitOutwardSupplies",
      "unRegCreditDebitOutwardSupplies", "hsnDetails", "advanceRecieved", "advanceAdjusted",
      "nilRatedInvoices", "documentIssued"})
  public GSTR1Json(String gstin, String filingPeriod, BigDecimal prevFpTurnOver,
      BigDecimal aprToJunTurnOver, String version,
      String hash, List<GSTR1B2BOutwardSupplies> b2bOutwardInvoice,
      List<GSTR1B2CLOutwardSupplies> b2clOutwardInvoices,
      List<GSTR1ExportOutwardSupplies> exportOutwardInvoices,
      List<GSTR1B2CSOutwardSupplies> b2csOutwardSupplies,
      List<GSTR1RegCreditDebitOutwardSupplies> regCreditDebitOutwardSupplies,
      List<GSTR1UnRegCreditDebitOutwardSupplies> unRegCreditDebitOutwardSupplies,
      GSTR1HsnOutwardSupplies hsnDetails,
      List<GSTR1AdvanceRecieved> advanceRecieved, List<GSTR1AdvanceAdjusted> advanceAdjusted,
      GSTR1NilRatedOutwardSupplies nilRatedInvoices, GSTR1DocumentIssued documentIssued) {
    this.gstin = gstin;
    this.filingPeriod = filingPeriod;
    this.prevFpTurnOver = prevFpTurnOver;
    this.aprToJunTurnOver = aprToJunTurnOver;
    this.version = version;
    this.hash = hash;
    this.b2bOutwardInvoice = b2bOutwardInvoice;
    this.b2clOutwardInvoices = b2clOutwardInvoices;
    this.exportOutwardInvoices = exportOutwardInvoices;
    this.b2csOutwardSupplies = b2csOutwardSupplies;
    this.regCreditDebitOutwardSupplies = regCreditDebitOutwardSupplies;
    this.unRegCreditDebitOutwardSupplies = unRegCreditDebitOutwardSupplies;
    this.hsnDetails = hsnDetails;
    this.advanceRecieved = advanceRecieved;
    this.advanceAdjusted = advanceAdjusted;
    this.nilRatedInvoices = nilRatedInvoices;
    this.documentIssued = documentIssued;
  }

  /**
   * Leaves every field except version and hash null; serialized as is, the object carries only
   * those two strings.
   */
  public GSTR1Json() {
  }

  public String getGstin() {
    return gstin;
  }

  public String getFilingPeriod() {
    return filingPeriod;
  }

  public BigDecimal getPrevFpTurnOver() {
    return prevFpTurnOver;
  }

  public BigDecimal getAprToJunTurnOver() {
    return aprToJunTurnOver;
  }

  /**
   * The serialized version comes from here: the field default, unless the second constructor set
   * another value.
   */
  public String getVersion() {
    return version;
  }

  public String getHash() {
    return hash;
  }

  public List<GSTR1B2BOutwardSupplies> getB2bOutwardInvoice() {
    return b2bOutwardInvoice;
  }

  public List<GSTR1B2CLOutwardSupplies> getB2clOutwardInvoices() {
    return b2clOutwardInvoices;
  }

  /**
   * Returns the stored list itself, so changes made through it show up in the serialized output.
   */
  public List<GSTR1ExportOutwardSupplies> getExportOutwardInvoices() {
    return exportOutwardInvoices;
  }

  public List<GSTR1B2CSOutwardSupplies> getB2csOutwardSupplies() {
    return b2csOutwardSupplies;
  }

  public List<GSTR1RegCreditDebitOutwardSupplies> getRegCreditDebitOutwardSupplies() {
    return regCreditDebitOutwardSupplies;
  }

  public List<GSTR1UnRegCreditDebitOutwardSupplies> getUnRegCreditDebitOutwardSupplies() {
    return unRegCreditDebitOutwardSupplies;
  }

  public GSTR1HsnOutwardSupplies getHsnDetails() {
    return hsnDetails;
  }

  public List<GSTR1AdvanceRecieved> getAdvanceRecieved() {
    return advanceRecieved;
  }

  public List<GSTR1AdvanceAdjusted> getAdvanceAdjusted() {
    return advanceAdjusted;
  }

  public GSTR1NilRatedOutwardSupplies getNilRatedInvoices() {
    return nilRatedInvoices;
  }

  public GSTR1DocumentIssued getDocumentIssued() {
    return documentIssued;
  }
}
