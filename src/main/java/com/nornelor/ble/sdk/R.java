package com.nornelor.ble.sdk;

public final class R {
    private R() {}

    public static final class string {
        public static final int bike_forbid_control = 2131951823;
        public static final int bike_operate_fail = 2131951824;
        public static final int bike_param_error = 2131951825;
        public static final int bike_unknow_error = 2131951826;
        public static final int bike_unsupport_operate = 2131951827;
        public static final int ble_connect_timeout = 2131951828;
        public static final int ble_disabled = 2131951829;
        public static final int ble_enabled = 2131951830;

        private string() {}
    }
}
