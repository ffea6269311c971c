package com.garvador.app.ctt;

public final class R {
	public static final class anim {
		public static final int left_in = 0x7f040000;
		public static final int right_out = 0x7f040001;
		public static final int slide_left_in = 0x7f040002;
		public static final int slide_left_out = 0x7f040003;
		public static final int slide_right_in = 0x7f040004;
		public static final int slide_right_out = 0x7f040005;
	}

	public static final class animator {
		public static final int list_delete_scale = 0x7f050000;
	}

	public static final class array {
		public static final int advanced_warn_list_entry = 0x7f0a0000;
		public static final int buttons_list = 0x7f0a0001;
		public static final int calendar_views_list_entry = 0x7f0a0002;
		public static final int colors = 0x7f0a000a;
		public static final int course_finish_advanced_warn_list_entry = 0x7f0a0003;
		public static final int event_types = 0x7f0a0004;
		public static final int profile_list_entry = 0x7f0a0005;
		public static final int semester_week_count = 0x7f0a0006;
		public static final int theme_list_entry = 0x7f0a0007;
		public static final int warn_options = 0x7f0a0008;
		public static final int weeks = 0x7f0a0009;
	}

	public static final class attr {
		public static final int actionbarTextColor = 0x7f010000;
		public static final int bottomButtonBackground = 0x7f010001;
		public static final int bottomButtonIcon = 0x7f010002;
		public static final int colorPickerButtonBackground = 0x7f010003;
		public static final int deleteItemButtonIcon = 0x7f010004;
		public static final int iconAddCourseInfo = 0x7f010005;
		public static final int iconAddRecorder = 0x7f010006;
		public static final int iconButtonDecrease = 0x7f010007;
		public static final int iconButtonIncrease = 0x7f010008;
		public static final int iconGoToToday = 0x7f010009;
		public static final int iconListRecorders = 0x7f01000a;
		public static final int iconMenuAbout = 0x7f01000b;
		public static final int iconMenuAboutSelected = 0x7f01000c;
		public static final int iconMenuAdd = 0x7f01000d;
		public static final int iconMenuAddEvent = 0x7f01000e;
		public static final int iconMenuCalendar = 0x7f01000f;
		public static final int iconMenuCalendarSelected = 0x7f010010;
		public static final int iconMenuClear = 0x7f010011;
		public static final int iconMenuCourse = 0x7f010012;
		public static final int iconMenuCourseSelected = 0x7f010013;
		public static final int iconMenuDelete = 0x7f010014;
		public static final int iconMenuEdit = 0x7f010015;
		public static final int iconMenuEvent = 0x7f010016;
		public static final int iconMenuEventSelected = 0x7f010017;
		public static final int iconMenuInfo = 0x7f010018;
		public static final int iconMenuInfoSelected = 0x7f010019;
		public static final int iconMenuOptions = 0x7f01001a;
		public static final int iconMenuSemester = 0x7f01001b;
		public static final int iconMenuSettings = 0x7f01001c;
		public static final int iconMenuSettingsSelected = 0x7f01001d;
		public static final int iconMenuShare = 0x7f01001e;
		public static final int loginRegisterActionBackground = 0x7f01001f;
		public static final int radioButtonBackground = 0x7f010020;
		public static final int selectWeekViewCellColor = 0x7f010021;
		public static final int selectWeekViewCellTextColor = 0x7f010022;
		public static final int metaButtonBarStyle = 0x7f010023;
		public static final int metaButtonBarButtonStyle = 0x7f010024;
		public static final int gap = 0x7f010025;
		public static final int filledColor = 0x7f010026;
		public static final int notFilledColor = 0x7f010027;
		public static final int maxRange = 0x7f010028;
		public static final int cornerRadius = 0x7f010029;
		public static final int cellColor = 0x7f01002a;
		public static final int cellTextColor = 0x7f01002b;
		public static final int arrowPosition = 0x7f01002c;
		public static final int arrowColor = 0x7f01002d;
		public static final int arrowBorderColor = 0x7f01002e;
		public static final int arrowDirection = 0x7f01002f;
		public static final int borderColor = 0x7f010030;
		public static final int borderUp = 0x7f010031;
		public static final int borderWidth = 0x7f010032;
		public static final int backgroundDrawableID = 0x7f010033;
	}

	public static final class color {
		public static final int black_overlay = 0x7f0b0000;
		public static final int blue = 0x7f0b0001;
		public static final int border_color = 0x7f0b0002;
		public static final int calendar_date_banner_text_color = 0x7f0b0003;
		public static final int calendar_future_bg_color = 0x7f0b0004;
		public static final int calendar_grid_area_selected = 0x7f0b0005;
		public static final int calendar_grid_line_highlight_color = 0x7f0b0006;
		public static final int calendar_grid_line_inner_horizontal_color = 0x7f0b0007;
		public static final int calendar_grid_line_inner_vertical_color = 0x7f0b0008;
		public static final int calendar_hour_background = 0x7f0b0009;
		public static final int calendar_hour_label = 0x7f0b000a;
		public static final int calendar_view_switch_menu_text_color = 0x7f0b000b;
		public static final int calendar_view_switch_menu_text_color_light = 0x7f0b000c;
		public static final int color_dark = 0x7f0b000d;
		public static final int color_holo_blue = 0x7f0b000e;
		public static final int color_light = 0x7f0b000f;
		public static final int color_light_gray = 0x7f0b0010;
		public static final int dark_gray = 0x7f0b0011;
		public static final int dark_pressed = 0x7f0b0012;
		public static final int day_clicked_background_color = 0x7f0b0013;
		public static final int day_event_clicked_background_color = 0x7f0b0014;
		public static final int day_past_background_color = 0x7f0b0015;
		public static final int gray = 0x7f0b0016;
		public static final int holo_blue = 0x7f0b0017;
		public static final int holo_blue_dark = 0x7f0b0018;
		public static final int holo_gray_light = 0x7f0b0019;
		public static final int info_event_gap_color = 0x7f0b001a;
		public static final int light_gray = 0x7f0b001b;
		public static final int main_button_normal = 0x7f0b001c;
		public static final int main_button_red_normal = 0x7f0b001d;
		public static final int main_button_red_selected = 0x7f0b001e;
		public static final int main_button_selected = 0x7f0b001f;
		public static final int menu_item_detail = 0x7f0b0020;
		public static final int month_bgcolor = 0x7f0b0021;
		public static final int month_day_names_color = 0x7f0b0022;
		public static final int month_day_number = 0x7f0b0023;
		public static final int month_day_number_other = 0x7f0b0024;
		public static final int month_event_color = 0x7f0b0025;
		public static final int month_event_extra_color = 0x7f0b0026;
		public static final int month_grid_lines = 0x7f0b0027;
		public static final int month_mini_day_number = 0x7f0b0028;
		public static final int month_other_bgcolor = 0x7f0b0029;
		public static final int month_saturday = 0x7f0b002a;
		public static final int month_selected_week_bgcolor = 0x7f0b002b;
		public static final int month_sunday = 0x7f0b002c;
		public static final int month_today_bgcolor = 0x7f0b002d;
		public static final int month_today_number = 0x7f0b002e;
		public static final int month_week_num_color = 0x7f0b002f;
		public static final int new_event_hint_text_color = 0x7f0b0030;
		public static final int no_event_hint_dark = 0x7f0b0031;
		public static final int pink = 0x7f0b0032;
		public static final int red = 0x7f0b0033;
		public static final int week_saturday = 0x7f0b0034;
		public static final int week_sunday = 0x7f0b0035;
	}

