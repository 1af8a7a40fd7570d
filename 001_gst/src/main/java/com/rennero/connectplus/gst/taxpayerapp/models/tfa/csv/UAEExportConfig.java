/*
 * Holds seven fixed CSV layouts for a UAE export, one per section: company information, the
 * supplier purchase listing and its totals, the customer sales listing and its totals, and ledger
 * details and their totals. Each CsvConfig gets three arguments: an ordered array of bean field
 * names, a map from each field name to its column header text, and a map from field name to a
 * univocity Conversion. Every conversion used here is a UAEDateConversion, which turns a Date into
 * dd-MM-yyyy text. The maps are anonymous HashMap subclasses filled by instance initialiser
 * blocks, built once when the class is initialised.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.UAEDateConversion;
import com.univocity.parsers.conversions.Conversion;

import java.util.HashMap;

public class UAEExportConfig {

  /**
   * The field array and the header map carry the same eleven keys. Only the two period bounds and
   * the creation date get a date conversion, each with its own instance.
   */
  public static final CsvConfig companyInfoConfig = new CsvConfig(
      new String[]{"nameEn", "nameAr", "trn", "agencyName", "tan", "agentName", "taan", "PERIOD_START", "PERIOD_END",
          "FAF_CREATION_DATE", "PRODUCT_VERSION"}, new HashMap<String, String>() {{
    put("nameEn", "TaxablePersonNameEn");
    put("nameAr", "TaxablePersonNameAr");
    put("trn", "TRN");
    put("agencyName", "TaxAgencyName");
    put("tan", "TAN");
    put("agentName", "TaxAgentName");
    put("taan", "TAAN");
    put("PERIOD_START", "PeriodStart");
    put("PERIOD_END", "PeriodEnd");
    put("FAF_CREATION_DATE", "FAFCreationDate");
    put("PRODUCT_VERSION", "ProductVersion");
  }}, new HashMap<String, Conversion>() {{
    put("PERIOD_START", new UAEDateConversion());
    put("PERIOD_END", new UAEDateConversion());
    put("FAF_CREATION_DATE", new UAEDateConversion());
  }});

  /**
   * The fifteen headers differ from the sales listing's in places, for example InvoiceNo and
   * LineNo against "Invoice No." and "Line No.", so the two listings keep separate header maps.
   * Only invoiceDate is converted.
   */
  public static final CsvConfig supplierPurchaseListingConfig = new CsvConfig(
      new String[]{"supplierName", "supplierCountry", "supplierTrn", "invoiceDate", "invoiceNumber",
          "permitNumber", "transactionId", "lineNumber", "prodDesc", "purValueAed", "vatValueAed",
          "taxCode", "fcyCode", "purFcy", "vatFcy"}, new HashMap<String, String>() {{
    put("supplierName", "SupplierName");
    put("supplierCountry", "SupplierCountry");
    put("supplierTrn", "SupplierTRN");
    put("invoiceDate", "InvoiceDate");
    put("invoiceNumber", "InvoiceNo");
    put("permitNumber", "PermitNo");
    put("transactionId", "TransactionID");
    put("lineNumber", "LineNo");
    put("prodDesc", "ProductDescription");
    put("purValueAed", "PurchaseValueAED");
    put("vatValueAed", "VATValueAED");
    put("taxCode", "TaxCode");
    put("fcyCode", "FCYCode");
    put("purFcy", "PurchaseFCY");
    put("vatFcy", "VATFCY");
  }}, new HashMap<String, Conversion>() {{
    put("invoiceDate", new UAEDateConversion());
  }});

  /**
   * Totals row for the purchase listing; it takes no conversions. VATTotalAED and
   * TransactionCountTotal reappear in the sales totals, and TransactionCountTotal also appears in
   * the ledger totals.
   */
  public static final CsvConfig supplierPurchaseTotalConfig = new CsvConfig(
      new String[]{"purValueAed", "vatValueAed", "transactionCount"}, new HashMap<String, String>() {{
    put("purValueAed", "PurchaseTotalAED");
    put("vatValueAed", "VATTotalAED");
    put("transactionCount", "TransactionCountTotal");
  }}, new HashMap<>());

  /**
   * Sales counterpart of the purchase listing. saleValueAed and saleFcy take the place of the
   * purchase amounts under the SupplyValueAED and SupplyFCY headers, and an extra country field
   * follows taxCode. Some headers hold spaces or punctuation, such as "Customer Name" and
   * "CustomerTIN/TRN".
   */
  public static final CsvConfig customerSalesListingConfig = new CsvConfig(
      new String[]{"customerName", "customerCountry", "customerTrn", "invoiceDate", "invoiceNumber",
          "transactionId", "lineNumber", "prodDesc", "saleValueAed", "vatValueAed", "taxCode", "country",
          "fcyCode", "saleFcy", "vatFcy"}, new HashMap<String, String>() {{
    put("customerName", "Customer Name");
    put("customerCountry", "CustomerCountry");
    put("customerTrn", "CustomerTIN/TRN");
    put("invoiceDate", "InvoiceDate");
    put("invoiceNumber", "Invoice No.");
    put("transactionId", "TransactionID");
    put("lineNumber", "Line No.");
    put("prodDesc", "ProductDescription");
    put("saleValueAed", "SupplyValueAED");
    put("vatValueAed", "VATValueAED");
    put("taxCode", "TaxCode");
    put("country", "Country");
    put("fcyCode", "FCYCode");
    put("saleFcy", "SupplyFCY");
    put("vatFcy", "VATFCY");
  }}, new HashMap<String, Conversion>() {{
    put("invoiceDate", new UAEDateConversion());
  }});

  /**
   * Same shape as the purchase totals, with saleValueAed headed SupplyTotalAED.
   */
  public static final CsvConfig customerSalesTotalConfig = new CsvConfig(
      new String[]{"saleValueAed", "vatValueAed", "transactionCount"}, new HashMap<String, String>() {{
    put("saleValueAed", "SupplyTotalAED");
    put("vatValueAed", "VATTotalAED");
    put("transactionCount", "TransactionCountTotal");
  }}, new HashMap<>());

  /**
   * Eleven ledger columns, where only transDate is converted.
   */
  public static final CsvConfig ledgerDetailsConfig = new CsvConfig(
      new String[]{"transDate", "accId", "accName", "transDesc", "name", "transId", "srcDocId",
          "srcType", "debit", "credit", "balance"}, new HashMap<String, String>() {{
    put("transDate", "TransactionDate");
    put("accId", "AccountID");
    put("accName", "AccountName");
    put("transDesc", "TransactionDescription");
    put("name", "Name");
    put("transId", "TransactionID");
    put("srcDocId", "SourceDocumentID");
    put("srcType", "SourceType");
    put("debit", "Debit");
    put("credit", "Credit");
    put("balance", "Balance");
  }}, new HashMap<String, Conversion>() {{
    put("transDate", new UAEDateConversion());
  }});

  /**
   * Adds a currency column, headed GLTCurrency, to the debit, credit and count totals.
   */
  public static final CsvConfig ledgerTotalConfig = new CsvConfig(
      new String[]{"totalDebit", "totalCredit", "transactionCount", "currency"}, new HashMap<String, String>() {{
    put("totalDebit", "TotalDebit");
    put("totalCredit", "TotalCredit");
    put("transactionCount", "TransactionCountTotal");
    put("currency", "GLTCurrency");
  }}, new HashMap<>());
}
