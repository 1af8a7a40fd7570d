/*
 * Maps a company's GST settings from view_gst_settings, keyed by company id, together with its
 * financial-year rows, which are loaded through a join on company_id. In JSON the raw detail list
 * is hidden and replaced by a financialYears array of year strings.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingPeriod;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingType;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "view_gst_settings")
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"companyId", "taxRegistrationNumber", "reportingPeriod",
    "stateCode", "filingType", "companyDetails"})}))
@NoArgsConstructor @Getter @Setter
public class GSTSettingsView {
    @Id  @Column(name = "company_id")               private Long companyId;
    @Column(name = "tax_registration_number")       private String taxRegistrationNumber;
    // EnumType.STRING stores the constant name, so the column text must equal a FilingPeriod name
    // exactly.
    @Column(name = "reporting_period")
    @Enumerated(EnumType.STRING)
    private FilingPeriod reportingPeriod;
    @Column(name = "state_code")                     private Integer stateCode;
    @Column(name = "registration_type")             @Enumerated(EnumType.STRING)
    private FilingType filingType;
    // EAGER loads the year rows together with the settings rather than on first access.
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "company_id", referencedColumnName = "company_id")
    @JsonIgnore
    private List<CompanyDetails> companyDetails;

    // Jackson writes this private getter because of @JsonProperty. Each CompanyDetails row yields
    // its year string in list order, so two rows give a two-element list.
    @JsonProperty("financialYears")
    private List<String> getFinancialYears() {
        return this.companyDetails.stream()
            .map(CompanyDetails::getFinancialYear)
            .collect(Collectors.toList());
    }

    // Passes the number through CommonUtils.nullSafe with an identity mapping and an empty-string
    // fallback, then returns the result's characters.
    public char[] taxRegistrationNumberCharacters() {
        return CommonUtils.nullSafe(taxRegistrationNumber, taxRegistrationNumber -> taxRegistrationNumber, "").toCharArray();
    }

    // Leaves companyDetails null, so financialYears can be computed only once that list is set.
    public GSTSettingsView(Long companyId, String taxRegistrationNumber, FilingPeriod reportingPeriod, Integer stateCode, FilingType filingType) {
        this.companyId = companyId;
        this.taxRegistrationNumber = taxRegistrationNumber;
        this.reportingPeriod = reportingPeriod;
        this.stateCode = stateCode;
        this.filingType = filingType;
    }
}
