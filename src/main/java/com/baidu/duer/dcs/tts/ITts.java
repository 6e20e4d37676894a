package com.baidu.duer.dcs.tts;

public interface ITts {
}
