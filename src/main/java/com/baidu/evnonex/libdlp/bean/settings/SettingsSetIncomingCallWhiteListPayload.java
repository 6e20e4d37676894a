/*
 * Request holding the incoming-call allow-list status to apply, one of three enum values.
 */
package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SettingsSetIncomingCallWhiteListPayload extends Payload {
    private SettingsCommonDataType.IncomingCallWhiteStatus incomingCallWhiteList;
}
