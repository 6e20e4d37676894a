package com.baidu.duer.dcs.framework;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IDcsRequestBodySentListener;
import com.baidu.duer.dcs.api.IDirectiveIntercepter;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IUnHandleDirectiveListener;
import com.baidu.duer.dcs.api.RequestAttachment;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.devicemodule.system.SystemDeviceModule;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's hub: the device modules by namespace, the link client, the message sender that
 * sends events with the modules' client contexts, the response dispatcher that brings the
 * directives back to the modules, the channel players and the location.
 */
public class DcsFramework {
    private static final String TAG = "DcsFramework";

    public final SdkConfigProvider sdkConfigProvider;
    public final MultiChannelMediaPlayer multiChannelMediaPlayer = new MultiChannelMediaPlayer();
    public IMessageSender messageSender;
    public DcsResponseDispatcher dcsResponseDispatcher;

    private final ConcurrentHashMap<String, BaseDeviceModule> deviceModules = new ConcurrentHashMap<>();
    private final List<IDirectiveReceivedListener> directiveReceivedListeners = new CopyOnWriteArrayList<>();
    private final Location location = new Location();
    private volatile IUnHandleDirectiveListener unHandleDirectiveListener;
    private volatile AbsDcsClient dcsClient;

    public DcsFramework(SdkConfigProvider sdkConfigProvider) {
        this.sdkConfigProvider = sdkConfigProvider;
    }

    public void createResponseDispatcher() {
        dcsResponseDispatcher = new DcsResponseDispatcher(new DcsResponseDispatcher.IResponseHandler() {
            @Override
            public void onDirective(Directive directive) {
                handleDirectiveCore(directive);
            }

            @Override
            public void onParseFailed(String info) {
                LogUtil.ec(TAG, "response parse failed: " + info);
            }
        });
    }

    public void createMessageSender() {
        messageSender = new MessageSender();
    }

    public void setDcsClient(AbsDcsClient dcsClient) {
        this.dcsClient = dcsClient;
    }

    public AbsDcsClient getDcsClient() {
        return dcsClient;
    }

    public Location getLocation() {
        return location;
    }

    public void putDeviceModule(String nameSpace, BaseDeviceModule deviceModule) {
        deviceModules.put(nameSpace, deviceModule);
    }

    public BaseDeviceModule getDeviceModule(String nameSpace) {
        return nameSpace == null ? null : deviceModules.get(nameSpace);
    }

    public void removeDeviceModule(String nameSpace) {
        BaseDeviceModule module = deviceModules.remove(nameSpace);
        if (module != null) {
            module.release();
        }
    }

    public ConcurrentHashMap<String, BaseDeviceModule> getAllDeviceModule() {
        return deviceModules;
    }

    public SystemDeviceModule getSystemDeviceModule() {
        return (SystemDeviceModule) deviceModules.get("ai.evnonex.device_interface.system");
    }

    public void addDirectiveReceivedListener(IDirectiveReceivedListener listener) {
        if (listener != null && !directiveReceivedListeners.contains(listener)) {
            directiveReceivedListeners.add(listener);
        }
    }

    public void removeDirectiveReceivedListener(IDirectiveReceivedListener listener) {
        directiveReceivedListeners.remove(listener);
    }

    public void setUnHandleDirectiveListener(IUnHandleDirectiveListener listener) {
        this.unHandleDirectiveListener = listener;
    }

    public void setDirectiveInterceptor(IDirectiveIntercepter interceptor) {
        if (dcsClient != null) {
            dcsClient.setDirectiveInterceptor(interceptor);
        }
    }

    public void addRequestBodySentListener(IDcsRequestBodySentListener listener) {
        if (dcsClient != null) {
            dcsClient.addRequestBodySentListener(listener);
        }
    }

    public void removeRequestBodySentListener(IDcsRequestBodySentListener listener) {
        if (dcsClient != null) {
            dcsClient.removeRequestBodySentListener(listener);
        }
    }

