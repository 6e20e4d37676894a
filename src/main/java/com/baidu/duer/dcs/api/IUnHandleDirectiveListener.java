package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told of each directive no device module handles.
 */
@KeepClassAll
public interface IUnHandleDirectiveListener {
    void onUnHandleDirective(Directive directive);
}
