/*
 * Collects the string keys for CSV columns, grouped into one static nested class per report
 * section; it has no state or behavior. Each constant is a compile-time constant, so its value is
 * inlined into any class that uses it, and a changed value takes effect there only after that
 * class is recompiled. The same constant name recurs across groups, such as TAX_RATE or
 * CESS_AMOUNT, so a reference must name its group. In the first eleven groups each value equals
 * its constant name, while the UAE groups mostly use camelCase values that differ from the names.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

public class CsvHeaderNames {
  /**
   * Seventeen keys; the three SHIPPING_BILL_* keys and EXPORT_TYPE appear in no other group, and
   * CUSTOMER_GSTIN and RECEIVER_NAME also appear in CreditNotes with the same values.
   */
  public static class B2BExportB2CLOutwardSupplies {
    public static final String INVOICE_DATE = "INVOICE_DATE";
    public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
    public static final String PLACE_OF_SUPPLY = "PLACE_OF_SUPPLY";
    public static final String INVOICE_VALUE = "INVOICE_VALUE";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String TAXABLE_VALUE = "TAXABLE_VALUE";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String ECOMMERCE_GSTIN = "ECOMMERCE_GSTIN";
    public static final String SHIPPING_BILL_PORT_CODE = "SHIPPING_BILL_PORT_CODE";
    public static final String SHIPPING_BILL_NO = "SHIPPING_BILL_NO";
    public static final String SHIPPING_BILL_DATE = "SHIPPING_BILL_DATE";
    public static final String CUSTOMER_GSTIN = "CUSTOMER_GSTIN";
    public static final String REVERSE_CHARGE = "REVERSE_CHARGE";
    public static final String INVOICE_TYPE = "INVOICE_TYPE";
    public static final String EXPORT_TYPE = "EXPORT_TYPE";
    public static final String RECEIVER_NAME = "RECEIVER_NAME";
    public static final String APPLICABLE_TAX_RATE = "APPLICABLE_TAX_RATE";
  }

  /**
   * Seven keys, all matching members of B2BExportB2CLOutwardSupplies in name and value except
   * DELIVERY_TYPE, which appears only here.
   */
  public static class B2CSOutwardSupplies {
    public static final String DELIVERY_TYPE = "DELIVERY_TYPE";
    public static final String PLACE_OF_SUPPLY = "PLACE_OF_SUPPLY";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String TAXABLE_VALUE = "TAXABLE_VALUE";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String ECOMMERCE_GSTIN = "ECOMMERCE_GSTIN";
    public static final String APPLICABLE_TAX_RATE = "APPLICABLE_TAX_RATE";
  }

  /**
   * Twenty-three keys; this is the only group that pairs IGST, CGST and SGST percentages with
   * their amounts, and it spells the eligibility key ITC_ELIGIBILITY where InwardCreditDebitNotes
   * uses ELIGIBILITY_FOR_ITC, so the two strings do not match.
   */
  public static class B2BUnregInwardSupplies {
    public static final String SUPPLY_TYPE = "SUPPLY_TYPE";
    public static final String SUPPLIER_NAME = "SUPPLIER_NAME";
    public static final String SUPPLIER_GSTIN = "SUPPLIER_GSTIN";
    public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
    public static final String INVOICE_DATE = "INVOICE_DATE";
    public static final String INVOICE_VALUE = "INVOICE_VALUE";
    public static final String PLACE_OF_SUPPLY = "PLACE_OF_SUPPLY";
    public static final String REVERSE_CHARGE = "REVERSE_CHARGE";
    public static final String INVOICE_TYPE = "INVOICE_TYPE";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String TAXABLE_VALUE = "TAXABLE_VALUE";
    public static final String IGST_PERCENTAGE = "IGST_PERCENTAGE";
    public static final String IGST_AMOUNT = "IGST_AMOUNT";
    public static final String CGST_PERCENTAGE = "CGST_PERCENTAGE";
    public static final String CGST_AMOUNT = "CGST_AMOUNT";
    public static final String SGST_PERCENTAGE = "SGST_PERCENTAGE";
    public static final String SGST_AMOUNT = "SGST_AMOUNT";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String ITC_ELIGIBILITY = "ITC_ELIGIBILITY";
    public static final String AVAILED_ITC_IGST_AMOUNT = "AVAILED_ITC_IGST_AMOUNT";
    public static final String AVAILED_ITC_CGST_AMOUNT = "AVAILED_ITC_CGST_AMOUNT";
    public static final String AVAILED_ITC_SGST_AMOUNT = "AVAILED_ITC_SGST_AMOUNT";
    public static final String AVAILED_ITC_CESS_AMOUNT = "AVAILED_ITC_CESS_AMOUNT";
  }

  /**
   * Four keys; NIL_RATED_SUPPLIES, EXEMPTED and NON_GST differ in text from the _AMOUNT keys in
   * NilRatedInwardSupplies, and DESCRIPTION is shared with HSNDetails.
   */
  public static class NilRatedOutwardSupplies {
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String EXEMPTED = "EXEMPTED";
    public static final String NIL_RATED_SUPPLIES = "NIL_RATED_SUPPLIES";
    public static final String NON_GST = "NON_GST";
  }

  /**
   * Twenty-two keys; like B2BUnregInwardSupplies it has IGST, CGST and SGST amounts and four
   * AVAILED_ITC_* keys, but no percentages, and it adds note keys such as CREDIT_NOTE_NUMBER,
   * PRE_GST and REASON.
   */
  public static class InwardCreditDebitNotes {
    public static final String SUPPLIER_NAME = "SUPPLIER_NAME";
    public static final String SUPPLIER_GSTIN = "SUPPLIER_GSTIN";
    public static final String CREDIT_NOTE_NUMBER = "CREDIT_NOTE_NUMBER";
    public static final String CREDIT_NOTE_DATE = "CREDIT_NOTE_DATE";
    public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
    public static final String INVOICE_DATE = "INVOICE_DATE";
    public static final String PRE_GST = "PRE_GST";
    public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";
    public static final String REASON = "REASON";
    public static final String SUPPLY_TYPE = "SUPPLY_TYPE";
    public static final String RETURN_AMOUNT = "RETURN_AMOUNT";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String RETURN_TAXABLE_VALUE = "RETURN_TAXABLE_VALUE";
    public static final String IGST_AMOUNT = "IGST_AMOUNT";
    public static final String CGST_AMOUNT = "CGST_AMOUNT";
    public static final String SGST_AMOUNT = "SGST_AMOUNT";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String ELIGIBILITY_FOR_ITC = "ELIGIBILITY_FOR_ITC";
    public static final String AVAILED_ITC_IGST_AMOUNT = "AVAILED_ITC_IGST_AMOUNT";
    public static final String AVAILED_ITC_CGST_AMOUNT = "AVAILED_ITC_CGST_AMOUNT";
    public static final String AVAILED_ITC_SGST_AMOUNT = "AVAILED_ITC_SGST_AMOUNT";
    public static final String AVAILED_ITC_CESS_AMOUNT = "AVAILED_ITC_CESS_AMOUNT";
  }

  /**
   * Five keys, none shared with another group; FROM_SERIAL_NO and TO_SERIAL_NO are the only
   * serial-number keys in the class.
   */
  public static class DocumentIssued {
    public static final String DOC_ISSUE_TYPE = "DOC_ISSUE_TYPE";
    public static final String FROM_SERIAL_NO = "FROM_SERIAL_NO";
    public static final String TO_SERIAL_NO = "TO_SERIAL_NO";
    public static final String TOTAL_INVOICES = "TOTAL_INVOICES";
    public static final String CANCELLED_INVOICES = "CANCELLED_INVOICES";
  }

  /**
   * Five keys, all ending in _AMOUNT except SUPPLY_TYPE, which has the same value as in the two
   * inward groups that also define it.
   */
  public static class NilRatedInwardSupplies {
    public static final String SUPPLY_TYPE = "SUPPLY_TYPE";
    public static final String COMPOSITION_AMOUNT = "COMPOSITION_AMOUNT";
    public static final String NIL_RATED_AMOUNT = "NIL_RATED_AMOUNT";
    public static final String EXEMPTED_AMOUNT = "EXEMPTED_AMOUNT";
    public static final String NON_GST_AMOUNT = "NON_GST_AMOUNT";
  }

  /**
   * Five keys, identical to AdvanceAdjusted in name and value except RECEIVED_TAXABLE_VALUE, so
   * code that handles both groups can share every key but that one.
   */
  public static class AdvanceReceived {
    public static final String PLACE_OF_SUPPLY = "PLACE_OF_SUPPLY";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String RECEIVED_TAXABLE_VALUE = "RECEIVED_TAXABLE_VALUE";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String APPLICABLE_TAX_RATE = "APPLICABLE_TAX_RATE";
  }

  /**
   * Mirrors AdvanceReceived; ADJUSTED_TAXABLE_VALUE is the only key that differs.
   */
  public static class AdvanceAdjusted {
    public static final String PLACE_OF_SUPPLY = "PLACE_OF_SUPPLY";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String ADJUSTED_TAXABLE_VALUE = "ADJUSTED_TAXABLE_VALUE";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String APPLICABLE_TAX_RATE = "APPLICABLE_TAX_RATE";
  }

  /**
   * Sixteen keys; unlike InwardCreditDebitNotes it has CUSTOMER_GSTIN, RECEIVER_NAME,
   * PLACE_OF_SUPPLY, CREDIT_DEBIT_NOTE_TYPE and APPLICABLE_TAX_RATE, and no IGST, CGST, SGST or
   * AVAILED_ITC_* keys.
   */
  public static class CreditNotes {
    public static final String CUSTOMER_GSTIN = "CUSTOMER_GSTIN";
    public static final String RECEIVER_NAME = "RECEIVER_NAME";
    public static final String CREDIT_NOTE_NUMBER = "CREDIT_NOTE_NUMBER";
    public static final String CREDIT_NOTE_DATE = "CREDIT_NOTE_DATE";
    public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
    public static final String INVOICE_DATE = "INVOICE_DATE";
    public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";
    public static final String REASON = "REASON";
    public static final String PLACE_OF_SUPPLY = "PLACE_OF_SUPPLY";
    public static final String RETURN_AMOUNT = "RETURN_AMOUNT";
    public static final String TAX_RATE = "TAX_RATE";
    public static final String RETURN_TAXABLE_VALUE = "RETURN_TAXABLE_VALUE";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
    public static final String PRE_GST = "PRE_GST";
    public static final String CREDIT_DEBIT_NOTE_TYPE = "CREDIT_DEBIT_NOTE_TYPE";
    public static final String APPLICABLE_TAX_RATE = "APPLICABLE_TAX_RATE";
  }

  /**
   * Ten keys; this is the only group with UQC, TOTAL_QUANTITY and TOTAL_VALUE, and it carries the
   * IGST, CGST, SGST and cess amounts without any rate key.
   */
  public static class HSNDetails {
    public static final String HSC_SAC_CODE = "HSC_SAC_CODE";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String UQC = "UQC";
    public static final String TOTAL_QUANTITY = "TOTAL_QUANTITY";
    public static final String TOTAL_VALUE = "TOTAL_VALUE";
    public static final String TAXABLE_VALUE = "TAXABLE_VALUE";
    public static final String IGST_AMOUNT = "IGST_AMOUNT";
    public static final String CGST_AMOUNT = "CGST_AMOUNT";
    public static final String SGST_AMOUNT = "SGST_AMOUNT";
    public static final String CESS_AMOUNT = "CESS_AMOUNT";
  }

  /**
   * Fifteen keys whose values are camelCase and often shorter than the names, for example
   * PRODUCT_DESCRIPTION → "prodDesc" and SUPPLY_VALUE_AED → "saleValueAed", so a text search must
   * use the value, not the name.
   */
  public static class UAESalesListing {
    public static final String CUSTOMER_NAME = "customerName";
    public static final String CUSTOMER_COUNTRY = "customerCountry";
    public static final String CUSTOMER_TRN = "customerTrn";
    public static final String INVOICE_DATE = "invoiceDate";
    public static final String INVOICE_NUMBER = "invoiceNumber";
    public static final String TRANSACTION_ID = "transactionId";
    public static final String LINE_NUMBER = "lineNumber";
    public static final String PRODUCT_DESCRIPTION = "prodDesc";
    public static final String SUPPLY_VALUE_AED = "saleValueAed";
    public static final String VAT_VALUE_AED = "vatValueAed";
    public static final String TAX_CODE = "taxCode";
    public static final String COUNTRY = "country";
    public static final String VAT_FCY = "vatFcy";
    public static final String SUPPLY_FCY = "saleFcy";
    public static final String FCY_CODE = "fcyCode";
  }

  /**
   * SUPPLY_TOTAL_AED and VAT_TOTAL_AED reuse the exact strings of SUPPLY_VALUE_AED and
   * VAT_VALUE_AED in UAESalesListing, so one key text names both a listing amount and its total.
   */
  public static class UAESalesTotal {
    public static final String SUPPLY_TOTAL_AED = "saleValueAed";
    public static final String VAT_TOTAL_AED = "vatValueAed";
    /**
     * "transactionCount" is shared by all three UAE total groups.
     */
    public static final String TRANSACTION_TOTAL = "transactionCount";
  }

  /**
   * Fifteen keys; nine values match UAESalesListing exactly (invoiceDate, invoiceNumber,
   * transactionId, lineNumber, prodDesc, vatValueAed, taxCode, fcyCode, vatFcy), PERMIT_NUMBER is
   * found only here, and there is no COUNTRY key.
   */
  public static class UAEPurchaseListing {
    public static final String SUPPLIER_NAME = "supplierName";
    public static final String SUPPLIER_COUNTRY = "supplierCountry";
    public static final String SUPPLIER_TRN = "supplierTrn";
    public static final String INVOICE_DATE = "invoiceDate";
    public static final String INVOICE_NUMBER = "invoiceNumber";
    public static final String PERMIT_NUMBER = "permitNumber";
    public static final String TRANSACTION_ID = "transactionId";
    public static final String LINE_NUMBER = "lineNumber";
    public static final String PRODUCT_DESCRIPTION = "prodDesc";
    public static final String PUR_VALUE_AED = "purValueAed";
    public static final String VAT_VALUE_AED = "vatValueAed";
    public static final String TAX_CODE = "taxCode";
    public static final String FCY_CODE = "fcyCode";
    public static final String PUR_FCY = "purFcy";
    public static final String VAT_FCY = "vatFcy";
  }

  /**
   * Follows the pattern of UAESalesTotal: PUR_TOTAL_AED reuses the listing's "purValueAed", and
   * VAT_TOTAL_AED reuses its "vatValueAed".
   */
  public static class UAEPurchaseTotal {
    public static final String PUR_TOTAL_AED = "purValueAed";
    public static final String VAT_TOTAL_AED = "vatValueAed";
    public static final String TRANSACTION_TOTAL = "transactionCount";
  }

  /**
   * Eleven keys, none reusing a value from the sales or purchase groups; even the transaction key
   * is "transId", not "transactionId".
   */
  public static class UAELedgerDetails {
    public static final String TRANSACTION_DATE = "transDate";
    public static final String ACCOUNT_ID = "accId";
    public static final String ACCOUNT_NAME = "accName";
    public static final String TRANS_DESC = "transDesc";
    public static final String NAME = "name";
    public static final String TRANS_ID = "transId";
    public static final String SOURCE_DOC_ID = "srcDocId";
    public static final String SOURCE_TYPE = "srcType";
    public static final String DEBIT = "debit";
    public static final String CREDIT = "credit";
    public static final String BALANCE = "balance";
  }

  /**
   * Four keys; besides the shared "transactionCount" it adds totalDebit, totalCredit and currency,
   * and CURRENCY appears in no other group.
   */
  public static class UAELedgerTotal {
    public static final String TOTAL_DEBIT = "totalDebit";
    public static final String TOTAL_CREDIT = "totalCredit";
    public static final String TRANSACTION_TOTAL = "transactionCount";
    public static final String CURRENCY = "currency";
  }

  /**
   * Eleven keys in two styles: the first seven values are camelCase and differ from their names,
   * while PERIOD_START, PERIOD_END, FAF_CREATION_DATE and PRODUCT_VERSION keep upper-case values
   * equal to their names, so no single rule converts names to values in this group.
   */
  public static class UAECompanyInfo {
    public static final String TAXABLE_PERSON_NAME_EN = "nameEn";
    public static final String TAXABLE_PERSON_NAME_AR = "nameAr";
    public static final String TRN = "trn";
    public static final String TAX_AGENCY_NAME = "agencyName";
    public static final String TAN = "tan";
    public static final String TAX_AGENT_NAME = "agentName";
    public static final String TAAN = "taan";
    public static final String PERIOD_START = "PERIOD_START";
    public static final String PERIOD_END = "PERIOD_END";
    public static final String FAF_CREATION_DATE = "FAF_CREATION_DATE";
    public static final String PRODUCT_VERSION = "PRODUCT_VERSION";
  }
}
