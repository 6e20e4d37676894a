package com.baidu.duer.superapp.applauncher;

public final class R {
  public static final class string {
    public static final int applauncher_launch_market = 2131755598;
    public static final int applauncher_related_app = 2131755599;
    private string() {}
  }
}
