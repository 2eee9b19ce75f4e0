package com.project.WhiteCoat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parsing and formatting of the server's date texts. Parsers return null when the text is empty
 * or does not match; formatters return "" for a null date.
 */
public class DateTimeUtils {

    /**
     * The server's date-time pattern; fractional seconds, when present, are ignored.
     */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Patterns tried, in order, for a time of day such as "14:30", "14:30:00" or "2:30 PM". The
     * AM/PM ones come first: "HH:mm" would read "01:00 PM" as 01:00.
     */
    private static final String[] TIME_PATTERNS = {"h:mm a", "hh:mm a", "h:mma", "HH:mm:ss", "HH:mm"};

    private DateTimeUtils() {
    }

    // ---------------------------------------------------------------- parsing

    public static Date getDateFromString(String date, String pattern) {
        return parse(date, pattern, TimeZone.getDefault());
    }

    /**
     * Reads the text as wall-clock time in the given zone.
     */
    public static Date getDateFromString(String date, String timezone, String pattern) {
        return parse(date, pattern, toTimeZone(timezone));
    }

    /**
     * Reads a server date-time ("yyyy-MM-dd'T'HH:mm:ss", optionally with fractional seconds) as
     * wall-clock time in the given zone, e.g. a doctor's or clinic's.
     */
    public static Date getDateFromStringTimeZone(String date, String timezone) {
        return parse(stripFraction(date), SERVER_DATE_TIME, toTimeZone(timezone));
    }

    /**
     * Same as getDateFromStringTimeZone, as a Calendar in the device zone.
     */
    public static Calendar getCalendarFromStringTimeZone(String date, String timezone) {
        return toCalendar(getDateFromStringTimeZone(date, timezone));
    }

    public static Calendar getCalendarFromStringDate(String date, String pattern) {
        return toCalendar(getDateFromString(date, pattern));
    }

    /**
     * A time of day on 1 January 1970, device zone.
     */
    public static Date getTimeFromString(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        for (String pattern : TIME_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- reading fields

    /**
     * Hour of day, 0 to 23; 0 for a null date.
     */
    public static int getHourFromDate(Date date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? 0 : calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutesFromDate(Date date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? 0 : calendar.get(Calendar.MINUTE);
    }

    /**
     * True when both fall on the same calendar day in the device zone; false if either is null.
     */
    public static boolean isSameDate(Date first, Date second) {
        Calendar a = toCalendar(first);
        Calendar b = toCalendar(second);
        if (a == null || b == null) {
            return false;
        }
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- formatting

    /**
     * English month and day names, device zone.
     */
    public static String getDateTimeString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * The time of day in the user's preferred clock, e.g. "14:30" or "2:30 PM".
     */
    public static String getTimeString(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(getPreferredTimeFormat(context), Locale.ENGLISH).format(date);
    }

    /**
     * A date pattern that follows the device's day, month and year order, e.g. "d MMM yyyy" or
     * "MMM d yyyy".
     */
    public static String getPreferredDateFormat(Context context) {
        char[] order;
        try {
            order = android.text.format.DateFormat.getDateFormatOrder(context);
        } catch (Exception e) {
            order = null;
        }
        if (order == null || order.length != 3) {
            return "d MMM yyyy";
        }
        StringBuilder pattern = new StringBuilder();
        for (char part : order) {
            if (pattern.length() > 0) {
                pattern.append(' ');
            }
            switch (part) {
                case 'M':
                    pattern.append("MMM");
                    break;
                case 'y':
                    pattern.append("yyyy");
                    break;
                default:
                    pattern.append('d');
                    break;
            }
        }
        return pattern.toString();
    }

    /**
     * The preferred date pattern followed by the preferred time pattern, e.g. "d MMM yyyy, h:mm a".
     */
    public static String getPreferredDateTimeFormat(Context context) {
        return getPreferredDateFormat(context) + ", " + getPreferredTimeFormat(context);
    }

    /**
     * 24-hour when the device is set to it, otherwise 12-hour with AM/PM.
     */
    private static String getPreferredTimeFormat(Context context) {
        boolean is24Hour;
        try {
            is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        } catch (Exception e) {
            is24Hour = false;
        }
        return is24Hour ? "HH:mm" : "h:mm a";
    }

    // ---------------------------------------------------------------- helpers

    private static Date parse(String date, String pattern, TimeZone timeZone) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setTimeZone(timeZone);
            return format.parse(date.trim());
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * "2023-05-01T10:00:00.123" becomes "2023-05-01T10:00:00".
     */
    private static String stripFraction(String date) {
        if (date == null) {
            return null;
        }
        int dot = date.indexOf('.', date.indexOf('T') + 1);
        return dot > 0 && date.indexOf('T') > 0 ? date.substring(0, dot) : date;
    }

    /**
     * Accepts a zone id ("Asia/Singapore"), a GMT offset ("GMT+8", "UTC+07:00"), a bare offset
     * ("+08:00") or a number of hours ("8"). Anything empty or unknown means the device zone.
     */
    static TimeZone toTimeZone(String timezone) {
        if (TextUtils.isEmpty(timezone)) {
            return TimeZone.getDefault();
        }
        String id = timezone.trim();
        if (id.startsWith("UTC")) {
            id = "GMT" + id.substring(3);
        }
        if (id.startsWith("+") || id.startsWith("-")) {
            id = "GMT" + id;
        } else if (id.matches("\\d+(:\\d+)?")) {
            id = "GMT+" + id;
        }
        TimeZone zone = TimeZone.getTimeZone(id);
        if ("GMT".equals(zone.getID()) && !id.equals("GMT") && !id.matches("GMT[+-]0+(:0+)?")) {
            // getTimeZone falls back to GMT for an id it does not know
            return TimeZone.getDefault();
        }
        return zone;
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
