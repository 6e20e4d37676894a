package com.baidu.duer.dcs.devicemodule.voiceoutput;

public class VoiceOutputDeviceModule {
}
