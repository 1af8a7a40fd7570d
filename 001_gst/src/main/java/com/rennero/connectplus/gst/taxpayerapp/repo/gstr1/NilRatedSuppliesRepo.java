/*
 * Declares the Spring Data access layer for GSTR-1 nil-rated, exempted and non-GST supply rows,
 * keyed by company, invoice month and invoice year. The finder and count methods share those three
 * criteria, so a page size and the count together describe one period's paging. The aggregate
 * queries return sums for that period only.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedSuppliesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.NilRatedSuppliesSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface NilRatedSuppliesRepo extends CrudRepository<NilRatedSupplies, NilRatedSuppliesPk> {

    /**
     * Paged rows for one period; pair with countByCompanyIdAndInvoiceMonthAndInvoiceYear to know
     * how many pages exist.
     */
    List<NilRatedSupplies> findByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer invoiceMonth,
                                                                        Integer invoiceYear, Pageable pageable);

    /**
     * A single totals row of the three amount columns; with no matching rows each sum is null
     * rather than zero.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedSupplies(sum(nilRatedAmount), sum(exemptedAmount), " +
            "sum(nonGstAmount)) from NilRatedSupplies " +
            "where companyId = :company_id and invoiceMonth = :invoice_month and invoiceYear = :invoice_year")
    public NilRatedSupplies total(@Param("company_id") Long companyId, @Param("invoice_month") Integer invoiceMonth,
                           @Param("invoice_year") Integer invoiceYear);

    /**
     * Overload without Pageable that streams every row of the period; it must be read inside a
     * transaction and closed afterwards.
     */
    Stream<NilRatedSupplies> findByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer invoiceMonth,
                                                                          Integer invoiceYear);

    Long countByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer invoiceMonth, Integer invoiceYear);

    /**
     * Sums only the nil-rated and exempted amounts. Non-GST amounts are left out, unlike total,
     * and without grouping the list holds one row.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.NilRatedSuppliesSummary(sum(nilRatedAmount), " +
            "sum(exemptedAmount)) from NilRatedSupplies where companyId = :company_id and invoiceMonth = :invoice_month " +
            "and invoiceYear = :invoice_year")
    List<NilRatedSuppliesSummary> nilRatedSuppliesSummary(@Param("company_id") Long companyId, @Param("invoice_month") Integer invoiceMonth,
                                                          @Param("invoice_year") Integer invoiceYear);
}
