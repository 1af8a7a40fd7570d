/*
 * Wraps e-way bill headers with a fixed version string for Jackson output, and reports whether any
 * header has errors.
 */
package com.rennero.connectplus.gst.ewaybill.dto;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.ewaybill.domains.EwayHeader;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.List;

public class EwayFormat {
    /**
     * Only serialized under EwayView, so the error view emits the bill list without the version.
     */
    @JsonView(Views.EwayView.class)
    private String version = "1.0.1118";
    @JsonView({Views.EwayView.class, Views.EwayErrorView.class})
    private List<EwayHeader> billLists;


    public EwayFormat(List<EwayHeader> billLists) {
        this.billLists = billLists;
    }


    /**
     * An empty list gives false; otherwise the result is true once any header's errors() is
     * non-empty.
     */
    public boolean hasErrors(){
        return billLists.stream().anyMatch(bill->!bill.errors().isEmpty());
    }

    public String getVersion() {
        return version;
    }

    public List<EwayHeader> getBillLists() {
        return billLists;
    }
}
