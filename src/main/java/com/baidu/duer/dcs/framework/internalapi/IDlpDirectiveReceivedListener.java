package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Receives the directives meant for the device link: answers to recognition and events, and
 * directives the server pushes.
 */
@KeepClassAll
public interface IDlpDirectiveReceivedListener {
    void onAsrAndEventDirective(Directive directive);

    void onClientPush(Directive directive);
}
