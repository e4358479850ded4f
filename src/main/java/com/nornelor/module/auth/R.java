package com.nornelor.module.auth;

public final class R {
  private R() {}

  public static final class attr {
    public static final int dividerBottom = 0x7f040169;

    public static final int dividerTop = 0x7f040174;

    public static final int editValue = 0x7f040193;

    public static final int hint = 0x7f040212;

    public static final int name = 0x7f040343;

    public static final int nameColor = 0x7f040344;

    public static final int nameTextSize = 0x7f040345;

    public static final int required = 0x7f04039a;

    public static final int value = 0x7f0404da;

    public static final int valueColor = 0x7f0404db;

    public static final int valueTextSize = 0x7f0404dc;

    private attr() {}
  }

  public static final class drawable {
    public static final int bg_auth_security_modify_phone = 0x7f0800b6;

    public static final int bg_gray_round4 = 0x7f0800ba;

    public static final int bg_login_btn = 0x7f0800bc;

    public static final int bg_round_gray = 0x7f0800bd;

    public static final int bg_splash = 0x7f0800be;

    public static final int bg_verifycode_box = 0x7f0800bf;

    public static final int bg_verifycode_box_select = 0x7f0800c0;

    public static final int btn_fetch_verifycode = 0x7f0800d0;

    public static final int ic_eye_hidden = 0x7f080122;

    public static final int ic_eye_show = 0x7f080123;

    public static final int ic_logout = 0x7f080125;

    public static final int ic_logout_account = 0x7f080126;

    public static final int layer_splash = 0x7f080136;

    public static final int selector_color = 0x7f0801ff;

    public static final int splash_anim_icon = 0x7f080201;

    private drawable() {}
  }

  public static final class id {
    public static final int agree_agreement = 0x7f0a0050;

    public static final int agree_and_continue = 0x7f0a0051;

    public static final int avatar_item = 0x7f0a006a;

    public static final int birthday_item = 0x7f0a007e;

    public static final int btn_bind_phone = 0x7f0a0098;

    public static final int btn_complete = 0x7f0a009a;

    public static final int btn_confirm = 0x7f0a009b;

    public static final int btn_continue = 0x7f0a009d;

    public static final int btn_exit = 0x7f0a009f;

    public static final int btn_fetch_code = 0x7f0a00a0;

    public static final int btn_fetch_verify_code = 0x7f0a00a1;

    public static final int btn_login = 0x7f0a00a4;

    public static final int btn_logout_account = 0x7f0a00a5;

    public static final int btn_modifyPhone = 0x7f0a00a7;

    public static final int btn_register = 0x7f0a00aa;

    public static final int city_item = 0x7f0a00cb;

    public static final int confirm_password = 0x7f0a00de;

    public static final int confirm_password_input = 0x7f0a00df;

    public static final int disagree = 0x7f0a0143;

    public static final int edit_text = 0x7f0a0158;

    public static final int edit_text_container = 0x7f0a0159;

    public static final int forget_pwd = 0x7f0a017e;

    public static final int has_send_verify_code = 0x7f0a019a;

    public static final int height_item = 0x7f0a019c;

    public static final int height_ruler_view = 0x7f0a019d;

    public static final int image_avatar = 0x7f0a01ba;

    public static final int input_phone = 0x7f0a01cf;

    public static final int iv_avatar_item = 0x7f0a01dc;

    public static final int iv_back_image = 0x7f0a01dd;

    public static final int login_type = 0x7f0a0224;

    public static final int login_type_title = 0x7f0a0225;

    public static final int login_with = 0x7f0a0226;

    public static final int logout_account_item = 0x7f0a0229;

    public static final int modify_pwd = 0x7f0a024b;

    public static final int nickname_item = 0x7f0a029d;

    public static final int old_password = 0x7f0a02ad;

    public static final int password = 0x7f0a02c0;

