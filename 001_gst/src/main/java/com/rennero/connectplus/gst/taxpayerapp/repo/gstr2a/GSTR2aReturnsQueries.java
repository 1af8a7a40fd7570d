/*
 * Holds the SQL text that reconciles a company's GSTR-2A credit notes (gst_2a_credit_notes, picked
 * by filing month and year) against its GSTR-2 credit notes (view_gstr2_credit_notes, picked by
 * return year and trans_type 0). Each summary subquery builds one row per supplier and credit note
 * for one reconciliation bucket: present on both sides and equal, present on both sides but
 * different, present in only one side, or the whole 2A set. The summary query that wraps it embeds
 * the subquery twice and cross joins a totals row with a pending_count row, so it returns exactly
 * one row. The detail and total queries read single notes or plain sums. Every query binds the
 * named parameters :companyId, :filingMonth and :filingYear, except the two total queries, which
 * take snake_case names instead.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

/**
 * A holder of constant strings with no state. Each wrapping query concatenates a subquery constant
 * declared above it, because Java rejects a forward reference by simple name inside a static field
 * initializer.
 */
public class GSTR2aReturnsQueries {
    /**
     * Collapses the 2A item rows of one credit note into one row and sums its five amount columns.
     * The grouping also keys on reconciliation_action, return_internal_id and reconciled_on, so
     * item rows that differ in any of these stay as separate rows and are counted separately by
     * the wrapping query. For example, two items of CN1 with taxable values 100 and 50 and the
     * same action give one row of 150.
     */
    public static final String GSTR_2A_RETURNS_SUMMARY_SUBQUERY = "select company_id, supplier_gstin, credit_note_number, reconciliation_action, return_internal_id, reconciled_on, " +
            "sum(return_taxable_value) as return_taxable_value, " +
            "sum(igst_amount_paid) as igst_amount_paid, " +
            "sum(sgst_amount_paid) as sgst_amount_paid, " +
            "sum(cgst_amount_paid) as cgst_amount_paid, " +
            "sum(cess_amount_paid) as cess_amount_paid " +
            "from gst_2a_credit_notes where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear " +
            "group by company_id, supplier_gstin, credit_note_number, reconciliation_action, return_internal_id, reconciled_on ";

    /**
     * res1 counts the grouped notes and adds their totals, and tax_amount is the sum of the four
     * tax sums. On zero rows, count is 0 and the sums are SQL null, so tax_amount is null too.
     * res2 counts a note as pending in three cases. The first is that it has never been
     * reconciled. The second is that it was reconciled with no linked return, and the latest
     * GSTR-2 update of the same supplier and case-insensitive number is later than reconciled_on.
     * The third is that the linked return's update time is later. For example, a note reconciled
     * at 10:00 whose return changed at 11:00 is pending. When no GSTR-2 row joins, the comparison
     * is null and the note is not pending.
     */
    public static final String GSTR_2A_RETURNS_SUMMARY = "select * " +
            "   from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount " +
            "       from (" + GSTR_2A_RETURNS_SUMMARY_SUBQUERY + ") grp) res1, " +
            "   (select count(*) as pending_count " +
            "       from (" + GSTR_2A_RETURNS_SUMMARY_SUBQUERY + ") grp " +
            "           left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = grp.return_internal_id and ret_updates.company_id = grp.company_id " +
            "           left join " +
            "               (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, max(ret.last_updated_at) last_updated_at " +
            "                   from view_gstr2_credit_notes ret " +
            "                   where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0 " +
            // the latest ret.last_updated_at is taken so that later changes to a return are picked up
            "                   group by ret.company_id, ret.supplier_gstin, ret.credit_note_number) gret " +
            "               on gret.supplier_gstin = grp.supplier_gstin and lower(gret.credit_note_number) = lower(grp.credit_note_number) and gret.company_id = grp.company_id " +
            "       where grp.reconciliation_action is null " +
            "           or (grp.reconciliation_action is not null and grp.return_internal_id is null and gret.last_updated_at > grp.reconciled_on) " +
            "           or (grp.reconciliation_action is not null and grp.return_internal_id is not null and ret_updates.last_updated_at > grp.reconciled_on)) res2";

