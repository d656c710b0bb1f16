/*
 * Formats a date in the default locale's long style, and gives the current moment with its time of
 * day included.
 */
package lib.common.android.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates as the user reads them.
 */
public class DateHelper {

    public static String format(Date date) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    public static Date today() {
        return new Date();
    }
}
