/*
 * Reads nil-rated inward supply rows for one company by invoice month and year, as pages, streams,
 * a row count or summed totals.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.NilRatedInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.NilRatedInwardSuppliesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.NilRatedInwardSuppliesSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface NilRatedInwardSuppliesRepo extends CrudRepository<NilRatedInwardSupplies, NilRatedInwardSuppliesPk> {

    /**
     * Paged derived finder, with any sorting taken from the Pageable.
     */
    List<NilRatedInwardSupplies> findByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer month, Integer year, Pageable pageable);

    /**
     * Sums all four amount columns for the month into one entity. For an empty month, each sum
     * reaches the constructor as null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.NilRatedInwardSupplies(sum(compositionAmount), sum(nilRatedAmount), sum(exemptedAmount), sum(nonGstAmount)) from NilRatedInwardSupplies where companyId = :company_id and invoiceMonth = :invoice_month and invoiceYear = :invoice_year")
    NilRatedInwardSupplies total(@Param("company_id") Long companyId, @Param("invoice_month") Integer invoiceMonth, @Param("invoice_year") Integer invoiceYear);

    /**
     * Unpaged stream of the same rows, to be read inside a transaction and closed after use.
     */
    Stream<NilRatedInwardSupplies> findByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer month, Integer year);

    /**
     * Matches any month in the list within a single year, so a period that crosses a year end
     * needs one call per year.
     */
    Stream<NilRatedInwardSupplies> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> month, Integer year);

    /**
     * Counts the month's rows without loading them.
     */
    Long countByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer month, Integer year);

    /**
     * Only nil-rated and exempted sums go into this summary, leaving out composition and non-GST
     * amounts. With no group by, the list holds one row.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr2.NilRatedInwardSuppliesSummary(sum(nilRatedAmount), sum(exemptedAmount)) from NilRatedInwardSupplies where companyId = :company_id and invoiceMonth = :invoice_month and invoiceYear = :invoice_year")
    List<NilRatedInwardSuppliesSummary> nilRatedSuppliesSummary(@Param("company_id") Long companyId, @Param("invoice_month") Integer invoiceMonth, @Param("invoice_year") Integer invoiceYear);
}
