/*
 * Holds one report payload as plain fields: device and app details at the top, and a list of
 * CesMainData entries that each wrap one CesContent describing an error. It exposes only setters,
 * so every field without a setter keeps the initial value given here. The nested classes are
 * static, so each can be built on its own and then attached through setContent and setData.
 */
package com.baidu.evnonex.libaccount.bean;

import java.util.HashMap;
import java.util.List;

public class CesBean {

    private static final String SDK_VERSION = "1.0.1";
    private static final String BUSINESS_FROM = "unicom";

    private int from = 1;
    /**
     * This default holds until setClientId replaces it.
     */
    private String client_id = "xiaoduapp";
    private String config_logid;
    private List<CesMainData> data;
    private String app_version;

    private String location_system = "";
    private String operation_system;
    private String operation_system_version;
    private String device_brand;
    private String device_model;
    private String device_id = "";
    /**
     * Takes its value from SDK_VERSION when each instance is created.
     */
    private String sdk_version = SDK_VERSION;
    private int abtest = 0;
    private int real = 1;

    public void setAppVersion(String app_version) {
        this.app_version = app_version;
    }

    public void setClientId(String client_id) {
        this.client_id = client_id;
    }

    public void setConfigLogid(String config_logid) {
        this.config_logid = config_logid;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this bean.
     */
    public void setData(List<CesMainData> data) {
        this.data = data;
    }

    public void setDeviceBrand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDeviceModel(String device_model) {
        this.device_model = device_model;
    }

    public void setOperationSystem(String operation_system) {
        this.operation_system = operation_system;
    }

    public void setOperationSystemVersion(String operation_system_version) {
        this.operation_system_version = operation_system_version;
    }

    public static class CesMainData {
        private int type = 5086;
        private int log_type = 0;
        private double la = 0;
        private double lo = 0;
        private String city = "";
        private String net_type = "";
        private long timestamp = 0;
        private CesContent content;

        public void setContent(CesContent content) {
            this.content = content;
        }
    }

    public static class CesContent {
        /**
         * The static nested class can read the outer private constant, so every content starts
         * with BUSINESS_FROM here.
         */
        private String business_from = BUSINESS_FROM;
        private String event_type = "unexpected";
        private String event_flag = "";

        private String event_page = "";
        private String event_value = "";

        private String error_type;
        /**
         * A raw HashMap, so it accepts any key and value types without a compile-time check.
         */
        private HashMap description;
        private String extension = "";

        public void setDescription(HashMap description) {
            this.description = description;
        }

        public void setErrorType(String error_type) {
            this.error_type = error_type;
        }
    }
}
