/*
 * String values for where a call was started: an app contact, the app's phone entry, automation,
 * the web, or a third-party app. CallIntent carries such a string under KEY_CALL_LOCAL_TYPE.
 */
package com.valvirex.vulture.intent;

public interface CallLocalType {

    /**
     * APP-联系人发起视频
     */
    String LOCAL_TYPE_CONTACT = "app_contact";

    /**
     * APP-电话发起视频
     */
    String LOCAL_TYPE_TELEPHONE = "app_telephone";

    /**
     * 自动化发起视频
     */
    String LOCAL_TYPE_AUTOMATION = "automation";

    /**
     * 网站发起视频
     */
    String LOCAL_TYPE_WEB = "web";

    /**
     * 第三方
     */
    String LOCAL_TYPE_THIRD_APP = "third_app";
}
