package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

/**
 * Quarters of the April-to-March financial year, numbered 1 to 4 from April, with their calendar
 * months and the label the GSTR-4 template uses, e.g. "Apr-Jun".
 */
public enum FinancialQuarter {
    /**
     * Each months list is in calendar order, so firstMonthOfQuarter and lastMonthOfQuarter give
     * the bounds, e.g. 1 and 3 for JAN_MAR.
     */
    APR_JUN(1, Arrays.asList(4, 5, 6), "Apr-Jun"),
    JUL_SEP(2, Arrays.asList(7, 8, 9), "Jul-Sep"),
    OCT_DEC(3, Arrays.asList(10, 11, 12), "Oct-Dec"),
    JAN_MAR(4, Arrays.asList(1, 2, 3), "Jan-Mar");

    private Integer quarter;

    @Getter
    private List<Integer> months;

    @Getter
    private String humanFriendlyMonth;

    FinancialQuarter(Integer quarter, List<Integer> months, String humanFriendlyMonth) {
        this.quarter = quarter;
        this.months = months;
        this.humanFriendlyMonth = humanFriendlyMonth;
    }

    /**
     * Takes the quarter number 1 to 4; any other value, including null, throws RuntimeException.
     */
    public static FinancialQuarter parse(Integer quarter) {
        return Arrays.stream(values()).filter(q -> q.quarter.equals(quarter)).findFirst()
                .orElseThrow(() -> new RuntimeException(String.format("Invalid Financial Quarter %s", quarter)));
    }

    /**
     * The first quarter holding any of the given months; none matching throws RuntimeException.
     */
    public static FinancialQuarter parseByAnyMonthMatch(List<Integer> months) {
        // Months spanning two quarters resolve by declaration order, e.g. [3, 4] gives APR_JUN; an
        // empty list throws RuntimeException and a null list NullPointerException.
        return Arrays.stream(values()).filter(q -> months.stream().anyMatch(q.months::contains)).findFirst()
                .orElseThrow(() -> new RuntimeException(String.format("Invalid Financial Quarter for months %s", months)));
    }

    public Integer firstMonthOfQuarter() {
        return months.get(0);
    }

    public Integer lastMonthOfQuarter() {
        return months.get(months.size() - 1);
    }
}
