/*
 * Reads and aggregates inward credit and debit note rows for one company over an inclusive
 * note-date range. Aggregate queries return their counts and sums in a single
 * InwardCreditDebitNotes built through its constructor. Finders return whole rows as pages or
 * streams. Type 0 queries match a supplier by GSTIN and type 1 queries by supplier name.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;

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
 * JpaSpecificationExecutor lets callers pass Specification criteria built at run time. The
 * composite InwardCreditDebitNotesPk is the id type for the CrudRepository methods.
 */
@Repository
public interface InwardCreditDebitNotesRepo extends CrudRepository<InwardCreditDebitNotes, InwardCreditDebitNotesPk>, JpaSpecificationExecutor<InwardCreditDebitNotes> {

    /**
     * Sums cover every row that matches the company, type and date range. count(creditNoteNumber)
     * counts rows with a non-null number, not distinct notes, so one note stored as three rows
     * adds 3. With no matching rows the count is 0 and each sum reaches the constructor as null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount), sum(availedItcIgstAmount), sum(availedItcCgstAmount), sum(availedItcSgstAmount), sum(availedItcCessAmount)) from InwardCreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and creditDebitNoteType = :credit_debit_note_type")
    InwardCreditDebitNotes total(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate, @Param("credit_debit_note_type") InwardCreditDebitNoteType creditDebitNoteType);

    /**
     * The type is fixed by the literal 0, which is compared with the stored column value rather
     * than bound as the enum. The supplier is matched on GSTIN.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount), sum(availedItcIgstAmount), sum(availedItcCgstAmount), sum(availedItcSgstAmount), sum(availedItcCessAmount)) from InwardCreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and supplierGstin = :supplier_gstin and creditDebitNoteType = 0")
    InwardCreditDebitNotes  regTotalForSupplier(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate, @Param("supplier_gstin") String supplierGstin);

    /**
     * Gives the same totals for type literal 1, but the supplier is matched on supplierName, so
     * suppliers that share a name are summed together.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount), sum(availedItcIgstAmount), sum(availedItcCgstAmount), sum(availedItcSgstAmount), sum(availedItcCessAmount)) from InwardCreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and supplierName = :supplier_name and creditDebitNoteType = 1")
    InwardCreditDebitNotes  unRegTotalForSupplier(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate, @Param("supplier_name") String supplierName);

    /**
     * Narrowing to one note number still sums all of that note's rows, so the count equals the
     * note's row count.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount), sum(availedItcIgstAmount), sum(availedItcCgstAmount), sum(availedItcSgstAmount), sum(availedItcCessAmount)) from InwardCreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and supplierGstin = :supplier_gstin and creditNoteNumber = :credit_note_number and creditDebitNoteType = 0")
    InwardCreditDebitNotes  regTotalForCreditDebitNote(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate, @Param("supplier_gstin") String supplierGstin, @Param("credit_note_number") String creditNoteNumber);

    /**
     * Unregistered counterpart of the note lookup above, keyed by supplier name and note number
     * with type literal 1.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardCreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount), sum(availedItcIgstAmount), sum(availedItcCgstAmount), sum(availedItcSgstAmount), sum(availedItcCessAmount)) from InwardCreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and supplierName = :supplier_name and creditNoteNumber = :credit_note_number and creditDebitNoteType = 1")
    InwardCreditDebitNotes  unRegTotalForCreditDebitNote(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate, @Param("supplier_name") String supplierName, @Param("credit_note_number") String creditNoteNumber);

    /**
     * Spring Data derives this query from the method name, with Between inclusive at both ends.
     * Paging and sorting come from the Pageable, and returning a List skips the total-count query.
     */
    List<InwardCreditDebitNotes> findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetween(InwardCreditDebitNoteType type, Long companyId, Date start, Date end, Pageable pageable);

    /**
     * Adds an exact GSTIN match to the paged finder above.
     */
    List<InwardCreditDebitNotes> findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierGstin(InwardCreditDebitNoteType type, Long companyId, Date start, Date end, String supplierGstin, Pageable pageable);

    /**
     * Adds an exact supplier name match instead of GSTIN.
     */
    List<InwardCreditDebitNotes> findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierName(InwardCreditDebitNoteType type, Long companyId, Date start, Date end, String supplierName, Pageable pageable);

