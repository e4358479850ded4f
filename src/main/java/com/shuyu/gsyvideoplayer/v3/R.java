package com.shuyu.gsyvideoplayer.v3;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int touchable = 0x7f0404b1;

        public static final int download_bg_line_color = 0x7f040176;

        public static final int download_bg_line_width = 0x7f040177;

        public static final int download_line_color = 0x7f040178;

        public static final int download_line_width = 0x7f040179;

        public static final int download_text_color = 0x7f04017a;

        public static final int download_text_size = 0x7f04017b;

        public static final int play_bg_line_color = 0x7f040377;

        public static final int play_bg_line_width = 0x7f040378;

        public static final int play_line_color = 0x7f040379;

        public static final int play_line_width = 0x7f04037a;

        private attr() {}
    }

    public static final class color {
        public static final int style_color = 0x7f0602be;

        public static final int bottom_container_bg = 0x7f060035;

        private color() {}
    }

    public static final class dimen {
        public static final int gsy_v2_dp_1 = 0x7f070510;

        public static final int gsy_v2_dp_13 = 0x7f070511;

        public static final int gsy_v2_dp_16 = 0x7f070512;

        public static final int gsy_v2_dp_2 = 0x7f070513;

        public static final int gsy_v2_dp_4 = 0x7f070515;

        public static final int gsy_v2_dp_6 = 0x7f070516;

        public static final int gsy_v2_dp_20 = 0x7f070514;

        public static final int gsy_v2_dp_8 = 0x7f070517;

        public static final int gsy_v2_sp_12 = 0x7f070518;

        public static final int seek_bar_image = 0x7f070866;

        public static final int skip_btn_width = 0x7f070867;

        public static final int brightness_icon = 0x7f070055;

        public static final int video_progress_dialog_margin_top = 0x7f0708a9;

        public static final int video_volume_dialog_margin_left = 0x7f0708aa;

        private dimen() {}
    }

    public static final class drawable {
        public static final int empty_drawable = 0x7f08010b;

        public static final int gsy_v2_bluetooth_connected = 0x7f08010c;

        public static final int gsy_v2_bluetooth_disconnected = 0x7f08010d;

        public static final int lock = 0x7f080137;

        public static final int unlock = 0x7f08021b;

        public static final int video_click_error_selector = 0x7f080220;

        public static final int video_click_pause_selector = 0x7f080221;

        public static final int video_click_play_selector = 0x7f080222;

        public static final int video_backward_icon = 0x7f08021e;

        public static final int video_back = 0x7f08021d;

        public static final int video_dialog_progress = 0x7f080223;

        public static final int video_dialog_progress_bg = 0x7f080224;

        public static final int video_error_normal = 0x7f080226;

        public static final int video_error_pressed = 0x7f080227;

        public static final int video_enlarge = 0x7f080225;

        public static final int video_forward_icon = 0x7f080228;

        public static final int video_brightness_6_white_36dp = 0x7f08021f;

        public static final int video_jump_btn_bg = 0x7f080229;

        public static final int video_loading = 0x7f08022a;

        public static final int video_loading_bg = 0x7f08022b;

        public static final int video_navbar_back_v2 = 0x7f08022c;

        public static final int video_pause_normal = 0x7f08022d;

        public static final int video_pause_pressed = 0x7f08022e;

        public static final int video_play_normal = 0x7f08022f;

        public static final int video_play_pressed = 0x7f080230;

        public static final int video_progress = 0x7f080231;

        public static final int video_seek_progress_v2 = 0x7f080233;

        public static final int video_seek_thumb_normal = 0x7f080235;

        public static final int video_seek_thumb_pressed = 0x7f080236;

        public static final int video_seek_thumb_v2 = 0x7f080237;

        public static final int video_shrink = 0x7f080238;

        public static final int video_small_close = 0x7f080239;

        public static final int video_title_bg = 0x7f08023a;

        public static final int video_volume_icon = 0x7f08023b;

        public static final int video_volume_progress_bg = 0x7f08023c;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_full_id = 0x7f0a004b;

        public static final int ad_small_id = 0x7f0a004c;

        public static final int ad_time = 0x7f0a004d;

        public static final int app_video_brightness = 0x7f0a005a;

        public static final int app_video_brightness_box = 0x7f0a005b;

        public static final int app_video_brightness_icon = 0x7f0a005c;

        public static final int back = 0x7f0a006c;

        public static final int back_tiny = 0x7f0a006d;

        public static final int bottom_progressbar = 0x7f0a0087;

        public static final int content = 0x7f0a00e5;

        public static final int current = 0x7f0a00ff;

        public static final int duration_image_tip = 0x7f0a0150;

        public static final int duration_progressbar = 0x7f0a0151;

        public static final int full_id = 0x7f0a0183;

        public static final int fullscreen = 0x7f0a0184;

        public static final int jump_ad = 0x7f0a01fa;

        public static final int layout_bottom = 0x7f0a01fe;

        public static final int layout_top = 0x7f0a020d;

        public static final int loading = 0x7f0a021e;

        public static final int lock_screen = 0x7f0a0223;

        public static final int preview_layout = 0x7f0a02d0;

        public static final int progress = 0x7f0a02d4;

        public static final int small_close = 0x7f0a0340;

        public static final int small_id = 0x7f0a0341;

        public static final int start = 0x7f0a0359;

        public static final int surface_container = 0x7f0a036c;

        public static final int thumb = 0x7f0a03b1;

        public static final int title = 0x7f0a03b6;

        public static final int total = 0x7f0a03c5;

        public static final int tv_current = 0x7f0a03ec;

        public static final int tv_duration = 0x7f0a03f5;

        public static final int volume_progressbar = 0x7f0a0459;

        public static final int widget_container = 0x7f0a0463;

        private id() {}
    }

    public static final class layout {
        public static final int video_brightness_v2 = 0x7f0d013e;

        public static final int video_layout_ad_v2 = 0x7f0d0140;

        public static final int video_layout_custom_v2 = 0x7f0d0142;

        public static final int video_layout_normal_v2 = 0x7f0d0144;

        public static final int video_layout_sample_ad_v2 = 0x7f0d0146;

        public static final int video_layout_standard_v3 = 0x7f0d0149;

        public static final int video_progress_dialog_v2 = 0x7f0d014b;

        public static final int video_volume_dialog_v2 = 0x7f0d014d;

        private layout() {}
    }

    public static final class string {
        public static final int jump_ad = 0x7f13017e;

        public static final int no_net = 0x7f130204;

        public static final int no_url = 0x7f130205;

        public static final int tips_not_wifi = 0x7f1302c9;

        public static final int tips_not_wifi_cancel = 0x7f1302ca;

        public static final int tips_not_wifi_confirm = 0x7f1302cb;

        private string() {}
    }

    public static final class style {
        public static final int video_popup_toast_anim = 0x7f140430;

        public static final int video_style_dialog_progress = 0x7f140431;

        public static final int video_vertical_progressBar = 0x7f140432;

        private style() {}
    }

    public static final class styleable {
        public static final int ForbidDragSeekBar_touchable = 0x0;

        public static final int[] ForbidDragSeekBar = new int[] {0x7f0404b1};

        public static final int download_download_bg_line_color = 0x0;

        public static final int download_download_bg_line_width = 0x1;

        public static final int download_download_line_color = 0x2;

        public static final int download_download_line_width = 0x3;

        public static final int download_download_text_color = 0x4;

        public static final int download_download_text_size = 0x5;

        public static final int[] download = new int[] {
                0x7f040176, 0x7f040177, 0x7f040178,
                0x7f040179, 0x7f04017a, 0x7f04017b
        };

        public static final int play_play_bg_line_color = 0x0;

        public static final int play_play_bg_line_width = 0x1;

        public static final int play_play_line_color = 0x2;

        public static final int play_play_line_width = 0x3;

        public static final int[] play = new int[] {
                0x7f040377, 0x7f040378, 0x7f040379, 0x7f04037a
        };

        private styleable() {}
    }
}
