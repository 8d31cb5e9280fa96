/*
 * Gives each name listed here a fixed int value, as a public static final field that other code
 * reads. Most fields get a literal in their declaration, which makes them compile-time constants.
 * Twelve are declared blank and get their value only in the static block at the end. Every value
 * is a fixed literal, with nothing computed, and within a group the values mostly rise by one in
 * declaration order. No field changes after class initialization, so there is no mutable shared
 * state and no call order to keep.
 */
package app.resource;

/**
 * Declared final so it cannot be subclassed; it has only static fields, so an instance would carry
 * nothing.
 */
public final class DimenIds {

    /**
     * Blank final: the compiler rejects the class unless the static block assigns this exactly
     * once, so deleting or repeating that assignment breaks the build. Because it is blank, it is
     * not a constant variable and cannot appear as a switch case label.
     */
    public final static int abc_config_prefDialogWidth;
    public final static int abc_cascading_menus_min_smallest_width;

    /**
     * Set to 2131165899 and 2131165898 in the static block. These are the two values between
     * abc_progress_bar_height_material (2131165897) and
     * abc_seekbar_track_background_height_material (2131165900).
     */
    public final static int abc_search_view_preferred_width;
    public final static int abc_search_view_preferred_height;

    /**
     * Initialized with a literal, so this field and the others written this way are constant
     * variables. javac copies the number into every class that reads them, so a changed value
     * reaches those classes only when they are recompiled too.
     */
    public final static int abc_action_bar_content_inset_material = 2131165844;
    public final static int abc_action_bar_content_inset_with_nav = 2131165845;
    public final static int abc_action_bar_default_height_material = 2131165846;
    public final static int abc_action_bar_default_padding_end_material = 2131165847;
    public final static int abc_action_bar_default_padding_start_material = 2131165848;
    public final static int abc_action_bar_elevation_material = 2131165849;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public final static int abc_action_bar_overflow_padding_end_material = 2131165851;
    public final static int abc_action_bar_overflow_padding_start_material = 2131165852;
    /**
     * Assigned 2131165853 and 2131165854 in the static block, filling the step from the overflow
     * padding at 2131165852 to the subtitle margin at 2131165855.
     */
    public final static int abc_action_bar_stacked_max_height;
    public final static int abc_action_bar_stacked_tab_max_width;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public final static int abc_action_button_min_height_material = 2131165857;
    public final static int abc_action_button_min_width_material = 2131165858;
    public final static int abc_action_button_min_width_overflow_material = 2131165859;
    public final static int abc_alert_dialog_button_bar_height = 2131165860;
    public final static int abc_alert_dialog_button_dimen = 2131165861;

    public final static int abc_button_inset_horizontal_material = 2131165862;
    public final static int abc_button_inset_vertical_material = 2131165863;
    public final static int abc_button_padding_horizontal_material = 2131165864;
    public final static int abc_button_padding_vertical_material = 2131165865;
    /**
     * The values jump from 2131165865 to 2131165868 here; the two between go to
     * abc_cascading_menus_min_smallest_width and abc_config_prefDialogWidth in the static block.
     */
    public final static int abc_control_corner_material = 2131165868;
    public final static int abc_control_inset_material = 2131165869;
    public final static int abc_control_padding_material = 2131165870;

    public final static int abc_dialog_corner_radius_material = 2131165871;
    public final static int abc_dialog_fixed_height_major = 2131165872;
    public final static int abc_dialog_fixed_height_minor = 2131165873;
    public final static int abc_dialog_fixed_width_major = 2131165874;
    public final static int abc_dialog_fixed_width_minor = 2131165875;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public final static int abc_dialog_list_padding_top_no_title = 2131165877;
    public final static int abc_dialog_min_width_major = 2131165878;
    public final static int abc_dialog_min_width_minor = 2131165879;
    public final static int abc_dialog_padding_material = 2131165880;
    public final static int abc_dialog_padding_top_material = 2131165881;
    public final static int abc_dialog_title_divider_material = 2131165882;

    public final static int abc_disabled_alpha_material_dark = 2131165883;
    public final static int abc_disabled_alpha_material_light = 2131165884;

    /**
     * Given 2131165885 and 2131165886 in the static block, so the run from the disabled alpha
     * values (2131165883, 2131165884) to abc_dropdownitem_text_padding_right (2131165887) has no
     * gap.
     */
    public final static int abc_dropdownitem_icon_width;
    public final static int abc_dropdownitem_text_padding_left;
    public final static int abc_dropdownitem_text_padding_right = 2131165887;

    public final static int abc_edit_text_inset_bottom_material = 2131165888;
    public final static int abc_edit_text_inset_horizontal_material = 2131165889;
    public final static int abc_edit_text_inset_top_material = 2131165890;

    public final static int abc_floating_window_z = 2131165891;

    public final static int abc_list_item_height_large_material = 2131165892;
    public final static int abc_list_item_height_material = 2131165893;
    public final static int abc_list_item_height_small_material = 2131165894;
    public final static int abc_list_item_padding_horizontal_material = 2131165895;
    public final static int abc_panel_menu_list_width = 2131165896;

    public final static int abc_progress_bar_height_material = 2131165897;

    public final static int abc_seekbar_track_background_height_material = 2131165900;
    public final static int abc_seekbar_track_progress_height_material = 2131165901;

