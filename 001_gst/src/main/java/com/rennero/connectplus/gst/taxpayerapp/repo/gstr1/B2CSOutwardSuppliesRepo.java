/*
 * Reads B2CS outward-supply data for a company, a month list and a year. It returns grouped rows,
 * a totals object, a summary and a count used for paging. The listing methods share one query
 * string that groups rows into rate and place-of-supply buckets. The count, by contrast, is a
 * native query against a database view rather than the entity. Callers page through the grouped
 * rows and use that count to size the pages.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSuppliesPk;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2CSOutwardSuppliesSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface B2CSOutwardSuppliesRepo extends CrudRepository<B2CSOutwardSupplies, B2CSOutwardSuppliesPk> {

    /**
     * Shared by the stream and paged methods. It returns one object per distinct placeOfSupply,
     * applicableTaxRate, deliveryType, ecommerceGstIn and gstTaxPercentage combination, with the
     * four tax columns and the taxable value summed inside each bucket. For example, two invoices
     * to the same state at the same rate, with taxable values 100 and 200, give one row of 300.
     */
    String FIND_QUERY = "select new B2CSOutwardSupplies(deliveryType, placeOfSupply, gstTaxPercentage, sum(taxableValue)," +
            " sum(cessAmount), sum(cgstAmount), sum(sgstAmount), sum(igstAmount), applicableTaxRate, ecommerceGstIn) " +
            "from B2CSOutwardSupplies where companyId = :company_id and invoiceMonth in (:invoice_months) and " +
            "invoiceYear = :invoice_year group by placeOfSupply, applicableTaxRate, deliveryType, ecommerceGstIn, gstTaxPercentage";

    /**
     * A Stream of grouped rows. It must be consumed inside a transaction and closed afterwards.
     */
    @Query(FIND_QUERY)
    Stream<B2CSOutwardSupplies> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(@Param("company_id") Long companyId,
                                                                         @Param("invoice_months") List<Integer> invoiceMonths,
                                                                         @Param("invoice_year") Integer invoiceYear);

    /**
     * Totals across all buckets, with no grouping, so the result is one row. The sums are null
     * when the period has no data.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies(" +
            "sum(taxableValue), sum(cessAmount), " +
            "sum(cgstAmount), sum(sgstAmount), sum(igstAmount)) from B2CSOutwardSupplies " +
            "where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    B2CSOutwardSupplies total(@Param("company_id") Long companyId,
                              @Param("invoice_months") List<Integer> invoiceMonths,
                              @Param("invoice_year") Integer invoiceYear);

    /**
     * Taxable sum paired with the sum of all four tax amounts. One null tax sum makes the combined
     * value null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.gstr1.B2CSOutwardSuppliesSummary(sum(taxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from B2CSOutwardSupplies " +
            "where companyId = :company_id and invoiceMonth in :invoice_months and invoiceYear = :invoice_year")
    List<B2CSOutwardSuppliesSummary> b2csOutwardSupplySummary(@Param("company_id") Long companyId,
                                                              @Param("invoice_months") List<Integer> invoiceMonths,
                                                              @Param("invoice_year") Integer invoiceYear);

    /**
     * Same grouped query with a Pageable. Spring Data applies the offset and limit to the grouped
     * result, not to the raw rows.
     */
    @Query(FIND_QUERY)
    List<B2CSOutwardSupplies> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(@Param("company_id") Long companyId,
                                                                             @Param("invoice_months") List<Integer> invoiceMonths,
                                                                             @Param("invoice_year") Integer invoiceYear,
                                                                             Pageable pageable);

    /**
     * Native SQL: the inner select keeps distinct delivery_type, place_of_supply and
     * gst_tax_percentage triples from the view for the period. The outer query counts them. The
     * result is a Long produced by the database's count.
     */
    @Query(value = "select count(*) from (" +
            "select distinct " +
            "delivery_type, place_of_supply, gst_tax_percentage " +
            "FROM " +
            "view_gst_b2cs_sale_details " +
            "WHERE " +
            "company_id = :company_id " +
            "AND  invoice_month in (:invoice_months) " +
            "AND invoice_year = :invoice_year) a", nativeQuery = true)
    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(@Param("company_id") Long companyId,
                                                         @Param("invoice_months") List<Integer> invoiceMonths,
                                                         @Param("invoice_year") Integer invoiceYear);
}
