/*
 * Spring Data JPA repository for CompanyInfo keyed by Long, with a lookup by company id.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.uae;

import com.rennero.connectplus.gst.taxpayerapp.domains.uae.CompanyInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CompanyInfoRepo extends JpaRepository<CompanyInfo,Long> {

    /**
     * Derived query returning a single entity.
     */
    CompanyInfo findByCompanyId(Long companyId);
}