    public static final int password_input = 0x7f0a02c1;

    public static final int phone_num = 0x7f0a02ca;

    public static final int profile_item = 0x7f0a02d3;

    public static final int pwd_container = 0x7f0a02da;

    public static final int pwd_eye = 0x7f0a02db;

    public static final int pwd_input = 0x7f0a02dc;

    public static final int send_again = 0x7f0a0330;

    public static final int sex_item = 0x7f0a0331;

    public static final int telphone_input = 0x7f0a0386;

    public static final int title_nav = 0x7f0a03b9;

    public static final int title_nav_view = 0x7f0a03ba;

    public static final int tv_click_user_agreement = 0x7f0a03e1;

    public static final int tv_height = 0x7f0a03f7;

    public static final int tv_title = 0x7f0a0420;

    public static final int tv_weight = 0x7f0a0425;

    public static final int verify_code = 0x7f0a0448;

    public static final int verify_code_input = 0x7f0a0449;

    public static final int verify_edit_text = 0x7f0a044a;

    public static final int video_view = 0x7f0a044c;

    public static final int view_privacy = 0x7f0a0450;

    public static final int view_stub = 0x7f0a0451;

    public static final int wechat_login = 0x7f0a045c;

    public static final int weight_item = 0x7f0a0460;

    public static final int weight_ruler_view = 0x7f0a0461;

    public static final int word_count = 0x7f0a0467;

    private id() {}
  }

  public static final class layout {
    public static final int activity_account_security = 0x7f0d001d;

    public static final int activity_bind_phone = 0x7f0d0021;

    public static final int activity_edit_weight_height = 0x7f0d002b;

    public static final int activity_execute_logout = 0x7f0d002e;

    public static final int activity_forget_password = 0x7f0d0031;

    public static final int activity_login = 0x7f0d0034;

    public static final int activity_logout_account = 0x7f0d0035;

    public static final int activity_modify_password = 0x7f0d0037;

    public static final int activity_nickname_edit = 0x7f0d003f;

    public static final int activity_password_setting = 0x7f0d0042;

    public static final int activity_perfect_person_info = 0x7f0d0043;

    public static final int activity_personal_info = 0x7f0d0044;

    public static final int activity_profile_edit = 0x7f0d0047;

    public static final int activity_reset_new_phone = 0x7f0d0049;

    public static final int activity_splash = 0x7f0d004e;

    public static final int activity_verify_code = 0x7f0d0052;

    public static final int activity_verify_old_phone = 0x7f0d0053;

    public static final int dialog_privacy_first_use = 0x7f0d007a;

    public static final int layout_security_bind_phone = 0x7f0d00b8;

    public static final int layout_security_modify_phone = 0x7f0d00b9;

    public static final int title_layout = 0x7f0d0132;

    private layout() {}
  }

  public static final class raw {
    public static final int bg_login_video = 0x7f120000;

    private raw() {}
  }

  public static final class string {
    public static final int auth_account_security = 0x7f13001e;

    public static final int auth_add = 0x7f13001f;

    public static final int auth_agree_continue = 0x7f130020;

    public static final int auth_agree_privacy = 0x7f130021;

    public static final int auth_avatar = 0x7f130022;

    public static final int auth_bind_new_phone = 0x7f130023;

    public static final int auth_bind_phone = 0x7f130024;

    public static final int auth_birthday = 0x7f130025;

    public static final int auth_cancel = 0x7f130026;

    public static final int auth_check_old_phone = 0x7f130027;

    public static final int auth_china = 0x7f130028;

    public static final int auth_city = 0x7f130029;

    public static final int auth_click_continue = 0x7f13002a;

    public static final int auth_complete = 0x7f13002b;

    public static final int auth_confirm = 0x7f13002c;

    public static final int auth_confirm_logout = 0x7f13002d;

    public static final int auth_confirm_password = 0x7f13002e;

