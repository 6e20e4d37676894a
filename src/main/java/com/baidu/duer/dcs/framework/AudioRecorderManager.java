package com.baidu.duer.dcs.framework;

public class AudioRecorderManager {
}
