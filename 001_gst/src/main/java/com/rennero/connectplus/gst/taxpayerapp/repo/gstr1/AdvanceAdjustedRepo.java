/*
 * Reads advance-adjustment rows for one company, a set of invoice months and one invoice year. It
 * offers four views of that data: a stream of all rows, a page of rows with a matching count, one
 * totals object, and a one-row summary. Every method filters on the same three values. A caller
 * that pages through rows and also shows totals must pass the same month list to each call, or the
 * figures will disagree.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjustedPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.AdvanceAdjustedSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AdvanceAdjustedRepo extends CrudRepository<AdvanceAdjusted, AdvanceAdjustedPk> {
    /**
     * The returned Stream holds an open result set. Spring Data requires it to be consumed inside
     * a transaction and then closed, for example with try-with-resources.
     */
    Stream<AdvanceAdjusted> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear);

    /**
     * Has no group by, so the query always yields exactly one row. When no rows match, each SQL
     * sum is null, and the constructor receives nulls rather than zeros.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted(" +
            "sum(adjustedTaxableValue), sum(cessAmount), " +
            "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from AdvanceAdjusted " +
            "where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    AdvanceAdjusted total(@Param("company_id") Long companyId,
                                     @Param("invoice_months") List<Integer> invoiceMonths,
                                     @Param("invoice_year") Integer invoiceYear);

    /**
     * Adds the four tax sums into one figure. For example, cgst 90, sgst 90, igst 0 and cess 10
     * give 190, placed next to the taxable sum. In SQL a null sum makes the whole addition null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.AdvanceAdjustedSummary(" +
            "sum(adjustedTaxableValue), (sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) " +
            "from AdvanceAdjusted where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    List<AdvanceAdjustedSummary> advanceAdjustedSummary(@Param("company_id") Long companyId,
                                        @Param("invoice_months") List<Integer> invoiceMonths,
                                        @Param("invoice_year") Integer invoiceYear);

    /**
     * Uses the same filters as the count below, so page numbers computed from that count line up
     * with these pages.
     */
    List<AdvanceAdjusted> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
                                                                         Pageable pageable);

    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear);

}
