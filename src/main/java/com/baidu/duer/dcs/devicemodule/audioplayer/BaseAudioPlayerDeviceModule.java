package com.baidu.duer.dcs.devicemodule.audioplayer;

public class BaseAudioPlayerDeviceModule {
}
