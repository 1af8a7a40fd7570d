/*
 * Composite key class pairing a GSTIN with a company id, matching the two id fields of
 * CustomerSupplierMaster by name and type.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"gstin", "companyId"})}))
@NoArgsConstructor
@Getter
public class CustomerSupplierMasterPk implements Serializable {
    private String gstin;
    private Long companyId;
}
