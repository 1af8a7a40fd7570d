/*
 * Spring Data repository for GSTR2aImports rows with Long ids, adding a count and a list of one
 * company's rows for a filing month, year and purged flag.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aImports;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR2aImportsRepo extends CrudRepository<GSTR2aImports, Long> {
    /**
     * Both queries are derived from the method names and share the same four equality filters.
     */
    Long countByCompanyIdAndFilingMonthAndFilingYearAndPurged(Long companyId, Integer filingMonth, Integer filingYear,
                                                              Boolean purged);

    List<GSTR2aImports> findByCompanyIdAndFilingMonthAndFilingYearAndPurged(Long companyId, Integer filingMonth,
                                                                            Integer filingYear, Boolean purged);
}
