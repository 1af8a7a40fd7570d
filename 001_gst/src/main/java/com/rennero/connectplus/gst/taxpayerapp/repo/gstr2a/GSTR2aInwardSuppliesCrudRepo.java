/*
 * Spring Data repository for the GSTR2aInwardSupplies rows, which its native queries read as table
 * gst_2a_inv_wise_pur_dtl. Most queries compare those rows with the company's purchase records in
 * view_gst_inv_wise_pur_dtl, where trans_type is 0, for one company, filing month and filing year.
 * Each summary query returns one row built from two single-row subqueries: res1 holds the count
 * and the amount totals, and res2 holds a pending_count of groups not yet reconciled or edited
 * after reconciled_on. The derived finders and the JPQL queries serve paging, per-supplier views
 * and per-invoice views. No method depends on another having been called first.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;

import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The CrudRepository parent supplies save, delete and lookup by the Long id.
 * JpaSpecificationExecutor adds Specification-based filtering on top of the declared queries. Most
 * methods take the same companyId, filingMonth and filingYear triple. Purchase rows are matched to
 * 2A rows by supplier_gstin plus invoice_number compared in lower case, and only on invoice_year,
 * so a purchase from any month of the filing year counts. Summary methods return a List<Object[]>
 * whose single row holds the columns in select order.
 */
