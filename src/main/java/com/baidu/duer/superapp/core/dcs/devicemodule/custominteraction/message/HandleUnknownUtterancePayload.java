/*
 * Payload subclass that declares no fields of its own.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

public class HandleUnknownUtterancePayload extends Payload {
}
