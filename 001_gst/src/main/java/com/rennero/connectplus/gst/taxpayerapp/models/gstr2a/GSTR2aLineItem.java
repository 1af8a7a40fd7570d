/*
 * Holds one numbered line item for the save payload: its number, its amounts and, unless the
 * source row was rejected, its ITC details. Both constructors copy from a reconciled invoice or
 * return row and hand the amounts to GSTR2aLineItemDetails and the ITC part to GSTR2aITCDetails.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"itemNumber", "itemDetails", "itc"})))
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aLineItem {

    // Like every field here, it is written only when GSTR2aSaveView is active.
    @JsonProperty("num")
    @JsonView(Views.GSTR2aSaveView.class)
    private Long itemNumber;

    @JsonProperty("itm_det")
    @JsonView(Views.GSTR2aSaveView.class)
    private GSTR2aLineItemDetails itemDetails;

    @JsonView(Views.GSTR2aSaveView.class)
    @JsonProperty("itc")
    private GSTR2aITCDetails itc;

    public GSTR2aLineItem(GSTR2aReconciledInvoiceDetails details) {
        this.itemNumber = details.getItemNumber();
        this.itemDetails = new GSTR2aLineItemDetails(details);
        // When the row is rejected, itc stays null, and NON_NULL then drops the "itc" key. Calling
        // equals on the constant means a null status builds ITC details instead of throwing.
        this.itc = ReconciliationStatus.REJECT.equals(details.getStatus()) ? null : new GSTR2aITCDetails(details);
    }

    public GSTR2aLineItem(GSTR2aReconciledReturnDetails details) {
        this.itemNumber = details.getItemNumber();
        this.itemDetails = new GSTR2aLineItemDetails(details);
        // This is the same rejection rule as the invoice constructor, applied to a return row.
        this.itc = ReconciliationStatus.REJECT.equals(details.getStatus()) ? null : new GSTR2aITCDetails(details);
    }
}
