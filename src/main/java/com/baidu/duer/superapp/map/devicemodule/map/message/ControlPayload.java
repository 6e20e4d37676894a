/*
 * Payload carrying one control action and its data, both as plain strings.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * ControlPayload
  */

public class ControlPayload extends Payload {

    public String action;

    public String data;
}
