package com.kongzue.dialogx.citypicker;

public final class R {
    private R() {}

    public static final class anim {
        public static final int push_bottom_in = 0x7f01002f;
        public static final int push_bottom_out = 0x7f010030;

        private anim() {}
    }

    public static final class attr {
        public static final int citypicker_text_cancel_color = 0x7f0400d2;
        public static final int citypicker_text_confirm_color = 0x7f0400d3;
        public static final int citypicker_title_action_size = 0x7f0400d4;
        public static final int citypicker_title_background = 0x7f0400d5;
        public static final int citypicker_title_text_size = 0x7f0400d6;
        public static final int citypicker_wheel_color = 0x7f0400d7;
        public static final int citypicker_wheel_text_color = 0x7f0400d8;
        public static final int citypicker_wheel_text_size = 0x7f0400d9;

        private attr() {}
    }

    public static final class color {
        public static final int activity_bg = 0x7f06001b;
        public static final int bank_FF6C6C6C = 0x7f060022;
        public static final int bank_bg01 = 0x7f060023;
        public static final int bank_bg02 = 0x7f060024;
        public static final int black = 0x7f060025;
        public static final int black5 = 0x7f06002b;
        public static final int black50 = 0x7f06002c;
        public static final int black60 = 0x7f06002d;
        public static final int colorAccent = 0x7f060067;
        public static final int colorPrimary = 0x7f060068;
        public static final int colorPrimaryDark = 0x7f060069;
        public static final int color_text_01 = 0x7f06007d;
        public static final int color_text_02 = 0x7f06007e;
        public static final int color_text_03 = 0x7f06007f;
        public static final int indicator_color = 0x7f0600b9;
        public static final int input_stock = 0x7f0600ba;
        public static final int liji_c_blue = 0x7f0600bb;
        public static final int liji_material_blue_500 = 0x7f0600bc;
        public static final int liji_material_blue_700 = 0x7f0600bd;
        public static final int liji_material_red_500 = 0x7f0600be;
        public static final int liji_material_red_700 = 0x7f0600bf;
        public static final int location_circle_bg = 0x7f0600c0;
        public static final int province_line_border = 0x7f0602b3;
        public static final int selector_text_color_tab = 0x7f0602ba;
        public static final int sort_catagory = 0x7f0602bb;
        public static final int split_line_bootom_color = 0x7f0602bc;
        public static final int split_line_color = 0x7f0602bd;
        public static final int tabs_click = 0x7f0602c5;
        public static final int text_color_02 = 0x7f0602c6;
        public static final int white = 0x7f0602e4;
        public static final int white70 = 0x7f0602ec;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_vertical_margin = 0x7f070052;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bar_back = 0x7f0800b5;
        public static final int bg_draw1 = 0x7f0800b7;
        public static final int bg_draw13 = 0x7f0800b8;
        public static final int bg_draw15 = 0x7f0800b9;
        public static final int bg_jd_picker = 0x7f0800bb;
        public static final int circle_text = 0x7f0800da;
        public static final int city_bg_l = 0x7f0800db;
        public static final int cityitem_click = 0x7f0800dc;
        public static final int edittext_bg = 0x7f0800f4;
        public static final int edittext_focused = 0x7f0800f5;
        public static final int edittext_normal = 0x7f0800f6;
        public static final int ic_check = 0x7f080114;
        public static final int ic_citypicker_bar_back = 0x7f080115;
        public static final int ic_citypicker_custome = 0x7f080116;
        public static final int ic_citypicker_ios = 0x7f080117;
        public static final int ic_citypicker_jingdong = 0x7f080118;
        public static final int ic_citypicker_onecity = 0x7f080119;
        public static final int ic_citypicker_three_city = 0x7f08011a;
        public static final int ic_close = 0x7f08011c;
        public static final int ic_navbar_closure = 0x7f08012e;
        public static final int input_close = 0x7f080135;
        public static final int search_bar_icon_normal = 0x7f0801fe;
        public static final int sidebar_background = 0x7f080200;
        public static final int test_wheel_bg = 0x7f080204;
        public static final int wheel_bg = 0x7f080249;
        public static final int wheel_val = 0x7f08024a;

