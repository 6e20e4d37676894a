package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told of every directive the SDK receives, before it is handled.
 */
@KeepClassAll
public interface IDirectiveReceivedListener {
    void onDirective(Directive directive);
}
