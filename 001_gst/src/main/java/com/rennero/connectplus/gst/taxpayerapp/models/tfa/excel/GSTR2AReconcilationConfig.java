/*
 * Defines eight fixed column layouts that turn reconciliation rows into Excel sheets: four for
 * invoice rows (GSTR2aReconcileInvoiceTaxDetails) and four for credit-note rows
 * (GSTR2aReconcileReturnTaxDetails), one each for the matching, missing-in-my-ledger,
 * missing-in-supplier and mismatched sheets. Each layout is a CustomExcelConfig built once, when
 * the class is constructed, from a sheet name, the value 1, and a map from column key (starting at
 * 0) to an ExcelCellDataProviderConfig. That config pairs a getter or lambda with the cell's
 * declared type and, for amount columns, an ExcelBigDecimalDecimalDigitsConversion. Callers fetch
 * a layout through its getter; the class reads no data itself and holds no state beyond these
 * final fields. Matching and missing layouts have ten columns, and mismatched layouts have
 * seventeen: each compared value is followed by a text cell reading "No MisMatch" or the
 * supplier-prefixed value.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelBigDecimalDecimalDigitsConversion;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.util.HashMap;

import org.springframework.stereotype.Component;

@Component
public class GSTR2AReconcilationConfig {
    /**
     * Invoice layout built from the unprefixed getters, with keys 0 to 9 giving ten columns. The
     * map is filled by double-brace initialisation: an anonymous HashMap subclass whose instance
     * initialiser runs the put calls, so the map is complete before the CustomExcelConfig
     * constructor receives it. Because HashMap.put replaces an existing key, putting the same key
     * twice would silently drop the earlier column.
     */
    private final CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> b2bMatchingInvoice = new CustomExcelConfig<>("Matching-invoices", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileInvoiceTaxDetails>>() {
                {
                    // Plain text columns such as this GSTIN pass the getter's result through
                    // unchanged, with no null check; in this layout only the name column
                    // substitutes a value for null.
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierGstin, String.class));
                    // A null supplier name becomes an empty string instead of reaching the cell as
                    // null. For example, a row with a GSTIN but no name gets its GSTIN in column 0
                    // and "" in column 1.
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierName() == null) ? "" : supplier.getSupplierName(),
                            String.class));
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getInvoiceNumber, String.class));
                    // The date is declared String.class and taken from the row's formatted-date
                    // getter, so the sheet receives that text as it is, not a date value.
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getFormattedInvoiceDate, String.class));
                    // Amount columns declare Double.class and carry an
                    // ExcelBigDecimalDecimalDigitsConversion. Each column creates its own
                    // conversion instance. Columns 4 to 9 all follow this pattern: invoice value,
                    // taxable value, then IGST, CGST, SGST and cess amounts.
                    put(4, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getInvoiceValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(6, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(8, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                }
            }
    );

    /**
     * Hands out the single instance built with the object; each call returns the same layout.
     */
    public CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> getB2bMatchingInvoice() {
        return b2bMatchingInvoice;
    }

    /**
     * Same ten-column shape and types as b2bMatchingInvoice, but every cell reads a
     * supplier-prefixed getter. As with every field here, the double-brace map is an anonymous
     * inner class created in an instance field initialiser, so it keeps a reference to this config
     * object.
     */
    private final CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> b2bMissingInMyLedger = new CustomExcelConfig<>("Missing-in-My-ledger", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileInvoiceTaxDetails>>() {
                {
                    // The GSTIN comes from getSupplierSupplierGstin, not getSupplierGstin, so this
                    // sheet shows the supplier-prefixed identity.
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierSupplierGstin, String.class));
                    // The null guard is applied to the supplier-prefixed name, the one value this
                    // column reads.
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierSupplierName() == null) ? "" : supplier.getSupplierSupplierName(),
                            String.class));
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierInvoiceNumber, String.class));
                    // The date also comes from the supplier-prefixed formatted date, so all ten
                    // columns read the same side of the record.
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierFormattedInvoiceDate, String.class));
                    put(4, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierInvoiceValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(6, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(8, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                }
            }
    );

    /**
     * Returns the shared missing-in-my-ledger invoice layout built at construction.
     */
    public CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> getB2bMissingInMyLedger() {
        return b2bMissingInMyLedger;
    }

    /**
     * Matches b2bMatchingInvoice column for column, with the same unprefixed getters, types and
     * conversions; only the sheet name differs. A change to one of these two layouts is not
     * carried into the other, so keeping them alike has to be done by hand.
     */
    private final CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> b2bMissingInSupplierLedger = new CustomExcelConfig<>("Missing-in-supplier", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileInvoiceTaxDetails>>() {
                {
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierGstin, String.class));
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierName() == null) ? "" : supplier.getSupplierName(),
                            String.class));
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getInvoiceNumber, String.class));
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getFormattedInvoiceDate, String.class));
                    put(4, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getInvoiceValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(6, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(8, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                }
            }
    );

    /**
     * Returns the shared missing-in-supplier invoice layout.
     */
    public CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> getB2bMissingInSupplierLedger() {
        return b2bMissingInSupplierLedger;
    }

    /**
     * Seventeen-column layout that sets values side by side. Columns 0 to 3 identify the invoice.
     * Column 4 and each even column from 6 to 16 is a String cell that compares the value in the
     * column to its left with the matching supplier-prefixed value.
     */
    private final CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> b2bMismatchedInvoices = new CustomExcelConfig<>("MisMatched-invoices", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileInvoiceTaxDetails>>() {
                {
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierSupplierGstin, String.class));
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierSupplierName() == null) ? "" : supplier.getSupplierSupplierName(),
                            String.class));
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSupplierInvoiceNumber, String.class));
                    // The unprefixed formatted date in column 3 is the left-hand value that column
                    // 4 compares against.
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getFormattedInvoiceDate, String.class));
                    // CommonUtils.safeEquals picks the branch. When it reports the two date
                    // strings equal, the cell holds the literal "No MisMatch"; otherwise it holds
                    // the supplier-prefixed date text itself, passed through as the getter returns
                    // it.
                    put(4, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getFormattedInvoiceDate(),
                            detail.getSupplierFormattedInvoiceDate()) ? "No MisMatch" : detail.getSupplierFormattedInvoiceDate(),
                            String.class));
                    // The unprefixed invoice value keeps the numeric treatment: Double.class with
                    // the decimal-digits conversion. The comparison cell next to it is plain text.
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getInvoiceValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // Worked case: an invoice value of 1180 against a supplier value of 1000 is
                    // judged unequal, so column 6 gets the supplier value's toString text; with
                    // 1180 on both sides it gets "No MisMatch". This text never passes through
                    // ExcelBigDecimalDecimalDigitsConversion, so its digits follow toString rather
                    // than column 5's conversion.
                    put(6, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getInvoiceValue(),
                            detail.getSupplierInvoiceValue()) ? "No MisMatch" : detail.getSupplierInvoiceValue().toString(),
                            String.class));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // Taxable value pair in columns 7 and 8, using the same rule as columns 5 and
                    // 6 with the taxable-value getters.
                    put(8, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getTaxableValue(),
                            detail.getSupplierTaxableValue()) ? "No MisMatch" : detail.getSupplierTaxableValue().toString(),
                            String.class));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // Columns 10, 12, 14 and 16 repeat the comparison for the IGST, CGST, SGST and
                    // cess amounts. Each compares the unprefixed amount in the column to its left
                    // with its supplier-prefixed counterpart.
                    put(10, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getIgstAmount(),
                            detail.getSupplierIgstAmount()) ? "No MisMatch" : detail.getSupplierIgstAmount().toString(),
                            String.class));
                    put(11, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(12, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getCgstAmount(),
                            detail.getSupplierCgstAmount()) ? "No MisMatch" : detail.getSupplierCgstAmount().toString(),
                            String.class));
                    put(13, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(14, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getSgstAmount(),
                            detail.getSupplierSgstAmount()) ? "No MisMatch" : detail.getSupplierSgstAmount().toString(),
                            String.class));
                    put(15, new ExcelCellDataProviderConfig<>(GSTR2aReconcileInvoiceTaxDetails::getCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // Key 16 is the last column. A new column needs a key not yet used, since
                    // reusing one replaces the entry already in the map.
                    put(16, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getCessAmount(),
                            detail.getSupplierCessAmount()) ? "No MisMatch" : detail.getSupplierCessAmount().toString(),
                            String.class));
                }
            }
    );

    /**
     * Returns the shared mismatched-invoice layout.
     */
    public CustomExcelConfig<GSTR2aReconcileInvoiceTaxDetails> getB2bMismatchedInvoices() {
        return b2bMismatchedInvoices;
    }


    /**
     * Credit-note counterpart of b2bMatchingInvoice over GSTR2aReconcileReturnTaxDetails, with ten
     * columns in the same order. It reuses the sheet name "Matching-invoices", so the name alone
     * does not tell the invoice and return layouts apart; the same holds for the other three
     * return layouts.
     */
    private final CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> returnMatchingInvoices = new CustomExcelConfig<>("Matching-invoices", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileReturnTaxDetails>>() {
                {
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierGstin, String.class));
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierName() == null) ? "" : supplier.getSupplierName(),
                            String.class));
                    // The credit-note number and its formatted date take the places the invoice
                    // layouts give to the invoice number and date.
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCreditNoteNumber, String.class));
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getFormattedCreditNoteDate, String.class));
                    // Return amount and return taxable value fill the two slots that hold invoice
                    // value and taxable value in the invoice layouts. The four tax amounts follow
                    // in the same IGST, CGST, SGST, cess order, all as Double with the
                    // decimal-digits conversion.
                    put(4, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getReturnAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getReturnTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(6, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(8, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                }
            }
    );

    /**
     * Returns the shared matching credit-note layout.
     */
    public CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> getReturnMatchingInvoices() {
        return returnMatchingInvoices;
    }

    /**
     * Every column reads the supplier-side getters.
     */
    private final CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> returnMissingInMyLedger = new CustomExcelConfig<>("Missing-in-My-ledger", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileReturnTaxDetails>>() {
                {
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierSupplierGstin, String.class));
                    // The empty-string fallback here covers the supplier-prefixed name.
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierSupplierName() == null) ? "" : supplier.getSupplierSupplierName(),
                            String.class));
                    // The credit-note number and date come from their supplier-prefixed forms,
                    // keeping the identifying columns on the same side as the amounts below.
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierCreditNoteNumber, String.class));
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierFormattedCreditNoteDate, String.class));
                    put(4, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierReturnAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierReturnTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(6, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(8, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                }
            }
    );

    /**
     * Returns the shared missing-in-my-ledger credit-note layout.
     */
    public CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> getReturnMissingInMyLedger() {
        return returnMissingInMyLedger;
    }

    /**
     * Mirrors returnMatchingInvoices column for column using the unprefixed getters; only the
     * sheet name differs.
     */
    private final CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> returnMissingInSupplierLedger = new CustomExcelConfig<>("Missing-in-supplier", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileReturnTaxDetails>>() {
                {
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierGstin, String.class));
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierName() == null) ? "" : supplier.getSupplierName(),
                            String.class));
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCreditNoteNumber, String.class));
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getFormattedCreditNoteDate, String.class));
                    put(4, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getReturnAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getReturnTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(6, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(8, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                }
            }
    );

    /**
     * Returns the shared missing-in-supplier credit-note layout.
     */
    public CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> getReturnMissingInSupplierLedger() {
        return returnMissingInSupplierLedger;
    }

    /**
     * Credit-note mismatch layout on the same seventeen-column scheme as b2bMismatchedInvoices.
     * Columns 0 to 3 identify the credit note, and column 4 plus each even column from 6 to 16
     * compares the value to its left with the supplier-prefixed one.
     */
    private final CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> returnMisMatchedInvoices = new CustomExcelConfig<>("MisMatched-invoices", 1,
            new HashMap<Integer, ExcelCellDataProviderConfig<GSTR2aReconcileReturnTaxDetails>>() {
                {
                    put(0, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSupplierGstin, String.class));
                    put(1, new ExcelCellDataProviderConfig<>(supplier -> (supplier.getSupplierSupplierName() == null) ? "" : supplier.getSupplierSupplierName(),
                            String.class));
                    put(2, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCreditNoteNumber, String.class));
                    put(3, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getFormattedCreditNoteDate, String.class));
                    // Unlike the invoice date comparison, the differing supplier date here goes
                    // through toString before it is written, so both branches produce a String.
                    put(4, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getFormattedCreditNoteDate(),
                            detail.getSupplierFormattedCreditNoteDate()) ? "No MisMatch" : detail.getSupplierFormattedCreditNoteDate().toString(),
                            String.class));
                    // The unprefixed return amount stays numeric, as Double with the conversion,
                    // and column 6 holds its text comparison.
                    put(5, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getReturnAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // Example: a return amount of 500 on both sides, judged equal by safeEquals,
                    // writes "No MisMatch"; 500 against a supplier 450 writes the supplier
                    // amount's toString text, without the decimal-digits conversion applied to
                    // column 5.
                    put(6, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getReturnAmount(),
                            detail.getSupplierReturnAmount()) ? "No MisMatch" : detail.getSupplierReturnAmount().toString(),
                            String.class));
                    put(7, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getReturnTaxableValue,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // Taxable-value comparison for credit notes, using the same rule as column 6.
                    put(8, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getReturnTaxableValue(),
                            detail.getSupplierReturnTaxableValue()) ? "No MisMatch" : detail.getSupplierReturnTaxableValue().toString(),
                            String.class));
                    put(9, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getIgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // From here on, columns 10, 12, 14 and 16 compare the IGST, CGST, SGST and
                    // cess amounts, each against its supplier-prefixed counterpart.
                    put(10, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getIgstAmount(),
                            detail.getSupplierIgstAmount()) ? "No MisMatch" : detail.getSupplierIgstAmount().toString(),
                            String.class));
                    put(11, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(12, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getCgstAmount(),
                            detail.getSupplierCgstAmount()) ? "No MisMatch" : detail.getSupplierCgstAmount().toString(),
                            String.class));
                    put(13, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getSgstAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    put(14, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getSgstAmount(),
                            detail.getSupplierSgstAmount()) ? "No MisMatch" : detail.getSupplierSgstAmount().toString(),
                            String.class));
                    put(15, new ExcelCellDataProviderConfig<>(GSTR2aReconcileReturnTaxDetails::getCessAmount,
                            Double.class, new ExcelBigDecimalDecimalDigitsConversion()));
                    // The cess comparison closes the seventeen keys, 0 to 16.
                    put(16, new ExcelCellDataProviderConfig<>(detail -> CommonUtils.safeEquals(detail.getCessAmount(),
                            detail.getSupplierCessAmount()) ? "No MisMatch" : detail.getSupplierCessAmount().toString(),
                            String.class));
                }
            }
    );

    /**
     * Returns the shared credit-note mismatch layout; like every getter in this class, it returns
     * the one instance built at construction.
     */
    public CustomExcelConfig<GSTR2aReconcileReturnTaxDetails> getReturnMisMatchedInvoices() {
        return returnMisMatchedInvoices;
    }
}
