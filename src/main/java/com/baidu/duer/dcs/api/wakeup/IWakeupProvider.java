package com.baidu.duer.dcs.api.wakeup;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * What the host app gives the SDK for wake-up: the detector, its config, and the warning sound
 * played after a wake-up.
 */
@KeepClassAll
public interface IWakeupProvider {
    WakeUpConfig wakeUpConfig();

    String warningSource();

    boolean enableWarning();

    /** An AudioManager stream type (1 to 5). */
    int audioType();

    boolean wakeAlways();

    /** Warning volume, 0 to 1. */
    float volume();

    BaseWakeup wakeupImpl();
}
