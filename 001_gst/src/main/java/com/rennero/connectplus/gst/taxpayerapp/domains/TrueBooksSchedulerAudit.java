/*
 * JPA entity mapped to tfa_scheduler_audit that records a scheduler run's last sync date and
 * status. It also carries a retry flag that is never persisted.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.models.SchedulerStatus;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@JsonInclude(JsonInclude.Include.NON_NULL)
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Table(name = "tfa_scheduler_audit")
public class TrueBooksSchedulerAudit {
  @Id
  @Column(name = "aud_id")
  private Long auditId;

  @Column(name = "last_sync_date")
  private Date lastSyncDate;

  /**
   * Status is stored as the enum constant's name, so renaming a SchedulerStatus constant breaks
   * rows already written.
   */
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private SchedulerStatus status;

  /**
   * This field is not persisted. It stays true for entities loaded by JPA through the no-argument
   * constructor.
   */
  @Transient
  private boolean shouldRetry = true;

  /**
   * Sets only the retry flag and leaves every persisted field null.
   */
  public TrueBooksSchedulerAudit(boolean shouldRetry) {
    super();
    this.shouldRetry = shouldRetry;
  }
}
