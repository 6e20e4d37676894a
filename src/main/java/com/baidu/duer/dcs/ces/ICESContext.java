package com.baidu.duer.dcs.ces;

import java.util.Map;

/**
 * CES上下文，提供CES增加的公共参数
 */
public interface ICESContext {

    /**
     * CES上传的url
     *
     * @return String
     */
    String url();

    /**
     * host地址
     *
     * @return String
     */
    String host();

    /**
     * 来源
     *
     * @return String
     */
    String from();

    /**
     * 设备编号
     *
     * @return String
     */
    String deviceSn();

    /**
     * 设备厂商
     *
     * @return String
     */
    String clientId();

    /**
     * ip地址
     *
     * @return String
     */
    String ip();

    /**
     * Rom的类型
     *
     * @return String
     */
    String romType();

    /**
     * Rom的名称
     *
     * @return String
     */
    String romName();

    /**
     * Rom的版本号
     *
     * @return String
     */
    String romVersion();

    /**
     * SDK version string supplied as one of the common parameters CES adds to its uploads.
     */
    String sdkVersion();

    /**
     * 城市
     *
     * @return String
     */
    String city();

    /**
     * Userdevice服务上报的数据：企业的产品id
     *
     * @return String
     */
    String getProductId();

    /**
     * Userdevice服务上报的数据：企业产品固件版本
     *
     * @return String
     */
    String getFirmwareVersion();

    /**
     * 定位系统
     *
     * @return String
     */
    String locationSystem();

    /**
     * 纬度
     *
     * @return double
     */
    double la();

    /**
     * 经度
     *
     * @return double
     */
    double lo();

    /**
     * 自定义Header
     *
     * @return Map<String, String>
     */
    Map<String, String> headers();

    /**
     * ces是否开启调试模式
     */
    boolean isCesDebug();

}
