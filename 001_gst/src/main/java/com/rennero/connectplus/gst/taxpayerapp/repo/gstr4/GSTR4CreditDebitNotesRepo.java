/*
 * Reads GSTR4CreditDebitNotes data for one company over a credit-note-date window. Native SQL
 * summaries group the view view_gstr4_credit_notes per credit note number and supplier GSTIN and
 * then count and sum those groups by trans_type. Derived finders list entity rows by
 * creditDebitNoteType, optionally narrowed by supplier and note number and paged. JPQL constructor
 * queries fold matching rows into one totals entity, and getSuppliers lists the distinct note and
 * supplier combinations. Every query declared here is bounded by company id and an inclusive start
 * and end date.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4CreditDebitNotesPK;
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
 * JpaSpecificationExecutor adds findAll and count methods that take a Specification over
 * GSTR4CreditDebitNotes, and CrudRepository ids use the composite GSTR4CreditDebitNotesPK.
 */
@Repository
public interface GSTR4CreditDebitNotesRepo extends CrudRepository<GSTR4CreditDebitNotes, GSTR4CreditDebitNotesPK>, JpaSpecificationExecutor<GSTR4CreditDebitNotes> {

    /**
     * The inner select sums return_taxable_value and the four paid-tax columns per
     * (credit_note_number, supplier_gstin) for trans_type 0, so the outer count(*) counts distinct
     * notes. Example: note CN1 from supplier A on two rows with return values 40 and 60 and cgst
     * 3.6 and 5.4, plus note CN2 from B with 100 and igst 18, give count 2, return_taxable_value
     * 200 and tax_amount 9 + 0 + 18 + 0 = 27 when the remaining sums are zero. The single Object[]
     * holds count, return_taxable_value, tax_amount in that order. With no matches the one row has
     * count 0 and null sums, and tax_amount is null if any of its four sums is null.
     */
    @Query(
            value = "select count(*) as count,  sum(grp.return_taxable_value) as return_taxable_value, " +
                    " (sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount " +
                    "FROM (  select sum(return_taxable_value) as return_taxable_value, " +
                    "        sum(cgst_amount_paid) as cgst_amount_paid, " +
                    "        sum(sgst_amount_paid) as sgst_amount_paid, " +
                    "        sum(igst_amount_paid) as igst_amount_paid, " +
                    "        sum(cess_amount_paid) as cess_amount_paid " +
                    "  from view_gstr4_credit_notes " +
                    "  WHERE credit_note_date BETWEEN :start_date AND :end_date " +
                    "       AND company_id = :company_id " +
                    "       AND trans_type = 0 " +
                    " GROUP BY credit_note_number, supplier_gstin) grp",
            nativeQuery = true
    )
    List<Object[]> regCreditDebitSummary(@Param("company_id") Long companyId,
                                         @Param("start_date") Date startDate,
                                         @Param("end_date") Date endDate);

    /**
     * Identical aggregation to regCreditDebitSummary except for the literal trans_type = 1, so
     * callers read both results by the same column positions.
     */
    @Query(
            value = "select count(*) as count,  sum(grp.return_taxable_value) as return_taxable_value, " +
                    " (sum(grp.cgst_amount_paid) + sum(grp.sgst_amount_paid) + sum(grp.igst_amount_paid) + sum(grp.cess_amount_paid)) as tax_amount " +
                    "FROM (  select sum(return_taxable_value) as return_taxable_value, " +
                    "        sum(cgst_amount_paid) as cgst_amount_paid, " +
                    "        sum(sgst_amount_paid) as sgst_amount_paid, " +
                    "        sum(igst_amount_paid) as igst_amount_paid, " +
                    "        sum(cess_amount_paid) as cess_amount_paid " +
                    "  from view_gstr4_credit_notes " +
                    "  WHERE credit_note_date BETWEEN :start_date AND :end_date " +
                    "       AND company_id = :company_id " +
                    "       AND trans_type = 1 " +
                    " GROUP BY credit_note_number, supplier_gstin) grp",
            nativeQuery = true
    )
    List<Object[]> unregCreditDebitSummary(@Param("company_id") Long companyId,
                                           @Param("start_date") Date startDate,
                                           @Param("end_date") Date endDate);

    /**
     * Filters on the entity's creditDebitNoteType, a different attribute from the trans_type
     * column used by the native summaries. The stream has to be consumed inside an open
     * transaction and closed afterwards.
     */
    Stream<GSTR4CreditDebitNotes> findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetween(Long companyId, InwardCreditDebitNoteType creditDebitNoteType,
                                                                                                Date startDate, Date endDate);

    /**
     * The paged overload returns only the requested page as a List, with no total count query.
     */
    List<GSTR4CreditDebitNotes> findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetween(Long companyId, InwardCreditDebitNoteType creditDebitNoteType,
                                                                                              Date startDate, Date endDate, Pageable pageable);

