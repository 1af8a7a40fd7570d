/*
 * Declares, for five sheets of a GSTR-4 Excel template, which getter feeds each integer key, what
 * type the value is declared as, and which conversion, if any, goes with it. Each sheet is a
 * TemplateExcelConfig built once from a sheet name, a start row index and a HashMap from integer
 * key to ExcelCellDataProviderConfig. The maps are filled by double-brace initialization: an
 * anonymous HashMap subclass whose instance initializer calls put. Callers reach the finished
 * configs through the getters, and this class changes nothing after construction. Registered and
 * unregistered variants share an entity type but use different key layouts.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.DateConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.EnumConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelBigDecimalDecimalDigitsConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelInvoiceTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelPlaceOfSupplyConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.GSTR4DocumentTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.GSTR4InwardSupplyTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.GSTR4PreGSTConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.GSTR4ReverseChargeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.GSTR4TaxRateConversion;

import java.util.HashMap;

import org.springframework.stereotype.Component;

/**
 * As a Spring component with the default singleton scope, one instance is normally created per
 * application context. All five configs are therefore built once, when the bean is created, and
 * the same objects go to every class that injects it.
 */
@Component
public class GSTR4ExcelConfig {

    /**
     * B2B inward supplies from registered suppliers, on sheet "4-A&B(B2B)" with start row index 6.
     * Keys 1 to 9 are contiguous and cess sits at 13, so keys 10, 11 and 12 have no entry in this
     * map.
     */
    private final TemplateExcelConfig<GSTR4B2BInwardSupplies> gstr4B2BInwardSuppliesConfig = new TemplateExcelConfig<>(
            "4-A&B(B2B)", 6, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR4B2BInwardSupplies>>() {
        {
            // Supplier GSTIN and invoice number are given only a getter and String.class, with no
            // conversion object.
            put(1, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getSupplierGstin, String.class));
            put(2, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceNumber, String.class));
            // Every date in this class uses the same pattern: day, month and four-digit year
            // separated by hyphens. Changing it in one place would make that sheet's dates differ
            // from the others'.
            put(3, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceDate, String.class,
                    new DateConversion("dd-MM-yyyy")));
            // Every monetary amount in this class, including cess at key 13, is declared as
            // Double.class and paired with ExcelBigDecimalDecimalDigitsConversion.
            put(4, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceValue, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(5, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getPlaceOfSupply, String.class,
                    new ExcelPlaceOfSupplyConversion()));
            // Reverse charge, invoice type and tax rate each have their own conversion. The tax
            // rate is declared as a String rather than a Double, as is every tax-percentage entry
            // here.
            put(6, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getReverseCharge, String.class,
                    new GSTR4ReverseChargeConversion()));
            put(7, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceType, String.class,
                    new ExcelInvoiceTypeConversion()));
            put(8, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getGstTaxPercentage, String.class,
                    new GSTR4TaxRateConversion()));
            put(9, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getTaxableValue, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(13, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getCessAmount, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
        }
    });

    /**
     * The unregistered-supplier variant reuses GSTR4B2BInwardSupplies but has no supplier GSTIN,
     * so the invoice fields sit one or more keys lower than in the registered sheet. For example,
     * invoice number moves from 2 to 1, taxable value from 9 to 7, and cess from 13 to 11.
     */
    private final TemplateExcelConfig<GSTR4B2BInwardSupplies> gstr4B2BUnregInwardSuppliesConfig = new TemplateExcelConfig<>(
            "4C(B2BUR)", 6, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR4B2BInwardSupplies>>() {
        {
            put(1, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceNumber, String.class));
            put(2, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceDate, String.class,
                    new DateConversion("dd-MM-yyyy")));
            put(3, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getInvoiceValue, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(4, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getPlaceOfSupply, String.class,
                    new ExcelPlaceOfSupplyConversion()));
            // Key 5 carries the supply type through GSTR4InwardSupplyTypeConversion, in place of
            // the reverse-charge and invoice-type entries of the registered sheet. Keys 8 to 10
            // are absent.
            put(5, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getSupplyType, String.class,
                    new GSTR4InwardSupplyTypeConversion()));
            put(6, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getGstTaxPercentage, String.class,
                    new GSTR4TaxRateConversion()));
            put(7, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getTaxableValue, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(11, new ExcelCellDataProviderConfig<>(GSTR4B2BInwardSupplies::getCessAmount, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
        }
    });

    /**
     * Credit and debit notes from registered suppliers. Both the note and the original invoice
     * have a number and a date, and each date uses the same pattern. Keys run from 1 to 12, then
     * 16 for cess, leaving 13 to 15 empty.
     */
    private final TemplateExcelConfig<GSTR4CreditDebitNotes> gstr4RegCreditDebitNotesConfig = new TemplateExcelConfig<>(
            "5B(CDNR)", 6, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR4CreditDebitNotes>>() {
        {
            put(1, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getSupplierGstin, String.class));
            put(2, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCreditNoteNumber, String.class));
            put(3, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCreditNoteDate, String.class,
                    new DateConversion("dd-MM-yyyy")));
            put(4, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getInvoiceNumber, String.class));
            put(5, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getInvoiceDate, String.class,
                    new DateConversion("dd-MM-yyyy")));
            // The pre-GST flag, document type, supply type and reverse charge are each mapped
            // through a dedicated conversion and declared as Strings.
            put(6, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getPreGST, String.class,
                    new GSTR4PreGSTConversion()));
            put(7, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getDocumentType, String.class,
                    new GSTR4DocumentTypeConversion()));
            put(8, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getSupplyType, String.class,
                    new GSTR4InwardSupplyTypeConversion()));
            put(9, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getReverseCharge, String.class,
                    new GSTR4ReverseChargeConversion()));
            put(10, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getReturnAmount, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(11, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getGstTaxPercentage, String.class,
                    new GSTR4TaxRateConversion()));
            put(12, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getReturnTaxableValue, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(16, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCessAmount, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
        }
    });

    /**
     * The unregistered variant of the notes sheet. Without the supplier GSTIN the shared fields
     * move down by one: note number from 2 to 1, return amount from 10 to 9, cess from 16 to 15.
     * Reverse charge is not mapped here.
     */
    private final TemplateExcelConfig<GSTR4CreditDebitNotes> gstr4UnregCreditDebitNotesConfig = new TemplateExcelConfig<>(
            "5B(CDNUR)", 6, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR4CreditDebitNotes>>() {
        {
            put(1, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCreditNoteNumber, String.class));
            put(2, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCreditNoteDate, String.class,
                    new DateConversion("dd-MM-yyyy")));
            put(3, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getInvoiceNumber, String.class));
            put(4, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getInvoiceDate, String.class,
                    new DateConversion("dd-MM-yyyy")));
            put(5, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getPreGST, String.class,
                    new GSTR4PreGSTConversion()));
            put(6, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getDocumentType, String.class,
                    new GSTR4DocumentTypeConversion()));
            put(7, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getSupplyType, String.class,
                    new GSTR4InwardSupplyTypeConversion()));
            // Key 8 holds the one field found only in this sheet. It is also the only entry in the
            // class that uses the generic EnumConversion rather than a field-specific one.
            put(8, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCdnInwardSupplyType, String.class,
                    new EnumConversion()));
            put(9, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getReturnAmount, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(10, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getGstTaxPercentage, String.class,
                    new GSTR4TaxRateConversion()));
            put(11, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getReturnTaxableValue, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
            put(15, new ExcelCellDataProviderConfig<>(GSTR4CreditDebitNotes::getCessAmount, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));

        }
    });

    /**
     * The outward supplies sheet maps a single value, total turnover, at key 2. Its start row
     * index is -1, unlike the 6 shared by the other four sheets.
     */
    private final TemplateExcelConfig<GSTR4OutwardSupplies> gstr4OutwardSuppliesConfig = new TemplateExcelConfig<>(
            "6(TXOS)", -1, new HashMap<Integer, ExcelCellDataProviderConfig<GSTR4OutwardSupplies>>() {
        {
            put(2, new ExcelCellDataProviderConfig<>(GSTR4OutwardSupplies::getTotalTurnover, Double.class,
                    new ExcelBigDecimalDecimalDigitsConversion()));
        }
    });

    /**
     * Each getter returns the same final instance on every call. All five configs are built with
     * the three-argument constructor, so noOfRecords and formulaCellConfig are null for each of
     * them.
     */
    public TemplateExcelConfig<GSTR4B2BInwardSupplies> getGstr4B2BInwardSuppliesConfig() {
        return gstr4B2BInwardSuppliesConfig;
    }

    public TemplateExcelConfig<GSTR4B2BInwardSupplies> getGstr4B2BUnregInwardSuppliesConfig() {
        return gstr4B2BUnregInwardSuppliesConfig;
    }

    public TemplateExcelConfig<GSTR4CreditDebitNotes> getGstr4RegCreditDebitNotesConfig() {
        return gstr4RegCreditDebitNotesConfig;
    }

    public TemplateExcelConfig<GSTR4CreditDebitNotes> getGstr4UnregCreditDebitNotesConfig() {
        return gstr4UnregCreditDebitNotesConfig;
    }

    public TemplateExcelConfig<GSTR4OutwardSupplies> getGstr4OutwardSuppliesConfig() {
        return gstr4OutwardSuppliesConfig;
    }
}
