/*
 * Bundles the GSTR-3B, GSTR-1, GSTR-2 and GSTR-2A summaries and the open GSTR-2A invoices into one
 * object with getters only. Fields are set through the all-arguments constructor in declaration
 * order; the no-argument constructor leaves all five null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bSummary;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.GSTR1Summary;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.GSTR2Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.OpenGstr2aSummary;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class Summary {

  private GSTR3bSummary gstr3BSummary;

  private GSTR1Summary gstr1Summary;

  private GSTR2Summary gstr2Summary;

  private GSTR2aSummary gstr2ASummary;

  private OpenGstr2aSummary gstr2aOpenInvoices;
}