@Repository
public interface GSTR2aInwardSuppliesCrudRepo
    extends CrudRepository<GSTR2aInwardSupplies, Long>, JpaSpecificationExecutor<GSTR2aInwardSupplies> {

    /**
     * Summarises 2A invoices for the period that have no purchase row with the same GSTIN and
     * case-insensitively equal invoice number in the filing year. Rows are first grouped per
     * supplier_gstin, invoice_number and reconciliation_action. Row layout is count,
     * taxable_value, tax_amount, pending_count, where tax_amount adds the igst, sgst, cgst and
     * cess sums. For example, two 2A rows of one invoice with taxable 100 and igst 18 each give
     * count 1, taxable 200 and tax 36. pending_count counts only the groups whose
     * reconciliation_action is null. With no qualifying rows the count is 0 and the sums come back
     * null. The INLINE text is an optimizer hint that is passed unchanged to the database.
     */
    @Query(
        value = "select * from "
            + "   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.igst_amount_paid) + "
            + "sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) " + "as tax_amount"
            + "       from (select /*+ INLINE */ twoa.supplier_gstin, twoa.invoice_number, sum(twoa.taxable_value) as "
            + "taxable_value, sum(twoa.igst_amount_paid) as igst_amount_paid, sum(twoa.sgst_amount_paid) as "
            + "sgst_amount_paid, sum(twoa.cgst_amount_paid) as cgst_amount_paid, sum(twoa.cess_amount_paid) as "
            + "cess_amount_paid, twoa.reconciliation_action from gst_2a_inv_wise_pur_dtl twoa where not exists "
            + "(   " + " select 1       "
            + " from view_gst_inv_wise_pur_dtl pur       "
            + " where lower(pur.invoice_number) = lower(twoa.invoice_number) and pur.supplier_gstin = "
            + "twoa.supplier_gstin and pur.company_id = :companyId and pur.invoice_year = :filingYear and "
            + "pur.trans_type = 0" + " )   "
            + " and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = "
            + ":filingYear group by twoa.supplier_gstin, twoa.invoice_number, twoa.reconciliation_action) grp) res1,   "
            + " (select count(*) as pending_count       "
            + " from (select /*+ INLINE */ twoa.supplier_gstin, twoa.invoice_number, sum(twoa.taxable_value) as "
            + "taxable_value, sum(twoa.igst_amount_paid) as igst_amount_paid, sum(twoa.sgst_amount_paid) as "
            + "sgst_amount_paid, sum(twoa.cgst_amount_paid) as cgst_amount_paid, sum(twoa.cess_amount_paid) as "
            + "cess_amount_paid, twoa.reconciliation_action from gst_2a_inv_wise_pur_dtl twoa where not exists "
            + "(   " + " select 1       "
            + " from view_gst_inv_wise_pur_dtl pur       "
            + " where lower(pur.invoice_number) = lower(twoa.invoice_number) and pur.supplier_gstin = "
            + "twoa.supplier_gstin and pur.company_id = :companyId and pur.invoice_year = :filingYear and "
            + "pur.trans_type = 0" + " )   "
            + " and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = "
            + ":filingYear group by twoa.supplier_gstin, twoa.invoice_number, twoa.reconciliation_action) grp "
            + "where grp.reconciliation_action is null) res2",
        nativeQuery = true
    )
    List<Object []> invoicesMissingInMyLedgerSummary(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear
    );

    /**
     * The reverse check: it summarises purchase invoices dated between startDate and endDate, both
     * inclusive under SQL between, that have no 2A row for the filing month and year. Purchases
     * are grouped per GSTIN and invoice number. A left join to gst_2a_missing_dist_pur on exact
     * GSTIN, number, invoice month, invoice year and company supplies reconciliation_action and
     * reconciled_on. A further join to view_gst_pur_updates supplies last_updated_at.
     * pending_count counts groups with no action, or groups whose purchase was updated after
     * reconciled_on. A null last_updated_at makes that comparison unknown, so such a group is
     * pending only when its action is null. Columns are as in invoicesMissingInMyLedgerSummary.
     */
    @Query(
        value = "select * from  "
            + "  (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.igst_amount_paid) + "
            + "sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) " + "as tax_amount"
            + "       from (select /*+ INLINE */ pur.supplier_gstin, pur.invoice_number, sum(pur.taxable_value) as "
            + "taxable_value, sum(pur.igst_amount_paid) as igst_amount_paid, sum(pur.sgst_amount_paid) as "
            + "sgst_amount_paid, sum(pur.cgst_amount_paid) as cgst_amount_paid, sum(pur.cess_amount_paid) as "
            + "cess_amount_paid, miss_pur.reconciliation_action, pur_updates.last_updated_at, "
            + "miss_pur.reconciled_on from view_gst_inv_wise_pur_dtl pur " + "   "
            + " left join gst_2a_missing_dist_pur miss_pur on pur.supplier_gstin = miss_pur.supplier_gstin and "
            + "pur.invoice_number = miss_pur.invoice_number and pur.invoice_month = miss_pur.invoice_month and "
            + "pur.invoice_year = miss_pur.invoice_year and pur.company_id = miss_pur.company_id   "
            + " left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "miss_pur.invoice_internal_id and pur_updates.company_id = miss_pur.company_id where not exists "
            + "(   " + "select 1       "
            + " from gst_2a_inv_wise_pur_dtl twoa       "
            + " where lower(pur.invoice_number) = lower(twoa.invoice_number) and pur.supplier_gstin = "
            + "twoa.supplier_gstin and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and "
            + "twoa.filing_year = :filingYear)   "
            + " and pur.company_id = :companyId and pur.invoice_date between :startDate and :endDate "
            + "and pur.trans_type = 0"
            + " group by pur.supplier_gstin, pur.invoice_number, miss_pur.reconciliation_action, "
            + "pur_updates.last_updated_at, miss_pur.reconciled_on) grp) res1,    "
            + "(select count(*) as pending_count       "
            + " from (select /*+ INLINE */ pur.supplier_gstin, pur.invoice_number, sum(pur.taxable_value) as "
            + "taxable_value, sum(pur.igst_amount_paid) as igst_amount_paid, sum(pur.sgst_amount_paid) as "
            + "sgst_amount_paid, sum(pur.cgst_amount_paid) as cgst_amount_paid, sum(pur.cess_amount_paid) as "
            + "cess_amount_paid, miss_pur.reconciliation_action, pur_updates.last_updated_at, "
            + "miss_pur.reconciled_on from view_gst_inv_wise_pur_dtl pur " + "   "
            + " left join gst_2a_missing_dist_pur miss_pur on pur.supplier_gstin = miss_pur.supplier_gstin and "
            + "pur.invoice_number = miss_pur.invoice_number and pur.invoice_month = miss_pur.invoice_month and "
            + "pur.invoice_year = miss_pur.invoice_year and pur.company_id = miss_pur.company_id   "
            + " left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "miss_pur.invoice_internal_id and pur_updates.company_id = miss_pur.company_id where not exists "
            + "(   " + "select 1       "
            + " from gst_2a_inv_wise_pur_dtl twoa       "
            + " where lower(pur.invoice_number) = lower(twoa.invoice_number) and pur.supplier_gstin = "
            + "twoa.supplier_gstin and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and "
            + "twoa.filing_year = :filingYear)   "
            + " and pur.company_id = :companyId and pur.invoice_date between :startDate and :endDate "
            + "and pur.trans_type = 0"
            + " group by pur.supplier_gstin, pur.invoice_number, miss_pur.reconciliation_action, "
            + "pur_updates.last_updated_at, miss_pur.reconciled_on) grp where grp.reconciliation_action is null or "
            + "(last_updated_at > reconciled_on)) res2",
        nativeQuery = true
    )
    List<Object []> invoicesMissingInSupplierLedgerSummary(
        @Param("companyId") Long companyId, @Param("startDate") Date startDate,
        @Param("endDate") Date endDate, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear
    );

    /**
     * Counts 2A invoices that agree exactly with a purchase invoice. gtwoa sums the 2A rows per
     * company, GSTIN, number, invoice_value, action, purchase-update time and reconciled_on,
     * keeping the latest invoice_date. gpur does the same for filing-year purchases per number,
     * value and last_updated_at. A pair joins only when the date, invoice_value, taxable value and
     * all four tax sums are equal. A null sum on either side makes its equality unknown, so that
     * pair is dropped. Totals come from the purchase side. pending_count adds pairs with no action
     * and pairs where either update time is later than reconciled_on.
     */
    @Query(
        value = "select * from  "
            + "  (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.cess_amount_paid) + "
            + "sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount       "
            + " from (select gpur.supplier_gstin, gpur.invoice_number, gpur.taxable_value as taxable_value, "
            + "gpur.cess_amount_paid as cess_amount_paid, gpur.igst_amount_paid as igst_amount_paid, "
            + "gpur.cgst_amount_paid as cgst_amount_paid, gpur.sgst_amount_paid as sgst_amount_paid, "
            + "gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, "
            + "gpur.joined_pur_last_updated_at from    "
            + "(select twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value "
            + "invoice_value, max(twoa.invoice_date) invoice_date, sum(twoa.taxable_value) taxable_value, "
            + "sum(twoa.cess_amount_paid) cess_amount_paid, sum(twoa.igst_amount_paid) igst_amount_paid, "
            + "sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on "
            + "       from gst_2a_inv_wise_pur_dtl twoa   "
            + "         left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "twoa.invoice_internal_id and pur_updates.company_id = twoa.company_id "
            + "       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and "
            + "twoa.filing_year = :filingYear "
            + "       group by twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on) gtwoa,   "
            + " (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value invoice_value, "
            + "max(pur.invoice_date) invoice_date, sum(pur.taxable_value) taxable_value, "
            + "sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, "
            + "sum(pur.cgst_amount_paid) cgst_amount_paid, sum(pur.sgst_amount_paid) sgst_amount_paid, "
            + "pur.last_updated_at joined_pur_last_updated_at "
            + "       from view_gst_inv_wise_pur_dtl pur   "
            + "     where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 "
            + "       group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, "
            + "pur.last_updated_at) gpur where    "
            + "gpur.company_id = gtwoa.company_id and gpur.supplier_gstin = gtwoa.supplier_gstin and "
            + "lower(gpur.invoice_number) = lower(gtwoa.invoice_number) and gpur.invoice_date = gtwoa.invoice_date "
            + "and gpur.invoice_value = gtwoa.invoice_value and gpur.taxable_value = gtwoa.taxable_value and "
            + "gpur.cess_amount_paid = gtwoa.cess_amount_paid and gpur.igst_amount_paid = gtwoa.igst_amount_paid "
            + "and gpur.cgst_amount_paid = gtwoa.cgst_amount_paid and gpur.sgst_amount_paid = gtwoa.sgst_amount_paid) "
            + "grp) res1,  "
            + " (select count(*) as pending_count       "
            + " from (select gpur.supplier_gstin, gpur.invoice_number, gpur.taxable_value as taxable_value, "
            + "gpur.cess_amount_paid as cess_amount_paid, gpur.igst_amount_paid as igst_amount_paid, "
            + "gpur.cgst_amount_paid as cgst_amount_paid, gpur.sgst_amount_paid as sgst_amount_paid, "
            + "gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, "
            + "gpur.joined_pur_last_updated_at from    "
            + "(select twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value "
            + "invoice_value, max(twoa.invoice_date) invoice_date, sum(twoa.taxable_value) taxable_value, "
            + "sum(twoa.cess_amount_paid) cess_amount_paid, sum(twoa.igst_amount_paid) igst_amount_paid, "
            + "sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on "
            + "       from gst_2a_inv_wise_pur_dtl twoa   "
            + "         left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "twoa.invoice_internal_id and pur_updates.company_id = twoa.company_id "
            + "       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and "
            + "twoa.filing_year = :filingYear "
            + "       group by twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on) gtwoa,   "
            + " (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value invoice_value, "
            + "max(pur.invoice_date) invoice_date, sum(pur.taxable_value) taxable_value, "
            + "sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, "
            + "sum(pur.cgst_amount_paid) cgst_amount_paid, sum(pur.sgst_amount_paid) sgst_amount_paid, "
            + "pur.last_updated_at joined_pur_last_updated_at "
            + "       from view_gst_inv_wise_pur_dtl pur   "
            + "     where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 "
            + "       group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, "
            + "pur.last_updated_at) gpur where    "
            + "gpur.company_id = gtwoa.company_id and gpur.supplier_gstin = gtwoa.supplier_gstin and "
            + "lower(gpur.invoice_number) = lower(gtwoa.invoice_number) and gpur.invoice_date = gtwoa.invoice_date "
            + "and gpur.invoice_value = gtwoa.invoice_value and gpur.taxable_value = gtwoa.taxable_value and "
            + "gpur.cess_amount_paid = gtwoa.cess_amount_paid and gpur.igst_amount_paid = gtwoa.igst_amount_paid "
            + "and gpur.cgst_amount_paid = gtwoa.cgst_amount_paid and gpur.sgst_amount_paid = gtwoa.sgst_amount_paid) "
            + "grp       "
            + " where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) or "
            + "(joined_pur_last_updated_at > reconciled_on)) res2",
        nativeQuery = true
    )
    List<Object []> matchingInvoicesSummary(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear
    );

    /**
     * The counterpart of matchingInvoicesSummary: it uses the same gtwoa and gpur grouping, joined
     * on GSTIN and case-insensitive number. A pair qualifies when at least one of invoice_date,
     * invoice_value, taxable value or the four tax sums differs. For example, 2A igst 180 against
     * purchase igst 181 lands here rather than in the matching summary. Totals are taken from the
     * 2A side. Because a <> b is unknown when either side is null, a value present on only one
     * side does not by itself mark a mismatch. The pending rule and the row layout are the same as
     * in matchingInvoicesSummary.
     */
    @Query(
        value = "select * from  "
            + "  (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.cess_amount_paid) + "
            + "sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) " + "as tax_amount"
            + "       from (select gtwoa.supplier_gstin, gtwoa.invoice_number, gtwoa.taxable_value as taxable_value, "
            + "gtwoa.cess_amount_paid as cess_amount_paid, gtwoa.igst_amount_paid as igst_amount_paid, "
            + "gtwoa.cgst_amount_paid as cgst_amount_paid, gtwoa.sgst_amount_paid as sgst_amount_paid, "
            + "gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, "
            + "gpur.joined_pur_last_updated_at from    "
            + "(select twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value "
            + "invoice_value, max(twoa.invoice_date) invoice_date, sum(twoa.taxable_value) taxable_value, "
            + "sum(twoa.cess_amount_paid) cess_amount_paid, sum(twoa.igst_amount_paid) igst_amount_paid, "
            + "sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on "
            + "       from gst_2a_inv_wise_pur_dtl twoa   "
            + "         left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "twoa.invoice_internal_id and pur_updates.company_id = twoa.company_id "
            + "       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and "
            + "twoa.filing_year = :filingYear "
            + "       group by twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on) gtwoa,   "
            + " (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value invoice_value, "
            + "max(pur.invoice_date) invoice_date, sum(pur.taxable_value) taxable_value, "
            + "sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, "
            + "sum(pur.cgst_amount_paid) cgst_amount_paid, sum(pur.sgst_amount_paid) sgst_amount_paid, "
            + "pur.last_updated_at joined_pur_last_updated_at " + " "
            + "       from view_gst_inv_wise_pur_dtl pur   "
            + "     where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 "
            + "       group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, "
            + "pur.last_updated_at) gpur where    "
            + "gpur.company_id = gtwoa.company_id and gpur.supplier_gstin = gtwoa.supplier_gstin and "
            + "lower(gpur.invoice_number) = lower(gtwoa.invoice_number) and "
            + "(gpur.invoice_date <> gtwoa.invoice_date or gpur.invoice_value <> gtwoa.invoice_value or "
            + "gpur.taxable_value <> gtwoa.taxable_value or gpur.cess_amount_paid <> "
            + "gtwoa.cess_amount_paid or gpur.igst_amount_paid <> gtwoa.igst_amount_paid or "
            + "gpur.cgst_amount_paid <> gtwoa.cgst_amount_paid or gpur.sgst_amount_paid <> "
            + "gtwoa.sgst_amount_paid)) grp) res1,  "
            + " (select count(*) as pending_count       "
            + " from (select gtwoa.supplier_gstin, gtwoa.invoice_number, gtwoa.taxable_value as taxable_value, "
            + "gtwoa.cess_amount_paid as cess_amount_paid, gtwoa.igst_amount_paid as igst_amount_paid, "
            + "gtwoa.cgst_amount_paid as cgst_amount_paid, gtwoa.sgst_amount_paid as sgst_amount_paid, "
            + "gtwoa.reconciliation_action, gtwoa.last_updated_at, gtwoa.reconciled_on, "
            + "gpur.joined_pur_last_updated_at from    "
            + "(select twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value "
            + "invoice_value, max(twoa.invoice_date) invoice_date, sum(twoa.taxable_value) taxable_value, "
            + "sum(twoa.cess_amount_paid) cess_amount_paid, sum(twoa.igst_amount_paid) igst_amount_paid, "
            + "sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on "
            + "       from gst_2a_inv_wise_pur_dtl twoa   "
            + "         left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "twoa.invoice_internal_id and pur_updates.company_id = twoa.company_id "
            + "       where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and "
            + "twoa.filing_year = :filingYear "
            + "       group by twoa.company_id, twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_value, "
            + "twoa.reconciliation_action, pur_updates.last_updated_at, twoa.reconciled_on) gtwoa,   "
            + " (select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value invoice_value, "
            + "max(pur.invoice_date) invoice_date, sum(pur.taxable_value) taxable_value, "
            + "sum(pur.cess_amount_paid) cess_amount_paid, sum(pur.igst_amount_paid) igst_amount_paid, "
            + "sum(pur.cgst_amount_paid) cgst_amount_paid, sum(pur.sgst_amount_paid) sgst_amount_paid, "
            + "pur.last_updated_at joined_pur_last_updated_at " + " "
            + "       from view_gst_inv_wise_pur_dtl pur   "
            + "     where pur.company_id = :companyId and pur.invoice_year = :filingYear and pur.trans_type = 0 "
            + "       group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.invoice_value, "
            + "pur.last_updated_at) gpur where    "
            + "gpur.company_id = gtwoa.company_id and gpur.supplier_gstin = gtwoa.supplier_gstin and "
            + "lower(gpur.invoice_number) = lower(gtwoa.invoice_number) and "
            + "(gpur.invoice_date <> gtwoa.invoice_date or gpur.invoice_value <> gtwoa.invoice_value or "
            + "gpur.taxable_value <> gtwoa.taxable_value or gpur.cess_amount_paid <> "
            + "gtwoa.cess_amount_paid or gpur.igst_amount_paid <> gtwoa.igst_amount_paid or "
            + "gpur.cgst_amount_paid <> gtwoa.cgst_amount_paid or gpur.sgst_amount_paid <> "
            + "gtwoa.sgst_amount_paid)) grp       "
            + " where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) or "
            + "(joined_pur_last_updated_at > reconciled_on)) res2",
        nativeQuery = true
    )
    List<Object []> misMatchingInvoicesSummary(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear
    );

    /**
     * Streams already reconciled supplies whose source data has not changed since reconciled_on,
     * as 23 positional columns. The union all requires both branches to keep the same column
     * order. The first branch returns 2A rows with status ACCEPT or REJECT and a non-null action.
     * A linked row (invoice_internal_id set) needs its purchase update to predate reconciled_on.
     * An unlinked row needs either no filing-year purchase with the same GSTIN and number, or that
     * purchase's last update to predate reconciled_on. For ACCEPT the four availed_itc columns
     * repeat the tax paid; otherwise they are null. The second branch takes MODIFY records and
     * returns the linked purchase rows instead, with sl_no in the item_number position and availed
     * amounts read from the purchase. Being a Spring Data stream, it must be read inside an open
     * transaction and closed afterwards.
     */
    @Query(
        value = "select twoa.supplier_gstin, twoa.invoice_number, twoa.invoice_date, twoa.invoice_value, "
            + "twoa.taxable_value, twoa.cess_amount_paid, twoa.igst_amount_paid, twoa.cgst_amount_paid, "
            + "twoa.sgst_amount_paid, twoa.filing_month, twoa.filing_year, twoa.place_of_supply, "
            + "twoa.gst_tax_percentage, twoa.reverse_charge, twoa.invoice_type, twoa.item_number, "
            + "twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, case when "
            + "reconciliation_status = 'ACCEPT' then twoa.cess_amount_paid else null end availed_itc_cess_amount, "
            + "case when reconciliation_status = 'ACCEPT' then twoa.cgst_amount_paid else null end "
            + "availed_itc_cgst_amount, case when reconciliation_status = 'ACCEPT' then twoa.sgst_amount_paid else "
            + "null end availed_itc_sgst_amount, case when reconciliation_status = 'ACCEPT' then "
            + "twoa.igst_amount_paid else null end availed_itc_igst_amount   "
            + " from gst_2a_inv_wise_pur_dtl twoa left join view_gst_pur_updates pur on "
            + "twoa.invoice_internal_id is not null and twoa.invoice_internal_id = pur.invoice_internal_id and "
            + "twoa.company_id = pur.company_id left join       "
            + " (select pur_1.company_id, pur_1.supplier_gstin, pur_1.invoice_number, pur_1.last_updated_at       "
            + "     from view_gst_inv_wise_pur_dtl pur_1       "
            + "     where pur_1.company_id = :companyId and pur_1.invoice_year = :filingYear and "
            + "pur_1.trans_type = 0       "
            + "     group by pur_1.company_id, pur_1.supplier_gstin, pur_1.invoice_number, "
            + "pur_1.last_updated_at) gpur       "
            + " on gpur.supplier_gstin = twoa.supplier_gstin and lower(gpur.invoice_number) = "
            + "lower(twoa.invoice_number) and gpur.company_id = twoa.company_id   "
            + " where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = "
            + ":filingYear       "
            + " and (reconciliation_status = 'ACCEPT' or reconciliation_status = 'REJECT')       "
            + " and ((twoa.reconciliation_action is not null and twoa.invoice_internal_id is not null and "
            + "pur.last_updated_at < twoa.reconciled_on)               "
            + " or (twoa.reconciliation_action is not null and twoa.invoice_internal_id is null and "
            + "(gpur.invoice_number is null or gpur.last_updated_at < twoa.reconciled_on))) "
            + "union all "
            + "select pur.supplier_gstin, pur.invoice_number, pur.invoice_date, pur.invoice_value, pur.taxable_value, "
            + "pur.cess_amount_paid, pur.igst_amount_paid, pur.cgst_amount_paid, pur.sgst_amount_paid, "
            + "gtwoa.filing_month, gtwoa.filing_year, pur.place_of_supply, pur.gst_tax_percentage, pur.reverse_charge, "
            + "pur.invoice_type, pur.sl_no, gtwoa.reconciliation_checksum, gtwoa.gstin, "
            + "gtwoa.reconciliation_status, pur.availed_itc_cess_amount, pur.availed_itc_cgst_amount, "
            + "pur.availed_itc_sgst_amount, pur.availed_itc_igst_amount   "
            + " from view_gst_inv_wise_pur_dtl pur, "
            + "       (select twoa.company_id, twoa.invoice_internal_id, twoa.reconciliation_checksum, "
            + "twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on "
            + "from "
            + "           gst_2a_inv_wise_pur_dtl twoa          where twoa.company_id = :companyId and "
            + "twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear "
            + "and twoa.reconciliation_status = 'MODIFY'           "
            + "group by twoa.company_id, twoa.invoice_internal_id, twoa.reconciliation_checksum, twoa.gstin, "
            + "twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on) gtwoa  "
            + "where gtwoa.invoice_internal_id = pur.invoice_internal_id and gtwoa.company_id = pur.company_id "
            + "and pur.last_updated_at < gtwoa.reconciled_on  and pur.trans_type = 0",
        nativeQuery = true
    )
    Stream<Object[]> reconciledInwardSuppliesLeavingInvoicesMissingWithSuppliers(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear
    );

    /**
     * Summarises every 2A invoice group of the period. Rows are grouped per company, GSTIN,
     * number, action, invoice_internal_id and reconciled_on, and the taxable and tax totals follow
     * the same layout as the other summaries. pending_count is the complement of the rows streamed
     * by reconciledInwardSuppliesLeavingInvoicesMissingWithSuppliers. It counts groups with no
     * action, unlinked groups whose filing-year purchase (matched by GSTIN and case-insensitive
     * number) was updated after reconciled_on, and linked groups whose view_gst_pur_updates time
     * is after reconciled_on. Strict greater-than comparisons mean an update at exactly
     * reconciled_on does not count as pending.
     */
    @Query(
        value = "select * "
            + "   from "
            + "   (select count(*) as count, sum(grp.taxable_value) as taxable_value, sum(grp.igst_amount_paid) + "
            + "sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) " + "as tax_amount"
            + "       from (select company_id, supplier_gstin, invoice_number, reconciliation_action, "
            + "invoice_internal_id, reconciled_on, sum(taxable_value) as taxable_value, "
            + "sum(igst_amount_paid) as igst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, "
            + "sum(cgst_amount_paid) as cgst_amount_paid, sum(cess_amount_paid) as cess_amount_paid "
            + "from gst_2a_inv_wise_pur_dtl "
            + "where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear "
            + "group by "
            + "company_id, supplier_gstin, invoice_number, reconciliation_action, invoice_internal_id, reconciled_on"
            + ") grp) res1,   "
            + " (select count(*) as pending_count       "
            + " from (select company_id, supplier_gstin, invoice_number, reconciliation_action, "
            + "invoice_internal_id, reconciled_on, sum(taxable_value) as taxable_value, "
            + "sum(igst_amount_paid) as igst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, "
            + "sum(cgst_amount_paid) as cgst_amount_paid, sum(cess_amount_paid) as cess_amount_paid "
            + "from gst_2a_inv_wise_pur_dtl "
            + "where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear "
            + "group by "
            + "company_id, supplier_gstin, invoice_number, reconciliation_action, invoice_internal_id, reconciled_on) grp "
            + "           left join view_gst_pur_updates pur_updates on pur_updates.invoice_internal_id = "
            + "grp.invoice_internal_id and pur_updates.company_id = grp.company_id          "
            + "  left join                 "
            + "(select pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.last_updated_at "
            + "                    from view_gst_inv_wise_pur_dtl pur           "
            + "          where pur.company_id = :companyId and pur.invoice_year = :filingYear and "
            + "pur.trans_type = 0                   "
            + " group by pur.company_id, pur.supplier_gstin, pur.invoice_number, pur.last_updated_at) gpur       "
            + "          on gpur.supplier_gstin = grp.supplier_gstin and lower(gpur.invoice_number) = "
            + "lower(grp.invoice_number) and gpur.company_id = grp.company_id        "
            + " where grp.reconciliation_action is null "
            + "           or (grp.reconciliation_action is not null and grp.invoice_internal_id is null and "
            + "gpur.last_updated_at > grp.reconciled_on)             "
            + " or (grp.reconciliation_action is not null and grp.invoice_internal_id is not null and "
            + "pur_updates.last_updated_at > grp.reconciled_on)) res2",
        nativeQuery = true
    )
    List<Object []> gstr2aInwardSuppliesSummary(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear
    );

    /**
     * Returns one row of period totals: invoice_count, invoice_value, taxable_value, cess, cgst,
     * sgst and igst. inv_agg groups rows per supplier, invoice number and invoice_value, so each
     * distinct invoice value is added once. invoice_count adds the per-group row counts, which
     * equals the number of rows with a non-null invoice_number. For example, one invoice worth
     * 1180 split over three rate rows gives invoice_count 3 and invoice_value 1180. The tax_dtl
     * subquery sums the amounts over all rows of the period.
     */
    @Query(
        value = "select invoice_count, invoice_value, taxable_value, cess_amount_paid, "
            + "cgst_amount_paid, sgst_amount_paid, igst_amount_paid from   " + " (select sum(invoice_number_count) "
            + "as invoice_count, sum(invoice_value) as invoice_value from       " + " (select count(invoice_number) "
            + "as invoice_number_count, invoice_value as invoice_value from           "
            + " gst_2a_inv_wise_pur_dtl where company_id = :company_id and filing_month = :filing_month and "
            + "filing_year = :filing_year               " + " group by supplier_gstin, invoice_number, invoice_value) "
            + "inv_agg) inv_dtl,    " + " (select sum(taxable_value) as taxable_value, sum(cess_amount_paid) as "
            + "cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as "
            + "sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid       " + " from gst_2a_inv_wise_pur_dtl  "
            + "     where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year) "
            + "tax_dtl",
        nativeQuery = true
    )
    List<Object []> total(
        @Param("company_id") Long companyId, @Param("filing_month") Integer filingMonth,
        @Param("filing_year") Integer filingYear
    );

    /**
     * Same totals as total, limited to one supplier_gstin. Because the supplier is fixed, inv_agg
     * groups only by invoice_number and invoice_value, and each distinct invoice value is still
     * added once. Parameter names use snake_case here and must match the placeholders in the SQL
     * text.
     */
    @Query(
        value = "select invoice_count, invoice_value, taxable_value, cess_amount_paid, cgst_amount_paid, "
            + "sgst_amount_paid, igst_amount_paid " + "from    "
            + "(select sum(invoice_number_count) as invoice_count, sum(invoice_value) " + "as "
            + "invoice_value from        "
            + "(select count(invoice_number) as invoice_number_count, invoice_value as invoice_value from            "
            + "gst_2a_inv_wise_pur_dtl where company_id = :company_id and filing_month = :filing_month and filing_year "
            + "= :filing_year and supplier_gstin = :supplier_gstin                group by invoice_number, "
            + "invoice_value) inv_agg) inv_dtl, " + "   "
            + "(select sum(taxable_value) as taxable_value, sum(cess_amount_paid) as cess_amount_paid, "
            + "sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, "
            + "sum(igst_amount_paid) as igst_amount_paid " + "       from gst_2a_inv_wise_pur_dtl        "
            + "where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and "
            + "supplier_gstin = :supplier_gstin) tax_dtl",
        nativeQuery = true
    )
    List<Object []> totalForSuppliers(
        @Param("company_id") Long companyId, @Param("filing_month") Integer filingMonth,
        @Param("filing_year") Integer filingYear, @Param("supplier_gstin") String supplierGstin
    );

    /**
     * JPQL constructor query that needs GSTR2aInwardSupplies to have a constructor taking a count,
     * invoiceValue and the six sums in this order. It groups by supplier, number and invoiceValue,
     * so rows of one invoice with different invoice values form separate groups. If more than one
     * group results, Spring Data raises an incorrect-result-size error for this single-object
     * return type. If no rows match, it returns null.
     */
    @Query(
        "select "
            + "new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aInwardSupplies"
            + "(count(invoiceNumber), invoiceValue, sum(taxableValue), sum(cessAmount), sum("
            + "cgstAmount), sum(sgstAmount), sum(igstAmount)) "
            + "from GSTR2aInwardSupplies where companyId = :company_id and "
            + "filingMonth = :filing_month and filingYear = :filing_year and "
            + "supplierGstin = :supplier_gstin and invoiceNumber = :invoice_number group "
            + "by supplierGstin, invoiceNumber, invoiceValue"
    )
    GSTR2aInwardSupplies totalForInvoice(
        @Param("company_id") Long companyId, @Param("filing_month") Integer filingMonth,
        @Param("filing_year") Integer filingYear, @Param("supplier_gstin") String supplierGstin,
        @Param("invoice_number") String invoiceNumber
    );

    /**
     * Derived query returning one page of the period's rows. They are sorted by supplierGstin,
     * then invoiceNumber, then invoiceDate, all ascending, so the rows of one invoice stay
     * together across pages.
     */
    List<GSTR2aInwardSupplies> findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscInvoiceNumberAscInvoiceDate(
        Long companyId, Integer filingMonth, Integer filingYear, Pageable pageable
    );

    /**
     * Overload of the paged finder without Pageable, returning the whole period in the same order
     * as a Stream. Like any Spring Data stream it needs an open transaction and must be closed by
     * the caller.
     */
    Stream<GSTR2aInwardSupplies> findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscInvoiceNumberAscInvoiceDate(
        Long companyId, Integer filingMonth, Integer filingYear
    );

    /**
     * Paged rows of one supplier for the period, ordered by invoice number and then invoice date
     * so multi-row invoices are contiguous.
     */
    List<GSTR2aInwardSupplies> findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinOrderByInvoiceNumberAscInvoiceDateAsc(
        Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, Pageable pageable
    );

    /**
     * Paged rows of a single invoice of one supplier in the period. The number match is an exact
     * derived equality, unlike the lower-case comparisons in the native queries.
     */
    List<GSTR2aInwardSupplies> findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinAndInvoiceNumberOrderByInvoiceNumberAscInvoiceDateAsc(
        Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, String invoiceNumber,
        Pageable pageable
    );

    /**
     * Builds one Invoice per distinct invoice number, supplier name and supplier GSTIN for the
     * period, through the Invoice constructor that takes those three values. The left join to
     * customerSupplierMaster keeps invoices whose supplier has no master record; their name is
     * then null. Grouping removes duplicate rows coming from multi-line invoices.
     */
    @Query(
        "select new com.rennero.connectplus.gst.taxpayerapp.models.Invoice(sup.invoiceNumber, "
            + "mast.name as supplierName, sup.supplierGstin) from GSTR2aInwardSupplies as sup left join "
            + "sup.customerSupplierMaster as mast where sup.companyId = :companyId and sup.filingMonth = :filingMonth "
            + "and sup.filingYear = :filingYear group by sup.invoiceNumber, mast.name, sup.supplierGstin"
    )
    List<Invoice> getGSTR2aSuppliers(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear
    );

    /**
     * Puts the purchase totals and the 2A totals of one invoice side by side. The six purchase
     * columns come first and the six supplier_ columns from 2A come after. Each side is grouped by
     * invoice_number and invoice_value, and the two sides are cross-joined. If either side has no
     * rows the result is empty. If one side has two invoice values the result has one row per
     * combination. Invoice numbers are compared exactly here. Purchases are limited to the filing
     * year and trans_type 0.
     */
    @Query(
        value = "select pur.invoice_value, pur.taxable_value, pur.cess_amount_paid, pur.igst_amount_paid, "
            + "pur.cgst_amount_paid, pur.sgst_amount_paid,   " + "twoa.invoice_value supplier_invoice_value, "
            + "twoa.taxable_value supplier_taxable_value, twoa.cess_amount_paid supplier_cess_amount_paid, "
            + "twoa.igst_amount_paid supplier_igst_amount_paid, twoa.cgst_amount_paid "
            + "supplier_cgst_amount_paid, twoa.sgst_amount_paid supplier_sgst_amount_paid " + "from    "
            + "(select invoice_value invoice_value, sum(taxable_value) taxable_value, sum(cess_amount_paid) "
            + "cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, sum(cgst_amount_paid) "
            + "cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid " + "   "
            + "from gst_2a_inv_wise_pur_dtl " + "   "
            + "where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear and "
            + "invoice_number = :invoiceNumber and supplier_gstin = :supplierGstin " + "   "
            + "group by invoice_number, invoice_value) twoa, "
            + "(select invoice_value invoice_value, sum(taxable_value) taxable_value, sum(cess_amount_paid) "
            + "cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, sum(cgst_amount_paid) "
            + "cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid " + "   "
            + "from view_gst_inv_wise_pur_dtl " + "   "
            + "where company_id = :companyId and invoice_year = :filingYear and invoice_number = :invoiceNumber and "
            + "supplier_gstin = :supplierGstin and trans_type = 0" + "   "
            + "group by invoice_number, invoice_value) pur",
        nativeQuery = true
    )
    List<Object []> gstr2aInvoiceTaxSlabReconcileDetailsTotal(
        @Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth,
        @Param("filingYear") Integer filingYear, @Param("supplierGstin") String supplierGstin,
        @Param("invoiceNumber") String invoiceNumber
    );

    /**
     * Returns every row of the company's filing period as a list, without paging or ordering.
     */
    List<GSTR2aInwardSupplies> findByCompanyIdAndFilingMonthAndFilingYear(
        Long companyId, Integer filingMonth, Integer filingYear
    );
}
