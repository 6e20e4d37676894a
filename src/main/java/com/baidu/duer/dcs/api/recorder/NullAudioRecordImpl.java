package com.baidu.duer.dcs.api.recorder;

public class NullAudioRecordImpl {
}
