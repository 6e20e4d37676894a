package com.baidu.duer.superapp.dcs;

public final class R {
  public static final class string {
    private string() {}

    public static final int error_msg_asr_networking_failed;

    public static final int error_msg_default;

    public static final int error_msg_directive_pending;

    public static final int error_msg_login_failed;

    public static final int error_msg_network_unavailable;

    public static final int error_msg_network_unavailable_caused_by_screen_locked;

    public static final int error_msg_no_record_permission;

    public static final int error_msg_voice_request_failed;

    static {
      error_msg_asr_networking_failed=0x7f100bc3;
      error_msg_default=0x7f100bc4;
      error_msg_directive_pending=0x7f100bc5;
      error_msg_login_failed=0x7f100bc6;
      error_msg_network_unavailable=0x7f100bc7;
      error_msg_network_unavailable_caused_by_screen_locked=0x7f100bc8;
      error_msg_no_record_permission=0x7f100bc9;
      error_msg_voice_request_failed=0x7f100bca;
    }
  }
}
