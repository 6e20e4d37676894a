package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told when the recognizer detects the start and the end of speech: the time, the recognizer's
 * JSON parameters and the recognition type (0 single, 1 multiple).
 */
@KeepClassAll
public interface IAsrEventListener {
    void onAsrEventBegin(long time, String params, int type);

    void onAsrEventEnd(long time, String params, int type);
}
