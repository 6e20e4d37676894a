package com.baidu.duer.dcs.link.puffer.wakeup;

/**
 * Told the direction (angle, degrees) the wake word came from, on devices with a mic array.
 */
public interface OnWakeupAngleListener {
    void onWakeupAngle(int angle);
}
