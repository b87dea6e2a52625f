package com.dorvivia.game.compat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateCompat {

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    public static String convertTimeStamp(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }
}