    public void addMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        multiChannelMediaPlayer.addListenerToAllMediaPlayer(listener);
    }

    public void removeMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        multiChannelMediaPlayer.removeAllMediaPlayerListener(listener);
    }

    /** Drops the directives still waiting for dispatch (a new dialog starts). */
    public void clearDispatchDirective() {
        if (dcsResponseDispatcher != null) {
            dcsResponseDispatcher.interruptDispatch();
        }
    }

    /**
     * Hands a directive to the module of its namespace; one no module takes goes to the
     * unhandled-directive listener. Every directive is first shown to the received listeners.
     */
    public void handleDirectiveCore(Directive directive) {
        if (directive == null || directive.header == null) {
            return;
        }
        for (IDirectiveReceivedListener listener : directiveReceivedListeners) {
            listener.onDirective(directive);
        }
        BaseDeviceModule module = getDeviceModule(directive.header.getNamespace());
        if (module == null) {
            IUnHandleDirectiveListener listener = unHandleDirectiveListener;
            if (listener != null) {
                listener.onUnHandleDirective(directive);
            }
            LogUtil.wc(TAG, "no device module for " + directive.header.getNamespace());
            return;
        }
        try {
            module.handleDirective(directive);
        } catch (HandleDirectiveException e) {
            LogUtil.ec(TAG, "handleDirective " + directive.getName() + ": " + e.getExceptionType() + " "
                    + e.getMessage());
            SystemDeviceModule systemDeviceModule = getSystemDeviceModule();
            if (systemDeviceModule != null) {
                systemDeviceModule.sendExceptionEncounteredEvent(directive.rawMessage, e.getExceptionType(),
                        e.getMessage());
            }
        }
    }

    /** The client contexts of every module (and of the location), in no set order. */
    public ArrayList<ClientContext> clientContexts() {
        ArrayList<ClientContext> contexts = new ArrayList<>();
        for (BaseDeviceModule module : deviceModules.values()) {
            ClientContext context = module.clientContext();
            if (context != null) {
                contexts.add(context);
            }
        }
        ClientContext locationContext = location.clientContext();
        if (locationContext != null) {
            contexts.add(locationContext);
        }
        return contexts;
    }

    /** The client contexts that modules give as JSON text rather than as objects. */
    public ArrayList<String> clientContextJson() {
        ArrayList<String> contexts = new ArrayList<>();
        for (BaseDeviceModule module : deviceModules.values()) {
            List<String> json = module.clientContextJson();
            if (json != null) {
                contexts.addAll(json);
            }
        }
        return contexts;
    }

    private ArrayList<ClientContext> clientContextsOf(List<String> nameSpaces) {
        ArrayList<ClientContext> contexts = new ArrayList<>();
        for (String nameSpace : nameSpaces) {
            BaseDeviceModule module = getDeviceModule(nameSpace);
            ClientContext context = module == null ? null : module.clientContext();
            if (context != null) {
                contexts.add(context);
            }
        }
        return contexts;
    }

    public void sendEvent(Event event, IResponseListener listener) {
        messageSender.sendEvent(event, listener);
    }

    public void sentEventAndAttachClientContext(Event event, IResponseListener listener) {
        messageSender.sentEventAndAttachClientContext(event, listener);
    }

    public void sendEventWithAllClientContexts(JSONObject eventJson, IResponseListener listener) {
        sendJsonEvent(eventJson, clientContexts(), clientContextJson(), listener);
    }

    public void sendEventWithoutClientContexts(JSONObject eventJson, IResponseListener listener) {
        sendJsonEvent(eventJson, null, null, listener);
    }

    public void postEventWithClientContextsByNameSpace(JSONObject eventJson, ArrayList<String> nameSpaces,
                                                       IResponseListener listener) {
        sendJsonEvent(eventJson, nameSpaces == null ? null : clientContextsOf(nameSpaces), null, listener);
    }

    private void sendJsonEvent(JSONObject eventJson, List<ClientContext> contexts, List<String> contextJson,
                               IResponseListener listener) {
        AbsDcsClient client = dcsClient;
        if (client == null || eventJson == null) {
            if (listener != null) {
                listener.onFailed(new DcsErrorCode(DcsErrorCodeValues.NO_CLIENT, "no link client"));
            }
            return;
        }
        try {
            JSONObject body = new JSONObject();
            JSONArray contextArray = new JSONArray();
            if (contexts != null) {
                for (ClientContext context : contexts) {
                    contextArray.put(new JSONObject(FastJsonTools.serialize(context)));
                }
            }
            if (contextJson != null) {
                for (String json : contextJson) {
                    if (!TextUtils.isEmpty(json)) {
                        contextArray.put(new JSONObject(json));
                    }
                }
            }
            body.put("clientContext", contextArray);
            body.put("event", eventJson.has("event") ? eventJson.get("event") : eventJson);
            client.sendRequest(body.toString(), listener);
        } catch (JSONException e) {
            LogUtil.ec(TAG, "sendJsonEvent", e);
            if (listener != null) {
                listener.onFailed(new DcsErrorCode(DcsErrorCodeValues.BAD_EVENT, e.getMessage()));
            }
        }
    }

    public void release() {
        if (dcsResponseDispatcher != null) {
            dcsResponseDispatcher.release();
        }
        for (BaseDeviceModule module : deviceModules.values()) {
            module.release();
        }
        deviceModules.clear();
        directiveReceivedListeners.clear();
        multiChannelMediaPlayer.stopAll();
        if (dcsClient != null) {
            dcsClient.release();
        }
    }

    private static final class DcsErrorCodeValues {
        static final int NO_CLIENT = 50000;
        static final int BAD_EVENT = 50002;
    }

    /** Sends events through the link client, with the client contexts where asked. */
    private final class MessageSender implements IMessageSender {
        @Override
        public void sendEvent(String eventJson, IResponseListener responseListener) {
            AbsDcsClient client = dcsClient;
            if (client != null) {
                client.sendRequest(eventJson, responseListener);
            }
        }

        @Override
        public String sendEvent(Event event, InputStream attachedFile, HashMap<String, Object> attachedWavForm,
                                IResponseListener responseListener) {
            return send(event, null, attachedFile, attachedWavForm, responseListener);
        }

        @Override
        public String sendEvent(Event event, ArrayList<ClientContext> clientContextList,
                                IResponseListener responseListener) {
            return send(event, clientContextList, null, null, responseListener);
        }

        @Override
        public void cancelEvent(int whichOne, String eventId, IResponseListener responseListener) {
            AbsDcsClient client = dcsClient;
            if (client != null) {
                client.cancelRequest(whichOne, eventId, responseListener);
            }
        }

        @Override
        public void endEvent(String eventId, IResponseListener responseListener) {
            AbsDcsClient client = dcsClient;
            if (client != null) {
                client.endRequest(eventId, responseListener);
            }
        }

        @Override
        public String sendEvent(Event event, IResponseListener responseListener) {
            return send(event, null, null, null, responseListener);
        }

        @Override
        public String sendEventAndAttachClientContext(Event event, InputStream attachedFile,
                                                      HashMap<String, Object> attachedWavForm,
                                                      IResponseListener responseListener) {
            return send(event, clientContexts(), attachedFile, attachedWavForm, responseListener);
        }

        @Override
        public void sendEventForDlp(JSONObject dlpEvent, IResponseListener responseListener) {
            AbsDcsClient client = dcsClient;
            if (client != null && dlpEvent != null) {
                client.sendRequest(dlpEvent.toString(), responseListener);
            }
        }

        @Override
        public void sendEventForPB(byte[] model, String dialogId, String eventName,
                                   IResponseListener dcsResponseListener) {
            AbsDcsClient client = dcsClient;
            if (client != null) {
                client.sendRequestForPB(model, dialogId, eventName, dcsResponseListener);
            }
        }

        @Override
        public String sentEventAndAttachClientContext(Event event, IResponseListener responseListener) {
            return send(event, clientContexts(), null, null, responseListener);
        }

        /** The recorded audio (a voice request's), when given, goes along as the request's attachment. */
        private String send(Event event, ArrayList<ClientContext> contexts, InputStream audio,
                            HashMap<String, Object> headers, IResponseListener listener) {
            AbsDcsClient client = dcsClient;
            if (client == null || event == null) {
                if (listener != null) {
                    listener.onFailed(new DcsErrorCode(DcsErrorCodeValues.NO_CLIENT, "no link client"));
                }
                return null;
            }
            DcsRequestBody body = new DcsRequestBody(event);
            if (contexts != null) {
                body.setClientContext(contexts);
                body.clientContextJsonList = clientContextJson();
            }
            return client.sendRequest(body, audio == null ? null : new RequestAttachment("audio", audio), headers,
                    listener);
        }
    }
}
