/*
 * Builds the JSON form of a credit or debit note issued to an unregistered party. The parent
 * constructor fills the shared note fields, this class adds the note type under "typ", and null
 * fields are left out of the output.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.OutwardCreditDebitNotes;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1UnRegCreditDebitOutwardSupplies extends GSTR1CreditDebitNotes {

  @JsonProperty("typ")
  private OutwardCreditDebitNoteType outwardCreditDebitNoteType;

  public GSTR1UnRegCreditDebitOutwardSupplies(OutwardCreditDebitNotes outwardCreditDebitNotes) {
    super(outwardCreditDebitNotes);
    this.outwardCreditDebitNoteType = outwardCreditDebitNotes.getCreditDebitNoteType();
  }

  /**
   * The no-argument constructor leaves the type null, so "typ" is omitted when the object is
   * serialized.
   */
  public GSTR1UnRegCreditDebitOutwardSupplies() {}
}
