/*
 * Groups one supplier's reconciled return rows into credit or debit notes for the save payload.
 * The constructor takes the supplier identifier from the first row and buckets rows by credit note
 * number. Each bucket then becomes a GSTR2aReturnModel.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileReturnTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"gstin", "filingStatus", "cname", "returns"})))
@NoArgsConstructor
@JsonIgnoreProperties(value = "cfs", allowSetters = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aReturnSupplier {

    @JsonProperty("ctin")
    @JsonView(Views.GSTR2aSaveView.class)
    private String gstin;

    @JsonProperty(value = "cfs", access = JsonProperty.Access.WRITE_ONLY)
    private String filingStatus;

    @JsonProperty("cname")
    private String cname;

    @JsonProperty("nt")
    @JsonView(Views.GSTR2aSaveView.class)
    private List<GSTR2aReturnModel> returns;


    // The list must be non-empty for get(0). The cname and filingStatus fields stay null on this
    // path.
    public GSTR2aReturnSupplier(List<GSTR2aReconciledReturnDetails> details) {
        GSTR2aReconciledReturnDetails firstRecord = details.get(0);

        this.gstin = firstRecord.getSupplierGstin();

        // groupingBy throws NullPointerException when a row has a null credit note number. Its map
        // makes no ordering promise, so the notes may not follow input order.
        this.returns = details.stream()
                .collect(Collectors.groupingBy(GSTR2aReconcileReturnTaxDetails::getCreditNoteNumber))
                .values().stream().map(GSTR2aReturnModel::new).collect(Collectors.toList());
    }

    // Matching ignores case, so both "y" and "Y" count as filed. A null status yields false.
    public boolean filed() {
        return "Y".equalsIgnoreCase(this.filingStatus);
    }
}
