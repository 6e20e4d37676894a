/*
 * Holds the three-value status used by the incoming-call allow-list payloads in this package.
 */
package com.baidu.evnonex.libdlp.bean.settings;

public class SettingsCommonDataType {

    public enum IncomingCallWhiteStatus {
        ALL,          // 所有来电
        CONTACTS,     // 联系人
        NONE          // 无
    }

}
