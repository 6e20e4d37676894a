package com.baidu.duer.dcs.devicemodule.system;

import android.os.SystemClock;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.devicemodule.system.message.Boot;
import com.baidu.duer.dcs.devicemodule.system.message.ClosedPayload;
import com.baidu.duer.dcs.devicemodule.system.message.DeviceDefaultConfigPayload;
import com.baidu.duer.dcs.devicemodule.system.message.ExceptionEncounteredPayload;
import com.baidu.duer.dcs.devicemodule.system.message.SetEndPointPayload;
import com.baidu.duer.dcs.devicemodule.system.message.SynchronizeStatePayload;
import com.baidu.duer.dcs.devicemodule.system.message.ThrowExceptionPayload;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system interface: the server sets endpoints and throws exceptions through it; the device
 * reports its state (SynchronizeState), the time since the user's last activity, exceptions met
 * while handling directives and the exit of a multi-turn scene.
 */
@KeepClassAll
public class SystemDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.system";

    public final Boot boot = new Boot();
    private final List<IDeviceModuleListener> moduleListeners = new CopyOnWriteArrayList<>();
    private List<WakeUpWord> wakeUpWordList;
    private String synchronizeStateSn;
    private IResponseListener synchronizeStateResponseListener;
    private DeviceDefaultConfigPayload deviceDefaultConfigPayload;
    private volatile long lastUserActivityTime = SystemClock.elapsedRealtime();

    public SystemDeviceModule(IMessageSender messageSender, List<WakeUpWord> wakeUpWordList) {
        super(NAMESPACE, messageSender);
        this.wakeUpWordList = wakeUpWordList;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(NAMESPACE + "SetEndpoint", SetEndPointPayload.class);
        map.put(NAMESPACE + "ThrowException", ThrowExceptionPayload.class);
        map.put(NAMESPACE + "ExceptionEncountered", ExceptionEncounteredPayload.class);
        map.put(NAMESPACE + "Closed", ClosedPayload.class);
        return map;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        Payload payload = directive.getPayload();
        String name = directive.getName();
        for (IDeviceModuleListener listener : moduleListeners) {
            if ("SetEndpoint".equals(name) && payload instanceof SetEndPointPayload) {
                listener.onSetEndpoint((SetEndPointPayload) payload);
            } else if ("ThrowException".equals(name) && payload instanceof ThrowExceptionPayload) {
                listener.onThrowException((ThrowExceptionPayload) payload);
            } else if ("ExceptionEncountered".equals(name) && payload instanceof ExceptionEncounteredPayload) {
                listener.onExceptionEncountered((ExceptionEncounteredPayload) payload);
            }
        }
        if ("ResetUserInactivity".equals(name)) {
            userActivity();
        } else if (!"Closed".equals(name) && !"SetEndpoint".equals(name) && !"ThrowException".equals(name)
                && !"ExceptionEncountered".equals(name)) {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "System cannot handle the directive " + name);
        }
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
        moduleListeners.clear();
    }

    public void addModuleListener(IDeviceModuleListener listener) {
        if (listener != null) {
            moduleListeners.add(listener);
        }
    }

    public void setSynchronizeStateSn(String synchronizeStateSn) {
        this.synchronizeStateSn = synchronizeStateSn;
    }

    public void setWakeUpWordList(List<WakeUpWord> wakeUpWordList) {
        this.wakeUpWordList = wakeUpWordList;
    }

    public void setSynchronizeStateResponseListener(IResponseListener listener) {
        this.synchronizeStateResponseListener = listener;
    }

    public void setDeviceDefaultConfigPayload(DeviceDefaultConfigPayload payload) {
        this.deviceDefaultConfigPayload = payload;
    }

    public DeviceDefaultConfigPayload getDeviceDefaultConfigPayload() {
        return deviceDefaultConfigPayload;
    }

    public String getSynchronizeStateSn() {
        return synchronizeStateSn;
    }

    /** The user did something: the inactivity time starts again. */
    public void userActivity() {
        lastUserActivityTime = SystemClock.elapsedRealtime();
    }

    public void sendUserInactivityReportEvent() {
        UserInactivityReportPayload payload = new UserInactivityReportPayload();
        payload.inactiveTimeInSeconds = (SystemClock.elapsedRealtime() - lastUserActivityTime) / 1000;
        send("UserInactivityReport", payload, null);
    }

    /** Reports the device's state (boot, wake-up words) once it is connected. */
    public void sendSynchronizeStateEvent() {
        SynchronizeStatePayload payload = new SynchronizeStatePayload();
        boot.uptimeInMs = SystemClock.elapsedRealtime();
        payload.boot = boot;
        if (wakeUpWordList != null) {
            SynchronizeStatePayload.Wakeup wakeup = new SynchronizeStatePayload.Wakeup();
            wakeup.wakeWords = new ArrayList<>();
            for (WakeUpWord word : wakeUpWordList) {
                wakeup.wakeWords.add(word.getWord());
            }
            payload.wakeup = wakeup;
        }
        messageSender.sentEventAndAttachClientContext(new Event(new MessageIdHeader(NAMESPACE, "SynchronizeState"),
                payload), synchronizeStateResponseListener);
    }

    public void sendExitedEvent(IResponseListener listener) {
        send("Exited", new Payload(), listener);
    }

    public void sendExceptionEncounteredEvent(String unparsedDirective, HandleDirectiveException.ExceptionType type,
                                              String message) {
        send("ExceptionEncountered", new ExceptionEncounteredPayload(unparsedDirective, type, message), null);
    }

    private void send(String name, Payload payload, IResponseListener listener) {
        Header header = new MessageIdHeader(NAMESPACE, name);
        messageSender.sentEventAndAttachClientContext(new Event(header, payload), listener);
    }

    public static class UserInactivityReportPayload extends Payload {
        public long inactiveTimeInSeconds;
    }

    @KeepClassAll
    public interface IDeviceModuleListener {
        void onSetEndpoint(SetEndPointPayload payload);

        void onThrowException(ThrowExceptionPayload payload);

        void onExceptionEncountered(ExceptionEncounteredPayload payload);
    }
}
