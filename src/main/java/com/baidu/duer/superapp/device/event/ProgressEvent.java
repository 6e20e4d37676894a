/*
 * Carries one int progress value, stored without any range check.
 */
package com.baidu.duer.superapp.device.event;

public class ProgressEvent {
    public int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
