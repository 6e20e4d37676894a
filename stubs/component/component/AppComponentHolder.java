/* Stand-in for the app's component holder (package component, absent from the first commit): the application
 * hands it the speech SDK manager (app.evnonex.DuerSdkManager) and its context once the services start; it holds
 * them, starts the manager (its initWithListener, which nothing else calls), reports whether that happened and hands
 * out the manager and its device-module registry. */
package component;

import android.content.Context;

import app.evnonex.DuerSdkManager;


import com.baidu.duer.superapp.core.dcs.DeviceModuleManager;

public final class AppComponentHolder {
    private static final AppComponentHolder INSTANCE = new AppComponentHolder();

    private volatile DuerSdkManager manager;
    private volatile Context context;
    private final DmaVoiceMediator dmaVoiceMediator = new DmaVoiceMediator();
    private final CardsContext cardsContext = new CardsContext();

    private AppComponentHolder() {
    }

    public static AppComponentHolder getInstance() {
        return INSTANCE;
    }

    public static AppComponentHolder get() {
        return INSTANCE;
    }

    public void init(DuerSdkManager manager, Context context) {
        this.manager = manager;
        this.context = context == null ? null : context.getApplicationContext();
        manager.initWithListener(this.context, null);
    }

    public DuerSdkManager getManager() {
        return manager;
    }

    /** The held manager under the names other callers give it (dialog client, DCS client/SDK, app component). */
    public DuerSdkManager getDialogClient() {
        return manager;
    }

    public DuerSdkManager getDcsClient() {
        return manager;
    }

    public DuerSdkManager getDcsSdk() {
        return manager;
    }

    public DuerSdkManager getDcsManager() {
        return manager;
    }

    public DuerSdkManager getSdk() {
        return manager;
    }

    public DuerSdkManager getAppComponent() {
        return manager;
    }

    public DuerSdkManager getComponent() {
        return manager;
    }

    /** The DMA device's voice settings for the voice side (VadSettings sets them from the product config). */
    public DmaVoiceMediator dmaVoiceMediator() {
        return dmaVoiceMediator;
    }

    /** The held manager's media player (the SDK's), or null before init. */
    public com.baidu.duer.dcs.api.player.IMediaPlayer getMediaPlayer() {
        return manager == null ? null : manager.getMediaPlayer();
    }

    /** The voice UI-control manager (pages take and hand back the voice UI control through it). */
    public com.baidu.duer.superapp.core.dcs.framework.uicontrol.UiControlManager getController() {
        return com.baidu.duer.superapp.core.dcs.framework.uicontrol.UiControlManager.getInstance();
    }

    public Context getContext() {
        return context;
    }

    /** The voice dialog's card area (stubs/app-cards-context). */
    public CardsContext getCardsContext() {
        return cardsContext;
    }

    /** The held SDK manager's device-module registry , or null before init. */
    public DeviceModuleManager getModuleProvider() {
        return manager == null ? null : manager.deviceModuleManager;
    }

    /** Volume changes reach the device unless control is turned off; nothing in this build turns it off. */
    public boolean isVolumeControlEnabled() {
        return true;
    }

    public boolean isInitialized() {
        return manager != null;
    }

    public boolean isReady() {
        return isInitialized();
    }

    public boolean isInited() {
        return isInitialized();
    }

    public boolean isDcsEnabled() {
        return isInitialized();
    }
}
