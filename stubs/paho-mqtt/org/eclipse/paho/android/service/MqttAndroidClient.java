/* Stand-in for the Eclipse Paho Android service client (org.eclipse.paho.android.service.MqttAndroidClient; the served
 * Paho jar can't type-check against the renamed mqttkit types): the MQTT service and its broker connection are not in
 * this build, so a connect is answered as failed, and subscribe, unsubscribe, publish and disconnect fail as "not
 * connected"; the callbacks are told on the main thread, as the service would. */
package org.eclipse.paho.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import mqttkit.CallSessionHub;
import mqttkit.OtaCallback;
import mqttkit.StatusBarUtil2;
import mqttkit.ToastUtil;

public class MqttAndroidClient {
    private final Context context;
    private final String serverUri;
    private final String clientId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StatusBarUtil2 callback;

    public MqttAndroidClient(Context context, String serverUri, String clientId) {
        this.context = context;
        this.serverUri = serverUri;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setCallback(StatusBarUtil2 callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return false;
    }

    public OtaCallback connect(ToastUtil options, Object userContext, CallSessionHub listener) {
        return fail("connect " + serverUri, userContext, listener,
                new IOException("no MQTT service to reach " + serverUri));
    }

    public OtaCallback disconnect() {
        return fail("disconnect " + serverUri, null, null, notConnected());
    }

    /** The real client unbinds its service and receiver here; this stand-in holds neither. */
    public void unregisterResources() {
    }

    public OtaCallback disconnect(long quiesceTimeout, Object userContext, CallSessionHub listener) {
        return fail("disconnect " + serverUri, userContext, listener, notConnected());
    }

    public OtaCallback subscribe(String topic, int qos, Object userContext, CallSessionHub listener) {
        return fail("subscribe " + topic, userContext, listener, notConnected());
    }

    public OtaCallback unsubscribe(String topic, Object userContext, CallSessionHub listener) {
        return fail("unsubscribe " + topic, userContext, listener, notConnected());
    }

    public OtaCallback publish(String topic, byte[] payload, int qos, boolean retained, Object userContext,
                               CallSessionHub listener) {
        return fail("publish " + topic, userContext, listener, notConnected());
    }

    private IOException notConnected() {
        return new IOException("client " + clientId + " is not connected");
    }

    private OtaCallback fail(String description, Object userContext, final CallSessionHub listener,
                             final Throwable error) {
        final OtaCallback token = new OtaCallback(description, userContext);
        token.setException(error);
        if (listener != null) {
            handler.post(() -> listener.onFailure(token, error));
        }
        return token;
    }
}
