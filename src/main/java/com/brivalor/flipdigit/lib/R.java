package com.brivalor.flipdigit.lib;

public final class R {
    public static final class anim {
        public static final int flip_point_from_middle = 2130968578;
        public static final int flip_point_to_middle = 2130968579;
    }

    public static final class drawable {
        public static final int digit_0_lower = 2130837542;
        public static final int digit_0_upper = 2130837543;
        public static final int digit_1_lower = 2130837544;
        public static final int digit_1_upper = 2130837545;
        public static final int digit_2_lower = 2130837546;
        public static final int digit_2_upper = 2130837547;
        public static final int digit_3_lower = 2130837548;
        public static final int digit_3_upper = 2130837549;
        public static final int digit_4_lower = 2130837550;
        public static final int digit_4_upper = 2130837551;
        public static final int digit_5_lower = 2130837552;
        public static final int digit_5_upper = 2130837553;
        public static final int digit_6_lower = 2130837554;
        public static final int digit_6_upper = 2130837555;
        public static final int digit_7_lower = 2130837556;
        public static final int digit_7_upper = 2130837557;
        public static final int digit_8_lower = 2130837558;
        public static final int digit_8_upper = 2130837559;
        public static final int digit_9_lower = 2130837560;
        public static final int digit_9_upper = 2130837561;
        public static final int ic_launcher = 2130837589;
    }

    public static final class id {
        public static final int FlipMeterSpinner_image_back_lower = 2131558486;
        public static final int FlipMeterSpinner_image_back_upper = 2131558485;
        public static final int FlipMeterSpinner_image_front_lower = 2131558488;
        public static final int FlipMeterSpinner_image_front_upper = 2131558487;
        public static final int widget_flipmeter_spinner_1 = 2131558496;
        public static final int widget_flipmeter_spinner_10 = 2131558495;
        public static final int widget_flipmeter_spinner_100 = 2131558494;
        public static final int widget_flipmeter_spinner_100k = 2131558491;
        public static final int widget_flipmeter_spinner_10k = 2131558492;
        public static final int widget_flipmeter_spinner_1k = 2131558493;
    }

    public static final class integer {
        public static final int duration_point_flip_animation = 2131099648;
    }

    public static final class layout {
        public static final int view_flipmeter_spinner = 2130903073;
        public static final int widget_flipmeter = 2130903075;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
