/*
 * Shared base for the per-return summary repositories, giving each of them CRUD keyed by
 * GSTRSummaryPk and a lookup by company, month and year.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.summary;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTRSummaryPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Keeps Spring Data from creating a repository bean for this generic interface itself.
 */
@NoRepositoryBean
public interface SummaryRepo<T> extends CrudRepository<T, GSTRSummaryPk> {
    /**
     * The query is derived from the method name and returns a list, so it can yield several rows
     * for one period.
     */
    List<T> findByCompanyIdAndMonthAndYear(Long companyId, Integer month, Integer year);
}
