/*
 * Groups the five section totals of a GSTR4 return, with registered and unregistered inward
 * supplies and notes held as separate fields of the same summary types. The constructor parameter
 * names follow the order of the fields.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr4;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"outwardSuppliesSummary",
  "b2bInwardSuppliesSummary", "b2bUnregInwardSuppliesSummary", "regCreditDebitNotesSummary",
  "unregCreditDebitNotesSummary"})}))
@NoArgsConstructor
public class GSTR4Summary {

  // Getters are declared per field here, and the class has no setters, so the sections are set
  // only through the constructor.
  @Getter
  private OutwardSuppliesSummary outwardSuppliesSummary;

  @Getter
  private GSTR4B2BInwardSuppliesSummary b2bInwardSuppliesSummary;

  @Getter
  private GSTR4B2BInwardSuppliesSummary b2bUnregInwardSuppliesSummary;

  @Getter
  private GSTR4CreditDebitNotesSummary regCreditDebitNotesSummary;

  @Getter
  private GSTR4CreditDebitNotesSummary unregCreditDebitNotesSummary;

}
