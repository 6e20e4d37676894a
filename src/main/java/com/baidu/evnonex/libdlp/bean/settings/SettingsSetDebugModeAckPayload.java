package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Answer to SetDebugMode (to-client).
 */
public class SettingsSetDebugModeAckPayload extends Payload {
}
