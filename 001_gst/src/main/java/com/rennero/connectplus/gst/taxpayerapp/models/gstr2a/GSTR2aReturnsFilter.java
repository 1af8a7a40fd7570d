/*
 * Holds the criteria for filtering GSTR2a returns, with Lombok getters and setters, a no-args
 * constructor and an all-args constructor whose @ConstructorProperties names let Jackson bind JSON
 * fields to constructor parameters by name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.beans.ConstructorProperties;

@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"filingMonth", "filingYear", "companyId", "returnNumber", "supplierGstin"})))
@NoArgsConstructor
public class GSTR2aReturnsFilter {

    private Integer filingMonth;

    private Integer filingYear;

    private Long companyId;

    private String returnNumber;

    private String supplierGstin;

}
