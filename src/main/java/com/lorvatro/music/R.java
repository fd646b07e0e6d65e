package com.lorvatro.music;

public final class R {

    public static final class drawable {
        public static final int ic_launcher_foreground = 0x7f020000;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f040000;
    }

    public static final class string {
        public static final int app_name = 0x7f050000;
        public static final int m3c_bottom_sheet_collapse_description = 0x7f050001;
        public static final int m3c_bottom_sheet_dismiss_description = 0x7f050002;
        public static final int m3c_bottom_sheet_drag_handle_description = 0x7f050003;
        public static final int m3c_bottom_sheet_expand_description = 0x7f050004;
        public static final int m3c_bottom_sheet_pane_title = 0x7f050005;
        public static final int m3c_date_input_headline = 0x7f050006;
        public static final int m3c_date_input_headline_description = 0x7f050007;
        public static final int m3c_date_input_invalid_for_pattern = 0x7f050008;
        public static final int m3c_date_input_invalid_not_allowed = 0x7f050009;
        public static final int m3c_date_input_invalid_year_range = 0x7f05000a;
        public static final int m3c_date_input_label = 0x7f05000b;
        public static final int m3c_date_input_no_input_description = 0x7f05000c;
        public static final int m3c_date_input_title = 0x7f05000d;
        public static final int m3c_date_picker_headline = 0x7f05000e;
        public static final int m3c_date_picker_headline_description = 0x7f05000f;
        public static final int m3c_date_picker_navigate_to_year_description = 0x7f050010;
        public static final int m3c_date_picker_no_selection_description = 0x7f050011;
        public static final int m3c_date_picker_scroll_to_earlier_years = 0x7f050012;
        public static final int m3c_date_picker_scroll_to_later_years = 0x7f050013;
        public static final int m3c_date_picker_switch_to_calendar_mode = 0x7f050014;
        public static final int m3c_date_picker_switch_to_day_selection = 0x7f050015;
        public static final int m3c_date_picker_switch_to_input_mode = 0x7f050016;
        public static final int m3c_date_picker_switch_to_next_month = 0x7f050017;
        public static final int m3c_date_picker_switch_to_previous_month = 0x7f050018;
        public static final int m3c_date_picker_switch_to_year_selection = 0x7f050019;
        public static final int m3c_date_picker_title = 0x7f05001a;
        public static final int m3c_date_picker_today_description = 0x7f05001b;
        public static final int m3c_date_picker_year_picker_pane_title = 0x7f05001c;
        public static final int m3c_date_range_input_invalid_range_input = 0x7f05001d;
        public static final int m3c_date_range_input_title = 0x7f05001e;
        public static final int m3c_date_range_picker_day_in_range = 0x7f05001f;
        public static final int m3c_date_range_picker_end_headline = 0x7f050020;
        public static final int m3c_date_range_picker_scroll_to_next_month = 0x7f050021;
        public static final int m3c_date_range_picker_scroll_to_previous_month = 0x7f050022;
        public static final int m3c_date_range_picker_start_headline = 0x7f050023;
        public static final int m3c_date_range_picker_title = 0x7f050024;
        public static final int m3c_dialog = 0x7f050025;
        public static final int m3c_dropdown_menu_collapsed = 0x7f050026;
        public static final int m3c_dropdown_menu_expanded = 0x7f050027;
        public static final int m3c_dropdown_menu_toggle = 0x7f050028;
        public static final int m3c_search_bar_search = 0x7f050029;
        public static final int m3c_snackbar_dismiss = 0x7f05002a;
        public static final int m3c_suggestions_available = 0x7f05002b;
        public static final int m3c_time_picker_am = 0x7f05002c;
        public static final int m3c_time_picker_hour = 0x7f05002d;
        public static final int m3c_time_picker_hour_24h_suffix = 0x7f05002e;
        public static final int m3c_time_picker_hour_selection = 0x7f05002f;
        public static final int m3c_time_picker_hour_suffix = 0x7f050030;
        public static final int m3c_time_picker_hour_text_field = 0x7f050031;
        public static final int m3c_time_picker_minute = 0x7f050032;
        public static final int m3c_time_picker_minute_selection = 0x7f050033;
        public static final int m3c_time_picker_minute_suffix = 0x7f050034;
        public static final int m3c_time_picker_minute_text_field = 0x7f050035;
        public static final int m3c_time_picker_period_toggle_description = 0x7f050036;
        public static final int m3c_time_picker_pm = 0x7f050037;
        public static final int m3c_tooltip_long_press_label = 0x7f050038;
        public static final int m3c_tooltip_pane_description = 0x7f050039;
    }

    public static final class color {
        public static final int ic_launcher_background = 0x7f010000;
    }

    public static final class integer {
        public static final int m3c_window_layout_in_display_cutout_mode = 0x7f030000;
    }

    public static final class style {
        public static final int EdgeToEdgeFloatingDialogTheme = 0x7f060000;
        public static final int EdgeToEdgeFloatingDialogWindowTheme = 0x7f060001;
    }
}
