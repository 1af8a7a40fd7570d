/*
 * Maps one row of the view_uae_company_info view, keyed by company_id, holding a company's trn,
 * English and Arabic names, agency name, tan, agent name and taan as plain strings with Lombok
 * getters and setters.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.uae;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Table(name = "view_uae_company_info")
public class CompanyInfo {
  @Column(name = "trn")
  String trn;

  @Column(name = "name_en")
  String nameEn;

  @Column(name = "name_ar")
  String nameAr;

  @Column(name = "agency_name")
  String agencyName;

  @Column(name = "tan")
  String tan;

  @Column(name = "agent_name")
  String agentName;

  @Column(name = "taan")
  String taan;

  @Id
  @Column(name = "company_id")
  Long companyId;
}
