package com.syvivan.syvivan.common.helper;

import com.syvivan.syvivan.common.manager.LanguagePackManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times for lists: recent times relative to now ("Just now", "5 min ago"), times of today
 * as hh:mm, older ones as a date. Server times are UTC strings "yyyy-MM-dd HH:mm:ss".
 */
public class SmartDateFormat {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final LanguagePackManager mLanguagePack;
    private final Locale mLocale;

    public SmartDateFormat(LanguagePackManager languagePack, Locale locale) {
        mLanguagePack = languagePack;
        mLocale = locale;
    }

    /**
     * A server time, or null when the text is empty or not in the server's format.
     */
    public static Date parseServerDate(String utc) {
        if (utc == null || utc.isEmpty()) return null;
        SimpleDateFormat format = new SimpleDateFormat(SERVER_PATTERN, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utc);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Relative for the last hour, the time for today, "Yesterday", else the date.
     */
    public String getHumanReadableDate(Date date) {
        if (date == null) return "";
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes >= 0 && minutes < 1) {
            return mLanguagePack.getString("cm_just_now", "Just now");
        }
        if (minutes >= 1 && minutes < 60) {
            return mLanguagePack.getString("cm_minutes_ago", "{n} min ago").replace("{n}", String.valueOf(minutes));
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (sameDay(now, then)) {
            return new SimpleDateFormat("a h:mm", mLocale).format(date);
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            return mLanguagePack.getString("cm_yesterday", "Yesterday");
        }
        return getHumanReadableDate2(date);
    }

    /**
     * The date alone, e.g. 2026.12.17.
     */
    public String getHumanReadableDate2(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("yyyy.MM.dd", mLocale).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
