/*
 * Third-party return body adding no fields to Payload.
 */
package com.baidu.evnonex.libdlp.bean.thirdparty;

import com.baidu.evnonex.libdlp.bean.Payload;

public class ThirdpartyReturnPayload extends Payload {
}
