package com.talnoria.hoodluv.staticmethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChangeDateFormat {

    /**
     * Re-writes a date from one SimpleDateFormat pattern to another, e.g. "2000-01-31" with
     * "yyyy-MM-dd" to "dd MMM yyyy" gives "31 Jan 2000". Both sides use Locale.ENGLISH, so month
     * names written here can be read back whatever the device language. A null, empty or
     * unparseable date gives "".
     */
    public static String getDateFormatFromOneToOther(String date, String fromFormat, String toFormat) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
