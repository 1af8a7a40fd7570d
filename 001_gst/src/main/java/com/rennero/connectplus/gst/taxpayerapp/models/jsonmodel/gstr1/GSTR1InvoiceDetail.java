/*
 * Holds the header shared by invoice JSON entries (number, date, value and differential
 * percentage) and collects line items from either sales rows or credit and debit note rows. Items
 * sit in itemMap, which is excluded from the JSON and keyed by insertion position, so subclasses
 * decide how items reach the output. GSTR1ExportOutwardSuppliesInvoice replaces the sales-row
 * overload with its own item map.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ApplicableTaxRateSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeForJsonApiSerializer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class GSTR1InvoiceDetail {

  @JsonProperty("inum")
  protected String invoiceNumber;

  @JsonProperty("idt")
  @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class)
  protected Date invoiceDate;

  @JsonProperty("val")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal invoiceValue;

  @JsonProperty("diff_percent")
  @JsonSerialize(using = ApplicableTaxRateSerializer.class)
  protected BigDecimal diffPercentage;

  @JsonIgnore
  protected Map<Integer, Item> itemMap = new HashMap<>();

  public GSTR1InvoiceDetail(String invoiceNumber, Date invoiceDate,
      BigDecimal invoiceValue, BigDecimal diffPercentage) {
    this.invoiceNumber = invoiceNumber;
    this.invoiceDate = invoiceDate;
    this.invoiceValue = invoiceValue;
    this.diffPercentage = diffPercentage;
  }

  public void addItems(B2BExportB2CLOutwardSupplies b2bOutwardSupplies) {
    itemMap.put(itemMap.size(), Item.itemsWithRateCode
        (b2bOutwardSupplies, b2bOutwardSupplies.getGstTaxPercentage(), b2bOutwardSupplies.getTaxableValue(),
            b2bOutwardSupplies.getCessAmount()));
  }

  public void addItems(OutwardCreditDebitNotes outwardCreditDebitNotes) {
    // Credit and debit notes take their taxable value from getReturnTaxableValue, whereas sales
    // rows use getTaxableValue.
    itemMap.put(itemMap.size(), Item.itemsWithRateCode(outwardCreditDebitNotes,
        outwardCreditDebitNotes.getGstTaxPercentage(), outwardCreditDebitNotes.getReturnTaxableValue(),
        outwardCreditDebitNotes.getCessAmount()));
  }

  public GSTR1InvoiceDetail() {
  }

  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  public Date getInvoiceDate() {
    return invoiceDate;
  }

  public BigDecimal getInvoiceValue() {
    return invoiceValue;
  }

  public BigDecimal getDiffPercentage() {
    return diffPercentage;
  }

  /**
   * Returns the live map, not a copy, so callers see the stored items and can change them.
   */
  public Map<Integer, Item> getItemMap() {
    return itemMap;
  }
}
