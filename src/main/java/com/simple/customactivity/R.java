package com.simple.customactivity;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040002;
        public static final int transparent=0x7f040000;
        public static final int white=0x7f040001;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    }
    public static final class id {
        public static final int menu_settings=0x7f080000;
    }
    public static final class layout {
        public static final int activity_custom=0x7f030000;
    }
    public static final class menu {
        public static final int activity_custom=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_custom=0x7f050003;
    }
    public static final class style {

        public static final int AppTheme=0x7f060000;
    }
}
