/*
 * Builds EwayHeader objects with their item lists for tests from plain Double-based values. The
 * short constructor supplies fixed addresses, amounts and transport data and delegates to the full
 * constructor. build then converts each header, turning amounts into BigDecimal, and attaches the
 * items that TestEwayDtl.build produces from the header's details list. Headers and details are
 * linked only by being nested here; nothing compares their dispatch or bill numbers.
 */
package com.rennero.connectplus.gst.ewaybill.models;

import com.rennero.connectplus.gst.ewaybill.domains.EwayHeader;
import com.rennero.connectplus.gst.ewaybill.domains.SupplyType;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class TestEwayHdr {
    private Integer dispatchId;
    private Integer billNo;
    private String userGstin;
    private SupplyType supplyType;
    /**
     * Integer code passed through unchanged to EwayHeader; nothing here checks its range.
     */
    private Integer subSupplyType;
    private DocumentType docType;
    private String docNo;
    private Date docDate;

    private String fromGstin;
    private String fromTrdName;
    private String fromAddr1;
    private String fromAddr2;
    private String fromPlace;
    private String fromPincode;
    /**
     * Kept apart from actualFromStateCode below, and build forwards both to EwayHeader.
     */
    private Integer fromStateCode;

    private String toGstin;
    private String toTrdName;
    private String toAddr1;
    private String toAddr2;
    private String toPlace;
    private String toPincode;
    private Integer toStateCode;


    /**
     * Header amounts are Double here and are converted to BigDecimal in build. The short
     * constructor sets them directly rather than summing the detail lines.
     */
    private Double totalValue;
    private Double cgstValue;
    private Double sgstValue;
    private Double igstValue;
    private Double cessValue;
    private Integer transMode;
    private Integer transDistance;
    private String transporterName;
    private String transporterId;
    private String transDocNo;
    /**
     * Like docDate, a mutable Date shared with the caller and not copied.
     */
    private Date transDocDate;
    private String vehicleNo;
    private Long companyId;
    /**
     * Raw detail rows, converted only when build runs. The list must be non-null at that point
     * because TestEwayDtl.build streams it.
     */
    private List<TestEwayDtl> details;
    private Integer actualFromStateCode;
    private Integer actualToStateCode;
    private String vehicleType;
    private Double totInvValue;
    private String mainHsnCode;
    /**
     * Passed to EwayHeader just before transType. Detail rows carry their own transactionType,
     * which is set separately.
     */
    private String transactionType;
    private Double totNonAdvolVal;
    private Double otherValue;
    private Integer transType;

    public TestEwayHdr(Integer dispatchId, Integer billNo, String userGstin, Integer subSupplyType, String fromGstin, String fromPincode, Integer fromStateCode, String toGstin, String toPincode, Integer toStateCode, Integer transMode, String vehicleNo, Long companyId, Integer actualFromStateCode, Integer actualToStateCode, String vehicleType, String mainHsnCode, List<TestEwayDtl> details, String transactionType) {
        this(dispatchId, billNo, userGstin, SupplyType.I, subSupplyType, DocumentType.BIL, "1", new Date(), fromGstin, "from trd name", "chennai", "tn", "india", fromPincode, fromStateCode, toGstin, "to trd name", "chennai", "tn", "india", toPincode, toStateCode, 500.00, 5.00, 5.00, 0.0, 0.0, transMode, 100, "Transporter name", "transporter id", "123", new Date(), vehicleNo, companyId, details, actualFromStateCode, actualToStateCode, vehicleType, 550.00, mainHsnCode, transactionType, 0.00, 0.00, 1);
    }

    /**
     * Takes varargs, so calling it with no headers returns an empty list, and headers are
     * converted in argument order. Each Double amount goes through new BigDecimal(double), which
     * keeps its exact binary value, and a null amount fails with NullPointerException on unboxing.
     * The EwayHeader arguments are positional, so swapping two of the same type, such as the from
     * and to pincodes, still compiles.
     */
    public static List<EwayHeader> build(TestEwayHdr... ewayHeaders) {
        return Arrays.stream(ewayHeaders).map(hdr -> {
            // The header is created without items first; its item list is set below.
            EwayHeader ewayHdr = new EwayHeader(hdr.getDispatchId(), hdr.getBillNo(), hdr.getUserGstin(), hdr.getSupplyType(),
                    hdr.getSubSupplyType(), hdr.getDocType(), hdr.getDocNo(), hdr.getDocDate(),
                    hdr.getFromGstin(), hdr.getFromTrdName(), hdr.getFromAddr1(), hdr.getFromAddr2(), hdr.getFromPlace(), hdr.getFromPincode(), hdr.getFromStateCode(),
                    hdr.getToGstin(), hdr.getToTrdName(), hdr.getToAddr1(), hdr.getToAddr2(), hdr.getToPlace(), hdr.getToPincode(), hdr.getToStateCode(),
                    new BigDecimal(hdr.getTotalValue()), new BigDecimal(hdr.getCgstValue()), new BigDecimal(hdr.getSgstValue()), new BigDecimal(hdr.getIgstValue()), new BigDecimal(hdr.getCessValue()),
                    hdr.getTransMode(), hdr.getTransDistance(), hdr.getTransporterName(), hdr.getTransporterId(), hdr.getTransDocNo(), hdr.getTransDocDate(), hdr.getVehicleNo(), hdr.getCompanyId(),
                    hdr.getActualFromStateCode(), hdr.getActualToStateCode(), hdr.getVehicleType(), new BigDecimal(hdr.getTotInvValue()), hdr.getMainHsnCode(), hdr.getTransactionType(),
                    hdr.getTransType());
            // Items are attached after construction, so the header has no items until this line
            // runs; a null details list throws here.
            ewayHdr.setItemList(TestEwayDtl.build(hdr.getDetails()));
            return ewayHdr;
        }).collect(Collectors.toList());
    }

    /**
     * Names all parameters in declaration order for bean-aware binders. Adding or moving a field
     * means changing this list and the parameter list at the same position.
     */
    @ConstructorProperties({"dispatchId", "billNo", "userGstin", "supplyType", "subSupplyType", "docType", "docNo", "docDate", "fromGstin", "fromTrdName", "fromAddr1", "fromAddr2", "fromPlace", "fromPincode", "fromStateCode", "toGstin", "toTrdName", "toAddr1", "toAddr2", "toPlace", "toPincode", "toStateCode", "totalValue", "cgstValue", "sgstValue", "igstValue", "cessValue", "transMode", "transDistance", "transporterName", "transporterId", "transDocNo", "transDocDate", "vehicleNo", "companyId", "details", "actualFromStateCode", "actualToStateCode", "vehicleType", "totInvValue", "mainHsnCode", "transactionType", "totNonAdvolVal", "otherValue", "transType"})
    public TestEwayHdr(Integer dispatchId, Integer billNo, String userGstin, SupplyType supplyType, Integer subSupplyType, DocumentType docType, String docNo, Date docDate, String fromGstin, String fromTrdName, String fromAddr1, String fromAddr2, String fromPlace, String fromPincode, Integer fromStateCode, String toGstin, String toTrdName, String toAddr1, String toAddr2, String toPlace, String toPincode, Integer toStateCode, Double totalValue, Double cgstValue, Double sgstValue, Double igstValue, Double cessValue, Integer transMode, Integer transDistance, String transporterName, String transporterId, String transDocNo, Date transDocDate, String vehicleNo, Long companyId, List<TestEwayDtl> details, Integer actualFromStateCode, Integer actualToStateCode, String vehicleType, Double totInvValue, String mainHsnCode, String transactionType, Double totNonAdvolVal, Double otherValue, Integer transType) {
        // Plain assignments with no checks. A null in any field surfaces only later, for amounts
        // and details when build runs.
        this.dispatchId = dispatchId;
        this.billNo = billNo;
        this.userGstin = userGstin;
        this.supplyType = supplyType;
        this.subSupplyType = subSupplyType;
        this.docType = docType;
        this.docNo = docNo;
        this.docDate = docDate;
        this.fromGstin = fromGstin;
        this.fromTrdName = fromTrdName;
        this.fromAddr1 = fromAddr1;
        this.fromAddr2 = fromAddr2;
        this.fromPlace = fromPlace;
        this.fromPincode = fromPincode;
        this.fromStateCode = fromStateCode;
        this.toGstin = toGstin;
        this.toTrdName = toTrdName;
        this.toAddr1 = toAddr1;
        this.toAddr2 = toAddr2;
        this.toPlace = toPlace;
        this.toPincode = toPincode;
        this.toStateCode = toStateCode;
        this.totalValue = totalValue;
        this.cgstValue = cgstValue;
        this.sgstValue = sgstValue;
        this.igstValue = igstValue;
        this.cessValue = cessValue;
        this.transMode = transMode;
        this.transDistance = transDistance;
        this.transporterName = transporterName;
        this.transporterId = transporterId;
        this.transDocNo = transDocNo;
        this.transDocDate = transDocDate;
        this.vehicleNo = vehicleNo;
        this.companyId = companyId;
        // Stored by reference, so edits to the caller's list made before build are picked up.
        this.details = details;
        this.actualFromStateCode = actualFromStateCode;
        this.actualToStateCode = actualToStateCode;
        this.vehicleType = vehicleType;
        this.totInvValue = totInvValue;
        this.mainHsnCode = mainHsnCode;
        this.transactionType = transactionType;
        this.totNonAdvolVal = totNonAdvolVal;
        this.otherValue = otherValue;
        this.transType = transType;
    }

    public Integer getDispatchId() {
        return dispatchId;
    }

    public Integer getBillNo() {
        return billNo;
    }

    public String getUserGstin() {
        return userGstin;
    }

    public SupplyType getSupplyType() {
        return supplyType;
    }

    public Integer getSubSupplyType() {
        return subSupplyType;
    }

    public DocumentType getDocType() {
        return docType;
    }

    public String getDocNo() {
        return docNo;
    }

    /**
     * Returns the same Date object the constructor received, so changes made through it alter this
     * header.
     */
    public Date getDocDate() {
        return docDate;
    }

    public String getFromGstin() {
        return fromGstin;
    }

    public String getFromTrdName() {
        return fromTrdName;
    }

    public String getFromAddr1() {
        return fromAddr1;
    }

    public String getFromAddr2() {
        return fromAddr2;
    }

    public String getFromPlace() {
        return fromPlace;
    }

    public String getFromPincode() {
        return fromPincode;
    }

    public Integer getFromStateCode() {
        return fromStateCode;
    }

    public String getToGstin() {
        return toGstin;
    }

    public String getToTrdName() {
        return toTrdName;
    }

    public String getToAddr1() {
        return toAddr1;
    }

    public String getToAddr2() {
        return toAddr2;
    }

    public String getToPlace() {
        return toPlace;
    }

    public String getToPincode() {
        return toPincode;
    }

    public Integer getToStateCode() {
        return toStateCode;
    }

    public Double getTotalValue() {
        return totalValue;
    }

    public Double getCgstValue() {
        return cgstValue;
    }

    public Double getSgstValue() {
        return sgstValue;
    }

    public Double getIgstValue() {
        return igstValue;
    }

    public Double getCessValue() {
        return cessValue;
    }

    public Integer getTransMode() {
        return transMode;
    }

    /**
     * The short constructor always sets 100.
     */
    public Integer getTransDistance() {
        return transDistance;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public String getTransporterId() {
        return transporterId;
    }

    public String getTransDocNo() {
        return transDocNo;
    }

    public Date getTransDocDate() {
        return transDocDate;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    /**
     * A Long; the detail rows carry their own companyId, set independently.
     */
    public Long getCompanyId() {
        return companyId;
    }

    /**
     * Returns the stored list itself, which build hands to TestEwayDtl.build.
     */
    public List<TestEwayDtl> getDetails() {
        return details;
    }

    public Integer getActualFromStateCode() {
        return actualFromStateCode;
    }

    public Integer getActualToStateCode() {
        return actualToStateCode;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * Converted with new BigDecimal in build and passed after vehicleType.
     */
    public Double getTotInvValue() {
        return totInvValue;
    }

    public String getMainHsnCode() {
        return mainHsnCode;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public Double getTotNonAdvolVal() {
        return totNonAdvolVal;
    }

    public Double getOtherValue() {
        return otherValue;
    }

    /**
     * Last argument to the EwayHeader constructor; the short constructor sets 1.
     */
    public Integer getTransType() {
        return transType;
    }
}
