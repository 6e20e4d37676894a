package com.baidu.duer.superapp.equalizer;

/**
 * Data binding variable ids of the equalizer pages; 0 (_all) stands for every variable.
 */
public class BR2 {
  public static final int _all = 0;
  public static final int clickProxy = 1;
  public static final int eqGlobalVm = 2;
  public static final int viewModel = 3;
}
