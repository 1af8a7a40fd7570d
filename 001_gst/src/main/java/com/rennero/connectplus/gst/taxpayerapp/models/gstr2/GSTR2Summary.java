/*
 * Groups the separate GSTR2 section summaries into one object: HSN totals, B2B and unregistered
 * inward supplies, both kinds of credit/debit notes, and nil-rated supplies. It only holds
 * references set through its constructor and reads them back through getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.models.HSNSummary;
import lombok.Getter;

import java.beans.ConstructorProperties;

@Getter
public class GSTR2Summary {
    private HSNSummary hsnSummary;
    private B2BInwardSuppliesSummary b2bSupplies;
    private UnregInwardSuppliesSummary unregB2BInwardSupplies;
    /**
     * B2B and unregistered notes share the same summary type and are told apart only by which
     * field holds them.
     */
    private InwardCreditDebitNotesSummary b2bCreditDebitNotes;
    private InwardCreditDebitNotesSummary unRegCreditDebitNotes;
    private NilRatedInwardSuppliesSummary nilRatedSupplies;

    /**
     * The six names follow the parameter order exactly, which matters because two parameters share
     * the InwardCreditDebitNotesSummary type and a swap would not be a compile error.
     */
    @ConstructorProperties({"hsnSummary", "b2bSupplies", "unregB2BInwardSupplies", "b2bCreditDebitNotes",
            "unRegCreditDebitNotes", "nilRatedSupplies"})
    public GSTR2Summary(HSNSummary hsnSummary,
                        B2BInwardSuppliesSummary b2bSupplies,
                        UnregInwardSuppliesSummary unregB2BInwardSupplies,
                        InwardCreditDebitNotesSummary b2bCreditDebitNotes,
                        InwardCreditDebitNotesSummary unRegCreditDebitNotes,
                        NilRatedInwardSuppliesSummary nilRatedSupplies) {
        this.hsnSummary = hsnSummary;
        this.b2bSupplies = b2bSupplies;
        this.unregB2BInwardSupplies = unregB2BInwardSupplies;
        this.b2bCreditDebitNotes = b2bCreditDebitNotes;
        this.unRegCreditDebitNotes = unRegCreditDebitNotes;
        this.nilRatedSupplies = nilRatedSupplies;
    }

    /**
     * Leaves every section null until it is filled by deserialization.
     */
    public GSTR2Summary() {
    }
}
