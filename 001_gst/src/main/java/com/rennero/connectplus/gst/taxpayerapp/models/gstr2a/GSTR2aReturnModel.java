/*
 * Represents one credit or debit note in the save payload, together with its line items. The list
 * constructor takes the header fields from the first reconciled row and turns every row into a
 * GSTR2aLineItem. The access settings on some JSON properties make them flow in one direction
 * only. cflag and updby are read from input but never written, while flag is written but ignored
 * on input. getReturnAmount falls back to zero when the amount is null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanDeserializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.CreditDebitReasonDeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.CreditDebitReasonSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeForJsonApiSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"returnAmount", "documentType", "creditNoteDate",
        "creditNoteNumber", "invoiceNumber", "invoiceDate", "reason", "preGST", "items", "cflag",
        "reconciliationChecksum", "uploadedBy", "flag"})))
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aReturnModel {

    @JsonProperty("val")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal returnAmount;

    @JsonProperty("ntty")
    @JsonView(Views.GSTR2aSaveView.class)
    private String documentType;

    // Dates are written through DateWithoutTimeForJsonApiSerializer.
    @JsonProperty("nt_dt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class)
    private Date creditNoteDate;

    @JsonProperty("nt_num")
    @JsonView(Views.GSTR2aSaveView.class)
    private String creditNoteNumber;

    @JsonProperty("inum")
    @JsonView(Views.GSTR2aSaveView.class)
    private String invoiceNumber;

    @JsonProperty("idt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class)
    private Date invoiceDate;

    // The reason is converted in both directions by the custom CreditDebitReason serializer pair.
    @JsonProperty("rsn")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonDeserialize(using = CreditDebitReasonDeSerializer.class)
    @JsonSerialize(using = CreditDebitReasonSerializer.class)
    private CreditDebitReason reason;

    // The boolean is converted by custom serializers on both the read and write side.
    @JsonProperty("p_gst")
    @JsonSerialize(using = BooleanSerializer.class)
    @JsonDeserialize(using = BooleanDeserializer.class)
    @JsonView(Views.GSTR2aSaveView.class)
    private Boolean preGST;

    @JsonProperty("itms")
    @JsonView(Views.GSTR2aSaveView.class)
    private List<GSTR2aLineItem> items;

    // WRITE_ONLY means the value is accepted when deserializing but omitted from any output.
    @JsonProperty(value = "cflag", access = JsonProperty.Access.WRITE_ONLY)
    private String cflag;

    // It has no @JsonView, so whether it appears in a view-filtered write depends on the mapper's
    // default view inclusion.
    @JsonProperty("chksum")
    private String reconciliationChecksum;

    @JsonProperty(value = "updby", access = JsonProperty.Access.WRITE_ONLY)
    private String uploadedBy;

    // READ_ONLY means it is written to output, but any incoming value is ignored.
    @JsonProperty(value = "flag", access = JsonProperty.Access.READ_ONLY)
    private String flag;

    // The list must be non-empty, because get(0) throws IndexOutOfBoundsException otherwise. The
    // header fields assume every row belongs to the same note.
    public GSTR2aReturnModel(List<GSTR2aReconciledReturnDetails> details) {
        GSTR2aReconciledReturnDetails firstRecord = details.get(0);

        this.returnAmount = firstRecord.getReturnAmount();
        this.documentType = firstRecord.getDocumentType();
        this.creditNoteDate = firstRecord.getCreditNoteDate();
        this.creditNoteNumber = firstRecord.getCreditNoteNumber();
        this.invoiceNumber = firstRecord.getInvoiceNumber();
        this.invoiceDate = firstRecord.getInvoiceDate();
        this.reason = firstRecord.getReason();
        this.preGST = firstRecord.getPreGst();
        this.reconciliationChecksum = firstRecord.getReconciliationChecksum();
        // The flag is derived from the first row's status through safeStatus, so one status
        // applies to the whole note.
        this.flag = firstRecord.safeStatus().getGstnCompatibleValue();

        // Each row becomes one line item, in list order. Rejected rows still appear, but without
        // ITC details.
        this.items = details.stream().map(GSTR2aLineItem::new).collect(Collectors.toList());
    }

    // A null amount is returned through CommonUtils.nullSafe with a zero fallback.
    public BigDecimal getReturnAmount() {
        return CommonUtils.nullSafe(this.returnAmount, returnAmount -> returnAmount, new BigDecimal(0));
    }
}
