package com.baidu.duer.dcs.devicemodule.playbackcontroller;

public class PlaybackControllerDeviceModule {
}
