/*
 * Carries one validation failure as three values: the field name, the value that was rejected and
 * a message. Lombok adds getters and both constructors but no setters. Each field carries the same
 * @JsonView list, so under any one of those views Jackson writes all three values together. Under
 * a view missing from the list, Jackson leaves all three out.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class ValidationError {
  /**
   * Fifteen views are listed, and the same list is repeated on the other two fields; a new view
   * must go into all three lists, or that view's output shows only part of the error.
   */
  @JsonView(
      value = {
          Views.B2BOutwardSupplies.class,
          Views.B2CLOutwardSupplies.class,
          Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class,
          Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class,
          Views.B2BInwardSupplies.class,
          Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,
          Views.GSTR2aB2BInwardSupplies.class,
          Views.GSTR4B2BRegInwardSupplies.class,
          Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class,
          Views.GSTR4UnregCreditDebitNoteView.class,
          Views.EwayErrorView.class
      }
  )
  private String name;
  /**
   * Typed as Object so it can hold a rejected value of any type; Jackson picks the serializer from
   * the runtime type, so a number stays a number in the JSON.
   */
  @JsonView(
      value = {
          Views.B2BOutwardSupplies.class,
          Views.B2CLOutwardSupplies.class,
          Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class,
          Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class,
          Views.B2BInwardSupplies.class,
          Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,
          Views.GSTR2aB2BInwardSupplies.class,
          Views.GSTR4B2BRegInwardSupplies.class,
          Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class,
          Views.GSTR4UnregCreditDebitNoteView.class,
          Views.EwayErrorView.class
      }
  )
  private Object invalidValue;
  /**
   * Shares the same view list as name and invalidValue, so a view that shows the message also
   * shows what it refers to.
   */
  @JsonView(
      value = {
          Views.B2BOutwardSupplies.class,
          Views.B2CLOutwardSupplies.class,
          Views.Exports.class,
          Views.OutwardB2BCreditDebitNoteView.class,
          Views.OutwardUnRegCreditDebitNoteView.class,
          Views.UnregInwardSupplies.class,
          Views.B2BInwardSupplies.class,
          Views.InwardB2BCreditDebitNoteView.class,
          Views.InwardUnRegCreditDebitNoteView.class,
          Views.GSTR2aB2BInwardSupplies.class,
          Views.GSTR4B2BRegInwardSupplies.class,
          Views.GSTR4B2BUnregInwardSupplies.class,
          Views.GSTR4RegCreditDebitNoteView.class,
          Views.GSTR4UnregCreditDebitNoteView.class,
          Views.EwayErrorView.class
      }
  )
  private String message;
}
