package com.baidu.evnonex.libdlp.bean.autentication;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Pairing status of the device (to-client).
 */
public class AuthenticationStatusPayload extends Payload {
}
