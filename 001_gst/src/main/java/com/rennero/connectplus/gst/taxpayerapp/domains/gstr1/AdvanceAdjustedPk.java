/*
 * Composite identifier named by AdvanceAdjusted's @IdClass, whose fields match that entity's @Id
 * fields by name and type.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Equality compares all five fields, so gstTaxPercentage 5.0 and 5.00 make different keys, because
 * BigDecimal.equals checks scale.
 */
@Getter
@EqualsAndHashCode
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"placeOfSupply", "gstTaxPercentage", "invoiceMonth", "invoiceYear", "companyId"})))
@NoArgsConstructor
public class AdvanceAdjustedPk implements Serializable {

    private Integer placeOfSupply;

    private BigDecimal gstTaxPercentage;

    private Integer invoiceMonth;

    private Integer invoiceYear;

    private Long companyId;
}
