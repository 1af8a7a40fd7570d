/*
 * Spring Data JPA repository for scheduler audit records keyed by Long, with only the inherited
 * operations.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.TrueBooksSchedulerAudit;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TrueBooksSchedulerAuditRepo extends JpaRepository<TrueBooksSchedulerAudit, Long> {
}
