/*
 * Maps one item line of a dispatched bill from the database view view_eway_contract_dtl,
 * identified by a five-column composite key declared through EwayDetailPk. Rows are filled by JPA
 * through the fields, because the @Id annotations sit on fields, or by the all-arguments
 * constructor. No setters exist, so instances are not changed after construction. Fields marked
 * with EwayView are written under that JSON view. BigDecimal amounts and rates are written through
 * BigDecimalToDoubleTwoRupeesNumberSerializer. Validation comes from the field annotations alone,
 * because getValidators supplies none.
 */
package com.rennero.connectplus.gst.ewaybill.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.models.UnitOfMeasure;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckHsnCode;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "view_eway_contract_dtl")
@IdClass(EwayDetailPk.class)
public class EwayDetail implements Serializable, Validatable<EwayDetail> {

    @Id
    @Column(name = "dispatch_id")
    private Integer dispatchId;

    @Id
    @Column(name = "bill_no")
    private Integer billNo;

    @Id
    @Column(name = "transaction_type")
    private String transactionType;

    /**
     * Among the key fields, only itemNo carries EwayView, so it is the only key part written in
     * the e-way JSON.
     */
    @Id
    @Column(name = "item_no")
    @JsonView(Views.EwayView.class)
    private Integer itemNo;

    @Column(name = "product_name")
    @JsonView(Views.EwayView.class)
    private String productName;

    @Column(name = "product_desc")
    @JsonView(Views.EwayView.class)
    private String productDesc;

    /**
     * The CheckHsnCode constraint is checked whenever bean validation runs on this entity.
     */
    @Column(name = "hsn_code")
    @JsonView(Views.EwayView.class)
    @CheckHsnCode
    private String hsnCode;

    @Column(name = "quantity")
    @JsonView(Views.EwayView.class)
    private Integer quantity;

    /**
     * The column stores the enum constant's name, so a value that matches no UnitOfMeasure
     * constant fails when the row is mapped.
     */
    @Column(name = "qty_unit")
    @Enumerated(EnumType.STRING)
    @JsonView(Views.EwayView.class)
    private UnitOfMeasure qtyUnit;

    /**
     * Bean validation rejects a missing taxable amount, while the rate fields below may be null.
     */
    @Column(name = "taxable_amount")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    @NotNull
    private BigDecimal taxableAmount;

    @Column(name = "sgst_rate")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal sgstRate;

    @Column(name = "cgst_rate")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal cgstRate;

    @Column(name = "igst_rate")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal igstRate;

    @Column(name = "cess_rate")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal cessRate;

    @Column(name = "cess_non_advol")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal cessNonAdvol;

    /**
     * Unlike itemNo, companyId is part of the key but has no JsonView tag.
     */
    @Column(name = "company_id")
    @Id
    private Long companyId;

    @Override
    public List<? super Validator> getValidators() {
        return new ArrayList<>();
    }

    public Integer getDispatchId() {
        return dispatchId;
    }

    public Integer getBillNo() {
        return billNo;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public Integer getItemNo() {
        return itemNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public UnitOfMeasure getQtyUnit() {
        return qtyUnit;
    }

    public BigDecimal getTaxableAmount() {
        return taxableAmount;
    }

    public BigDecimal getSgstRate() {
        return sgstRate;
    }

    public BigDecimal getCgstRate() {
        return cgstRate;
    }

    public BigDecimal getIgstRate() {
        return igstRate;
    }

    public BigDecimal getCessRate() {
        return cessRate;
    }

    public BigDecimal getCessNonAdvol() {
        return cessNonAdvol;
    }

    public Long getCompanyId() {
        return companyId;
    }

    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    public EwayDetail() {
    }

    @ConstructorProperties({"dispatchId", "billNo", "transactionType", "itemNo", "productName", "productDesc", "hsnCode", "quantity", "qtyUnit", "taxableAmount", "sgstRate", "cgstRate", "igstRate", "cessRate", "cessNonAdvol", "companyId"})
    public EwayDetail(Integer dispatchId, Integer billNo, String transactionType, Integer itemNo, String productName, String productDesc, String hsnCode, Integer quantity, UnitOfMeasure qtyUnit, BigDecimal taxableAmount, BigDecimal sgstRate, BigDecimal cgstRate, BigDecimal igstRate, BigDecimal cessRate, BigDecimal cessNonAdvol, Long companyId) {
        this.dispatchId = dispatchId;
        this.billNo = billNo;
        this.transactionType = transactionType;
        this.itemNo = itemNo;
        this.productName = productName;
        this.productDesc = productDesc;
        this.hsnCode = hsnCode;
        this.quantity = quantity;
        this.qtyUnit = qtyUnit;
        this.taxableAmount = taxableAmount;
        this.sgstRate = sgstRate;
        this.cgstRate = cgstRate;
        this.igstRate = igstRate;
        this.cessRate = cessRate;
        this.cessNonAdvol = cessNonAdvol;
        this.companyId = companyId;
    }
}
