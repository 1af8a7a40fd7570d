/*
 * Reads document-issued records for one company, a set of invoice months and one year. It offers
 * paged and streamed listings, a count, and a one-row summary of invoice counts. The listing
 * methods take the year before the month list, while the count takes the months first. Each
 * derived method binds its arguments in the order its name lists the properties.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssued;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssuedPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.DocumentIssuedSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentIssuedRepo extends CrudRepository<DocumentIssued, DocumentIssuedPk> {


    /**
     * Sums total, net issued and cancelled invoice counts over the whole period into one summary
     * row. With no matching records, all three sums are null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.DocumentIssuedSummary(sum" +
            " (totalInvoices), sum (netIssuedInvoices), sum (cancelledInvoices)) from DocumentIssued where companyId = :company_id" +
            " and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    List<DocumentIssuedSummary> documentIssuedSummary(@Param("company_id") Long companyId,
                                                      @Param("invoice_months") List<Integer> invoiceMonths,
                                                      @Param("invoice_year") Integer invoiceYear);

    /**
     * The argument order is company, year, months, because the name lists InvoiceYear before
     * InvoiceMonthIn. Swapping the two fails to compile, since the types differ.
     */
    List<DocumentIssued> findByCompanyIdAndInvoiceYearAndInvoiceMonthIn(Long companyId, Integer invoiceYear,
                                                                        List<Integer> invoiceMonth,
                                                                        Pageable pageable);

    /**
     * Unpaged stream over the same filter. It must be read within a transaction and closed
     * afterwards.
     */
    Stream<DocumentIssued> findByCompanyIdAndInvoiceYearAndInvoiceMonthIn(Long companyId,
                                                                        Integer invoiceYear,
                                                                        List<Integer> invoiceMonth);

    /**
     * Unlike the listings, the months come before the year here, following this method's name.
     */
    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonth,
                                                         Integer invoiceYear);

}
