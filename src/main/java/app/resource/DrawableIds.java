/*
 * Gives each name listed here a fixed int value, as a public static final field that other code
 * reads. Fields with a literal in their declaration are compile-time constants; the rest are blank
 * finals that the static block at the end fills in. Across the abc_ names the two kinds
 * interleave, yet together their values form one unbroken count from 2131230736 to 2131230821. No
 * field changes after class initialization, so the class holds no mutable shared state and needs
 * no call order.
 */
package app.resource;

/**
 * Final and made only of static fields, so it is used through the class name and never subclassed.
 */
public final class DrawableIds {

    /**
     * Blank final set to 2131230736 in the static block, one below
     * abc_action_bar_item_background_material, the lowest literal in the class.
     */
    public final static int abc_ab_share_pack_mtrl_alpha;

    public final static int abc_action_bar_item_background_material = 2131230737;
    public final static int abc_btn_borderless_material;

    /**
     * The check and radio entries each start with a pair of blank finals (2131230739, 2131230740
     * and 2131230745, 2131230746). Two literals follow each pair and continue the count at
     * 2131230741 and 2131230747.
     */
    public final static int abc_btn_check_material;
    public final static int abc_btn_check_material_anim;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230741;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230742;

    public final static int abc_btn_colored_material;

    public final static int abc_btn_default_mtrl_shape;

    public final static int abc_btn_radio_material;
    public final static int abc_btn_radio_material_anim;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230747;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230748;

    /**
     * Two switch literals, 2131230749 and 2131230750, close the button run before the three blank
     * abc_cab_ fields take 2131230751 to 2131230753.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230749;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230750;

    public final static int abc_cab_background_internal_bg;
    public final static int abc_cab_background_top_material;
    public final static int abc_cab_background_top_mtrl_alpha;

    public final static int abc_control_background_material = 2131230754;

    public final static int abc_dialog_material_background;

    public final static int abc_edit_text_material;

    public final static int abc_ic_ab_back_material;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230758;

    public final static int abc_ic_clear_material = 2131230759;

    /**
     * The search and menu icons switch between the two kinds value by value. 2131230760 here is
     * blank, 2131230761 is a literal, 2131230762 and 2131230763 are blank, and 2131230764 is a
     * literal again.
     */
    public final static int abc_ic_commit_search_api_mtrl_alpha;

    public final static int abc_ic_go_search_api_material = 2131230761;
    public final static int abc_ic_menu_copy_mtrl_am_alpha;
    public final static int abc_ic_menu_cut_mtrl_alpha;
    public final static int abc_ic_menu_overflow_material = 2131230764;

    public final static int abc_ic_menu_paste_mtrl_am_alpha;
    public final static int abc_ic_menu_selectall_mtrl_alpha;
    public final static int abc_ic_menu_share_mtrl_alpha;

    public final static int abc_ic_search_api_material = 2131230768;
    /**
     * The star icons take six consecutive literals, 2131230769 to 2131230774, with full stars
     * before half stars and sizes ascending within each.
     */
    public final static int abc_ic_star_black_16dp = 2131230769;
    public final static int abc_ic_star_black_36dp = 2131230770;
    public final static int abc_ic_star_black_48dp = 2131230771;
    public final static int abc_ic_star_half_black_16dp = 2131230772;
    public final static int abc_ic_star_half_black_36dp = 2131230773;
    public final static int abc_ic_star_half_black_48dp = 2131230774;

    public final static int abc_ic_voice_search_api_material = 2131230775;
    public final static int abc_item_background_holo_dark = 2131230776;
    public final static int abc_item_background_holo_light = 2131230777;

    public final static int abc_list_divider_material = 2131230778;
    /**
     * The only blank final in the list group: 2131230779 sits between the divider at 2131230778
     * and the focused holo entry at 2131230780.
     */
    public final static int abc_list_divider_mtrl_alpha;
    public final static int abc_list_focused_holo = 2131230780;
    public final static int abc_list_longpressed_holo = 2131230781;
    public final static int abc_list_pressed_holo_dark = 2131230782;
    public final static int abc_list_pressed_holo_light = 2131230783;
    public final static int abc_list_selector_background_transition_holo_dark = 2131230784;
    public final static int abc_list_selector_background_transition_holo_light = 2131230785;
    public final static int abc_list_selector_disabled_holo_dark = 2131230786;
    public final static int abc_list_selector_disabled_holo_light = 2131230787;
    public final static int abc_list_selector_holo_dark = 2131230788;
    public final static int abc_list_selector_holo_light = 2131230789;

    /**
     * These five blank finals take 2131230790 to 2131230794 in the static block, just after the
     * last list selector literal at 2131230789.
     */
    public final static int abc_menu_hardkey_panel_mtrl_mult;
    public final static int abc_popup_background_mtrl_mult;
    public final static int abc_ratingbar_indicator_material;
    public final static int abc_ratingbar_material;
    public final static int abc_ratingbar_small_material;

    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230795;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230796;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230797;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230798;
    public final static int abc_scrubber_track_mtrl_alpha = 2131230799;

    public final static int abc_seekbar_thumb_material;
    public final static int abc_seekbar_tick_mark_material;
    public final static int abc_seekbar_track_material;

