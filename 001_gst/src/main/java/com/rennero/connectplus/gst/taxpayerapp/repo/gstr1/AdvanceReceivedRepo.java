/*
 * Reads advance-received rows for one company, a list of invoice months and one year. It returns
 * them as a stream, as pages with a count, as a totals object and as a one-row summary. All
 * methods share the same three filters. A caller can therefore combine the paged rows, the count
 * and the totals for one period without them drifting apart.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceivedPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.AdvanceReceivedSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AdvanceReceivedRepo extends CrudRepository<AdvanceReceived, AdvanceReceivedPk> {

    /**
     * The Stream must be used inside a transaction and closed after use, because Spring Data keeps
     * the underlying result set open until then.
     */
    Stream<AdvanceReceived> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear);

    /**
     * Aggregates without grouping, so one row comes back even for an empty period. In that case
     * the sums are null, so the constructor must accept nulls.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived(" +
            "sum(receivedTaxableValue), sum(cessAmount), " +
            "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from AdvanceReceived " +
            "where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    AdvanceReceived total(@Param("company_id") Long companyId,
                          @Param("invoice_months") List<Integer> invoiceMonths,
                          @Param("invoice_year") Integer invoiceYear);

    /**
     * The tax figure is cgst + sgst + igst + cess summed over all matching rows. For example, 50 +
     * 50 + 0 + 5 gives 105. A single null sum turns the whole expression null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.AdvanceReceivedSummary(" +
            "sum(receivedTaxableValue), (sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) " +
            "from AdvanceReceived where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    List<AdvanceReceivedSummary> advanceReceivedSummary(@Param("company_id") Long companyId,
                                                        @Param("invoice_months") List<Integer> invoiceMonths,
                                                        @Param("invoice_year") Integer invoiceYear);

    /**
     * Same derived filter as the stream method above, limited by the Pageable.
     */
    List<AdvanceReceived> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear,
                                                                         Pageable pageable);

    /**
     * Counts with the same company, months and year filter, which gives the total for the paged
     * lookup.
     */
    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear);

}
