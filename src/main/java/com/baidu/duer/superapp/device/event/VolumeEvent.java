/*
 * Carries one int volume, stored as given without a range check.
 */
package com.baidu.duer.superapp.device.event;

public class VolumeEvent {
    public int volume;

    public VolumeEvent(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }
}
