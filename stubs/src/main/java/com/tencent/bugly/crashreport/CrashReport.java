// Stand-in for Tencent Bugly's crash reporting, whose server can't be reached here: it records what the app gives it.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String appId;
    public static UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
    }

    public static class UserStrategy {
        public String deviceId;
        public String deviceModel;

        public UserStrategy(Context context) {
        }

        public void setDeviceID(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }
    }
}
