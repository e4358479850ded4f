// Stand-in for GSYVideoPlayer (v3 fork): formats a play time.
package com.shuyu.v3.utils;

import java.util.Locale;

public class CommonUtil {
    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 150000 gives "02:30". */
    public static String stringForTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
