/*
 * Sums the taxable value, tax amount and invoice count of a company's GSTR1Summary rows across
 * several months of one year into a single GSTR1Summary built through a three-argument
 * constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.summary;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.GSTR1Summary;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR1SummaryRepo extends SummaryRepo<GSTR1Summary> {

    /**
     * The query has no group by, so JPQL always yields exactly one row: for months [4, 5, 6] the
     * three monthly rows are added together, and when nothing matches the sums come back null.
     */
    @Query("select new GSTR1Summary(sum(taxableValue), sum(taxAmount), sum(invoiceCount)) from GSTR1Summary where " +
           "companyId = :company_id and month in :months and year = :year")
    GSTR1Summary findByCompanyIdAndMonthInAndYear(@Param("company_id") Long companyId,
                                                  @Param("months") List<Integer> months,
                                                  @Param("year") Integer year);
}
