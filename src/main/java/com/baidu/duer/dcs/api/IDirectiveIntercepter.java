package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Sees each parsed directive first; returning true keeps it from being dispatched.
 */
@KeepClassAll
public interface IDirectiveIntercepter {
    boolean onInterceptDirective(Directive directive);
}
