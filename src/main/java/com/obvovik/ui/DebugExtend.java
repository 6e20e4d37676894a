/*
 * A subclass of DuMiRtcExtend whose two constructors pass their arguments straight to the matching
 * superclass constructors.
 */
package com.obvovik.ui;

import androidx.annotation.Keep;

import com.obvovik.open.dumi.DuMiRtcExtend;

@Keep
public class DebugExtend extends DuMiRtcExtend {
    public DebugExtend(String user, DeviceType deviceType, String privateData) {
        super(user, deviceType, privateData);
    }

    public DebugExtend(String user, DeviceType deviceType) {
        super(user, deviceType);
    }
}
