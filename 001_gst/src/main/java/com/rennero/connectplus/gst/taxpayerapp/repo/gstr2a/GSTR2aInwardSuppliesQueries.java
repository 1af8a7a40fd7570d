/*
 * Holds SQL text for reconciling a company's GSTR-2A supplier-reported invoices
 * (gst_2a_inv_wise_pur_dtl) against its own purchase ledger (view_gst_inv_wise_pur_dtl) for one
 * filing month and year. Each summary pair works as a unit: a SUBQUERY constant defines the
 * invoice set, and the matching QUERY constant embeds it twice to return one row with the invoice
 * count, the taxable and tax totals, and a pending count. The other constants return reconciled
 * detail rows, per-invoice totals or period totals. All values are plain named-parameter strings,
 * joined by concatenation when the class loads.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

/**
 * Never instantiated in the shown code; callers read the static strings and bind the named
 * parameters themselves.
 */
public class GSTR2aInwardSuppliesQueries {


    /**
     * Collapses the 2A rows of one company and period into one row per supplier GSTIN, invoice
     * number, reconciliation action, internal invoice id and reconciled_on, summing taxable value
     * and each tax head. The grouping keeps reconciliation state on each row so the outer query
     * can test it. If an invoice's rows carry different actions or reconciled_on values, that
     * invoice yields one row per distinct combination.
     */
    public static final String GSTR_2A_INWARD_SUPPLIES_SUMMARY_SUBQUERY = """
                select company_id, supplier_gstin, invoice_number, reconciliation_action, invoice_internal_id, reconciled_on, \
                sum(taxable_value) as taxable_value, sum(igst_amount_paid) as igst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(cess_amount_paid) as cess_amount_paid \
                from gst_2a_inv_wise_pur_dtl \
                where company_id = :companyId \
                and filing_month = :filingMonth \
                and filing_year = :filingYear \
                group by company_id, supplier_gstin, invoice_number, reconciliation_action, invoice_internal_id, reconciled_on""";
    /**
     * Cross-joins two single-row aggregates, so the result is always exactly one row. On an empty
     * period, count and pending_count are 0 and the sums are null. tax_amount adds the four
     * per-head sums, so it is null if any head sums to null. A group is pending when it has no
     * action. It is also pending when it was reconciled and the purchase side changed later:
     * through view_gst_pur_updates when an internal id is set, or through a case-insensitive
     * supplier and invoice match in the ledger when it is not. Example: reconciled_on the 10th,
     * ledger last_updated_at the 12th, so the group is counted as pending.
     */
    public static final String GSTR_2A_INWARD_SUPPLIES_SUMMARY = """
                select * \
                   from \
                   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount \
                       from (""" + GSTR_2A_INWARD_SUPPLIES_SUMMARY_SUBQUERY + """
                ) grp) res1, \
                   (select count(*) as pending_count \
                       from (""" + GSTR_2A_INWARD_SUPPLIES_SUMMARY_SUBQUERY + """
                ) grp \
                           left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = grp.invoice_internal_id and pur_updates.company_id = grp.company_id \
                           left join \
                               (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.last_updated_at \
                                   from view_gst_inv_wise_pur_dtl pur \
                                   where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 \
                                   group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.last_updated_at) gpur \
                               on gpur.supplier_gstin = grp.supplier_gstin and lower(gpur.invoice_number) = lower(grp.invoice_number) and gpur.company_id = grp.company_id \
                       where grp.reconciliation_action is null \
                           or (grp.reconciliation_action is not null and grp.invoice_internal_id is null and gpur.last_updated_at > grp.reconciled_on) \
                           or (grp.reconciliation_action is not null and grp.invoice_internal_id is not null and pur_updates.last_updated_at > grp.reconciled_on)) res2""";

    public static final String INVOICES_MISSING_IN_MY_LEDGER_SUMMARY_SUBQUERY = """
                select /*+ INLINE */ twoa.supplier_gstin, twoa.invoice_number, sum(twoa.taxable_value) as taxable_value, sum(twoa.igst_amount_paid) as igst_amount_paid, sum(twoa.sgst_amount_paid) as sgst_amount_paid, sum(twoa.cgst_amount_paid) as cgst_amount_paid, sum(twoa.cess_amount_paid) as cess_amount_paid, twoa.reconciliation_action \
                from gst_2a_inv_wise_pur_dtl twoa \
                where not exists (\
                    select 1 \
                       from view_gst_inv_wise_pur_dtl pur \
                       where lower(pur.invoice_number) = lower(twoa.invoice_number) and pur.supplier_gstin = twoa.supplier_gstin and pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 ) \
                   and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear \
                group by twoa.supplier_gstin, twoa.invoice_number, twoa.reconciliation_action""";

