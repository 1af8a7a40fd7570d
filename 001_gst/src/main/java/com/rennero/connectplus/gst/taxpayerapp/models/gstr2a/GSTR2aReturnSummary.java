/*
 * Maps aggregate query rows into return summaries of count, taxable value and tax amount. These
 * are exposed only under GSTR2aSummaryView.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"returnCount", "taxableValue", "taxAmount"})))
@NoArgsConstructor
public class GSTR2aReturnSummary {
    @JsonView(Views.GSTR2aSummaryView.class)
    private Long returnCount;

    // Written through BigDecimalTwoRupeesSerializer, which is a different serializer from the one
    // the save-payload amounts use.
    @JsonView(Views.GSTR2aSummaryView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @JsonView(Views.GSTR2aSummaryView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    // Each row needs at least three columns, in the order count, taxable value, tax amount. A
    // shorter row throws ArrayIndexOutOfBoundsException. Each column is converted through DbUtils,
    // and an empty input yields an empty list.
    public static List<GSTR2aReturnSummary> from(List<Object[]> returnSummaries) {
        return returnSummaries.stream().map(summary -> new GSTR2aReturnSummary(DbUtils.safeLong(summary[0]),
                DbUtils.safeBigDecimal(summary[1]), DbUtils.safeBigDecimal(summary[2]))).collect(Collectors.toList());
    }
}
