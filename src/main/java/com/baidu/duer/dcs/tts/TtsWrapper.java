package com.baidu.duer.dcs.tts;

public class TtsWrapper {
}
