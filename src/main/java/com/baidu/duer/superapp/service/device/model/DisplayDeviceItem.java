/*
 * One displayed device: its ids, name, icon, type, image, category, JoinInfo target and Corner,
 * plus a bind limit.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;

/**
 * 展示设备项
 */
public class DisplayDeviceItem implements Serializable {

    public String clientId;
    public String clientName; //供展示用，可能重名
    public String clientIcon;
    public String clientType;
    public String clientImage;
    public String category;

    //目标能力信息
    public JoinInfo joinInfo;

    public Corner corner;
    //管理员可分享绑定的最大设备数
    public int adminUserBindMaxCount = 100;
}
