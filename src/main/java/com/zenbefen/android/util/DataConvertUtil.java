package com.zenbefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts for list rows and details.
 */
public class DataConvertUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats a time given as epoch seconds ("1766000060"), epoch milliseconds or a date already
     * written in the pattern fmt into a relative text: "just now" under a minute, "N minutes ago"
     * under an hour, "N hours ago" under a day, otherwise the date in fmt. Empty input gives "";
     * a value that is neither a number nor a date in fmt is returned unchanged.
     */
    public static String standard_MixList(String time, String fmt) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String value = time.trim();
        long ms;
        if (value.matches("\\d+")) {
            try {
                ms = Long.parseLong(value);
            } catch (NumberFormatException e) {
                return value;
            }
            // Ten digits or fewer are seconds; longer values are milliseconds.
            if (value.length() <= 10) {
                ms = ms * 1000;
            }
        } else {
            try {
                Date date = new SimpleDateFormat(fmt, Locale.getDefault()).parse(value);
                if (date == null) {
                    return value;
                }
                ms = date.getTime();
            } catch (ParseException | IllegalArgumentException e) {
                return value;
            }
        }
        return relative(ms, fmt);
    }

    /**
     * The milliseconds time as text in the pattern fmt.
     */
    public static String timestampToString(long ms, String fmt) {
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Relative text for a milliseconds time, as standard_MixList.
     */
    public static String getRefrshTime(long ms, String fmt) {
        return relative(ms, fmt);
    }

    private static String relative(long ms, String fmt) {
        long diff = System.currentTimeMillis() - ms;
        if (diff < 0 || diff >= DAY) {
            return timestampToString(ms, fmt);
        }
        if (diff < MINUTE) {
            return "just now";
        }
        if (diff < HOUR) {
            long minutes = diff / MINUTE;
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        }
        long hours = diff / HOUR;
        return hours + (hours == 1 ? " hour ago" : " hours ago");
    }
}
