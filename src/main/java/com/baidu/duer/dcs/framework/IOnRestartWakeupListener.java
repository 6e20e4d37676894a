package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Asked by the link client to restart wake-up detection (stop, then start again).
 */
@KeepClassAll
public interface IOnRestartWakeupListener {
    void onRestartWakeup();
}
