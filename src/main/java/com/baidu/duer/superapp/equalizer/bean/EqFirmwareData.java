package com.baidu.duer.superapp.equalizer.bean;

import java.io.Serializable;

/**
 * description: 固件 eq 设置数据
 */
public class EqFirmwareData implements Serializable {

    public int index;
    /**
     * Defaults to 0 unless a caller sets it; index and sample_rate also start at 0.
     */
    public int type = 0;
    public int sample_rate; // 采样率
    public String filter_para; // 滤波器参数
    public String amp_gain; // 增益

}
