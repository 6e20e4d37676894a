/*
 * Empty request body for asking the system mode status.
 */
package com.baidu.evnonex.libdlp.bean.systemMode;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SystemModeGetStatusPayload extends Payload {

}
