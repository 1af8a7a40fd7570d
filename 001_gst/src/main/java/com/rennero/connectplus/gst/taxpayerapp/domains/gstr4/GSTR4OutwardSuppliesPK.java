/*
 * Composite key for GSTR4OutwardSupplies; @EqualsAndHashCode compares all three fields, so keys
 * with the same company, year and month are equal.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@EqualsAndHashCode
public class GSTR4OutwardSuppliesPK implements Serializable {

    private Long companyId;
    private Integer invoiceYear;
    private Integer invoiceMonth;
}
