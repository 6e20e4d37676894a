package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Switches the device's debug mode.
 */
public class SettingsSetDebugModePayload extends Payload {
}