	public static final class dimen {
		public static final int action_bar_date_text_size = 0x7f080003;
		public static final int activity_horizontal_margin = 0x7f080002;
		public static final int activity_vertical_margin = 0x7f080004;
		public static final int ampm_text_size = 0x7f080005;
		public static final int button_font_size = 0x7f080006;
		public static final int color_picker_height = 0x7f080007;
		public static final int color_picker_width = 0x7f080008;
		public static final int common_margin = 0x7f080009;
		public static final int corner_width = 0x7f08000a;
		public static final int course_list_item_height = 0x7f08000b;
		public static final int date_header_text_size = 0x7f08000c;
		public static final int day_header_bottom_margin = 0x7f08000d;
		public static final int day_header_height = 0x7f08000e;
		public static final int day_label_text_size = 0x7f08000f;
		public static final int day_view_event_text_size = 0x7f080010;
		public static final int default_holo_button_height = 0x7f080011;
		public static final int dimen_empty_info = 0x7f080000;
		public static final int dimen_margin_add_course_info = 0x7f080012;
		public static final int event_min_height = 0x7f080013;
		public static final int event_text_horizontal_margin = 0x7f080014;
		public static final int footer_button_layout_margin = 0x7f080015;
		public static final int footer_button_size = 0x7f080016;
		public static final int gap_width = 0x7f080017;
		public static final int hide_distance_y = 0x7f080018;
		public static final int hour_height = 0x7f080019;
		public static final int hours_left_margin = 0x7f08001a;
		public static final int hours_right_margin = 0x7f08001b;
		public static final int hours_text_size = 0x7f08001c;
		public static final int listview_menu_width = 0x7f08001d;
		public static final int max_popmenu_height = 0x7f08001e;
		public static final int min_cell_height = 0x7f08001f;
		public static final int min_cell_width = 0x7f080020;
		public static final int min_hours_width = 0x7f080021;
		public static final int navigation_drawer_width = 0x7f080022;
		public static final int new_event_hint_text_size = 0x7f080023;
		public static final int one_day_header_height = 0x7f080024;
		public static final int page_margin_width = 0x7f080025;
		public static final int preference_icon_minWidth = 0x7f080026;
		public static final int preference_item_padding_inner = 0x7f080027;
		public static final int preference_item_padding_side = 0x7f080028;
		public static final int preference_widget_width = 0x7f080029;
		public static final int select_week_text_size = 0x7f08002a;
		public static final int sliding_menu_width = 0x7f08002b;
		public static final int triangle_size = 0x7f08002c;
		public static final int week_view_event_text_size = 0x7f08002d;
		public static final int widget_margin = 0x7f080001;
	}

