package com.baidu.duer.superapp.core.dlp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.dlp.client.IClientStateListener;
import com.baidu.duer.superapp.dlp.client.IOnOriginalReadListener;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.client.IWriteToServerListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToServer;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.socket.client.ResultCallback2;

/**
 * The app's hub for DLP (device link protocol) messages between the phone and the selected device.
 * <p>
 * Incoming messages arrive from the connection (DlpNotifyProviderImpl forwards them to
 * fireOnReceiveMessage); they are parsed into a DlpMessageModel with the payload class registered
 * for their namespace and name, and handed to the read listeners. Outgoing events go through the
 * Sender that the link installs with setSender; with no link, a send reports failure to its callback.
 * Connection changes are passed to the client state listeners.
 */
public class DlpClientManager {
    private static final String TAG = "DlpClientManager";

    public static final String ERROR_NOT_CONNECTED = "-1";

    public static final DlpClientManager instance = new DlpClientManager();

    /**
     * Carries outgoing DLP events to a device.
     */
    public interface Sender {
        /**
         * @param remoteId the device to send to, or null for the current device
         * @return true when the event was handed to the link
         */
        boolean send(ToServer toServer, String remoteId);
    }

    private final Map<String, Class<?>> payloadParsers = new ConcurrentHashMap<>();
    private final List<IOnReadListener> outerReadListeners = new CopyOnWriteArrayList<>();
    private final List<IOnReadListener> onReadListeners = new CopyOnWriteArrayList<>();
    private final List<IOnReadListener> appReadListeners = new CopyOnWriteArrayList<>();
    private final List<IOnReadListener> multiDeviceReadListeners = new CopyOnWriteArrayList<>();
    private final List<IOnOriginalReadListener> originalReadListeners = new CopyOnWriteArrayList<>();
    private final List<IClientStateListener> clientStateListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile Sender sender;
    private volatile IClientStateListener.ClientState clientState = IClientStateListener.ClientState.DISCONNECTED;
    private volatile String clientId;
    private volatile String deviceId;
    private volatile Object device;
    private final String uuid = UUID.randomUUID().toString();

    private DlpClientManager() {
    }

    public static DlpClientManager getInstance() {
        return instance;
    }

