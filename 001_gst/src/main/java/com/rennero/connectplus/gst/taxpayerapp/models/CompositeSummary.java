/*
 * Wraps a GSTR4Summary and tags it with Views.CompositeSummaryView, so Jackson's view-based
 * serialization decides when the summary is written.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4Summary;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("gstr4Summary")))
public class CompositeSummary {
    @JsonView(Views.CompositeSummaryView.class)
    private GSTR4Summary gstr4Summary;
}
