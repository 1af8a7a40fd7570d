/*
 * Maps one row of view_tfa_company_dtl that pairs a company id with a financial year.
 * GSTSettingsView joins these rows on company_id to list a company's years.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "view_tfa_company_dtl")
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"companyId", "financialYear"})}))
@NoArgsConstructor
@Getter
public class CompanyDetails  implements Serializable {
    // Both columns are marked as id, so a row is identified by the pair, and the class is
    // Serializable.
    @Id @Column(name = "company_id") private Long companyId;
    @Id @Column(name = "financial_year") private String financialYear;
}
