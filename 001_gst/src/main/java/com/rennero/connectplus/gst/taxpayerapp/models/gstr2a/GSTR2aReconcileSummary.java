/*
 * Groups eight mismatch summaries into one reconciliation overview, four for invoices and four for
 * returns. Each summary is built with GSTR2aMismatchSummary.from.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"invMissingInMyLedger", "invMissingInSupplierLedger",
        "matchingInvoices", "misMatchingInvoices", "retMissingInMyLedger", "retMissingInSupplierLedger",
        "matchingReturns", "misMatchingReturns"})))
@NoArgsConstructor
public class GSTR2aReconcileSummary {

    // The invoice categories are: missing on either side, matching, and mismatching.
    private GSTR2aMismatchSummary invMissingInMyLedger;
    private GSTR2aMismatchSummary invMissingInSupplierLedger;
    private GSTR2aMismatchSummary matchingInvoices;
    private GSTR2aMismatchSummary misMatchingInvoices;

    // These mirror the invoice categories for credit and debit returns.
    private GSTR2aMismatchSummary retMissingInMyLedger;
    private GSTR2aMismatchSummary retMissingInSupplierLedger;
    private GSTR2aMismatchSummary matchingReturns;
    private GSTR2aMismatchSummary misMatchingReturns;

}
