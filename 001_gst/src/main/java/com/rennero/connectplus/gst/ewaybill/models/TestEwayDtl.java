/*
 * Builds EwayDetail line items for tests from plain Double-based values. The short constructor
 * fills a fixed product line and delegates to the full one. build turns a list of these into
 * EwayDetail objects, converting each amount and rate to BigDecimal, and TestEwayHdr.build calls
 * it for each header's details.
 */
package com.rennero.connectplus.gst.ewaybill.models;

import com.rennero.connectplus.gst.ewaybill.domains.EwayDetail;
import com.rennero.connectplus.gst.models.UnitOfMeasure;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

public class TestEwayDtl {
    private Integer dispatchId;
    private Integer billNo;
    private Integer itemNo;
    private String productName;
    private String productDesc;
    private String hsnCode;
    private Integer quantity;
    private UnitOfMeasure qtyUnit;
    /**
     * Amounts and rates stay Double here and become BigDecimal only in build.
     */
    private Double taxableAmount;
    private Double sgstRate;
    private Double cgstRate;
    private Double igstRate;
    private Double cessRate;
    private Double cessNonAdvol;
    private Long companyId;
    private String transactionType;

    /**
     * Takes itemNo before billNo, unlike the full constructor, and swaps them back when
     * delegating. Fixed values are "Toys", "Game Console", quantity 2 of UNT, taxable amount
     * 1000.00, IGST rate 10.00, and 0.00 for the other rates and the non-advalorem cess.
     */
    public TestEwayDtl(Integer dispatchId, Integer itemNo, Integer billNo, String hsnCode, Long companyId, String transactionType) {
        this(dispatchId, billNo, itemNo, "Toys", "Game Console", hsnCode, 2, UnitOfMeasure.UNT, 1000.00, 0.00, 0.00, 10.00, 0.00, 0.00, companyId, transactionType);
    }

    /**
     * Maps each element in list order, and an empty list gives an empty list. new
     * BigDecimal(double) keeps the exact binary value, so 1000.00 becomes exactly 1000 but a value
     * like 0.1 would carry a long binary tail. A null Double field throws NullPointerException on
     * unboxing. transactionType goes third in the EwayDetail call, ahead of itemNo.
     */
    public static List<EwayDetail> build(List<TestEwayDtl> ewayDtls) {
        return ewayDtls.stream().map(testDtl -> new EwayDetail(testDtl.getDispatchId(), testDtl.getBillNo(), testDtl.getTransactionType(),
                        testDtl.getItemNo(), testDtl.productName, testDtl.getProductDesc(), testDtl.getHsnCode(), testDtl.getQuantity(),
                        testDtl.getQtyUnit(), new BigDecimal(testDtl.getTaxableAmount()), new BigDecimal(testDtl.getSgstRate()),
                        new BigDecimal(testDtl.getCgstRate()), new BigDecimal(testDtl.getIgstRate()),
                        new BigDecimal(testDtl.getCessRate()), new BigDecimal(testDtl.getCessNonAdvol()), testDtl.getCompanyId()))
                .collect(Collectors.toList());
    }

    /**
     * Names the parameters in order so bean-aware binders can map properties to constructor
     * arguments; this list must change in step with the parameters.
     */
    @ConstructorProperties({"dispatchId", "billNo", "itemNo", "productName", "productDesc", "hsnCode", "quantity", "qtyUnit", "taxableAmount", "sgstRate", "cgstRate", "igstRate", "cessRate", "cessNonAdvol", "companyId", "transactionType"})
    public TestEwayDtl(Integer dispatchId, Integer billNo, Integer itemNo, String productName, String productDesc, String hsnCode, Integer quantity, UnitOfMeasure qtyUnit, Double taxableAmount, Double sgstRate, Double cgstRate, Double igstRate, Double cessRate, Double cessNonAdvol, Long companyId, String transactionType) {
        this.dispatchId = dispatchId;
        this.billNo = billNo;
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
        this.transactionType = transactionType;
    }

    public Integer getDispatchId() {
        return dispatchId;
    }

    public Integer getBillNo() {
        return billNo;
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

    public Double getTaxableAmount() {
        return taxableAmount;
    }

    public Double getSgstRate() {
        return sgstRate;
    }

    public Double getCgstRate() {
        return cgstRate;
    }

    public Double getIgstRate() {
        return igstRate;
    }

    public Double getCessRate() {
        return cessRate;
    }

    public Double getCessNonAdvol() {
        return cessNonAdvol;
    }

    public Long getCompanyId() {
        return companyId;
    }

    /**
     * Forwarded by build as the third EwayDetail argument rather than the last.
     */
    public String getTransactionType() {
        return transactionType;
    }
}
