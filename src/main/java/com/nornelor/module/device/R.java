package com.nornelor.module.device;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int pace_value = 2130903044;
        public static final int d_elliptic_train_level = 2130903040;
        public static final int spm_value = 2130903045;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bike_free_mode_bg = 2131230916;
        public static final int bike_navbar_icon_white = 2131230918;
        public static final int rower_course_mode_dashboard_bg = 2131231220;
        public static final int rower_free_mode_bg = 2131231222;
        public static final int d_fed_logo = 2131230950;
        public static final int d_elliptic_cadence = 2131230948;
        public static final int d_ico_success = 2131230956;
        public static final int d_ic_close_pop = 2131230951;
        public static final int ic_ai_enable = 2131230993;
        public static final int course_step_time = 2131230941;
        public static final int ic_ai_disable = 2131230992;
        public static final int d_btn_firmware_upgrade = 2131230946;
        public static final int uni_course_mode_dashboard_bg = 2131231258;
        public static final int rower_course_mode_navigation_bg = 2131231221;
        public static final int d_ic_phone = 2131230952;
        public static final int rower_icon_ai = 2131231223;
        public static final int d_connect_ble_qas = 2131230947;
        public static final int elliptic_free_mode_bg = 2131230967;
        public static final int ic_ble_connect = 2131230994;
        public static final int d_bg_upgrade_content = 2131230944;
        public static final int ic_ble_disconnect = 2131230995;
        public static final int bike_enter_info_hint = 2131230915;
        public static final int d_ic_skateboard = 2131230955;
        public static final int d_bg_ble_disconnect = 2131230943;
        public static final int gsy_v2_bluetooth_disconnected = 2131230989;
        public static final int bike_resistance_tip = 2131230919;
        public static final int gsy_v2_bluetooth_connected = 2131230988;
        public static final int d_ic_scan_device_failure = 2131230953;
        public static final int d_btn_device_connect = 2131230945;
        public static final int course_step_time_rect = 2131230942;
        public static final int d_text_color_device_connect = 2131230957;
        public static final int bike_triangle_left = 2131230920;
        public static final int bike_triangle_right = 2131230921;
        public static final int bike_dashboard_bg = 2131230914;
        public static final int d_ic_setting = 2131230954;
        public static final int d_elliptic_resistance = 2131230949;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_send_data = 2131362923;
        public static final int nav_back = 2131362442;
        public static final int logo = 2131362343;
        public static final int tv_resistance_cur_value = 2131362832;
        public static final int layout_step_time = 2131362316;
        public static final int tv_trained_time = 2131362852;
        public static final int resistance_container = 2131362554;
        public static final int step_time = 2131362663;
        public static final int target_desc = 2131362692;
        public static final int btn_return_and_retry = 2131361963;
        public static final int layout_disconnect_tip = 2131362304;
        public static final int btn_start_moving = 2131361969;
        public static final int resistance_minus = 2131362557;
        public static final int view_stub = 2131362897;
        public static final int tv_stroke_count_value = 2131362843;
        public static final int dashboard = 2131362056;
        public static final int tv_disconnect = 2131362802;
        public static final int btn_connect = 2131361948;
        public static final int title_layout = 2131362744;
        public static final int cur_firmware_version = 2131362046;
        public static final int device_type = 2131362103;
        public static final int warm_prompt = 2131362906;
        public static final int device_list = 2131362093;
        public static final int current = 2131362047;
        public static final int tv_resistance_target_value = 2131362833;
        public static final int tv_course_name = 2131362792;
        public static final int resistance_label = 2131362555;
        public static final int tv_pace = 2131362822;
        public static final int resistance_tip = 2131362558;
        public static final int resistance_add = 2131362553;
        public static final int tv_distance_value = 2131362804;
        public static final int fetch_firmware_version = 2131362156;
        public static final int btn_save = 2131361964;
        public static final int name = 2131362440;
        public static final int d_web_view = 2131362055;
        public static final int switch_btn = 2131362669;
        public static final int icon_ai = 2131362217;
        public static final int device_state = 2131362101;
        public static final int tv_calorie_value = 2131362782;
        public static final int btn_device_disconnect = 2131361950;
        public static final int motion_data_panel = 2131362387;
        public static final int back = 2131361900;
        public static final int connect_failure = 2131362017;
        public static final int navigation_bar = 2131362445;
        public static final int iv_close_dialog = 2131362272;
        public static final int btn_mock = 2131361958;
        public static final int tv_resistance_value = 2131362834;
        public static final int bluetooth_connect = 2131361921;
        public static final int sport_dashboard = 2131362641;
        public static final int right_unit = 2131362564;
        public static final int connect_success = 2131362018;
        public static final int recycler_view = 2131362549;
        public static final int left_value = 2131362321;
        public static final int close_disconnect_tip = 2131362005;
        public static final int bluetooth_name = 2131361923;
        public static final int dynamic_curve = 2131362131;
        public static final int mac = 2131362346;
        public static final int wheel_view = 2131362914;
        public static final int start_ota = 2131362653;
        public static final int btn_start_upgrade = 2131361970;
        public static final int device_connect_status = 2131362091;
        public static final int btn_complete = 2131361946;
        public static final int view_stub_root = 2131362898;
        public static final int scan_result_fail = 2131362582;
        public static final int detail_player = 2131362090;
        public static final int scan_result_layout = 2131362583;
        public static final int device_mac = 2131362094;
        public static final int enter_info = 2131362147;
        public static final int device_name = 2131362096;
        public static final int text = 2131362695;
        public static final int progress = 2131362516;
        public static final int device_sn = 2131362099;
        public static final int spm_curve = 2131362639;
        public static final int count_down_time = 2131362031;
        public static final int progress_layout = 2131362520;
        public static final int right_value = 2131362565;
        public static final int upgrade_progress_layout = 2131362876;
        public static final int target_value = 2131362693;
        public static final int pace_curve = 2131362484;
        public static final int count_down_time_layout = 2131362032;
        public static final int scan_ble_layout = 2131362581;
        public static final int upgrade_progress_percent_icon = 2131362878;
        public static final int left_unit = 2131362320;
        public static final int upgrade_content = 2131362873;
        public static final int tv_complete = 2131362786;
        public static final int upgrade_progress = 2131362874;
        public static final int upgrade_progress_percent = 2131362877;
        public static final int layout_network_error = 2131362309;
        public static final int tv_spm = 2131362841;
        public static final int layout_network_error_con = 2131362310;
        public static final int upgrade_progress_percent_layout = 2131362879;
        public static final int firmware_version = 2131362162;
        public static final int tv_cadence_value = 2131362780;
        public static final int tv_speed_value = 2131362840;
        public static final int tv_power_value = 2131362825;
        public static final int tv_show_version = 2131362838;
        public static final int title_nav_view = 2131362746;
        public static final int tv_elapsed_time = 2131362806;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_ble_test = 2131558742;
        public static final int layout_step_time = 2131558588;
        public static final int stub_connect_failure = 2131558688;
        public static final int recycler_item_scan_result = 2131558678;
        public static final int choose_device_item = 2131558495;
        public static final int activity_sport_target = 2131558480;
        public static final int stub_scan_success = 2131558703;
        public static final int activity_sport_mode = 2131558479;
        public static final int layout_course_bike_ai_dashboard = 2131558551;
        public static final int stub_scan_result = 2131558702;
        public static final int activity_device_setting = 2131558442;
        public static final int activity_scan_ble = 2131558476;
        public static final int layout_course_rower_ai_dashboard = 2131558555;
        public static final int layout_elliptic_free_dashboard = 2131558571;
        public static final int layout_bike_free_dashboard = 2131558548;
        public static final int layout_course_bike_free_dashboard = 2131558552;
        public static final int activity_game = 2131558450;
        public static final int activity_elliptic_free_mode = 2131558445;
        public static final int activity_choose_device = 2131558434;
        public static final int activity_device_detail = 2131558440;
        public static final int activity_rower_course_mode = 2131558474;
        public static final int activity_bike_course_free_mode = 2131558431;
        public static final int activity_device_list = 2131558441;
        public static final int activity_elliptic_course_mode = 2131558444;
        public static final int layout_disconnect_tip = 2131558570;
        public static final int activity_scan_result = 2131558477;
        public static final int activity_ota_upgrade = 2131558465;
        public static final int activity_rower_free_mode = 2131558475;
        public static final int layout_rower_free_dashboard = 2131558583;
        public static final int layout_course_elliptic_free_dashboard = 2131558554;
        public static final int device_list_item = 2131558516;
        public static final int layout_course_elliptic_ai_dashboard = 2131558553;
        public static final int wheel_view_list_item = 2131558740;
        public static final int activity_bike_free_mode = 2131558432;
        public static final int layout_rower_course_mode_navigation_bar = 2131558582;
        public static final int stub_scan_failure = 2131558701;
        public static final int dialog_firmware_upgrade = 2131558519;
        public static final int stub_scan_ble = 2131558700;
    }

    public static final class string {
        private string() {
        }

        public static final int d_bike_distance_too_short = 2131952350;
        public static final int d_confirm_bike_cancel = 2131952351;
        public static final int d_go_connect = 2131951913;
        public static final int d_pace = 2131951922;
        public static final int d_sleep_prompt = 2131951942;
        public static final int d_finish_motion = 2131951903;
        public static final int d_auto_finish = 2131951855;
        public static final int device_disconnect_click_to_connect = 2131951960;
        public static final int d_confirm_exit = 2131951869;
        public static final int d_auto_connect = 2131951854;
        public static final int d_settlement = 2131951939;
        public static final int d_no_connected_device_tip = 2131951919;
        public static final int b_stroke_count = 2131951814;
        public static final int b_elliptic_free_mode_info = 2131951791;
        public static final int d_check_ble_available = 2131951863;
        public static final int d_game_loading = 2131951911;
        public static final int b_free_mode_title = 2131951795;
        public static final int d_confirm_stop_motion = 2131951870;
        public static final int d_resistance_target = 2131951925;
        public static final int d_free_sport_mode = 2131951910;
        public static final int b_bike_free_mode_info = 2131951771;
        public static final int d_connected_other_device = 2131951881;
        public static final int d_device_disconnect = 2131951890;
        public static final int d_cadence = 2131951859;
        public static final int b_energy_unit = 2131951792;
        public static final int b_cadence_unit = 2131951776;
        public static final int d_no_connected_device = 2131951918;
        public static final int d_time_unit = 2131951952;
        public static final int d_count_sport_mode = 2131951884;
        public static final int d_firmware_upgrade_complete = 2131951906;
        public static final int resistance_to_min = 2131952287;
        public static final int d_normal_issues = 2131951920;
        public static final int resistance_to_max = 2131952286;
        public static final int d_firmware_upgrade_failure = 2131951907;
        public static final int d_upgrading = 2131951957;
        public static final int d_app_voice_announce = 2131951853;
        public static final int b_distance_unit = 2131951789;
        public static final int d_ble_connect_fail = 2131951856;
        public static final int d_ble_connect_timeout = 2131951857;
        public static final int d_ble_disconnect_prompt = 2131951858;
        public static final int d_calorie_unit = 2131951860;
        public static final int d_calorie_unit1 = 2131951861;
        public static final int d_cancel = 2131951862;
        public static final int d_choose_device = 2131951864;
        public static final int d_close = 2131951865;
        public static final int d_complete = 2131951866;
        public static final int d_complete_train = 2131951867;
        public static final int d_confirm_cancel = 2131951868;
        public static final int d_confirm_stop_ride_motion = 2131951871;
        public static final int d_connect = 2131951872;
        public static final int d_connect_device = 2131951873;
        public static final int d_connect_failure_content1 = 2131951874;
        public static final int d_connect_failure_content2 = 2131951875;
        public static final int d_connect_failure_content3 = 2131951876;
        public static final int d_connect_failure_content4 = 2131951877;
        public static final int d_connect_failure_title = 2131951878;
        public static final int d_connectable_device = 2131951879;
        public static final int d_connected = 2131951880;
        public static final int d_continue_motion = 2131951882;
        public static final int d_continue_ride = 2131951883;
        public static final int d_course_device_resistance_matched = 2131951885;
        public static final int d_device_ble_disconnected = 2131951886;
        public static final int d_device_color = 2131951887;
        public static final int d_device_connect_success = 2131951888;
        public static final int d_device_detail = 2131951889;
        public static final int d_device_manager = 2131951891;
        public static final int d_device_name = 2131951892;
        public static final int d_device_size = 2131951893;
        public static final int d_device_status = 2131951894;
        public static final int d_device_type = 2131951895;
        public static final int d_device_type11 = 2131951896;
        public static final int d_disconnected = 2131951897;
        public static final int d_distance_too_short = 2131951898;
        public static final int d_distance_too_short_message = 2131951899;
        public static final int d_downloading = 2131951900;
        public static final int d_duration_time_unit = 2131951901;
        public static final int d_fetch_version = 2131951902;
        public static final int d_firmware_same_version = 2131951904;
        public static final int d_firmware_upgrade = 2131951905;
        public static final int d_firmware_upgrading = 2131951908;
        public static final int d_firmware_version = 2131951909;
        public static final int d_game_sport_mode = 2131951912;
        public static final int d_i_know = 2131951914;
        public static final int d_mac_code = 2131951915;
        public static final int d_mac_code1 = 2131951916;
        public static final int d_newest_version = 2131951917;
        public static final int d_not_connect = 2131951921;
        public static final int d_power_unit = 2131951923;
        public static final int d_resistance = 2131951924;
        public static final int d_resistance_unit = 2131951926;
        public static final int d_retry = 2131951927;
        public static final int d_return_retry = 2131951928;
        public static final int d_save = 2131951929;
        public static final int d_scan_device = 2131951930;
        public static final int d_scan_device_tip = 2131951931;
        public static final int d_select_device = 2131951932;
        public static final int d_send_data = 2131951933;
        public static final int d_serial_num = 2131951934;
        public static final int d_set_goal = 2131951935;
        public static final int d_set_target_count = 2131951936;
        public static final int d_set_target_time = 2131951937;
        public static final int d_settings = 2131951938;
        public static final int d_skateboard = 2131951940;
        public static final int d_skis_times = 2131951941;
        public static final int d_slide_time_too_short = 2131951943;
        public static final int d_speed_unit = 2131951944;
        public static final int d_spinning_bike = 2131951945;
        public static final int d_spm = 2131951946;
        public static final int d_spm_unit = 2131951947;
        public static final int d_start_motion = 2131951948;
        public static final int d_start_ota = 2131951949;
        public static final int d_target_resistance = 2131951950;
        public static final int d_time_sport_mode = 2131951951;
        public static final int d_trained = 2131951953;
        public static final int d_update = 2131951954;
        public static final int d_update_content = 2131951955;
        public static final int d_upgrade_immediate = 2131951956;
        public static final int d_warm_tip = 2131951958;
    }
}
