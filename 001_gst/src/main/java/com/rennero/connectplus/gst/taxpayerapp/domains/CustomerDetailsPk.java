/*
 * Composite key for CustomerDetails holding its four id columns. The generated equals and hashCode
 * compare all four, so two keys are equal only when every part matches.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"orderNo", "skewCode", "customerId", "productVersion"})}))
@NoArgsConstructor
@EqualsAndHashCode
public class CustomerDetailsPk implements Serializable {
    private String orderNo;
    private String skewCode;
    private String customerId;
    private String productVersion;

}
