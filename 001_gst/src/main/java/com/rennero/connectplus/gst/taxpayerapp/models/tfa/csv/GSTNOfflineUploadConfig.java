/*
 * Defines fixed CSV column layouts for tax return sections: outward invoices, exports, HSN
 * summaries, credit/debit notes, advances, nil rated supplies, document counts and inward
 * supplies. Each layout is one CsvConfig built from three parts. The first is a String array of
 * CsvHeaderNames keys. The second is a map from key to column title. The third is a map from some
 * keys to univocity Conversion objects. Every layout is built once, when the instance's field
 * initializers run, and a plain getter returns it. The three inward supply layouts share one
 * static title map. The three inward note layouts share static title and conversion maps, so an
 * edit to those maps reaches several layouts at once.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.BigDecimalDecimalDigitsConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.DocIssueTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNBooleanConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNCreditDebitReasonConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNDateConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNInvoiceTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNItcEligibilityConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNPlaceOfSupplyConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNRemoveSpecialCharactersConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.GSTNUQCConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.InwardSupplyTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.NilRatedInwardSupplyTypeConversion;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions.NilRatedOutwardSupplyTypeConversion;
import com.univocity.parsers.conversions.Conversion;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Spring creates this class as a component, with one bean per container under the default scope.
 * All layouts are built while that bean's field initializers run, and no getter rebuilds them. The
 * class has no constructor, setter or other mutable field, so no method here changes a layout
 * after construction.
 */
@Component
public class GSTNOfflineUploadConfig {

