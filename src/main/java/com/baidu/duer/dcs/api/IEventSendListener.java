package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told of the body of each event the client sends.
 */
@KeepClassAll
public interface IEventSendListener {
    void onEventBody(String eventBody);
}