	public static final class drawable {
		public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f020000;
		public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f020001;
		public static final int action_cancel_dark = 0x7f020002;
		public static final int action_cancel_light = 0x7f020003;
		public static final int action_clear = 0x7f020004;
		public static final int action_copy_course = 0x7f020005;
		public static final int action_course_recorders_dark = 0x7f020006;
		public static final int action_course_recorders_light = 0x7f020007;
		public static final int action_decrease_dark = 0x7f020008;
		public static final int action_decrease_light = 0x7f020009;
		public static final int action_go_to_today_dark = 0x7f02000a;
		public static final int action_go_to_today_light = 0x7f02000b;
		public static final int action_increase_dark = 0x7f02000c;
		public static final int action_increase_light = 0x7f02000d;
		public static final int action_menu_about_dark = 0x7f02000e;
		public static final int action_menu_about_light = 0x7f02000f;
		public static final int action_menu_calendar_dark = 0x7f020010;
		public static final int action_menu_calendar_light = 0x7f020011;
		public static final int action_menu_course_dark = 0x7f020012;
		public static final int action_menu_course_light = 0x7f020013;
		public static final int action_menu_event_dark = 0x7f020014;
		public static final int action_menu_event_light = 0x7f020015;
		public static final int action_menu_exit = 0x7f020016;
		public static final int action_menu_info_dark = 0x7f020017;
		public static final int action_menu_info_light = 0x7f020018;
		public static final int action_menu_settings_dark = 0x7f020019;
		public static final int action_menu_settings_light = 0x7f02001a;
		public static final int action_menu_share_dark = 0x7f02001b;
		public static final int action_menu_share_light = 0x7f02001c;
		public static final int action_new_event_dark = 0x7f02001d;
		public static final int action_new_event_light = 0x7f02001e;
		public static final int action_new_recorder_dark = 0x7f02001f;
		public static final int action_new_recorder_light = 0x7f020020;
		public static final int action_ok_dark = 0x7f020021;
		public static final int action_ok_light = 0x7f020022;
		public static final int action_paste_course = 0x7f020023;
		public static final int action_user = 0x7f020024;
		public static final int actionbar_background = 0x7f020025;
		public static final int actionbar_item_background = 0x7f020026;
		public static final int actionbar_item_background_selector = 0x7f020027;
		public static final int appwidget_bg = 0x7f020028;
		public static final int appwidget_bg_clickable = 0x7f020029;
		public static final int appwidget_bg_focused = 0x7f02002a;
		public static final int appwidget_bg_pressed = 0x7f02002b;
		public static final int appwidget_dark_bg = 0x7f02002c;
		public static final int appwidget_dark_bg_clickable = 0x7f02002d;
		public static final int appwidget_dark_bg_focused = 0x7f02002e;
		public static final int appwidget_dark_bg_pressed = 0x7f02002f;
		public static final int appwidget_inner_focused_c = 0x7f020030;
		public static final int appwidget_inner_focused_l = 0x7f020031;
		public static final int appwidget_inner_focused_r = 0x7f020032;
		public static final int appwidget_inner_pressed_c = 0x7f020033;
		public static final int appwidget_inner_pressed_l = 0x7f020034;
		public static final int appwidget_inner_pressed_r = 0x7f020035;
		public static final int bkg_add_course_pink = 0x7f020036;
		public static final int bkg_check_menu_style = 0x7f020037;
		public static final int bkg_course_info_item_disabled_holo_dark = 0x7f020038;
		public static final int bkg_course_info_item_disabled_holo_light = 0x7f020039;
		public static final int bkg_course_info_item_holo_dark = 0x7f02003a;
		public static final int bkg_course_info_item_holo_light = 0x7f02003b;
		public static final int bkg_course_info_item_selected_holo_dark = 0x7f02003c;
		public static final int bkg_course_info_item_selected_holo_light = 0x7f02003d;
		public static final int bkg_login_register_action = 0x7f02003e;
		public static final int check_menu_detail = 0x7f02003f;
		public static final int check_menu_normal = 0x7f020040;
		public static final int dialog_bottom_holo_dark = 0x7f020041;
		public static final int dialog_bottom_holo_light = 0x7f020042;
		public static final int drawer_shadow = 0x7f020043;
		public static final int empty_view = 0x7f020044;
		public static final int ic_action_back = 0x7f020045;
		public static final int ic_action_download = 0x7f020046;
		public static final int ic_action_upload = 0x7f020047;
		public static final int ic_drawer = 0x7f020048;
		public static final int ic_launcher = 0x7f020049;
		public static final int ic_menu_add_dark = 0x7f02004a;
		public static final int ic_menu_add_light = 0x7f02004b;
		public static final int ic_menu_calendar_dark = 0x7f02004c;
		public static final int ic_menu_calendar_light = 0x7f02004d;
		public static final int ic_menu_course_dark = 0x7f02004e;
		public static final int ic_menu_course_light = 0x7f02004f;
		public static final int ic_menu_delete = 0x7f020050;
		public static final int ic_menu_delete_dark = 0x7f020051;
		public static final int ic_menu_delete_light = 0x7f020052;
		public static final int ic_menu_edit_dark = 0x7f020053;
		public static final int ic_menu_edit_light = 0x7f020054;
		public static final int ic_menu_event_dark = 0x7f020055;
		public static final int ic_menu_event_light = 0x7f020056;
		public static final int ic_menu_info_dark = 0x7f020057;
		public static final int ic_menu_info_light = 0x7f020058;
		public static final int ic_menu_options_dark = 0x7f020059;
		public static final int ic_menu_options_light = 0x7f02005a;
		public static final int ic_menu_settings_dark = 0x7f02005b;
		public static final int ic_menu_settings_light = 0x7f02005c;
		public static final int ic_no_course = 0x7f02005d;
		public static final int ic_no_event = 0x7f02005e;
		public static final int ic_retry = 0x7f02005f;
		public static final int ic_undobar_undo = 0x7f020060;
		public static final int info_location = 0x7f020061;
		public static final int info_location_dark = 0x7f020062;
		public static final int info_location_light = 0x7f020063;
		public static final int info_no_event = 0x7f020064;
		public static final int info_time = 0x7f020065;
		public static final int info_time_interval_dark = 0x7f020066;
		public static final int info_time_interval_light = 0x7f020067;
		public static final int j_radio_background_left = 0x7f020068;
		public static final int j_radio_background_left_focused = 0x7f020069;
		public static final int j_radio_background_left_normal = 0x7f02006a;
		public static final int j_radio_background_left_selected = 0x7f02006b;
		public static final int j_radio_background_middle_dark = 0x7f02006c;
		public static final int j_radio_background_middle_focused_dark = 0x7f02006d;
		public static final int j_radio_background_middle_focused_light = 0x7f02006e;
		public static final int j_radio_background_middle_light = 0x7f02006f;
		public static final int j_radio_background_middle_normal_dark = 0x7f020070;
		public static final int j_radio_background_middle_normal_light = 0x7f020071;
		public static final int j_radio_background_middle_selected_dark = 0x7f020072;
		public static final int j_radio_background_middle_selected_light = 0x7f020073;
		public static final int j_radio_background_right = 0x7f020074;
		public static final int j_radio_background_right_focused = 0x7f020075;
		public static final int j_radio_background_right_normal = 0x7f020076;
		public static final int j_radio_background_right_selected = 0x7f020077;
		public static final int list_divider_holo_dark = 0x7f020078;
		public static final int list_divider_holo_light = 0x7f020079;
		public static final int list_focused_holo = 0x7f02007a;
		public static final int list_longpressed_holo = 0x7f02007b;
		public static final int list_pressed_holo_dark = 0x7f02007c;
		public static final int list_pressed_holo_light = 0x7f02007d;
		public static final int list_selected_holo_dark = 0x7f02007e;
		public static final int list_selected_holo_light = 0x7f02007f;
		public static final int list_selector_activated_holo_dark = 0x7f020080;
		public static final int list_selector_activated_holo_light = 0x7f020081;
		public static final int list_selector_background_transition_holo_dark = 0x7f020082;
		public static final int list_selector_background_transition_holo_light = 0x7f020083;
		public static final int list_selector_disabled_holo_dark = 0x7f020084;
		public static final int list_selector_disabled_holo_light = 0x7f020085;
		public static final int list_selector_focused_holo_dark = 0x7f020086;
		public static final int list_selector_focused_holo_light = 0x7f020087;
		public static final int list_selector_holo_dark = 0x7f020088;
		public static final int list_selector_holo_light = 0x7f020089;
		public static final int list_selector_multiselect_holo_dark = 0x7f02008a;
		public static final int list_selector_multiselect_holo_light = 0x7f02008b;
		public static final int list_selector_pressed_holo_dark = 0x7f02008c;
		public static final int list_selector_pressed_holo_light = 0x7f02008d;
		public static final int main_button_normal = 0x7f02008e;
		public static final int main_button_red = 0x7f02008f;
		public static final int navigation_down = 0x7f020090;
		public static final int navigation_next = 0x7f020091;
		public static final int navigation_previous = 0x7f020092;
		public static final int navigation_up = 0x7f020093;
		public static final int overscroll_edge = 0x7f020094;
		public static final int overscroll_glow = 0x7f020095;
		public static final int seek_thumb_normal = 0x7f020096;
		public static final int seek_thumb_pressed = 0x7f020097;
		public static final int select_color_holo_dark = 0x7f020098;
		public static final int select_color_holo_light = 0x7f020099;
		public static final int selector_menu_list = 0x7f02009a;
		public static final int selector_select_frequency_radio = 0x7f02009b;
		public static final int selector_transparent_button = 0x7f02009c;
		public static final int timeline_indicator_activated_holo_light = 0x7f02009d;
		public static final int timeline_indicator_holo_light = 0x7f02009e;
		public static final int undobar = 0x7f02009f;
		public static final int undobar_button = 0x7f0200a0;
		public static final int undobar_button_focused = 0x7f0200a1;
		public static final int undobar_button_pressed = 0x7f0200a2;
		public static final int undobar_divider = 0x7f0200a3;
		public static final int white_bg = 0x7f0200a4;
		public static final int widget_picture_4x1 = 0x7f0200a5;
		public static final int widget_picture_4x4 = 0x7f0200a6;
	}

