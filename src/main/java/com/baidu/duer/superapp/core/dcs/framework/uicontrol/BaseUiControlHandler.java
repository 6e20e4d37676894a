/*
 * Base for voice UI control handlers. beginUiControl and endUiControl register or unregister the
 * handler with the UiControlManager singleton, then run the matching hook. Subclasses supply an id
 * and a client context payload, and can speak text through the custom interaction device module.
 */
package com.baidu.duer.superapp.core.dcs.framework.uicontrol;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionDeviceModule;
import app.evnonex.DuerSdkManager;

public abstract class BaseUiControlHandler implements CustomUserInteractionDeviceModule
        .ICustomUserInteractionListener {
    private CustomUserInteractionDeviceModule mCustomDeviceModule;

    public BaseUiControlHandler() {
        // The module is looked up once, here. If the SDK is missing at this point, speakRequested
        // does nothing for the whole life of this handler.
        if (DuerSdkManager.getInstance().getDuerSdk() != null) {
            mCustomDeviceModule = DuerSdkManager.getInstance()
                    .getDuerSdk().getDeviceModule(CustomUserInteractionDeviceModule.class);
        }
    }

    public abstract int getId();

    public abstract Payload onGenerateClientContextPayload();

    public void onBeginUiControl() {
    }

    public void onEndUiControl() {
    }

    public void beginUiControl() {
        // If the manager's init has not run, both begin and end return without registering or
        // calling the hook.
        if (!UiControlManager.getInstance().isInit()) {
            return;
        }
        UiControlManager.getInstance().beginUiControl(this);
        onBeginUiControl();
    }

    public void endUiControl() {
        if (!UiControlManager.getInstance().isInit()) {
            return;
        }
        UiControlManager.getInstance().endUiControl(this);
        onEndUiControl();
    }

    protected void speakRequested(String text) {
        if (mCustomDeviceModule != null) {
            mCustomDeviceModule.speakRequested(text);
        }
    }
}
