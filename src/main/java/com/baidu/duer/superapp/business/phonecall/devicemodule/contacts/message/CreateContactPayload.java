package com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * The CreateContact directive's payload; the phone-call module reads nothing of it.
 */
public class CreateContactPayload extends Payload {
}
