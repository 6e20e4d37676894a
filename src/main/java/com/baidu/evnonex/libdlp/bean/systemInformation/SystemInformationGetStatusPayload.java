/*
 * Empty request body for asking the system information status.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SystemInformationGetStatusPayload extends Payload {
}
