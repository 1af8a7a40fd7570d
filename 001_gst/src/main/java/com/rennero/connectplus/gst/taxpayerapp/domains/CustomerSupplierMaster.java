/*
 * Maps a named ledger from view_gst_ledger_master, keyed by GSTIN together with company id.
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

@Entity
@Table(name = "view_gst_ledger_master")
@IdClass(CustomerSupplierMasterPk.class)
@AllArgsConstructor(onConstructor=@__({@ConstructorProperties({"gstin", "name", "companyId"})}))
@NoArgsConstructor
@Getter
public class CustomerSupplierMaster {
    // gstin and companyId must match the fields of CustomerSupplierMasterPk by name and type. The
    // ledger name is not part of the key.
    @Id @Column(name = "gstin")                 private String gstin;
    @Column(name = "ledger_name")               private String name;
    @Id @Column(name = "company_id")            private Long    companyId;
}
