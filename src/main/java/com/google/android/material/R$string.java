/*
 * Holds a flat table of named int constants, one per string entry, grouped by name prefix. Nothing
 * here runs: other code reads the fields by name. Each field is a static final int set from a
 * literal, so the compiler copies the number into every class that references it rather than
 * reading it at run time. A changed value therefore reaches callers only after they are recompiled
 * as well.
 */
package com.google.android.material;

/**
 * Final with a private constructor, so the type can be neither subclassed nor instantiated and
 * serves only as a namespace for its static fields.
 */
public final class R$string {
    /**
     * From here to the last field, values strictly increase down the list and follow the
     * alphabetical order of the names, so no two fields share a number. Adding an entry at its
     * name's position with a number between its neighbours keeps both properties. This first run
     * uses consecutive numbers, each one more than the field above.
     */
    public static final int abc_action_bar_home_description = 2131886082;
    public static final int abc_action_bar_up_description = 2131886083;
    public static final int abc_action_menu_overflow_description = 2131886084;
    public static final int abc_action_mode_done = 2131886085;
    public static final int abc_activity_chooser_view_see_all = 2131886086;
    public static final int abc_activitychooserview_choose_application = 2131886087;
    public static final int abc_capital_off = 2131886088;
    public static final int abc_capital_on = 2131886089;
    public static final int abc_menu_alt_shortcut_label = 2131886090;
    public static final int abc_menu_ctrl_shortcut_label = 2131886091;
    public static final int abc_menu_delete_shortcut_label = 2131886092;
    public static final int abc_menu_enter_shortcut_label = 2131886093;
    public static final int abc_menu_function_shortcut_label = 2131886094;
    public static final int abc_menu_meta_shortcut_label = 2131886095;
    public static final int abc_menu_shift_shortcut_label = 2131886096;
    public static final int abc_menu_space_shortcut_label = 2131886097;
    public static final int abc_menu_sym_shortcut_label = 2131886098;
    public static final int abc_prepend_shortcut_label = 2131886099;
    public static final int abc_search_hint = 2131886100;
    public static final int abc_searchview_description_clear = 2131886101;
    public static final int abc_searchview_description_query = 2131886102;
    public static final int abc_searchview_description_search = 2131886103;
    public static final int abc_searchview_description_submit = 2131886104;
    public static final int abc_searchview_description_voice = 2131886105;
    public static final int abc_shareactionprovider_share_with = 2131886106;
    public static final int abc_shareactionprovider_share_with_application = 2131886107;
    public static final int abc_toolbar_collapse_description = 2131886108;
    /**
     * The numbering jumps here from 2131886108 to 2131886126, so the values are not dense. One
     * field's value cannot be computed from another's by adding an offset across such a gap.
     */
    public static final int appbar_scrolling_view_behavior = 2131886126;
    public static final int bottom_sheet_behavior = 2131886191;
    public static final int character_counter_content_description = 2131886223;
    public static final int character_counter_overflowed_content_description = 2131886224;
    public static final int character_counter_pattern = 2131886225;
    public static final int chip_text = 2131886226;
    public static final int clear_text_end_icon_content_description = 2131886235;
    public static final int error_icon_content_description = 2131886308;
    public static final int exposed_dropdown_menu_content_description = 2131886423;
    public static final int fab_transformation_scrim_behavior = 2131886424;
    public static final int fab_transformation_sheet_behavior = 2131886425;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886452;
    public static final int icon_content_description = 2131886455;
    public static final int item_view_role_description = 2131886462;
    /**
     * The end entry sits one below the start entry because ordering follows the names
     * alphabetically, not meaning. Code that needs start before end must not rely on comparing
     * these two values.
     */
    public static final int material_slider_range_end = 2131886483;
    public static final int material_slider_range_start = 2131886484;
    public static final int mtrl_badge_numberless_content_description = 2131886491;
    public static final int mtrl_chip_close_icon_content_description = 2131886492;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886493;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886494;
    /**
     * The mtrl_picker entries form the longest unbroken run in the table, 2131886495 through
     * 2131886525, with exactly one value per field and no gaps.
     */
    public static final int mtrl_picker_a11y_next_month = 2131886495;
    public static final int mtrl_picker_a11y_prev_month = 2131886496;
    public static final int mtrl_picker_announce_current_selection = 2131886497;
    public static final int mtrl_picker_cancel = 2131886498;
    public static final int mtrl_picker_confirm = 2131886499;
    public static final int mtrl_picker_date_header_selected = 2131886500;
    public static final int mtrl_picker_date_header_title = 2131886501;
    public static final int mtrl_picker_date_header_unselected = 2131886502;
    public static final int mtrl_picker_day_of_week_column_header = 2131886503;
    public static final int mtrl_picker_invalid_format = 2131886504;
    public static final int mtrl_picker_invalid_format_example = 2131886505;
    public static final int mtrl_picker_invalid_format_use = 2131886506;
    public static final int mtrl_picker_invalid_range = 2131886507;
    public static final int mtrl_picker_navigate_to_year_description = 2131886508;
    public static final int mtrl_picker_out_of_range = 2131886509;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886510;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886511;
    public static final int mtrl_picker_range_header_selected = 2131886512;
    public static final int mtrl_picker_range_header_title = 2131886513;
    public static final int mtrl_picker_range_header_unselected = 2131886514;
    public static final int mtrl_picker_save = 2131886515;
    public static final int mtrl_picker_text_input_date_hint = 2131886516;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886517;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886518;
    public static final int mtrl_picker_text_input_day_abbr = 2131886519;
    public static final int mtrl_picker_text_input_month_abbr = 2131886520;
    public static final int mtrl_picker_text_input_year_abbr = 2131886521;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886522;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886523;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886524;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886525;
    public static final int password_toggle_content_description = 2131886556;
    public static final int path_password_eye = 2131886557;
    public static final int path_password_eye_mask_strike_through = 2131886558;
    public static final int path_password_eye_mask_visible = 2131886559;
    public static final int path_password_strike_through = 2131886560;
    /**
     * After 2131886560 the values jump to 2131886781 and then to 2131886819, the largest in the
     * table. A range check against the first and last fields would admit many numbers that match
     * no field here.
     */
    public static final int search_menu_title = 2131886781;
    public static final int status_bar_notification_info_overflow = 2131886819;

    /**
     * Empty private constructor whose only effect is to block creating an instance from outside
     * the class, leaving the static fields as the only members in use.
     */
    private R$string() {
    }
}
