/*
 * Composite key class for B2CSOutwardSupplies. Its seven fields must match that entity's @Id
 * fields by name and type, and Lombok's equals and hashCode compare all seven.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.DeliveryType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class B2CSOutwardSuppliesPk implements Serializable {
    private DeliveryType deliveryType;
    private Integer placeOfSupply;
    private BigDecimal gstTaxPercentage;
    private String ecommerceGstIn;
    private Integer invoiceMonth;
    private Integer invoiceYear;
    private Long companyId;
}
