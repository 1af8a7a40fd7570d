/*
 * Builds one export invoice for the JSON output from a sales row, carrying shipping bill details
 * and a list of item details. The row constructor fills the inherited invoice header and stores
 * the row as the first item. Each further row with the same invoice number arrives through
 * addItems and becomes another item; this is how GSTR1ExportOutwardSupplies grows an invoice.
 * Items live in a string-keyed map and are exposed as itms through getItemDetails.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeForJsonApiSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1ExportOutwardSuppliesInvoice extends GSTR1InvoiceDetail {

  @JsonProperty("inv_typ")
  private InvoiceType invoiceType;

  @JsonProperty("sbpcode")
  private String shippingBillPortCode;

  @JsonProperty("sbnum")
  private String shippingBillNo;

  @JsonProperty("sbdt")
  @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class)
  private Date shippingBillDate;

  @JsonProperty("itms")
  private List<ItemDetail> itemDetails;

  /**
   * Jackson reads itms through this getter, so the list is rebuilt from itemDetailMap on each
   * call; with HashMap ordering, keys such as "10" and "2" are not guaranteed to come out in
   * position order.
   */
  public List<ItemDetail> getItemDetails() {
    return new ArrayList<>(itemDetailMap.values());
  }

  @JsonIgnore
  protected Map<String, ItemDetail> itemDetailMap = new HashMap<>();

  public GSTR1ExportOutwardSuppliesInvoice(B2BExportB2CLOutwardSupplies exportOutwardSupplies) {
    // The row's applicable tax rate becomes the inherited diffPercentage, which serializes as
    // diff_percent.
    super(exportOutwardSupplies.getInvoiceNumber(), exportOutwardSupplies.getInvoiceDate(),
        exportOutwardSupplies.getInvoiceValue(), exportOutwardSupplies.getApplicableTaxRate());
    this.shippingBillPortCode = exportOutwardSupplies.getShippingBillPortCode();
    this.shippingBillNo = exportOutwardSupplies.getShippingBillNo();
    this.shippingBillDate = exportOutwardSupplies.getShippingBillDate();

    // Items are keyed by their position, so every row of this invoice keeps its own entry.
    itemDetailMap.put(String.valueOf(itemDetailMap.size()),
        ItemDetail
            .withTaxableValue(exportOutwardSupplies.getTaxableValue(),
                exportOutwardSupplies.getGstTaxPercentage(), exportOutwardSupplies,
                exportOutwardSupplies.getCessAmount()));

  }

  /**
   * Overrides the base method that appends by index. Each row is keyed by its position, so a later
   * row adds an item rather than replacing an earlier one.
   */
  @Override
  public void addItems(B2BExportB2CLOutwardSupplies exportOutwardSupplies) {
    // With two items already stored the map size is 2, so the third row goes under "2" and nothing
    // is overwritten.
    itemDetailMap.put(String.valueOf(itemDetailMap.size()),
        ItemDetail
            .withTaxableValue(exportOutwardSupplies.getTaxableValue(),
                exportOutwardSupplies.getGstTaxPercentage(), exportOutwardSupplies,
                exportOutwardSupplies.getCessAmount()));
  }

  public GSTR1ExportOutwardSuppliesInvoice() {
  }
}