    public static final int auth_confirm_password_not_empty = 0x7f13002f;

    public static final int auth_confirm_pwd = 0x7f130030;

    public static final int auth_confirm_pwd_again = 0x7f130031;

    public static final int auth_continue = 0x7f130032;

    public static final int auth_current_account = 0x7f130033;

    public static final int auth_direct_login_with_phone_pwd = 0x7f130034;

    public static final int auth_disagree = 0x7f130035;

    public static final int auth_edit_height_weight = 0x7f130036;

    public static final int auth_edit_profile = 0x7f130037;

    public static final int auth_edit_user_profile = 0x7f130038;

    public static final int auth_exit_logout = 0x7f130039;

    public static final int auth_female = 0x7f13003a;

    public static final int auth_fetch_verify_code = 0x7f13003b;

    public static final int auth_fetch_verify_code_fail = 0x7f13003c;

    public static final int auth_forget_pwd = 0x7f13003d;

    public static final int auth_forget_pwd1 = 0x7f13003e;

    public static final int auth_go_login = 0x7f13003f;

    public static final int auth_has_send_verify_code = 0x7f130040;

    public static final int auth_height = 0x7f130041;

    public static final int auth_input_eleven_phonenum = 0x7f130042;

    public static final int auth_input_new_phone = 0x7f130043;

    public static final int auth_input_nickname = 0x7f130044;

    public static final int auth_input_old_phone = 0x7f130045;

    public static final int auth_input_personal_introduce = 0x7f130046;

    public static final int auth_input_pwd = 0x7f130047;

    public static final int auth_input_sms_verifycode = 0x7f130048;

    public static final int auth_input_telphone = 0x7f130049;

    public static final int auth_input_verify_code = 0x7f13004a;

    public static final int auth_know_you_better = 0x7f13004b;

    public static final int auth_loading = 0x7f13004c;

    public static final int auth_login = 0x7f13004d;

    public static final int auth_login_by_phone = 0x7f13004e;

    public static final int auth_login_by_wechat = 0x7f13004f;

    public static final int auth_login_fail = 0x7f130050;

    public static final int auth_login_pwd_free = 0x7f130051;

    public static final int auth_login_with_binded_phone = 0x7f130052;

    public static final int auth_logout = 0x7f130053;

    public static final int auth_logout_account = 0x7f130054;

    public static final int auth_logout_account_fail = 0x7f130055;

    public static final int auth_logout_account_privacy = 0x7f130056;

    public static final int auth_logout_cannot_recover = 0x7f130057;

    public static final int auth_logout_cannot_recovery1 = 0x7f130058;

    public static final int auth_logout_clear_data = 0x7f130059;

    public static final int auth_logout_verify_account = 0x7f13005a;

    public static final int auth_male = 0x7f13005b;

    public static final int auth_modify_password = 0x7f13005c;

    public static final int auth_modify_phone_fail = 0x7f13005d;

    public static final int auth_modify_phone_pending = 0x7f13005e;

    public static final int auth_modify_phone_success = 0x7f13005f;

    public static final int auth_modify_pwd_fail = 0x7f130060;

    public static final int auth_modify_pwd_pending = 0x7f130061;

    public static final int auth_modify_pwd_success = 0x7f130062;

    public static final int auth_new_password = 0x7f130063;

    public static final int auth_new_phone = 0x7f130064;

    public static final int auth_nickname = 0x7f130065;

    public static final int auth_nickname_empty = 0x7f130066;

    public static final int auth_nickname_length_limit = 0x7f130067;

    public static final int auth_nickname_not_empty = 0x7f130068;

    public static final int auth_old_password = 0x7f130069;

    public static final int auth_old_phone = 0x7f13006a;

    public static final int auth_one_key_binding = 0x7f13006b;

    public static final int auth_origin_pwd = 0x7f13006c;

    public static final int auth_other_login_type = 0x7f13006d;