    // Find GSTR-2A credit notes that are not present in GSTR-2 credit notes
    public static final String RETURNS_MISSING_IN_MY_LEDGER_SUMMARY_SUBQUERY = "select twoa.supplier_gstin, twoa.credit_note_number, " +
            "sum(twoa.return_taxable_value) as return_taxable_value, " +
            "sum(twoa.igst_amount_paid) as igst_amount_paid, " +
            "sum(twoa.sgst_amount_paid) as sgst_amount_paid, " +
            "sum(twoa.cgst_amount_paid) as cgst_amount_paid, " +
            "sum(twoa.cess_amount_paid) as cess_amount_paid, " +
            "twoa.reconciliation_action from gst_2a_credit_notes twoa " +
            "where not exists ( " +
            "   select 1 " +
            "       from view_gstr2_credit_notes ret " +
            "       where lower(ret.credit_note_number) = lower(twoa.credit_note_number) and ret.supplier_gstin = twoa.supplier_gstin " +
            "and ret.company_id = :companyId and ret.return_year = :filingYear " +
            "and ret.trans_type = 0 " +
            ") " +
            "   and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "group by twoa.supplier_gstin, twoa.credit_note_number, twoa.reconciliation_action ";

    /**
     * Wraps the 2A-only subquery above: 2A notes of the month that have no GSTR-2 note with the
     * same supplier and case-insensitively equal number in the filing year. Here, pending means
     * only that reconciliation_action is null; later changes are not checked, because these notes
     * have no GSTR-2 counterpart to compare times with. Company is not in the grouping because the
     * filter already pins it to one value. Rows of one note that carry different actions still
     * split into separate counted rows.
     */
    public static final String RETURNS_MISSING_IN_MY_LEDGER_SUMMARY_QUERY = "select * from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount " +
            "       from (" + RETURNS_MISSING_IN_MY_LEDGER_SUMMARY_SUBQUERY + ") grp) res1, " +
            "   (select count(*) as pending_count " +
            "       from (" + RETURNS_MISSING_IN_MY_LEDGER_SUMMARY_SUBQUERY + ") grp where grp.reconciliation_action is null) res2";

    // Find GSTR-2 credit notes that are not present in GSTR-2A credit notes
    public static final String RETURNS_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_SUBQUERY = "select ret.supplier_gstin, ret.credit_note_number, " +
            "sum(ret.return_taxable_value) as return_taxable_value, " +
            "sum(ret.igst_amount_paid) as igst_amount_paid, " +
            "sum(ret.sgst_amount_paid) as sgst_amount_paid, " +
            "sum(ret.cgst_amount_paid) as cgst_amount_paid, " +
            "sum(ret.cess_amount_paid) as cess_amount_paid," +
            " miss_ret.reconciliation_action, " +
            "ret_updates.last_updated_at, " +
            "miss_ret.reconciled_on " +
            "from view_gstr2_credit_notes ret " +
            "   left join gst_2a_missed_cr_notes miss_ret on " +
            "ret.supplier_gstin = miss_ret.supplier_gstin and " +
            "ret.credit_note_number = miss_ret.credit_note_number and " +
            "ret.return_month = miss_ret.return_month and " +
            "ret.return_year = miss_ret.return_year and " +
            "ret.company_id = miss_ret.company_id " +
            "   left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = miss_ret.return_internal_id and ret_updates.company_id = miss_ret.company_id " +
            "where not exists (" +
            "   select 1 " +
            "       from gst_2a_credit_notes twoa " +
            "       where lower(ret.credit_note_number) = lower(twoa.credit_note_number) and ret.supplier_gstin = twoa.supplier_gstin " +
            "and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear) " +
            "   and ret.company_id = :companyId " +
            "and ret.credit_note_date between :startDate and :endDate and ret.trans_type = 0 " +
            "group by ret.supplier_gstin, ret.credit_note_number, miss_ret.reconciliation_action, ret_updates.last_updated_at, miss_ret.reconciled_on ";

