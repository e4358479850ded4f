package com.nornelor.feature.socialsdk;

/** @noinspection ALL */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int r_wechat_not_install = 2131952278;
    }


    public static final class xml {
        private xml() {
        }

        public static final int file_provider_paths = 2132148227;
    }
}
