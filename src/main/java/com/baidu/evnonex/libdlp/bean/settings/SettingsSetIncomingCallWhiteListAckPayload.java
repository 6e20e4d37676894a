/*
 * Reply holding the incoming-call allow-list status as ALL, CONTACTS or NONE.
 */
package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SettingsSetIncomingCallWhiteListAckPayload extends Payload {
    private SettingsCommonDataType.IncomingCallWhiteStatus incomingCallWhiteList;
}