    /**
     * Yields one summary row in the same shape as the 2A summary. Here pending means only that no
     * reconciliation action is recorded, since the subquery exposes no timestamps to compare.
     */
    public static final String INVOICES_MISSING_IN_MY_LEDGER_SUMMARY_QUERY = """
                select * from \
                   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount \
                       from (""" + INVOICES_MISSING_IN_MY_LEDGER_SUMMARY_SUBQUERY + """
                ) grp) res1, \
                   (select count(*) as pending_count \
                       from (""" + INVOICES_MISSING_IN_MY_LEDGER_SUMMARY_SUBQUERY + """
                ) grp \
                where grp.reconciliation_action is null) res2""";

    /**
     * The reverse direction: ledger rows of trans_type 0 dated between startDate and endDate, with
     * no 2A row for the filing period that has the same supplier and case-insensitive invoice
     * number. Recorded actions come from gst_2a_missing_dist_pur, which must match on the exact
     * invoice number plus invoice month, year and company. The update time is reached through that
     * table's internal id. Without a recorded action, last_updated_at and reconciled_on are both
     * null.
     */
    public static final String INVOICES_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_SUBQUERY = """
                select /*+ INLINE */ pur.supplier_gstin, pur.invoice_number, sum(pur.taxable_value) as taxable_value, sum(pur.igst_amount_paid) as igst_amount_paid, sum(pur.sgst_amount_paid) as sgst_amount_paid, sum(pur.cgst_amount_paid) as cgst_amount_paid, sum(pur.cess_amount_paid) as cess_amount_paid, \
                miss_pur.reconciliation_action, pur_updates.last_updated_at, miss_pur.reconciled_on \
                from view_gst_inv_wise_pur_dtl pur \
                   left join gst_2a_missing_dist_pur miss_pur on pur.supplier_gstin = miss_pur.supplier_gstin and pur.invoice_number = miss_pur.invoice_number and pur.invoice_month = miss_pur.invoice_month and pur.invoice_year = miss_pur.invoice_year and pur.company_id = miss_pur.company_id \
                   left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = miss_pur.invoice_internal_id and pur_updates.company_id = miss_pur.company_id \
                where not exists (   select 1 \
                       from gst_2a_inv_wise_pur_dtl twoa \
                       where lower(pur.invoice_number) = lower(twoa.invoice_number) and pur.supplier_gstin = twoa.supplier_gstin and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear) \
                   and pur.company_id = :companyId and pur.invoice_date between :startDate and :endDate and pur.trans_type = 0 \
                group by pur.supplier_gstin, pur.invoice_number, miss_pur.reconciliation_action, pur_updates.last_updated_at, miss_pur.reconciled_on""";

    /**
     * Pending covers unreconciled invoices and those updated after reconciliation. When either
     * timestamp is null the comparison is unknown, so such a reconciled row is not counted as
     * pending.
     */
    public static final String INVOICES_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_QUERY = """
                select * from \
                   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount \
                       from (""" + INVOICES_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_SUBQUERY + """
                ) grp) res1, \
                   (select count(*) as pending_count \
                       from (""" + INVOICES_MISSING_IN_SUPPLIER_LEDGER_SUMMARY_SUBQUERY + """
                ) grp \
                where grp.reconciliation_action is null or (last_updated_at > reconciled_on)) res2""";