    public final static int abc_select_dialog_padding_start_material = 2131165902;

    public final static int abc_switch_padding = 2131165903;

    /**
     * The text sizes take eighteen consecutive literals, from 2131165904 for body_1 to 2131165921
     * for the toolbar title.
     */
    public final static int abc_text_size_body_1_material = 2131165904;
    public final static int abc_text_size_body_2_material = 2131165905;
    public final static int abc_text_size_button_material = 2131165906;
    public final static int abc_text_size_caption_material = 2131165907;
    public final static int abc_text_size_display_1_material = 2131165908;
    public final static int abc_text_size_display_2_material = 2131165909;
    public final static int abc_text_size_display_3_material = 2131165910;
    public final static int abc_text_size_display_4_material = 2131165911;
    public final static int abc_text_size_headline_material = 2131165912;
    public final static int abc_text_size_large_material = 2131165913;
    public final static int abc_text_size_medium_material = 2131165914;
    public final static int abc_text_size_menu_header_material = 2131165915;
    public final static int abc_text_size_menu_material = 2131165916;
    public final static int abc_text_size_small_material = 2131165917;
    public final static int abc_text_size_subhead_material = 2131165918;
    public final static int abc_text_size_subtitle_material_toolbar = 2131165919;
    public final static int abc_text_size_title_material = 2131165920;
    public final static int abc_text_size_title_material_toolbar = 2131165921;

    /**
     * The values jump here from 2131165921 to 2131165976, so the numbering is consecutive only
     * within a group, not across the whole class.
     */
    public final static int compat_button_inset_horizontal_material = 2131165976;
    public final static int compat_button_inset_vertical_material = 2131165977;
    public final static int compat_button_padding_horizontal_material = 2131165978;
    public final static int compat_button_padding_vertical_material = 2131165979;
    public final static int compat_control_corner_material = 2131165980;
    public final static int compat_notification_large_icon_max_height = 2131165981;
    public final static int compat_notification_large_icon_max_width = 2131165982;

    public final static int disabled_alpha_material_dark = 2131166062;
    public final static int disabled_alpha_material_light = 2131166063;

    public final static int highlight_alpha_material_colored = 2131166131;
    public final static int highlight_alpha_material_dark = 2131166132;
    public final static int highlight_alpha_material_light = 2131166133;

    public final static int hint_alpha_material_dark = 2131166134;
    public final static int hint_alpha_material_light = 2131166135;
    public final static int hint_pressed_alpha_material_dark = 2131166136;
    public final static int hint_pressed_alpha_material_light = 2131166137;

    /**
     * Notification values skip ahead inside the group: 2131166401 is followed by 2131166410, and
     * 2131166412 by 2131166417.
     */
    public final static int notification_action_icon_size = 2131166398;
    public final static int notification_action_text_size = 2131166399;
    public final static int notification_big_circle_margin = 2131166400;
    public final static int notification_content_margin_start = 2131166401;
    public final static int notification_large_icon_height = 2131166410;
    public final static int notification_large_icon_width = 2131166411;
    public final static int notification_main_column_padding_top = 2131166412;
    public final static int notification_media_narrow_margin = 2131166417;
    public final static int notification_right_icon_size = 2131166420;
    public final static int notification_right_side_padding_top = 2131166421;

    public final static int notification_small_icon_background_padding = 2131166422;
    public final static int notification_small_icon_size_as_large = 2131166423;
    public final static int notification_subtext_size = 2131166424;
    public final static int notification_top_pad = 2131166425;
    public final static int notification_top_pad_large_text = 2131166426;

    /**
     * Tooltip fields use both styles. 2131166525 to 2131166527 and 2131166530 are literals here,
     * while the four blank finals below take 2131166528, 2131166529, 2131166531 and 2131166532 in
     * the static block.
     */
    public final static int tooltip_corner_radius = 2131166525;
    public final static int tooltip_horizontal_padding = 2131166526;
    public final static int tooltip_margin = 2131166527;
    /**
     * Reading this from another class triggers initialization of the class if it has not yet
     * happened, unlike reading tooltip_margin, because this value is not inlined at compile time.
     */
    public final static int tooltip_precise_anchor_extra_offset;
    public final static int tooltip_precise_anchor_threshold;
    public final static int tooltip_vertical_padding = 2131166530;
    public final static int tooltip_y_offset_non_touch;
    public final static int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is initialized, and assigns each of the twelve blank finals.
        // Its order differs from the declaration order, which does no harm because every
        // right-hand side is a literal that does not depend on other fields.
        abc_action_bar_stacked_max_height = 2131165853;
        abc_action_bar_stacked_tab_max_width = 2131165854;
        abc_cascading_menus_min_smallest_width = 2131165866;
        abc_config_prefDialogWidth = 2131165867;
        abc_dropdownitem_icon_width = 2131165885;
        abc_dropdownitem_text_padding_left = 2131165886;
        abc_search_view_preferred_height = 2131165898;
        abc_search_view_preferred_width = 2131165899;
        tooltip_precise_anchor_extra_offset = 2131166528;
        tooltip_precise_anchor_threshold = 2131166529;
        tooltip_y_offset_non_touch = 2131166531;
        tooltip_y_offset_touch = 2131166532;
    }
}
