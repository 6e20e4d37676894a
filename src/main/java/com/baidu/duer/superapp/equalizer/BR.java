package com.baidu.duer.superapp.equalizer;

/**
 * Data binding variable ids of the custom equalizer page; 0 (_all) stands for every variable.
 */
public class BR {
  public static final int _all = 0;
  public static final int countDownListener = 1;
  public static final int listener = 2;
  public static final int viewModel = 3;
}
