/*
 * Spring Data repository over OutwardCreditDebitNotes rows that either aggregates them or lists
 * them. Every declared method narrows to one company, an inclusive creditNoteDate range and a set
 * of note types. The three total methods build a single entity instance through a JPQL constructor
 * expression holding a row count and tax sums, optionally narrowed to one customer or one note
 * number. The derived finders return the matching rows themselves, paged or streamed, with the
 * same optional narrowing. Declared methods only read; saving and deletion come from
 * CrudRepository, and JpaSpecificationExecutor adds criteria-based lookups.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditNote;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.OutwardCreditDebitNotesSummary;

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
 * Keyed by OutwardCreditDebitNotesPk; JpaSpecificationExecutor lets callers compose filters beyond
 * the fixed queries below.
 */
@Repository
public interface OutwardCreditDebitNotesRepo extends CrudRepository<OutwardCreditDebitNotes, OutwardCreditDebitNotesPk>,
                                                      JpaSpecificationExecutor<OutwardCreditDebitNotes> {

    /**
     * Aggregates with no group by, so exactly one row comes back even when nothing matches: count
     * is then 0 and every sum is null, and the entity constructor has to accept those nulls.
     * count(creditNoteNumber) counts rows with a non-null number, not distinct notes, so a note
     * stored as two rows counts twice. The argument order (count, taxable, cess, cgst, sgst, igst)
     * must match a constructor of OutwardCreditDebitNotes.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes(" +
            "count(creditNoteNumber), " +
            "sum(returnTaxableValue), " +
            "sum(cessAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(igstAmount)) from OutwardCreditDebitNotes " +
            "where companyId = :company_id " +
            "and creditNoteDate between :start_date and :end_date " +
            "and creditDebitNoteType in (:credit_debit_note_types)")
    OutwardCreditDebitNotes total(@Param("company_id") Long companyId,
                                @Param("start_date") Date startDate,
                                @Param("end_date") Date endDate,
                                @Param("credit_debit_note_types") List<OutwardCreditDebitNoteType> creditDebitNoteTypes);


    /**
     * Same aggregate as total with an extra equality on customerName; it is an exact comparison,
     * not a pattern match, so only rows carrying that exact name contribute.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes(" +
                    "count(creditNoteNumber), " +
                    "sum(returnTaxableValue), " +
                    "sum(cessAmount), " +
                    "sum(cgstAmount), " +
                    "sum(sgstAmount), " +
                    "sum(igstAmount)) from OutwardCreditDebitNotes " +
                    "where companyId = :company_id " +
                    "and creditNoteDate between :start_date and :end_date " +
                    "and customerName = :customer_name " +
                    "and creditDebitNoteType in (:credit_debit_note_types)")
    OutwardCreditDebitNotes totalForCustomer(@Param("company_id") Long companyId,
                                @Param("start_date") Date startDate,
                                @Param("end_date") Date endDate,
                                @Param("customer_name") String customerName,
                                @Param("credit_debit_note_types") List<OutwardCreditDebitNoteType> creditDebitNoteTypes);

    /**
     * Same aggregate narrowed to one creditNoteNumber; because the count is not distinct, the
     * result reports how many rows that note spans within the date range and types, e.g. 3 for a
     * note stored as three rows.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes(" +
                    "count(creditNoteNumber), " +
                    "sum(returnTaxableValue), " +
                    "sum(cessAmount), " +
                    "sum(cgstAmount), " +
                    "sum(sgstAmount), " +
                    "sum(igstAmount)) from OutwardCreditDebitNotes " +
                    "where companyId = :company_id " +
                    "and creditNoteDate between :start_date and :end_date " +
                    "and creditNoteNumber = :credit_note_number " +
                    "and creditDebitNoteType in (:credit_debit_note_types)")
    OutwardCreditDebitNotes totalForCreditDebitNote(@Param("company_id") Long companyId,
                                @Param("start_date") Date startDate,
                                @Param("end_date") Date endDate,
                                @Param("credit_note_number") String creditNoteNumber,
                                @Param("credit_debit_note_types") List<OutwardCreditDebitNoteType> creditDebitNoteTypes);

    /**
     * Derived query: In binds the type list, And adds the company match, and Between makes the
     * date range inclusive at both ends. Spring Data requires this stream to be read inside a
     * transaction and closed, for example with try-with-resources, so the underlying cursor is
     * released.
     */
    Stream<OutwardCreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(List<OutwardCreditDebitNoteType> creditDebitNoteType,
                                                                         Long companyId,
                                                                         Date fromDate,
                                                                         Date toDate);

    /**
     * Paged overload of the same derived query, told apart only by the Pageable argument; the
     * Pageable supplies offset, size and any sort, and with a List return Spring Data runs no
     * total count query.
     */
    List<OutwardCreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetween(List<OutwardCreditDebitNoteType> creditDebitNoteType,
                                                                         Long companyId,
                                                                         Date fromDate,
                                                                         Date toDate,
                                                                         Pageable pageable);

    /**
     * Paged rows further narrowed by an exact customerName, the row-level counterpart of
     * totalForCustomer.
     */
    List<OutwardCreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCustomerName(List<OutwardCreditDebitNoteType> creditDebitNoteType,
                                                                                                                           Long companyId,
                                                                                                                           Date fromDate,
                                                                                                                           Date toDate,
                                                                                                                           String customerName,
                                                                                                                           Pageable pageable);

    /**
     * Paged rows for one creditNoteNumber, the row-level counterpart of totalForCreditDebitNote;
     * several rows can share the number, so a page may hold more than one.
     */
    List<OutwardCreditDebitNotes> findByCreditDebitNoteTypeInAndCompanyIdAndCreditNoteDateBetweenAndCreditNoteNumber(List<OutwardCreditDebitNoteType> creditDebitNoteType,
                                                                                                                  Long companyId,
                                                                                                                  Date fromDate,
                                                                                                                  Date toDate,
                                                                                                                  String creditNoteNumber,
                                                                                                                  Pageable pageable);

    /**
     * Also ungrouped, so the list holds one summary row. Unlike total, the count is distinct: rows
     * numbered CN1, CN1, CN2 give 2 here but 3 in total. The tax figure adds four separate sums,
     * and in SQL the whole addition is null if any of them is null, as happens when no rows match
     * or a tax column is null on every matching row.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.OutwardCreditDebitNotesSummary(" +
            "count(distinct creditNoteNumber), " +
            "sum(returnTaxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from OutwardCreditDebitNotes " +
            "where companyId = :company_id " +
            "and creditNoteDate between :start_date and :end_date " +
            "and creditDebitNoteType in (:credit_debit_note_types)")
    List<OutwardCreditDebitNotesSummary> creditDebitSummary(@Param("company_id") Long companyId,
                                              @Param("start_date") Date startDate,
                                              @Param("end_date") Date endDate,
                                              @Param("credit_debit_note_types") List<OutwardCreditDebitNoteType> creditDebitNoteTypes);

    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.CreditNote(creditNoteNumber, customerName, customerGstIn) from OutwardCreditDebitNotes where companyId = :companyId and creditNoteDate between :startDate and :endDate and creditDebitNoteType in (:credit_debit_note_types) group by creditNoteNumber, customerName, customerGstIn")
    List<CreditNote> getCustomers(@Param("companyId") Long companyId, @Param("startDate") Date startDate,
                                 @Param("endDate") Date endDate, @Param("credit_debit_note_types") List<OutwardCreditDebitNoteType> creditDebitNoteTypes);
}
