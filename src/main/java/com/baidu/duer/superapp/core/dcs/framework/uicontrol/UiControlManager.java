/*
 * Singleton that keeps the active UI control handlers in a list, with the most recent one last. It
 * routes the custom interaction module's callbacks and context requests to that last handler. init
 * must run first, because begin, end and release check isInit before using the list. Handlers are
 * matched by id, not by object identity.
 */
package com.baidu.duer.superapp.core.dcs.framework.uicontrol;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import app.evnonex.DuerSdkManager;

import java.util.LinkedList;

public class UiControlManager {
    /**
     * Set last in init, so when this is true the list, the generator and the listener all exist.
     */
    private volatile boolean isInit;

    private LinkedList<BaseUiControlHandler> mActiveList;
    private CustomUserInteractionDeviceModule.PayLoadGenerator mPayloadGenerator;
    private CustomUserInteractionDeviceModule.ICustomUserInteractionListener mListener;

    private UiControlManager() {
    }

    private static UiControlManager sInstance;

    public static UiControlManager getInstance() {
        // The check is repeated under the class lock so that two racing callers build only one
        // instance.
        if (sInstance == null) {
            synchronized (UiControlManager.class) {
                if (sInstance == null) {
                    sInstance = new UiControlManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 需要在此模块依赖的模块初始化后，调用本方法
     */
    public void init() {
        mActiveList = new LinkedList<>();
        mPayloadGenerator = new CustomUserInteractionDeviceModule.PayLoadGenerator() {
            @Override
            public Payload generateContextPayload() {
                // With no active handler the module gets null; otherwise it gets the latest
                // handler's context payload.
                if (getLastActiveUiControlHandler() == null) {
                    return null;
                }
                return getLastActiveUiControlHandler().onGenerateClientContextPayload();
            }
        };
        mListener = new CustomUserInteractionDeviceModule.ICustomUserInteractionListener() {
            @Override
            public void onClickLink(ClickLinkPayload payload) {
                handleClickLink(payload);
            }

            @Override
            public void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
                handleUnknownUtterance(payload);
            }
        };
        // getDuerSdk is used here without a null check, so the SDK must be ready before init is
        // called.
        CustomUserInteractionDeviceModule module =
                DuerSdkManager.getInstance()
                        .getDuerSdk().getDeviceModule(CustomUserInteractionDeviceModule.class);
        module.addCustomUserInteractionDirectiveListener(mListener);
        module.setPayloadGenerator(mPayloadGenerator);
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * If a handler with the same id is already active, that stored instance moves to the end and
     * the new argument is ignored. For example, [100, 200] followed by begin on id 100 gives [200,
     * 100], still holding the original 100 object.
     */
    void beginUiControl(BaseUiControlHandler handler) {
        if (!mActiveList.isEmpty()) {
            BaseUiControlHandler old = null;
            for (BaseUiControlHandler handler1 : mActiveList) {
                if (handler1.getId() == handler.getId()) {
                    old = handler1;
                    break;
                }
            }
            if (old != null) {
                mActiveList.remove(old);
                mActiveList.addLast(old);
            } else {
                mActiveList.addLast(handler);
            }
        } else {
            mActiveList.addLast(handler);
        }
    }

    /**
     * Removes the first handler with a matching id, and an unknown id changes nothing. The loop
     * breaks straight after the removal so the for-each iterator is not used again after the list
     * changes.
     */
    void endUiControl(BaseUiControlHandler handler) {
        for (BaseUiControlHandler h : mActiveList) {
            if (h.getId() == handler.getId()) {
                mActiveList.remove(h);
                break;
            }
        }
    }

    /**
     * Ends the UI control of every active handler (a page hands the voice UI control back), the latest first.
     */
    public void releaseUiControl() {
        if (!isInit) {
            return;
        }
        // The base endUiControl calls back into endUiControl here, which removes the last handler
        // by id, so the list shrinks on each pass.
        while (!mActiveList.isEmpty()) {
            mActiveList.getLast().endUiControl();
        }
    }

    private void handleClickLink(ClickLinkPayload payload) {
        if (!mActiveList.isEmpty()) {
            mActiveList.getLast().onClickLink(payload);
        }
    }

    private void handleUnknownUtterance(HandleUnknownUtterancePayload payload) {
        if (!mActiveList.isEmpty()) {
            mActiveList.getLast().onHandleUnknownUtterance(payload);
        }
    }

    private BaseUiControlHandler getLastActiveUiControlHandler() {
        if (mActiveList.isEmpty()) {
            return null;
        }
        return mActiveList.getLast();
    }
}
