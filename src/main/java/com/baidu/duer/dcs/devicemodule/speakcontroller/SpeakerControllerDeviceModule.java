package com.baidu.duer.dcs.devicemodule.speakcontroller;

public class SpeakerControllerDeviceModule {
}
