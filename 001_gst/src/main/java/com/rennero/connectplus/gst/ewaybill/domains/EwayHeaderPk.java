/*
 * Composite key for EwayHeader; its four fields mirror the entity's @Id fields by name and type.
 */
package com.rennero.connectplus.gst.ewaybill.domains;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class EwayHeaderPk implements Serializable {

    private Integer dispatchId;

    private Integer billNo;

    private Long companyId;

    private String transactionType;
}
