/*
 * Rows of an ITC table with display orders 1 to 13. Four lettered headings, (A) to (D), have
 * subHeading true, and the numbered rows under them have it false. (A) has five rows under it, (B)
 * and (D) have two each, and (C) stands alone. Each row also carries a short code.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum NatureOfInwardTaxable {

    ITC_AVAILABLE("(A) ITC Available (whether in full or part)", true, 1, "ITCAVAIL"),

    ITC_AVAILABLE_IMPORT_OF_GOODS("(1) Import of goods", false, 2, "IMPG"),
    ITC_AVAILABLE_IMPORT_OF_SERVICES("(2) Import of services", false, 3, "IMPS"),
    ITC_AVAILABLE_LIABLE_TO_REVERSE_CHARGE("(3) Inward supplies liable to reverse charge (other than 1 & 2 above)", false, 4, "ISRC"),
    ITC_AVAILABLE_FROM_ISD("(4) Inward supplies from ISD", false, 5, "ISD"),
    ITC_AVAILABLE_ALL_OTHER_ITC("(5) All other ITC", false, 6, "OTH"),

    ITC_REVERSED("(B) ITC Reversed", true, 7, "ITCREV"),

    ITC_REVERSED_CGST_RULES("(1) As per rules 42 & 43 of CGST Rules", false, 8, "RUL"),
    /**
     * Codes repeat: OTH appears under (A), (B) and (D), and RUL under (B) and (D), so a code alone
     * does not identify a row.
     */
    ITC_REVERSED_OTHERS("(2) Others", false, 9, "OTH"),

    NET_ITC_AVAILABLE("(C) Net ITC Available (A)-(B)", true, 10, "NET"),

    INELIGIBLE_ITC("(D) Ineligible ITC", true, 11, "INELIG"),

    INELIGIBLE_ITC_SECTION_17_5("(1) As per section 17(5)", false, 12, "RUL"),
    INELIGIBLE_ITC_OTHERS("(2) Others", false, 13, "OTH");

    private String description;
    /**
     * True for the lettered headings (A) to (D), false for the numbered rows beneath them.
     */
    private boolean subHeading;
    private Integer displayOrder;
    private String code;

    NatureOfInwardTaxable(String description, boolean subHeading, Integer displayOrder, String code) {
        this.description = description;
        this.subHeading = subHeading;
        this.displayOrder = displayOrder;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSubHeading() {
        return subHeading;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public String getCode() {
        return code;
    }
}
