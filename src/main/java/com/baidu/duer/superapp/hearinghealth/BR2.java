package com.baidu.duer.superapp.hearinghealth;

/**
 * Data binding variable ids of the hearing-health layouts; 0 (__all) stands for every variable.
 */
public class BR2 {
  public static final int __all = 0;
  public static final int viewModel = 1;
}
