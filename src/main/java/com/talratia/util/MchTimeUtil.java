package com.talratia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MchTimeUtil {

    /**
     * Reads time in inPattern and writes it in outPattern, e.g. "20240305143000",
     * "yyyyMMddHHmmss", "MM-dd HH:mm" gives "03-05 14:30". A time that does not fit inPattern is
     * returned as given.
     */
    public static String getFormatTime(String time, String inPattern, String outPattern) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.CHINA);
            in.setLenient(false);
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(in.parse(time));
        } catch (ParseException | RuntimeException e) {
            return time;
        }
    }
}
