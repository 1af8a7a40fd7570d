/*
 * Spring bean that builds seven ExportConfig objects once, each from a display title, a
 * configuration taken from UAEExportConfig and a lowercase identifier, and hands them out as one
 * ordered list.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

import com.rennero.connectplus.gst.taxpayerapp.models.ExportConfig;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FAFExportConfig {
  /**
   * These fields are created with the instance, so every getFafExportConfigs call returns the same
   * seven objects.
   */
  private final ExportConfig companyInfoExportConfig = new ExportConfig("Company Information Table", UAEExportConfig.companyInfoConfig, "uae_company_info");
  private final ExportConfig supplierPurchaseListingExportConfig = new ExportConfig("Supplier Purchase Listing Table", UAEExportConfig.supplierPurchaseListingConfig, "uae_inv_wise_pur_dtl");
  private final ExportConfig supplierPurchaseTotalExportConfig = new ExportConfig("Supplier Purchase Listing Total", UAEExportConfig.supplierPurchaseTotalConfig, "uae_pur_summary");
  private final ExportConfig customerSalesListingExportConfig = new ExportConfig("Customer Supply Listing Table", UAEExportConfig.customerSalesListingConfig, "uae_inv_wise_sales_dtl");
  private final ExportConfig customerSalesTotalExportConfig = new ExportConfig("Customer Supply Listing Total", UAEExportConfig.customerSalesTotalConfig, "uae_sales_summary");
  private final ExportConfig ledgerDetailsExportConfig = new ExportConfig("General Ledger Table", UAEExportConfig.ledgerDetailsConfig, "uae_ledger_dtl");
  private final ExportConfig ledgerTotalExportConfig = new ExportConfig("General Ledger Table Total", UAEExportConfig.ledgerTotalConfig, "uae_ledger_summary");

  /**
   * The order is fixed: company information first, then the purchase listing, sales listing and
   * ledger details, each followed directly by its total. Arrays.asList gives a fixed-size list, so
   * add or remove throws UnsupportedOperationException.
   */
  public List<ExportConfig> getFafExportConfigs() {
    return Arrays.asList(
      companyInfoExportConfig,
      supplierPurchaseListingExportConfig,
      supplierPurchaseTotalExportConfig,
      customerSalesListingExportConfig,
      customerSalesTotalExportConfig,
      ledgerDetailsExportConfig,
      ledgerTotalExportConfig
    );
  }
}
