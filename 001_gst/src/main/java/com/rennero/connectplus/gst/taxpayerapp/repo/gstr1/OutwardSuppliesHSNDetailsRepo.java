/*
 * Repository over OutwardSuppliesHSNDetails rows that aggregates them per company, for one year
 * and a set of months, and overrides the generic finders and count it inherits from
 * HSNDetailsRepo. total and hsnSummary collapse every matching row into one figure. The two findBy
 * overrides group rows by HSN/SAC code, item name and unit of measure and sum quantities, values
 * and taxes per group, one returning a page and one a stream. The native count counts those same
 * group keys rather than raw rows.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.HSNSummary;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface OutwardSuppliesHSNDetailsRepo extends HSNDetailsRepo<OutwardSuppliesHSNDetails> {
    /**
     * Sums every row for the company whose invoiceMonth is in the list and whose invoiceYear
     * equals the single year, so months from two different years need two calls. With no group by,
     * one row always returns, with null sums when nothing matches. Here nilOrExemptedAmount is the
     * fourth constructor argument, ahead of the taxes, while the grouped queries below pass it
     * last; each order has to match a constructor of the entity.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardSuppliesHSNDetails(" +
            "sum(totalQuantity), " +
            "sum(totalValue), " +
            "sum(taxableValue), " +
            "sum(nilOrExemptedAmount), " +
            "sum(igstAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(cessAmount)) from OutwardSuppliesHSNDetails " +
            "where companyId = :company_id " +
            "and invoiceMonth in :invoice_months " +
            "and invoiceYear = :invoice_year")
    OutwardSuppliesHSNDetails total(@Param("company_id") Long companyId,
                                    @Param("invoice_months") List<Integer> invoiceMonths,
                                    @Param("invoice_year") Integer invoiceYear);


    /**
     * Returns one HSNSummary of taxable value and a combined tax figure; the four-way addition is
     * null if any one of the sums is null.
     */
    @Query(value = "select new com.rennero.connectplus.gst.taxpayerapp.models.HSNSummary(" +
            "sum(taxableValue), " +
            "(sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from OutwardSuppliesHSNDetails " +
            "where companyId = :company_id " +
            "and invoiceMonth in :invoice_months " +
            "and invoiceYear = :invoice_year")
    List<HSNSummary> hsnSummary(@Param("company_id") Long companyId,
                                 @Param("invoice_months") List<Integer> invoiceMonths,
                                 @Param("invoice_year") Integer invoiceYear);

    /**
     * Groups matching rows by hsnSacCode, itemName and unitOfMeasure and sums the measures per
     * group, so two rows with the same code, item and unit and quantities 4 and 6 come back as one
     * object with quantity 10. The Pageable therefore pages over groups, not source rows.
     */
    @Override
    @Query(value = "select new OutwardSuppliesHSNDetails(hsnSacCode, " +
                                                                "itemName," +
                                                                "unitOfMeasure, " +
                                                                "sum(totalQuantity), " +
                                                                "sum(totalValue), " +
                                                                "sum(taxableValue), " +
                                                                "sum(igstAmount), " +
                                                                "sum(cgstAmount), " +
                                                                "sum(sgstAmount), " +
                                                                "sum(cessAmount), " +
                                                                "sum(nilOrExemptedAmount)) " +
                                                                "from OutwardSuppliesHSNDetails " +
                                                                "where companyId = :company_id " +
                                                                "and invoiceMonth in :invoice_month " +
                                                                "and invoiceYear = :invoice_year " +
            "group by hsnSacCode, itemName, unitOfMeasure")
    List<OutwardSuppliesHSNDetails> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(@Param("company_id") Long companyId,
                                                                                   @Param("invoice_month") List<Integer> invoiceMonth,
                                                                                   @Param("invoice_year") Integer invoiceYear,
                                                                                   Pageable pageable);


    /**
     * Stream form of the same grouped query with no paging; Spring Data requires it to run inside
     * a transaction and be closed after use.
     */
    @Override
    @Query(value = "select new OutwardSuppliesHSNDetails(hsnSacCode, " +
            "itemName, " +
            "unitOfMeasure, " +
            "sum(totalQuantity), " +
            "sum(totalValue), " +
            "sum(taxableValue), " +
            "sum(igstAmount), " +
            "sum(cgstAmount), " +
            "sum(sgstAmount), " +
            "sum(cessAmount), " +
            "sum(nilOrExemptedAmount)) " +
            "from OutwardSuppliesHSNDetails " +
            "where companyId = :company_id " +
            "and invoiceMonth in :invoice_month " +
            "and invoiceYear = :invoice_year group by hsnSacCode, itemName, unitOfMeasure")
    Stream<OutwardSuppliesHSNDetails> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(@Param("company_id") Long companyId,
                                                                       @Param("invoice_month") List<Integer> invoiceMonth,
                                                                       @Param("invoice_year") Integer invoiceYear);

    /**
     * Native SQL against view_gstr1_hsn_sac_summary that counts distinct hsn_sac_code, item_name
     * and unit_of_measure triples, the same keys the grouped finders group by, rather than raw
     * rows; e.g. 5 rows falling into 2 triples give 2. The derived table carries the alias a, and
     * the month list is expanded into the in clause.
     */
    @Override
    @Query(nativeQuery = true, value = "select count(*) from (select distinct hsn_sac_code, item_name, unit_of_measure from view_gstr1_hsn_sac_summary " +
            "where company_id = :company_id " +
            "and invoice_month in (:invoice_month) and invoice_year = :invoice_year) a")
    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(@Param("company_id") Long companyId,
                                                                   @Param("invoice_month") List<Integer> invoiceMonth,
                                                                   @Param("invoice_year") Integer invoiceYear);
}
