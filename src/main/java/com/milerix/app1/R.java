package com.milerix.app1;

/**
 * Resource identifiers used by this application.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int cdv_splashscreen_background = 0x7f050033;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_action_next_item = 0x7f070088;
        public static int ic_action_previous_item = 0x7f070089;
        public static int ic_action_remove = 0x7f07008a;
        public static int ic_cdv_splashscreen = 0x7f070094;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
    }

    public static final class string {
        private string() {}
        public static int activity_name = 0x7f0f001b;
        public static int app_name = 0x7f0f001d;
        public static int launcher_name = 0x7f0f003c;
    }

    public static final class style {
        private style() {}
        public static int Theme_App_SplashScreen = 0x7f100212;
    }

    public static final class xml {
        private xml() {}
        public static int cdv_core_file_provider_paths = 0x7f120000;
        public static int config = 0x7f120001;
        public static int network_security_config = 0x7f120003;
    }
}
