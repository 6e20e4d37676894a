package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The server closed the directive stream (the device must connect again later).
 */
public class ClosedPayload extends Payload implements Serializable {
}