    /**
     * Adds an exact supplierGstin match to the company, note type and date filters, and returns
     * one page.
     */
    List<GSTR4CreditDebitNotes> findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierGstin(Long companyId, InwardCreditDebitNoteType creditDebitNoteType,
                                                                                                              Date startDate, Date endDate,
                                                                                                              String supplierGstin, Pageable pageable);

    /**
     * Adds an exact supplierName match with no partial matching, and returns one page.
     */
    List<GSTR4CreditDebitNotes> findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierName(Long companyId, InwardCreditDebitNoteType creditDebitNoteType,
                                                                                                             Date startDate, Date endDate,
                                                                                                             String supplierName, Pageable pageable);

    /**
     * Narrows to one credit note number of one supplier GSTIN. The note may still span several
     * rows, so the result stays a paged list.
     */
    List<GSTR4CreditDebitNotes> findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierGstinAndCreditNoteNumber(Long companyId,
                                                                                                                                 InwardCreditDebitNoteType creditDebitNoteType,
                                                                                                                                 Date startDate, Date endDate,
                                                                                                                                 String supplierGstin,
                                                                                                                                 String creditNoteNumber, Pageable pageable);

    /**
     * Narrows to one credit note number of a supplier matched by name, and returns one page.
     */
    List<GSTR4CreditDebitNotes> findByCompanyIdAndCreditDebitNoteTypeAndCreditNoteDateBetweenAndSupplierNameAndCreditNoteNumber(Long companyId,
                                                                                                                                InwardCreditDebitNoteType creditDebitNoteType,
                                                                                                                                Date startDate, Date endDate,
                                                                                                                                String supplierName,
                                                                                                                                String creditNoteNumber, Pageable pageable);

    /**
     * Grouping by note number, supplier name and GSTIN yields one CreditNote per distinct
     * combination. CreditNote is built through its full class name in the constructor expression,
     * and the note type is the last parameter.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.CreditNote(creditNoteNumber, supplierName, supplierGstin) "
            + "from GSTR4CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and creditDebitNoteType = :credit_debit_note_type "
            + "group by creditNoteNumber, supplierName, supplierGstin")
    List<CreditNote> getSuppliers(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                  @Param("end_date") Date endDate, @Param("credit_debit_note_type") InwardCreditDebitNoteType inwardDebitNoteType);

    /**
     * Needs a GSTR4CreditDebitNotes constructor taking count, return taxable value, cess, cgst,
     * sgst, igst in that order. count(creditNoteNumber) counts matching rows with a non-null note
     * number, not distinct notes. With no matches the count is 0 and the sums are null.
     */
    @Query("select new GSTR4CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), "
            + "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) "
            + "from GSTR4CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and creditDebitNoteType = :credit_debit_note_type")
    GSTR4CreditDebitNotes total(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate,
                         @Param("credit_debit_note_type") InwardCreditDebitNoteType creditDebitNoteType);

    /**
     * Unlike total, the note type is not a parameter but the literal creditDebitNoteType = 0, and
     * the result is restricted to one supplierGstin.
     */
    @Query("select new GSTR4CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), "
            + "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and "
            + ":end_date and supplierGstin = :supplier_gstin and creditDebitNoteType = 0")
    GSTR4CreditDebitNotes regTotalForSupplier(@Param("company_id") Long companyId, @Param("start_date") Date startDate, @Param("end_date") Date endDate,
                                       @Param("supplier_gstin") String supplierGstin);

    /**
     * Totals for one note number of one supplier GSTIN, with the note type fixed to the literal 0.
     * The count is the number of rows for that note in the range.
     */
    @Query("select new GSTR4CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), "
            + "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date "
            + "and supplierGstin = :supplier_gstin and creditNoteNumber = :credit_note_number and creditDebitNoteType = 0")
    GSTR4CreditDebitNotes regTotalForCreditDebitNote(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                              @Param("end_date") Date endDate, @Param("supplier_gstin") String supplierGstin,
                                              @Param("credit_note_number") String creditNoteNumber);

    /**
     * Totals for one supplier matched by name, with the note type fixed to the literal 1 rather
     * than passed in.
     */
    @Query("select new GSTR4CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), "
            + "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date "
            + "and supplierName = :supplier_name and creditDebitNoteType = 1")
    GSTR4CreditDebitNotes unRegTotalForSupplier(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                         @Param("end_date") Date endDate, @Param("supplier_name") String supplierName);

    /**
     * Totals for one note number of a supplier matched by name, with creditDebitNoteType fixed to
     * 1, mirroring regTotalForCreditDebitNote on the name side.
     */
    @Query("select new GSTR4CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), "
            + "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from GSTR4CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date "
            + "and supplierName = :supplier_name and creditNoteNumber = :credit_note_number and creditDebitNoteType = 1")
    GSTR4CreditDebitNotes unRegTotalForCreditDebitNote(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                                @Param("end_date") Date endDate, @Param("supplier_name") String supplierName,
                                                @Param("credit_note_number") String creditNoteNumber);

}
