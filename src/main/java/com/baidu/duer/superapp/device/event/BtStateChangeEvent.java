package com.baidu.duer.superapp.device.event;

/**
 * The phone's Bluetooth adapter changed state; state is a BluetoothAdapter.STATE_* value.
 */
public class BtStateChangeEvent {
    private final int state;

    public BtStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