    public static DlpClientManager getManager() {
        return instance;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public String getUuid() {
        return uuid;
    }

    public String getClientId() {
        return clientId;
    }

    public IClientStateListener.ClientState getClientState() {
        return clientState;
    }

    /**
     * Remembers the device the next events go to.
     */
    public void connect(Object device) {
        this.device = device;
    }

    public void disconnect() {
        device = null;
        fireOnConnectionStateChange(false);
    }

    // ---- payload classes ----

    private static String key(String namespace, String name) {
        return namespace + "#" + name;
    }

    public void registerPayloadParser(String namespace, String name, Class<?> payloadClass) {
        payloadParsers.put(key(namespace, name), payloadClass);
    }

    public void registerPayload(String namespace, String name, Class<?> payloadClass) {
        registerPayloadParser(namespace, name, payloadClass);
    }

    public Class<?> getPayloadClass(String namespace, String name) {
        return payloadParsers.get(key(namespace, name));
    }

    // ---- listeners ----

    public void addOuterReadListener(IOnReadListener listener) {
        addOnce(outerReadListeners, listener);
    }

    public void removeOuterReadListener(IOnReadListener listener) {
        outerReadListeners.remove(listener);
    }

    public void addOnReadListener(IOnReadListener listener) {
        addOnce(onReadListeners, listener);
    }

    public void removeOnReadListener(IOnReadListener listener) {
        onReadListeners.remove(listener);
    }

    public void addAppReadListener(IOnReadListener listener) {
        addOnce(appReadListeners, listener);
    }

    public void removeAppReadListener(IOnReadListener listener) {
        appReadListeners.remove(listener);
    }

    public void addMultiDeviceReadListener(IOnReadListener listener) {
        addOnce(multiDeviceReadListeners, listener);
    }

    public void removeMultiDeviceReadListener(IOnReadListener listener) {
        multiDeviceReadListeners.remove(listener);
    }

    public void addOriginalReadListener(IOnOriginalReadListener listener) {
        addOnce(originalReadListeners, listener);
    }

    public void removeOriginalReadListener(IOnOriginalReadListener listener) {
        originalReadListeners.remove(listener);
    }

    public void addClientStateListener(IClientStateListener listener) {
        addOnce(clientStateListeners, listener);
    }

    public void removeClientStateListener(IClientStateListener listener) {
        clientStateListeners.remove(listener);
    }

    private static <T> void addOnce(List<T> list, T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    // ---- incoming ----

    /**
     * The connection to the device came up or went down.
     */
    public void fireOnConnectionStateChange(boolean connected) {
        clientState = connected ? IClientStateListener.ClientState.CONNECTED
                : IClientStateListener.ClientState.DISCONNECTED;
        final IClientStateListener.ClientState state = clientState;
        runOnMain(() -> {
            for (IClientStateListener listener : clientStateListeners) {
                listener.onStateChange(null, clientId, state);
            }
        });
    }

    /**
     * The selected device (clientId, deviceId) went online or offline.
     */
    public void fireOuterConnectionStateChange(String clientId, String deviceId, boolean connected) {
        this.clientId = clientId;
        this.deviceId = deviceId;
        fireOnConnectionStateChange(connected);
    }

    /**
     * A message came in over the connection. The payload is either a parsed ToServer, a
     * DlpMessageModel, or the message's JSON text ({"header":{"namespace","name"},"payload":{}}).
     */
    public void fireOnReceiveMessage(String action, Object payload, Object scope) {
        final DlpMessageModel model;
        if (payload instanceof DlpMessageModel) {
            model = (DlpMessageModel) payload;
        } else if (payload instanceof ToServer) {
            model = new DlpMessageModel(deviceId, clientId, null, null, (ToServer) payload);
        } else if (payload != null) {
            final String json = payload.toString();
            runOnMain(() -> {
                for (IOnOriginalReadListener listener : originalReadListeners) {
                    listener.onRead(null, action, json);
                }
            });
            ToServer toServer = parse(json);
            if (toServer == null) {
                return;
            }
            model = new DlpMessageModel(deviceId, clientId, null, scope == null ? null : scope.toString(),
                    toServer);
        } else {
            return;
        }
        dispatch(model, outerReadListeners, onReadListeners, appReadListeners);
    }

    /**
     * A message from one of several devices (not only the selected one).
     */
    public void fireMultiDeviceOuterReceiveMessage(DlpMessageModel model) {
        if (model != null) {
            dispatch(model, multiDeviceReadListeners);
        }
    }

    @SafeVarargs
    private final void dispatch(final DlpMessageModel model, final List<IOnReadListener>... lists) {
        runOnMain(() -> {
            for (List<IOnReadListener> list : lists) {
                for (IOnReadListener listener : list) {
                    listener.onRead(model);
                }
            }
        });
    }

    /**
     * Reads a message's JSON text into a ToServer, with its payload in the class registered for its
     * namespace and name (a plain Payload when none is registered). Null when the text isn't a message.
     */
    public ToServer parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject headerObject = object.optJSONObject("header");
            if (headerObject == null) {
                return null;
            }
            Header header = JSON.parseObject(headerObject.toString(), Header.class);
            Class<?> payloadClass = getPayloadClass(header.getNamespace(), header.getName());
            JSONObject payloadObject = object.optJSONObject("payload");
            Payload payload = null;
            if (payloadObject != null && payloadClass != null && Payload.class.isAssignableFrom(payloadClass)) {
                payload = (Payload) JSON.parseObject(payloadObject.toString(), payloadClass);
            } else if (payloadObject != null) {
                payload = JSON.parseObject(payloadObject.toString(), Payload.class);
            }
            return new ToServer(header, payload);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- outgoing ----

    public void sendEventToCurrentDevice(ToServer toServer, Object callback) {
        deliver(toServer, null, callback);
    }

    public void sendEventToRemoteDevice(ToServer toServer, String remoteId, Object callback) {
        deliver(toServer, remoteId, callback);
    }

    public void sendEventToServer(Object message, Object callback) {
        if (message instanceof DlpMessageModel) {
            DlpMessageModel model = (DlpMessageModel) message;
            deliver(model.getEvent(), model.getRemoteId(), callback);
        } else if (message instanceof ToServer) {
            deliver((ToServer) message, null, callback);
        } else {
            deliver(message == null ? null : parse(message.toString()), null, callback);
        }
    }

    public void sendEventFromString(String data, Object callback) {
        deliver(parse(data), null, callback);
    }

    public void send(ToServer toServer, IWriteToServerListener listener) {
        deliver(toServer, null, listener);
    }

    public void writeToServer(Object toServerOuter, Object callback) {
        sendEventToServer(toServerOuter, callback);
    }

    public void writeToServerDirect(ToServer toServer, Object callback) {
        deliver(toServer, null, callback);
    }

    private void deliver(ToServer toServer, String remoteId, Object callback) {
        Sender current = sender;
        boolean sent = toServer != null && current != null && current.send(toServer, remoteId);
        if (sent) {
            notifySuccess(callback);
        } else {
            notifyFail(callback, toServer == null ? "no message" : "not connected");
        }
    }

    private void notifySuccess(Object callback) {
        if (callback instanceof ResultCallback2) {
            ((ResultCallback2) callback).onSuccess();
        } else if (callback instanceof IWriteToServerListener) {
            ((IWriteToServerListener) callback).onSuccess();
        }
    }

    private void notifyFail(Object callback, String message) {
        if (callback instanceof ResultCallback2) {
            ((ResultCallback2) callback).onFail(ERROR_NOT_CONNECTED, message);
        } else if (callback instanceof IWriteToServerListener) {
            ((IWriteToServerListener) callback).onFail(ERROR_NOT_CONNECTED, message);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