    /**
     * Groups each side per invoice. The 2A side is grouped per supplier, invoice and
     * invoice_value, and the ledger side per the same keys plus last_updated_at. The comma join
     * keeps only pairs whose supplier, case-insensitive invoice number, latest invoice date,
     * invoice value, taxable value and every tax head are all equal. Amounts come from the ledger
     * side; reconciliation state and both update times come from the 2A side and ledger side
     * respectively. A ledger invoice whose rows differ in last_updated_at splits into several
     * groups, and each may match separately.
     */
    public static final String MATCHING_INVOICES_SUMMARY_SUBQUERY = """
                select gpur.supplier_gstin, gpur.invoice_number, gpur.taxable_value as taxable_value, gpur.cess_amount_paid as cess_amount_paid, gpur.igst_amount_paid as igst_amount_paid, gpur.cgst_amount_paid as cgst_amount_paid, gpur.sgst_amount_paid as sgst_amount_paid, gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, gpur.joined_pur_last_updated_at \
                from \
                   (select twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value invoice_value, max(twoa.invoice_date) invoice_date, sum(twoa.taxable_value) taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid, sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on \
                       from gst_2a_inv_wise_pur_dtl twoa \
                           left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = twoa.invoice_internal_id and pur_updates.company_id = twoa.company_id \
                       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear \
                       group by twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on) gtwoa, \
                   (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value invoice_value, max(pur.invoice_date) invoice_date, sum(pur.taxable_value) taxable_value, sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, sum(pur.cgst_amount_paid) cgst_amount_paid, sum(pur.sgst_amount_paid) sgst_amount_paid, pur.last_updated_at joined_pur_last_updated_at \
                       from view_gst_inv_wise_pur_dtl pur \
                       where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 \
                       group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, pur.last_updated_at) gpur where \
                   gpur.company_id = gtwoa.company_id and gpur.supplier_gstin = gtwoa.supplier_gstin and lower(gpur.invoice_number) = lower(gtwoa.invoice_number) and gpur.invoice_date = gtwoa.invoice_date and gpur.invoice_value = gtwoa.invoice_value and gpur.taxable_value = gtwoa.taxable_value \
                and gpur.cess_amount_paid = gtwoa.cess_amount_paid and gpur.igst_amount_paid = gtwoa.igst_amount_paid \
                and gpur.cgst_amount_paid = gtwoa.cgst_amount_paid and gpur.sgst_amount_paid = gtwoa.sgst_amount_paid""";

    /**
     * Pending means no action, or a 2A-linked update time or a ledger update time later than
     * reconciled_on. For example, reconciled_on the 5th and a ledger update on the 7th makes the
     * pair pending even though its amounts still match.
     */
    public static final String MATCHING_INVOICES_SUMMARY_QUERY = """
                select * from \
                   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.cess_amount_paid) + sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount \
                       from (""" + MATCHING_INVOICES_SUMMARY_SUBQUERY + """
                ) grp) res1, \
                  (select count(*) as pending_count \
                       from (""" + MATCHING_INVOICES_SUMMARY_SUBQUERY + """
                ) grp \
                       where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) or (joined_pur_last_updated_at > reconciled_on)) res2""";

    /**
     * Built on the same two grouped sides as the matching subquery. The join keeps pairs with the
     * same supplier and case-insensitive invoice number where at least one of date, value, taxable
     * value or a tax head differs. Amounts are taken from the 2A side. Because <> against null is
     * unknown, a null on one side alone does not qualify a pair.
     */
    public static final String MISMATCHING_INVOICE_SUMMARY_SUBQUERY = """
                select gtwoa.supplier_gstin, gtwoa.invoice_number, gtwoa.taxable_value as taxable_value, gtwoa.cess_amount_paid as cess_amount_paid, gtwoa.igst_amount_paid as igst_amount_paid, gtwoa.cgst_amount_paid as cgst_amount_paid, gtwoa.sgst_amount_paid as sgst_amount_paid, gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, gpur.joined_pur_last_updated_at \
                from \
                   (select twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value invoice_value, max(twoa.invoice_date) invoice_date, sum(twoa.taxable_value) taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid, sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on \
                       from gst_2a_inv_wise_pur_dtl twoa \
                           left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = twoa.invoice_internal_id and pur_updates.company_id = twoa.company_id \
                       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear \
                       group by twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on) gtwoa, \
                   (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value invoice_value, max(pur.invoice_date) invoice_date, sum(pur.taxable_value) taxable_value, sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, sum(pur.cgst_amount_paid) cgst_amount_paid, sum(pur.sgst_amount_paid) sgst_amount_paid, pur.last_updated_at joined_pur_last_updated_at  \
                       from view_gst_inv_wise_pur_dtl pur \
                       where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 \
                       group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, pur.last_updated_at) gpur where \
                   gpur.company_id = gtwoa.company_id and gpur.supplier_gstin = gtwoa.supplier_gstin and lower(gpur.invoice_number) = lower(gtwoa.invoice_number) and (gpur.invoice_date <> gtwoa.invoice_date or gpur.invoice_value <> gtwoa.invoice_value \
                or gpur.taxable_value <> gtwoa.taxable_value or gpur.cess_amount_paid <> gtwoa.cess_amount_paid \
                or gpur.igst_amount_paid <> gtwoa.igst_amount_paid or gpur.cgst_amount_paid <> gtwoa.cgst_amount_paid \
                or gpur.sgst_amount_paid <> gtwoa.sgst_amount_paid)""";

