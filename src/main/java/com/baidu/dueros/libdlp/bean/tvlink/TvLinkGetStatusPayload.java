/*
 * Payload subclass that adds no fields of its own, so it carries only what Payload defines.
 */
package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.evnonex.libdlp.bean.Payload;

public class TvLinkGetStatusPayload extends Payload {
}
