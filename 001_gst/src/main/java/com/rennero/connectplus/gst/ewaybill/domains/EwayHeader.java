/*
 * Maps one header row to a JPA entity, and to JSON for two Jackson views: the full EwayView
 * payload and the EwayErrorView error report. Four columns together form the row's key, which
 * EwayHeaderPk holds. The same four columns join the header to its EwayDetail lines, which load
 * together with it. Bean-validation annotations on the fields state the ranges and formats a
 * header must meet. errors() then merges the header's own validation errors with those of every
 * line into one list for the error view.
 */
package com.rennero.connectplus.gst.ewaybill.domains;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.ewaybill.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.EwayTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckHsnCode;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckPinCode;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckVehicleNo;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckVehicleType;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "view_eway_contract_hdr")
@IdClass(EwayHeaderPk.class)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class EwayHeader implements Serializable, Validatable<EwayHeader> {

    @Id
    @Column(name = "dispatch_id")
    private Integer dispatchId;

    /**
     * billNo appears only in the error view, so an error report carries billNo and docNo next to
     * the errors property.
     */
    @Id
    @Column(name = "bill_no")
    @JsonView(Views.EwayErrorView.class)
    private Integer billNo;

    @CheckGSTIN
    @Column(name = "user_gstin")
    @JsonView(Views.EwayView.class)
    private String userGstin;

    @Enumerated(EnumType.STRING)
    @Column(name = "supply_type")
    @JsonView(Views.EwayView.class)
    private SupplyType supplyType;

    /**
     * Must be present and lie in 1 to 12 inclusive, so 0 or 13 fails validation.
     */
    @Column(name = "sub_supply_type")
    @JsonView(Views.EwayView.class)
    @Min(1) @Max(12) @NotNull
    private Integer subSupplyType;

    @Enumerated(EnumType.STRING)
    @Column(name = "doc_type")
    @JsonView(Views.EwayView.class)
    private DocumentType docType;

    /**
     * docNo is the only field listed in both views, so it appears in the full payload and in the
     * error report.
     */
    @JsonView({Views.EwayErrorView.class, Views.EwayView.class})
    @Column(name = "doc_no")
    @NotNull
    private String docNo;

    @JsonSerialize(using = EwayTimeSerializer.class)
    @Column(name = "doc_date")
    @NotNull
    @JsonView(Views.EwayView.class)
    private Date docDate;

    /**
     * Must be present and lie in 1 to 4 inclusive.
     */
    @Column(name = "trans_type")
    @Min(1) @Max(4) @NotNull
    @JsonView(Views.EwayView.class)
    private Integer transType;

    @Column(name = "from_gstin")
    @CheckGSTIN
    @JsonView(Views.EwayView.class)
    private String fromGstin;

    @Column(name = "from_trd_name")
    @JsonView(Views.EwayView.class)
    private String fromTrdName;

    @Column(name = "from_addr1")
    @JsonView(Views.EwayView.class)
    private String fromAddr1;

    @Column(name = "from_addr2")
    @JsonView(Views.EwayView.class)
    private String fromAddr2;

    @Column(name = "from_place")
    @JsonView(Views.EwayView.class)
    private String fromPlace;

    @Column(name = "from_pincode")
    @JsonView(Views.EwayView.class)
    @CheckPinCode
    private String fromPincode;

    /**
     * Each of the four state code fields, including the separate actual-code columns, must be
     * non-null and within 0 to 36.
     */
    @Column(name = "from_state_code")
    @JsonView(Views.EwayView.class)
    @Min(0) @Max(36) @NotNull
    private Integer fromStateCode;

    @Column(name = "actual_from_state_code")
    @JsonView(Views.EwayView.class)
    @Min(0) @Max(36) @NotNull
    private Integer actualFromStateCode;

    /**
     * Unlike userGstin and fromGstin, this GSTIN check is given the exclusion value URP.
     */
    @Column(name = "to_gstin")
    @JsonView(Views.EwayView.class)
    @CheckGSTIN(exclusions = "URP")
    private String toGstin;

    @Column(name = "to_trd_name")
    @JsonView(Views.EwayView.class)
    private String toTrdName;

    @Column(name = "to_addr1")
    @JsonView(Views.EwayView.class)
    private String toAddr1;

    @Column(name = "to_addr2")
    @JsonView(Views.EwayView.class)
    private String toAddr2;

    @Column(name = "to_place")
    @JsonView(Views.EwayView.class)
    private String toPlace;

    @Column(name = "to_pincode")
    @JsonView(Views.EwayView.class)
    @CheckPinCode
    private String toPincode;

    @Column(name = "to_state_code")
    @JsonView(Views.EwayView.class)
    @Min(0) @Max(36) @NotNull
    private Integer toStateCode;

    @Column(name = "actual_to_state_code")
    @JsonView(Views.EwayView.class)
    @Min(0) @Max(36) @NotNull
    private Integer actualToStateCode;

    /**
     * Amounts stay BigDecimal in the entity and are converted only when serialized; every amount
     * field uses this same serializer.
     */
    @Column(name = "total_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal totalValue;

    @Column(name = "cgst_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal cgstValue;

    @Column(name = "sgst_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal sgstValue;

    @Column(name = "igst_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal igstValue;

    @Column(name = "cess_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal cessValue;

    /**
     * An explicit JSON name replaces the one derived from the field; the next field likewise
     * serializes as OthValue rather than otherValue.
     */
    @Column(name = "tot_non_advol_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    @JsonProperty("TotNonAdvolVal")
    private BigDecimal totNonAdvolVal;

    @Column(name = "other_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    @JsonProperty("OthValue")
    private BigDecimal otherValue;

    @Column(name = "trans_mode")
    @JsonView(Views.EwayView.class)
    @Min(1) @Max(4) @NotNull(message = "Transportation mode is mandatory. Please update transportation mode(Rail/Road/Air/Ship) in your master.")
    private Integer transMode;

    @Column(name = "trans_distance")
    @JsonView(Views.EwayView.class)
    private Integer transDistance;

    /**
     * Transporter name, id, document number and document date are all mandatory, while the
     * vehicleNo check below is set to skip empty values.
     */
    @Column(name = "transporter_name")
    @JsonView(Views.EwayView.class)
    @NotNull
    private String transporterName;

    @Column(name = "transporter_id")
    @JsonView(Views.EwayView.class)
    @NotNull
    private String transporterId;

    @Column(name = "trans_doc_no")
    @JsonView(Views.EwayView.class)
    @NotNull
    private String transDocNo;

    @Column(name = "trans_doc_date")
    @JsonView(Views.EwayView.class)
    @JsonSerialize(using = EwayTimeSerializer.class)
    @NotNull
    private Date transDocDate;

    @Column(name = "vehicle_no")
    @JsonView(Views.EwayView.class)
    @CheckVehicleNo(skipIfEmpty = true)
    private String vehicleNo;

    @Column(name = "vehicle_type")
    @JsonView(Views.EwayView.class)
    @CheckVehicleType
    private String vehicleType;

    @Column(name = "tot_inv_value")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonView(Views.EwayView.class)
    private BigDecimal totInvValue;

    @Column(name = "main_hsn_Code")
    @JsonView(Views.EwayView.class)
    @CheckHsnCode(message = "Invalid Main Hsn Code")
    private String mainHsnCode;

    @Column(name = "company_id")
    @Id
    private Long companyId;

    @Column(name = "transaction_type")
    @Id
    private String transactionType;

    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumns({@JoinColumn(name = "dispatch_id", referencedColumnName = "dispatch_id"),
            @JoinColumn(name = "bill_no", referencedColumnName = "bill_no"),
            @JoinColumn(name = "company_id", referencedColumnName = "company_id"),
            @JoinColumn(name = "transaction_type", referencedColumnName = "transaction_type")})
    @JsonView(Views.EwayView.class)
    @NotEmpty
    private List<EwayDetail> itemList;

    // Leaves totNonAdvolVal, otherValue and itemList unset
    public EwayHeader(Integer dispatchId, Integer billNo, String userGstin, SupplyType supplyType,
            Integer subSupplyType, DocumentType docType, String docNo, Date docDate, String fromGstin,
            String fromTrdName, String fromAddr1, String fromAddr2, String fromPlace, String fromPincode,
            Integer fromStateCode, String toGstin, String toTrdName, String toAddr1, String toAddr2, String toPlace,
            String toPincode, Integer toStateCode, BigDecimal totalValue, BigDecimal cgstValue, BigDecimal sgstValue,
            BigDecimal igstValue, BigDecimal cessValue, Integer transMode, Integer transDistance,
            String transporterName, String transporterId, String transDocNo, Date transDocDate, String vehicleNo,
            Long companyId, Integer actualFromStateCode, Integer actualToStateCode, String vehicleType,
            BigDecimal totInvValue, String mainHsnCode, String transactionType, Integer transType) {
        // Parameter order differs from field order: companyId, actualFromStateCode,
        // actualToStateCode, vehicleType, totInvValue, mainHsnCode and transactionType follow
        // vehicleNo, and transType comes last. Many adjacent parameters share a type, so a
        // misordered argument still compiles.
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
        this.actualFromStateCode = actualFromStateCode;
        this.actualToStateCode = actualToStateCode;
        this.vehicleType = vehicleType;
        this.totInvValue = totInvValue;
        this.mainHsnCode = mainHsnCode;
        this.transactionType = transactionType;
        this.transType = transType;
    }

    @JsonProperty("errors")
    @JsonView(Views.EwayErrorView.class)
    public List<ValidationError> errors() {
        // When itemList is null or empty, only the header's own getErrors() result is returned.
        // Otherwise ListUtils.union builds a new list with the header errors first, then each
        // detail's errors in list order. For example, one header error and details with two and
        // zero errors give three entries, with the header error first.
        return CollectionUtils.isEmpty(itemList) ? getErrors() :
                ListUtils.union(getErrors(),
                        itemList.stream()
                                .flatMap(ewayDetail -> ewayDetail.getErrors().stream())
                                .collect(Collectors.toList()));
    }

    /**
     * Returns a new empty list on every call, so the header registers no Validator objects of its
     * own.
     */
    @Override
    public List<? super Validator> getValidators() {
        return new ArrayList<>();
    }
}
