/*
 * Checks the period helpers that turn a financial-year string such as "2018-2019", together with a
 * quarter, a month or a month list, into dates, years and portal period strings. Quarters count
 * from April, so months 1 to 3 fall in the second year of the span and months 4 to 12 in the
 * first. Expected dates come from day(), which builds local midnight in the system zone.
 */
package com.rennero.connectplus.gst.taxpayerapp.rules;

import static com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter.APR_JUN;
import static com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter.JAN_MAR;
import static com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter.JUL_SEP;
import static com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter.OCT_DEC;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.ValidationException;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Filing periods: the April-March financial year, its quarters and months. */
class PeriodRulesTest {

    /**
     * First year 2018 applies to April-December, second year 2019 to January-March.
     */
    private static final String FY = "2018-2019";

    /**
     * Equality with the helpers' dates holds only because both sides are local midnight in the
     * default zone.
     */
    private static Date day(int year, int month, int day) {
        return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void quartersAreNumberedFromAprilAndFoundByAnyOfTheirMonths() {
        // parse accepts 1 to 4; 5 and null throw.
        assertEquals(asList(APR_JUN, JUL_SEP, OCT_DEC, JAN_MAR), asList(FinancialQuarter.parse(1),
                FinancialQuarter.parse(2), FinancialQuarter.parse(3), FinancialQuarter.parse(4)));
        assertThrows(RuntimeException.class, () -> FinancialQuarter.parse(5));
        assertThrows(RuntimeException.class, () -> FinancialQuarter.parse(null));

        // [12, 1] spans two quarters and answers OCT_DEC, the quarter holding 12; 13 matches none
        // and throws.
        assertEquals(JAN_MAR, FinancialQuarter.parseByAnyMonthMatch(asList(2, 3)));
        assertEquals(OCT_DEC, FinancialQuarter.parseByAnyMonthMatch(asList(12, 1)));
        assertThrows(RuntimeException.class, () -> FinancialQuarter.parseByAnyMonthMatch(asList(13)));
    }

    @Test
    void quarterSpansTheirThreeMonthsAndJanMarBelongsToTheEndYear() {
        assertEquals(day(2018, 4, 1), DateUtils.filingStartDate(APR_JUN, FY));
        assertEquals(day(2018, 6, 30), DateUtils.filingEndDate(APR_JUN, FY));
        assertEquals(day(2018, 7, 1), DateUtils.filingStartDate(JUL_SEP, FY));
        assertEquals(day(2018, 9, 30), DateUtils.filingEndDate(JUL_SEP, FY));
        assertEquals(day(2018, 10, 1), DateUtils.filingStartDate(OCT_DEC, FY));
        assertEquals(day(2018, 12, 31), DateUtils.filingEndDate(OCT_DEC, FY));
        assertEquals(day(2019, 1, 1), DateUtils.filingStartDate(JAN_MAR, FY));
        assertEquals(day(2019, 3, 31), DateUtils.filingEndDate(JAN_MAR, FY));

        // Spaces around the years are tolerated, while an empty string throws ValidationException.
        assertEquals(2018, DateUtils.parseFinancialYearFromQuarter(FY, OCT_DEC));
        assertEquals(2019, DateUtils.parseFinancialYearFromQuarter(" 2018 - 2019 ", JAN_MAR));
        assertThrows(ValidationException.class, () -> DateUtils.parseFinancialYearFromQuarter("", APR_JUN));
    }

    @Test
    void monthSpansTheWholeCalendarMonthOfItsYear() {
        // Month 12 of 2019-2020 is December 2019; month 2 is February 2020, which ends on the 29th
        // as a leap year; "02" with 2018-2019 ends on 28 February 2019, so a leading zero is
        // accepted.
        assertEquals(day(2019, 12, 1), DateUtils.filingStartDate("12", "2019-2020"));
        assertEquals(day(2019, 12, 31), DateUtils.filingEndDate("12", "2019-2020"));
        assertEquals(day(2020, 2, 1), DateUtils.filingStartDate("2", "2019-2020"));
        assertEquals(day(2020, 2, 29), DateUtils.filingEndDate("2", "2019-2020"));
        assertEquals(day(2019, 2, 28), DateUtils.filingEndDate("02", FY));

        // Month 4 takes the first year (2018), month 3 the second (2019).
        assertEquals(2018, DateUtils.parseFinancialYearFromMonth(FY, 4));
        assertEquals(2019, DateUtils.parseFinancialYearFromMonth(FY, 3));
        // Empty or null input throws ValidationException rather than a NullPointerException or
        // NumberFormatException.
        assertThrows(ValidationException.class, () -> DateUtils.parseFilingMonth(""));
        assertThrows(ValidationException.class, () -> DateUtils.parseFilingMonth((String) null));
        assertThrows(ValidationException.class, () -> DateUtils.parseFinancialYearFromMonth(null, 4));
    }

    @Test
    void monthListsSpanFromTheirFirstToTheirLastMonth() {
        // Order in the list does not matter: [8, 7, 9] spans 1 July to 30 September.
        assertEquals(day(2018, 7, 1), DateUtils.filingStartDate(asList(8, 7, 9), FY));
        assertEquals(day(2018, 9, 30), DateUtils.filingEndDate(asList(8, 7, 9), FY));
        assertEquals(day(2019, 1, 1), DateUtils.filingStartDate(asList(1, 2, 3), FY));
        assertEquals(day(2019, 3, 31), DateUtils.filingEndDate(asList(1, 2, 3), FY));
        // The year follows the list's months: [1, 2, 3] gives 2019 and [10, 11, 12] gives 2018.
        assertEquals(2019, DateUtils.parseFinancialYearFromMonths(FY, asList(1, 2, 3)));
        assertEquals(2018, DateUtils.parseFinancialYearFromMonths(FY, asList(10, 11, 12)));
        assertEquals(asList(4, 12), DateUtils.parseFilingMonth(asList("4", "12")));
    }

    @Test
    void portalFilingPeriodIsTheLastMonthTwoDigitsThenTheYear() {
        // The period is the last month as two digits followed by the given year: [4, 5, 6] with
        // 2018 gives "062018"; an empty list has no last month and throws.
        assertEquals("062018", DateUtils.safeGetFilingPeriod(2018, asList(4, 5, 6)));
        assertEquals("122018", DateUtils.safeGetFilingPeriod(2018, Collections.singletonList(12)));
        assertThrows(ValidationException.class, () -> DateUtils.safeGetFilingPeriod(2018, Collections.emptyList()));
        // The financial year's hyphen becomes an underscore.
        assertEquals("2018_2019", DateUtils.getFormattedFinancialYear(FY));
    }
}
