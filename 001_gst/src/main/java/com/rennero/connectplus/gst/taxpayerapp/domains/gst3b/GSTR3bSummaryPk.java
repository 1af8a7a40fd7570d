/*
 * Composite key of month, year and company id; Lombok derives equals and hashCode from all three
 * fields, so two keys match only when every part matches.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@NoArgsConstructor
public class GSTR3bSummaryPk implements Serializable {
    private Integer month;
    private Integer year;
    private Long companyId;

    @ConstructorProperties({"month", "year", "companyId"})
    public GSTR3bSummaryPk(Integer month, Integer year, Long companyId) {
        this.month = month;
        this.year = year;
        this.companyId = companyId;
    }
}