    /**
     * Wraps the GSTR-2-only subquery above. It picks GSTR-2 notes whose credit_note_date lies
     * between :startDate and :endDate, both ends included, and which have no 2A note of the filing
     * month with the same supplier and case-insensitive number. Unlike the other subqueries, this
     * side is bounded by date rather than by return year. Action and reconciled_on come from
     * gst_2a_missed_cr_notes, joined on an exact, case-sensitive number plus month, year and
     * company. The update time comes through that record's return_internal_id, so a note with no
     * missed-note record has null for all three values and is pending only through its null
     * action. Because the grouping includes last_updated_at and reconciled_on, one note can yield
     * several counted rows.
     */
    public static final String RETURNS_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_QUERY = "select * from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount " +
            "       from (" + RETURNS_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_SUBQUERY + ") grp) res1, " +
            "   (select count(*) as pending_count " +
            "       from (" + RETURNS_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_SUBQUERY + ") grp " +
            // Pending: never reconciled, or the return was updated after it was reconciled
            "where grp.reconciliation_action is null or (last_updated_at > reconciled_on)) res2";

    // This is used to find reconciliation action for records which are present both in 2A and returns
    public static final String MATCHING_RETURNS_SUMMARY_SUBQUERY = "select gret.supplier_gstin, gret.credit_note_number, " +
            "gret.return_taxable_value as return_taxable_value, " +
            "gret.cess_amount_paid as cess_amount_paid, " +
            "gret.igst_amount_paid as igst_amount_paid, " +
            "gret.cgst_amount_paid as cgst_amount_paid, " +
            "gret.sgst_amount_paid as sgst_amount_paid, " +
            "gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, gret.joined_return_last_updated_at from " +
            "   (select twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount return_amount, max(twoa.credit_note_date) credit_note_date, " +
            "sum(twoa.return_taxable_value) return_taxable_value, " +
            "sum(twoa.cess_amount_paid) cess_amount_paid, " +
            "sum(twoa.igst_amount_paid) igst_amount_paid, " +
            "sum(twoa.cgst_amount_paid) cgst_amount_paid, " +
            "sum(twoa.sgst_amount_paid) sgst_amount_paid, twoa.reconciliation_action, " +
            "ret_updates.last_updated_at, " +
            "twoa.reconciled_on " +
            "       from gst_2a_credit_notes twoa " +
            "           left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = twoa.return_internal_id and ret_updates.company_id = twoa.company_id " +
            "       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "       group by twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, ret_updates.last_updated_at, twoa.reconciled_on) gtwoa, " +
            "   (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount return_amount, max(ret.credit_note_date) credit_note_date, " +
            "sum(ret.return_taxable_value) return_taxable_value, " +
            "sum(ret.cess_amount_paid) cess_amount_paid, " +
            "sum(ret.igst_amount_paid) igst_amount_paid, " +
            "sum(ret.cgst_amount_paid) cgst_amount_paid, " +
            "sum(ret.sgst_amount_paid) sgst_amount_paid, max(ret.last_updated_at) joined_return_last_updated_at " +
            "       from view_gstr2_credit_notes ret " +
            "       where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0 " +
            // the latest ret.last_updated_at is taken so that later changes to a return are picked up
            "       group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount) gret where " +
            "   gret.company_id = gtwoa.company_id and gret.supplier_gstin = gtwoa.supplier_gstin and lower(gret.credit_note_number) = lower(gtwoa.credit_note_number) " +
            "and gret.credit_note_date = gtwoa.credit_note_date and gret.return_amount = gtwoa.return_amount " +
            "and gret.return_taxable_value = gtwoa.return_taxable_value and gret.cess_amount_paid = gtwoa.cess_amount_paid " +
            "and gret.igst_amount_paid = gtwoa.igst_amount_paid and gret.cgst_amount_paid = gtwoa.cgst_amount_paid and gret.sgst_amount_paid = gtwoa.sgst_amount_paid ";

    /**
     * Wraps the matching subquery. A pair qualifies only when the date, return_amount and all five
     * sums are equal on both sides, and a null on either side never compares equal. Both sides
     * group by return_amount, so a note whose rows carry two amounts forms two groups per side,
     * and each group pairs only with the group of the same amount. For example, 2A and GSTR-2 each
     * with igst 18.00, the same amount and the same latest date give one matched row. Pending adds
     * a third test beyond the 2A side: the GSTR-2 note's latest update is later than
     * reconciled_on.
     */
    public static final String MATCHING_RETURNS_SUMMARY_QUERY = "select * from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, sum(grp.cess_amount_paid) + sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount " +
            "       from ( " + MATCHING_RETURNS_SUMMARY_SUBQUERY + " ) grp) res1, " +
            "  (select count(*) as pending_count " +
            "       from ( " + MATCHING_RETURNS_SUMMARY_SUBQUERY + " ) grp " +
            "       where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) " +
            "or (joined_return_last_updated_at > reconciled_on)) res2";

    /**
     * Same grouping as the matching subquery, but keeps the pairs where at least one compared
     * field differs. The figures come from the 2A side (gtwoa). A null on either side makes <>
     * unknown, so that pair is dropped unless another field differs. The GSTR-2 side carries only
     * the latest last_updated_at of each note.
     */
    public static final String MISMATCHING_RETURN_SUMMARY_SUBQUERY = "select gtwoa.supplier_gstin, gtwoa.credit_note_number, " +
            "gtwoa.return_taxable_value as return_taxable_value, " +
            "gtwoa.cess_amount_paid as cess_amount_paid, " +
            "gtwoa.igst_amount_paid as igst_amount_paid, " +
            "gtwoa.cgst_amount_paid as cgst_amount_paid, " +
            "gtwoa.sgst_amount_paid as sgst_amount_paid, " +
            "gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, gret.joined_return_last_updated_at from " +
            "   (select twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount return_amount, max(twoa.credit_note_date) credit_note_date, " +
            "sum(twoa.return_taxable_value) return_taxable_value, " +
            "sum(twoa.cess_amount_paid) cess_amount_paid, " +
            "sum(twoa.igst_amount_paid) igst_amount_paid, " +
            "sum(twoa.cgst_amount_paid) cgst_amount_paid, " +
            "sum(twoa.sgst_amount_paid) sgst_amount_paid, twoa.reconciliation_action, " +
            "ret_updates.last_updated_at, " +
            "twoa.reconciled_on " +
            "       from gst_2a_credit_notes twoa " +
            "           left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = twoa.return_internal_id and ret_updates.company_id = twoa.company_id " +
            "       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "       group by twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, ret_updates.last_updated_at, twoa.reconciled_on) gtwoa, " +
            "   (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount return_amount, max(ret.credit_note_date) credit_note_date, " +
            "sum(ret.return_taxable_value) return_taxable_value, " +
            "sum(ret.cess_amount_paid) cess_amount_paid, " +
            "sum(ret.igst_amount_paid) igst_amount_paid, " +
            "sum(ret.cgst_amount_paid) cgst_amount_paid, " +
            "sum(ret.sgst_amount_paid) sgst_amount_paid, max(ret.last_updated_at) joined_return_last_updated_at  " +
            "       from view_gstr2_credit_notes ret " +
            "       where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0 " +
            // the latest ret.last_updated_at is taken so that later changes to a return are picked up
            "       group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount) gret where " +
            "   gret.company_id = gtwoa.company_id and gret.supplier_gstin = gtwoa.supplier_gstin and lower(gret.credit_note_number) = lower(gtwoa.credit_note_number) " +
            "and (gret.credit_note_date <> gtwoa.credit_note_date or gret.return_amount <> gtwoa.return_amount or gret.return_taxable_value <> gtwoa.return_taxable_value or " +
            "gret.cess_amount_paid <> gtwoa.cess_amount_paid or gret.igst_amount_paid <> gtwoa.igst_amount_paid or " +
            "gret.cgst_amount_paid <> gtwoa.cgst_amount_paid or gret.sgst_amount_paid <> gtwoa.sgst_amount_paid) ";

    /**
     * Pending is tested the same way as for matching pairs. The join here keys only on company,
     * supplier and number, so one 2A group pairs with every GSTR-2 group of that note. For
     * example, GSTR-2 rows of one note split across two return_amount values against one 2A group
     * yield two pairs if both differ, and count adds 2.
     */
    public static final String MISMATCHING_RETURN_SUMMARY_QUERY = "select * from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, sum(grp.cess_amount_paid) + sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount " +
            "       from ( " + MISMATCHING_RETURN_SUMMARY_SUBQUERY + " ) grp) res1, " +
            "  (select count(*) as pending_count " +
            "       from ( " + MISMATCHING_RETURN_SUMMARY_SUBQUERY + " ) grp " +
            "       where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) " +
            "or (joined_return_last_updated_at > reconciled_on)) res2";

    /**
     * Returns item-level detail of the notes whose reconciliation still holds, as two selects
     * joined by union all, which lines columns up by position. Both selects must therefore keep
     * the same 25 columns in the same order, and the output names come from the first select. The
     * first select lists 2A rows marked ACCEPT or REJECT that are not stale. A row with a linked
     * return qualifies when that return's update time is earlier than reconciled_on. A row without
     * a link qualifies when no GSTR-2 note matches or the latest one is earlier. The availed ITC
     * columns repeat the 2A tax amounts for ACCEPT and are null for REJECT. The second select
     * covers MODIFY rows and outputs the GSTR-2 item rows of the linked return, with sl_no in the
     * item_number position. It takes the checksum, gstin, status and period from the 2A side. The
     * grouped gtwoa gives one row per link, so several 2A items that share a return_internal_id do
     * not repeat each GSTR-2 row.
     */
    public static final String FIND_RECONCILED_DETAILS = "select twoa.supplier_gstin, twoa.credit_note_number, twoa.credit_note_date, twoa.return_amount, twoa.return_taxable_value," +
            " twoa.cess_amount_paid, twoa.igst_amount_paid, twoa.cgst_amount_paid, twoa.sgst_amount_paid, twoa.filing_month, twoa.filing_year, twoa.gst_tax_percentage, " +
            "twoa.item_number, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.cess_amount_paid else null end availed_itc_cess_amount, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.cgst_amount_paid else null end availed_itc_cgst_amount, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.sgst_amount_paid else null end availed_itc_sgst_amount, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.igst_amount_paid else null end availed_itc_igst_amount, twoa.document_type, " +
            "twoa.invoice_date, twoa.invoice_number, twoa.reason_code, twoa.pre_gst " +
            "   from gst_2a_credit_notes twoa left join view_gst_credit_notes_updates ret on " +
            "twoa.return_internal_id is not null and twoa.return_internal_id = ret.return_internal_id and twoa.company_id = ret.company_id " +
            "left join " +
            "       (select ret_1.company_id, ret_1.supplier_gstin, ret_1.credit_note_number, max(ret_1.last_updated_at) last_updated_at " +
            "           from view_gstr2_credit_notes ret_1 " +
            "           where ret_1.company_id = :companyId and ret_1.return_year = :filingYear and ret_1.trans_type = 0 " +
            // the latest ret_1.last_updated_at is taken so that later changes to a return are picked up
            "           group by ret_1.company_id, ret_1.supplier_gstin, ret_1.credit_note_number) gret " +
            "       on gret.supplier_gstin = twoa.supplier_gstin and lower(gret.credit_note_number) = lower(twoa.credit_note_number) and gret.company_id = twoa.company_id " +
            "   where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "       and (reconciliation_status = 'ACCEPT' or reconciliation_status = 'REJECT') " +
            "       and ((twoa.reconciliation_action is not null and twoa.return_internal_id is not null and ret.last_updated_at < twoa.reconciled_on) " +
            "               or (twoa.reconciliation_action is not null and twoa.return_internal_id is null and (gret.credit_note_number is null or gret.last_updated_at < twoa.reconciled_on))) " +
            "union all " +
            "select ret.supplier_gstin, ret.credit_note_number, ret.credit_note_date, ret.return_amount, ret.return_taxable_value," +
            " ret.cess_amount_paid, ret.igst_amount_paid, ret.cgst_amount_paid, ret.sgst_amount_paid, gtwoa.filing_month, gtwoa.filing_year, ret.gst_tax_percentage, " +
            "ret.sl_no, gtwoa.reconciliation_checksum, gtwoa.gstin, gtwoa.reconciliation_status, " +
            " ret.availed_itc_cess_amount, ret.availed_itc_cgst_amount, ret.availed_itc_sgst_amount, ret.availed_itc_igst_amount, " +
            "ret.document_type, ret.invoice_date, ret.invoice_number, ret.reason_code, ret.pre_gst " +
            "   from view_gstr2_credit_notes ret, " +
            "       (select twoa.company_id, twoa.return_internal_id, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on from " +
            "           gst_2a_credit_notes twoa " +
            "          where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear and twoa.reconciliation_status = 'MODIFY' " +
            "           group by twoa.company_id, twoa.return_internal_id, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on) gtwoa " +
            "   where gtwoa.return_internal_id = ret.return_internal_id and gtwoa.company_id = ret.company_id and ret.last_updated_at < gtwoa.reconciled_on and ret.trans_type = 0";

    /**
     * Puts one note's GSTR-2 totals (plain names) beside its 2A totals (supplier_ prefix) for a
     * single :supplierGstin and :creditNoteNumber. Here, numbers match exactly, not
     * case-insensitively. Each side groups by return_amount and the two sides are cross joined, so
     * k groups on one side and m on the other give k times m rows. If either side has no rows, the
     * result is empty. For example, one 2A group against one GSTR-2 group gives a single row,
     * ready for a field-by-field comparison.
     */
    public static final String RETURN_TAX_SLAB_RECONCILE_DETAILS_TOTAL = "select ret.return_amount, " +
            "ret.return_taxable_value, " +
            "ret.cess_amount_paid, " +
            "ret.igst_amount_paid, " +
            "ret.cgst_amount_paid, " +
            "ret.sgst_amount_paid, " +
            "twoa.return_amount supplier_return_amount, " +
            "twoa.return_taxable_value supplier_return_taxable_value, " +
            "twoa.cess_amount_paid supplier_cess_amount_paid, " +
            "twoa.igst_amount_paid supplier_igst_amount_paid, " +
            "twoa.cgst_amount_paid supplier_cgst_amount_paid, " +
            "twoa.sgst_amount_paid supplier_sgst_amount_paid " +
            "from (select return_amount return_amount, sum(return_taxable_value) return_taxable_value, sum(cess_amount_paid) cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, sum(cgst_amount_paid) cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid " +
            "   from gst_2a_credit_notes " +
            "   where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear and credit_note_number = :creditNoteNumber and supplier_gstin = :supplierGstin " +
            "   group by credit_note_number, return_amount) twoa, " +
            "(select return_amount return_amount, sum(return_taxable_value) return_taxable_value, sum(cess_amount_paid) cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, sum(cgst_amount_paid) cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid " +
            "   from view_gstr2_credit_notes " +
            "   where company_id = :companyId and return_year = :filingYear and credit_note_number = :creditNoteNumber and supplier_gstin = :supplierGstin and trans_type = 0 " +
            "   group by credit_note_number, return_amount) ret";

    /**
     * Builds the month totals of the 2A side as one row from two cross-joined derived tables.
     * ret_dtl groups by supplier, number and return_amount, and adds each group's return_amount
     * once, so a note's amount is not multiplied by its item count. return_count adds the
     * per-group counts of non-null numbers, which is the number of such item rows. For example,
     * one note with three items and amount 1180 adds 3 to return_count and 1180 to return_amount.
     * tax_dtl sums the tax columns over every row, ungrouped.
     */
    public static final String GSTR_2A_TOTAL = "select return_count, return_amount, return_taxable_value, cess_amount_paid, cgst_amount_paid, sgst_amount_paid, igst_amount_paid from " +
            "   (select sum(credit_note_number_count) as return_count, sum(return_amount) as return_amount from " +
            "       (select count(credit_note_number) as credit_note_number_count, return_amount as return_amount from " +
            "           gst_2a_credit_notes where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year " +
            "               group by supplier_gstin, credit_note_number, return_amount) ret_agg) ret_dtl, " +
            "   (select sum(return_taxable_value) as return_taxable_value, sum(cess_amount_paid) as cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid " +
            "       from gst_2a_credit_notes " +
            "       where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year) tax_dtl";

    /**
     * Does the same work as GSTR_2A_TOTAL for a single supplier. The :supplier_gstin filter must
     * appear in both derived tables, so that the counts and the tax sums cover the same rows.
     */
    public static final String GSTR_2A_TOTAL_FOR_SUPPLIER = "select return_count, return_amount, return_taxable_value, cess_amount_paid, cgst_amount_paid, sgst_amount_paid, igst_amount_paid from " +
            "   (select sum(credit_note_number_count) as return_count, sum(return_amount) as return_amount from " +
            "       (select count(credit_note_number) as credit_note_number_count, return_amount as return_amount from " +
            "           gst_2a_credit_notes where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and supplier_gstin = :supplier_gstin " +
            "               group by supplier_gstin, credit_note_number, return_amount) ret_agg) ret_dtl, " +
            "   (select sum(return_taxable_value) as return_taxable_value, sum(cess_amount_paid) as cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid " +
            "       from gst_2a_credit_notes " +
            "       where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and supplier_gstin = :supplier_gstin) tax_dtl";

}
