package com.baidu.evnonex.libdlp.bean.systemUpdate;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Progress of a system update (to-client).
 */
public class SystemUpdateUpdateProgressStatusPayload extends Payload {
}
