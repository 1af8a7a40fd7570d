/*
 * Reads outward-supply rows that share one table for three transaction types, told apart by
 * transType. Every query takes a company and an inclusive invoice-date range. Most also take the
 * transaction type, either as a parameter or fixed inside the query text. For listing, the file
 * offers paged lookups by period, by customer name or by invoice number, plus an unpaged stream.
 * For figures, it offers totals narrowed the same three ways, per-type summaries, and a list of
 * distinct invoice/customer combinations. Through JpaSpecificationExecutor, callers can also run
 * dynamic Criteria-based filters on the same entity.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSuppliesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.Invoice;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2BOutwardSuppliesSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2CLOutwardSuppliesSummary;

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
 * JpaSpecificationExecutor adds findAll/count methods that take a Specification. These let callers
 * filter on any mix of columns beyond the fixed methods below.
 */
@Repository
public interface B2BExportB2CLOutwardSuppliesRepo extends CrudRepository<B2BExportB2CLOutwardSupplies, B2BExportB2CLOutwardSuppliesPk>,
        JpaSpecificationExecutor<B2BExportB2CLOutwardSupplies> {

    /**
     * count(invoiceNumber) counts rows with a non-null invoice number, not distinct invoices. An
     * invoice stored as three rows adds 3 here, while the summary queries below count it once.
     * JPQL between includes both end dates. With no matches, the count is 0 and the sums are null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies(" +
            "count(invoiceNumber), sum(taxableValue), sum(cessAmount), " +
            "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from B2BExportB2CLOutwardSupplies " +
            "where companyId = :company_id and invoiceDate between :start_date and :end_date and transType = :transaction_type")
    B2BExportB2CLOutwardSupplies total(@Param("company_id") Long companyId,
                                       @Param("start_date") Date startDate,
                                       @Param("end_date") Date endDate,
                                       @Param("transaction_type") OutwardTransactionType transactionType);

    /**
     * Same aggregate as total, with an exact match on customerName added. A name spelled
     * differently, or with different case or spacing, matches nothing and returns null sums.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies(" +
            "count(invoiceNumber), sum(taxableValue), sum(cessAmount), " +
            "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from B2BExportB2CLOutwardSupplies " +
            "where companyId = :company_id and invoiceDate between :start_date and :end_date and customerName = :customer_name and transType = :transaction_type")
    B2BExportB2CLOutwardSupplies totalForCustomer(@Param("company_id") Long companyId,
                                                  @Param("start_date") Date startDate,
                                                  @Param("end_date") Date endDate,
                                                  @Param("customer_name") String customerName,
                                                  @Param("transaction_type") OutwardTransactionType transactionType);

    /**
     * Same aggregate narrowed to one invoice number. The date range and type still apply, so an
     * invoice dated outside the range totals to a count of 0.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies(" +
            "count(invoiceNumber), sum(taxableValue), sum(cessAmount), " +
            "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from B2BExportB2CLOutwardSupplies " +
            "where companyId = :company_id and invoiceDate between :start_date and :end_date and invoiceNumber = :invoice_number and transType = :transaction_type")
    B2BExportB2CLOutwardSupplies totalForInvoice(@Param("company_id") Long companyId,
                                                 @Param("start_date") Date startDate,
                                                 @Param("end_date") Date endDate,
                                                 @Param("invoice_number") String invoiceNumber,
                                                 @Param("transaction_type") OutwardTransactionType transactionType);


    /**
     * The derived query takes its arguments in name order: company, type, start, end. Date-only
     * callers must pass the start before the end, or between matches nothing.
     */
    List<B2BExportB2CLOutwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetween(Long companyId,
                                                                                        OutwardTransactionType transType,
                                                                                        Date startDate, Date endDate, Pageable pageable);


    /**
     * Paged rows for one customer. The argument order follows the method name, with customerName
     * placed after both dates.
     */
    List<B2BExportB2CLOutwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndCustomerName(Long companyId,
                                                                                                       OutwardTransactionType transType,
                                                                                                       Date startDate,
                                                                                                       Date endDate,
                                                                                                       String customerName, Pageable pageable);

    /**
     * Paged rows for one invoice number. Several rows may come back, because one invoice can span
     * many rows, as the count difference noted at total shows.
     */
    List<B2BExportB2CLOutwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetweenAndInvoiceNumber(Long companyId,
                                                                                                        OutwardTransactionType transType,
                                                                                                        Date startDate,
                                                                                                        Date endDate,
                                                                                                        String invoiceNumber,
                                                                                                        Pageable pageable);

    /**
     * Unpaged variant of the listing above. The Stream must be read inside a transaction and
     * closed afterwards.
     */
    Stream<B2BExportB2CLOutwardSupplies> findByCompanyIdAndTransTypeAndInvoiceDateBetween(Long companyId,
                                                                                         OutwardTransactionType transType,
                                                                                         Date startDate,
                                                                                         Date endDate);


    /**
     * The type is fixed to B2B in the query text. The invoice count is distinct: three rows from
     * one invoice count as 1. The tax total adds cgst, sgst, igst and cess sums, for example 18 +
     * 18 + 0 + 2 = 38.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2BOutwardSuppliesSummary(" +
            "count(distinct invoiceNumber), sum(taxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from B2BExportB2CLOutwardSupplies where companyId = :company_id and " +
            "invoiceDate between :start_date and :end_date " +
            "and transType = com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType.B2B")
    List<B2BOutwardSuppliesSummary> b2bOutwardSupplySummary(@Param("company_id") Long companyId,
                                       @Param("start_date") Date start_date,
                                       @Param("end_date") Date end_date);

    /**
     * Same shape as the B2B summary but fixed to B2CL, returning the B2CL summary type.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2CLOutwardSuppliesSummary(" +
            "count(distinct invoiceNumber), sum(taxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from B2BExportB2CLOutwardSupplies where companyId = :company_id and " +
            "invoiceDate between :start_date and :end_date " +
            "and transType = com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType.B2CL")
    List<B2CLOutwardSuppliesSummary> b2clOutwardSupplySummary(@Param("company_id") Long companyId,
                                                              @Param("start_date") Date start_date,
                                                              @Param("end_date") Date end_date);

    /**
     * Fixed to the Export type, but it reuses B2CLOutwardSuppliesSummary as its result type
     * because the column shape is identical.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2CLOutwardSuppliesSummary(" +
            "count(distinct invoiceNumber), sum(taxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from B2BExportB2CLOutwardSupplies where companyId = :company_id and " +
            "invoiceDate between :start_date and :end_date " +
            "and transType = com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType.Export")
    List<B2CLOutwardSuppliesSummary> exportsSummary(@Param("company_id") Long companyId,
                                                             @Param("start_date") Date start_date,
                                                             @Param("end_date") Date end_date);


    /**
     * Grouping by all three selected fields returns one Invoice per distinct invoice number,
     * customer name and GSTIN triple. Repeated rows of the same invoice therefore collapse to one
     * entry.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.Invoice(invoiceNumber, customerName, customerGstIn) from B2BExportB2CLOutwardSupplies where companyId =" +
            " :companyId and invoiceDate between :startDate and :endDate and transType = :transType group by invoiceNumber, customerName, customerGstIn")
    List<Invoice> getCustomers(@Param("companyId") Long companyId, @Param("startDate") Date startDate,
                                        @Param("endDate") Date endDate, @Param("transType") OutwardTransactionType transType);



}
