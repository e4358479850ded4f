package com.kongzue.dialogx.datepicker;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int column = 0x7f04011b;
        public static final int itemHeight = 0x7f040239;
        public static final int marginDp = 0x7f0402cd;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 0x7f060025;
        public static final int black5 = 0x7f06002b;
        public static final int black50 = 0x7f06002c;
        public static final int black60 = 0x7f06002d;
        public static final int dialogXCalendarSelected = 0x7f0600a7;
        public static final int dialogXCalendarToday = 0x7f0600a8;
        public static final int white = 0x7f0602e4;
        public static final int white70 = 0x7f0602ec;

        private color() {
        }

    }

    public static final class drawable {
        public static final int circle_light = 0x7f0800d9;
        public static final int datepicker_navbar_closure = 0x7f0800ee;

        private drawable() {
        }

    }

    public static final class id {

        public static final int box_calendar = 0x7f0a008c;
        public static final int box_calendar_title = 0x7f0a008d;

        public static final int box_year_month_selector = 0x7f0a0096;

        public static final int btn_last_month = 0x7f0a00a3;
        public static final int btn_next_month = 0x7f0a00a8;
        public static final int default_item_date_name_tv = 0x7f0a0120;
        public static final int id_day = 0x7f0a01ae;
        public static final int id_height = 0x7f0a01b1;
        public static final int id_month = 0x7f0a01b2;
        public static final int id_weight = 0x7f0a01b4;
        public static final int id_year = 0x7f0a01b5;
        public static final int img_calendar_screenshot = 0x7f0a01c5;
        public static final int img_dialog_select_year_and_month = 0x7f0a01c6;
        public static final int iv_cancel = 0x7f0a01df;
        public static final int ll_title = 0x7f0a0218;
        public static final int tab_calendar = 0x7f0a0370;
        public static final int tv_confirm = 0x7f0a03e3;
        public static final int txt_dialog_title = 0x7f0a0427;
        public static final int txt_dialog_year_and_month = 0x7f0a0428;

        private id() {
        }

    }

    public static final class layout {
        public static final int default_item_date = 0x7f0d0064;
        public static final int dialogx_calendar = 0x7f0d007e;
        public static final int dialogx_date_picker = 0x7f0d0080;
        public static final int dialogx_unit_picker = 0x7f0d0081;

        private layout() {
        }

    }

    public static final class mipmap {
        public static final int img_dialogx_calendar_down = 0x7f100007;

        private mipmap() {
        }

    }

    public static final class string {
        public static final int date_picker_confirm = 0x7f130157;
        public static final int dialogx_date_friday = 0x7f13015c;
        public static final int dialogx_date_monday = 0x7f13015d;
        public static final int dialogx_date_picker_dialog_cancel = 0x7f13015e;
        public static final int dialogx_date_picker_ok_button = 0x7f13015f;
        public static final int dialogx_date_picker_please_select_date = 0x7f130160;
        public static final int dialogx_date_saturday = 0x7f130161;
        public static final int dialogx_date_sunday = 0x7f130162;
        public static final int dialogx_date_thursday = 0x7f130163;
        public static final int dialogx_date_tuesday = 0x7f130164;
        public static final int dialogx_date_wednesday = 0x7f130165;
        public static final int dialogx_ok = 0x7f130166;
        public static final int error_dialogx_calendardialog_max_multi_select = 0x7f13016f;

        private string() {
        }

    }

    public static final class styleable {
        public static final int[] DateDialogTableLayout = {0x7f04011b, 0x7f040239, 0x7f0402cd};
        public static final int DateDialogTableLayout_column = 0x00000000;
        public static final int DateDialogTableLayout_itemHeight = 0x00000001;
        public static final int DateDialogTableLayout_marginDp = 0x00000002;

        private styleable() {
        }
    }

}