    /**
     * Uses the same pending rule as the matching summary, so the two summaries stay comparable.
     */
    public static final String MISMATCHING_INVOICE_SUMMARY_QUERY = """
                select * from \
                   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.cess_amount_paid) + sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount \
                       from (""" + MISMATCHING_INVOICE_SUMMARY_SUBQUERY + """
                ) grp) res1, \
                  (select count(*) as pending_count \
                       from (""" + MISMATCHING_INVOICE_SUMMARY_SUBQUERY + """
                ) grp \
                       where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) or (joined_pur_last_updated_at > reconciled_on)) res2""";

    /**
     * Returns the rows whose reconciliation still stands, as two branches combined by union all
     * with positionally aligned columns; item_number lines up with sl_no. The first branch takes
     * ACCEPT or REJECT 2A rows whose decision is newer than any purchase change. With an internal
     * id, the linked update must be older than reconciled_on; a missing update row makes the test
     * unknown and drops the row. Without an internal id, either no ledger invoice matches or its
     * update is older. The availed ITC columns repeat the 2A tax amounts only for ACCEPT and are
     * null for REJECT. The second branch takes MODIFY decisions and reports the ledger row's own
     * values, joined by internal id, when the ledger is older than reconciled_on.
     */
    public static final String FIND_RECONCILED_DETAILS = """
                select twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_date, twoa.invoice_value, twoa.taxable_value, twoa.cess_amount_paid, twoa.igst_amount_paid, twoa.cgst_amount_paid, twoa.sgst_amount_paid, \
                twoa.filing_month, twoa.filing_year, twoa.place_of_supply, twoa.gst_tax_percentage, twoa.reverse_charge, twoa.invoice_type, twoa.item_number, \
                twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, \
                case when reconciliation_status = 'ACCEPT' then twoa.cess_amount_paid else null end availed_itc_cess_amount, \
                case when reconciliation_status = 'ACCEPT' then twoa.cgst_amount_paid else null end availed_itc_cgst_amount, \
                case when reconciliation_status = 'ACCEPT' then twoa.sgst_amount_paid else null end availed_itc_sgst_amount, \
                case when reconciliation_status = 'ACCEPT' then twoa.igst_amount_paid else null end availed_itc_igst_amount \
                   from gst_2a_inv_wise_pur_dtl twoa left join view_gst_pur_updates pur on twoa.invoice_internal_id is not null and twoa.invoice_internal_id = pur.invoice_internal_id and twoa.company_id = pur.company_id \
                left join \
                       (select pur_1.company_id, pur_1.supplier_gstin, pur_1.invoice_number, pur_1.last_updated_at \
                           from view_gst_inv_wise_pur_dtl pur_1 \
                           where pur_1.company_id = :companyId and pur_1.invoice_year = :filingYear and pur_1.trans_type = 0 \
                           group by pur_1.company_id, pur_1.supplier_gstin, pur_1.invoice_number, pur_1.last_updated_at) gpur \
                       on gpur.supplier_gstin = twoa.supplier_gstin and lower(gpur.invoice_number) = lower(twoa.invoice_number) and gpur.company_id = twoa.company_id \
                   where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear \
                       and (reconciliation_status = 'ACCEPT' or reconciliation_status = 'REJECT') \
                       and ((twoa.reconciliation_action is not null and twoa.invoice_internal_id is not null and pur.last_updated_at < twoa.reconciled_on) \
                               or (twoa.reconciliation_action is not null and twoa.invoice_internal_id is null and (gpur.invoice_number is null or gpur.last_updated_at < twoa.reconciled_on))) \
                union all \
                select pur.supplier_gstin, pur.invoice_number, pur.invoice_date, pur.invoice_value, pur.taxable_value, pur.cess_amount_paid, pur.igst_amount_paid, pur.cgst_amount_paid, pur.sgst_amount_paid, \
                gtwoa.filing_month, gtwoa.filing_year, pur.place_of_supply, pur.gst_tax_percentage, pur.reverse_charge, pur.invoice_type, pur.sl_no, \
                gtwoa.reconciliation_checksum, gtwoa.gstin, gtwoa.reconciliation_status, pur.availed_itc_cess_amount, \
                pur.availed_itc_cgst_amount, pur.availed_itc_sgst_amount, pur.availed_itc_igst_amount \
                   from view_gst_inv_wise_pur_dtl pur, \
                       (select twoa.company_id, twoa.invoice_internal_id, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on from \
                           gst_2a_inv_wise_pur_dtl twoa \
                          where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear and twoa.reconciliation_status = 'MODIFY' \
                           group by twoa.company_id, twoa.invoice_internal_id, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on) gtwoa \
                   where gtwoa.invoice_internal_id = pur.invoice_internal_id and gtwoa.company_id = pur.company_id and pur.last_updated_at < gtwoa.reconciled_on and pur.trans_type = 0""";

