package com.iqiyi.loginui;

/**
 * Mirrors resource ids from the tvgloginlib module for the color, bool and attr groups.
 */
public final class R {

    public static final class attr {

        public static final int actionBarDivider = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarDivider;
        public static final int actionBarItemBackground = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarItemBackground;
        public static final int actionBarPopupTheme = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarPopupTheme;
        public static final int actionBarSize = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarSize;
        public static final int actionBarSplitStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarSplitStyle;
        public static final int actionBarStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarStyle;
        public static final int actionBarTabBarStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarTabBarStyle;
        public static final int actionBarTabStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarTabStyle;
        public static final int actionBarTabTextStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarTabTextStyle;
        public static final int actionBarTheme = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarTheme;
        public static final int actionBarWidgetTheme = tv.landerel.androidphone.tvgloginlib.R.attr.actionBarWidgetTheme;
        public static final int actionButtonStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionButtonStyle;
        public static final int actionDropDownStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionDropDownStyle;
        public static final int actionLayout = tv.landerel.androidphone.tvgloginlib.R.attr.actionLayout;
        public static final int actionMenuTextAppearance = tv.landerel.androidphone.tvgloginlib.R.attr.actionMenuTextAppearance;
        public static final int actionMenuTextColor = tv.landerel.androidphone.tvgloginlib.R.attr.actionMenuTextColor;
        public static final int actionModeBackground = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeBackground;
        public static final int actionModeCloseButtonStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeCloseButtonStyle;
        public static final int actionModeCloseDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeCloseDrawable;
        public static final int actionModeCopyDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeCopyDrawable;
        public static final int actionModeCutDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeCutDrawable;
        public static final int actionModeFindDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeFindDrawable;
        public static final int actionModePasteDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModePasteDrawable;
        public static final int actionModePopupWindowStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionModePopupWindowStyle;
        public static final int actionModeSelectAllDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeSelectAllDrawable;
        public static final int actionModeShareDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeShareDrawable;
        public static final int actionModeSplitBackground = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeSplitBackground;
        public static final int actionModeStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeStyle;
        public static final int actionModeWebSearchDrawable = tv.landerel.androidphone.tvgloginlib.R.attr.actionModeWebSearchDrawable;
        public static final int actionOverflowButtonStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionOverflowButtonStyle;
        public static final int actionOverflowMenuStyle = tv.landerel.androidphone.tvgloginlib.R.attr.actionOverflowMenuStyle;
        public static final int actionProviderClass = tv.landerel.androidphone.tvgloginlib.R.attr.actionProviderClass;
        public static final int actionViewClass = tv.landerel.androidphone.tvgloginlib.R.attr.actionViewClass;
        public static final int activityChooserViewStyle = tv.landerel.androidphone.tvgloginlib.R.attr.activityChooserViewStyle;
        public static final int alertDialogButtonGroupStyle = tv.landerel.androidphone.tvgloginlib.R.attr.alertDialogButtonGroupStyle;

    }

    public static final class color {

