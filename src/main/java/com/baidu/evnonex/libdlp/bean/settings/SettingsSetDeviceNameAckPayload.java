package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Answer to SetDeviceName (to-client).
 */
public class SettingsSetDeviceNameAckPayload extends Payload {
}
