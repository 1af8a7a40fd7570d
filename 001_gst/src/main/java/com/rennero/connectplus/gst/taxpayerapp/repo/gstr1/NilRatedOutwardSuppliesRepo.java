/*
 * Reads nil-rated, exempted and non-GST outward supplies for one company, a month list and a year.
 * It offers paged and streamed rows, a row count, a three-amount totals object and a two-amount
 * summary. All methods use the same three filters, so the listings, count, totals and summary
 * describe the same period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSuppliesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.NilRatedOutwardSuppliesSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface NilRatedOutwardSuppliesRepo extends CrudRepository<NilRatedOutwardSupplies, NilRatedOutwardSuppliesPk> {

    /**
     * Paged rows for the period. countByCompanyIdAndInvoiceMonthInAndInvoiceYear supplies the
     * matching total for paging.
     */
    List<NilRatedOutwardSupplies> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths,
                                                                                 Integer invoiceYear, Pageable pageable);

    /**
     * Sums all three amount columns into one entity without grouping, so the result is exactly one
     * row. Each sum is null when no rows match.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSupplies(" +
            "sum(nilRatedAmount), sum(exemptedAmount), sum(nonGstAmount)) from NilRatedOutwardSupplies " +
            "where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    NilRatedOutwardSupplies total(@Param("company_id") Long companyId,
                                     @Param("invoice_months") List<Integer> invoiceMonths,
                                     @Param("invoice_year") Integer invoiceYear);

    /**
     * Unpaged variant of the lookup above. The Stream must be used inside a transaction and then
     * closed.
     */
    Stream<NilRatedOutwardSupplies> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths,
                                                             Integer invoiceYear);

    /**
     * Counts raw rows, not amounts, for the same company, months and year.
     */
    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear);

    /**
     * Unlike total, this summary carries only the nil-rated and exempted sums; nonGstAmount is
     * left out. For example, rows with 100 nil-rated, 50 exempted and 30 non-GST give a summary of
     * 100 and 50.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.NilRatedOutwardSuppliesSummary(" +
            "sum(nilRatedAmount), sum(exemptedAmount)) from NilRatedOutwardSupplies " +
            "where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    List<NilRatedOutwardSuppliesSummary> nilRatedSuppliesSummary(@Param("company_id") Long companyId,
                                        @Param("invoice_months") List<Integer> invoiceMonths,
                                        @Param("invoice_year") Integer invoiceYear);


}
