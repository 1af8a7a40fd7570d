/*
 * Turns filing months, quarters and financial year strings into java.util.Date bounds of a filing
 * period, and converts between dates and strings. A financial year string is split on "-": the
 * first part is used for April to December and the second for January to March, so month 2 of
 * "2019-2020" falls in 2020. The month and quarter overloads resolve a calendar year this way,
 * then call firstDayOfMonth or lastDayOfMonth, which return midnight in the system default zone. A
 * single shared yyyy-MM-dd SimpleDateFormat serves isSameDay and dateFromString under a lock.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.ValidationException;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class DateUtils {
    /**
     * SimpleDateFormat keeps mutable parse state, so every use below locks on this instance.
     */
    private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The caller's pattern must match the text, or LocalDate.parse throws DateTimeParseException;
     * the result is midnight of that day in the system default zone.
     */
    public static Date parseDate(String dateToParse, String format) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        LocalDate localDate = LocalDate.parse(dateToParse, formatter);
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * YearMonth.atEndOfMonth accounts for leap years, so month 2 of 2020 gives 29 February; a
     * month outside 1 to 12 makes YearMonth.of throw DateTimeException.
     */
    public static Date lastDayOfMonth(Integer filingMonth, Integer financialYear) {
        YearMonth yearMonth = YearMonth.of(financialYear, filingMonth);
        return Date.from(yearMonth.atEndOfMonth().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date firstDayOfMonth(Integer filingMonth, Integer financialYear) {
        YearMonth yearMonth = YearMonth.of(financialYear, filingMonth);
        return Date.from(yearMonth.atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * For "04" and "2019-2020" the month parses to 4, the year resolves to the first part, 2019,
     * and the result is 1 April 2019.
     */
    public static Date filingStartDate(String filingMonth, String financialYear) {
        Integer month = parseFilingMonth(filingMonth);
        Integer year = parseFinancialYearFromMonth(financialYear, month);
        return firstDayOfMonth(month, year);
    }

    public static Date filingEndDate(String filingMonth, String financialYear) {
        Integer month = parseFilingMonth(filingMonth);
        Integer year = parseFinancialYearFromMonth(financialYear, month);
        return lastDayOfMonth(month, year);
    }

    public static Date filingStartDate(FinancialQuarter quarter, String financialYear) {
        Integer year = parseFinancialYearFromQuarter(financialYear, quarter);
        return firstDayOfMonth(quarter.firstMonthOfQuarter(), year);
    }

    public static Date filingEndDate(FinancialQuarter quarter, String financialYear) {
        Integer year = parseFinancialYearFromQuarter(financialYear, quarter);
        return lastDayOfMonth(quarter.lastMonthOfQuarter(), year);
    }

    /**
     * Uses the smallest month in the list, and the end-date overload uses the largest, so [4, 5,
     * 6] with "2019-2020" spans 1 April 2019 to 30 June 2019; an empty list makes Collections.min
     * throw NoSuchElementException.
     */
    public static Date filingStartDate(List<Integer> filingMonths, String financialYear) {
        return filingStartDate(String.valueOf(Collections.min(filingMonths)), financialYear);
    }

    public static Date filingEndDate(List<Integer> filingMonths, String financialYear) {
        return filingEndDate(String.valueOf(Collections.max(filingMonths)), financialYear);
    }

    /**
     * A non-numeric value fails inside Integer.parseInt with NumberFormatException rather than
     * ValidationException.
     */
    public static Integer parseFilingMonth(String filingMonth) {
        if (filingMonth != null && !filingMonth.isEmpty()) return Integer.parseInt(filingMonth);

        throw new ValidationException("filing month cannot be null or empty");
    }

    public static Integer parseFinancialYearFromMonth(String financialYear, Integer filingMonth) {
        if (financialYear != null && !financialYear.isEmpty()) {
            // Switching on the boxed month throws NullPointerException when it is null; any value
            // other than 1, 2 or 3, including out-of-range ones, takes the first part of the year.
            switch (filingMonth) {
                case 1:
                case 2:
                case 3:
                    // A year string with no "-" has no second part, so this index throws
                    // ArrayIndexOutOfBoundsException.
                    return Integer.parseInt(financialYear.split("-")[1].trim());
                default:
                    return Integer.parseInt(financialYear.split("-")[0].trim());
            }
        }
        throw new ValidationException("financial year cannot be null or empty");
    }

    /**
     * The quarter is found through FinancialQuarter.parseByAnyMonthMatch, and the year is then
     * chosen by quarter as in parseFinancialYearFromQuarter.
     */
    public static Integer parseFinancialYearFromMonths(String financialYear, List<Integer> filingMonth) {
        return parseFinancialYearFromQuarter(financialYear, FinancialQuarter.parseByAnyMonthMatch(filingMonth));
    }

    public static String safeGetFilingPeriod(Integer financialYear, List<Integer> filingMonth) {
        if (CollectionUtils.isEmpty(filingMonth)) {
            throw new ValidationException("Financial Month  cannot be null or empty");
        } else {
            // Pads single-digit months to two digits: 4 becomes "04", while 11 stays "11".
            Function<Integer, String> getFpMonth = month -> month < 10 ? String.format("%s%s", "0", month) : month.toString();
            // Takes the last element of the list, not the largest, so [4, 5, 6] with 2019 gives
            // "062019".
            return String.format("%s%s", getFpMonth.apply(filingMonth.get(filingMonth.size() - 1)), financialYear);
        }
    }

    public static Integer parseFinancialYearFromQuarter(String financialYear, FinancialQuarter quarter) {
        if (financialYear != null && !financialYear.isEmpty()) {
            // A null quarter makes the switch throw NullPointerException before any case is tried.
            switch (quarter) {
                case APR_JUN:
                case JUL_SEP:
                case OCT_DEC:
                    return Integer.parseInt(financialYear.split("-")[0].trim());
                case JAN_MAR:
                    return Integer.parseInt(financialYear.split("-")[1].trim());
                default:
                    throw new RuntimeException(String.format("Invalid Financial Quarter - %s", quarter));
            }
        }
        throw new ValidationException("financial year cannot be null or empty");
    }

    /**
     * Compares only the yyyy-MM-dd text in the formatter's time zone, so two instants on the same
     * calendar day match whatever their times.
     */
    public static Boolean isSameDay(Date toConvert, Date toCompare) {
        synchronized (simpleDateFormat) {
            return simpleDateFormat.format(toConvert).equals(simpleDateFormat.format(toCompare));
        }
    }

    /**
     * Text that does not begin with a yyyy-MM-dd date raises ParseException, which is rethrown
     * unchecked.
     */
    public static Date dateFromString(String dateToConvert) {
        try {
            synchronized (simpleDateFormat) {
                return simpleDateFormat.parse(dateToConvert);
            }
        } catch (ParseException e) {
            throw new RuntimeException("Exception while parsing Date", e);
        }
    }

    public static Date getTodaysDate() {
        return new Date();
    }

    /**
     * Calendar.getInstance uses the default zone, so the month reflects the system zone; a null
     * date gives null instead of throwing.
     */
    public static Integer getMonth(java.sql.Date date) {
        if (date == null) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MONTH) + 1; // 1 added as it starts from 0
        }
    }

    public static Integer getYear(java.sql.Date date) {
        if (date == null) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.YEAR);
        }
    }

    public static List<Integer> parseFilingMonth(List<String> months) {
        return months.stream().map(DateUtils::parseFilingMonth).collect(Collectors.toList());
    }

    /**
     * "2019 - 2020" becomes "2019_2020", with the spaces around each part trimmed.
     */
    public static String getFormattedFinancialYear(String paramFinancialYear) {
        String[] splitArrayFinancialYear = paramFinancialYear.split("-");
        return String.format("%s_%s", splitArrayFinancialYear[0].trim(), splitArrayFinancialYear[1].trim());
    }

    public static Locale getSupportedLocale() {
        return Locale.US;
    }
}
