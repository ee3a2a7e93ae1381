/*
 * Tests whether a date string names the current calendar day.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VeDateUtil {
    public static boolean IsToday(String timeString) {
        try {
            Calendar pre = Calendar.getInstance();
            pre.setTime(new Date(System.currentTimeMillis()));

            Calendar now = Calendar.getInstance();
            // Only the leading yyyy-MM-dd part is parsed, in the default time zone, and trailing
            // text is ignored. Unparseable input is printed and yields false.
            now.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(timeString));

            if ((now.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) && (now.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
