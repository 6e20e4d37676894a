package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.Directive;

/**
 * Told of each directive once the framework has handled it.
 */
public interface IFinishedDirectiveListener {
    void onFinishedDirective(Directive directive);
}