    /**
     * Puts the 2A and ledger totals for one supplier GSTIN and exact invoice number side by side,
     * with the 2A columns prefixed supplier_. Each side is summed per invoice_value. Two 2A slab
     * rows of taxable value 100 and 200 give supplier_taxable_value 300. The cross join returns no
     * row if either side has no rows, and one row per pair if a side has several invoice values.
     */
    public static final String INVOICE_TAX_SLAB_RECONCILE_DETAILS_TOTAL = """
                select pur.invoice_value, pur.taxable_value, pur.cess_amount_paid, pur.igst_amount_paid, pur.cgst_amount_paid, pur.sgst_amount_paid, \
                twoa.invoice_value supplier_invoice_value, twoa.taxable_value supplier_taxable_value, twoa.cess_amount_paid supplier_cess_amount_paid, twoa.igst_amount_paid supplier_igst_amount_paid, twoa.cgst_amount_paid supplier_cgst_amount_paid, twoa.sgst_amount_paid supplier_sgst_amount_paid \
                from \
                (select invoice_value invoice_value, sum(taxable_value) taxable_value, sum(cess_amount_paid) cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, sum(cgst_amount_paid) cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid \
                   from gst_2a_inv_wise_pur_dtl \
                   where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear and invoice_number = :invoiceNumber and supplier_gstin = :supplierGstin \
                   group by invoice_number, invoice_value) twoa, \
                (select invoice_value invoice_value, sum(taxable_value) taxable_value, sum(cess_amount_paid) cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, sum(cgst_amount_paid) cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid \
                   from view_gst_inv_wise_pur_dtl \
                   where company_id = :companyId and invoice_year = :filingYear and invoice_number = :invoiceNumber and supplier_gstin = :supplierGstin and trans_type = 0 \
                   group by invoice_number, invoice_value) pur""";

    /**
     * Binds snake_case parameter names (:company_id, :filing_month, :filing_year), unlike the
     * camelCase names above. inv_agg groups by supplier, invoice and value, so invoice_value is
     * added once per invoice. invoice_count, however, sums count(invoice_number): an invoice
     * stored as 3 slab rows with value 1180 adds 3 to the count and 1180 to the value. tax_dtl
     * sums the raw rows, and the two single-row parts are cross-joined into one result row.
     */
    public static final String GSTR_2A_TOTAL = """
                select invoice_count, invoice_value, taxable_value, cess_amount_paid, cgst_amount_paid, sgst_amount_paid, igst_amount_paid \
                from \
                   (select sum(invoice_number_count) as invoice_count, sum(invoice_value) as invoice_value from \
                       (select count(invoice_number) as invoice_number_count, invoice_value as invoice_value from \
                           gst_2a_inv_wise_pur_dtl where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year \
                               group by supplier_gstin, invoice_number, invoice_value) inv_agg) inv_dtl, \
                   (select sum(taxable_value) as taxable_value, sum(cess_amount_paid) as cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid \
                       from gst_2a_inv_wise_pur_dtl \
                       where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year) tax_dtl""";

    /**
     * The same totals limited to one supplier_gstin. The grouping drops the supplier key because
     * the filter already fixes it.
     */
    public static final String GSTR_2A_TOTAL_FOR_SUPPLIER = """
                select invoice_count, invoice_value, taxable_value, cess_amount_paid, cgst_amount_paid, sgst_amount_paid, igst_amount_paid \
                from \
                   (select sum(invoice_number_count) as invoice_count, sum(invoice_value) as invoice_value from \
                       (select count(invoice_number) as invoice_number_count, invoice_value as invoice_value from \
                           gst_2a_inv_wise_pur_dtl where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and supplier_gstin = :supplier_gstin \
                               group by invoice_number, invoice_value) inv_agg) inv_dtl, \
                   (select sum(taxable_value) as taxable_value, sum(cess_amount_paid) as cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid \
                       from gst_2a_inv_wise_pur_dtl \
                       where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and supplier_gstin = :supplier_gstin) tax_dtl""";

}
