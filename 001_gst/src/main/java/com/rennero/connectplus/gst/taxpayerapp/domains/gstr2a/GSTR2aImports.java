/*
 * JPA entity for one uploaded file, stored as a byte array, together with who imported it, when,
 * and for which filing month, year and company. The five-argument constructor stamps the current
 * time, starts the record unpurged and leaves id null. purge sets the flag on this instance and
 * returns it for chaining; it does no database work itself.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "gst_2a_imports")
@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "file", "importedOn", "importedBy",
        "purged", "filingMonth", "filingYear", "companyId"})))
@NoArgsConstructor
public class GSTR2aImports {

    @Id
    @Column(name = "id", columnDefinition = "serial")
    @JsonProperty("id")
    private Long id;
    // The LAZY hint on this large object asks the provider to load the bytes only when they are
    // read, but providers may load basic fields eagerly anyway.
    @Lob
    @Column(name = "supplier_file")
    @Basic(fetch = FetchType.LAZY)
    private byte[] file;
    @Column(name = "imported_on")
    private Timestamp importedOn;
    @Column(name = "imported_by")
    private String importedBy;
    @Column(name = "purged")
    private boolean purged;
    @Column(name = "filing_month")
    private Integer filingMonth;
    @Column(name = "filing_year")
    private Integer filingYear;
    @Column(name = "company_id")
    private Long companyId;

    public GSTR2aImports(byte[] file, String importedBy, Integer filingMonth, Integer filingYear, Long companyId) {
        this.file = file;
        this.importedOn = new Timestamp(Calendar.getInstance().getTimeInMillis());
        this.importedBy = importedBy;
        this.filingMonth = filingMonth;
        this.filingYear = filingYear;
        this.companyId = companyId;
        this.purged = false;
    }

    // Returns this, so it can be passed straight on, for example to a save call.
    public GSTR2aImports purge() {
        this.purged = true;
        return this;
    }
}
