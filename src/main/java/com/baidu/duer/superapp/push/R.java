package com.baidu.duer.superapp.push;

public final class R {

  public static final class string {

    public static final int push_notification_dialog_cancel = 2131761153;

    public static final int push_notification_dialog_info = 2131761154;

    public static final int push_notification_dialog_ok = 2131761155;

    public static final int push_notification_dialog_title = 2131761156;

    public static final int push_notification_ignore = 2131761157;

    public static final int push_notification_reply = 2131761158;

    public static final int push_permission_bar_tips_capture = 2131761159;

    public static final int push_permission_bar_tips_contact = 2131761160;

    public static final int push_permission_bar_tips_user = 2131761161;

    public static final int push_permission_guide_dialog_msg = 2131761162;

    public static final int push_permission_guide_dialog_ok = 2131761163;

    public static final int push_permission_miss_toast_msg = 2131761164;

    public static final int push_permission_open_bar_switch = 2131761165;

    public static final int push_permission_oppo_guide_dialog_msg = 2131761166;

    public static final int push_video_audio = 2131761167;

    private string() {}
  }

  public static final class style {

    public static final int push_notification_dialog_theme = 2131821381;

    private style() {}
  }

  public static final class id {

    public static final int cancel = 2131298093;

    public static final int desc_image = 2131298732;

    public static final int info = 2131299835;

    public static final int info_root = 2131299840;

    public static final int ll_body = 2131300482;

    public static final int ll_close = 2131300492;

    public static final int ok = 2131301560;

    public static final int title = 2131303353;

    public static final int tv_tips = 2131304050;

    private id() {}
  }

  public static final class drawable {

    public static final int stat_sys_third_app_notify = 2131236610;

    public static final int notification_desc_image = 2131233604;

    public static final int notification_desc_oppo_image = 2131233605;

    public static final int push_dialog_bnt_bg = 2131235721;

    public static final int push_info_bg = 2131235722;

    public static final int push_notification_desc_image = 2131235723;

    public static final int push_notification_ok_bg = 2131235724;

    public static final int push_oppo_channel_guide_image = 2131235725;

    public static final int push_permission_open_bar_close = 2131235726;

    private drawable() {}
  }

  public static final class layout {

    public static final int push_notification_guide_dialog_fragment = 2131494594;

    public static final int push_permission_open_bar = 2131494595;

    private layout() {}
  }
}
