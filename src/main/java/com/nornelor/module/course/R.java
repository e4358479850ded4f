package com.nornelor.module.course;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int c_ic_tag = 0x7f0800d7;
        public static final int c_muscle_part_tag = 0x7f0800d8;
        public static final int ic_ai_course_introduce = 0x7f08010e;
        public static final int ic_ai_course_segment = 0x7f08010f;
        public static final int ic_course_details_difficulty = 0x7f08011d;
        public static final int ic_course_details_time = 0x7f08011e;
        public static final int ic_course_details_type = 0x7f08011f;
        public static final int ic_course_introduce = 0x7f080120;
        public static final int ic_course_segment = 0x7f080121;
        public static final int ic_video_play = 0x7f080132;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back = 0x7f0a006c;
        public static final int back_tiny = 0x7f0a006d;
        public static final int bottom_progressbar = 0x7f0a0087;
        public static final int change_rotate = 0x7f0a0468;
        public static final int change_transform = 0x7f0a0469;
        public static final int current = 0x7f0a00ff;
        public static final int fullscreen = 0x7f0a0184;
        public static final int layout_bottom = 0x7f0a01fe;
        public static final int layout_top = 0x7f0a020d;
        public static final int loading = 0x7f0a021e;
        public static final int lock_screen = 0x7f0a0223;
        public static final int moreScale = 0x7f0a046a;
        public static final int preview_layout = 0x7f0a02d0;
        public static final int progress = 0x7f0a02d4;
        public static final int small_close = 0x7f0a0340;
        public static final int start = 0x7f0a0359;
        public static final int surface_container = 0x7f0a036c;
        public static final int thumb = 0x7f0a03b1;
        public static final int title = 0x7f0a03b6;
        public static final int total = 0x7f0a03c5;
        public static final int btn_start_video = 0x7f0a00b3;
        public static final int content_layout = 0x7f0a00e7;
        public static final int course_segment_name = 0x7f0a00f6;
        public static final int course_segment_time = 0x7f0a00f7;
        public static final int course_step_list = 0x7f0a00f8;
        public static final int detail_image = 0x7f0a0129;
        public static final int detail_player = 0x7f0a012a;
        public static final int device_parts = 0x7f0a0131;
        public static final int empty_view = 0x7f0a015d;
        public static final int iv_ai = 0x7f0a01da;
        public static final int iv_nav_back = 0x7f0a01f0;
        public static final int muscle_group_layout = 0x7f0a0280;
        public static final int muscle_name = 0x7f0a0281;
        public static final int muscle_parts_image = 0x7f0a0282;
        public static final int muscle_parts_text = 0x7f0a0283;
        public static final int scroll_view = 0x7f0a031d;
        public static final int title_nav_view = 0x7f0a03ba;
        public static final int tv_course_desc = 0x7f0a03e5;
        public static final int tv_course_difficulty = 0x7f0a03e6;
        public static final int tv_course_duration = 0x7f0a03e7;
        public static final int tv_course_title = 0x7f0a03ea;
        public static final int tv_course_type = 0x7f0a03eb;
        public static final int tv_parts = 0x7f0a0407;

        private id() {
        }
    }

    public static final class layout {
        public static final int sample_video = 0x7f0d0155;
        public static final int activity_bike_course_detail = 0x7f0d001e;
        public static final int activity_course_detail = 0x7f0d0025;
        public static final int course_segment_list_item = 0x7f0d0061;
        public static final int view_muscle_parts_text = 0x7f0d014e;
        public static final int view_stub_image_layout = 0x7f0d014f;
        public static final int view_stub_player_layout = 0x7f0d0150;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int xxx1 = 0x7f100009;
        public static final int xxx2 = 0x7f10000a;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int connect_device = 0x7f1300e6;
        public static final int course_introduce = 0x7f1300e8;
        public static final int course_minute_duration = 0x7f1300e9;
        public static final int course_start_course = 0x7f1300eb;
        public static final int course_step = 0x7f1300ec;
        public static final int m_muscle_groups = 0x7f13018a;
        public static final int m_none = 0x7f13018b;
        public static final int main_course_difficulty = 0x7f130191;
        public static final int main_course_time = 0x7f130192;
        public static final int main_course_type = 0x7f130193;
        public static final int main_device_parts = 0x7f130195;
        public static final int not_connect = 0x7f130206;
        public static final int not_connect_dynamic_bike = 0x7f130207;
        public static final int not_connect_elliptic = 0x7f130208;
        public static final int not_connect_rower = 0x7f130209;

        private string() {
        }
    }
}
