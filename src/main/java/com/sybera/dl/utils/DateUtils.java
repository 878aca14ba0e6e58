/*
 * Parses and formats date-time strings in two stored layouts: an ISO-style one ending in a literal
 * Z, and a space-separated one. From these it produces Calendars, epoch milliseconds and display
 * strings. Each call builds fresh SimpleDateFormat instances, so no formatter state is shared
 * between calls. Most parse failures print a stack trace and carry on with the current time rather
 * than throwing; convertTimeStamp instead returns the input string. The timezone helpers chain
 * together: convertToUtc shifts a wall-clock string by a millisecond offset, convertToLocal and
 * getDateTimeInUtcMilis reparse its output, and getDateTimeInMilis uses convertToLocal only for a
 * nonzero offset.
 */
package com.sybera.dl.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * The trailing Z is a quoted literal, so it is matched as plain text. The fields are read in
     * the formatter's zone, which is the device default.
     */
    private static final String DATABASE_TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * The space-separated layout used for meeting timestamps, and the output layout of
     * convertToUtc and convertToLocal.
     */
    private static final String FORMATTED_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns -1 only for a null or empty string. An unparsable string yields the current year,
     * because the conversion falls back to now.
     */
    public static int getYear(String timeStamp) {

        Calendar calendar = convertTimeStampToCalendar(timeStamp);

        int year = -1;
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
        }

        return year;
    }

    /**
     * Returns null only for a null or empty input. Otherwise the Calendar is in the default zone,
     * holding the current moment if parsing failed.
     */
    public static Calendar convertTimeStampToCalendar(String timeStamp) {
        Calendar calendar = null;

        if (!TextUtils.isEmpty(timeStamp)) {
            SimpleDateFormat formatter = new SimpleDateFormat(DATABASE_TIMESTAMP);

            Date date = new Date();
            try {
                date = formatter.parse(timeStamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }

        return calendar;
    }

    /**
     * Tries the space-separated layout first. A string that fails it is retried with
     * DATABASE_TIMESTAMP, and only if both fail does the date stay at now.
     */
    public static Calendar convertMeetingTimeStampToCalendar(String timeStamp) {
        Calendar calendar = null;

        if (!TextUtils.isEmpty(timeStamp)) {
            SimpleDateFormat formatter = new SimpleDateFormat(FORMATTED_TIMESTAMP);

            Date date = new Date();
            try {
                date = formatter.parse(timeStamp);
            } catch (ParseException e) {
                SimpleDateFormat formatter1 = new SimpleDateFormat(DATABASE_TIMESTAMP);
                try {
                    date = formatter1.parse(timeStamp);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }

        return calendar;
    }

    /**
     * Produces today's date at 00:01:00 local time, written with the literal Z suffix.
     * Milliseconds are left as they were, but the pattern does not print them.
     */
    public static String getCurrentCalendarInString() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(DATABASE_TIMESTAMP);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        return formatter.format(calendar.getTime());
    }

    /**
     * Outputs the full month name in the default locale, e.g. "March 3, " followed by the
     * four-digit year.
     */
    public static String convertTimestampToSimpleDate(String timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATABASE_TIMESTAMP);

        Date date = new Date();
        try {
            date = formatter.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formattingDate = new SimpleDateFormat("MMMM d, yyyy");
        formattingDate.setTimeZone(TimeZone.getDefault());
        return formattingDate.format(date);
    }

    /**
     * Returns null when either input is empty. Otherwise both ends are parsed, and the shape of
     * the range depends on month and year.
     */
    public static String generateConferenceDateRange(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATABASE_TIMESTAMP);
        SimpleDateFormat formattingDate = new SimpleDateFormat("MMMM d, yyyy");

        String date = null;
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            Date jStartDate = new Date();
            Date jEndDate = new Date();
            try {
                jStartDate = formatter.parse(startDate);
                jEndDate = formatter.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // This is exact instant equality, so two times on the same day take the else branch.
            // For example, 09:00 and 17:00 on Mar 3 give "Mar 3 - 3, " plus the year. Only the
            // equal case uses the full default-locale month name; the other branches use short US
            // month names.
            if (jStartDate.equals(jEndDate)) {
                date = formattingDate.format(jStartDate);
            } else {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(jStartDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(jEndDate);

                String startMonth = startCalendar.getDisplayName(Calendar.MONTH,
                        Calendar.SHORT, Locale.US);
                int startDay = startCalendar.get(Calendar.DATE);
                int startYear = startCalendar.get(Calendar.YEAR);

                String endMonth = endCalendar.getDisplayName(Calendar.MONTH,
                        Calendar.SHORT, Locale.US);
                int endDay = endCalendar.get(Calendar.DATE);
                int endYear = endCalendar.get(Calendar.YEAR);

                // Same month and year gives "Mar 3 - 5, YYYY"; different months in one year gives
                // "Mar 30 - Apr 2, YYYY". Every other combination spells out both ends in full.
                if (startMonth.equals(endMonth) && (startYear == endYear)) {
                    date = startMonth + " " + startDay + " - " + endDay + ", "
                            + startYear;
                } else if (startMonth.equals(endMonth) && (startYear != endYear)) {
                    date = startMonth + " " + startDay + ", " + startYear + " - "
                            + endMonth + " " + endDay + ", " + endYear;
                } else if (!startMonth.equals(endMonth) && (startYear == endYear)) {
                    date = startMonth + " " + startDay + " - " + endMonth + " "
                            + endDay + ", " + startYear;
                } else {
                    date = startMonth + " " + startDay + ", " + startYear + " - "
                            + endMonth + " " + endDay + ", " + endYear;
                }

            }
        }

        return date;
    }

    /**
     * Selects the output pattern in convertTimeStamp.
     */
    public enum DateFormatType {
        INCLUDE_SECONDS, INCLUDE_DAY_OF_WEEK, NORMAL
    }

    /**
     * Returns null for null input, and the input string unchanged if it cannot be parsed.
     * INCLUDE_SECONDS prints the weekday, date, hour, minute and am/pm marker, with two spaces
     * before the time but no seconds field.
     */
    public static String convertTimeStamp(String timeStamp,
                                          DateFormatType formatType) {

        if (timeStamp == null) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(
                DATABASE_TIMESTAMP);
        String pubDate = timeStamp;
        try {
            Date date = formatter.parse(timeStamp);
            // The same formatter is reused after parsing; applyPattern replaces its pattern, and
            // the parse already done is unaffected.
            if (formatType == DateFormatType.INCLUDE_SECONDS)
                formatter.applyPattern("EEEE MMMM d, yyyy  h:mm a");
            else if (formatType == DateFormatType.INCLUDE_DAY_OF_WEEK)
                formatter.applyPattern("EEEE MMMM d, yyyy");
            else
                formatter.applyPattern("MMMM d, yyyy");
            formatter.setTimeZone(TimeZone.getDefault());
            pubDate = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pubDate;
    }

    /**
     * The value is read in the default zone, so the same string gives different epoch values on
     * devices in different zones.
     */
    public static long getDatabaseDateTimeInMilis(String timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                DATABASE_TIMESTAMP);

        Date date = new Date();
        try {
            date = formatter.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date.getTime();
    }

    /**
     * The offset is truncated to whole hours, so 19800000 ms gives 5. Under the POSIX sign rule,
     * Etc/GMT+5 has an offset of -5 h. The string is then shifted by -5 hours, so 14:30:00 becomes
     * 09:30:00, and a zero offset leaves it unchanged.
     */
    public static String convertToUtc(String dateStrWithGivenTimezone, long timeZone) {
        int hour = (int) (timeZone / (60 * 60 * 1000L));
        String timeZoneStr = "Etc/GMT";
        if (hour > 0) {
            timeZoneStr += "+" + hour;
        } else if (hour < 0) {
            timeZoneStr += hour;
        }

        TimeZone gmtz = TimeZone.getTimeZone(timeZoneStr);
        Calendar currentCalendar = new GregorianCalendar(gmtz);
        int gmt = gmtz.getOffset(currentCalendar.get(Calendar.ERA), currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH),
                currentCalendar.get(Calendar.DAY_OF_WEEK), currentCalendar.get(Calendar.MILLISECOND));
        // Integer division turns the zone's millisecond offset into whole hours for Calendar.add.
        gmt = gmt / (1000 * 60 * 60);

        Calendar c = convertMeetingTimeStampToCalendar(dateStrWithGivenTimezone);
        c.add(Calendar.HOUR_OF_DAY, gmt);
        SimpleDateFormat formatter1 = new SimpleDateFormat(FORMATTED_TIMESTAMP);
        String newDate = formatter1.format(c.getTime());

        return newDate;
    }

    /**
     * Reads the UTC wall-clock string as UTC and rewrites it in the device zone. With a UTC+2
     * device zone, 09:30:00 becomes 11:30:00.
     */
    public static String convertToLocal(String dateStrWithGivenTimezone, long timeZone) {
        String dateStr = convertToUtc(dateStrWithGivenTimezone, timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATTED_TIMESTAMP);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf1 = new SimpleDateFormat(FORMATTED_TIMESTAMP);
        sdf1.setTimeZone(TimeZone.getDefault());

        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf1.format(date);
    }

    /**
     * An offset of exactly 0 skips conversion entirely, and the string is parsed as a device-zone
     * wall-clock time. A nonzero offset is first converted through convertToLocal.
     */
    public static long getDateTimeInMilis(String timeStamp, long timeZone) {
        String dateStr = "";
        if (timeZone != 0L) {
            dateStr = convertToLocal(timeStamp, timeZone);
        } else {
            dateStr = timeStamp;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(
                FORMATTED_TIMESTAMP);

        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns the epoch milliseconds of the shifted time. It does not depend on the device zone,
     * because the string is parsed in UTC.
     */
    public static long getDateTimeInUtcMilis(String timeStamp, long timeZone) {

        String utcDateStr = convertToUtc(timeStamp, timeZone);
        // The UTC wall-clock string is parsed in the UTC zone.
        SimpleDateFormat formatter = new SimpleDateFormat(FORMATTED_TIMESTAMP);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date();
        try {
            date = formatter.parse(utcDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Turns "yyyy-MM-dd" into a short weekday and month in the default locale. The pattern ends
     * with a trailing space, which is kept in the output.
     */
    public static String getEventMeetingDate(String originalDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d, yyyy ");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        try {
            date = formatter1.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter.format(date);
    }

    /**
     * Turns 24-hour text into 12-hour text, e.g. "13:05:00" becomes "1:05PM". Upper-casing makes
     * the am/pm marker capitals.
     */
    public static String convertFrom24to12(String time) {
        DateFormat f1 = new SimpleDateFormat("HH:mm:ss");
        DateFormat f2 = new SimpleDateFormat("h:mma");
        Date d = new Date();
        try {
            d = f1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return f2.format(d).toUpperCase();
    }

    /**
     * Each end is converted on its own, so a parse failure on one end shows the current time for
     * that end only.
     */
    public static String generateEventMeetingTimeRange(String startTimeStr,
                                                       String endTimeStr) {

        String startTime = convertFrom24to12(startTimeStr);
        String endTime = convertFrom24to12(endTimeStr);

        return startTime + " - " + endTime;
    }

    /**
     * Uses the same h:mma pattern as convertFrom24to12 but does not upper-case, so the marker
     * keeps the locale's own case.
     */
    public static String getTimeFromFormattedTimestamp(String timeStamp) {
        DateFormat f2 = new SimpleDateFormat("h:mma");
        SimpleDateFormat formatter = new SimpleDateFormat(FORMATTED_TIMESTAMP);

        Date date = new Date();
        try {
            date = formatter.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return f2.format(date);
    }

    /**
     * Gives the same display form as getEventMeetingDate, but reads a full space-separated
     * timestamp and drops its time.
     */
    public static String getEventMeetingDateFromFormattedTimestamp(String originalDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d, yyyy ");
        SimpleDateFormat formatter1 = new SimpleDateFormat(FORMATTED_TIMESTAMP);

        Date date = new Date();
        try {
            date = formatter1.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter.format(date);
    }

    /**
     * Reverses getEventMeetingDate's display form, trailing space included in the pattern, back
     * into "yyyy-MM-dd".
     */
    public static String getEventMeetingDateRaw(String originalDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("EEE MMM d, yyyy ");

        Date date = new Date();
        try {
            date = formatter1.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter.format(date);
    }
}
