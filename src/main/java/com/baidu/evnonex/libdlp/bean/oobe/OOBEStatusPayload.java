package com.baidu.evnonex.libdlp.bean.oobe;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * First-run (OOBE) status of the device (to-client).
 */
public class OOBEStatusPayload extends Payload {
}
