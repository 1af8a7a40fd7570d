/*
 * Holds GSTR2a invoice and return totals, each with a count, a taxable value and a count pending
 * reconciliation. from builds one summary per row from two parallel lists of raw query rows, and
 * add returns a new summary with a pair of mismatch summaries folded in. The class has getters
 * only and add creates a new object, so an existing summary never changes.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"invoicesCount", "invoicesTaxableValue",
    "invoiceCountPendingReconciliation", "returnCount", "returnTaxableValue",
    "returnCountPendingReconciliation"})))
@NoArgsConstructor
public class OpenGstr2aSummary {

  private Long invoicesCount;

  private BigDecimal invoicesTaxableValue;

  private Long invoiceCountPendingReconciliation;

  private Long returnCount;

  private BigDecimal returnTaxableValue;

  private Long returnCountPendingReconciliation;

  // The invoice fields take their increments from invoiceSummary, while the return fields take
  // theirs from the getInvoice* methods of returnsSummary.
  public OpenGstr2aSummary add(GSTR2aMismatchSummary invoiceSummary,
      GSTR2aMismatchSummary returnsSummary) {
    // The counts are Long and + unboxes them, so a null count on this summary throws
    // NullPointerException; each taxable value goes through CommonUtils.nullSafe, and the incoming
    // value is paired with BigDecimal.ZERO before it is added.
    return new OpenGstr2aSummary(
        invoicesCount + invoiceSummary.getInvoiceCount(),
        CommonUtils.nullSafe(invoicesTaxableValue, invoicesTaxableValue -> invoicesTaxableValue
            .add(CommonUtils.nullSafe(invoiceSummary.getInvoiceTaxableValue(), BigDecimal.ZERO))),
        invoiceCountPendingReconciliation + invoiceSummary
            .getInvoiceCountPendingReconciliation(),
        returnCount + returnsSummary.getInvoiceCount(),
        CommonUtils.nullSafe(returnTaxableValue, returnTaxableValue -> returnTaxableValue
            .add(CommonUtils.nullSafe(returnsSummary.getInvoiceTaxableValue(), BigDecimal.ZERO))),
        returnCountPendingReconciliation + returnsSummary
            .getInvoiceCountPendingReconciliation()
    );
  }

  // Rows are paired by index: row i of invoiceSummaries goes with row i of returnsSummaries. The
  // returns list needs at least as many rows as the invoice list, or get(i) throws
  // IndexOutOfBoundsException, and any extra return rows are ignored.
  public static List<OpenGstr2aSummary> from(List<Object[]> invoiceSummaries,
      List<Object[]> returnsSummaries) {

    List<OpenGstr2aSummary> summaries = new ArrayList<>();
    for (int i = 0; i < invoiceSummaries.size(); i++) {
      Object[] invoiceSummary = invoiceSummaries.get(i);
      Object[] returnSummary = returnsSummaries.get(i);
      // Only columns 0, 1 and 3 are read, so each row needs at least four elements and column 2 is
      // skipped. For example, the invoice row [5, 1000.00, x, 2] gives invoicesCount 5,
      // invoicesTaxableValue 1000.00 and invoiceCountPendingReconciliation 2.
      summaries.add(new OpenGstr2aSummary(
          DbUtils.safeLong(invoiceSummary[0]),
          DbUtils.safeBigDecimal(invoiceSummary[1]),
          DbUtils.safeLong(invoiceSummary[3]),
          DbUtils.safeLong(returnSummary[0]),
          DbUtils.safeBigDecimal(returnSummary[1]),
          DbUtils.safeLong(returnSummary[3])
      ));
    }

    return summaries;
  }

}
