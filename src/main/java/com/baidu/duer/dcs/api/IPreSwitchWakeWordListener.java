package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.List;

/**
 * Told when a wake-word switch is over (done or refused), with the wake words now in use.
 */
@KeepClassAll
public interface IPreSwitchWakeWordListener {
    void onFinish(List<WakeUpWord> wakeUpWords);
}