    /**
     * Pins both GSTIN and note number, giving one note's rows page by page.
     */
    List<InwardCreditDebitNotes> findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierGstinAndCreditNoteNumber(InwardCreditDebitNoteType type, Long companyId, Date start, Date end, String supplierGstin, String creditNumber, Pageable pageable);

    /**
     * Parameters bind by position, so creditNumber fills CreditNoteNumber.
     */
    List<InwardCreditDebitNotes> findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetweenAndSupplierNameAndCreditNoteNumber(InwardCreditDebitNoteType type, Long companyId, Date start, Date end, String supplierName, String creditNumber, Pageable pageable);

    /**
     * Spring Data streams hold the result set open, so this stream must be read inside a
     * transaction and closed after use.
     */
    Stream<InwardCreditDebitNotes> findByCreditDebitNoteTypeAndCompanyIdAndCreditNoteDateBetween(InwardCreditDebitNoteType creditDebitNoteType, Long companyId, Date from, Date toDate);

    /**
     * Joins each note to GSTR2aMissingInSupplierReturns on company, return month and year, GSTIN
     * and note number. It keeps only ACCEPT_MINE rows whose lastUpdatedAt is earlier than
     * reconciledOn, so a note edited after reconciliation drops out. A note matched by several
     * reconciliation rows is streamed once per match.
     */
    @Query("select i from InwardCreditDebitNotes i, GSTR2aMissingInSupplierReturns m where i.companyId = m.companyId and i.returnMonth = m.returnMonth and i.returnYear = m.returnYear and i.supplierGstin = m.supplierGstin and i.creditNoteNumber = m.creditNoteNumber    and i.companyId = :company_id and i.creditNoteDate between :start_date and :end_date and i.lastUpdatedAt < m.reconciledOn and m.action = 'ACCEPT_MINE'")
    Stream<InwardCreditDebitNotes> b2bCreditDebitNotesMissingInSuppliersLedgerFile(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate);

    /**
     * The inner query sums each note's rows per GSTIN and note number, and the outer query counts
     * and totals those groups, so count is of notes, not rows. For example, note A with taxable
     * 100 and 50 plus note B with 200 gives count 2 and taxable 350. The Object[] holds count,
     * return_taxable_value and tax_amount in that order. If any of the four tax sums is null,
     * tax_amount becomes null.
     */
    @Query(value = "select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, (sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount from (select sum(return_taxable_value) as return_taxable_value, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid, sum(cess_amount_paid) as cess_amount_paid from view_gstr2_credit_notes where company_id = :company_id and credit_note_date between :start_date and :end_date and trans_type = 0 group by supplier_gstin, credit_note_number) grp", nativeQuery = true)
    List<Object[]> regCreditDebitSummary(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate);

    /**
     * Same two-level summary over trans_type 1, grouping notes by supplier_name instead of GSTIN.
     */
    @Query(value = "select count(*) as count, sum(grp.return_taxable_value) as return_taxable_value, (sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount  from (select sum(return_taxable_value) as return_taxable_value, sum(cgst_amount_paid) as cgst_amount_paid, sum(sgst_amount_paid) as sgst_amount_paid, sum(igst_amount_paid) as igst_amount_paid, sum(cess_amount_paid) as cess_amount_paid from view_gstr2_credit_notes where company_id = :company_id and credit_note_date between :start_date and :end_date and trans_type = 1 group by supplier_name, credit_note_number) grp", nativeQuery = true)
    List<Object[]> unRegCreditDebitSummary(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate);

    /**
     * Grouping by number, name and GSTIN yields one CreditNote per distinct combination, so a
     * supplier with three notes in the period appears three times.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.models.CreditNote(creditNoteNumber, supplierName, supplierGstin) from InwardCreditDebitNotes where companyId = :companyId and creditNoteDate between :startDate and :endDate and creditDebitNoteType = :credit_debit_note_type group by creditNoteNumber, supplierName, supplierGstin")
    List<CreditNote> getSuppliers(@Param("companyId") Long companyId, @Param("startDate") Date startDate, @Param("endDate") Date endDate, @Param("credit_debit_note_type") InwardCreditDebitNoteType creditDebitNoteType);

}
