package com.baidu.evnonex.libdlp.bean.autentication;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Answer to a ThirdPartyPair request (to-client).
 */
public class ThirdPartyPairReturnPayload extends Payload {
}
