/*
 * Builds SQL strings for a GSTR-2A supplier view and for comparing one invoice's tax slabs. The
 * suppliers query joins grouped 2A invoices with grouped purchase invoices through fullJoinQuery,
 * wraps that join as a with-clause and sorts supplier GSTINs into categories such as missing or
 * mismatched. The two tax-slab queries pair the ungrouped rows of one invoice, found by
 * :invoiceNumber and :supplierGstin, on GST rate. One returns a count and the other returns detail
 * rows. Each string is built when its supplier is invoked, through the generator the factory
 * returns at that time.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries;

import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GSTR2aReconcileInwardSupplySuppliersQueryProvider {

    @Autowired
    private DbQueryGeneratorFactory queryGeneratorFactory;

    private DbQueryGenerator queryGenerator() {
        return this.queryGeneratorFactory.get();
    }

    public Supplier<String> GSTR_2A_RECONCILE_SUPPLIERS_QUERY = () -> {
        // WITH_CLAUSE_QUERY and SELECT_QUERY start empty and are filled below. The alias pur_gtwoa
        // is passed to withClauseQuery along with the <<WITH_CLAUSE_REF>> token that SELECT_QUERY
        // uses to read the joined rows.
        String WITH_CLAUSE_QUERY = "", WITH_CLAUSE_ALIAS = "pur_gtwoa", SELECT_QUERY = "";
        // Purchase-side columns keep plain names and 2A-side columns get a supplier_ prefix; the
        // category branches below read these names, so renaming a column here means renaming it
        // there too.
        final String SELECT = "gpur.invoice_number, gpur.invoice_value, gpur.invoice_date, gpur.taxable_value, " +
                "gpur.cess_amount_paid, gpur.igst_amount_paid, gpur.cgst_amount_paid, gpur.sgst_amount_paid, " +
                "gpur.supplier_gstin, gpur.supplier_name, gtwoa.invoice_number AS supplier_invoice_number, " +
                "gtwoa.invoice_value AS supplier_invoice_value, gtwoa.invoice_date AS supplier_invoice_date, " +
                "gtwoa.taxable_value AS supplier_taxable_value, gtwoa.cess_amount_paid AS supplier_cess_amount_paid, " +
                "gtwoa.igst_amount_paid AS supplier_igst_amount_paid, gtwoa.cgst_amount_paid AS supplier_cgst_amount_paid, " +
                "gtwoa.sgst_amount_paid AS supplier_sgst_amount_paid, gtwoa.supplier_gstin AS supplier_supplier_gstin, " +
                "gtwoa.supplier_name AS supplier_supplier_name";

        // Unlike the other providers, invoice_value is taken with Max rather than grouped, since every
        // line carries the invoice total, so an invoice with several lines gives one row with the total value.
        final String LEFT = "(SELECT twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, Max(twoa.invoice_value) invoice_value, " +
                "Max(twoa.invoice_date) invoice_date, Count(DISTINCT twoa.invoice_date) invoice_date_count, " +
                "Sum(twoa.taxable_value) taxable_value, Sum(twoa.cess_amount_paid) cess_amount_paid, " +
                "Sum(twoa.igst_amount_paid) igst_amount_paid, Sum(twoa.cgst_amount_paid) cgst_amount_paid, " +
                "Sum(twoa.sgst_amount_paid) sgst_amount_paid, sup_mast1.ledger_name supplier_name " +
                "FROM gst_2a_inv_wise_pur_dtl twoa " +
                "LEFT JOIN view_gst_ledger_master sup_mast1 ON twoa.supplier_gstin = sup_mast1.gstin AND twoa.company_id = sup_mast1.company_id " +
                "WHERE twoa.company_id = :companyId AND twoa.filing_month = :filingMonth AND twoa.filing_year = :filingYear " +
                "GROUP BY twoa.company_id, twoa.supplier_gstin, sup_mast1.ledger_name, twoa.invoice_number " +
                ") gtwoa";

        // Also grouped by invoice_month, so a purchase invoice whose lines fall in two months of
        // the filing year gives two gpur rows, and each can join the same 2A row. No internal
        // invoice id is grouped, so separate internal invoices that share a number are merged
        // here.
        final String RIGHT = "(SELECT pur.company_id, pur.supplier_gstin, pur.invoice_number, Max(pur.invoice_value) invoice_value, " +
                "Max(pur.invoice_date) invoice_date, Count(DISTINCT pur.invoice_date) invoice_date_count, " +
                "Sum(pur.taxable_value) taxable_value, Sum(pur.cess_amount_paid) cess_amount_paid, " +
                "Sum(pur.igst_amount_paid) igst_amount_paid, Sum(pur.cgst_amount_paid) cgst_amount_paid, " +
                "Sum(pur.sgst_amount_paid) sgst_amount_paid, sup_mast2.ledger_name supplier_name, pur.invoice_month " +
                "FROM view_gst_inv_wise_pur_dtl pur " +
                "LEFT JOIN view_gst_ledger_master sup_mast2 ON pur.supplier_gstin = sup_mast2.gstin AND pur.company_id = sup_mast2.company_id " +
                "WHERE pur.company_id = :companyId AND pur.invoice_year = :filingYear AND pur.trans_type = 0 " +
                "GROUP BY pur.company_id, pur.supplier_gstin, sup_mast2.ledger_name, pur.invoice_number, pur.invoice_month " +
                ") gpur";

        // Invoice numbers match without regard to case; company and supplier GSTIN must be equal.
        final String ON_CLAUSE = "gpur.company_id = gtwoa.company_id AND gpur.supplier_gstin = gtwoa.supplier_gstin AND lower(gpur.invoice_number) = lower(gtwoa.invoice_number)";

        // Keeps every row with a 2A invoice but drops purchase-only rows booked outside
        // :filingMonth, so MISSING_SUPPLIERS_LEDGER lists only purchases of the filing month.
        final String WHERE_CLAUSE = "gtwoa.invoice_number IS NOT NULL OR (gtwoa.invoice_number IS NULL AND gpur.invoice_month = :filingMonth)";

        WITH_CLAUSE_QUERY = this.queryGenerator().fullJoinQuery(
                                    SELECT,
                                    LEFT,
                                    RIGHT,
                                    ON_CLAUSE,
                                    WHERE_CLAUSE
                    );

        // Each branch applies DISTINCT on its own, and UNION ALL keeps duplicates across branches,
        // so one GSTIN can appear under several categories. Example: a supplier with one fully
        // matching invoice and another whose dates differ gives both a MATCHING_TAX_DETAILS row
        // and a DATE_MISMATCH row. MISSING_SUPPLIERS_LEDGER takes rows with no 2A side.
        // MISSING_MY_LEDGER takes rows with no purchase side and names the supplier from the 2A
        // columns. Mismatch tests use <>, so a comparison involving a NULL amount is not true, and
        // that pair lands in no mismatch category.
        SELECT_QUERY = "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'MISSING_SUPPLIERS_LEDGER' AS category FROM <<WITH_CLAUSE_REF>> WHERE supplier_invoice_number is null " +
                "UNION ALL " +
                "SELECT DISTINCT supplier_supplier_gstin AS gstin, supplier_supplier_name AS name, 'MISSING_MY_LEDGER' AS category FROM <<WITH_CLAUSE_REF>> WHERE invoice_number is null " +
                "UNION ALL " +
                "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'MATCHING_TAX_DETAILS' AS category FROM <<WITH_CLAUSE_REF>> WHERE supplier_invoice_number IS NOT NULL " +
                "AND invoice_number IS NOT NULL " +
                "AND invoice_date = supplier_invoice_date " +
                "AND invoice_value = supplier_invoice_value " +
                "AND taxable_value = supplier_taxable_value " +
                "AND lower(invoice_number) = lower(supplier_invoice_number) " +
                "AND cess_amount_paid = supplier_cess_amount_paid AND igst_amount_paid = supplier_igst_amount_paid " +
                "AND cgst_amount_paid = supplier_cgst_amount_paid AND sgst_amount_paid = supplier_sgst_amount_paid " +
                "UNION ALL " +
                "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'DATE_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE invoice_number IS NOT NULL " +
                "AND supplier_invoice_number IS NOT NULL AND invoice_date <> supplier_invoice_date " +
                "UNION ALL " +
                "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'TAX_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE invoice_number IS NOT NULL AND supplier_invoice_number IS NOT NULL " +
                "AND ( " +
                "cess_amount_paid <> supplier_cess_amount_paid " +
                "OR igst_amount_paid <> supplier_igst_amount_paid " +
                "OR cgst_amount_paid <> supplier_cgst_amount_paid " +
                "OR sgst_amount_paid <> supplier_sgst_amount_paid" +
                " ) " +
                "UNION ALL " +
                "SELECT DISTINCT Supplier_gstin AS gstin, supplier_name AS name, 'TAXABLE_VALUE_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE invoice_number IS NOT NULL " +
                "AND supplier_invoice_number IS NOT NULL " +
                "AND taxable_value <> supplier_taxable_value " +
                "UNION ALL " +
                "SELECT DISTINCT supplier_gstin AS gstin, supplier_name AS name, 'INVOICE_VALUE_MISMATCH' AS category FROM <<WITH_CLAUSE_REF>> WHERE invoice_number IS NOT NULL " +
                "AND supplier_invoice_number IS NOT NULL " +
                "AND invoice_value <> supplier_invoice_value";

        // withClauseQuery receives the joined query, the alias and the category statement, and
        // returns the final string.
        return this.queryGenerator().withClauseQuery(WITH_CLAUSE_QUERY, WITH_CLAUSE_ALIAS, SELECT_QUERY);
    };

    /**
     * Counts the rows of the rate join for one invoice. Here invoice_number is compared with plain
     * = rather than lower(), and :companyId, :filingMonth, :filingYear, :invoiceNumber and
     * :supplierGstin must all be bound.
     */
    public Supplier<String> INVOICE_TAX_SLAB_RECONCILE_DETAILS_COUNT = () -> {
        final String SELECT = "pur.gst_tax_percentage pur_gst_tax_percentage, twoa.gst_tax_percentage twoa_gst_tax_percentage";
        final String LEFT = "(SELECT * FROM gst_2a_inv_wise_pur_dtl WHERE company_id = :companyId AND filing_month = :filingMonth AND filing_year = :filingYear AND invoice_number = :invoiceNumber AND supplier_gstin = :supplierGstin) twoa";
        final String RIGHT = "(SELECT * FROM view_gst_inv_wise_pur_dtl WHERE company_id = :companyId AND invoice_year = :filingYear AND invoice_number = :invoiceNumber AND supplier_gstin = :supplierGstin AND trans_type = 0) pur";
        // Lines pair only by rate, so two 18% lines on each side give 2 × 2 = 4 joined rows rather
        // than two.
        final String ON_CLAUSE = "pur.gst_tax_percentage = twoa.gst_tax_percentage";
        // The join is wrapped as a derived table and counted, so only the row total comes back.
        return String.format("SELECT count(1) FROM (%s) derived",
                this.queryGenerator().fullJoinQuery(
                    SELECT,
                    LEFT,
                    RIGHT,
                    ON_CLAUSE,
                    ""
                )
        );
    };

    /**
     * Returns the detail rows of the rate join for one invoice, with the 2A side's ledger name
     * added through view_gst_ledger_master.
     */
    public Supplier<String> INVOICE_TAX_SLAB_RECONCILE_DETAILS = () -> {
        // Purchase columns come first under plain names and 2A columns under supplier_ names,
        // including place of supply, reverse charge and invoice type, so a caller can compare both
        // sides field by field.
        final String SELECT = "pur.supplier_gstin, twoa.supplier_gstin supplier_supplier_gstin, pur.invoice_number, twoa.invoice_number supplier_invoice_number, " +
                "pur.invoice_date, pur.invoice_value, pur.taxable_value, pur.cess_amount_paid, pur.igst_amount_paid, pur.cgst_amount_paid, pur.sgst_amount_paid, twoa.invoice_date supplier_invoice_date, " +
                "twoa.invoice_value supplier_invoice_value, twoa.taxable_value supplier_taxable_value, twoa.cess_amount_paid supplier_cess_amount_paid, twoa.igst_amount_paid supplier_igst_amount_paid, " +
                "twoa.cgst_amount_paid supplier_cgst_amound_paid, twoa.sgst_amount_paid supplier_sgst_amount_paid, pur.supplier_name, twoa.supplier_supplier_name, " +
                "pur.place_of_supply, twoa.place_of_supply supplier_place_of_supply, pur.gst_tax_percentage, twoa.gst_tax_percentage supplier_gst_tax_percentage, " +
                "pur.reverse_charge, twoa.reverse_charge supplier_reverse_charge, pur.invoice_type, twoa.invoice_type supplier_invoice_type";
        // The ledger master join happens inside this subquery, before the rate join, so the name
        // attaches to each 2A line.
        final String LEFT = "(SELECT twoa_1.*, lm.ledger_name supplier_supplier_name FROM gst_2a_inv_wise_pur_dtl twoa_1 LEFT JOIN view_gst_ledger_master lm ON twoa_1.supplier_gstin = lm.gstin AND twoa_1.company_id = lm.company_id WHERE twoa_1.company_id = :companyId AND twoa_1.filing_month = :filingMonth AND twoa_1.filing_year = :filingYear AND twoa_1.invoice_number = :invoiceNumber AND twoa_1.supplier_gstin = :supplierGstin) twoa";
        final String RIGHT = "(SELECT * FROM view_gst_inv_wise_pur_dtl WHERE company_id = :companyId AND invoice_year = :filingYear AND invoice_number = :invoiceNumber AND supplier_gstin = :supplierGstin AND trans_type = 0) pur";
        final String ON_CLAUSE = "pur.gst_tax_percentage = twoa.gst_tax_percentage";
        // Unlike the count query, the join is returned as is, with no outer select or ORDER BY.
        return this.queryGenerator().fullJoinQuery(
                    SELECT,
                    LEFT,
                    RIGHT,
                    ON_CLAUSE,
                    ""
                );
    };
}