	public static final class id {
		public static final int _undobar = 0x7f0c0096;
		public static final int action_bar_button_cancel = 0x7f0c0008;
		public static final int action_bar_button_ok = 0x7f0c000a;
		public static final int activity_list = 0x7f0c0068;
		public static final int button_activity_end_date = 0x7f0c005d;
		public static final int button_activity_end_time = 0x7f0c005e;
		public static final int button_activity_start_date = 0x7f0c005b;
		public static final int button_activity_start_time = 0x7f0c005c;
		public static final int button_add_course = 0x7f0c0051;
		public static final int button_add_course_info = 0x7f0c0015;
		public static final int button_add_recorder = 0x7f0c0075;
		public static final int button_date = 0x7f0c000f;
		public static final int button_download_data = 0x7f0c006b;
		public static final int button_info_end_time = 0x7f0c0079;
		public static final int button_info_start_time = 0x7f0c0078;
		public static final int button_last_recorder = 0x7f0c0074;
		public static final int button_paste_course = 0x7f0c0050;
		public static final int button_semester_start_date = 0x7f0c0022;
		public static final int button_upload_data = 0x7f0c006a;
		public static final int button_view = 0x7f0c000e;
		public static final int checkBox_showPassword = 0x7f0c002c;
		public static final int container = 0x7f0c0016;
		public static final int course_color_view = 0x7f0c0048;
		public static final int course_list = 0x7f0c004e;
		public static final int d0_label = 0x7f0c0086;
		public static final int d1_label = 0x7f0c0087;
		public static final int d2_label = 0x7f0c0088;
		public static final int d3_label = 0x7f0c0089;
		public static final int d4_label = 0x7f0c008a;
		public static final int d5_label = 0x7f0c008b;
		public static final int d6_label = 0x7f0c008c;
		public static final int day_names = 0x7f0c0083;
		public static final int drawer_layout = 0x7f0c007d;
		public static final int edittext_activity_name = 0x7f0c0059;
		public static final int edittext_activity_position = 0x7f0c005a;
		public static final int edittext_feedback = 0x7f0c0025;
		public static final int edittext_note = 0x7f0c007b;
		public static final int edittext_position = 0x7f0c007a;
		public static final int edittext_recorder = 0x7f0c0021;
		public static final int editText_NewPassword = 0x7f0c0037;
		public static final int editText_OldPassword = 0x7f0c0036;
		public static final int editText_Password = 0x7f0c0032;
		public static final int editText_Username = 0x7f0c0031;
		public static final int edit_text_course_name = 0x7f0c0012;
		public static final int empty = 0x7f0c004f;
		public static final int event_color_view = 0x7f0c004b;
		public static final int fragment_container = 0x7f0c001c;
		public static final int fullscreen_content = 0x7f0c0039;
		public static final int goToToday = 0x7f0c009d;
		public static final int id_copy_course = 0x7f0c0000;
		public static final int id_delete_course = 0x7f0c0001;
		public static final int id_position = 0x7f0c0002;
		public static final int id_show_recorders = 0x7f0c0003;
		public static final int id_view_parent = 0x7f0c0004;
		public static final int imageButton_Add = 0x7f0c003c;
		public static final int imageButton_Next = 0x7f0c003b;
		public static final int imageButton_addNew = 0x7f0c0043;
		public static final int imageButton_next = 0x7f0c0041;
		public static final int imageButton_nextDay = 0x7f0c003d;
		public static final int imageButton_pre = 0x7f0c0042;
		public static final int imageView = 0x7f0c0045;
		public static final int info_register = 0x7f0c0030;
		public static final int layout_for_add_course_button = 0x7f0c004d;
		public static final int linear_layout_add_activity = 0x7f0c0018;
		public static final int linear_layout_delete_button = 0x7f0c0017;
		public static final int linear_layout_select_week = 0x7f0c0062;
		public static final int list = 0x7f0c0084;
		public static final int listview_course_infos = 0x7f0c0014;
		public static final int list_view_information = 0x7f0c0069;
		public static final int login = 0x7f0c002b;
		public static final int login_form = 0x7f0c0028;
		public static final int login_status = 0x7f0c0026;
		public static final int login_status_message = 0x7f0c0027;
		public static final int main_menu_layout = 0x7f0c0052;
		public static final int menu_add_event = 0x7f0c009c;
		public static final int menu_feedback = 0x7f0c009b;
		public static final int menu_item_detail = 0x7f0c0081;
		public static final int menu_item_imageTitle = 0x7f0c007f;
		public static final int menu_item_title = 0x7f0c0080;
		public static final int menu_semester = 0x7f0c00a2;
		public static final int menu_semester_add = 0x7f0c009f;
		public static final int menu_semester_delete = 0x7f0c00a1;
		public static final int menu_semester_edit = 0x7f0c00a0;
		public static final int menu_share = 0x7f0c009a;
		public static final int menu_sync = 0x7f0c009e;
		public static final int menu_sync_delete_all_data = 0x7f0c00a5;
		public static final int menu_sync_delete_user = 0x7f0c00a4;
		public static final int menu_sync_modify_password = 0x7f0c00a3;
		public static final int menu_sync_quit = 0x7f0c00a6;
		public static final int month = 0x7f0c0082;
		public static final int navigationListView = 0x7f0c0053;
		public static final int navigation_drawer = 0x7f0c007e;
		public static final int password = 0x7f0c002a;
		public static final int pink_title_textview = 0x7f0c008d;
		public static final int progressBar_Operation = 0x7f0c006d;
		public static final int radio0 = 0x7f0c0065;
		public static final int radio1 = 0x7f0c0066;
		public static final int radio2 = 0x7f0c0067;
		public static final int radiogroup_frequency = 0x7f0c0064;
		public static final int recorders_listView = 0x7f0c0038;
		public static final int register_form = 0x7f0c002f;
		public static final int register_status = 0x7f0c002d;
		public static final int register_status_message = 0x7f0c002e;
		public static final int reset_password_form = 0x7f0c0035;
		public static final int reset_status = 0x7f0c0033;
		public static final int reset_status_message = 0x7f0c0034;
		public static final int scrollview_container = 0x7f0c0006;
		public static final int select_course_color = 0x7f0c0011;
		public static final int select_event_color = 0x7f0c001a;
		public static final int session_layout = 0x7f0c0056;
		public static final int spinner_activity_repeat_option = 0x7f0c0061;
		public static final int spinner_activity_warn_option = 0x7f0c0060;
		public static final int spinner_chapter = 0x7f0c001f;
		public static final int spinner_courses = 0x7f0c005f;
		public static final int spinner_event_type = 0x7f0c001b;
		public static final int spinner_section = 0x7f0c0020;
		public static final int spinner_semester_week_count = 0x7f0c0024;
		public static final int spinner_week = 0x7f0c0077;
		public static final int switcher = 0x7f0c006e;
		public static final int textView_Content = 0x7f0c0093;
		public static final int textView_Info = 0x7f0c003a;
		public static final int textView_OperationInfo = 0x7f0c006c;
		public static final int textView_TimeStamp = 0x7f0c0092;
		public static final int textView_chapter_section = 0x7f0c0090;
		public static final int textView_date = 0x7f0c0007;
		public static final int textView_first = 0x7f0c0023;
		public static final int textView_fourth = 0x7f0c0040;
		public static final int textView_login = 0x7f0c0057;
		public static final int textView_recorder = 0x7f0c0091;
		public static final int textView_register = 0x7f0c0058;
		public static final int textView_second = 0x7f0c003e;
		public static final int textView_third = 0x7f0c003f;
		public static final int textView_time_course_on = 0x7f0c008f;
		public static final int textView_userName = 0x7f0c0055;
		public static final int text_view_add_activity = 0x7f0c0019;
		public static final int text_view_basic_info = 0x7f0c0010;
		public static final int text_view_course_info = 0x7f0c0013;
		public static final int text_view_name = 0x7f0c0049;
		public static final int text_view_position = 0x7f0c004c;
		public static final int text_view_recorder_info = 0x7f0c001e;
		public static final int text_view_time = 0x7f0c004a;
		public static final int textview_cancel = 0x7f0c0009;
		public static final int textview_course_info = 0x7f0c0044;
		public static final int textview_day_number = 0x7f0c0073;
		public static final int textview_delete_event = 0x7f0c001d;
		public static final int textview_empty_course_info = 0x7f0c0047;
		public static final int textview_info_name = 0x7f0c0070;
		public static final int textview_ok = 0x7f0c000b;
		public static final int textview_position = 0x7f0c0072;
		public static final int textview_semester_detail = 0x7f0c0095;
		public static final int textview_semester_info = 0x7f0c0046;
		public static final int textview_semester_title = 0x7f0c0094;
		public static final int textview_start_end_time = 0x7f0c0071;
		public static final int textview_time_info = 0x7f0c0076;
		public static final int timePicker = 0x7f0c0005;
		public static final int timepicker_container = 0x7f0c008e;
		public static final int top_button_date = 0x7f0c000d;
		public static final int top_button_weekday = 0x7f0c000c;
		public static final int undobar_button = 0x7f0c0099;
		public static final int undobar_divider = 0x7f0c0098;
		public static final int undobar_message = 0x7f0c0097;
		public static final int user_info_layout = 0x7f0c0054;
		public static final int user_name = 0x7f0c0029;
		public static final int view_event_color = 0x7f0c006f;
		public static final int view_select_week = 0x7f0c0063;
		public static final int weeks_selected_view = 0x7f0c007c;
		public static final int wk_label = 0x7f0c0085;
	}

