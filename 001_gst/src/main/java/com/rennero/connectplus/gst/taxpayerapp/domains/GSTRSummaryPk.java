/*
 * Composite key of month, year and company id. The generated equals and hashCode compare all three
 * fields, and the class is Serializable.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"month", "year", "companyId"})}))
@NoArgsConstructor
@EqualsAndHashCode
public class GSTRSummaryPk implements Serializable {
    private Integer month;
    private Integer year;
    private Long    companyId;
}
