package com.baidu.duer.superapp.hearinghealth;

public final class R {
  public static final class array {
    private array() {}

    public static final int hearinghealth_weekly_tabs=0x7f030008;
  }
  public static final class color {
    private color() {}

    public static final int hearinghealth_chart_has_time_color=0x7f060345;
    public static final int hearinghealth_chart_no_time_color=0x7f060346;
    public static final int hearinghealth_chart_warning_color=0x7f060347;
    public static final int hearinghealth_health_level_health=0x7f060348;
    public static final int hearinghealth_health_level_normal=0x7f060349;
    public static final int hearinghealth_health_level_not_health=0x7f06034a;
    public static final int hearinghealth_text_blue=0x7f06034b;
    public static final int hearinghealth_unit_text=0x7f06034c;
  }
  public static final class drawable {
    private drawable() {}

    public static final int hearinghealth_arrow_right=0x7f080815;
    public static final int hearinghealth_averge_volume=0x7f080816;
    public static final int hearinghealth_chart_has_time_dot=0x7f080817;
    public static final int hearinghealth_chart_no_time_dot=0x7f080818;
    public static final int hearinghealth_duration=0x7f080819;
    public static final int hearinghealth_health_level=0x7f08081a;
    public static final int hearinghealth_home_card_bg=0x7f08081b;
    public static final int hearinghealth_indicator_bg=0x7f08081c;
    public static final int hearinghealth_listen_duration=0x7f08081d;
    public static final int hearinghealth_popwin_bg=0x7f08081e;
    public static final int hearinghealth_time_period=0x7f08081f;
    public static final int hearinghealth_volume_range=0x7f080820;
  }
  public static final class id {
    private id() {}

    public static final int about_hearinghealth=0x7f09002f;
    public static final int averageVolume=0x7f090234;
    public static final int average_volume_icon=0x7f090237;
    public static final int average_volume_label=0x7f090238;
    public static final int average_volume_tv=0x7f090239;
    public static final int card_label=0x7f09074f;
    public static final int chart=0x7f09079c;
    public static final int chart_tip_1=0x7f09079d;
    public static final int chart_tip_2=0x7f09079e;
    public static final int current_date=0x7f090942;
    public static final int duration=0x7f090ab7;
    public static final int health_level_icon=0x7f090cf3;
    public static final int health_level_label=0x7f090cf4;
    public static final int health_level_lay=0x7f090cf5;
    public static final int health_level_suggest=0x7f090cf6;
    public static final int health_level_tv=0x7f090cf7;
    public static final int hearing_health_item_1=0x7f090cf9;
    public static final int hearing_health_item_2=0x7f090cfa;
    public static final int hearing_health_item_3=0x7f090cfb;
    public static final int hearing_health_time=0x7f090cfc;
    public static final int listening_time_icon=0x7f091070;
    public static final int listening_time_label=0x7f091071;
    public static final int listening_time_tv=0x7f091072;
    public static final int root=0x7f091769;
    public static final int tabLayout=0x7f091afa;
    public static final int timeRange=0x7f091b82;
    public static final int time_period_icon=0x7f091b86;
    public static final int time_period_label=0x7f091b87;
    public static final int time_period_tv=0x7f091b88;
    public static final int useing_time_icon=0x7f091fca;
    public static final int useing_time_label=0x7f091fcb;
    public static final int useing_time_tv=0x7f091fcc;
    public static final int viewPager=0x7f09202c;
    public static final int volume_range_icon=0x7f0920f1;
    public static final int volume_range_label=0x7f0920f2;
    public static final int volume_range_tv=0x7f0920f3;
    public static final int weekly=0x7f092133;
  }
  public static final class layout {
    private layout() {}

    public static final int hearinghealth_activity_weekly=0x7f0c035f;
    public static final int hearinghealth_fragment_daily=0x7f0c0360;
    public static final int hearinghealth_home_card=0x7f0c0361;
    public static final int hearinghealth_popupwindow_chart=0x7f0c0362;
  }
  public static final class string {
    private string() {}

    public static final int hearinghealth_about_hearinghealth=0x7f100cb9;
    public static final int hearinghealth_card_label=0x7f100cba;
    public static final int hearinghealth_card_label_average_db=0x7f100cbb;
    public static final int hearinghealth_card_label_health_level=0x7f100cbc;
    public static final int hearinghealth_card_label_use_duration=0x7f100cbd;
    public static final int hearinghealth_card_label_weekly=0x7f100cbe;
    public static final int hearinghealth_card_less_one_minute=0x7f100cbf;
    public static final int hearinghealth_card_unit_db=0x7f100cc0;
    public static final int hearinghealth_card_unit_hour=0x7f100cc1;
    public static final int hearinghealth_card_unit_minute=0x7f100cc2;
    public static final int hearinghealth_chart_data_empty=0x7f100cc3;
    public static final int hearinghealth_chart_hour_unit=0x7f100cc4;
    public static final int hearinghealth_health_level_health=0x7f100cc5;
    public static final int hearinghealth_health_level_normal=0x7f100cc6;
    public static final int hearinghealth_health_level_not_health=0x7f100cc7;
    public static final int hearinghealth_homecard_no_7_day_data=0x7f100cc8;
    public static final int hearinghealth_homecard_no_data=0x7f100cc9;
    public static final int hearinghealth_homecard_no_data_to_be_generated=0x7f100cca;
    public static final int hearinghealth_homecard_time_pattern=0x7f100ccb;
    public static final int hearinghealth_no_data=0x7f100ccc;
    public static final int hearinghealth_suggestion_open_duration_protection=0x7f100ccd;
    public static final int hearinghealth_suggestion_release_ears=0x7f100cce;
    public static final int hearinghealth_suggestion_turn_down_largest_volume=0x7f100ccf;
    public static final int hearinghealth_suggestion_turn_down_volume=0x7f100cd0;
    public static final int hearinghealth_weekly_chart_has_time_data=0x7f100cd1;
    public static final int hearinghealth_weekly_chart_no_time_data=0x7f100cd2;
    public static final int hearinghealth_weekly_detail_info=0x7f100cd3;
    public static final int hearinghealth_weekly_label_listening_time=0x7f100cd4;
    public static final int hearinghealth_weekly_label_time_period=0x7f100cd5;
    public static final int hearinghealth_weekly_label_volume_range=0x7f100cd6;
    public static final int hearinghealth_weekly_page_title=0x7f100cd7;
  }
  public static final class style {
    private style() {}

    public static final int TabTextSize=0x7f1101af;
  }
}
