package androidx.vectordrawable;

public final class R {

    public static final class attr {
        public static final int alpha            = 0;
        public static final int font             = 0x7f0300bf;
        public static final int fontProviderAuthority   = 0;
        public static final int fontProviderCerts       = 0;
        public static final int fontProviderFetchStrategy = 0;
        public static final int fontProviderFetchTimeout  = 0x7f0300c1;
        public static final int fontProviderPackage       = 0;
        public static final int fontProviderQuery        = 0;
        public static final int fontStyle                = 0x7f0300c3;
        public static final int fontVariationSettings    = 0x7f0300c4;
        public static final int fontWeight               = 0x7f0300c5;
        public static final int ttcIndex                 = 0x7f030176;
    }

    public static final class color {
        public static final int notification_action_color_filter       = 0x7f050073;
        public static final int notification_icon_bg_color             = 0x7f050074;
        public static final int ripple_material_light                  = 0x7f05007f;
        public static final int secondary_text_default_material_light  = 0x7f050081;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material     = 0x7f060075;
        public static final int compat_button_inset_vertical_material       = 0x7f060076;
        public static final int compat_button_padding_horizontal_material   = 0x7f060077;
        public static final int compat_button_padding_vertical_material     = 0x7f060078;
        public static final int compat_control_corner_material              = 0x7f060079;
        public static final int compat_notification_large_icon_max_height   = 0x7f06007a;
        public static final int compat_notification_large_icon_max_width    = 0x7f06007b;
        public static final int notification_action_icon_size               = 0x7f06009f;
        public static final int notification_action_text_size               = 0x7f0600a0;
        public static final int notification_big_circle_margin              = 0x7f0600a1;
        public static final int notification_content_margin_start           = 0x7f0600a2;
        public static final int notification_large_icon_height              = 0x7f0600a3;
        public static final int notification_large_icon_width               = 0x7f0600a4;
        public static final int notification_main_column_padding_top        = 0x7f0600a5;
        public static final int notification_media_narrow_margin            = 0x7f0600a6;
        public static final int notification_right_icon_size                = 0x7f0600a7;
        public static final int notification_right_side_padding_top         = 0x7f0600a8;
        public static final int notification_small_icon_background_padding  = 0x7f0600a9;
        public static final int notification_small_icon_size_as_large       = 0x7f0600aa;
        public static final int notification_subtext_size                   = 0x7f0600ab;
        public static final int notification_top_pad                        = 0x7f0600ac;
        public static final int notification_top_pad_large_text             = 0x7f0600ad;
    }

    public static final class drawable {
        public static final int notification_action_background          = 0x7f0701d0;
        public static final int notification_bg                         = 0x7f0701d1;
        public static final int notification_bg_low                     = 0x7f0701d2;
        public static final int notification_bg_low_normal              = 0x7f0701d3;
        public static final int notification_bg_low_pressed             = 0x7f0701d4;
        public static final int notification_bg_normal                  = 0x7f0701d5;
        public static final int notification_bg_normal_pressed          = 0x7f0701d6;
        public static final int notification_icon_background            = 0x7f0701d7;
        public static final int notification_template_icon_bg           = 0x7f0701d9;
        public static final int notification_template_icon_low_bg      = 0x7f0701da;
        public static final int notification_tile_bg                    = 0x7f0701db;
        public static final int notify_panel_notification_icon_bg       = 0x7f0701dc;
    }

