package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Decides what happens around a voice request and a wake-up (start or stop wake-up detection,
 * begin a request).
 */
@KeepClassAll
public interface IInteractionStrategy {
    void onVoiceRequestStart();

    void onVoiceRequestFinished();

    void onInitWakeUpFinished();

    void onWakeUpFinished(WakeUpWord wakeUpWord);
}
