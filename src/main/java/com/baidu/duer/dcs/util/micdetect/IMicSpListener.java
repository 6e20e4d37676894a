package com.baidu.duer.dcs.util.micdetect;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Receives the speech engine's microphone events (inquiry and change answers) as an event name
 * and its JSON parameters.
 */
@KeepClassAll
public interface IMicSpListener {
    void onEvent(String eventType, String paramsJson);
}
