/*
 * Builds the count SQL and the paged detail SQL for reconciling a company's credit notes from its
 * returns against 2A data for one filing month and year, optionally narrowed to one supplier and
 * note. Both public functions take the same flag, build the 2A side with twoASource and the return
 * side with returnSource, and pass them to the generator with the same pairing and filter. The
 * count and the pages are therefore taken over the same paired rows. Reconciliation state comes
 * from the 2A rows themselves on one side and from the missed-notes table on the other, and the
 * detail query merges the two column by column.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.queries;

import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGeneratorFactory;

import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GSTR2aReturnsQueriesProvider {
    @Autowired
    private DbQueryGeneratorFactory queryGeneratorFactory;

    /**
     * Fetched on each call, so the SQL follows whichever generator the factory returns when the
     * function is applied.
     */
    private DbQueryGenerator queryGenerator() {
        return queryGeneratorFactory.get();
    }

    // Query for reconcile summary count. No pagination required
    public Function<Boolean,String> FIND_RECONCILE_TAX_DETAILS_COUNT = (forSupplier) -> {
        // Only the key columns of both sides are selected, since the rows are only counted.
        // Sources, pairing and filter match those of FIND_RECONCILE_TAX_DETAILS, so the total fits
        // its pages. With forSupplier true, both sides also need :supplierGstin and
        // :creditNoteNumber bound.
        String select = "gtwoa.company_id gtwoa_company_id, gtwoa.supplier_gstin gtwoa_supplier_gstin, gtwoa.credit_note_number gtwoa_credit_note_number, gret.company_id gret_company_id, gret.supplier_gstin gret_supplier_gstin, gret.credit_note_number gret_credit_note_number";

        String leftFromSource = twoASource(forSupplier);
        String rightFromSource = returnSource(forSupplier);

        String on = "gret.company_id = gtwoa.company_id AND gret.supplier_gstin = gtwoa.supplier_gstin AND lower(gret.credit_note_number) = lower(gtwoa.credit_note_number)";

        // Unpaired return notes are kept only for the filing month, although the return side is
        // otherwise read for the whole year. Paired rows and 2A-only rows always stay.
        String whereConditions = "gtwoa.credit_note_number is not null OR (gtwoa.credit_note_number is null AND gret.return_month = :filingMonth)";

        return String.format("SELECT count(1) FROM (%s) derived", queryGenerator().fullJoinQuery(select, leftFromSource, rightFromSource, on, whereConditions));
    };

    // Returns Pagination
    public Function<Boolean,String> FIND_RECONCILE_TAX_DETAILS = (forSupplier) -> {
        // Reconciliation state is merged per column with coalesce, taking the 2A side first. For
        // example, if a pair's 2A row has no action but its missed-notes record has one, action
        // comes from the return side. Return-side columns keep plain names and 2A columns carry a
        // supplier_ prefix, except the internal id and the two update timestamps, which are named
        // by role.
        String select = "gret.supplier_gstin, " +
                        "gret.credit_note_number, " +
                        "gret.credit_note_date as credit_note_date, " +
                        "gret.credit_note_date_count as credit_note_date_count, " +
                        "gret.return_amount as return_amount, " +
                        "gret.return_taxable_value as return_taxable_value, " +
                        "gret.cess_amount_paid as cess_amount_paid, " +
                        "gret.igst_amount_paid as igst_amount_paid, " +
                        "gret.cgst_amount_paid as cgst_amount_paid, " +
                        "gret.sgst_amount_paid as sgst_amount_paid, " +
                        "gtwoa.supplier_gstin supplier_supplier_gstin, " +
                        "gtwoa.credit_note_number supplier_credit_note_number, " +
                        "gtwoa.credit_note_date as supplier_credit_note_date, " +
                        "gtwoa.credit_note_date_count as supplier_cn_date_count, " +
                        "gtwoa.return_amount as supplier_return_amount, " +
                        "gtwoa.return_taxable_value as supplier_return_taxable_value, " +
                        "gtwoa.cess_amount_paid as supplier_cess_amount_paid, " +
                        "gtwoa.igst_amount_paid as supplier_igst_amount_paid, " +
                        "gtwoa.cgst_amount_paid as supplier_cgst_amount_paid, " +
                        "gtwoa.sgst_amount_paid as supplier_sgst_amount_paid, " +
                        "gret.ledger_name as supplier_name, " +
                        "gtwoa.ledger_name as supplier_supplier_name, " +
                        "coalesce(gtwoa.company_id, gret.company_id) company_id, " +
                        "coalesce(gtwoa.reconciliation_action, gret.reconciliation_action) as action, " +
                        "gret.return_internal_id matching_return_internal_id, " +
                        "gtwoa.last_updated_at recon_return_last_updated_at, " +
                        "coalesce(gtwoa.reconciled_on, gret.reconciled_on) reconciled_on, " +
                        "gret.last_updated_at match_return_last_updated_at, " +
                        "coalesce(gtwoa.reconciliation_status, gret.reconciliation_status) reconciliation_status";

        String leftFromSource = twoASource(forSupplier);
        String rightFromSource = returnSource(forSupplier);

        String on = "gret.company_id = gtwoa.company_id "
            + "AND gret.supplier_gstin = gtwoa.supplier_gstin "
            + "AND lower(gtwoa.credit_note_number) = lower(gret.credit_note_number)";

        String whereConditions = "gtwoa.credit_note_number IS NOT NULL OR (gtwoa.credit_note_number is null AND gret.return_month = :filingMonth)";

        return String.format("SELECT * FROM (%s) derived", queryGenerator().fullJoinQuery(select, leftFromSource, rightFromSource, on, whereConditions)) +
            " ORDER BY supplier_gstin, credit_note_number, credit_note_date, supplier_credit_note_number, supplier_credit_note_date /* #pageable */";
    };

    /**
     * Returns a fragment that begins with AND, to follow the fixed company and period conditions
     * of a WHERE. %1$s puts the given alias into both conditions. The note number is compared in
     * lower case on both sides, so a :creditNoteNumber of CN-7 also selects cn-7.
     */
    private String supplierAndCreditNoteFilter(String table) {
        // Both sides filter alike; a null parameter matches every row.
        return String.format("AND (:supplierGstin IS NULL OR %1$s.supplier_gstin = :supplierGstin) "
                + "AND (:creditNoteNumber IS NULL OR lower(%1$s.credit_note_number) = lower(:creditNoteNumber))", table);
    }

    /**
     * Builds the 2A side, alias gtwoa, for the filing month and year. The update timestamp comes
     * from the updates view through the 2A row's return_internal_id. Both left joins keep rows
     * that have no update or ledger entry. forSupplier is unboxed by the ternary, so it must not
     * be null.
     */
    private String twoASource(Boolean forSupplier) {
        // return_amount is grouped on, not summed. Two lines of one note with different amounts
        // therefore stay as separate rows.
        // The update timestamp and reconciliation fields are grouped on as well. A note whose
        // lines carry different values for them splits into several rows.
        return "(SELECT " +
                                    "twoa.company_id, " +
                                    "twoa.supplier_gstin, " +
                                    "twoa.credit_note_number, " +
                                    "twoa.return_amount, " +
                                    "max(twoa.credit_note_date) credit_note_date, " +
                                    "count(distinct twoa.credit_note_date) credit_note_date_count, " +
                                    "sum(twoa.return_taxable_value) return_taxable_value, " +
                                    "sum(twoa.cess_amount_paid) cess_amount_paid, " +
                                    "sum(twoa.igst_amount_paid) igst_amount_paid, " +
                                    "sum(twoa.cgst_amount_paid) cgst_amount_paid, " +
                                    "sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
                                    "sup_mast1.ledger_name, " +
                                    "twoa.reconciliation_action, " +
                                    "ret_updates.last_updated_at, " +
                                    "twoa.reconciled_on, " +
                                    "twoa.reconciliation_status " +
                                 "FROM gst_2a_credit_notes twoa " +
                                    "LEFT JOIN view_gst_credit_notes_updates ret_updates ON ret_updates.return_internal_id = twoa.return_internal_id AND ret_updates.company_id = twoa.company_id " +
                                    "LEFT JOIN view_gst_ledger_master sup_mast1 ON twoa.supplier_gstin = sup_mast1.gstin AND twoa.company_id =  sup_mast1.company_id "
                                 + String.format("WHERE twoa.company_id = :companyId AND twoa.filing_month = :filingMonth AND twoa.filing_year = :filingYear %s ", forSupplier ? supplierAndCreditNoteFilter("twoa") : "")
                                 + "GROUP BY twoa.company_id, twoa.supplier_gstin, sup_mast1.ledger_name, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, twoa.reconciled_on, ret_updates.last_updated_at, twoa.reconciliation_status" +
                                 ") gtwoa";
    }

    /**
     * Builds the return side, alias gret, for the whole filing year and trans_type 0; the outer
     * where part applies the month to unpaired rows only. Grouping by return_internal_id and
     * return_month keeps each internal return and month separate, so one note number can yield
     * several gret rows, each paired with the same 2A row. return_amount is grouped on, as on the
     * 2A side. Reconciliation fields come from a left join to gst_2a_missed_cr_notes, so a note
     * without a record there has them null. forSupplier must be non-null here too.
     */
    private String returnSource(Boolean forSupplier) {
        return "(SELECT " +
                                    "ret.return_internal_id, " +
                                    "ret.company_id, " +
                                    "ret.supplier_gstin, " +
                                    "ret.credit_note_number, " +
                                    "ret.return_amount, " +
                                    "max(ret.credit_note_date) credit_note_date, " +
                                    "count(distinct ret.credit_note_date) credit_note_date_count, " +
                                    "sum(ret.return_taxable_value) return_taxable_value, " +
                                    "sum(ret.cess_amount_paid) cess_amount_paid, " +
                                    "sum(ret.igst_amount_paid) igst_amount_paid, " +
                                    "sum(ret.cgst_amount_paid) cgst_amount_paid, " +
                                    "sum(ret.sgst_amount_paid) sgst_amount_paid, " +
                                    "sup_mast2.ledger_name, " +
                                    "miss_ret.reconciliation_action, " +
                                    "miss_ret.reconciled_on, " +
                                    "ret_updates_2.last_updated_at, " +
                                    "miss_ret.reconciliation_status, " +
                                    "ret.return_month " +
                                 "FROM view_gstr2_credit_notes ret " +
                                    "LEFT JOIN view_gst_ledger_master sup_mast2 ON ret.supplier_gstin = sup_mast2.gstin AND ret.company_id =  sup_mast2.company_id " +
                                    "LEFT JOIN gst_2a_missed_cr_notes miss_ret ON ret.return_internal_id = miss_ret.return_internal_id AND ret.company_id = miss_ret.company_id " +
                                    "LEFT JOIN view_gst_credit_notes_updates ret_updates_2 ON ret_updates_2.company_id = ret.company_id AND ret_updates_2.return_internal_id = ret.return_internal_id "
                                 + String.format("WHERE ret.company_id = :companyId AND ret.return_year = :filingYear AND ret.trans_type = 0 %s ", forSupplier ? supplierAndCreditNoteFilter("ret") : "")
                                 + "GROUP BY ret.return_internal_id, ret.company_id, ret.supplier_gstin, sup_mast2.ledger_name, ret.credit_note_number, ret.return_amount, miss_ret.reconciliation_action, miss_ret.reconciled_on, ret_updates_2.last_updated_at, miss_ret.reconciliation_status, ret.return_month" +
                                 ") gret";
    }
}
