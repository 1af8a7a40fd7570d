/*
 * Checks a tax-bearing row: for an inter-state supply, both the CGST and SGST amounts must be
 * zero. Each amount gets its own error, tagged with its configured property name, and the two
 * results are combined with CommonUtils.nullSafeConcat.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import static com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils.equalsZero;

import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class InterStateSupplyValidator implements Validator<TaxDetailsProvider> {

  String cgstAmountPropertyName;
  String sgstAmountPropertyName;
  /**
   * Set at construction; when false, validate performs no check.
   */
  boolean isInterStateSupply;

  /**
   * Returns an error when the amount is not zero, and null when it is.
   */
  private ValidationError isNonZeroCGSTAmount(BigDecimal cgstAmount) {
    if (!equalsZero(cgstAmount)) {
      return new ValidationError(cgstAmountPropertyName, cgstAmount,
          "CGST Amount should be Zero for an Interstate Supply");
    }
    return null;
  }

  private ValidationError isNonZeroSGSTAmount(BigDecimal sgstAmount) {
    if (!equalsZero(sgstAmount)) {
      return new ValidationError(sgstAmountPropertyName, sgstAmount,
          "SGST Amount should be Zero for an Interstate Supply");
    }
    return null;
  }

  @Override
  public List<ValidationError> validate(TaxDetailsProvider taxDetailsProvider) {

    // For a supply that is not inter-state, a new empty list comes back. Otherwise both amounts
    // are checked, so a row with both amounts non-zero yields two errors.
    return isInterStateSupply ? CommonUtils
        .nullSafeConcat(
            isNonZeroCGSTAmount(taxDetailsProvider.getCgstAmount()),
            isNonZeroSGSTAmount(taxDetailsProvider.getSgstAmount())) :
        new ArrayList<>();
  }
}
