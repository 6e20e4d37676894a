package com.baidu.evnonex.libdlp.bean.autentication;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Answer to a VerifyUser request (to-client).
 */
public class VerifyUserReturnPayload extends Payload {
}
