package com.nornelor.module.setting;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int s_ic_checked = 2131231224;

    public static final int s_ic_def_upload_img = 2131231225;

    public static final int s_ic_feedback_delete = 2131231226;

    public static final int s_ic_feedback_plus = 2131231227;

    public static final int s_ic_logo = 2131231228;

    public static final int s_ic_message_system = 2131231229;

    private drawable() {}
  }

  public static final class id {
    public static final int advise_feed_back_item = 2131361871;

    public static final int arrow = 2131361887;

    public static final int bluetooth_filter = 2131361922;

    public static final int btn_submit = 2131361972;

    public static final int check_version = 2131361988;

    public static final int company_name = 2131362010;

    public static final int current_version = 2131362050;

    public static final int customer_phone_item = 2131362053;

    public static final int desc = 2131362083;

    public static final int env = 2131362148;

    public static final int env_layout = 2131362149;

    public static final int game_mock = 2131362182;

    public static final int http_log = 2131362215;

    public static final int icp = 2131362220;

    public static final int image = 2131362233;

    public static final int image_container0 = 2131362235;

    public static final int image_container1 = 2131362236;

    public static final int image_container2 = 2131362237;

    public static final int image_container3 = 2131362238;

    public static final int iv_image0 = 2131362279;

    public static final int iv_image1 = 2131362280;

    public static final int iv_image2 = 2131362281;

    public static final int iv_image3 = 2131362282;

    public static final int iv_image_delete0 = 2131362283;

    public static final int iv_image_delete1 = 2131362284;

    public static final int iv_image_delete2 = 2131362285;

    public static final int iv_image_delete3 = 2131362286;

    public static final int layout_check_version = 2131362303;

    public static final int logo_layout = 2131362344;

    public static final int message_recycler_view = 2131362373;

    public static final int name_form_item = 2131362441;

    public static final int phone_form_item = 2131362505;

    public static final int privacy_agreement_item = 2131362513;

    public static final int que_desc = 2131362525;

    public static final int que_type_app = 2131362526;

    public static final int que_type_hardware = 2131362527;

    public static final int que_type_other = 2131362528;

    public static final int red_point = 2131362550;

    public static final int switch_btn = 2131362669;

    public static final int timestamp = 2131362741;

    public static final int title = 2131362742;

    public static final int title_nav_view = 2131362746;

    public static final int tv_image_num = 2131362808;

    public static final int user_agreement_item = 2131362881;

    public static final int value = 2131362887;

    public static final int web_view = 2131362907;

    public static final int word_count = 2131362919;

    private id() {}
  }

  public static final class layout {
    public static final int activity_about = 2131558428;

    public static final int activity_debug = 2131558439;

    public static final int activity_feedback = 2131558447;

    public static final int activity_feedback_home = 2131558448;

    public static final int activity_message = 2131558454;

    public static final int activity_notification_setting = 2131558464;

    public static final int activity_privacy = 2131558469;

    public static final int activity_privacy_home = 2131558470;

    public static final int layout_check_version = 2131558550;

    public static final int listitem_message = 2131558591;

    private layout() {}
  }

  public static final class string {
    public static final int s_about_me = 2131952290;

    public static final int s_advice_feedback = 2131952291;

    public static final int s_agreement_and_terms = 2131952292;

    public static final int s_call_400 = 2131952293;

    public static final int s_cellphone = 2131952294;

    public static final int s_company_name = 2131952295;

    public static final int s_contact_type = 2131952296;

    public static final int s_customer_phone = 2131952297;

    public static final int s_customer_phone_service_time = 2131952298;

    public static final int s_desc_particular_question = 2131952299;

    public static final int s_feedback_image_limit_reached = 2131952300;

    public static final int s_feedback_image_uploading = 2131952093;

    public static final int s_feedback_image_pick_limit = 2131952301;

    public static final int s_feedback_success = 2131952302;

    public static final int s_hardware_device = 2131952303;

    public static final int s_has_newest_version = 2131952304;

    public static final int s_help_and_feedback = 2131952305;

    public static final int s_icp = 2131952306;

    public static final int s_input_more_five_words = 2131952307;

    public static final int s_message_category = 2131952308;

    public static final int s_message_center = 2131952309;

    public static final int s_message_notification = 2131952310;

    public static final int s_name = 2131952311;

    public static final int s_newest_version = 2131952312;

    public static final int s_notification_setting = 2131952313;

    public static final int s_other = 2131952314;

    public static final int s_privacy_policy = 2131952315;

    public static final int s_question_category = 2131952316;

    public static final int s_question_desc_more_than_5_word = 2131952317;

    public static final int s_question_screenshot = 2131952318;

    public static final int s_select_question_type = 2131952319;

    public static final int s_software_version = 2131952320;

    public static final int s_submit = 2131952321;

    public static final int s_unavailable_open_image = 2131952322;

    public static final int s_user_agreement = 2131952323;

    public static final int s_version_check = 2131952324;

    private string() {}
  }
}
