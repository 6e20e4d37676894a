package component;

import android.content.Context;

import app.evnonex.DuerSdkManager;

import com.baidu.duer.superapp.core.dcs.DeviceModuleManager;

import dialog.DialogClient;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Holds the app's voice components. Once the user has agreed to the protocol, the application hands it the speech
 * SDK manager (app.evnonex.DuerSdkManager) and its context; it starts the manager (its initWithListener) and hands it
 * out, with its device-module registry and media player. Its dialog client is there from the start: it passes each
 * call on to the manager once the manager's SDK is built, and before then, with no voice SDK running, a call does
 * nothing and answers nothing (no listener to drop, no state, no module).
 */
public final class AppComponentHolder {
    private static final AppComponentHolder INSTANCE = new AppComponentHolder();

    private volatile DuerSdkManager manager;
    private volatile Context context;
    private final DmaVoiceMediator dmaVoiceMediator = new DmaVoiceMediator();
    private final CardsContext cardsContext = new CardsContext();
    /** The manager that DuerSdkManager.getInstance() answers before the services start: its SDK is not built. */
    private final DuerSdkManager unstarted = new DuerSdkManager();
    private final DialogClient dialogClient = (DialogClient) Proxy.newProxyInstance(
            DialogClient.class.getClassLoader(), new Class<?>[]{DialogClient.class}, this::pass);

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

    /** The started manager, or null before the services start. */
    public DuerSdkManager getManager() {
        return manager;
    }

    /** The started manager, else one whose SDK is not built yet (its getDuerSdk() answers null); never null. */
    public DuerSdkManager getSdkManager() {
        DuerSdkManager started = manager;
        return started != null ? started : unstarted;
    }

    /** The voice dialog client: never null; the manager's once its SDK is built (see the class comment). */
    public DialogClient getDialogClient() {
        return dialogClient;
    }

    private Object pass(Object client, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? client == args[0] : method.invoke(this, args);
        }
        DuerSdkManager started = manager;
        if (started == null || started.getDuerSdk() == null) {
            Class<?> type = method.getReturnType();
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        try {
            return method.invoke(started, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The started manager under the names other callers give it (DCS client/SDK, app component); null before. */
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

    /** The voice dialog's card area. */
    public CardsContext getCardsContext() {
        return cardsContext;
    }

    /** The held SDK manager's device-module registry, or null before init. */
    public DeviceModuleManager getModuleProvider() {
        return manager == null ? null : manager.deviceModuleManager;
    }

    /** Volume changes reach the device unless control is turned off; nothing in this build turns it off. */
    public boolean isVolumeControlEnabled() {
        return true;
    }

    /** True once the held manager's SDK is built: the application's background start sets the manager first. */
    public boolean isInitialized() {
        DuerSdkManager started = manager;
        return started != null && started.getDuerSdk() != null;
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
