/*
 * Holds one row of the HSN summary for the JSON output, copied either from a stored HSN detail
 * plus its position or from explicit values. Code, name, unit, quantity, values and tax amounts
 * are kept as given, except that empty code and name strings become null so that NON_NULL drops
 * them. When written, the amounts pass through BigDecimalToDoubleTwoRupeesNumberSerializer and the
 * item name through RemoveSpecialCharactersSerializer. The class has no getters, so Jackson writes
 * the annotated fields directly.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.models.UnitOfMeasure;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.RemoveSpecialCharactersSerializer;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1HSNDetail {

  @JsonProperty(value = "num")
  private Integer itemNum;

  @JsonProperty(value = "hsn_sc")
  private String hsnSacCode;

  @JsonProperty(value = "desc")
  @JsonSerialize(using = RemoveSpecialCharactersSerializer.class)
  private String itemName;

  @JsonProperty(value = "uqc")
  private UnitOfMeasure unitOfMeasure;

  @JsonProperty(value = "qty")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal totalQuantity;

  @JsonProperty(value = "val")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal totalValue;

  @JsonProperty(value = "txval")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal taxableValue;

  @JsonProperty(value = "iamt")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal igstAmount;

  @JsonProperty(value = "camt")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal cgstAmount;

  @JsonProperty(value = "samt")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal sgstAmount;

  @JsonProperty(value = "csamt")
  @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
  protected BigDecimal cessAmount;

  public GSTR1HSNDetail(Integer index, OutwardSuppliesHSNDetails outwardSuppliesHSNDetail) {
    // The row number is one-based, so the caller's index 0 becomes num 1. A null index fails on
    // unboxing.
    this.itemNum = index + 1;
    // StringUtils.isEmpty treats both null and "" as empty, so either ends up null; a string of
    // spaces is not empty and is kept.
    this.hsnSacCode = !StringUtils.isEmpty(
        outwardSuppliesHSNDetail.getHsnSacCode()) ? outwardSuppliesHSNDetail.getHsnSacCode() : null;
    this.itemName = !StringUtils
        .isEmpty(outwardSuppliesHSNDetail.getItemName()) ? outwardSuppliesHSNDetail.getItemName()
        : null;
    this.unitOfMeasure = outwardSuppliesHSNDetail.getUnitOfMeasure();
    // The amounts are the same BigDecimal instances as the source; BigDecimal is immutable, so
    // neither side can change them through the other.
    this.totalQuantity = outwardSuppliesHSNDetail.getTotalQuantity();
    this.totalValue = outwardSuppliesHSNDetail.getTotalValue();
    this.taxableValue = outwardSuppliesHSNDetail.getTaxableValue();
    this.igstAmount = outwardSuppliesHSNDetail.getIgstAmount();
    this.cgstAmount = outwardSuppliesHSNDetail.getCgstAmount();
    this.sgstAmount = outwardSuppliesHSNDetail.getSgstAmount();
    this.cessAmount = outwardSuppliesHSNDetail.getCessAmount();
  }

  @ConstructorProperties({"itemNum", "hsnSacCode", "itemName", "unitOfMeasure",
      "totalQuantity", "totalValue", "taxableValue", "igstAmount", "cgstAmount", "sgstAmount",
      "cessAmount"})
  public GSTR1HSNDetail(Integer itemNum, String hsnSacCode, String itemName,
      UnitOfMeasure unitOfMeasure,
      BigDecimal totalQuantity, BigDecimal totalValue, BigDecimal taxableValue,
      BigDecimal igstAmount,
      BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal cessAmount) {
    this.itemNum = itemNum;
    this.hsnSacCode = hsnSacCode;
    this.itemName = itemName;
    this.unitOfMeasure = unitOfMeasure;
    this.totalQuantity = totalQuantity;
    this.totalValue = totalValue;
    this.taxableValue = taxableValue;
    this.igstAmount = igstAmount;
    this.cgstAmount = cgstAmount;
    this.sgstAmount = sgstAmount;
    this.cessAmount = cessAmount;
  }

  /**
   * Leaves every field null, so under NON_NULL an instance built this way serializes as an empty
   * object.
   */
  public GSTR1HSNDetail() {
  }
}
