/*
 * Enumerates the twelve document natures of the documents-issued section, each tied to a number
 * and a display text. fromDocIssueTypeNo turns a stored or incoming number back into its constant
 * by scanning all values.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;

/**
 * Nature of document for the documents-issued section: the number is the portal's "doc_num" and
 * the stored value, the alias its "doc_typ" and the offline tool's text.
 */
public enum DocIssueType {
    INVOICES_FOR_OUTWARD_SUPPLY(1, "Invoices for outward supply"),
    INVOICES_FOR_INWARD_SUPPLY_FROM_UNREGISTERED_PERSON(2, "Invoices for inward supply from unregistered person"),
    REVISED_INVOICE(3, "Revised Invoice"),
    DEBIT_NOTE(4, "Debit Note"),
    CREDIT_NOTE(5, "Credit Note"),
    RECEIPT_VOUCHER(6, "Receipt voucher"),
    PAYMENT_VOUCHER(7, "Payment Voucher"),
    REFUND_VOUCHER(8, "Refund voucher"),
    DELIVERY_CHALLAN_FOR_JOB_WORK(9, "Delivery Challan for job work"),
    DELIVERY_CHALLAN_FOR_SUPPLY_ON_APPROVAL(10, "Delivery Challan for supply on approval"),
    DELIVERY_CHALLAN_IN_CASE_OF_LIQUID_GAS(11, "Delivery Challan in case of liquid gas"),
    /**
     * Its alias refers to serial numbers 9 to 11, the three delivery challan constants just above.
     */
    DELIVERY_CHALLAN_IN_CASES_OTHER_THAN_BY_WAY_OF_SUPPLY(12,
            "Delivery Challan in cases other than by way of supply (excluding at S no. 9 to 11)");

    /**
     * Fixed per constant; the numbers run from 1 to 12 in declaration order.
     */
    private Integer docIssueTypeNo;
    private String docIssueTypeAlias;

    DocIssueType(Integer docIssueTypeNo, String docIssueTypeAlias) {
        this.docIssueTypeNo = docIssueTypeNo;
        this.docIssueTypeAlias = docIssueTypeAlias;
    }

    /**
     * Unknown or null numbers throw RuntimeException.
     */
    public static DocIssueType fromDocIssueTypeNo(Integer docIssueTypeNo) {
        // Compares the Integer number with equals, so 12 maps to
        // DELIVERY_CHALLAN_IN_CASES_OTHER_THAN_BY_WAY_OF_SUPPLY; each number is unique, so the
        // first match is the only one.
        return Arrays.stream(values()).filter(type -> type.docIssueTypeNo.equals(docIssueTypeNo)).findFirst()
                .orElseThrow(() -> new RuntimeException(String.format("Invalid document issue type %s", docIssueTypeNo)));
    }

    public Integer getDocIssueTypeNo() {
        return docIssueTypeNo;
    }

    public String getDocIssueTypeAlias() {
        return docIssueTypeAlias;
    }
}
