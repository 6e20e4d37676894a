package com.baidu.duer.dcs.api.wakeup;

/**
 * Told once wake-up detection has stopped.
 */
public interface IStopWakeupListener {
    void onStopWakeup();
}