        private drawable() {}
    }

    public static final class id {
        public static final int area_tv = 0x7f0a005e;
        public static final int catalog = 0x7f0a00bc;
        public static final int choose_tab = 0x7f0a00c7;
        public static final int cityInputText = 0x7f0a00ca;
        public static final int city_listview = 0x7f0a00cc;
        public static final int city_recyclerview = 0x7f0a00cd;
        public static final int city_tv = 0x7f0a00ce;
        public static final int cityname_tv = 0x7f0a00cf;
        public static final int close_img = 0x7f0a00d6;
        public static final int country_lvcountry = 0x7f0a00f3;
        public static final int currentCity = 0x7f0a0100;
        public static final int currentCityTag = 0x7f0a0101;
        public static final int default_item_city_name_tv = 0x7f0a011f;
        public static final int dialog = 0x7f0a0138;
        public static final int id_city = 0x7f0a01ad;
        public static final int id_district = 0x7f0a01af;
        public static final int id_province = 0x7f0a01b3;
        public static final int imgBack = 0x7f0a01c4;
        public static final int img_left = 0x7f0a01ca;
        public static final int iv_cancel = 0x7f0a01df;
        public static final int ll_title = 0x7f0a0218;
        public static final int ll_title_background = 0x7f0a0219;
        public static final int localCity = 0x7f0a0221;
        public static final int localCityTag = 0x7f0a0222;
        public static final int name = 0x7f0a0288;
        public static final int noticeText = 0x7f0a02a2;
        public static final int province_tv = 0x7f0a02d9;
        public static final int rl_title = 0x7f0a0306;
        public static final int selectImg = 0x7f0a032b;
        public static final int selected_line = 0x7f0a032e;
        public static final int sidrbar = 0x7f0a033a;
        public static final int title = 0x7f0a03b6;
        public static final int tv_cancel = 0x7f0a03df;
        public static final int tv_confirm = 0x7f0a03e3;
        public static final int tv_title = 0x7f0a0420;
        public static final int txt_dialog_title = 0x7f0a0427;

        private id() {}
    }

    public static final class layout {
        public static final int activity_city_list_select = 0x7f0d0023;
        public static final int activity_citylist = 0x7f0d0024;
        public static final int default_item_city = 0x7f0d0063;
        public static final int dialog_alarm_ui = 0x7f0d0075;
        public static final int dialogx_city_picker = 0x7f0d007f;
        public static final int item_citylist = 0x7f0d008e;
        public static final int pop_citypicker = 0x7f0d0102;
        public static final int pop_jdcitypicker = 0x7f0d0103;
        public static final int pop_jdcitypicker_item = 0x7f0d0104;
        public static final int sortlistview_item = 0x7f0d011f;

        private layout() {}
    }

    public static final class string {
        public static final int dialogx_city_picker_dialog_cancel = 0x7f130159;
        public static final int dialogx_city_picker_ok_button = 0x7f13015a;
        public static final int dialogx_city_picker_please_select_address = 0x7f13015b;

        private string() {}
    }

    public static final class style {
        public static final int AnimBottom = 0x7f140003;
        public static final int AppTheme = 0x7f140009;
        public static final int tab = 0x7f140429;

        private style() {}
    }

    public static final class styleable {
        public static final int CityPickerView_citypicker_text_cancel_color = 0x00000000;
        public static final int CityPickerView_citypicker_text_confirm_color = 0x00000001;
        public static final int CityPickerView_citypicker_title_action_size = 0x00000002;
        public static final int CityPickerView_citypicker_title_background = 0x00000003;
        public static final int CityPickerView_citypicker_title_text_size = 0x00000004;
        public static final int CityPickerView_citypicker_wheel_color = 0x00000005;
        public static final int CityPickerView_citypicker_wheel_text_color = 0x00000006;
        public static final int CityPickerView_citypicker_wheel_text_size = 0x00000007;
        public static final int[] CityPickerView = {
                0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5,
                0x7f0400d6, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9
        };

        private styleable() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f160005;

        private xml() {}
    }
}
