/*
 * Payload subclass that also implements Serializable and adds no fields.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ChangeSourceToDuerPayload extends Payload implements Serializable {

}
