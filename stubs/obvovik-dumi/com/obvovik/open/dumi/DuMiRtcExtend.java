/* Stand-in for the RTC engine's DuMi extend (com.obvovik.open.dumi): the app's user and device
 * kind carried with a call setup. */
package com.obvovik.open.dumi;

import com.obvovik.open.RtcExtend;

public class DuMiRtcExtend extends RtcExtend {

    public enum DeviceType {
        SOFT, HARD
    }

    public final String user;
    public final DeviceType deviceType;
    public final String privateData;
    /** When false, app callbacks run on the looper of the thread that set the engine up. */
    public boolean listenerCallbackAtUIThread = true;

    public DuMiRtcExtend(String user, DeviceType deviceType, String privateData) {
        super(user);
        this.user = user;
        this.deviceType = deviceType;
        this.privateData = privateData;
    }

    public DuMiRtcExtend(String user, DeviceType deviceType) {
        this(user, deviceType, null);
    }
}