	public static final class integer {
		public static final int text_size_event_title = 0x7f0d0000;
		public static final int text_size_month_number = 0x7f0d0001;
	}

	public static final class layout {
		public static final int about_layout = 0x7f030000;
		public static final int action_bar_ok_cancel = 0x7f030001;
		public static final int action_pulldown_menu_top_button = 0x7f030002;
		public static final int actionbar_pulldown_menu_button = 0x7f030003;
		public static final int activity_add_course = 0x7f030004;
		public static final int activity_add_event = 0x7f030005;
		public static final int activity_add_recorder = 0x7f030006;
		public static final int activity_add_semester = 0x7f030007;
		public static final int activity_feedback = 0x7f030008;
		public static final int activity_login = 0x7f030009;
		public static final int activity_register = 0x7f03000a;
		public static final int activity_reset_password = 0x7f03000b;
		public static final int activity_show_recorders = 0x7f03000c;
		public static final int activity_start_up = 0x7f03000d;
		public static final int appwidget_layout4x1 = 0x7f03000e;
		public static final int appwidget_layout4x4 = 0x7f03000f;
		public static final int caption_info_list_view = 0x7f030010;
		public static final int check_menu_style = 0x7f030011;
		public static final int course_info_item = 0x7f030012;
		public static final int course_list_empty_view = 0x7f030013;
		public static final int course_list_item = 0x7f030014;
		public static final int event_list_empy_view = 0x7f030015;
		public static final int event_list_item = 0x7f030016;
		public static final int fragment_course = 0x7f030017;
		public static final int fragment_drawer_menu = 0x7f030018;
		public static final int fragment_edit_countdown_event = 0x7f030019;
		public static final int fragment_edit_examine_event = 0x7f03001a;
		public static final int fragment_edit_normal_event = 0x7f03001b;
		public static final int fragment_event = 0x7f03001c;
		public static final int fragment_info = 0x7f03001d;
		public static final int fragment_sync = 0x7f03001e;
		public static final int fragment_week = 0x7f03001f;
		public static final int info_countdown_event_item = 0x7f030020;
		public static final int info_course_info_item = 0x7f030021;
		public static final int info_listview_empty_view = 0x7f030022;
		public static final int info_normal_event_item = 0x7f030023;
		public static final int item_add_new_course_info = 0x7f030024;
		public static final int linear_layout_add_course_info = 0x7f030025;
		public static final int main_activity = 0x7f030026;
		public static final int menu_list = 0x7f030027;
		public static final int menu_list_item = 0x7f030028;
		public static final int month_by_week = 0x7f030029;
		public static final int month_header = 0x7f03002a;
		public static final int panel_select_week = 0x7f03002b;
		public static final int pink_dialog_title = 0x7f03002c;
		public static final int popup_menu_item = 0x7f03002d;
		public static final int preference_dialog_timepicker = 0x7f03002e;
		public static final int preference_holo = 0x7f03002f;
		public static final int recorder_info_dialog = 0x7f030030;
		public static final int recorder_list_item = 0x7f030031;
		public static final int semester_item = 0x7f030032;
		public static final int spinner_dropdown_item = 0x7f030033;
		public static final int spinner_item = 0x7f030034;
		public static final int undobar = 0x7f030035;
	}

