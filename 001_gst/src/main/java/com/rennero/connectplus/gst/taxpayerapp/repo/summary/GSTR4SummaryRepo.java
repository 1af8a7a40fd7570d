/*
 * Aggregates a company's GSTR4Summary rows over chosen months of a year into a single
 * GSTR4Summary, alongside the usual CRUD operations keyed by GSTRSummaryPk.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.summary;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTRSummaryPk;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4Summary;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR4SummaryRepo extends CrudRepository<GSTR4Summary, GSTRSummaryPk> {
    /**
     * The query builds one row per companyId through a five-argument constructor, so months [1, 2,
     * 3] add up to one quarter. Because of the group by, no matching rows gives no group and a
     * null result.
     */
    @Query("select new GSTR4Summary(companyId, sum(totalSales), sum(salesTaxPayable), sum(totalPurchase), " +
           "sum(purchaseTaxPaid)) from GSTR4Summary " +
           "where companyId = :company_id and year = :filing_year and month in (:filing_months) group by companyId")
    GSTR4Summary gstr4Summary(@Param("company_id") Long companyId,
                              @Param("filing_year") Integer filingYear,
                              @Param("filing_months") List<Integer> filingMonths);
}
