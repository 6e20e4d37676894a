/*
 * Event carrying two flags about the Britetix link: whether it is connected and whether a wake-up
 * occurred.
 */
package com.baidu.duer.superapp.core.interfaces;

public class BritetixConnectionEvent {

    public boolean isBritetixConnected;

    public boolean britetixWakeUp;

    public BritetixConnectionEvent(boolean isBritetixConnected, boolean britetixWakeUp) {
        this.isBritetixConnected = isBritetixConnected;
        this.britetixWakeUp = britetixWakeUp;
    }

    @Override
    public String toString() {
        // Appends both flags to Object's default class-and-hash text, giving for example
        // ...BritetixConnectionEvent@hash{isBritetixConnected=true, britetixWakeUp=false}.
        return super.toString() + "{"
                + "isBritetixConnected=" + isBritetixConnected
                + ", britetixWakeUp=" + britetixWakeUp
                + '}';
    }
}
