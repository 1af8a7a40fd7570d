/*
 * Checks an outward-supply row's shipping bill date: it must fall between the invoice date and
 * today, counting both ends. Days are compared with DateUtils.isSameDay, plus Date.after and
 * before for other days. validate returns at most one error, tagged with the configured property
 * name and carrying the shipping bill date.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Lombok builds a constructor taking only propertyName, because the final field already has a
 * value.
 */
@AllArgsConstructor
public class ExportShippingDateValidator implements Validator<B2BExportB2CLOutwardSupplies> {

  private final String validationMessage = "Shipping bill date should be on or after the invoice date and on or before today's date";
  String propertyName;

  /**
   * The && evaluates left to right, so today's date is compared only when the invoice check
   * passes.
   */
  public boolean isValid(Date invoiceDate, Date shippingBillDate, Date todaysDate) {
    return isShippingBillDateOnOrAfterInvoiceDate(invoiceDate, shippingBillDate)
        && isShippingBillDateOnOrBeforeTodaysDate(todaysDate, shippingBillDate);
  }

  public boolean isShippingBillDateOnOrAfterInvoiceDate(Date invoiceDate, Date shippingBillDate) {
    // isSameDay is tested first, so an earlier time on the invoice's own day still passes.
    // Example: invoice at 10:00 and shipping at 09:00 on the same day passes, though after alone
    // would reject it.
    return DateUtils.isSameDay(shippingBillDate, invoiceDate) ||
        shippingBillDate.after(invoiceDate);
  }

  public boolean isShippingBillDateOnOrBeforeTodaysDate(Date todaysDate, Date shippingBillDate) {
    // Same-day test first, so a time later today still passes even though before alone would fail.
    return DateUtils.isSameDay(shippingBillDate, todaysDate) ||
        shippingBillDate.before(todaysDate);
  }

  @Override
  public List<ValidationError> validate(B2BExportB2CLOutwardSupplies bExportB2CLOutwardSupplies) {

    // Rows without a shipping bill (B2B, B2CL) have nothing to check.
    if (bExportB2CLOutwardSupplies.getShippingBillDate() != null && !isValid(bExportB2CLOutwardSupplies.getInvoiceDate(),
        bExportB2CLOutwardSupplies.getShippingBillDate(),
        DateUtils.getTodaysDate())) {
      return Collections.singletonList(new ValidationError(
          propertyName, bExportB2CLOutwardSupplies.getShippingBillDate(), this.validationMessage));
    }

    return Collections.emptyList();
  }
}
