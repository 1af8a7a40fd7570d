/*
 * Gathers one summary object per return section into a single result that is built through the
 * all-args constructor and read through getters. Several sections share a type, so the same field
 * layout appears under different names in the JSON.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.HSNSummary;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class GSTR1Summary {
  private HSNSummary hsnSummary;
  private B2BOutwardSuppliesSummary b2bSupplies;
  private B2CLOutwardSuppliesSummary b2CLOutwardSupplies;
  /**
   * Reuses the B2CL summary type, so exported supplies serialize with the same invoice count,
   * taxable value and tax amount fields as b2CLOutwardSupplies.
   */
  private B2CLOutwardSuppliesSummary exportedSupplies;
  private B2CSOutwardSuppliesSummary b2CSOutwardSupplies;
  /**
   * This field and unRegCreditDebitNotes share one type, so both note sections have the same shape
   * and differ only by field name.
   */
  private OutwardCreditDebitNotesSummary b2bCreditDebitNotes;
  private OutwardCreditDebitNotesSummary unRegCreditDebitNotes;
  private NilRatedOutwardSuppliesSummary nilRatedSupplies;
  private AdvanceReceivedSummary advanceReceived;
  private AdvanceAdjustedSummary advanceAdjusted;
  private DocumentIssuedSummary documentIssuedSummary;
}