	public static final class menu {
		public static final int menu_about = 0x7f0e0000;
		public static final int menu_add_event = 0x7f0e0001;
		public static final int menu_global = 0x7f0e0002;
		public static final int menu_go_to_today = 0x7f0e0003;
		public static final int menu_semester = 0x7f0e0004;
		public static final int menu_sync = 0x7f0e0005;
		public static final int show_recorders = 0x7f0e0006;
	}

	public static final class string {
		public static final int action_add_course_info = 0x7f070002;
		public static final int action_add_new_warn = 0x7f070003;
		public static final int action_bar_button_cancel = 0x7f070004;
		public static final int action_bar_button_ok = 0x7f070005;
		public static final int action_choose_faculty = 0x7f070006;
		public static final int action_choose_province = 0x7f070007;
		public static final int action_choose_school = 0x7f070008;
		public static final int action_download = 0x7f070009;
		public static final int action_login = 0x7f07000a;
		public static final int action_new_recorder = 0x7f07000b;
		public static final int action_register = 0x7f07000c;
		public static final int action_reset_password = 0x7f07000d;
		public static final int action_sign_in_register = 0x7f07000e;
		public static final int action_sign_in_short = 0x7f07000f;
		public static final int action_upload = 0x7f070010;
		public static final int agenda_today = 0x7f070011;
		public static final int agenda_tomorrow = 0x7f070012;
		public static final int agenda_yesterday = 0x7f070013;
		public static final int app_name = 0x7f070014;
		public static final int appwidget_no_course_or_event = 0x7f070015;
		public static final int appwidget_today = 0x7f070016;
		public static final int appwidget_tomorrow = 0x7f070017;
		public static final int cd_delete_course = 0x7f070018;
		public static final int cd_delete_event = 0x7f070019;
		public static final int check_show_password = 0x7f07001a;
		public static final int day_view_new_event_hint = 0x7f07001b;
		public static final int default_calendar_view = 0x7f07001c;
		public static final int default_course_finish_advanced_warn_time = 0x7f07001d;
		public static final int default_profile = 0x7f07001e;
		public static final int default_theme = 0x7f07001f;
		public static final int default_warn_time = 0x7f070020;
		public static final int description_paste_course = 0x7f070021;
		public static final int drawer_close = 0x7f070022;
		public static final int drawer_open = 0x7f070023;
		public static final int error_field_required = 0x7f070024;
		public static final int error_illegal_password = 0x7f070025;
		public static final int error_illegal_user_name = 0x7f070026;
		public static final int error_incorrect_password = 0x7f070027;
		public static final int error_invalid_password = 0x7f070028;
		public static final int error_invalid_user_name = 0x7f070029;
		public static final int error_invalidate_recorder = 0x7f07002a;
		public static final int hello_world = 0x7f07002b;
		public static final int hint_add_recorder = 0x7f07002c;
		public static final int hint_confirm_password = 0x7f07002d;
		public static final int hint_course_name = 0x7f07002e;
		public static final int hint_note = 0x7f07002f;
		public static final int hint_password = 0x7f070030;
		public static final int hint_position = 0x7f070031;
		public static final int hint_user_name = 0x7f070032;
		public static final int info_account_info = 0x7f070033;
		public static final int info_activity_name = 0x7f070034;
		public static final int info_activity_position = 0x7f070035;
		public static final int info_add_activity = 0x7f070036;
		public static final int info_add_event = 0x7f070037;
		public static final int info_add_new_course = 0x7f070038;
		public static final int info_attend_course = 0x7f070039;
		public static final int info_basic_course_info = 0x7f07003a;
		public static final int info_click_add_activity = 0x7f07003b;
		public static final int info_click_to_exit = 0x7f07003c;
		public static final int info_confirm_delete_semester = 0x7f07003d;
		public static final int info_confirm_exit = 0x7f07003e;
		public static final int info_course_already_delete = 0x7f07003f;
		public static final int info_course_finish_advanced_warn_time = 0x7f070040;
		public static final int info_course_info = 0x7f070041;
		public static final int info_courses_today = 0x7f070042;
		public static final int info_day = 0x7f070043;
		public static final int info_each_week = 0x7f070044;
		public static final int info_edit_course = 0x7f070045;
		public static final int info_end_week = 0x7f070046;
		public static final int info_even_week = 0x7f070047;
		public static final int info_event_already_delete = 0x7f070048;
		public static final int info_event_count_down = 0x7f070049;
		public static final int info_event_type = 0x7f07004a;
		public static final int info_events_today = 0x7f07004b;
		public static final int info_every_week = 0x7f07004c;
		public static final int info_feedback = 0x7f07004d;
		public static final int info_four_week = 0x7f07004e;
		public static final int info_get_feedback = 0x7f07004f;
		public static final int info_go_to_today = 0x7f070050;
		public static final int info_item_position = 0x7f070051;
		public static final int info_item_start_end_time_interval = 0x7f070052;
		public static final int info_menu_detail = 0x7f070053;
		public static final int info_menu_normal = 0x7f070054;
		public static final int info_new_event = 0x7f070055;
		public static final int info_no_activity = 0x7f070056;
		public static final int info_no_course = 0x7f070057;
		public static final int info_no_plan_warn = 0x7f070058;
		public static final int info_no_recorder_now = 0x7f070059;
		public static final int info_no_semester = 0x7f07005a;
		public static final int info_not_auto_profile = 0x7f07005b;
		public static final int info_not_course_finish_warn = 0x7f07005c;
		public static final int info_not_warn = 0x7f07005d;
		public static final int info_notification_no_recorder = 0x7f07005e;
		public static final int info_odd_week = 0x7f07005f;
		public static final int info_plan_warn_time = 0x7f070060;
		public static final int info_profile = 0x7f070061;
		public static final int info_recorder = 0x7f070062;
		public static final int info_recorder_detail = 0x7f070063;
		public static final int info_repeat = 0x7f070064;
		public static final int info_repeat_every_day = 0x7f070065;
		public static final int info_repeat_every_month = 0x7f070066;
		public static final int info_repeat_every_week = 0x7f070067;
		public static final int info_repeat_every_year = 0x7f070068;
		public static final int info_repeat_once = 0x7f070069;
		public static final int info_repeat_semester_i = 0x7f07006a;
		public static final int info_school_info = 0x7f07006b;
		public static final int info_select_course = 0x7f07006c;
		public static final int info_select_week = 0x7f07006d;
		public static final int info_semester_edit_information = 0x7f07006e;
		public static final int info_semester_information = 0x7f07006f;
		public static final int info_semester_settings = 0x7f070070;
		public static final int info_semester_time_week = 0x7f070071;
		public static final int info_send = 0x7f070072;
		public static final int info_share = 0x7f070073;
		public static final int info_share_content = 0x7f070074;
		public static final int info_start_week = 0x7f070075;
		public static final int info_start_with = 0x7f070076;
		public static final int info_thanks_feedback = 0x7f070077;
		public static final int info_theme = 0x7f070078;
		public static final int info_there_is_no_course = 0x7f070079;
		public static final int info_there_is_no_semester = 0x7f07007a;
		public static final int info_three_week = 0x7f07007b;
		public static final int info_time_from = 0x7f07007c;
		public static final int info_time_to = 0x7f07007d;
		public static final int info_today_calendar = 0x7f07007e;
		public static final int info_today_free = 0x7f07007f;
		public static final int info_total_week = 0x7f070080;
		public static final int info_warn = 0x7f070081;
		public static final int info_warn_activity_name_needed = 0x7f070082;
		public static final int info_warn_before_course = 0x7f070083;
		public static final int info_week_from_to = 0x7f070084;
		public static final int key_advanced_warn = 0x7f070085;
		public static final int key_course_finish_advanced_warn = 0x7f0700fc;
		public static final int key_default_calendar_view = 0x7f0700fd;
		public static final int key_display_month_week_num = 0x7f0700fe;
		public static final int key_is_first_run = 0x7f0700ff;
		public static final int key_plan_warn = 0x7f070100;
		public static final int key_plan_warn_enable = 0x7f070086;
		public static final int key_profile = 0x7f070101;
		public static final int key_theme = 0x7f070102;
		public static final int link_text_manual = 0x7f070087;
		public static final int login_progress_signing_in = 0x7f070088;
		public static final int menu_detail_calendar = 0x7f070089;
		public static final int menu_detail_course = 0x7f07008a;
		public static final int menu_detail_event = 0x7f07008b;
		public static final int menu_detail_info = 0x7f07008c;
		public static final int menu_detail_settings = 0x7f07008d;
		public static final int menu_entry_about = 0x7f07008e;
		public static final int menu_entry_activity_manage = 0x7f07008f;
		public static final int menu_entry_calendar = 0x7f070090;
		public static final int menu_entry_course_manage = 0x7f070091;
		public static final int menu_entry_exit = 0x7f070092;
		public static final int menu_entry_info = 0x7f070093;
		public static final int menu_entry_settings = 0x7f070094;
		public static final int menu_settings = 0x7f070095;
		public static final int menu_sync = 0x7f070096;
		public static final int menu_sync_delete_all_data = 0x7f070097;
		public static final int menu_sync_delete_user = 0x7f070098;
		public static final int menu_sync_modify_password = 0x7f070099;
		public static final int menu_sync_quit = 0x7f07009a;
		public static final int menu_title_lesson_plan = 0x7f07009b;
		public static final int menu_title_list = 0x7f07009c;
		public static final int month_more_events = 0x7f070103;
		public static final int notification_course_finishing = 0x7f07009d;
		public static final int notification_plan_lesson = 0x7f07009e;
		public static final int notification_plan_lesson_info = 0x7f07009f;
		public static final int prompt_new_password = 0x7f0700a0;
		public static final int prompt_old_password = 0x7f0700a1;
		public static final int prompt_password = 0x7f0700a2;
		public static final int prompt_username = 0x7f0700a3;
		public static final int recorder_info_chapter_section = 0x7f0700a4;
		public static final int recorder_info_content = 0x7f0700a5;
		public static final int recorder_info_time_course_on = 0x7f0700a6;
		public static final int register_progress_registering = 0x7f0700a7;
		public static final int retry = 0x7f070000;
		public static final int semester_week = 0x7f0700a8;
		public static final int spinner_chapter_i = 0x7f0700a9;
		public static final int spinner_section_i = 0x7f0700aa;
		public static final int string_cancel = 0x7f0700ab;
		public static final int string_ok = 0x7f0700ac;
		public static final int summary_advanced_warn = 0x7f0700ad;
		public static final int summary_course_finish_advanced_warn = 0x7f0700ae;
		public static final int summary_default_calendar_view = 0x7f0700af;
		public static final int summary_display_month_week_num_off = 0x7f0700b0;
		public static final int summary_display_month_week_num_on = 0x7f0700b1;
		public static final int summary_plan_warn = 0x7f0700b2;
		public static final int summary_plan_warn_off = 0x7f0700b3;
		public static final int summary_plan_warn_on = 0x7f0700b4;
		public static final int summary_profile = 0x7f0700b5;
		public static final int summary_theme = 0x7f0700b6;
		public static final int text_button_add_course = 0x7f0700b7;
		public static final int text_course_info = 0x7f0700b8;
		public static final int text_delete_event = 0x7f0700b9;
		public static final int text_month_day_format = 0x7f0700ba;
		public static final int text_weeks = 0x7f0700bb;
		public static final int title_about = 0x7f0700bc;
		public static final int title_activity_add_activity = 0x7f0700bd;
		public static final int title_activity_add_course = 0x7f0700be;
		public static final int title_activity_add_event_activity = 0x7f0700bf;
		public static final int title_activity_add_recorder = 0x7f0700c0;
		public static final int title_activity_add_semester = 0x7f0700c1;
		public static final int title_activity_course = 0x7f0700c2;
		public static final int title_activity_feedback = 0x7f0700c3;
		public static final int title_activity_login = 0x7f0700c4;
		public static final int title_activity_manage = 0x7f0700c5;
		public static final int title_activity_register = 0x7f0700c6;
		public static final int title_activity_reset_password = 0x7f0700c7;
		public static final int title_activity_show_last_recorder = 0x7f0700c8;
		public static final int title_activity_show_recorders = 0x7f0700c9;
		public static final int title_activity_sync = 0x7f0700ca;
		public static final int title_activity_test = 0x7f0700cb;
		public static final int title_add_activity = 0x7f0700cc;
		public static final int title_add_new_course_info = 0x7f0700cd;
		public static final int title_add_recorder = 0x7f0700ce;
		public static final int title_advanced_warn = 0x7f0700cf;
		public static final int title_course_finish_advanced_warn = 0x7f0700d0;
		public static final int title_default_calendar_view = 0x7f0700d1;
		public static final int title_delete_activity = 0x7f0700d2;
		public static final int title_display_month_week_num = 0x7f0700d3;
		public static final int title_display_option = 0x7f0700d4;
		public static final int title_edit_activity = 0x7f0700d5;
		public static final int title_edit_course_info = 0x7f0700d6;
		public static final int title_edit_recorder = 0x7f0700d7;
		public static final int title_feedback_info = 0x7f0700d8;
		public static final int title_information = 0x7f0700d9;
		public static final int title_last_recorder = 0x7f0700da;
		public static final int title_menu_add = 0x7f0700db;
		public static final int title_menu_delete = 0x7f0700dc;
		public static final int title_menu_edit = 0x7f0700dd;
		public static final int title_plan_warn = 0x7f0700de;
		public static final int title_plan_warn_enable = 0x7f0700df;
		public static final int title_profile = 0x7f0700e0;
		public static final int title_semester_i = 0x7f0700e1;
		public static final int title_setting = 0x7f0700e2;
		public static final int title_settings = 0x7f0700e3;
		public static final int title_sync = 0x7f0700e4;
		public static final int title_theme = 0x7f0700e5;
		public static final int title_warn_option = 0x7f0700e6;
		public static final int toast_add_recorder_ok = 0x7f0700e7;
		public static final int toast_copy_error = 0x7f0700e8;
		public static final int toast_internal_error = 0x7f0700e9;
		public static final int toast_login_canceled = 0x7f0700ea;
		public static final int toast_login_internal_error = 0x7f0700eb;
		public static final int toast_login_success = 0x7f0700ec;
		public static final int toast_login_user_password_error = 0x7f0700ed;
		public static final int toast_network_unavailable = 0x7f0700ee;
		public static final int toast_no_courses = 0x7f0700ef;
		public static final int toast_no_data = 0x7f0700f0;
		public static final int toast_paste_error = 0x7f0700f1;
		public static final int toast_register_success = 0x7f0700f2;
		public static final int toast_reset_password_failed = 0x7f0700f3;
		public static final int toast_reset_password_ok = 0x7f0700f4;
		public static final int toast_reset_password_server_error = 0x7f0700f5;
		public static final int toast_user_name_exist = 0x7f0700f6;
		public static final int undo = 0x7f070001;
		public static final int warn_add_semester_first = 0x7f0700f7;
		public static final int warn_need_course_name = 0x7f0700f8;
		public static final int warn_time_error = 0x7f0700f9;
		public static final int widget_4x1 = 0x7f0700fa;
		public static final int widget_4x4 = 0x7f0700fb;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090001;
		public static final int AppTheme = 0x7f090002;
		public static final int Holo_Garvador_Theme_Pink = 0x7f090003;
		public static final int LoginFormContainer = 0x7f090000;
		public static final int MonthView_DayLabel = 0x7f090004;
		public static final int PinkActionBar = 0x7f090005;
		public static final int PinkDialogWindowTitle = 0x7f090006;
		public static final int PinkTextAppearance = 0x7f090007;
		public static final int PinkTitleDialog = 0x7f090008;
		public static final int ProgressBar_Red = 0x7f090009;
		public static final int Style_RadioButton_Left = 0x7f09000a;
		public static final int Style_RadioButton_Middle = 0x7f09000b;
		public static final int Style_RadioButton_Right = 0x7f09000c;
		public static final int SubtitleTextStyle = 0x7f09000d;
		public static final int TitleTextStyle = 0x7f09000e;
		public static final int UndoBar = 0x7f09000f;
		public static final int UndoBarButton = 0x7f090010;
		public static final int UndoBarMessage = 0x7f090011;
		public static final int actionBarSubMenuText = 0x7f090012;
		public static final int button = 0x7f090013;
	}

