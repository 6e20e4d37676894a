package com.baidu.evnonex.libdlp.bean.autentication;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Answer to a PassportPair request (to-client).
 */
public class PassportPairReturnPayload extends Payload {
}
