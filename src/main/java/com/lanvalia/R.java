package com.lanvalia;

public final class R {
    public static final class drawable {
        public static final int ic_action_overflow=0x7f020075;
        public static final int ic_icon_audio=0x7f020077;
        public static final int ic_launcher=0x7f020078;
        public static final int icon=0x7f02007c;
        public static final int ic_action_collection=0x7f020074;
    }
    public static final class id {
        public static final int tv_row_brani_titolo=0x7f0b0056;
        public static final int gplayer_surfaceview=0x7f0b0044;
        public static final int iv_row_brani_immagine=0x7f0b0055;
        public static final int contentList=0x7f0b0045;
    }
    public static final class layout {
        public static final int row_brani=0x7f030025;
        public static final int gplayer=0x7f03001b;
        public static final int main=0x7f03001d;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int search_lan=0x7f050001;
        public static final int registering_demo_device=0x7f050006;
        public static final int create_demo_failed=0x7f050007;
        public static final int lista_vuota=0x7f050008;
        public static final int enabling_debug_logging=0x7f050004;
        public static final int disabling_debug_logging=0x7f050005;
        public static final int toggle_debug_logging=0x7f050002;
        public static final int searching_lan=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
