package com.devspark.sidenavigation;

public final class R {
    public static final class anim {
        public static final int side_navigation_fade_in = 2130968576;
        public static final int side_navigation_fade_out = 2130968577;
        public static final int side_navigation_in_from_left = 2130968578;
        public static final int side_navigation_in_from_right = 2130968579;
        public static final int side_navigation_out_to_left = 2130968580;
        public static final int side_navigation_out_to_right = 2130968581;
    }

    public static final class color {
        public static final int side_navigation_background = 2131034122;
        public static final int side_navigation_item_text_color = 2131034125;
        public static final int side_navigation_list_divider_color = 2131034124;
        public static final int side_navigation_outside_background = 2131034123;
    }

    public static final class dimen {
        public static final int side_navigation_item_image_height = 2131230723;
        public static final int side_navigation_item_image_padding = 2131230725;
        public static final int side_navigation_item_image_width = 2131230724;
        public static final int side_navigation_item_padding_leftright = 2131230722;
        public static final int side_navigation_item_padding_topbottom = 2131230721;
        public static final int side_navigation_item_text_padding_left = 2131230727;
        public static final int side_navigation_item_text_size = 2131230726;
        public static final int side_navigation_width = 2131230720;
    }

    public static final class drawable {
        public static final int side_navigation_shadow_left = 2130837679;
        public static final int side_navigation_shadow_right = 2130837680;
    }

    public static final class id {
        public static final int shadow = 2131099821;
        public static final int side_navigation_item_icon = 2131099816;
        public static final int side_navigation_item_text = 2131099817;
        public static final int side_navigation_listview = 2131099820;
        public static final int side_navigation_menu = 2131099819;
        public static final int side_navigation_outside_view = 2131099818;
    }

    public static final class layout {
        public static final int side_navigation_item = 2130903077;
        public static final int side_navigation_left = 2130903078;
        public static final int side_navigation_right = 2130903079;
    }
}
