/*
 * Empty request body for asking the system update status.
 */
package com.baidu.evnonex.libdlp.bean.systemUpdate;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SystemUpdateGetStatusPayload extends Payload {

}
