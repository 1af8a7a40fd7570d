/*
 * Models one invoice within a supplier's GSTR-2A section, with value, type, place of supply, date,
 * reverse-charge flag, number and line items. The list constructor takes every reconciled row of a
 * single invoice. It copies header values from the first row and turns each row into a
 * GSTR2aLineItem. Several fields are one-directional in JSON: cflag and updby are accepted on
 * input only, and flag is written on output only.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanDeserializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeForJsonApiSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Null fields are omitted, so an invoice built from rows without a checksum emits no "chksum".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aInvoice {

    @JsonProperty("val")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal invoiceValue;

    @JsonProperty("itms")
    @JsonView(Views.GSTR2aSaveView.class)
    private List<GSTR2aLineItem> items;

    @JsonProperty("inv_typ")
    @JsonView(Views.GSTR2aSaveView.class)
    private String invoiceType;

    @JsonProperty("pos")
    @JsonView(Views.GSTR2aSaveView.class)
    private String placeOfSupply;

    /**
     * Written by DateWithoutTimeForJsonApiSerializer.
     */
    @JsonProperty("idt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = DateWithoutTimeForJsonApiSerializer.class)
    private Date invoiceDate;

    /**
     * Uses custom serializer and deserializer classes in both directions.
     */
    @JsonProperty("rchrg")
    @JsonDeserialize(using = BooleanDeserializer.class)
    @JsonSerialize(using = BooleanSerializer.class)
    @JsonView(Views.GSTR2aSaveView.class)
    private Boolean reverseCharge;

    @JsonProperty("inum")
    @JsonView(Views.GSTR2aSaveView.class)
    private String invoiceNumber;

    /**
     * WRITE_ONLY means Jackson reads "cflag" from input but never writes it out.
     */
    @JsonProperty(value = "cflag", access = JsonProperty.Access.WRITE_ONLY)
    private String cflag;

    /**
     * Has no JsonView, unlike the invoice fields above.
     */
    @JsonProperty("chksum")
    private String reconciliationChecksum;

    @JsonProperty(value = "updby", access = JsonProperty.Access.WRITE_ONLY)
    private String uploadedBy;

    /**
     * READ_ONLY means "flag" is written out but ignored when reading input; the list constructor
     * sets it.
     */
    @JsonProperty(value = "flag", access = JsonProperty.Access.READ_ONLY)
    private String flag;

    /**
     * All rows are expected to share one invoice number, as GSTR2aInvoiceSupplier groups them;
     * header values come from the first row only, so an empty list throws on get(0). Three rows
     * produce one invoice with three line items.
     */
    public GSTR2aInvoice(List<GSTR2aReconciledInvoiceDetails> details) {
        GSTR2aReconciledInvoiceDetails first = details.get(0);

        this.invoiceValue = first.getInvoiceValue();
        this.invoiceType = first.getInvoiceType();
        // Place of supply is stored as a string produced by CommonUtils.nullSafe with
        // Object::toString.
        this.placeOfSupply = CommonUtils.nullSafe(first.getPlaceOfSupply(), Object::toString);
        this.invoiceDate = first.getInvoiceDate();
        this.reverseCharge = first.getReverseCharge();
        this.invoiceNumber = first.getInvoiceNumber();

        this.reconciliationChecksum = first.getReconciliationChecksum();

        // The outgoing flag comes from the first row's safeStatus() as its GSTN-compatible value.
        this.flag = first.safeStatus().getGstnCompatibleValue();

        this.items = details.stream()
                .map(GSTR2aLineItem::new)
                .collect(Collectors.toList());
    }

    /**
     * Reads the field through CommonUtils.nullSafe with a zero BigDecimal as the fallback
     * argument.
     */
    public BigDecimal getInvoiceValue() {
        return CommonUtils.nullSafe(invoiceValue, invoiceValue -> invoiceValue, new BigDecimal(0));
    }


    /**
     * Names map JSON properties to constructor parameters in order; cflag and uploadedBy can only
     * arrive this way.
     */
    @ConstructorProperties({
            "invoiceValue",
            "items",
            "invoiceType",
            "placeOfSupply",
            "invoiceDate",
            "reverseCharge",
            "invoiceNumber", "cflag",
            "reconciliationChecksum",
            "uploadedBy",
            "flag"
    })
    public GSTR2aInvoice(BigDecimal invoiceValue,
                         List<GSTR2aLineItem> items,
                         String invoiceType, String placeOfSupply,
                         Date invoiceDate, Boolean reverseCharge,
                         String invoiceNumber, String cflag,
                         String reconciliationChecksum,
                         String uploadedBy, String flag) {
        this.invoiceValue = invoiceValue;
        this.items = items;
        this.invoiceType = invoiceType;
        this.placeOfSupply = placeOfSupply;
        this.invoiceDate = invoiceDate;
        this.reverseCharge = reverseCharge;
        this.invoiceNumber = invoiceNumber;
        this.cflag = cflag;
        this.reconciliationChecksum = reconciliationChecksum;
        this.uploadedBy = uploadedBy;
        this.flag = flag;
    }

    public GSTR2aInvoice() {
    }

    public List<GSTR2aLineItem> getItems() {
        return items;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getPlaceOfSupply() {
        return placeOfSupply;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public Boolean getReverseCharge() {
        return reverseCharge;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getCflag() {
        return cflag;
    }

    public String getReconciliationChecksum() {
        return reconciliationChecksum;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getFlag() {
        return flag;
    }
}
