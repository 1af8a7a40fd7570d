/*
 * Maps a customer's order and product line from view_gst_customer_details, where all four columns
 * together identify one row.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@IdClass(CustomerDetailsPk.class)
@Table(name = "view_gst_customer_details")
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"orderNo", "skewCode", "customerId", "productVersion"})}))
@Getter
@Setter
@NoArgsConstructor
public class CustomerDetails {

    @Id @Column(name = "order_no")                private String orderNo;
    @Id @Column(name = "skew_code")               private String skewCode;
    @Id @Column(name = "customer_id")             private String customerId;
    @Id @Column(name = "product_version")         private String productVersion;

}
