package androidx.fragment;

public final class R {
    public static final class attr {
        public static final int alpha = 0;
        public static final int coordinatorLayoutStyle = 2130903189;
        public static final int font = 2130903231;
        public static final int fontProviderAuthority = 0;
        public static final int fontProviderCerts = 0;
        public static final int fontProviderFetchStrategy = 0;
        public static final int fontProviderFetchTimeout = 2130903233;
        public static final int fontProviderPackage = 0;
        public static final int fontProviderQuery = 0;
        public static final int fontStyle = 2130903235;
        public static final int fontVariationSettings = 2130903236;
        public static final int fontWeight = 2130903237;
        public static final int keylines = 2130903256;
        public static final int layout_anchor = 0;
        public static final int layout_anchorGravity = 0;
        public static final int layout_behavior = 0;
        public static final int layout_dodgeInsetEdges = 2130903261;
        public static final int layout_insetEdge = 2130903262;
        public static final int layout_keyline = 0;
        public static final int statusBarBackground = 2130903361;
        public static final int ttcIndex = 2130903414;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034227;
        public static final int notification_icon_bg_color = 2131034228;
        public static final int ripple_material_light = 2131034239;
        public static final int secondary_text_default_material_light = 2131034241;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099765;
        public static final int compat_button_inset_vertical_material = 2131099766;
        public static final int compat_button_padding_horizontal_material = 2131099767;
        public static final int compat_button_padding_vertical_material = 2131099768;
        public static final int compat_control_corner_material = 2131099769;
        public static final int compat_notification_large_icon_max_height = 2131099770;
        public static final int compat_notification_large_icon_max_width = 2131099771;
        public static final int notification_action_icon_size = 2131099807;
        public static final int notification_action_text_size = 2131099808;
        public static final int notification_big_circle_margin = 2131099809;
        public static final int notification_content_margin_start = 2131099810;
        public static final int notification_large_icon_height = 2131099811;
        public static final int notification_large_icon_width = 2131099812;
        public static final int notification_main_column_padding_top = 2131099813;
        public static final int notification_media_narrow_margin = 2131099814;
        public static final int notification_right_icon_size = 2131099815;
        public static final int notification_right_side_padding_top = 2131099816;
        public static final int notification_small_icon_background_padding = 2131099817;
        public static final int notification_small_icon_size_as_large = 2131099818;
        public static final int notification_subtext_size = 2131099819;
        public static final int notification_top_pad = 2131099820;
        public static final int notification_top_pad_large_text = 2131099821;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165648;
        public static final int notification_bg = 2131165649;
        public static final int notification_bg_low = 2131165650;
        public static final int notification_bg_low_normal = 2131165651;
        public static final int notification_bg_low_pressed = 2131165652;
        public static final int notification_bg_normal = 2131165653;
        public static final int notification_bg_normal_pressed = 2131165654;
        public static final int notification_icon_background = 2131165655;
        public static final int notification_template_icon_bg = 2131165657;
        public static final int notification_template_icon_low_bg = 2131165658;
        public static final int notification_tile_bg = 2131165659;
        public static final int notify_panel_notification_icon_bg = 2131165660;
    }

    public static final class id {
        public static final int action_container = 2131230767;
        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int async = 0;
        public static final int blocking = 0;
        public static final int bottom = 2131230799;
        public static final int chronometer = 2131230826;
        public static final int end = 2131230845;
        public static final int forever = 2131230852;
        public static final int icon = 2131230859;
        public static final int icon_group = 2131230860;
        public static final int info = 2131230865;
        public static final int italic = 2131230868;
        public static final int left = 2131230870;
        public static final int line1 = 2131230872;
        public static final int line3 = 2131230873;
        public static final int none = 2131230948;
        public static final int normal = 2131230949;
        public static final int notification_background = 2131230950;
        public static final int notification_main_column = 2131230951;
        public static final int notification_main_column_container = 2131230952;
        public static final int right = 2131230962;
        public static final int right_icon = 2131230963;
        public static final int right_side = 2131230964;
        public static final int start = 2131230992;
        public static final int tag_transition_group = 2131231011;
        public static final int tag_unhandled_key_event_manager = 2131231012;
        public static final int tag_unhandled_key_listeners = 2131231013;
        public static final int text = 2131231015;
        public static final int text2 = 2131231016;
        public static final int time = 2131231021;
        public static final int title = 2131231022;
        public static final int top = 2131231029;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296268;
    }

    public static final class layout {
        public static final int notification_action = 2131427389;
        public static final int notification_action_tombstone = 2131427390;
        public static final int notification_template_custom_big = 2131427397;
        public static final int notification_template_icon_group = 2131427398;
        public static final int notification_template_part_chronometer = 2131427402;
        public static final int notification_template_part_time = 2131427403;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558641;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624187;
        public static final int TextAppearance_Compat_Notification_Info = 2131624188;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624190;
        public static final int TextAppearance_Compat_Notification_Time = 2131624193;
        public static final int TextAppearance_Compat_Notification_Title = 2131624195;
        public static final int Widget_Compat_NotificationActionContainer = 2131624319;
        public static final int Widget_Compat_NotificationActionText = 2131624320;
        public static final int Widget_Support_CoordinatorLayout = 2131624323;
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 0;
        public static final int ColorStateListItem_android_alpha = 0;
        public static final int ColorStateListItem_android_color = 0;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 0;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0;
        public static final int CoordinatorLayout_Layout_layout_keyline = 0;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 0;
        public static final int FontFamilyFont_android_fontVariationSettings = 0;
        public static final int FontFamilyFont_android_fontWeight = 0;
        public static final int FontFamilyFont_android_ttcIndex = 0;
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontVariationSettings = 0;
        public static final int FontFamilyFont_fontWeight = 0;
        public static final int FontFamilyFont_ttcIndex = 0;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 0;
        public static final int FontFamily_fontProviderFetchStrategy = 0;
        public static final int FontFamily_fontProviderFetchTimeout = 0;
        public static final int FontFamily_fontProviderPackage = 0;
        public static final int FontFamily_fontProviderQuery = 0;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 0;
        public static final int GradientColor_android_centerColor = 0;
        public static final int GradientColor_android_centerX = 0;
        public static final int GradientColor_android_centerY = 0;
        public static final int GradientColor_android_endColor = 0;
        public static final int GradientColor_android_endX = 0;
        public static final int GradientColor_android_endY = 0;
        public static final int GradientColor_android_gradientRadius = 0;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 0;
        public static final int GradientColor_android_startY = 0;
        public static final int GradientColor_android_tileMode = 0;
        public static final int GradientColor_android_type = 0;
    }
}
