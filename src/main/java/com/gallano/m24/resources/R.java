package com.gallano.m24.resources;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int push_small = 0x7f040011;
        public static final int apk_icon = 0x7f040000;
        public static final int app_banner = 0x7f040001;
        public static final int push = 0x7f040010;
    }

    public static final class raw {
        private raw() {}
        public static final int keep = 0x7f090000;
    }
}
