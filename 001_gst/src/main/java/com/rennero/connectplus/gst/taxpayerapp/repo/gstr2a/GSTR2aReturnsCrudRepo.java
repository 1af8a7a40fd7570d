/*
 * Runs read queries over credit note lines in gst_2a_credit_notes for one company and filing month
 * and year, mostly comparing them with the company's own credit notes in view_gstr2_credit_notes,
 * restricted there to trans_type 0 and the filing year. Notes on both sides are keyed by supplier
 * GSTIN plus credit note number, and the native queries usually compare the number through
 * lower(). Each summary query cross-joins two one-row aggregates, giving count, taxable total, tax
 * total and a pending count of entries with no reconciliation action or with changes after
 * reconciled_on. Native results arrive as Object[] read by position, so select-list order is
 * shared with callers.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReturns;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;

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
 * Spring Data builds the implementation at runtime. CrudRepository supplies save, find and delete
 * by the Long id, and JpaSpecificationExecutor lets callers pass Criteria-based Specification
 * filters over GSTR2aReturns as well as the fixed queries below. Every method declared here is a
 * select and none writes. The native queries name tables and columns directly instead of going
 * through the entity mapping, so renaming a column means editing both the entity and these query
 * strings.
 */
@Repository
public interface GSTR2aReturnsCrudRepo extends CrudRepository<GSTR2aReturns, Long>,
        JpaSpecificationExecutor<GSTR2aReturns> {

    /**
     * Counts 2A credit notes for the period that have no counterpart in view_gstr2_credit_notes:
     * the not exists test looks for the same supplier_gstin and a number equal after lower(),
     * anywhere in the filing year, not only the month. Lines are grouped per supplier, number and
     * reconciliation_action, so a note whose lines carry two different actions counts twice. The
     * single row is count, return_taxable_value, tax_amount (igst+sgst+cgst+cess) and
     * pending_count, the groups whose action is null. With no qualifying rows count is 0 and the
     * sums are null; a tax column null on every line makes tax_amount null.
     */
    @Query(value = "select * from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, " +
            "       sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount " +
            "       from (select twoa.supplier_gstin, twoa.credit_note_number, sum(twoa.return_taxable_value) as return_taxable_value, " +
            "       sum(twoa.igst_amount_paid) as igst_amount_paid, sum(twoa.sgst_amount_paid) as sgst_amount_paid, " +
            "       sum(twoa.cgst_amount_paid) as cgst_amount_paid, sum(twoa.cess_amount_paid) as cess_amount_paid, twoa.reconciliation_action " +
            "       from gst_2a_credit_notes twoa " +
            "       where not exists ( " +
            "   select 1 " +
            "       from view_gstr2_credit_notes ret " +
            "       where lower(ret.credit_note_number) = lower(twoa.credit_note_number) and ret.supplier_gstin = twoa.supplier_gstin and ret.company_id = :companyId and ret.return_year = :filingYear " +
            "and ret.trans_type = 0 )" +
            "   and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "       group by twoa.supplier_gstin, twoa.credit_note_number, twoa.reconciliation_action ) grp) res1, " +
            "   (select count(*) as pending_count " +
            "       from (select twoa.supplier_gstin, twoa.credit_note_number, sum(twoa.return_taxable_value) as return_taxable_value, " +
            "       sum(twoa.igst_amount_paid) as igst_amount_paid, sum(twoa.sgst_amount_paid) as sgst_amount_paid, " +
            "       sum(twoa.cgst_amount_paid) as cgst_amount_paid, sum(twoa.cess_amount_paid) as cess_amount_paid, twoa.reconciliation_action " +
            "       from gst_2a_credit_notes twoa " +
            "       where not exists ( " +
            "   select 1 " +
            "       from view_gstr2_credit_notes ret " +
            "       where lower(ret.credit_note_number) = lower(twoa.credit_note_number) and ret.supplier_gstin = twoa.supplier_gstin and ret.company_id = :companyId and ret.return_year = :filingYear " +
            "and ret.trans_type = 0 )" +
            "   and twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "       group by twoa.supplier_gstin, twoa.credit_note_number, twoa.reconciliation_action ) grp " +
            "   where grp.reconciliation_action is null) res2", nativeQuery = true)
    List<Object[]> returnsMissingInMyLedgerSummary(@Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear);

    /**
     * Counts the company's own credit notes dated between startDate and endDate, both ends
     * included, for which no 2A line with the same supplier and lower()-equal number exists in the
     * given filing month and year. Reconciliation state comes from gst_2a_missed_cr_notes, joined
     * on exact number, supplier, return month, year and company, and change time from
     * view_gst_credit_notes_updates through that row's return_internal_id. A group is pending when
     * it has no action or its last_updated_at is later than reconciled_on; a null last_updated_at
     * makes that comparison unknown, so a reconciled note without an update row is not pending.
     */
    @Query(value = "select * from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, " +
            "       sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount " +
            "       from (select ret.supplier_gstin, ret.credit_note_number, sum(ret.return_taxable_value) as return_taxable_value, " +
            "       sum(ret.igst_amount_paid) as igst_amount_paid, sum(ret.sgst_amount_paid) as sgst_amount_paid, " +
            "       sum(ret.cgst_amount_paid) as cgst_amount_paid, sum(ret.cess_amount_paid) as cess_amount_paid, miss_ret.reconciliation_action, " +
            "ret_updates.last_updated_at, miss_ret.reconciled_on " +
            "from view_gstr2_credit_notes ret " +
            "   left join gst_2a_missed_cr_notes miss_ret on " +
            "ret.supplier_gstin = miss_ret.supplier_gstin and ret.credit_note_number = miss_ret.credit_note_number and ret.return_month = miss_ret.return_month and" +
            " ret.return_year = miss_ret.return_year and ret.company_id = miss_ret.company_id " +
            "   left join view_gst_credit_notes_updates ret_updates on" +
            " ret_updates.return_internal_id = miss_ret.return_internal_id and ret_updates.company_id = miss_ret.company_id " +
            "where not exists ( " +
            "   select 1 " +
            "       from gst_2a_credit_notes twoa " +
            "       where lower(ret.credit_note_number) = lower(twoa.credit_note_number) and ret.supplier_gstin = twoa.supplier_gstin and twoa.company_id = :companyId " +
            "and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear)" +
            "   and ret.company_id = :companyId and ret.credit_note_date between :startDate and :endDate " +
            "and ret.trans_type = 0 " +
            "       group by ret.supplier_gstin, ret.credit_note_number, miss_ret.reconciliation_action, ret_updates.last_updated_at, miss_ret.reconciled_on ) grp) res1, " +
            "   (select count(*) as pending_count " +
            "       from (select ret.supplier_gstin, ret.credit_note_number, sum(ret.return_taxable_value) as return_taxable_value, " +
            "       sum(ret.igst_amount_paid) as igst_amount_paid, sum(ret.sgst_amount_paid) as sgst_amount_paid, " +
            "       sum(ret.cgst_amount_paid) as cgst_amount_paid, sum(ret.cess_amount_paid) as cess_amount_paid, miss_ret.reconciliation_action, " +
            "ret_updates.last_updated_at, miss_ret.reconciled_on " +
            "from view_gstr2_credit_notes ret " +
            "   left join gst_2a_missed_cr_notes miss_ret on " +
            "ret.supplier_gstin = miss_ret.supplier_gstin and ret.credit_note_number = miss_ret.credit_note_number and ret.return_month = miss_ret.return_month and" +
            " ret.return_year = miss_ret.return_year and ret.company_id = miss_ret.company_id " +
            "   left join view_gst_credit_notes_updates ret_updates on" +
            " ret_updates.return_internal_id = miss_ret.return_internal_id and ret_updates.company_id = miss_ret.company_id " +
            "where not exists ( " +
            "   select 1 " +
            "       from gst_2a_credit_notes twoa " +
            "       where lower(ret.credit_note_number) = lower(twoa.credit_note_number) and ret.supplier_gstin = twoa.supplier_gstin and twoa.company_id = :companyId " +
            "and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear)" +
            "   and ret.company_id = :companyId and ret.credit_note_date between :startDate and :endDate " +
            "and ret.trans_type = 0 " +
            "       group by ret.supplier_gstin, ret.credit_note_number, miss_ret.reconciliation_action, ret_updates.last_updated_at, miss_ret.reconciled_on ) grp " +
            "where grp.reconciliation_action is null or (last_updated_at > reconciled_on)) res2", nativeQuery = true)
    List<Object[]> returnsMissingInSupplierLedgerSummary(@Param("companyId") Long companyId, @Param("startDate") Date startDate, @Param("endDate") Date endDate, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear);

    /**
     * Counts pairs where a grouped 2A note (gtwoa) and a grouped ledger note (gret, filing year,
     * trans_type 0) agree on supplier, lower()-equal number, latest credit_note_date,
     * return_amount, summed taxable value and every summed tax. Summing before comparing lets
     * split lines match, e.g. 2A lines of 600 and 400 taxable against one ledger line of 1000.
     * Totals are taken from the gret side. A null in any compared column makes equality unknown,
     * so that pair is left out. Pending means no action yet, or the 2A-linked update row or the
     * ledger note changed after reconciled_on.
     */
    @Query(value = "select * from \n" +
            "        (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value,\n" +
            "sum(grp.cess_amount_paid) + sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount\n" +
            "         from (\n" +
            "select gret.supplier_gstin, gret.credit_note_number, gret.return_taxable_value as return_taxable_value, gret.cess_amount_paid as cess_amount_paid,\n" +
            "gret.igst_amount_paid as igst_amount_paid, gret.cgst_amount_paid as cgst_amount_paid, gret.sgst_amount_paid as sgst_amount_paid,\n" +
            "gtwoa.reconciliation_action,\n" +
            "gtwoa.last_updated_at, gtwoa.reconciled_on, gret.joined_return_last_updated_at\n" +
            "from\n" +
            "   (select twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount return_amount, " +
            "max(twoa.credit_note_date) credit_note_date, sum(twoa.return_taxable_value) return_taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid,\n" +
            "sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
            "twoa.reconciliation_action, ret_updates.last_updated_at, twoa.reconciled_on " +
            "    from gst_2a_credit_notes twoa  " +
            "       left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = twoa.return_internal_id and ret_updates" +
            ".company_id = " +
            "twoa.company_id" +
            "    where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear" +
            "    group by twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, " +
            "ret_updates.last_updated_at, twoa.reconciled_on) gtwoa, \n" +
            "   (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount return_amount, " +
            "max(ret.credit_note_date) credit_note_date, sum(ret.return_taxable_value) return_taxable_value, sum(ret.cess_amount_paid) cess_amount_paid,\n" +
            "sum(ret.igst_amount_paid) igst_amount_paid, sum(ret.cgst_amount_paid) cgst_amount_paid, sum(ret.sgst_amount_paid) sgst_amount_paid, " +
            "ret.last_updated_at joined_return_last_updated_at" +
            "        from view_gstr2_credit_notes ret" +
            "        where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0" +
            "        group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount, ret.last_updated_at) gret " +
            "where" +
            "   gret.company_id = gtwoa.company_id and gret.supplier_gstin = gtwoa.supplier_gstin and lower(gret.credit_note_number) = lower(gtwoa" +
            ".credit_note_number) and gret.credit_note_date = gtwoa.credit_note_date and gret.return_amount =" +
            " gtwoa.return_amount and gret.return_taxable_value = gtwoa.return_taxable_value" +
            " and gret.cess_amount_paid = gtwoa.cess_amount_paid and gret.igst_amount_paid = " +
            "gtwoa.igst_amount_paid and gret.cgst_amount_paid = gtwoa.cgst_amount_paid and gret.sgst_amount_paid = gtwoa.sgst_amount_paid " +
            " ) grp) res1," +
            "   (select count(*) as pending_count " +
            "        from ( " +
            "select gret.supplier_gstin, gret.credit_note_number, gret.return_taxable_value as return_taxable_value, gret.cess_amount_paid as cess_amount_paid,\n" +
            "gret.igst_amount_paid as igst_amount_paid, gret.cgst_amount_paid as cgst_amount_paid, gret.sgst_amount_paid as sgst_amount_paid,\n" +
            "gtwoa.reconciliation_action,\n" +
            "gtwoa.last_updated_at, gtwoa.reconciled_on, gret.joined_return_last_updated_at\n" +
            "from\n" +
            "   (select twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount return_amount, " +
            "max(twoa.credit_note_date) credit_note_date, sum(twoa.return_taxable_value) return_taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid,\n" +
            "sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
            "twoa.reconciliation_action, ret_updates.last_updated_at, twoa.reconciled_on " +
            "    from gst_2a_credit_notes twoa  " +
            "       left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = twoa.return_internal_id and ret_updates" +
            ".company_id = " +
            "twoa.company_id" +
            "    where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear" +
            "    group by twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, " +
            "ret_updates.last_updated_at, twoa.reconciled_on) gtwoa,\n" +
            "   (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount return_amount, " +
            "max(ret.credit_note_date) credit_note_date, sum(ret.return_taxable_value) return_taxable_value, sum(ret.cess_amount_paid) cess_amount_paid,\n" +
            "sum(ret.igst_amount_paid) igst_amount_paid, sum(ret.cgst_amount_paid) cgst_amount_paid, sum(ret.sgst_amount_paid) sgst_amount_paid, " +
            "ret.last_updated_at joined_return_last_updated_at" +
            "        from view_gstr2_credit_notes ret" +
            "        where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0" +
            "        group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount, ret.last_updated_at) gret " +
            "where" +
            "   gret.company_id = gtwoa.company_id and gret.supplier_gstin = gtwoa.supplier_gstin and lower(gret.credit_note_number) = lower(gtwoa" +
            ".credit_note_number) and gret.credit_note_date = gtwoa.credit_note_date and gret.return_amount =" +
            " gtwoa.return_amount and gret.return_taxable_value = gtwoa.return_taxable_value" +
            " and gret.cess_amount_paid = gtwoa.cess_amount_paid and gret.igst_amount_paid = " +
            "gtwoa.igst_amount_paid and gret.cgst_amount_paid = gtwoa.cgst_amount_paid and gret.sgst_amount_paid = gtwoa.sgst_amount_paid " +
            " ) grp " +
            "       where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) or (joined_return_last_updated_at > reconciled_on)) res2", nativeQuery = true)
    List<Object[]> matchingReturnsSummary(@Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear);

    /**
     * Uses the same grouping and join keys as matchingReturnsSummary but keeps pairs that share
     * supplier and lower()-equal number while differing in at least one of date, return_amount,
     * taxable value or a tax column; e.g. 2A taxable 1000 against ledger 990 is counted here.
     * Totals come from the 2A side (gtwoa), so they reflect the supplier's figures. A pair that
     * differs only where one side is null satisfies neither <> nor =, so it appears in neither
     * summary. The pending rule is the same three-way test as in the matching summary.
     */
    @Query(value = "select * from \n" +
            "        (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value,\n" +
            "sum(grp.cess_amount_paid) + sum(igst_amount_paid) + sum(cgst_amount_paid) + sum(sgst_amount_paid) as tax_amount\n" +
            "         from (\n" +
            "select gtwoa.supplier_gstin, gtwoa.credit_note_number, gtwoa.return_taxable_value as return_taxable_value, gtwoa.cess_amount_paid as cess_amount_paid,\n" +
            "gtwoa.igst_amount_paid as igst_amount_paid, gtwoa.cgst_amount_paid as cgst_amount_paid, gtwoa.sgst_amount_paid as sgst_amount_paid,\n" +
            "gtwoa.reconciliation_action,\n" +
            "gtwoa.last_updated_at, gtwoa.reconciled_on, gret.joined_return_last_updated_at\n" +
            "from\n" +
            "   (select twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount return_amount, " +
            "max(twoa.credit_note_date) credit_note_date, sum(twoa.return_taxable_value) return_taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid,\n" +
            "sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
            "twoa.reconciliation_action, ret_updates.last_updated_at, twoa.reconciled_on " +
            "    from gst_2a_credit_notes twoa  " +
            "       left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = twoa.return_internal_id and ret_updates" +
            ".company_id = " +
            "twoa.company_id" +
            "    where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear" +
            "    group by twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, " +
            "ret_updates.last_updated_at, twoa.reconciled_on) gtwoa,\n" +
            "   (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount return_amount, " +
            "max(ret.credit_note_date) credit_note_date, sum(ret.return_taxable_value) return_taxable_value, sum(ret.cess_amount_paid) cess_amount_paid,\n" +
            "sum(ret.igst_amount_paid) igst_amount_paid, sum(ret.cgst_amount_paid) cgst_amount_paid, sum(ret.sgst_amount_paid) sgst_amount_paid, " +
            "ret.last_updated_at joined_return_last_updated_at" +
            "         from view_gstr2_credit_notes ret" +
            "        where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0" +
            "        group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount, ret.last_updated_at) gret " +
            "where" +
            "   gret.company_id = gtwoa.company_id and gret.supplier_gstin = gtwoa.supplier_gstin and lower(gret.credit_note_number) = lower(gtwoa" +
            ".credit_note_number) and (gret.credit_note_date <> gtwoa.credit_note_date or gret.return_amount <>" +
            " gtwoa.return_amount or gret.return_taxable_value <> gtwoa.return_taxable_value" +
            " or gret.cess_amount_paid <> gtwoa.cess_amount_paid or gret.igst_amount_paid <> " +
            "gtwoa.igst_amount_paid or gret.cgst_amount_paid <> gtwoa.cgst_amount_paid or gret.sgst_amount_paid <> gtwoa.sgst_amount_paid) " +
            " ) grp) res1," +
            "   (select count(*) as pending_count " +
            "        from ( " +
            "select gtwoa.supplier_gstin, gtwoa.credit_note_number, gtwoa.return_taxable_value as return_taxable_value, gtwoa.cess_amount_paid as cess_amount_paid,\n" +
            "gtwoa.igst_amount_paid as igst_amount_paid, gtwoa.cgst_amount_paid as cgst_amount_paid, gtwoa.sgst_amount_paid as sgst_amount_paid,\n" +
            "gtwoa.reconciliation_action,\n" +
            "gtwoa.last_updated_at, gtwoa.reconciled_on, gret.joined_return_last_updated_at\n" +
            "from\n" +
            "   (select twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount return_amount, " +
            "max(twoa.credit_note_date) credit_note_date, sum(twoa.return_taxable_value) return_taxable_value, sum(twoa.cess_amount_paid) cess_amount_paid,\n" +
            "sum(twoa.igst_amount_paid) igst_amount_paid, sum(twoa.cgst_amount_paid) cgst_amount_paid, sum(twoa.sgst_amount_paid) sgst_amount_paid, " +
            "twoa.reconciliation_action, ret_updates.last_updated_at, twoa.reconciled_on " +
            "    from gst_2a_credit_notes twoa  " +
            "       left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = twoa.return_internal_id and ret_updates" +
            ".company_id = " +
            "twoa.company_id" +
            "    where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear" +
            "    group by twoa.company_id, twoa.supplier_gstin, twoa.credit_note_number, twoa.return_amount, twoa.reconciliation_action, " +
            "ret_updates.last_updated_at, twoa.reconciled_on) gtwoa,\n" +
            "   (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount return_amount, " +
            "max(ret.credit_note_date) credit_note_date, sum(ret.return_taxable_value) return_taxable_value, sum(ret.cess_amount_paid) cess_amount_paid,\n" +
            "sum(ret.igst_amount_paid) igst_amount_paid, sum(ret.cgst_amount_paid) cgst_amount_paid, sum(ret.sgst_amount_paid) sgst_amount_paid, " +
            "ret.last_updated_at joined_return_last_updated_at" +
            "         from view_gstr2_credit_notes ret" +
            "        where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0" +
            "        group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.return_amount, ret.last_updated_at) gret " +
            "where" +
            "   gret.company_id = gtwoa.company_id and gret.supplier_gstin = gtwoa.supplier_gstin and lower(gret.credit_note_number) = lower(gtwoa" +
            ".credit_note_number) and (gret.credit_note_date <> gtwoa.credit_note_date or gret.return_amount <>" +
            " gtwoa.return_amount or gret.return_taxable_value <> gtwoa.return_taxable_value" +
            " or gret.cess_amount_paid <> gtwoa.cess_amount_paid or gret.igst_amount_paid <> " +
            "gtwoa.igst_amount_paid or gret.cgst_amount_paid <> gtwoa.cgst_amount_paid or gret.sgst_amount_paid <> gtwoa.sgst_amount_paid) " +
            " ) grp " +
            "       where grp.reconciliation_action is null or (last_updated_at > reconciled_on ) or (joined_return_last_updated_at > reconciled_on)) res2", nativeQuery = true)
    List<Object[]> misMatchingReturnsSummary(@Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear);

    /**
     * Streams lines whose reconciliation still stands, 25 columns each, read by position. The
     * first branch returns 2A lines with an action and status ACCEPT or REJECT that are either
     * linked by return_internal_id with the linked update older than reconciled_on, or unlinked
     * with no lower()-equal ledger note in the year or one older than reconciled_on; availed ITC
     * columns copy the taxes only for ACCEPT. The union all branch returns linked ledger line
     * values for MODIFY lines, adding 2A month, year, checksum, gstin and status, with sl_no in
     * item_number's slot. Consume the stream inside a transaction and close it.
     */
    @Query(value = "select twoa.supplier_gstin, twoa.credit_note_number, twoa.credit_note_date, twoa.return_amount, twoa.return_taxable_value, " +
            "twoa.cess_amount_paid, twoa.igst_amount_paid, twoa.cgst_amount_paid, twoa.sgst_amount_paid, twoa.filing_month, twoa.filing_year, " +
            "twoa.gst_tax_percentage, twoa.item_number, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.cess_amount_paid else null end availed_itc_cess_amount, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.cgst_amount_paid else null end availed_itc_cgst_amount, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.sgst_amount_paid else null end availed_itc_sgst_amount, " +
            "case when reconciliation_status = 'ACCEPT' then twoa.igst_amount_paid else null end availed_itc_igst_amount, " +
            "twoa.document_type, twoa.invoice_date, twoa.invoice_number, twoa.reason_code, twoa.pre_gst " +
            "   from gst_2a_credit_notes twoa left join view_gst_credit_notes_updates ret on twoa.return_internal_id is not null and twoa.return_internal_id = ret.return_internal_id " +
            "and twoa.company_id = ret.company_id left join " +
            "       (select ret_1.company_id, ret_1.supplier_gstin, ret_1.credit_note_number, ret_1.last_updated_at " +
            "           from view_gstr2_credit_notes ret_1 " +
            "           where ret_1.company_id = :companyId and ret_1.return_year = :filingYear and ret_1.trans_type = 0 " +
            "           group by ret_1.company_id, ret_1.supplier_gstin, ret_1.credit_note_number, ret_1.last_updated_at) gret " +
            "       on gret.supplier_gstin = twoa.supplier_gstin and lower(gret.credit_note_number) = lower(twoa.credit_note_number) and gret.company_id = twoa.company_id " +
            "   where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear " +
            "       and (reconciliation_status = 'ACCEPT' or reconciliation_status = 'REJECT') " +
            "       and ((twoa.reconciliation_action is not null and twoa.return_internal_id is not null and ret.last_updated_at < twoa.reconciled_on) " +
            "               or (twoa.reconciliation_action is not null and twoa.return_internal_id is null and (gret.credit_note_number is null or gret.last_updated_at < twoa.reconciled_on))) " +
            "union all select ret.supplier_gstin, ret.credit_note_number, ret.credit_note_date, ret.return_amount, ret.return_taxable_value, " +
            "ret.cess_amount_paid, ret.igst_amount_paid, ret.cgst_amount_paid, ret.sgst_amount_paid, gtwoa.filing_month, gtwoa.filing_year, " +
            "ret.gst_tax_percentage, ret.sl_no, gtwoa.reconciliation_checksum, gtwoa.gstin, gtwoa.reconciliation_status, " +
            " ret.availed_itc_cess_amount, ret.availed_itc_cgst_amount, ret.availed_itc_sgst_amount, ret.availed_itc_igst_amount, " +
            "ret.document_type, ret.invoice_date, ret.invoice_number, ret.reason_code, ret.pre_gst " +
            "   from view_gstr2_credit_notes ret, " +
            "       (select twoa.company_id, twoa.return_internal_id, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on from " +
            "           gst_2a_credit_notes twoa " +
            "          where twoa.company_id = :companyId and twoa.filing_month = :filingMonth and twoa.filing_year = :filingYear and twoa.reconciliation_status = 'MODIFY' " +
            "           group by twoa.company_id, twoa.return_internal_id, twoa.reconciliation_checksum, twoa.gstin, twoa.reconciliation_status, twoa.filing_month, twoa.filing_year, twoa.reconciled_on) gtwoa " +
            "   where gtwoa.return_internal_id = ret.return_internal_id and gtwoa.company_id = ret.company_id and ret.last_updated_at < gtwoa.reconciled_on and ret.trans_type = 0", nativeQuery = true)
    Stream<Object[]> reconciledReturnsLeavingInvoicesMissingWithSuppliers(@Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear);

    /**
     * Summarises every 2A note in the period, grouped per supplier, number, action,
     * return_internal_id and reconciled_on; res1 counts and totals all groups. A group is pending
     * when it has no action, or when it is linked and its update row, or unlinked and the
     * lower()-equal ledger note, was updated after reconciled_on. An unlinked group with no ledger
     * note gives a null last_updated_at, so the comparison is unknown and the group is not
     * pending. count(*) in res2 counts rows after the left joins, so a note whose ledger entry has
     * several update times can add more than one.
     */
    @Query(value = "select * " +
            "   from " +
            "   (select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, " +
            "       sum(grp.igst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.cgst_amount_paid) + sum(grp.cess_amount_paid) as tax_amount " +
            "       from (select company_id, supplier_gstin, credit_note_number, reconciliation_action, return_internal_id, reconciled_on, sum(return_taxable_value) as return_taxable_value, sum(igst_amount_paid) as igst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(cess_amount_paid) as cess_amount_paid " +
            "               from gst_2a_credit_notes where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear " +
            "               group by company_id, supplier_gstin, credit_note_number, reconciliation_action, return_internal_id, reconciled_on ) grp) res1, " +
            "   (select count(*) as pending_count " +
            "       from (select company_id, supplier_gstin, credit_note_number, reconciliation_action, return_internal_id, reconciled_on, sum(return_taxable_value) as return_taxable_value, sum(igst_amount_paid) as igst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, sum(cess_amount_paid) as cess_amount_paid " +
            "               from gst_2a_credit_notes where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear " +
            "               group by company_id, supplier_gstin, credit_note_number, reconciliation_action, return_internal_id, reconciled_on ) grp " +
            "           left join view_gst_credit_notes_updates ret_updates on ret_updates.return_internal_id = grp.return_internal_id and ret_updates.company_id = grp.company_id " +
            "           left join " +
            "               (select ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.last_updated_at " +
            "                   from view_gstr2_credit_notes ret " +
            "                   where ret.company_id = :companyId and ret.return_year = :filingYear and ret.trans_type = 0 " +
            "                   group by ret.company_id, ret.supplier_gstin, ret.credit_note_number, ret.last_updated_at) gret " +
            "               on gret.supplier_gstin = grp.supplier_gstin and lower(gret.credit_note_number) = lower(grp.credit_note_number) and gret.company_id = grp.company_id " +
            "       where grp.reconciliation_action is null " +
            "           or (grp.reconciliation_action is not null and grp.return_internal_id is null and gret.last_updated_at > grp.reconciled_on) " +
            "           or (grp.reconciliation_action is not null and grp.return_internal_id is not null and ret_updates.last_updated_at > grp.reconciled_on)) res2", nativeQuery = true)
    List<Object[]> gstr2aInwardSuppliesSummary(@Param("companyId") Long companyId, @Param("filingMonth") Integer filingMonth, @Param("filingYear") Integer filingYear);

    @Query(value = "select return_count, return_amount, return_taxable_value, cess_amount_paid, cgst_amount_paid, " +
            "sgst_amount_paid, igst_amount_paid from " +
            "   (select sum(credit_note_number_count) as return_count, sum(return_amount) as return_amount from " +
            "       (select count(credit_note_number) as credit_note_number_count, return_amount as return_amount from " +
            "           gst_2a_credit_notes where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year " +
            "               group by supplier_gstin, credit_note_number, return_amount) ret_agg) ret_dtl, " +
            "   (select sum(return_taxable_value) as return_taxable_value, sum(cess_amount_paid) as cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, " +
            "       sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid " +
            "       from gst_2a_credit_notes " +
            "       where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year) tax_dtl", nativeQuery = true)
    List<Object[]> total(@Param("company_id") Long companyId, @Param("filing_month") Integer filingMonth, @Param("filing_year") Integer filingYear);

    /**
     * Gives the same totals as total, narrowed to one supplier_gstin in both the grouped count and
     * the tax sums, so the two subqueries stay over the same lines. For a supplier with no lines
     * in the period, each sum runs over no rows and returns null, so the list holds one row whose
     * seven columns are all null rather than being empty.
     */
    @Query(value = "select return_count, return_amount, return_taxable_value, cess_amount_paid, cgst_amount_paid, " +
            "sgst_amount_paid, igst_amount_paid from " +
            "   (select sum(credit_note_number_count) as return_count, sum(return_amount) as return_amount from " +
            "       (select count(credit_note_number) as credit_note_number_count, return_amount as return_amount from " +
            "           gst_2a_credit_notes where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and supplier_gstin = :supplier_gstin " +
            "               group by supplier_gstin, credit_note_number, return_amount) ret_agg) ret_dtl, " +
            "   (select sum(return_taxable_value) as return_taxable_value, sum(cess_amount_paid) as cess_amount_paid, sum(cgst_amount_paid) as cgst_amount_paid, " +
            "       sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid " +
            "       from gst_2a_credit_notes " +
            "       where company_id = :company_id and filing_month = :filing_month and filing_year = :filing_year and supplier_gstin = :supplier_gstin) tax_dtl", nativeQuery = true)
    List<Object[]> totalForSuppliers(@Param("company_id") Long companyId, @Param("filing_month") Integer filingMonth, @Param("filing_year") Integer filingYear, @Param("supplier_gstin") String supplierGstin);

    /**
     * JPQL constructor expression that needs a GSTR2aReturns constructor taking the count,
     * returnAmount and the five sums in this order. With supplier and number fixed, grouping
     * leaves one row per distinct returnAmount; if the note's lines carry two different amounts,
     * Spring Data's single-result return throws IncorrectResultSizeDataAccessException, and with
     * no lines it returns null. The count is the number of lines, not notes. The number is
     * compared with plain equality rather than through lower() as the native queries do.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a" +
            ".GSTR2aReturns(count(creditNoteNumber), returnAmount, sum(returnTaxableValue), sum(cessAmount), sum" +
            "(cgstAmount), sum(sgstAmount), sum(igstAmount)) " +
            "from GSTR2aReturns where companyId = :company_id and " +
            "filingMonth = :filing_month and filingYear = :filing_year and supplierGstin = :supplier_gstin " +
            "and creditNoteNumber = :credit_note_number group by supplierGstin, creditNoteNumber, returnAmount")
    GSTR2aReturns totalForInvoice(@Param("company_id") Long companyId, @Param("filing_month") Integer filingMonth,
                                  @Param("filing_year") Integer filingYear,
                                  @Param("supplier_gstin") String supplierGstin,
                                  @Param("credit_note_number") String creditNoteNumber);

    /**
     * Derived query returning one page of the period's lines, ordered by supplier, then credit
     * note number, then credit note date, which defaults to ascending. This order keeps all lines
     * of one note next to each other, so a caller walking the pages sees each note's lines in
     * sequence; the Pageable chooses the offset and size of the slice.
     */
    List<GSTR2aReturns> findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscCreditNoteNumberAscCreditNoteDate(
            Long companyId, Integer filingMonth, Integer filingYear, Pageable pageable);

    /**
     * Unpaged Stream form of the same query with the same order. Spring Data JPA requires such a
     * stream to be consumed inside a transaction and closed afterwards, for example in
     * try-with-resources, because it keeps the underlying database cursor open while rows are
     * read.
     */
    Stream<GSTR2aReturns> findByCompanyIdAndFilingMonthAndFilingYearOrderBySupplierGstinAscCreditNoteNumberAscCreditNoteDate
            (Long companyId, Integer filingMonth, Integer filingYear);

    /**
     * Pages through one supplier's lines for the period, ordered by credit note number and then
     * credit note date, both ascending. The supplier GSTIN must match exactly.
     */
    List<GSTR2aReturns> findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinOrderByCreditNoteNumberAscCreditNoteDateAsc(
            Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, Pageable pageable);
    /**
     * Pages through the lines of one note from one supplier. Since the number is fixed by the
     * filter, the effective order is by invoice date ascending. The number is matched by exact
     * equality, unlike the lower() comparisons in the native queries, so a differently cased
     * number returns an empty list.
     */
    List<GSTR2aReturns> findByCompanyIdAndFilingMonthAndFilingYearAndSupplierGstinAndCreditNoteNumberOrderByCreditNoteNumberAscInvoiceDateAsc
            (Long companyId, Integer filingMonth, Integer filingYear, String supplierGstin, String creditNoteNumber,
             Pageable pageable);

    /**
     * Builds one CreditNote per distinct combination of credit note number, master name and
     * supplier GSTIN in the period, through a JPQL constructor expression that needs a matching
     * (number, name, gstin) constructor. The left join keeps notes that have no
     * customerSupplierMaster row, passing null as the name. A supplier with several notes appears
     * once for each note.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.CreditNote(sup.creditNoteNumber, mast.name, sup.supplierGstin) " +
            "from GSTR2aReturns as sup left join sup.customerSupplierMaster as mast " +
            "where sup.companyId = :companyId and sup.filingMonth = :filingMonth " +
            "and sup.filingYear = :filingYear " +
            "group by sup.creditNoteNumber, mast.name, sup.supplierGstin")
    List<CreditNote> getGSTR2aSuppliers(@Param("companyId") Long companyId,
                                       @Param("filingMonth") Integer filingMonth,
                                       @Param("filingYear") Integer filingYear);

    /**
     * Places the 2A totals for one note in the period beside the ledger totals for the same
     * supplier and number anywhere in the filing year with trans_type 0. Each side is grouped by
     * return_amount, and the two subqueries are cross-joined with no condition, so one group per
     * side gives one row, two distinct ledger amounts give two rows, and an empty side gives an
     * empty list. Columns are the six ledger values followed by the six supplier_-prefixed 2A
     * values. Both sides compare the number exactly, without lower().
     */
    @Query(value = "select ret.return_amount, ret.return_taxable_value, ret.cess_amount_paid, ret.igst_amount_paid, ret.cgst_amount_paid, ret.sgst_amount_paid, " +
            "twoa.return_amount supplier_return_amount, twoa.return_taxable_value supplier_return_taxable_value, " +
            "twoa.cess_amount_paid supplier_cess_amount_paid, twoa.igst_amount_paid supplier_igst_amount_paid, " +
            "twoa.cgst_amount_paid supplier_cgst_amount_paid, twoa.sgst_amount_paid supplier_sgst_amount_paid from " +
            "(select return_amount return_amount, sum(return_taxable_value) return_taxable_value, " +
            "sum(cess_amount_paid) cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, " +
            "sum(cgst_amount_paid) cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid " +
            "   from gst_2a_credit_notes " +
            "   where company_id = :companyId and filing_month = :filingMonth and filing_year = :filingYear and credit_note_number = :creditNoteNumber and supplier_gstin = :supplierGstin " +
            "   group by credit_note_number, return_amount) twoa, " +
            "(select return_amount return_amount, sum(return_taxable_value) return_taxable_value, " +
            "sum(cess_amount_paid) cess_amount_paid, sum(igst_amount_paid) igst_amount_paid, " +
            "sum(cgst_amount_paid) cgst_amount_paid, sum(sgst_amount_paid) sgst_amount_paid " +
            "   from view_gstr2_credit_notes " +
            "   where company_id = :companyId and return_year = :filingYear and credit_note_number = :creditNoteNumber and supplier_gstin = :supplierGstin and trans_type = 0 " +
            "   group by credit_note_number, return_amount) ret", nativeQuery = true)
    List<Object[]> gstr2aReturnsTaxSlabReconcileDetailsTotal(@Param("companyId") Long companyId,
                                                             @Param("filingMonth") Integer filingMonth,
                                                             @Param("filingYear") Integer filingYear,
                                                             @Param("supplierGstin") String supplierGstin,
                                                             @Param("creditNoteNumber") String creditNoteNumber);
    /**
     * Loads every line of the period in one list with no ordering or paging, so rows come back in
     * whatever order the database returns them and the whole period is held in memory at once.
     */
    List<GSTR2aReturns> findByCompanyIdAndFilingMonthAndFilingYear(Long companyId, Integer filingMonth, Integer filingYear);
}
