/*
 * Builds the SQL text that reconciles supplier-reported 2A invoices against the company's own
 * purchase invoices, as a count query and a detail query. Both lambdas build the same two grouped
 * subqueries, gtwoa from the 2A table and gpur from the purchase view. They pass these, with a
 * select list, a join condition and a filter, to the DbQueryGenerator returned at call time. The
 * Boolean argument goes to twoASource and purchaseSource, which then add the shared supplier and
 * invoice filter. Callers always bind :companyId, :filingYear and :filingMonth.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries;

import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GSTR2aInwardSuppliesQueriesProvider {

    @Autowired
    private DbQueryGeneratorFactory queryGeneratorFactory;

    /**
     * Called on every query build, so each string uses whichever generator the factory returns at
     * that moment.
     */
    private DbQueryGenerator queryGenerator() {
        return this.queryGeneratorFactory.get();
    }

    /**
     * The Boolean picks whether the supplierGstin and invoiceNumber filters are added to both sides,
     * so callers must bind :supplierGstin and :invoiceNumber (either may be null) only when passing true.
     */
    public Function<Boolean, String> FIND_RECONCILE_TAX_DETAILS_COUNT = (forSupplier) -> {
        // Only key columns are selected because this form is wrapped in count(1); the gtwoa_ and
        // gpur_ prefixes keep the two sides' like-named columns from colliding in the derived
        // table.
        final String SELECT = "gtwoa.company_id gtwoa_company_id, gtwoa.supplier_gstin gtwoa_supplier_gstin, gtwoa.invoice_number gtwoa_invoice_number, " +
                "gpur.company_id gpur_company_id, gpur.supplier_gstin gpur_supplier_gstin, gpur.invoice_number gpur_invoice_number";

        final String LEFT = twoASource(forSupplier);
        final String RIGHT = purchaseSource(forSupplier);

        // Invoice numbers match without regard to case, so INV-7 in 2A pairs with inv-7 in
        // purchases, while company and supplier GSTIN must match exactly.
        final String ON_CLAUSE = "gpur.company_id = gtwoa.company_id AND gpur.supplier_gstin = gtwoa.supplier_gstin AND lower(gpur.invoice_number) = lower(gtwoa.invoice_number)";

        // A row with a 2A invoice is always kept; a row with no 2A side survives only if its
        // purchase invoice_month equals :filingMonth. Example: with filing month 4, a purchase
        // from month 2 with no 2A match is dropped, but the same purchase matched by a 2A invoice
        // is kept.
        final String WHERE_CLAUSE = "gtwoa.invoice_number is not null OR (gtwoa.invoice_number is null AND gpur.invoice_month = :filingMonth)";

        // The join is wrapped as derived and counted, using the same sources, join condition and
        // filter as FIND_RECONCILE_TAX_DETAILS for the same argument and bindings.
        return String.format("SELECT count(1) FROM (%s) derived",
                this.queryGenerator().fullJoinQuery(
                    SELECT,
                    LEFT,
                    RIGHT,
                    ON_CLAUSE,
                    WHERE_CLAUSE
                )
        );
    };

    public Function<Boolean, String> FIND_RECONCILE_TAX_DETAILS = (forSupplier) -> {
        // Coalesce takes the 2A side's company, action, reconciled_on and status when present and
        // otherwise uses the purchase side, so purchase-only rows still carry their status from
        // gst_2a_missing_dist_pur.
        final String SELECT = "gpur.supplier_gstin, gpur.invoice_number, gpur.invoice_date AS invoice_date, " +
                "gpur.invoice_date_count AS invoice_date_count, gpur.invoice_value AS invoice_value, " +
                "gpur.taxable_value AS taxable_value, gpur.cess_amount_paid AS cess_amount_paid, " +
                "gpur.igst_amount_paid AS igst_amount_paid, gpur.cgst_amount_paid AS cgst_amount_paid, " +
                "gpur.sgst_amount_paid AS sgst_amount_paid, gtwoa.supplier_gstin supplier_supplier_gstin, " +
                "gtwoa.invoice_number supplier_invoice_number, gtwoa.invoice_date AS supplier_invoice_date, " +
                "gtwoa.invoice_date_count AS supplier_invoice_date_count, gtwoa.invoice_value AS supplier_invoice_value, " +
                "gtwoa.taxable_value AS supplier_taxable_value, gtwoa.cess_amount_paid AS supplier_cess_amount_paid, " +
                "gtwoa.igst_amount_paid AS supplier_igst_amount_paid, gtwoa.cgst_amount_paid AS supplier_cgst_amount_paid, " +
                "gtwoa.sgst_amount_paid AS supplier_sgst_amount_paid, gpur.ledger_name AS supplier_name, " +
                "gtwoa.ledger_name AS supplier_supplier_name, Coalesce(gtwoa.company_id, gpur.company_id) company_id, " +
                "Coalesce(gtwoa.reconciliation_action, gpur.reconciliation_action) AS action, " +
                "gpur.invoice_internal_id matching_invoice_internal_id, " +
                "gtwoa.last_updated_at reconciled_inv_last_updated_at, Coalesce(gtwoa.reconciled_on, gpur.reconciled_on) reconciled_on, " +
                "gpur.last_updated_at matching_inv_last_updated_at, " +
                "Coalesce(gtwoa.reconciliation_status, gpur.reconciliation_status) reconciliation_status";

        final String LEFT = twoASource(forSupplier);
        final String RIGHT = purchaseSource(forSupplier);

        final String ON_CLAUSE = "gpur.company_id = gtwoa.company_id AND gpur.supplier_gstin = gtwoa.supplier_gstin AND lower(gtwoa.invoice_number) = lower(gpur.invoice_number)";

        final String WHERE_CLAUSE = "gtwoa.invoice_number is not null OR (gtwoa.invoice_number is null AND gpur.invoice_month = :filingMonth)";

        // Ordering uses the aliased output columns, purchase side first and then the 2A side.
        // Purchase-only and 2A-only rows have nulls in one group of keys, and where those rows
        // sort depends on the database's null ordering.
        return String.format("SELECT * FROM (%s) derived ORDER BY supplier_gstin, invoice_number, invoice_date, supplier_invoice_number, supplier_invoice_date",
                this.queryGenerator().fullJoinQuery(
                    SELECT,
                    LEFT,
                    RIGHT,
                    ON_CLAUSE,
                    WHERE_CLAUSE
                )
        );
    };

    /**
     * %1$s reuses the single table argument in both places, so one alias qualifies both the GSTIN
     * and the invoice number column.
     */
    private String supplierAndInvoiceFilter(String table) {
        // Both sides filter alike; a null parameter matches every row.
        return String.format("AND (:supplierGstin IS NULL OR %1$s.supplier_gstin = :supplierGstin) "
                + "AND (:invoiceNumber IS NULL OR lower(%1$s.invoice_number) = lower(:invoiceNumber))", table);
    }

    /**
     * Groups 2A lines by company, supplier, ledger name, invoice number and value plus the
     * reconciliation fields, summing the amounts and keeping the latest date. invoice_date_count
     * counts distinct dates, so an invoice whose lines carry two dates gives 2. Only the filing
     * month and year are read. The ternary unboxes forSupplier, so a null Boolean throws
     * NullPointerException.
     */
    private String twoASource(Boolean forSupplier) {
        return "(SELECT twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, max(twoa.invoice_date) invoice_date, " +
                "count(distinct twoa.invoice_date) invoice_date_count, sum(twoa.taxable_value) taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid, " +
                "sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
                "sup_mast1.ledger_name, twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on, twoa.reconciliation_status " +
                "FROM gst_2a_inv_wise_pur_dtl twoa " +
                "LEFT JOIN view_gst_pur_updates pur_updates ON pur_updates.invoice_internal_id = twoa.invoice_internal_id AND pur_updates.company_id = twoa.company_id " +
                "LEFT JOIN view_gst_ledger_master sup_mast1 ON twoa.supplier_gstin = sup_mast1.gstin AND twoa.company_id =  sup_mast1.company_id " +
                String.format("WHERE twoa.company_id = :companyId and twoa.filing_month = :filingMonth AND twoa.filing_year = :filingYear %s ", forSupplier ? supplierAndInvoiceFilter("twoa") : "") +
                "GROUP BY twoa.company_id, twoa.supplier_gstin, sup_mast1.ledger_name, twoa.invoice_number, twoa.invoice_value, " +
                "twoa.reconciliation_action, twoa.reconciled_on, pur_updates.last_updated_at, twoa.reconciliation_status) gtwoa";
    }

    /**
     * Reconciliation action, date and status come from gst_2a_missing_dist_pur, joined on internal
     * id, invoice number and company. invoice_month is carried out so the outer WHERE can test it
     * against :filingMonth.
     */
    private String purchaseSource(Boolean forSupplier) {
        // The purchase side filters by year only, not month, so a supplier-reported invoice can
        // match a purchase booked in any month of the filing year.
        // invoice_internal_id is part of the grouping, so two internal invoices sharing a number
        // and value stay as separate rows.
        return "(SELECT pur.invoice_internal_id, pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, " +
                "max(pur.invoice_date) invoice_date, count(distinct pur.invoice_date) invoice_date_count, sum(pur.taxable_value) taxable_value, " +
                "sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, sum(pur.cgst_amount_paid) cgst_amount_paid, " +
                "sum(pur.sgst_amount_paid) sgst_amount_paid, sup_mast2.ledger_name, miss_pur.reconciliation_action, miss_pur.reconciled_on, pur_updates_2.last_updated_at, " +
                "miss_pur.reconciliation_status, pur.invoice_month " +
                "FROM view_gst_inv_wise_pur_dtl pur " +
                "LEFT JOIN view_gst_ledger_master sup_mast2 ON pur.supplier_gstin = sup_mast2.gstin AND pur.company_id =  sup_mast2.company_id " +
                "LEFT JOIN gst_2a_missing_dist_pur miss_pur ON pur.invoice_internal_id = miss_pur.invoice_internal_id AND pur.invoice_number = miss_pur.invoice_number AND pur.company_id = miss_pur.company_id " +
                "LEFT JOIN view_gst_pur_updates pur_updates_2 ON pur_updates_2.company_id = pur.company_id AND pur_updates_2.invoice_internal_id = pur.invoice_internal_id " +
                String.format("WHERE pur.company_id = :companyId AND pur.invoice_year = :filingYear AND pur.trans_type = 0 %s ", forSupplier ? supplierAndInvoiceFilter("pur") : "") +
                "GROUP BY pur.invoice_internal_id, pur.company_id, pur.supplier_gstin, sup_mast2.ledger_name, " +
                "pur.invoice_number, pur.invoice_value, miss_pur.reconciliation_action, miss_pur.reconciled_on, pur_updates_2.last_updated_at, " +
                "miss_pur.reconciliation_status, pur.invoice_month) gpur";
    }
}
