/*
 * Contract for phone wake-up control: reacting to IR enable changes, querying the IR state, and a
 * provideSpeechSafely entry point.
 */
package com.baidu.duer.dma.model;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;

public interface IPhoneWakeUp {
    void onIREnableStateChanged(final boolean isIREnable);
    void getIrState(final IDmaRequestCmdCallback callback);
    void provideSpeechSafely();
}
