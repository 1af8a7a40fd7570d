/*
 * Holds the outward-supply figures of a GSTR4 return: the business tax rate, total turnover and
 * tax payable. from copies these three values from each GSTR4OutwardSupplies entity into a list in
 * the same order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr4.GSTR4OutwardSupplies;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"businessTaxRate", "totalTurnOver", "taxPayable"})}))
public class OutwardSuppliesSummary {

  private BigDecimal businessTaxRate;

  private BigDecimal totalTurnOver;

  private BigDecimal taxPayable;

  // The BigDecimal values are copied from the entity as they are; no rounding, scaling or null
  // defaulting is applied here.
  public static List<OutwardSuppliesSummary> from(List<GSTR4OutwardSupplies> gstr4OutwardSupplies) {
    return gstr4OutwardSupplies.stream()
        .map(gstr4OutwardSupply -> new OutwardSuppliesSummary(
            gstr4OutwardSupply.getBusinessTaxRate(),
            gstr4OutwardSupply.getTotalTurnover(),
            gstr4OutwardSupply.getTaxPayable()
        )).collect(Collectors.toList());
  }

}
