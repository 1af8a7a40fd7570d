/*
 * Collects export rows into one JSON export section, grouping rows that share an invoice number
 * into a single invoice whose items accumulate. The row constructor takes the first row and also
 * fixes the export type. Each later row goes through addInvoice, which either opens a new invoice
 * or adds an item to an existing one. The inv list is rebuilt from the keyed map each time it is
 * read.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.springframework.util.ObjectUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1ExportOutwardSupplies {

  @JsonProperty("exp_typ")
  @Enumerated(value = EnumType.STRING)
  private ExportType exportType;

  @JsonProperty("inv")
  private List<GSTR1ExportOutwardSuppliesInvoice> exportInvoices;

  /**
   * Jackson serializes inv through this getter, so each call returns a fresh list built from the
   * map, in HashMap order rather than the order rows arrived.
   */
  public List<GSTR1ExportOutwardSuppliesInvoice> getExportInvoices() {
    return new ArrayList<>(uniqueInvoice.values());
  }

  @JsonIgnore
  private Map<String, GSTR1ExportOutwardSuppliesInvoice> uniqueInvoice = new HashMap<>();

  public GSTR1ExportOutwardSupplies(B2BExportB2CLOutwardSupplies exportOutwardSupplies) {
    // Only the first row sets the export type; rows added later through addInvoice do not change
    // it.
    this.exportType = exportOutwardSupplies.getExportType();
    uniqueInvoice.put(exportOutwardSupplies.getInvoiceNumber(),
        new GSTR1ExportOutwardSuppliesInvoice(exportOutwardSupplies));
  }

  public void addInvoice(B2BExportB2CLOutwardSupplies exportOutwardSupplies) {
    String invoiceNumber = exportOutwardSupplies.getInvoiceNumber();
    // ObjectUtils.isEmpty is true when no entry exists, so an unseen invoice number starts a new
    // invoice, while a repeated number adds the row as another item.
    if (ObjectUtils.isEmpty(uniqueInvoice.get(invoiceNumber))) {
      uniqueInvoice
          .put(invoiceNumber, new GSTR1ExportOutwardSuppliesInvoice(exportOutwardSupplies));
    } else {
      uniqueInvoice.get(invoiceNumber).addItems(exportOutwardSupplies);
    }
  }

  public GSTR1ExportOutwardSupplies() {
  }

  public ExportType getExportType() {
    return exportType;
  }

  public Map<String, GSTR1ExportOutwardSuppliesInvoice> getUniqueInvoice() {
    return uniqueInvoice;
  }
}