	public static final class xml {
		public static final int activity_widget_provider_4x1 = 0x7f060000;
		public static final int activity_widget_provider_4x4 = 0x7f060001;
		public static final int preferences = 0x7f060002;
	}

	public static final class styleable {
		public static final int[] ButtonBarContainerTheme = new int[] {
			0x7f010023, 0x7f010024
		};
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#metaButtonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#metaButtonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
		public static final int[] CubeProgressBar = new int[] {
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 
			0x7f010029
		};
		public static final int CubeProgressBar_cornerRadius = 4;
		public static final int CubeProgressBar_filledColor = 1;
		public static final int CubeProgressBar_gap = 0;
		public static final int CubeProgressBar_maxRange = 3;
		public static final int CubeProgressBar_notFilledColor = 2;
		public static final int[] SelectWeekView = new int[] {
			0x7f01002a, 0x7f01002b
		};
		public static final int SelectWeekView_cellColor = 0;
		public static final int SelectWeekView_cellTextColor = 1;
		public static final int[] arrow_linear_layout = new int[] {
			0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f
		};
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#arrowBorderColor}
          attribute's value can be found in the {@link #arrow_linear_layout} array.
          */
		public static final int arrow_linear_layout_arrowBorderColor = 2;
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#arrowColor}
          attribute's value can be found in the {@link #arrow_linear_layout} array.
          */
		public static final int arrow_linear_layout_arrowColor = 1;
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#arrowDirection}
          attribute's value can be found in the {@link #arrow_linear_layout} array.
          */
		public static final int arrow_linear_layout_arrowDirection = 3;
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#arrowPosition}
          attribute's value can be found in the {@link #arrow_linear_layout} array.
          */
		public static final int arrow_linear_layout_arrowPosition = 0;
		public static final int[] border_text_view = new int[] {
			0x7f010030, 0x7f010031, 0x7f010032
		};
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#borderColor}
          attribute's value can be found in the {@link #border_text_view} array.
          */
		public static final int border_text_view_borderColor = 0;
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#borderUp}
          attribute's value can be found in the {@link #border_text_view} array.
          */
		public static final int border_text_view_borderUp = 1;
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#borderWidth}
          attribute's value can be found in the {@link #border_text_view} array.
          */
		public static final int border_text_view_borderWidth = 2;
		public static final int[] select_color_button = new int[] {
			0x7f010033
		};
		/**
          <p>This symbol is the offset where the {@link com.garvador.app.ctt.R.attr#backgroundDrawableID}
          attribute's value can be found in the {@link #select_color_button} array.
          */
		public static final int select_color_button_backgroundDrawableID = 0;
	}
}
