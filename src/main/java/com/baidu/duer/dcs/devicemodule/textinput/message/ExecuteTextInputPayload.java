package com.baidu.duer.dcs.devicemodule.textinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ExecuteTextInputPayload extends Payload implements Serializable {
}
