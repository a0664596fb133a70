/*
 * Turns a millisecond timestamp into display text in two styles. timeAgo gives a rounded relative
 * span, such as a count of minutes or days, built from localized string resources plus an optional
 * prefix and suffix. timeAgoo gives a calendar label (today, yesterday, a date this year, or a
 * full date) using the default Calendar. Both methods are static and take the Context they need on
 * each call, so neither depends on an instance.
 */
package com.talnoria.hoodluv.staticmethod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.talnoria.hoodluv.R;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("StringFormatInvalid")
public class TimeAgo {
    protected Context context;
    public TimeAgo(Context context)
    {
        this.context = context;
    }

    public static String timeAgo(long date, Context context) {
        // Subtract the dates and determine what to display.
        // For example, if something occurred 5 minutes ago from now, show that in minutes.
        long then = date;
        long now = new Date().getTime();
        // The difference is positive for past timestamps and negative for future ones; the
        // Math.abs below makes both produce the same words.
        long difference = now - then;

        Resources resource = context.getResources();
        String mPrefixString = resource.getString(R.string.time_ago_prefix);
        String mSuffixString = resource.getString(R.string.time_ago_suffix);

        // Math.abs and the division run on longs, so seconds holds whole seconds (1999 ms becomes
        // 1) before it is widened to double; the larger units keep their fractions.
        double seconds = Math.abs(difference) / 1000;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;
        String words;

        // Each branch picks the largest unit that fits, and each hand-off point lies past the unit
        // boundary. For example, 100 minutes gives seconds 6000, fails every test up to minutes <
        // 90, and lands in hours < 24 as round(1.67) = 2 hours.
        if (seconds < 45) {
            words = resource.getString(R.string.time_ago_seconds, Math.round(seconds));
        } else if (seconds < 90) {
            words = resource.getString(R.string.time_ago_minute, 1);
        } else if (minutes < 45) {
            words = resource.getString(R.string.time_ago_minutes, Math.round(minutes));
        } else if (minutes < 90) {
            words = resource.getString(R.string.time_ago_hour, 1);
        } else if (hours < 24) {
            words = resource.getString(R.string.time_ago_hours, Math.round(hours));
        } else if (hours < 42) {
            words = resource.getString(R.string.time_ago_day, 1);
        } else if (days < 30) {
            words = resource.getString(R.string.time_ago_days, Math.round(days));
        } else if (days < 45) {
            words = resource.getString(R.string.time_ago_month, 1);
        } else if (days < 365) {
            // Months are approximated as 30 days: 200 days gives round(6.67) = 7.
            words = resource.getString(R.string.time_ago_months, Math.round(days / 30));
        } else if (years < 1.5) {
            words = resource.getString(R.string.time_ago_year, 1);
        } else {
            words = resource.getString(R.string.time_ago_years, Math.round(years));
        }

        StringBuilder sb = new StringBuilder();
        // Prefix and suffix resources are optional; an empty one adds neither its text nor its
        // separating space.
        if (mPrefixString != null && mPrefixString.length() > 0) {
            sb.append(mPrefixString).append(" ");
        }

        sb.append(words);

        if (mSuffixString != null && mSuffixString.length() > 0) {
            sb.append(" ").append(mSuffixString);
        }

        // trim removes any outer whitespace left over from the resources or the words.
        return sb.toString().trim();
    }

    public static String timeAgoo(
            long date, Context context
    ) {
        // Both calendars use the default time zone, so "Today" and "Yesterday" follow the local
        // calendar day, not a rolling 24-hour span.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        Calendar d = Calendar.getInstance();
        // Cloning the current calendar and stepping one DAY_OF_YEAR back lets Calendar roll over
        // the year. On January 1, yesterday is December 31 of the previous year, which the paired
        // YEAR check then matches.
        Calendar yesterday = (Calendar) d.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (d.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && d.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + DateFormat.format("h:mm aa", c);
        } else if (yesterday.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format("h:mm aa", c);
        } else if (
                d.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            return DateFormat.format("MMMM d, h:mm aa", c).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", c).toString();
        }
    }
}
