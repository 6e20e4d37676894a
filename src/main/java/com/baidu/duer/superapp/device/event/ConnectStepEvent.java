/*
 * Wraps one BracketConnectActivity.ConnectStep, readable through the public field or
 * getConnectStep(); a null step is stored unchanged.
 */
package com.baidu.duer.superapp.device.event;

import com.baidu.duer.superapp.device.ui.BracketConnectActivity;

public class ConnectStepEvent {
    public BracketConnectActivity.ConnectStep connectStep;

    public ConnectStepEvent(BracketConnectActivity.ConnectStep connectStep) {
        this.connectStep = connectStep;
    }

    public BracketConnectActivity.ConnectStep getConnectStep() {
        return connectStep;
    }
}
