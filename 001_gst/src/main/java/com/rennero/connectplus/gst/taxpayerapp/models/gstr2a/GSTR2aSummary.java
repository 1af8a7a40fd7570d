/*
 * Wraps a GSTR2a B2B invoice summary and a return summary, and both nested objects are serialized
 * under Views.GSTR2aSummaryView. The six derived getters flatten their values, so callers read
 * taxable value, tax paid and count without reaching into the nested objects. The class has
 * getters only, so its state is fixed once the all-args constructor has run.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"b2bSupplies", "returnSupplies"})))
@NoArgsConstructor
public class GSTR2aSummary {

    @JsonView(Views.GSTR2aSummaryView.class)
    private GSTR2aB2bInvoiceSummary b2bSupplies;

    @JsonView(Views.GSTR2aSummaryView.class)
    private GSTR2aReturnSummary returnSupplies;

    // Each derived getter passes its nested summary and one getter reference to
    // CommonUtils.nullSafe rather than dereferencing the field directly.
    public BigDecimal getB2bInvoiceTaxableValue() {
        return CommonUtils.nullSafe(b2bSupplies, GSTR2aB2bInvoiceSummary::getTaxableValue);
    }

    public BigDecimal getB2bInvoiceTaxPaid() {
        return CommonUtils.nullSafe(b2bSupplies, GSTR2aB2bInvoiceSummary::getTaxAmount);
    }

    public Long getB2bInvoiceCount() {
        return CommonUtils.nullSafe(b2bSupplies, GSTR2aB2bInvoiceSummary::getInvoiceCount);
    }

    public BigDecimal getReturnTaxableValue() {
        return CommonUtils.nullSafe(returnSupplies, GSTR2aReturnSummary::getTaxableValue);
    }

    public BigDecimal getReturnTaxPaid() {
        return CommonUtils.nullSafe(returnSupplies, GSTR2aReturnSummary::getTaxAmount);
    }

    public Long getReturnCount() {
        return CommonUtils.nullSafe(returnSupplies, GSTR2aReturnSummary::getReturnCount);
    }

}
