/*
 * Declares the Spring Data access layer for GSTR-1 credit and debit note rows. Every query is
 * scoped to one company, a credit note date range and a list of note types. The aggregate queries
 * build result objects with JPQL constructor expressions and do no grouping, so each returns a
 * single totals row. The derived finder methods return the matching rows as a stream or as a page.
 * Because the interface also extends JpaSpecificationExecutor, callers can run filters built as
 * Specification objects, such as CreditDebitNotesSpecification, through its findAll overloads.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.CreditDebitNotesSummary;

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
 * JpaSpecificationExecutor adds findAll and count overloads that take a Specification, so filters
 * with optional criteria can run against this same entity.
 */
@Repository
public interface CreditDebitNotesRepo extends CrudRepository<CreditDebitNotes, CreditDebitNotesPk>, JpaSpecificationExecutor<CreditDebitNotes> {

    /**
     * Has no group by, so it yields one row even when nothing matches: count is then 0 and the SQL
     * sums come back null. The between test includes both end dates, and count(creditNoteNumber)
     * counts rows, not distinct notes.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) " +
            "from CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and creditDebitNoteType in (:credit_debit_note_types)")
    public CreditDebitNotes total(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                  @Param("end_date") Date endDate, @Param("credit_debit_note_types") List<CreditDebitNoteType> creditDebitNoteTypes);

    /**
     * Same totals as total, narrowed to an exact, case-as-stored match on customerName.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount))" +
            " from CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and customerName = :customer_name" +
            " and creditDebitNoteType in (:credit_debit_note_types)")
    public CreditDebitNotes totalForCustomer(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                  @Param("end_date") Date endDate, @Param("customer_name") String customerName,
                                             @Param("credit_debit_note_types") List<CreditDebitNoteType> creditDebitNoteTypes);

    /**
     * Same totals narrowed to one note number; a note stored as several rows counts once per row
     * here.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.CreditDebitNotes(count(creditNoteNumber), sum(returnTaxableValue), sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount))" +
            " from CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date and creditNoteNumber = :credit_note_number" +
            " and creditDebitNoteType in (:credit_debit_note_types)")
    public CreditDebitNotes totalForCreditDebitNote(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                             @Param("end_date") Date endDate, @Param("credit_note_number") String creditNoteNumber,
                                                    @Param("credit_debit_note_types") List<CreditDebitNoteType> creditDebitNoteTypes);


    /**
     * Spring Data needs an open transaction while a returned Stream is read, and the caller should
     * close it so the underlying cursor is released.
     */
    Stream<CreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(List<CreditDebitNoteType> creditDebitNoteTypes,
                                                                  Long companyId, Date startDate, Date endDate);

    /**
     * Returns only the requested page's slice as a List, so no total row count is run; sort order
     * comes from the Pageable.
     */
    List<CreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(List<CreditDebitNoteType> creditDebitNoteTypes,
                                                                                Long companyId, Date startDate, Date endDate,
                                                                                Pageable pageable);

    List<CreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCustomerName(List<CreditDebitNoteType> creditDebitNoteTypes,
                                                                                       Long companyId, Date startDate, Date endDate,
                                                                                        String customerName,
                                                                                        Pageable pageable);

    List<CreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCreditNoteNumber(List<CreditDebitNoteType> creditDebitNoteTypes,
                                                                                       Long companyId, Date startDate, Date endDate,
                                                                                       String creditNoteNumber,
                                                                                       Pageable pageable);

    /**
     * Unlike total, counts distinct note numbers, so three rows spread over two notes give 2 here
     * and 3 in total. The tax figure is one sum of the four tax columns. If any of those sums is
     * null, for example when no rows match, the SQL addition makes the whole figure null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.CreditDebitNotesSummary(count(distinct creditNoteNumber), sum(returnTaxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from CreditDebitNotes where companyId = :company_id and creditNoteDate between :start_date and :end_date " +
            "and creditDebitNoteType in (:credit_debit_note_types)")
    List<CreditDebitNotesSummary> creditDebitSummary(@Param("company_id") Long companyId, @Param("start_date") Date startDate,
                                  @Param("end_date") Date endDate, @Param("credit_debit_note_types") List<CreditDebitNoteType> creditDebitNoteTypes);

    /**
     * Grouping by number, name and GSTIN yields each distinct triple once. A note number stored
     * under two customer names therefore appears twice.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.CreditNote(creditNoteNumber, customerName, customerGstIn) from CreditDebitNotes where companyId = :companyId and creditNoteDate between :startDate and :endDate and creditDebitNoteType in (:credit_debit_note_types) group by creditNoteNumber, customerName, customerGstIn")
    List<CreditNote> getCustomers(@Param("companyId") Long companyId, @Param("startDate") Date startDate,
                                  @Param("endDate") Date endDate, @Param("credit_debit_note_types") List<CreditDebitNoteType> creditDebitNoteTypes);
}
