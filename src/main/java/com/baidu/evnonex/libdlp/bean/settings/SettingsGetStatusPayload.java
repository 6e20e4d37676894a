/*
 * Empty request body for asking the settings status; it adds nothing to Payload.
 */
package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SettingsGetStatusPayload extends Payload {
}
