package com.nornelor.module.main;

/** @noinspection ALL */
public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int m_app_version_upgrade = 2131231044;
        public static final int m_bg_app_version_upgrade = 2131231045;
        public static final int m_bg_bike_free = 2131231046;
        public static final int m_bg_dynamic_ride_circle = 2131231047;
        public static final int m_bg_dynamic_ride_free_mode = 2131231048;
        public static final int m_bg_elliptic_free = 2131231049;
        public static final int m_bg_limit_free = 2131231050;
        public static final int m_bg_progress_bar = 2131231051;
        public static final int m_bg_rower_free = 2131231052;
        public static final int m_bg_satisfy_evaluate = 2131231053;
        public static final int m_bike_course_icon = 2131231054;
        public static final int m_circle8_fa6400 = 2131231055;
        public static final int m_circle_tip = 2131231056;
        public static final int m_course_tag = 2131231057;
        public static final int m_dynamic_bike_free = 2131231058;
        public static final int m_ic_about = 2131231059;
        public static final int m_ic_ble_connected = 2131231060;
        public static final int m_ic_ble_not_connect = 2131231061;
        public static final int m_ic_equipment = 2131231062;
        public static final int m_ic_help_feedback = 2131231063;
        public static final int m_ic_home = 2131231064;
        public static final int m_ic_home_check = 2131231065;
        public static final int m_ic_home_games = 2131231066;
        public static final int m_ic_home_new_course = 2131231067;
        public static final int m_ic_home_popular_course = 2131231068;
        public static final int m_ic_home_uncheck = 2131231069;
        public static final int m_ic_limit_free_vip = 2131231070;
        public static final int m_ic_me = 2131231071;
        public static final int m_ic_me_check = 2131231072;
        public static final int m_ic_me_uncheck = 2131231073;
        public static final int m_ic_my_background = 2131231074;
        public static final int m_ic_my_leaderboard = 2131231075;
        public static final int m_ic_my_message = 2131231076;
        public static final int m_ic_notify_setting = 2131231077;
        public static final int m_ic_privacy = 2131231078;
        public static final int m_ic_record = 2131231079;
        public static final int m_ic_record_check = 2131231080;
        public static final int m_ic_record_uncheck = 2131231081;
        public static final int m_ic_security = 2131231082;
        public static final int m_ic_slide_count_mode = 2131231083;
        public static final int m_ic_slide_free_mode = 2131231084;
        public static final int m_ic_slide_time_mode = 2131231085;
        public static final int m_ic_tab_color = 2131231086;
        public static final int m_mine_bg = 2131231087;
        public static final int m_slide_course_bg = 2131231088;


        private drawable() {
        }
    }

    public static final class id {
        public static final int about_item = 2131361810;
        public static final int account_security_item = 2131361845;
        public static final int app_version = 2131361881;
        public static final int banner = 2131361902;
        public static final int best_rank = 2131361909;
        public static final int best_rank_score = 2131361910;
        public static final int best_rank_score_unit = 2131361911;
        public static final int best_rank_unit = 2131361912;
        public static final int btn_complaints = 2131361945;
        public static final int btn_five_start_evaluate = 2131361954;
        public static final int btn_upgrade = 2131361973;
        public static final int content_view = 2131362024;
        public static final int count_mode = 2131362033;
        public static final int course_recycler_view = 2131362037;
        public static final int device_manager_item = 2131362095;
        public static final int device_name = 2131362096;
        public static final int device_tab = 2131362102;
        public static final int divider_line = 2131362119;
        public static final int empty_view = 2131362141;
        public static final int feed_back_item = 2131362155;
        public static final int fragment_container = 2131362175;
        public static final int free_mode = 2131362177;
        public static final int game_mode = 2131362183;
        public static final int home_tab = 2131362210;
        public static final int home_tab_icon = 2131362211;
        public static final int home_tab_text = 2131362212;
        public static final int iv_ai = 2131362266;
        public static final int iv_avatar = 2131362267;
        public static final int iv_ble_device = 2131362270;
        public static final int iv_close_dialog = 2131362272;
        public static final int iv_cover_image = 2131362275;
        public static final int iv_dismiss = 2131362276;
        public static final int layout_my_items = 2131362305;
        public static final int layout_my_motion_goal = 2131362306;
        public static final int layout_my_rank_list = 2131362307;
        public static final int layout_my_userinfo = 2131362308;
        public static final int mine_tab = 2131362375;
        public static final int mine_tab_icon = 2131362376;
        public static final int mine_tab_text = 2131362377;
        public static final int motion_goal_view0 = 2131362393;
        public static final int motion_goal_view1 = 2131362394;
        public static final int motion_goal_view2 = 2131362395;
        public static final int motion_goal_view3 = 2131362396;
        public static final int motion_goal_view4 = 2131362397;
        public static final int motion_goal_view5 = 2131362398;
        public static final int motion_goal_view6 = 2131362399;
        public static final int msg_red_dot = 2131362407;
        public static final int my_message = 2131362436;
        public static final int my_rank = 2131362437;
        public static final int my_rank_list = 2131362439;
        public static final int nested_scroll_view = 2131362454;
        public static final int no_content = 2131362463;
        public static final int notification_item = 2131362468;
        public static final int personal_info_item = 2131362503;
        public static final int privacy_item = 2131362514;
        public static final int record_tab = 2131362545;
        public static final int record_tab_icon = 2131362546;
        public static final int record_tab_text = 2131362547;
        public static final int refresh_layout = 2131362551;
        public static final int recycler_view = 2131362549;
        public static final int section_name = 2131362602;
        public static final int time_mode = 2131362739;
        public static final int top_content_view = 2131362756;
        public static final int tv_course_tag = 2131362793;
        public static final int tv_desc = 2131362800;
        public static final int tv_duration = 2131362805;
        public static final int tv_limit_free_tip = 2131362810;
        public static final int tv_nickname = 2131362820;
        public static final int tv_profile = 2131362829;
        public static final int tv_sex_city = 2131362837;
        public static final int tv_title = 2131362848;
        public static final int upgrade_content = 2131362873;
        public static final int upgrade_progress = 2131362874;
        public static final int upgrade_progress_icon = 2131362875;
        public static final int upgrade_progress_layout = 2131362876;
        public static final int upgrade_progress_percent = 2131362877;
        public static final int weekly_motion = 2131362911;


        private id() {
        }
    }

    public static final class layout {
        public static final int course_list_item = 2131558743;

        public static final int activity_home_tab = 2131558451;
        public static final int bike_course_list_section_item = 2131558489;
        public static final int bike_horizontal_course_list_item = 2131558490;
        public static final int bike_vertical_course_list_item = 2131558492;
        public static final int course_list_section_item = 2131558496;
        public static final int dialog_satisfy_evaluate = 2131558523;
        public static final int dialog_version_upgrade = 2131558525;
        public static final int fragment_bike_home_tab = 2131558530;
        public static final int fragment_elliptic_home_tab = 2131558532;
        public static final int fragment_home_parent = 2131558533;
        public static final int fragment_home_tab = 2131558534;
        public static final int fragment_mine_tab = 2131558535;
        public static final int fragment_rower_home_tab = 2131558540;
        public static final int item_home_tab = 2131558547;
        public static final int layout_my_items = 2131558576;
        public static final int layout_my_motion_goal = 2131558577;
        public static final int layout_my_rank_list = 2131558578;
        public static final int layout_my_userinfo = 2131558579;
        public static final int layout_target_item_view = 2131558589;
        public static final int rower_course_list_section_item = 2131558679;
        public static final int rower_horizontal_course_list_item = 2131558680;
        public static final int rower_vertical_course_list_item = 2131558681;
        public static final int slide_horizontal_course_list_item = 2131558685;
        public static final int slide_vertical_course_list_item = 2131558686;


        private layout() {
        }

    }

    public static final class string {
        public static final int d_check_ble_available = 2131951863;

        public static final int main_about = 2131952012;
        public static final int main_account_security = 2131952013;
        public static final int main_best_rank = 2131952014;
        public static final int main_complain = 2131952015;
        public static final int main_count_mode = 2131952016;
        public static final int main_minute_duration = 2131952041;
        public static final int main_cumulative_duration_unit = 2131952020;
        public static final int main_discovery_new_version = 2131952022;
        public static final int main_dynamic_freedom_fide = 2131952023;
        public static final int main_dynamic_riding_experience = 2131952024;
        public static final int main_elliptic_free_desc = 2131952025;
        public static final int main_elliptic_free_title = 2131952026;
        public static final int main_equipment_manager = 2131952027;
        public static final int main_exercise_this_week = 2131952028;
        public static final int main_follow_up_course = 2131952029;
        public static final int main_free_mode = 2131952030;
        public static final int main_game_mode = 2131952031;
        public static final int main_go_five_star = 2131952032;
        public static final int main_help_feedback = 2131952033;
        public static final int main_home_page = 2131952034;
        public static final int main_hot_course_recommend = 2131952035;
        public static final int main_like_app = 2131952036;
        public static final int main_like_five_score = 2131952037;
        public static final int main_limit_free_tip = 2131952038;
        public static final int main_limited_free = 2131952039;
        public static final int main_minute = 2131952040;
        public static final int main_my_page = 2131952042;
        public static final int main_new_course_recommend = 2131952043;
        public static final int main_no_content = 2131952044;
        public static final int main_no_install_market = 2131952045;
        public static final int main_notify_setting = 2131952046;
        public static final int main_privacy_terms = 2131952047;
        public static final int main_ranking_list = 2131952048;
        public static final int main_record_page = 2131952049;
        public static final int main_rower_freedom_desc = 2131952050;
        public static final int main_rower_freedom_title = 2131952051;
        public static final int main_teach_course = 2131952052;
        public static final int main_time_mode = 2131952053;
        public static final int main_upgrade_immediate = 2131952054;

        private string() {
        }
    }
}
