/*
 * Payload subclass that implements Serializable and declares no state.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ChangeSourceToQQPayload extends Payload implements Serializable {

}