    public static final class id {
        public static final int accessibility_action_clickable_span = 0x7f080006;
        public static final int accessibility_custom_action_0        = 0x7f080007;
        public static final int accessibility_custom_action_1        = 0x7f080008;
        public static final int accessibility_custom_action_10       = 0x7f080009;
        public static final int accessibility_custom_action_11       = 0x7f08000a;
        public static final int accessibility_custom_action_12       = 0x7f08000b;
        public static final int accessibility_custom_action_13       = 0x7f08000c;
        public static final int accessibility_custom_action_14       = 0x7f08000d;
        public static final int accessibility_custom_action_15       = 0x7f08000e;
        public static final int accessibility_custom_action_16       = 0x7f08000f;
        public static final int accessibility_custom_action_17       = 0x7f080010;
        public static final int accessibility_custom_action_18       = 0x7f080011;
        public static final int accessibility_custom_action_19       = 0x7f080012;
        public static final int accessibility_custom_action_2        = 0x7f080013;
        public static final int accessibility_custom_action_20       = 0x7f080014;
        public static final int accessibility_custom_action_21       = 0x7f080015;
        public static final int accessibility_custom_action_22       = 0x7f080016;
        public static final int accessibility_custom_action_23       = 0x7f080017;
        public static final int accessibility_custom_action_24       = 0x7f080018;
        public static final int accessibility_custom_action_25       = 0x7f080019;
        public static final int accessibility_custom_action_26       = 0x7f08001a;
        public static final int accessibility_custom_action_27       = 0x7f08001b;
        public static final int accessibility_custom_action_28       = 0x7f08001c;
        public static final int accessibility_custom_action_29       = 0x7f08001d;
        public static final int accessibility_custom_action_3        = 0x7f08001e;
        public static final int accessibility_custom_action_30       = 0x7f08001f;
        public static final int accessibility_custom_action_31       = 0x7f080020;
        public static final int accessibility_custom_action_4        = 0x7f080021;
        public static final int accessibility_custom_action_5        = 0x7f080022;
        public static final int accessibility_custom_action_6        = 0x7f080023;
        public static final int accessibility_custom_action_7        = 0x7f080024;
        public static final int accessibility_custom_action_8        = 0x7f080025;
        public static final int accessibility_custom_action_9        = 0x7f080026;
        public static final int action_container  = 0x7f08002f;
        public static final int action_divider    = 0x7f080031;
        public static final int action_image      = 0x7f080032;
        public static final int action_text       = 0x7f080038;
        public static final int actions           = 0x7f080039;
        public static final int async             = 0;
        public static final int blocking          = 0;
        public static final int chronometer       = 0x7f08006a;
        public static final int dialog_button     = 0x7f080079;
        public static final int forever           = 0x7f080084;
        public static final int icon              = 0x7f08008b;
        public static final int icon_group        = 0x7f08008c;
        public static final int info              = 0x7f080091;
        public static final int italic            = 0x7f080094;
        public static final int line1             = 0x7f080098;
        public static final int line3             = 0x7f080099;
        public static final int normal            = 0x7f0800e5;
        public static final int notification_background       = 0x7f0800e6;
        public static final int notification_main_column      = 0x7f0800e7;
        public static final int notification_main_column_container = 0x7f0800e8;
        public static final int right_icon        = 0x7f0800f3;
        public static final int right_side        = 0x7f0800f4;
        public static final int tag_accessibility_actions      = 0x7f08011a;
        public static final int tag_accessibility_clickable_spans = 0x7f08011b;
        public static final int tag_accessibility_heading      = 0x7f08011c;
        public static final int tag_accessibility_pane_title   = 0x7f08011d;
        public static final int tag_screen_reader_focusable    = 0x7f080121;
        public static final int tag_transition_group           = 0x7f080123;
        public static final int tag_unhandled_key_event_manager = 0x7f080124;
        public static final int tag_unhandled_key_listeners    = 0x7f080125;
        public static final int text          = 0x7f080127;
        public static final int text2         = 0x7f080128;
        public static final int time          = 0x7f08012d;
        public static final int title         = 0x7f08012e;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f09000c;
    }

    public static final class layout {
        public static final int custom_dialog                           = 0x7f0b0022;
        public static final int notification_action                     = 0x7f0b003d;
        public static final int notification_action_tombstone            = 0x7f0b003e;
        public static final int notification_template_custom_big         = 0x7f0b0045;
        public static final int notification_template_icon_group         = 0x7f0b0046;
        public static final int notification_template_part_chronometer   = 0x7f0b004a;
        public static final int notification_template_part_time          = 0x7f0b004b;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0d00f1;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification       = 0x7f0e00fb;
        public static final int TextAppearance_Compat_Notification_Info   = 0x7f0e00fc;
        public static final int TextAppearance_Compat_Notification_Line2  = 0x7f0e00fe;
        public static final int TextAppearance_Compat_Notification_Time   = 0x7f0e0101;
        public static final int TextAppearance_Compat_Notification_Title  = 0x7f0e0103;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e017f;
        public static final int Widget_Compat_NotificationActionText       = 0x7f0e0180;
    }

    public static final class styleable {
        public static final int   ColorStateListItem_android_color   = 0;
        public static final int   ColorStateListItem_android_alpha   = 0;
        public static final int   ColorStateListItem_alpha           = 0;
        public static final int   FontFamilyFont_android_font                = 0;
        public static final int   FontFamilyFont_android_fontWeight          = 0;
        public static final int   FontFamilyFont_android_fontStyle           = 0;
        public static final int   FontFamilyFont_android_ttcIndex             = 0;
        public static final int   FontFamilyFont_android_fontVariationSettings = 0;
        public static final int   FontFamilyFont_font                            = 0;
        public static final int   FontFamilyFont_fontStyle                       = 0;
        public static final int   FontFamilyFont_fontVariationSettings           = 0;
        public static final int   FontFamilyFont_fontWeight                      = 0;
        public static final int   FontFamilyFont_ttcIndex                        = 0;
        public static final int   FontFamily_fontProviderAuthority          = 0;
        public static final int   FontFamily_fontProviderCerts              = 0;
        public static final int   FontFamily_fontProviderFetchStrategy      = 0;
        public static final int   FontFamily_fontProviderFetchTimeout       = 0;
        public static final int   FontFamily_fontProviderPackage            = 0;
        public static final int   FontFamily_fontProviderQuery              = 0;
        public static final int   GradientColorItem_android_color  = 0;
        public static final int   GradientColorItem_android_offset = 0;
        public static final int   GradientColor_android_startColor    = 0;
        public static final int   GradientColor_android_endColor      = 0;
        public static final int   GradientColor_android_type         = 0;
        public static final int   GradientColor_android_centerX      = 0;
        public static final int   GradientColor_android_centerY      = 0;
        public static final int   GradientColor_android_gradientRadius = 0;
        public static final int   GradientColor_android_tileMode     = 0;
        public static final int   GradientColor_android_centerColor  = 0;
        public static final int   GradientColor_android_startX       = 0;
        public static final int   GradientColor_android_startY       = 0;
        public static final int   GradientColor_android_endX         = 0;
        public static final int   GradientColor_android_endY         = 0;
    }
}
