package com.dradavia.ba6.mi;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int lj1 = 2130837505;
        public static final int lj5mibi02 = 2130837506;
        public static final int lj5mibi04 = 2130837507;
        public static final int lj5mibi06 = 2130837508;
        public static final int lj6paylevel = 2130837509;
        public static final int offline1 = 2130837510;
        public static final int offline2 = 2130837511;
        public static final int offline3 = 2130837512;
        public static final int ok = 2130837513;
        public static final int online1 = 2130837514;
        public static final int online2 = 2130837515;
    }

    public static final class string {
        public static final int app_name = 2130903040;
        public static final int button_text_login = 2130903042;
        public static final int button_text_purchase = 2130903043;
        public static final int demo_tip = 2130903044;
        public static final int demo_tip1 = 2130903045;
        public static final int hello_world = 2130903041;
    }
}