    /**
     * Eleven columns, led by the recipient GSTIN. The title and conversion maps are HashMaps,
     * which keep no insertion order, so only the String array can carry the column sequence. Three
     * columns have no conversion entry: recipient GSTIN, invoice number and e-commerce GSTIN. A
     * lookup such as get(ECOMMERCE_GSTIN) on the conversion map therefore returns null. The other
     * eight columns each have one.
     */
    private final CsvConfig b2bOutwardSuppliesConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.CUSTOMER_GSTIN,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_NUMBER,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.PLACE_OF_SUPPLY,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.REVERSE_CHARGE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_TYPE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.ECOMMERCE_GSTIN,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.CESS_AMOUNT,
            },
            new HashMap<String, String>() {{
                // Every key in the array above has exactly one title here (11 of 11). The same
                // holds for each layout in this class, so a title lookup by any listed column key
                // finds a value.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.CUSTOMER_GSTIN, "GSTIN/UIN of Recipient");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_NUMBER, "Invoice Number");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE, "Invoice date");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE, "Invoice Value");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.REVERSE_CHARGE, "Reverse Charge");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_TYPE, "Invoice Type");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.ECOMMERCE_GSTIN, "E-Commerce GSTIN");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE, "Rate");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE, "Taxable Value");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.CESS_AMOUNT, "Cess Amount");
            }},
            new HashMap<String, Conversion>() {{
                // Each put creates a new conversion object, so no conversion instance here is
                // shared with another layout. One class can still serve several columns: the four
                // amount and rate columns below each get their own
                // BigDecimalDecimalDigitsConversion.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_TYPE, new GSTNInvoiceTypeConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                // Only the invoice date is date-converted in this layout; there is no second date
                // column.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
                // Reverse charge is the only column here given GSTNBooleanConversion. The b2cl
                // layout below has no reverse charge column at all.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.REVERSE_CHARGE, new GSTNBooleanConversion());
            }}
    );

    /**
     * Returns the final field itself, not a copy, so every caller gets the same CsvConfig object.
     * If CsvConfig lets a caller change it, the change is seen by all callers. The same holds for
     * every getter in this class.
     */
    public CsvConfig getB2bOutwardSuppliesConfig() {
        return b2bOutwardSuppliesConfig;
    }

    /**
     * Eight columns reusing the B2BExportB2CLOutwardSupplies keys. It drops recipient GSTIN,
     * reverse charge and invoice type. It also moves e-commerce GSTIN to the last position, after
     * cess, where b2b puts it before the rate. Invoice number and e-commerce GSTIN have no
     * conversion entry.
     */
    private final CsvConfig b2clOutwardSuppliesConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_NUMBER,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.PLACE_OF_SUPPLY,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.CESS_AMOUNT,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.ECOMMERCE_GSTIN
            },
            new HashMap<String, String>() {{
                // These titles match the b2b titles for the same keys, but they sit in a separate
                // map object. Renaming a title in one layout therefore leaves the other unchanged.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_NUMBER, "Invoice Number");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE, "Invoice date");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE, "Invoice Value");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE, "Rate");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE, "Taxable Value");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.CESS_AMOUNT, "Cess Amount");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.ECOMMERCE_GSTIN, "E-Commerce GSTIN");
            }},
            new HashMap<String, Conversion>() {{
                // Six conversions cover six of the eight columns. The b2b conversions for invoice
                // type and reverse charge are absent because those columns are not in this layout.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    /**
     * Returns the shared b2cl layout built above; it is never rebuilt per call.
     */
    public CsvConfig getB2clOutwardSuppliesConfig() {
        return b2clOutwardSuppliesConfig;
    }

    /**
     * Ten columns keyed by HSNDetails rather than the invoice key class. The code column has no
     * conversion. The description goes through GSTNRemoveSpecialCharactersConversion and the unit
     * through GSTNUQCConversion. The quantity and all six money columns use
     * BigDecimalDecimalDigitsConversion, so the quantity is handled with the same decimal
     * conversion class as the amounts.
     */
    private final CsvConfig hsnConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.HSNDetails.HSC_SAC_CODE,
                    CsvHeaderNames.HSNDetails.DESCRIPTION,
                    CsvHeaderNames.HSNDetails.UQC,
                    CsvHeaderNames.HSNDetails.TOTAL_QUANTITY,
                    CsvHeaderNames.HSNDetails.TOTAL_VALUE,
                    CsvHeaderNames.HSNDetails.TAXABLE_VALUE,
                    CsvHeaderNames.HSNDetails.IGST_AMOUNT,
                    CsvHeaderNames.HSNDetails.CGST_AMOUNT,
                    CsvHeaderNames.HSNDetails.SGST_AMOUNT,
                    CsvHeaderNames.HSNDetails.CESS_AMOUNT,
            },
            new HashMap<String, String>() {{
                // Three separate tax amount columns appear here, titled as integrated, central and
                // state/UT. The outward invoice layouts above carry only a rate, a taxable value
                // and cess.
                put(CsvHeaderNames.HSNDetails.HSC_SAC_CODE, "HSN");
                put(CsvHeaderNames.HSNDetails.DESCRIPTION, "Description");
                put(CsvHeaderNames.HSNDetails.UQC, "UQC");
                put(CsvHeaderNames.HSNDetails.TOTAL_QUANTITY, "Total Quantity");
                put(CsvHeaderNames.HSNDetails.TOTAL_VALUE, "Total Value");
                put(CsvHeaderNames.HSNDetails.TAXABLE_VALUE, "Taxable Value");
                put(CsvHeaderNames.HSNDetails.IGST_AMOUNT, "Integrated Tax Amount");
                put(CsvHeaderNames.HSNDetails.CGST_AMOUNT, "Central Tax Amount");
                put(CsvHeaderNames.HSNDetails.SGST_AMOUNT, "State/UT Tax Amount");
                put(CsvHeaderNames.HSNDetails.CESS_AMOUNT, "Cess Amount");
            }},
            new HashMap<String, Conversion>() {{
                // Nine of the ten columns have a conversion; the HSN code column is the one left
                // out.
                put(CsvHeaderNames.HSNDetails.UQC, new GSTNUQCConversion());
                put(CsvHeaderNames.HSNDetails.DESCRIPTION, new GSTNRemoveSpecialCharactersConversion());
                put(CsvHeaderNames.HSNDetails.TOTAL_QUANTITY, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.HSNDetails.TOTAL_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.HSNDetails.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.HSNDetails.IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.HSNDetails.CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.HSNDetails.SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.HSNDetails.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    /**
     * Returns the HSN layout instance created when the bean was constructed.
     */
    public CsvConfig getHsnConfig() {
        return hsnConfig;
    }

    /**
     * Nine columns with no place of supply and no cess column, unlike b2b and b2cl. Export type,
     * port code and shipping bill number have no conversion. The invoice date and the shipping
     * bill date each get their own GSTNDateConversion instance.
     */
    private final CsvConfig exportsConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.EXPORT_TYPE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_NUMBER,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_PORT_CODE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_NO,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_DATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE,
            },
            new HashMap<String, String>() {{
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.EXPORT_TYPE, "Export Type");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_NUMBER, "Invoice Number");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE, "Invoice date");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE, "Invoice Value");
                // The key SHIPPING_BILL_PORT_CODE carries the shorter title "Port Code". The key
                // and the title text therefore don't match word for word, and a search for one
                // won't find the other.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_PORT_CODE, "Port Code");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_NO, "Shipping Bill Number");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_DATE, "Shipping Bill Date");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE, "Rate");
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE, "Taxable Value");
            }},
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.INVOICE_VALUE, new BigDecimalDecimalDigitsConversion());
                // The second date column of this layout gets a separate GSTNDateConversion of its
                // own rather than reusing the invoice date's instance.
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.SHIPPING_BILL_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BExportB2CLOutwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
            }}
    );

    public CsvConfig getExportsConfig() {
        return exportsConfig;
    }

    /**
     * Six columns with no invoice number or date, keyed by B2CSOutwardSupplies rather than the
     * invoice key class. Delivery type and e-commerce GSTIN have no conversion. Place of supply,
     * rate, taxable value and cess are the four converted columns.
     */
    private final CsvConfig b2csConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2CSOutwardSupplies.DELIVERY_TYPE,
                    CsvHeaderNames.B2CSOutwardSupplies.PLACE_OF_SUPPLY,
                    CsvHeaderNames.B2CSOutwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2CSOutwardSupplies.TAXABLE_VALUE,
                    CsvHeaderNames.B2CSOutwardSupplies.CESS_AMOUNT,
                    CsvHeaderNames.B2CSOutwardSupplies.ECOMMERCE_GSTIN
            },
            new HashMap<String, String>() {{
                // The delivery type key is shown under the short title "Type", so the title alone
                // doesn't reveal which key it belongs to.
                put(CsvHeaderNames.B2CSOutwardSupplies.DELIVERY_TYPE, "Type");
                put(CsvHeaderNames.B2CSOutwardSupplies.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.B2CSOutwardSupplies.TAX_RATE, "Rate");
                put(CsvHeaderNames.B2CSOutwardSupplies.TAXABLE_VALUE, "Taxable Value");
                put(CsvHeaderNames.B2CSOutwardSupplies.CESS_AMOUNT, "Cess Amount");
                put(CsvHeaderNames.B2CSOutwardSupplies.ECOMMERCE_GSTIN, "E-Commerce GSTIN");
            }},
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.B2CSOutwardSupplies.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.B2CSOutwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2CSOutwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2CSOutwardSupplies.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    public CsvConfig getB2csConfig() {
        return b2csConfig;
    }

    /**
     * Thirteen columns. The array lists the original invoice number and date before the note
     * number and date, while the title map below is written in a different order. A HashMap keeps
     * no insertion order, so the array alone carries the sequence. Reason uses
     * GSTNCreditDebitReasonConversion and pre-GST uses GSTNBooleanConversion. Recipient GSTIN,
     * both numbers and document type have no conversion.
     */
    private final CsvConfig b2bCreditDebitNotesConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.CreditNotes.CUSTOMER_GSTIN,
                    CsvHeaderNames.CreditNotes.INVOICE_NUMBER,
                    CsvHeaderNames.CreditNotes.INVOICE_DATE,
                    CsvHeaderNames.CreditNotes.CREDIT_NOTE_NUMBER,
                    CsvHeaderNames.CreditNotes.CREDIT_NOTE_DATE,
                    CsvHeaderNames.CreditNotes.DOCUMENT_TYPE,
                    CsvHeaderNames.CreditNotes.REASON,
                    CsvHeaderNames.CreditNotes.PLACE_OF_SUPPLY,
                    CsvHeaderNames.CreditNotes.RETURN_AMOUNT,
                    CsvHeaderNames.CreditNotes.TAX_RATE,
                    CsvHeaderNames.CreditNotes.RETURN_TAXABLE_VALUE,
                    CsvHeaderNames.CreditNotes.CESS_AMOUNT,
                    CsvHeaderNames.CreditNotes.PRE_GST
            },
            new HashMap<String, String>() {{
                // The note and invoice titles here are repeated word for word in the unregistered
                // note layout below. The maps are separate objects, so both must be edited to keep
                // the titles alike.
                put(CsvHeaderNames.CreditNotes.CUSTOMER_GSTIN, "GSTIN/UIN of Recipient");
                put(CsvHeaderNames.CreditNotes.CREDIT_NOTE_NUMBER, "Note/Refund Voucher Number");
                put(CsvHeaderNames.CreditNotes.CREDIT_NOTE_DATE, "Note/Refund Voucher date");
                put(CsvHeaderNames.CreditNotes.INVOICE_NUMBER, "Invoice/Advance Receipt Number");
                put(CsvHeaderNames.CreditNotes.INVOICE_DATE, "Invoice/Advance Receipt date");
                put(CsvHeaderNames.CreditNotes.DOCUMENT_TYPE, "Document Type");
                put(CsvHeaderNames.CreditNotes.REASON, "Reason For Issuing document");
                put(CsvHeaderNames.CreditNotes.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.CreditNotes.RETURN_AMOUNT, "Note/Refund Voucher Value");
                put(CsvHeaderNames.CreditNotes.TAX_RATE, "Rate");
                put(CsvHeaderNames.CreditNotes.RETURN_TAXABLE_VALUE, "Taxable Value");
                put(CsvHeaderNames.CreditNotes.CESS_AMOUNT, "Cess Amount");
                put(CsvHeaderNames.CreditNotes.PRE_GST, "Pre GST");
            }},
            new HashMap<String, Conversion>() {{
                // Both the note date and the original invoice date get date conversion, each with
                // its own instance.
                put(CsvHeaderNames.CreditNotes.CREDIT_NOTE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.CreditNotes.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.CreditNotes.REASON, new GSTNCreditDebitReasonConversion());
                put(CsvHeaderNames.CreditNotes.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.CreditNotes.RETURN_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.RETURN_TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.PRE_GST, new GSTNBooleanConversion());
            }}
    );

    /**
     * Returns the registered outward note layout; the unregistered variant has its own getter
     * below.
     */
    public CsvConfig getB2bCreditDebitNotesConfig() {
        return b2bCreditDebitNotesConfig;
    }

    /**
     * Thirteen columns, led by CREDIT_DEBIT_NOTE_TYPE in place of the recipient GSTIN. Note
     * number, note date and document type come before the invoice number and date. That is the
     * reverse of the registered layout above, so the two share keys, titles and conversions but
     * not column positions.
     */
    private final CsvConfig unregCreditDebitNotesConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.CreditNotes.CREDIT_DEBIT_NOTE_TYPE,
                    CsvHeaderNames.CreditNotes.CREDIT_NOTE_NUMBER,
                    CsvHeaderNames.CreditNotes.CREDIT_NOTE_DATE,
                    CsvHeaderNames.CreditNotes.DOCUMENT_TYPE,
                    CsvHeaderNames.CreditNotes.INVOICE_NUMBER,
                    CsvHeaderNames.CreditNotes.INVOICE_DATE,
                    CsvHeaderNames.CreditNotes.REASON,
                    CsvHeaderNames.CreditNotes.PLACE_OF_SUPPLY,
                    CsvHeaderNames.CreditNotes.RETURN_AMOUNT,
                    CsvHeaderNames.CreditNotes.TAX_RATE,
                    CsvHeaderNames.CreditNotes.RETURN_TAXABLE_VALUE,
                    CsvHeaderNames.CreditNotes.CESS_AMOUNT,
                    CsvHeaderNames.CreditNotes.PRE_GST
            },
            new HashMap<String, String>() {{
                // The note type column, titled "UR Type", has no conversion entry below, so it is
                // handled the same way as the unconverted number columns.
                put(CsvHeaderNames.CreditNotes.CREDIT_DEBIT_NOTE_TYPE, "UR Type");
                put(CsvHeaderNames.CreditNotes.INVOICE_NUMBER, "Invoice/Advance Receipt Number");
                put(CsvHeaderNames.CreditNotes.INVOICE_DATE, "Invoice/Advance Receipt date");
                put(CsvHeaderNames.CreditNotes.DOCUMENT_TYPE, "Document Type");
                put(CsvHeaderNames.CreditNotes.CREDIT_NOTE_NUMBER, "Note/Refund Voucher Number");
                put(CsvHeaderNames.CreditNotes.CREDIT_NOTE_DATE, "Note/Refund Voucher date");
                put(CsvHeaderNames.CreditNotes.REASON, "Reason For Issuing document");
                put(CsvHeaderNames.CreditNotes.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.CreditNotes.RETURN_AMOUNT, "Note/Refund Voucher Value");
                put(CsvHeaderNames.CreditNotes.TAX_RATE, "Rate");
                put(CsvHeaderNames.CreditNotes.RETURN_TAXABLE_VALUE, "Taxable Value");
                put(CsvHeaderNames.CreditNotes.CESS_AMOUNT, "Cess Amount");
                put(CsvHeaderNames.CreditNotes.PRE_GST, "Pre GST");
            }},
            new HashMap<String, Conversion>() {{
                // Nine conversions, the same set as the registered note layout. Note type, both
                // numbers and document type have none.
                put(CsvHeaderNames.CreditNotes.CREDIT_NOTE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.CreditNotes.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.CreditNotes.REASON, new GSTNCreditDebitReasonConversion());
                put(CsvHeaderNames.CreditNotes.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.CreditNotes.RETURN_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.RETURN_TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.CreditNotes.PRE_GST, new GSTNBooleanConversion());
            }}
    );

    public CsvConfig getUnregCreditDebitNotesConfig() {
        return unregCreditDebitNotesConfig;
    }

    /**
     * Four columns: place of supply, rate, adjusted amount and cess. Every column has a
     * conversion, and the adjusted amount takes the title "Gross Advance Adjusted".
     */
    private final CsvConfig advanceAdjustedConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.AdvanceAdjusted.PLACE_OF_SUPPLY,
                    CsvHeaderNames.AdvanceAdjusted.TAX_RATE,
                    CsvHeaderNames.AdvanceAdjusted.ADJUSTED_TAXABLE_VALUE,
                    CsvHeaderNames.AdvanceAdjusted.CESS_AMOUNT
            },
            new HashMap<String, String>() {{
                put(CsvHeaderNames.AdvanceAdjusted.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.AdvanceAdjusted.TAX_RATE, "Rate");
                put(CsvHeaderNames.AdvanceAdjusted.ADJUSTED_TAXABLE_VALUE, "Gross Advance Adjusted");
                put(CsvHeaderNames.AdvanceAdjusted.CESS_AMOUNT, "Cess Amount");
            }},
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.AdvanceAdjusted.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.AdvanceAdjusted.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.AdvanceAdjusted.ADJUSTED_TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.AdvanceAdjusted.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    public CsvConfig getAdvanceAdjustedConfig() {
        return advanceAdjustedConfig;
    }

    /**
     * Same shape as advanceAdjustedConfig, but keyed by AdvanceReceived and titled for the
     * received amount. The two are independent objects with their own maps and conversion
     * instances, so an edit to one leaves the other unchanged.
     */
    private final CsvConfig advanceReceivedConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.AdvanceReceived.PLACE_OF_SUPPLY,
                    CsvHeaderNames.AdvanceReceived.TAX_RATE,
                    CsvHeaderNames.AdvanceReceived.RECEIVED_TAXABLE_VALUE,
                    CsvHeaderNames.AdvanceReceived.CESS_AMOUNT
            },
            new HashMap<String, String>() {{
                put(CsvHeaderNames.AdvanceReceived.PLACE_OF_SUPPLY, "Place Of Supply");
                put(CsvHeaderNames.AdvanceReceived.TAX_RATE, "Rate");
                put(CsvHeaderNames.AdvanceReceived.RECEIVED_TAXABLE_VALUE, "Gross Advance Received");
                put(CsvHeaderNames.AdvanceReceived.CESS_AMOUNT, "Cess Amount");
            }},
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.AdvanceReceived.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.AdvanceReceived.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.AdvanceReceived.RECEIVED_TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.AdvanceReceived.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    public CsvConfig getAdvanceReceivedConfig() {
        return advanceReceivedConfig;
    }

    /**
     * Four columns: a description handled by NilRatedOutwardSupplyTypeConversion, then three
     * amounts, each with its own BigDecimalDecimalDigitsConversion.
     */
    private final CsvConfig nilRatedOutwardSuppliesConfig = new CsvConfig(
            new String[] {
                    CsvHeaderNames.NilRatedOutwardSupplies.DESCRIPTION,
                    CsvHeaderNames.NilRatedOutwardSupplies.NIL_RATED_SUPPLIES,
                    CsvHeaderNames.NilRatedOutwardSupplies.EXEMPTED,
                    CsvHeaderNames.NilRatedOutwardSupplies.NON_GST
            },
            new HashMap<String, String>() {{
                put(CsvHeaderNames.NilRatedOutwardSupplies.DESCRIPTION, "Description");
                put(CsvHeaderNames.NilRatedOutwardSupplies.NIL_RATED_SUPPLIES, "Nil Rated Supplies");
                put(CsvHeaderNames.NilRatedOutwardSupplies.EXEMPTED, "Exempted(other than nil rated/non GST supply)");
                put(CsvHeaderNames.NilRatedOutwardSupplies.NON_GST, "Non-GST Supplies");
            }},
            new HashMap<String, Conversion>() {{
                // Unlike hsnConfig, where the description column goes through
                // GSTNRemoveSpecialCharactersConversion, the description here is handled by a
                // supply type conversion.
                put(CsvHeaderNames.NilRatedOutwardSupplies.DESCRIPTION, new NilRatedOutwardSupplyTypeConversion());
                put(CsvHeaderNames.NilRatedOutwardSupplies.NIL_RATED_SUPPLIES, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.NilRatedOutwardSupplies.EXEMPTED, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.NilRatedOutwardSupplies.NON_GST, new BigDecimalDecimalDigitsConversion());
            }}
    );

    public CsvConfig getNilRatedOutwardSuppliesConfig() {
        return nilRatedOutwardSuppliesConfig;
    }

    /**
     * Five columns where only the document nature column has a conversion, DocIssueTypeConversion.
     * The serial number range and the total and cancelled counts have no conversion entry, unlike
     * the number columns of the other layouts, which get BigDecimalDecimalDigitsConversion.
     */
    private final CsvConfig documentIssued = new CsvConfig(
            new String[] {
                    CsvHeaderNames.DocumentIssued.DOC_ISSUE_TYPE,
                    CsvHeaderNames.DocumentIssued.FROM_SERIAL_NO,
                    CsvHeaderNames.DocumentIssued.TO_SERIAL_NO,
                    CsvHeaderNames.DocumentIssued.TOTAL_INVOICES,
                    CsvHeaderNames.DocumentIssued.CANCELLED_INVOICES
            },
            new HashMap<String, String>() {{
                put(CsvHeaderNames.DocumentIssued.DOC_ISSUE_TYPE, "Nature of Document");
                put(CsvHeaderNames.DocumentIssued.FROM_SERIAL_NO, "Sr. No. From");
                put(CsvHeaderNames.DocumentIssued.TO_SERIAL_NO, "Sr. No. To");
                put(CsvHeaderNames.DocumentIssued.TOTAL_INVOICES, "Total Number");
                put(CsvHeaderNames.DocumentIssued.CANCELLED_INVOICES, "Cancelled");
            }},
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.DocumentIssued.DOC_ISSUE_TYPE, new DocIssueTypeConversion());
            }}
    );

    /**
     * The getter name lacks the Config suffix the other getters carry; callers must use it exactly
     * as written.
     */
    public CsvConfig getDocumentIssued() {
        return documentIssued;
    }

    // Column titles of the three inward supplies layouts below.
    private static final Map<String, String> INWARD_SUPPLY_HEADER_NAMES = new HashMap<String, String>() {{
        // This map holds 23 titles, the union of all three inward supply layouts. SUPPLIER_NAME
        // serves the unregistered and section layouts. The three percentage keys serve only the
        // section layout, and SUPPLY_TYPE serves only the unregistered layout. The map is static,
        // so it is filled once at class initialization and is the same object in every instance.
        put(CsvHeaderNames.B2BUnregInwardSupplies.SUPPLIER_NAME, "Supplier Name");
        put(CsvHeaderNames.B2BUnregInwardSupplies.SUPPLIER_GSTIN, "GSTIN of Supplier");
        put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_NUMBER, "Invoice Number");
        put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE, "Invoice date");
        put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE, "Invoice Value");
        put(CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY, "Place Of Supply");
        put(CsvHeaderNames.B2BUnregInwardSupplies.REVERSE_CHARGE, "Reverse Charge");
        put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_TYPE, "Invoice Type");
        put(CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE, "Rate");
        put(CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE, "Taxable Value");
        put(CsvHeaderNames.B2BUnregInwardSupplies.IGST_PERCENTAGE, "Integrated Tax Rate");
        // The amount titles here say "Paid" where the HSN titles say "Amount", so the same tax
        // appears under different wording in inward and summary layouts.
        put(CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT, "Integrated Tax Paid");
        put(CsvHeaderNames.B2BUnregInwardSupplies.CGST_PERCENTAGE, "Central Tax Rate");
        put(CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT, "Central Tax Paid");
        put(CsvHeaderNames.B2BUnregInwardSupplies.SGST_PERCENTAGE, "State/UT Tax Rate");
        put(CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT, "State/UT Tax Paid");
        put(CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT, "Cess Paid");
        put(CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY, "Eligibility For ITC");
        put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT, "Availed ITC Integrated Tax");
        put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT, "Availed ITC Central Tax");
        put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT, "Availed ITC State/UT Tax");
        put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT, "Availed ITC Cess");
        put(CsvHeaderNames.B2BUnregInwardSupplies.SUPPLY_TYPE, "Supply Type");
    }};

    /**
     * Eighteen columns starting at supplier GSTIN, with no supplier name, percentage or supply
     * type column. The static title map is filled at class initialization, before any instance
     * field initializer runs, so it is complete here even though it is declared among instance
     * fields. Only supplier GSTIN and invoice number lack a conversion.
     */
    private final CsvConfig regInwardSupplies = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2BUnregInwardSupplies.SUPPLIER_GSTIN,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_NUMBER,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE,
                    CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY,
                    CsvHeaderNames.B2BUnregInwardSupplies.REVERSE_CHARGE,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_TYPE,
                    CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE,
                    CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT
            },
            INWARD_SUPPLY_HEADER_NAMES,
            new HashMap<String, Conversion>() {{
                // Sixteen conversions follow, one for each column except supplier GSTIN and
                // invoice number.
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.REVERSE_CHARGE, new GSTNBooleanConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_TYPE, new GSTNInvoiceTypeConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
                // ITC eligibility uses GSTNItcEligibilityConversion here and in both other inward
                // supply layouts, each with its own instance.
                put(CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY, new GSTNItcEligibilityConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    /**
     * Returns the eighteen-column registered inward layout; the wider section variant has its own
     * getter.
     */
    public CsvConfig getRegInwardSupplies() {
        return regInwardSupplies;
    }

    /**
     * Single-file section export: the regInwardSupplies columns plus the supplier name and the
     * per-tax percentages, in the CsvHeaderNames order.
     */
    private final CsvConfig regInwardSuppliesForSectionWiseExport = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2BUnregInwardSupplies.SUPPLIER_NAME,
                    CsvHeaderNames.B2BUnregInwardSupplies.SUPPLIER_GSTIN,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_NUMBER,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE,
                    CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY,
                    CsvHeaderNames.B2BUnregInwardSupplies.REVERSE_CHARGE,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_TYPE,
                    CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE,
                    CsvHeaderNames.B2BUnregInwardSupplies.IGST_PERCENTAGE,
                    CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.CGST_PERCENTAGE,
                    CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.SGST_PERCENTAGE,
                    CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT
            },
            INWARD_SUPPLY_HEADER_NAMES,
            new HashMap<String, Conversion>() {{
                // Worked count: regInwardSupplies has 18 columns, and adding supplier name and
                // three percentage columns gives 22 here. This conversion map has 19 entries, the
                // 16 of regInwardSupplies plus one per percentage. Supplier name, supplier GSTIN
                // and invoice number stay unconverted. The title map is the same shared object
                // passed to the other two inward layouts.
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.REVERSE_CHARGE, new GSTNBooleanConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_TYPE, new GSTNInvoiceTypeConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                // Each percentage column goes through the same conversion class as the amount
                // beside it. In the other two inward layouts these keys have neither a column nor
                // a conversion.
                put(CsvHeaderNames.B2BUnregInwardSupplies.IGST_PERCENTAGE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CGST_PERCENTAGE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.SGST_PERCENTAGE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY, new GSTNItcEligibilityConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    /**
     * Returns the 22-column section layout, distinct from the 18-column one returned by
     * getRegInwardSupplies.
     */
    public CsvConfig getRegInwardSuppliesForSectionWiseExport() {
        return regInwardSuppliesForSectionWiseExport;
    }

    /**
     * Seventeen columns for suppliers named without a GSTIN. Supplier GSTIN, reverse charge and
     * invoice type are absent. SUPPLY_TYPE sits after place of supply and uses
     * InwardSupplyTypeConversion. Supplier name and invoice number are the two unconverted
     * columns.
     */
    private final CsvConfig unregInwardSupplies = new CsvConfig(
            new String[] {
                    CsvHeaderNames.B2BUnregInwardSupplies.SUPPLIER_NAME,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_NUMBER,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE,
                    CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE,
                    CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY,
                    CsvHeaderNames.B2BUnregInwardSupplies.SUPPLY_TYPE,
                    CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE,
                    CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE,
                    CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT,
                    CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT
            },
            INWARD_SUPPLY_HEADER_NAMES,
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_DATE, new GSTNDateConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.INVOICE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.PLACE_OF_SUPPLY, new GSTNPlaceOfSupplyConversion());
                // This is the only inward supply layout that converts a supply type; the
                // registered layouts have invoice type and reverse charge in its place.
                put(CsvHeaderNames.B2BUnregInwardSupplies.SUPPLY_TYPE, new InwardSupplyTypeConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.TAX_RATE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.ITC_ELIGIBILITY, new GSTNItcEligibilityConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.B2BUnregInwardSupplies.AVAILED_ITC_CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    /**
     * Returns the unregistered inward layout, which shares its title map with the two registered
     * inward layouts.
     */
    public CsvConfig getUnregInwardSupplies() {
        return unregInwardSupplies;
    }

    // Column titles and conversions of the three inward credit/debit note layouts below.
    private static final Map<String, String> INWARD_NOTE_HEADER_NAMES = new HashMap<String, String>() {{
        // Twenty-two titles cover the three note layouts. The registered layout uses 21 of them
        // (all but supplier name). The section layout uses all 22, and the unregistered layout
        // uses 20 (neither supplier name nor supplier GSTIN).
        put(CsvHeaderNames.InwardCreditDebitNotes.SUPPLIER_NAME, "Supplier Name");
        put(CsvHeaderNames.InwardCreditDebitNotes.SUPPLIER_GSTIN, "GSTIN of Supplier");
        put(CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_NUMBER, "Note/Refund Voucher Number");
        put(CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_DATE, "Note/Refund Voucher date");
        // Here the original document is titled as an advance payment voucher, whereas the outward
        // note layouts title it as an advance receipt.
        put(CsvHeaderNames.InwardCreditDebitNotes.INVOICE_NUMBER, "Invoice/Advance Payment Voucher Number");
        put(CsvHeaderNames.InwardCreditDebitNotes.INVOICE_DATE, "Invoice/Advance Payment Voucher date");
        put(CsvHeaderNames.InwardCreditDebitNotes.PRE_GST, "Pre GST");
        put(CsvHeaderNames.InwardCreditDebitNotes.DOCUMENT_TYPE, "Document Type");
        put(CsvHeaderNames.InwardCreditDebitNotes.REASON, "Reason For Issuing document");
        put(CsvHeaderNames.InwardCreditDebitNotes.SUPPLY_TYPE, "Supply Type");
        put(CsvHeaderNames.InwardCreditDebitNotes.RETURN_AMOUNT, "Note/Refund Voucher Value");
        put(CsvHeaderNames.InwardCreditDebitNotes.TAX_RATE, "Rate");
        put(CsvHeaderNames.InwardCreditDebitNotes.RETURN_TAXABLE_VALUE, "Taxable Value");
        put(CsvHeaderNames.InwardCreditDebitNotes.IGST_AMOUNT, "Integrated Tax Paid");
        put(CsvHeaderNames.InwardCreditDebitNotes.CGST_AMOUNT, "Central Tax Paid");
        put(CsvHeaderNames.InwardCreditDebitNotes.SGST_AMOUNT, "State/UT Tax Paid");
        put(CsvHeaderNames.InwardCreditDebitNotes.CESS_AMOUNT, "Cess Paid");
        put(CsvHeaderNames.InwardCreditDebitNotes.ELIGIBILITY_FOR_ITC, "Eligibility For ITC");
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_IGST_AMOUNT, "Availed ITC Integrated Tax");
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CGST_AMOUNT, "Availed ITC Central Tax");
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_SGST_AMOUNT, "Availed ITC State/UT Tax");
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CESS_AMOUNT, "Availed ITC Cess");
    }};

    private static final Map<String, Conversion> INWARD_NOTE_CONVERSIONS = new HashMap<String, Conversion>() {{
        // Seventeen conversions fit all three note layouts, and each key here appears in every one
        // of the three arrays. Supplier name, supplier GSTIN, note number, invoice number and
        // document type have none. The map is static and handed to three configs, so the same
        // Conversion objects serve all three layouts in every instance of this class.
        put(CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_DATE, new GSTNDateConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.INVOICE_DATE, new GSTNDateConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.PRE_GST, new GSTNBooleanConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.REASON, new GSTNCreditDebitReasonConversion());
        // Inward notes carry a supply type column with InwardSupplyTypeConversion; the outward
        // note layouts have no such column.
        put(CsvHeaderNames.InwardCreditDebitNotes.SUPPLY_TYPE, new InwardSupplyTypeConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.RETURN_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.TAX_RATE, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.RETURN_TAXABLE_VALUE, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.ELIGIBILITY_FOR_ITC, new GSTNItcEligibilityConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_IGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_SGST_AMOUNT, new BigDecimalDecimalDigitsConversion());
        put(CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CESS_AMOUNT, new BigDecimalDecimalDigitsConversion());
    }};

    /**
     * Twenty-one columns with supplier GSTIN first and no supplier name. Both maps are the shared
     * static ones. Changing a title or conversion there therefore changes this layout and the two
     * note layouts below together, and a layout needing different text would need a map of its
     * own.
     */
    private final CsvConfig inwardRegCreditDebitNotes = new CsvConfig(
            new String[] {
                    CsvHeaderNames.InwardCreditDebitNotes.SUPPLIER_GSTIN,
                    CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_NUMBER,
                    CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_DATE,
                    CsvHeaderNames.InwardCreditDebitNotes.INVOICE_NUMBER,
                    CsvHeaderNames.InwardCreditDebitNotes.INVOICE_DATE,
                    CsvHeaderNames.InwardCreditDebitNotes.PRE_GST,
                    CsvHeaderNames.InwardCreditDebitNotes.DOCUMENT_TYPE,
                    CsvHeaderNames.InwardCreditDebitNotes.REASON,
                    CsvHeaderNames.InwardCreditDebitNotes.SUPPLY_TYPE,
                    CsvHeaderNames.InwardCreditDebitNotes.RETURN_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.TAX_RATE,
                    CsvHeaderNames.InwardCreditDebitNotes.RETURN_TAXABLE_VALUE,
                    CsvHeaderNames.InwardCreditDebitNotes.IGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.CGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.SGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.CESS_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.ELIGIBILITY_FOR_ITC,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_IGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_SGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CESS_AMOUNT
            },
            INWARD_NOTE_HEADER_NAMES,
            INWARD_NOTE_CONVERSIONS
    );

    /**
     * Returns the 21-column registered inward note layout.
     */
    public CsvConfig getInwardRegCreditDebitNotes() {
        return inwardRegCreditDebitNotes;
    }

    /**
     * Single-file section export: the inwardRegCreditDebitNotes columns plus the supplier name.
     */
    private final CsvConfig inwardRegCreditDebitNotesForSectionWiseExport = new CsvConfig(
            new String[] {
                    CsvHeaderNames.InwardCreditDebitNotes.SUPPLIER_NAME,
                    CsvHeaderNames.InwardCreditDebitNotes.SUPPLIER_GSTIN,
                    CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_NUMBER,
                    CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_DATE,
                    CsvHeaderNames.InwardCreditDebitNotes.INVOICE_NUMBER,
                    CsvHeaderNames.InwardCreditDebitNotes.INVOICE_DATE,
                    CsvHeaderNames.InwardCreditDebitNotes.PRE_GST,
                    CsvHeaderNames.InwardCreditDebitNotes.DOCUMENT_TYPE,
                    CsvHeaderNames.InwardCreditDebitNotes.REASON,
                    CsvHeaderNames.InwardCreditDebitNotes.SUPPLY_TYPE,
                    CsvHeaderNames.InwardCreditDebitNotes.RETURN_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.TAX_RATE,
                    CsvHeaderNames.InwardCreditDebitNotes.RETURN_TAXABLE_VALUE,
                    CsvHeaderNames.InwardCreditDebitNotes.IGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.CGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.SGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.CESS_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.ELIGIBILITY_FOR_ITC,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_IGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_SGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CESS_AMOUNT
            },
            INWARD_NOTE_HEADER_NAMES,
            INWARD_NOTE_CONVERSIONS
    );

    /**
     * Returns the 22-column note layout, one column wider than getInwardRegCreditDebitNotes. Both
     * share the same title and conversion maps, so only the leading supplier name column tells
     * them apart.
     */
    public CsvConfig getInwardRegCreditDebitNotesForSectionWiseExport() {
        return inwardRegCreditDebitNotesForSectionWiseExport;
    }

    /**
     * Twenty columns starting at the note number. Both supplier columns are left out, and every
     * remaining column keeps the relative order it has in the registered note layout. The shared
     * conversion map still fits, because none of its keys is a supplier column.
     */
    private final CsvConfig inwardUnRegCreditDebitNotes = new CsvConfig(
            new String[] {
                    CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_NUMBER,
                    CsvHeaderNames.InwardCreditDebitNotes.CREDIT_NOTE_DATE,
                    CsvHeaderNames.InwardCreditDebitNotes.INVOICE_NUMBER,
                    CsvHeaderNames.InwardCreditDebitNotes.INVOICE_DATE,
                    CsvHeaderNames.InwardCreditDebitNotes.PRE_GST,
                    CsvHeaderNames.InwardCreditDebitNotes.DOCUMENT_TYPE,
                    CsvHeaderNames.InwardCreditDebitNotes.REASON,
                    CsvHeaderNames.InwardCreditDebitNotes.SUPPLY_TYPE,
                    CsvHeaderNames.InwardCreditDebitNotes.RETURN_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.TAX_RATE,
                    CsvHeaderNames.InwardCreditDebitNotes.RETURN_TAXABLE_VALUE,
                    CsvHeaderNames.InwardCreditDebitNotes.IGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.CGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.SGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.CESS_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.ELIGIBILITY_FOR_ITC,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_IGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_SGST_AMOUNT,
                    CsvHeaderNames.InwardCreditDebitNotes.AVAILED_ITC_CESS_AMOUNT
            },
            INWARD_NOTE_HEADER_NAMES,
            INWARD_NOTE_CONVERSIONS
    );

    /**
     * Returns the 20-column unregistered inward note layout.
     */
    public CsvConfig getInwardUnRegCreditDebitNotes() {
        return inwardUnRegCreditDebitNotes;
    }

    /**
     * Five columns. The SUPPLY_TYPE key is titled "Description" and handled by
     * NilRatedInwardSupplyTypeConversion, so the key can't be found from the title text. Four
     * amounts follow, one more than the outward nil rated layout because of the composition
     * column.
     */
    private final CsvConfig nilRatedInwardSupplies = new CsvConfig(
            new String[] {
                    CsvHeaderNames.NilRatedInwardSupplies.SUPPLY_TYPE,
                    CsvHeaderNames.NilRatedInwardSupplies.COMPOSITION_AMOUNT,
                    CsvHeaderNames.NilRatedInwardSupplies.NIL_RATED_AMOUNT,
                    CsvHeaderNames.NilRatedInwardSupplies.EXEMPTED_AMOUNT,
                    CsvHeaderNames.NilRatedInwardSupplies.NON_GST_AMOUNT
            },
            new HashMap<String, String>() {{
                put(CsvHeaderNames.NilRatedInwardSupplies.SUPPLY_TYPE, "Description");
                put(CsvHeaderNames.NilRatedInwardSupplies.COMPOSITION_AMOUNT, "Composition taxable person");
                put(CsvHeaderNames.NilRatedInwardSupplies.NIL_RATED_AMOUNT, "Nil Rated Supplies");
                put(CsvHeaderNames.NilRatedInwardSupplies.EXEMPTED_AMOUNT, "Exempted (other than nil rated/non GST supply )");
                put(CsvHeaderNames.NilRatedInwardSupplies.NON_GST_AMOUNT, "Non-GST supplies");
            }},
            new HashMap<String, Conversion>() {{
                put(CsvHeaderNames.NilRatedInwardSupplies.SUPPLY_TYPE, new NilRatedInwardSupplyTypeConversion());
                // All four amount columns use the decimal conversion, each with its own instance.
                put(CsvHeaderNames.NilRatedInwardSupplies.COMPOSITION_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.NilRatedInwardSupplies.NIL_RATED_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.NilRatedInwardSupplies.EXEMPTED_AMOUNT, new BigDecimalDecimalDigitsConversion());
                put(CsvHeaderNames.NilRatedInwardSupplies.NON_GST_AMOUNT, new BigDecimalDecimalDigitsConversion());
            }}
    );

    /**
     * Like every getter here, this returns the prebuilt final field with no lazy creation or null
     * check; the field is always set by the time the bean exists.
     */
    public CsvConfig getNilRatedInwardSupplies() {
        return nilRatedInwardSupplies;
    }
}