    public final static int abc_spinner_mtrl_am_alpha;
    public final static int abc_spinner_textfield_background_material;
    public final static int abc_switch_thumb_material;
    public final static int abc_switch_track_mtrl_alpha;
    public final static int abc_tab_indicator_material;
    /**
     * A literal, 2131230808, placed between two blank finals whose static-block values are
     * 2131230807 and 2131230809. It can serve as a switch case label, while its neighbours cannot.
     */
    public final static int abc_tab_indicator_mtrl_alpha = 2131230808;
    public final static int abc_text_cursor_material;
    public final static int abc_text_select_handle_left_mtrl_dark;
    public final static int abc_text_select_handle_left_mtrl_light;
    public final static int abc_text_select_handle_middle_mtrl_dark;
    public final static int abc_text_select_handle_middle_mtrl_light;
    public final static int abc_text_select_handle_right_mtrl_dark;
    public final static int abc_text_select_handle_right_mtrl_light;
    public final static int abc_textfield_activated_mtrl_alpha;
    public final static int abc_textfield_default_mtrl_alpha;
    public final static int abc_textfield_search_activated_mtrl_alpha;
    public final static int abc_textfield_search_default_mtrl_alpha;
    public final static int abc_textfield_search_material;
    /**
     * The highest abc_ value is 2131230821, and the btn_ group resumes at 2131230876, so values
     * are consecutive only within a group.
     */
    public final static int abc_vector_test = 2131230821;

    /**
     * Checked, unchecked and animation entries interleave in name order over 2131230876 to
     * 2131230883, and every one is a literal.
     */
    public final static int btn_checkbox_checked_mtrl = 2131230876;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230877;
    public final static int btn_checkbox_unchecked_mtrl = 2131230878;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230879;
    public final static int btn_radio_off_mtrl = 2131230880;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131230881;
    public final static int btn_radio_on_mtrl = 2131230882;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131230883;

    /**
     * All literals, so their numbers are copied at compile time into any class that reads them;
     * changing one here needs those classes recompiled.
     */
    public final static int notification_action_background = 2131231317;
    public final static int notification_bg = 2131231318;
    public final static int notification_bg_low = 2131231319;
    public final static int notification_bg_low_normal = 2131231320;
    public final static int notification_bg_low_pressed = 2131231321;
    public final static int notification_bg_normal = 2131231322;
    public final static int notification_bg_normal_pressed = 2131231323;
    public final static int notification_icon_background = 2131231324;
    public final static int notification_template_icon_bg = 2131231325;
    public final static int notification_template_icon_low_bg = 2131231326;
    public final static int notification_tile_bg = 2131231327;
    public final static int notify_panel_notification_icon_bg = 2131231328;
    /**
     * The two tooltip frames, 2131231369 and 2131231370, hold the highest values in the class.
     */
    public final static int tooltip_frame_dark = 2131231369;
    public final static int tooltip_frame_light = 2131231370;

    static {
        // Runs once at class initialization and assigns each of the 46 blank finals exactly once,
        // as the compiler requires. Reading any of them from another class forces this block to
        // run first, while reading a literal field does not.
        abc_ab_share_pack_mtrl_alpha = 2131230736;
        abc_btn_borderless_material = 2131230738;
        abc_btn_check_material = 2131230739;
        abc_btn_check_material_anim = 2131230740;
        abc_btn_colored_material = 2131230743;
        abc_btn_default_mtrl_shape = 2131230744;
        abc_btn_radio_material = 2131230745;
        abc_btn_radio_material_anim = 2131230746;
        abc_cab_background_internal_bg = 2131230751;
        abc_cab_background_top_material = 2131230752;
        abc_cab_background_top_mtrl_alpha = 2131230753;
        abc_dialog_material_background = 2131230755;
        abc_edit_text_material = 2131230756;
        abc_ic_ab_back_material = 2131230757;
        abc_ic_commit_search_api_mtrl_alpha = 2131230760;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230762;
        abc_ic_menu_cut_mtrl_alpha = 2131230763;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230765;
        abc_ic_menu_selectall_mtrl_alpha = 2131230766;
        abc_ic_menu_share_mtrl_alpha = 2131230767;
        abc_list_divider_mtrl_alpha = 2131230779;
        abc_menu_hardkey_panel_mtrl_mult = 2131230790;
        abc_popup_background_mtrl_mult = 2131230791;
        abc_ratingbar_indicator_material = 2131230792;
        abc_ratingbar_material = 2131230793;
        abc_ratingbar_small_material = 2131230794;
        abc_seekbar_thumb_material = 2131230800;
        abc_seekbar_tick_mark_material = 2131230801;
        abc_seekbar_track_material = 2131230802;
        abc_spinner_mtrl_am_alpha = 2131230803;
        abc_spinner_textfield_background_material = 2131230804;
        abc_switch_thumb_material = 2131230805;
        abc_switch_track_mtrl_alpha = 2131230806;
        abc_tab_indicator_material = 2131230807;
        abc_text_cursor_material = 2131230809;
        abc_text_select_handle_left_mtrl_dark = 2131230810;
        abc_text_select_handle_left_mtrl_light = 2131230811;
        abc_text_select_handle_middle_mtrl_dark = 2131230812;
        abc_text_select_handle_middle_mtrl_light = 2131230813;
        abc_text_select_handle_right_mtrl_dark = 2131230814;
        abc_text_select_handle_right_mtrl_light = 2131230815;
        abc_textfield_activated_mtrl_alpha = 2131230816;
        abc_textfield_default_mtrl_alpha = 2131230817;
        abc_textfield_search_activated_mtrl_alpha = 2131230818;
        abc_textfield_search_default_mtrl_alpha = 2131230819;
        abc_textfield_search_material = 2131230820;
    }
}
