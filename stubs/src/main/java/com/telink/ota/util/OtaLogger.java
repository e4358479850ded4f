// Stand-in for the Telink OTA SDK: its debug log.
package com.telink.ota.util;

import android.util.Log;

public final class OtaLogger {
    private OtaLogger() {
    }

    public static void d(String msg) {
        Log.d("TelinkOta", msg);
    }
}
