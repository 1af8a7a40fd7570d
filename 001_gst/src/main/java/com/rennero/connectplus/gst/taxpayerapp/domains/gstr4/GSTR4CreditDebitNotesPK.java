/*
 * Composite key class for GSTR4CreditDebitNotes; its three field names and types must match that
 * entity's @Id fields.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Getter
public class GSTR4CreditDebitNotesPK implements Serializable {

    private String creditNoteNumber;
    private Long companyId;
    private BigDecimal gstTaxPercentage;
}
