/*
 * Three Long counts: total, net issued and cancelled invoices; nothing here computes or checks how
 * they relate.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class DocumentIssuedSummary {
  private Long totalInvoices;
  private Long netIssuedInvoices;
  private Long cancelledInvoices;
}
