/*
 * Maps rows of view_gstr1_hsn_sac_summary to HSN/SAC summary amounts, with every constructor
 * passing its arguments straight to HSNDetails so that class holds all fields and logic.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.models.UnitOfMeasure;
import com.rennero.connectplus.gst.taxpayerapp.domains.HSNDetails;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * The key is the composite HSNDetailsPk, whose fields must match this entity's id attributes by
 * name and type.
 */
@Entity
@Table(name = "view_gstr1_hsn_sac_summary")
@IdClass(HSNDetailsPk.class)
public class OutwardSuppliesHSNDetails extends HSNDetails {

    /**
     * Takes nilOrExemptedAmount fourth, right after taxableValue, while the other value
     * constructors take it last, so the positions are easy to swap.
     */
    public OutwardSuppliesHSNDetails(BigDecimal totalQuantity, BigDecimal totalValue, BigDecimal taxableValue,
            BigDecimal nilOrExemptedAmount, BigDecimal igstAmount, BigDecimal cgstAmount, BigDecimal sgstAmount,
            BigDecimal cessAmount) {

        super(totalQuantity, totalValue, taxableValue, nilOrExemptedAmount, igstAmount, cgstAmount,
                sgstAmount, cessAmount);

    }

    /**
     * Sets code, description and unit along with amounts, leaving month, year and companyId unset.
     */
    public OutwardSuppliesHSNDetails(String hsnSacCode, String hsnSacDesc, UnitOfMeasure uom, BigDecimal totalQuantity,
            BigDecimal totalValue, BigDecimal taxableValue, BigDecimal igstAmount, BigDecimal cgstAmount,
            BigDecimal sgstAmount, BigDecimal cessAmount, BigDecimal nilOrExemptedAmount) {
        super(hsnSacCode, hsnSacDesc, uom, totalQuantity, totalValue, taxableValue, igstAmount, cgstAmount,
                sgstAmount, cessAmount, nilOrExemptedAmount);
    }

    /**
     * Like the constructor above but also sets month, year and companyId before
     * nilOrExemptedAmount.
     */
    public OutwardSuppliesHSNDetails(String hsnSacCode, String hsnSacDesc, UnitOfMeasure uom, BigDecimal totalQuantity,
            BigDecimal totalValue, BigDecimal taxableValue, BigDecimal igstAmount, BigDecimal cgstAmount,
            BigDecimal sgstAmount, BigDecimal cessAmount, Integer month, Integer year, Long companyId,
            BigDecimal nilOrExemptedAmount) {
        super(hsnSacCode, hsnSacDesc, uom, totalQuantity, totalValue, taxableValue, igstAmount, cgstAmount, sgstAmount,
                cessAmount, month, year, companyId, nilOrExemptedAmount);
    }

    /**
     * JPA needs this no-argument constructor to create the entity when loading rows.
     */
    public OutwardSuppliesHSNDetails() {
    }

}
