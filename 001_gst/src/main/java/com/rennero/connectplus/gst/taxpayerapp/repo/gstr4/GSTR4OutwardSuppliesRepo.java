/*
 * Sums GSTR4 outward supply rows for one company and year across a chosen set of months. Two JPQL
 * queries take the same three filters. outwardSupplies returns one aggregated entity per business
 * tax rate, and count reports how many distinct rates that filter reaches.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSuppliesPK;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR4OutwardSuppliesRepo extends CrudRepository<GSTR4OutwardSupplies, GSTR4OutwardSuppliesPK> {

    /**
     * Each result is built through a five-argument constructor, so GSTR4OutwardSupplies must keep
     * one matching these types in this order. For example, April and May rows at the same rate
     * collapse into a single object holding their summed turnover and tax payable.
     */
    @Query("select new GSTR4OutwardSupplies(invoiceYear, companyId, businessTaxRate, sum(totalTurnover), sum(taxPayable)) " +
            "from GSTR4OutwardSupplies where companyId = :company_id and invoiceYear = :invoice_year and invoiceMonth in (:invoice_months) " +
            "group by invoiceYear, companyId, businessTaxRate")
    List<GSTR4OutwardSupplies> outwardSupplies(@Param("company_id") Long companyId,
                                               @Param("invoice_year") Integer invoiceYear,
                                               @Param("invoice_months") List<Integer> invoiceMonths);

    @Query("select count(distinct businessTaxRate) from GSTR4OutwardSupplies where companyId = :company_id and invoiceYear = :invoice_year and invoiceMonth in (:invoice_months)")
    Long count(@Param("company_id") Long companyId,
               @Param("invoice_year") Integer invoiceYear,
               @Param("invoice_months") List<Integer> invoiceMonths);
}
