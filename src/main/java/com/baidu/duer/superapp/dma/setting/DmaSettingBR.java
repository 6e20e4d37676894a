package com.baidu.duer.superapp.dma.setting;

/**
 * Data binding variable ids of the DMA settings layouts; 0 (_all) stands for every variable.
 */
public class DmaSettingBR {
  public static final int _all = 0;
  public static final int viewModel = 1;
}