        public static final int abc_background_cache_hint_selector_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.abc_background_cache_hint_selector_material_dark;
        public static final int abc_background_cache_hint_selector_material_light = tv.landerel.androidphone.tvgloginlib.R.color.abc_background_cache_hint_selector_material_light;
        public static final int abc_btn_colored_borderless_text_material = tv.landerel.androidphone.tvgloginlib.R.color.abc_btn_colored_borderless_text_material;
        public static final int abc_btn_colored_text_material = tv.landerel.androidphone.tvgloginlib.R.color.abc_btn_colored_text_material;
        public static final int abc_color_highlight_material = tv.landerel.androidphone.tvgloginlib.R.color.abc_color_highlight_material;
        public static final int abc_hint_foreground_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.abc_hint_foreground_material_dark;
        public static final int abc_hint_foreground_material_light = tv.landerel.androidphone.tvgloginlib.R.color.abc_hint_foreground_material_light;
        public static final int abc_input_method_navigation_guard = tv.landerel.androidphone.tvgloginlib.R.color.abc_input_method_navigation_guard;
        public static final int abc_primary_text_disable_only_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.abc_primary_text_disable_only_material_dark;
        public static final int abc_primary_text_disable_only_material_light = tv.landerel.androidphone.tvgloginlib.R.color.abc_primary_text_disable_only_material_light;
        public static final int abc_primary_text_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.abc_primary_text_material_dark;
        public static final int abc_primary_text_material_light = tv.landerel.androidphone.tvgloginlib.R.color.abc_primary_text_material_light;
        public static final int abc_search_url_text = tv.landerel.androidphone.tvgloginlib.R.color.abc_search_url_text;
        public static final int abc_search_url_text_normal = tv.landerel.androidphone.tvgloginlib.R.color.abc_search_url_text_normal;
        public static final int abc_search_url_text_pressed = tv.landerel.androidphone.tvgloginlib.R.color.abc_search_url_text_pressed;
        public static final int abc_search_url_text_selected = tv.landerel.androidphone.tvgloginlib.R.color.abc_search_url_text_selected;
        public static final int abc_secondary_text_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.abc_secondary_text_material_dark;
        public static final int abc_secondary_text_material_light = tv.landerel.androidphone.tvgloginlib.R.color.abc_secondary_text_material_light;
        public static final int abc_tint_btn_checkable = tv.landerel.androidphone.tvgloginlib.R.color.abc_tint_btn_checkable;
        public static final int abc_tint_default = tv.landerel.androidphone.tvgloginlib.R.color.abc_tint_default;
        public static final int abc_tint_edittext = tv.landerel.androidphone.tvgloginlib.R.color.abc_tint_edittext;
        public static final int abc_tint_seek_thumb = tv.landerel.androidphone.tvgloginlib.R.color.abc_tint_seek_thumb;
        public static final int abc_tint_spinner = tv.landerel.androidphone.tvgloginlib.R.color.abc_tint_spinner;
        public static final int abc_tint_switch_track = tv.landerel.androidphone.tvgloginlib.R.color.abc_tint_switch_track;
        public static final int accent_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.accent_material_dark;
        public static final int accent_material_light = tv.landerel.androidphone.tvgloginlib.R.color.accent_material_light;
        public static final int appPrimary = tv.landerel.androidphone.tvgloginlib.R.color.appPrimary;
        public static final int appPrimaryDark = tv.landerel.androidphone.tvgloginlib.R.color.appPrimaryDark;
        public static final int background_floating_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.background_floating_material_dark;
        public static final int background_floating_material_light = tv.landerel.androidphone.tvgloginlib.R.color.background_floating_material_light;
        public static final int background_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.background_material_dark;
        public static final int background_material_light = tv.landerel.androidphone.tvgloginlib.R.color.background_material_light;
        public static final int bgGray = tv.landerel.androidphone.tvgloginlib.R.color.bgGray;
        public static final int bg_gray_e6 = tv.landerel.androidphone.tvgloginlib.R.color.bg_gray_e6;
        public static final int bg_green_obtain_sms = tv.landerel.androidphone.tvgloginlib.R.color.bg_green_obtain_sms;
        public static final int bg_green_obtain_sms_pressed = tv.landerel.androidphone.tvgloginlib.R.color.bg_green_obtain_sms_pressed;
        public static final int bg_login_btn = tv.landerel.androidphone.tvgloginlib.R.color.bg_login_btn;
        public static final int bg_login_code = tv.landerel.androidphone.tvgloginlib.R.color.bg_login_code;
        public static final int bg_white_f9 = tv.landerel.androidphone.tvgloginlib.R.color.bg_white_f9;
        public static final int black = tv.landerel.androidphone.tvgloginlib.R.color.black;
        public static final int black_00 = tv.landerel.androidphone.tvgloginlib.R.color.black_00;
        public static final int black_33 = tv.landerel.androidphone.tvgloginlib.R.color.black_33;
        public static final int bright_foreground_disabled_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.bright_foreground_disabled_material_dark;
        public static final int bright_foreground_disabled_material_light = tv.landerel.androidphone.tvgloginlib.R.color.bright_foreground_disabled_material_light;
        public static final int bright_foreground_inverse_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.bright_foreground_inverse_material_dark;
        public static final int bright_foreground_inverse_material_light = tv.landerel.androidphone.tvgloginlib.R.color.bright_foreground_inverse_material_light;
        public static final int bright_foreground_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.bright_foreground_material_dark;
        public static final int bright_foreground_material_light = tv.landerel.androidphone.tvgloginlib.R.color.bright_foreground_material_light;
        public static final int buttonBgGreen = tv.landerel.androidphone.tvgloginlib.R.color.buttonBgGreen;
        public static final int buttonTextGreen = tv.landerel.androidphone.tvgloginlib.R.color.buttonTextGreen;
        public static final int button_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.button_material_dark;
        public static final int button_material_light = tv.landerel.androidphone.tvgloginlib.R.color.button_material_light;
        public static final int colorAccent = tv.landerel.androidphone.tvgloginlib.R.color.colorAccent;
        public static final int colorPrimary = tv.landerel.androidphone.tvgloginlib.R.color.colorPrimary;
        public static final int colorPrimaryDark = tv.landerel.androidphone.tvgloginlib.R.color.colorPrimaryDark;
        public static final int color_dialog_button = tv.landerel.androidphone.tvgloginlib.R.color.color_dialog_button;
        public static final int dialog_button_text_selector_light = tv.landerel.androidphone.tvgloginlib.R.color.dialog_button_text_selector_light;
        public static final int dim_foreground_disabled_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.dim_foreground_disabled_material_dark;
        public static final int dim_foreground_disabled_material_light = tv.landerel.androidphone.tvgloginlib.R.color.dim_foreground_disabled_material_light;
        public static final int dim_foreground_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.dim_foreground_material_dark;
        public static final int dim_foreground_material_light = tv.landerel.androidphone.tvgloginlib.R.color.dim_foreground_material_light;
        public static final int error_color_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.error_color_material_dark;
        public static final int error_color_material_light = tv.landerel.androidphone.tvgloginlib.R.color.error_color_material_light;
        public static final int foreground_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.foreground_material_dark;
        public static final int foreground_material_light = tv.landerel.androidphone.tvgloginlib.R.color.foreground_material_light;
        public static final int green_22d41e = tv.landerel.androidphone.tvgloginlib.R.color.green_22d41e;
        public static final int green_23d41e = tv.landerel.androidphone.tvgloginlib.R.color.green_23d41e;
        public static final int green_ff = tv.landerel.androidphone.tvgloginlib.R.color.green_ff;
        public static final int highlighted_text_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.highlighted_text_material_dark;
        public static final int highlighted_text_material_light = tv.landerel.androidphone.tvgloginlib.R.color.highlighted_text_material_light;
        public static final int hint_green_obtain_sms_pressed = tv.landerel.androidphone.tvgloginlib.R.color.hint_green_obtain_sms_pressed;
        public static final int hint_grey_33 = tv.landerel.androidphone.tvgloginlib.R.color.hint_grey_33;
        public static final int hint_grey_66 = tv.landerel.androidphone.tvgloginlib.R.color.hint_grey_66;
        public static final int hint_grey_99 = tv.landerel.androidphone.tvgloginlib.R.color.hint_grey_99;
        public static final int hint_grey_cc = tv.landerel.androidphone.tvgloginlib.R.color.hint_grey_cc;
        public static final int hint_grey_e6 = tv.landerel.androidphone.tvgloginlib.R.color.hint_grey_e6;
        public static final int hint_red_alert = tv.landerel.androidphone.tvgloginlib.R.color.hint_red_alert;
        public static final int hint_white = tv.landerel.androidphone.tvgloginlib.R.color.hint_white;
        public static final int login_circle_white = tv.landerel.androidphone.tvgloginlib.R.color.login_circle_white;
        public static final int material_blue_grey_800 = tv.landerel.androidphone.tvgloginlib.R.color.material_blue_grey_800;
        public static final int material_blue_grey_900 = tv.landerel.androidphone.tvgloginlib.R.color.material_blue_grey_900;
        public static final int material_blue_grey_950 = tv.landerel.androidphone.tvgloginlib.R.color.material_blue_grey_950;
        public static final int material_deep_teal_200 = tv.landerel.androidphone.tvgloginlib.R.color.material_deep_teal_200;
        public static final int material_deep_teal_500 = tv.landerel.androidphone.tvgloginlib.R.color.material_deep_teal_500;
        public static final int material_grey_100 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_100;
        public static final int material_grey_300 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_300;
        public static final int material_grey_50 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_50;
        public static final int material_grey_600 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_600;
        public static final int material_grey_800 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_800;
        public static final int material_grey_850 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_850;
        public static final int material_grey_900 = tv.landerel.androidphone.tvgloginlib.R.color.material_grey_900;
        public static final int notification_action_color_filter = tv.landerel.androidphone.tvgloginlib.R.color.notification_action_color_filter;
        public static final int notification_icon_bg_color = tv.landerel.androidphone.tvgloginlib.R.color.notification_icon_bg_color;
        public static final int notification_material_background_media_default_color = tv.landerel.androidphone.tvgloginlib.R.color.notification_material_background_media_default_color;
        public static final int p_button_text_selector = tv.landerel.androidphone.tvgloginlib.R.color.p_button_text_selector;
        public static final int p_editing_underline_grey = tv.landerel.androidphone.tvgloginlib.R.color.p_editing_underline_grey;
        public static final int p_first_level_text_black = tv.landerel.androidphone.tvgloginlib.R.color.p_first_level_text_black;
        public static final int p_progress_background = tv.landerel.androidphone.tvgloginlib.R.color.p_progress_background;
        public static final int p_second_level_text_color = tv.landerel.androidphone.tvgloginlib.R.color.p_second_level_text_color;
        public static final int p_text_green = tv.landerel.androidphone.tvgloginlib.R.color.p_text_green;
        public static final int p_text_red = tv.landerel.androidphone.tvgloginlib.R.color.p_text_red;
        public static final int p_text_second_green = tv.landerel.androidphone.tvgloginlib.R.color.p_text_second_green;
        public static final int p_third_level_text_color = tv.landerel.androidphone.tvgloginlib.R.color.p_third_level_text_color;
        public static final int passwordStrokeGray = tv.landerel.androidphone.tvgloginlib.R.color.passwordStrokeGray;
        public static final int pop_transparent = tv.landerel.androidphone.tvgloginlib.R.color.pop_transparent;
        public static final int pop_transparent_102 = tv.landerel.androidphone.tvgloginlib.R.color.pop_transparent_102;
        public static final int primary_dark_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.primary_dark_material_dark;
        public static final int primary_dark_material_light = tv.landerel.androidphone.tvgloginlib.R.color.primary_dark_material_light;
        public static final int primary_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.primary_material_dark;
        public static final int primary_material_light = tv.landerel.androidphone.tvgloginlib.R.color.primary_material_light;
        public static final int primary_text_default_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.primary_text_default_material_dark;
        public static final int primary_text_default_material_light = tv.landerel.androidphone.tvgloginlib.R.color.primary_text_default_material_light;
        public static final int primary_text_disabled_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.primary_text_disabled_material_dark;
        public static final int primary_text_disabled_material_light = tv.landerel.androidphone.tvgloginlib.R.color.primary_text_disabled_material_light;
        public static final int ripple_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.ripple_material_dark;
        public static final int ripple_material_light = tv.landerel.androidphone.tvgloginlib.R.color.ripple_material_light;
        public static final int secondary_text_default_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light = tv.landerel.androidphone.tvgloginlib.R.color.secondary_text_default_material_light;
        public static final int secondary_text_disabled_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.secondary_text_disabled_material_dark;
        public static final int secondary_text_disabled_material_light = tv.landerel.androidphone.tvgloginlib.R.color.secondary_text_disabled_material_light;
        public static final int switch_thumb_disabled_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.switch_thumb_disabled_material_dark;
        public static final int switch_thumb_disabled_material_light = tv.landerel.androidphone.tvgloginlib.R.color.switch_thumb_disabled_material_light;
        public static final int switch_thumb_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.switch_thumb_material_dark;
        public static final int switch_thumb_material_light = tv.landerel.androidphone.tvgloginlib.R.color.switch_thumb_material_light;
        public static final int switch_thumb_normal_material_dark = tv.landerel.androidphone.tvgloginlib.R.color.switch_thumb_normal_material_dark;
        public static final int switch_thumb_normal_material_light = tv.landerel.androidphone.tvgloginlib.R.color.switch_thumb_normal_material_light;
        public static final int textBlack = tv.landerel.androidphone.tvgloginlib.R.color.textBlack;
        public static final int textGray = tv.landerel.androidphone.tvgloginlib.R.color.textGray;
        public static final int textGreen = tv.landerel.androidphone.tvgloginlib.R.color.textGreen;
        public static final int textLightGreen = tv.landerel.androidphone.tvgloginlib.R.color.textLightGreen;
        public static final int textNormal = tv.landerel.androidphone.tvgloginlib.R.color.textNormal;
        public static final int textRed = tv.landerel.androidphone.tvgloginlib.R.color.textRed;
        public static final int textWhite = tv.landerel.androidphone.tvgloginlib.R.color.textWhite;
        public static final int title_bg = tv.landerel.androidphone.tvgloginlib.R.color.title_bg;
        public static final int tooltip_background_dark = tv.landerel.androidphone.tvgloginlib.R.color.tooltip_background_dark;
        public static final int tooltip_background_light = tv.landerel.androidphone.tvgloginlib.R.color.tooltip_background_light;
        public static final int viewBg = tv.landerel.androidphone.tvgloginlib.R.color.viewBg;
        public static final int white = tv.landerel.androidphone.tvgloginlib.R.color.white;
        public static final int whiteButtonPressed = tv.landerel.androidphone.tvgloginlib.R.color.whiteButtonPressed;
        public static final int whiteTextPressed = tv.landerel.androidphone.tvgloginlib.R.color.whiteTextPressed;

    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = tv.landerel.androidphone.tvgloginlib.R.bool.abc_action_bar_embed_tabs;
        public static final int abc_allow_stacked_button_bar = tv.landerel.androidphone.tvgloginlib.R.bool.abc_allow_stacked_button_bar;
        public static final int abc_config_actionMenuItemAllCaps = tv.landerel.androidphone.tvgloginlib.R.bool.abc_config_actionMenuItemAllCaps;
    }
}
