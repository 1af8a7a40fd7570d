/*
 * Carries per-request client data: company, financial year, request-type flags, the servlet
 * request and GST settings. Instances are mutable through setters and updateEwayRequest, and
 * ContextHolder keeps one per thread.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;

import java.beans.ConstructorProperties;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"companyName", "companyId", "financialYear", "accountsRequest", "ewayRequest", "request", "gstSettingsView"})))
@Getter
@Setter
public class ClientContext {
    private String companyName;
    private String companyId;
    private String financialYear;
    private boolean accountsRequest;
    private boolean ewayRequest;
    private HttpServletRequest request;
    private GSTSettingsView gstSettingsView;

    // companyName, both flags and gstSettingsView keep their defaults of null or false.
    public ClientContext(String companyId, String finYear, HttpServletRequest request) {
        this.companyId = companyId;
        this.financialYear = finYear;
        this.request = request;
    }

    public ClientContext(boolean accountsRequest, HttpServletRequest request) {
        this.accountsRequest = accountsRequest;
        this.request = request;
    }

    // Copies everything except gstSettingsView, which stays null in the copy.
    public ClientContext(ClientContext clientContext, String ewayCompanyName) {
        this.companyId = clientContext.companyId;
        this.financialYear = clientContext.financialYear;
        this.accountsRequest = clientContext.accountsRequest;
        this.ewayRequest = clientContext.ewayRequest;
        this.request = clientContext.request;
        // companyName is the only field taken from the argument rather than from the source
        // context.
        this.companyName = ewayCompanyName;
    }

    // Mutates this instance and returns it for chaining; no copy is made, so every holder of the
    // same object sees the change.
    public ClientContext updateEwayRequest(boolean isEwayRequest) {
        this.ewayRequest = isEwayRequest;
        return this;
    }

}
