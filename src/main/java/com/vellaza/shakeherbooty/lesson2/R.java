package com.vellaza.shakeherbooty.lesson2;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int frame0=0x7f020000;
        public static final int frame1=0x7f020001;
        public static final int frame10=0x7f020002;
        public static final int frame11=0x7f020003;
        public static final int frame12=0x7f020004;
        public static final int frame13=0x7f020005;
        public static final int frame14=0x7f020006;
        public static final int frame15=0x7f020007;
        public static final int frame16=0x7f020008;
        public static final int frame17=0x7f020009;
        public static final int frame18=0x7f02000a;
        public static final int frame19=0x7f02000b;
        public static final int frame2=0x7f02000c;
        public static final int frame20=0x7f02000d;
        public static final int frame21=0x7f02000e;
        public static final int frame22=0x7f02000f;
        public static final int frame23=0x7f020010;
        public static final int frame24=0x7f020011;
        public static final int frame25=0x7f020012;
        public static final int frame26=0x7f020013;
        public static final int frame27=0x7f020014;
        public static final int frame28=0x7f020015;
        public static final int frame3=0x7f020016;
        public static final int frame4=0x7f020017;
        public static final int frame5=0x7f020018;
        public static final int frame6=0x7f020019;
        public static final int frame7=0x7f02001a;
        public static final int frame8=0x7f02001b;
        public static final int frame9=0x7f02001c;
        public static final int icon=0x7f02001d;
        public static final int overlay=0x7f02001e;
    }

    public static final class layout {
        public static final int main=0x7f030000;
    }

    public static final class string {
        public static final int touchable_setting_title=0x7f050002;
        public static final int wallpaper_name=0x7f050000;
        public static final int wallpaper_summary=0x7f050001;
    }

    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int shakeherbooty_wallpaper=0x7f040001;
    }
}
