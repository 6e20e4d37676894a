/*
 * Serializable base payload holding the common fields that CES uploads carry. fastjson's JSONField
 * annotations rename fields to snake_case keys when serialized. Device facts are filled by field
 * initializers when each bean is constructed. The other fields start as null (or 0 for debug) and
 * must be set by whoever builds the bean.
 */
package com.baidu.duer.dcs.ces.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DeviceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.Serializable;

/**
 * 基的属性
 */
public class BaseSendBean implements Serializable {
    /**
     * ces版本
     */
    @JSONField(name = "ces_version")
    public String cesVersion = "2.5";
    /**
     * 来源 local ,server
     */
    public String from;
    /**
     * 是否是调试模式
     */
    public int debug;
    /**
     * SN
     */
    @JSONField(name = "device_sn")
    public String deviceSn;
    /**
     * 客户端类型
     */
    @JSONField(name = "client_id")
    public String clientId;


    /**
     * Rom的类型
     */
    @JSONField(name = "rom_type")
    public String romType;
    /**
     * Rom的名称
     */
    @JSONField(name = "rom_name")
    public String romName;
    /**
     * Rom的版本
     */
    @JSONField(name = "rom_version")
    public String romVersion;

    /**
     * Has no JSONField annotation, so it is serialized under its Java name "submodel".
     */
    public String submodel = DeviceUtil.getSubmodel();

    //操作系统
    @JSONField(name = "operation_system")
    public String operationSystem = "android";
    //操作系统版本
    @JSONField(name = "operation_system_version")
    public String operationSystemVersion = DeviceUtil.getBuildVersion();
    //手机品牌
    @JSONField(name = "device_brand")
    public String deviceBrand = DeviceUtil.getPhoneBrand();
    //手机机型
    @JSONField(name = "device_model")
    public String deviceModel = DeviceUtil.getPhoneModel();
    //应用版本号
    @JSONField(name = "app_version")
    public String appVersion = DeviceUtil.getVersionName(SystemServiceManager.getAppContext());

    //设备唯一标识
    @JSONField(name = "device_id")
    public String deviceId = CommonUtil.getDeviceUniqueID();

    //userdevice 服务收集到的
    //企业的产品id
    @JSONField(name = "dma_product_id")
    public String dmaProductId;
    //企业产品固件版本
    @JSONField(name = "dma_firmware_version")
    public String dmaFirmwareVersion;

    //client封装的sdk的版本
    @JSONField(name = "sdk_version")
    public String sdkVersion;

    //定位系统
    @JSONField(name = "location_system")
    public String locationSystem;
}