    public static final int auth_p_input_origin_pwd = 0x7f13006e;

    public static final int auth_p_input_verify_code = 0x7f13006f;

    public static final int auth_password = 0x7f130070;

    public static final int auth_password_format_incorrect = 0x7f130071;

    public static final int auth_password_inconformity = 0x7f130072;

    public static final int auth_password_length_check = 0x7f130073;

    public static final int auth_password_not_empty = 0x7f130074;

    public static final int auth_perfect_person_info = 0x7f130075;

    public static final int auth_personal_data = 0x7f130076;

    public static final int auth_phone = 0x7f130077;

    public static final int auth_phone_login = 0x7f130078;

    public static final int auth_phone_num = 0x7f130079;

    public static final int auth_privacy_policy = 0x7f13007a;

    public static final int auth_privacy_protect_desc = 0x7f13007b;

    public static final int auth_privacy_protect_policy = 0x7f13007c;

    public static final int auth_profile = 0x7f13007d;

    public static final int auth_pwd_login = 0x7f13007e;

    public static final int auth_query_privacy_and_user_guide = 0x7f13007f;

    public static final int auth_read_agree_agreement = 0x7f130080;

    public static final int auth_realname_authentication_required = 0x7f130081;

    public static final int auth_register = 0x7f130082;

    public static final int auth_register_fail = 0x7f130083;

    public static final int auth_replace = 0x7f130084;

    public static final int auth_save = 0x7f130085;

    public static final int auth_select_sex = 0x7f130086;

    public static final int auth_send_again = 0x7f130087;

    public static final int auth_send_again_notime = 0x7f130088;

    public static final int auth_set_login_pwd = 0x7f130089;

    public static final int auth_set_nickname = 0x7f13008a;

    public static final int auth_set_pwd = 0x7f13008b;

    public static final int auth_sex = 0x7f13008c;

    public static final int auth_submit = 0x7f13008d;

    public static final int auth_telephone_cannot_empty = 0x7f13008e;

    public static final int auth_telephone_format_error = 0x7f13008f;

    public static final int auth_user_info_save_fail = 0x7f130090;

    public static final int auth_user_service_agreement = 0x7f130091;

    public static final int auth_verify_binded_phone_num = 0x7f130092;

    public static final int auth_verify_code_error = 0x7f130093;

    public static final int auth_verify_code_pending = 0x7f130094;

    public static final int auth_verify_code_send = 0x7f130095;

    public static final int auth_verifycode = 0x7f130096;

    public static final int auth_wechat = 0x7f130097;

    public static final int auth_wechat_not_install = 0x7f130098;

    public static final int auth_weight = 0x7f130099;

    public static final int mainland = 0x7f1301b7;

    private string() {}
  }

  public static final class style {
    public static final int Theme_FedSmart_Splash = 0x7f14020f;

    private style() {}
  }

  public static final class styleable {
    public static final int ItemView_dividerBottom = 0;

    public static final int ItemView_dividerTop = 1;

    public static final int ItemView_editValue = 2;

    public static final int ItemView_hint = 3;

    public static final int ItemView_icon = 4;

    public static final int ItemView_maxLength = 5;

    public static final int ItemView_name = 6;

    public static final int ItemView_nameColor = 7;

    public static final int ItemView_nameTextSize = 8;

    public static final int ItemView_required = 9;

    public static final int ItemView_showArrow = 10;

    public static final int ItemView_value = 11;

    public static final int ItemView_valueColor = 12;

    public static final int ItemView_valueTextSize = 13;

    public static final int[] ItemView = { 0x7f040169, 0x7f040174, 0x7f040193, 0x7f040212, 0x7f04021c, 0x7f040304, 0x7f040343, 0x7f040344, 0x7f040345, 0x7f04039a, 0x7f0403cd, 0x7f0404da, 0x7f0404db, 0x7f0404dc };

    private styleable() {}
  }
}
