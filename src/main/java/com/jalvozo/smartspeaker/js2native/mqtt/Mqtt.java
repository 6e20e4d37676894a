/*
 * Exposes an MQTT client to React Native JavaScript and reports every outcome back as a device
 * event instead of a return value. startup builds a fresh MqttAndroidClient and its connect
 * options, optionally loading TLS material from app assets, and installs a callback for connection
 * loss and incoming messages. connect, disconnect, subscribe, unsubscribe and publish all use that
 * client and emit a result map through one emitter channel whose name is "mqtt_all_event" followed
 * by the unique id. startup (or reset) must run before the others. The "eventType" integer in each
 * map tells JavaScript which operation produced it.
 */
package com.jalvozo.smartspeaker.js2native.mqtt;

import android.content.Context;
import android.util.Base64;

import com.baidu.crabsdk.CrabSDK;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;

import mqttkit.CallSessionHub;
import mqttkit.DeviceRuntime;
import mqttkit.OtaCallback;
import mqttkit.ReceivedMessage;
import mqttkit.StatusBarUtil2;
import mqttkit.ToastUtil;

import util.StringUtil2;

public class Mqtt extends ReactContextBaseJavaModule {

    /**
     * Also used as the JavaScript module name returned by getName and as the prefix of the startup
     * error message.
     */
    private static final String TAG = "Mqtt";
    private static final int MQTT_VERSION = 0;
    /**
     * Values 1 to 8 go into the "eventType" key of each emitted map so one JavaScript listener can
     * tell the events apart.
     */
    private static final int MQTT_EVENT_TYPE_CONNECTION_LOST = 1;
    private static final int MQTT_EVENT_TYPE_MESSAGE_ARRIVEED = 2;
    private static final int MQTT_EVENT_TYPE_DELIVERY_COMPLETE = 3;
    private static final int MQTT_EVENT_TYPE_CONNECT_RESULT = 4;
    private static final int MQTT_EVENT_TYPE_DISCONNECT_RESULT = 5;
    private static final int MQTT_EVENT_TYPE_SUBSCRIBE_RESULT = 6;
    private static final int MQTT_EVENT_TYPE_UNSUBSCRIBE_RESULT = 7;
    private static final int MQTT_EVENT_TYPE_PUBLISH_RESULT = 8;

    /**
     * Base event name; the value of mJsUniqueId is appended at each emit, e.g. unique id "a" gives
     * "mqtt_all_eventa".
     */
    private static final String MQTT_ALL_EVENT = "mqtt_all_event";
    /**
     * Kept so callbacks can reach the JavaScript event emitter long after the calling bridge
     * method returned.
     */
    private ReactApplicationContext mReactContext;
    /**
     * Application context handed to MqttAndroidClient and used to open the TLS asset files; stays
     * null if the module was built with a null React context.
     */
    private Context mContext = null;
    /**
     * Replaced on each startup; null until startup first runs, in which case the other bridge
     * methods fail inside their try and report a failed result event.
     */
    private MqttAndroidClient mClient = null;
    /**
     * Connect options built by createDefaultMqttConnectOptions and possibly given an SSL socket
     * factory; read by connect.
     */
    private ToastUtil mConnectOptions = null;
    /**
     * Host and port are stored only to be echoed in connect and disconnect result events.
     */
    private String mHost = null;
    private int mPort = 0;
    /**
     * Defaults to empty so, before setUniqueId runs, events go to plain "mqtt_all_event".
     */
    private String mJsUniqueId = "";

    public Mqtt(ReactApplicationContext reactContext) {
        super(reactContext);

        mReactContext = reactContext;
        if (null != reactContext) {
            mContext = reactContext.getApplicationContext();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void setUniqueId(String uniqueId) {
        // The id is read at each emit, not captured, so changing it reroutes events from callbacks
        // already installed on the current client.
        mJsUniqueId = uniqueId;
        // A null id is stored as empty, which keeps the appended event name free of the text
        // "null".
        if (null == mJsUniqueId) {
            mJsUniqueId = "";
        }
    }

    @ReactMethod
    public void startup(String clientId, String host, int port, String userName, String password, boolean ssl) {
        // Throws to the bridge instead of emitting an event, so an empty client id or host
        // surfaces as a JavaScript-side error.
        if (StringUtil2.isEmpty(clientId) || StringUtil2.isEmpty(host)) {
            throw new InvalidParameterException(TAG + ": The host parameter must be not empty!");
        }

        mHost = host;
        mPort = port;

        String url = null;
        // The scheme picks plain TCP or TLS; the resulting url has the form scheme, host, colon,
        // port.
        if (ssl) {
            url = "ssl://" + mHost + ":" + mPort;
        } else {
            url = "tcp://" + mHost + ":" + mPort;
        }

        // Tears down any earlier client so two clients never run at once for this module.
        if (null != mClient) {
            try {
                // Clearing the callback first keeps the old client from emitting connectionLost or
                // message events while it is being disconnected.
                mClient.setCallback(null);
                mClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try, so resources are unregistered even when disconnect threw.
            mClient.unregisterResources();
        }
        mClient = new MqttAndroidClient(mContext, url, clientId);
        // Options are rebuilt on each startup, so credentials and any socket factory from an
        // earlier call do not carry over.
        mConnectOptions = createDefaultMqttConnectOptions(userName, password);

        new StringBuilder().append("startup()    use  ssl socket?  tls= ").append(ssl);

        // TLS needs three assets: "ca.crt" for the server trust anchor and "ctrl.crt" and
        // "ctrl.pem" for the client certificate and its PEM private key.
        if (ssl) {
            SSLSocketFactory sslSocketFactory = null;
            InputStream caInputStream = null;
            InputStream crtInputStream = null;
            InputStream keyInputStream = null;

            try {
                caInputStream = mContext.getAssets().open("ca.crt");
                crtInputStream = mContext.getAssets().open("ctrl.crt");
                keyInputStream = mContext.getAssets().open("ctrl.pem");

                if (null != caInputStream && null != crtInputStream && null != keyInputStream) {
                    // The empty key password must match between the key entry and the key manager;
                    // getSSLSocktetFactory uses it for both.
                    sslSocketFactory = this.getSSLSocktetFactory(caInputStream, crtInputStream, keyInputStream, "");
                    if (null != sslSocketFactory) {
                        mConnectOptions.setSocketFactory(sslSocketFactory);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                CrabSDK.uploadException(e);
            } finally {
                // Each stream is closed only if it was opened, since an open failure leaves later
                // streams null.
                try {
                    if (null != caInputStream) {
                        caInputStream.close();
                    }
                    if (null != crtInputStream) {
                        crtInputStream.close();
                    }
                    if (null != keyInputStream) {
                        keyInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mClient.setCallback(new StatusBarUtil2() {
            @Override
            public void connectionLost(Throwable cause) {
                // Used as the "msg" when the client reports loss without a cause.
                String causeMsg = "unknown";
                if (null != cause) {
                    causeMsg = cause.getLocalizedMessage();
                }
                new StringBuilder().append("mClient.setCallback()    connectionLost(): ").append(causeMsg);

                // Emitted with eventType 1; automatic reconnect is off in the options, so
                // JavaScript has to call connect again after this event.
                WritableMap params = new WritableNativeMap();
                params.putInt("eventType", MQTT_EVENT_TYPE_CONNECTION_LOST);
                params.putString("msg", causeMsg);

                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
            }

            @Override
            public void messageArrived(String topic, ReceivedMessage message) throws Exception {
                new StringBuilder().append("mClient.setCallback()    messageArrived(): topic=").append(topic).append(",message=").append(message.toString());

                // Emits eventType 2 with the topic, the payload as produced by message.toString(),
                // and the id, qos, retained and duplicate flags of the message.
                WritableMap params = new WritableNativeMap();
                params.putInt("eventType", MQTT_EVENT_TYPE_MESSAGE_ARRIVEED);
                params.putInt("id", message.getId());
                params.putString("topic", topic);
                params.putString("message", message.toString());
                params.putInt("qos", message.getQos());
                params.putBoolean("isRetained", message.isRetained());
                params.putBoolean("isDuplicate", message.isDuplicate());

                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
            }

            @Override
            public void deliveryComplete(DeviceRuntime messageToken) {
            }
        });
    }

    @ReactMethod
    public void reset(String clientId, String host, int port, String userName, String password, boolean ssl) {
        startup(clientId, host, port, userName, password, ssl);
    }

    @ReactMethod
    public void connect() {
        try {
            // Uses the options last built by startup, including its will message and any TLS
            // socket factory.
            mClient.connect(mConnectOptions, null, new CallSessionHub() {
                @Override
                public void onSuccess(OtaCallback asyncActionToken) {
                    new StringBuilder().append("connect()    onSuccess(): ").append(asyncActionToken.getDescription());

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_CONNECT_RESULT);
                    params.putBoolean("result", true);
                    params.putString("msg", "success");
                    params.putString("host", mHost);
                    params.putInt("port", mPort);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }

                @Override
                public void onFailure(OtaCallback asyncActionToken, Throwable exception) {
                    if (null != exception) {
                        new StringBuilder().append("connect()    onFailure(): ").append(exception.getLocalizedMessage());
                        exception.printStackTrace();
                    }

                    // When the failure carries no exception the map has no "msg" key at all, so
                    // JavaScript must treat it as optional.
                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_CONNECT_RESULT);
                    params.putBoolean("result", false);
                    if (null != exception) {
                        params.putString("msg", exception.getLocalizedMessage());
                    }
                    params.putString("host", mHost);
                    params.putInt("port", mPort);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);

            WritableMap params = new WritableNativeMap();
            params.putInt("eventType", MQTT_EVENT_TYPE_CONNECT_RESULT);
            params.putBoolean("result", false);
            params.putString("msg", e.getLocalizedMessage());
            params.putString("host", mHost);
            params.putInt("port", mPort);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
        }
    }

    @ReactMethod
    public void disconnect() {
        try {
            // Passes a 1000 ms quiesce timeout, giving in-flight work up to one second before the
            // connection closes; the result comes back as eventType 5.
            mClient.disconnect(1000L, null, new CallSessionHub() {
                @Override
                public void onSuccess(OtaCallback asyncActionToken) {
                    new StringBuilder().append("disconnect()    onSuccess(): ").append(asyncActionToken.getDescription());

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_DISCONNECT_RESULT);
                    params.putBoolean("result", true);
                    params.putString("msg", "success");
                    params.putString("host", mHost);
                    params.putInt("port", mPort);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }

                @Override
                public void onFailure(OtaCallback asyncActionToken, Throwable exception) {
                    if (null != exception) {
                        new StringBuilder().append("disconnect()    onFailure(): ").append(exception.getLocalizedMessage());
                    }

                    // As with connect, "msg" is absent when no exception is supplied.
                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_DISCONNECT_RESULT);
                    params.putBoolean("result", false);
                    if (null != exception) {
                        params.putString("msg", exception.getLocalizedMessage());
                    }
                    params.putString("host", mHost);
                    params.putInt("port", mPort);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);

            WritableMap params = new WritableNativeMap();
            params.putInt("eventType", MQTT_EVENT_TYPE_DISCONNECT_RESULT);
            params.putBoolean("result", false);
            params.putString("msg", e.getLocalizedMessage());
            params.putString("host", mHost);
            params.putInt("port", mPort);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
        }
    }

    @ReactMethod
    public void subscribe(final String topic, int qos) {
        try {
            mClient.subscribe(topic, qos, null, new CallSessionHub() {
                @Override
                public void onSuccess(OtaCallback asyncActionToken) {
                    new StringBuilder().append("subscribe()    onSuccess(): ").append(asyncActionToken.getDescription());

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_SUBSCRIBE_RESULT);
                    params.putBoolean("result", true);
                    params.putString("msg", "success");
                    params.putString("topic", topic);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }

                @Override
                public void onFailure(OtaCallback asyncActionToken, Throwable exception) {
                    if (null != exception) {
                        new StringBuilder().append("subscribe()    onFailure(): ").append(exception.getLocalizedMessage());
                    }

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_SUBSCRIBE_RESULT);
                    params.putBoolean("result", false);
                    if (null != exception) {
                        params.putString("msg", exception.getLocalizedMessage());
                    }
                    params.putString("topic", topic);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);

            WritableMap params = new WritableNativeMap();
            params.putInt("eventType", MQTT_EVENT_TYPE_SUBSCRIBE_RESULT);
            params.putBoolean("result", false);
            params.putString("msg", e.getLocalizedMessage());
            params.putString("topic", topic);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
        }
    }

    @ReactMethod
    public void unsubscribe(final String topic) {
        try {
            // Result is reported as eventType 7 with the topic echoed back, on success,
            // asynchronous failure or synchronous exception alike.
            mClient.unsubscribe(topic, null, new CallSessionHub() {
                @Override
                public void onSuccess(OtaCallback asyncActionToken) {
                    new StringBuilder().append("unsubscribe()    onSuccess(): ").append(asyncActionToken.getDescription());

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_UNSUBSCRIBE_RESULT);
                    params.putBoolean("result", true);
                    params.putString("msg", "success");
                    params.putString("topic", topic);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }

                @Override
                public void onFailure(OtaCallback asyncActionToken, Throwable exception) {
                    if (null != exception) {
                        new StringBuilder().append("unsubscribe()    onFailure(): ").append(exception.getLocalizedMessage());
                    }

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_UNSUBSCRIBE_RESULT);
                    params.putBoolean("result", false);
                    if (null != exception) {
                        params.putString("msg", exception.getLocalizedMessage());
                    }
                    params.putString("topic", topic);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);

            WritableMap params = new WritableNativeMap();
            params.putInt("eventType", MQTT_EVENT_TYPE_UNSUBSCRIBE_RESULT);
            params.putBoolean("result", false);
            params.putString("msg", e.getLocalizedMessage());
            params.putString("topic", topic);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
        }
    }

    @ReactMethod
    public void publish(final String topic, final String message, int qos, boolean retained) {
        try {
            // The payload is encoded with the platform default charset, which is UTF-8 on Android;
            // a null message throws here and is reported by the catch block.
            mClient.publish(topic, message.getBytes(), qos, retained, null, new CallSessionHub() {
                @Override
                public void onSuccess(OtaCallback asyncActionToken) {
                    new StringBuilder().append("publish()    onSuccess(): ").append(asyncActionToken.getDescription());

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_PUBLISH_RESULT);
                    params.putBoolean("result", true);
                    params.putString("msg", "success");
                    params.putString("topic", topic);
                    params.putString("message", message);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }

                @Override
                public void onFailure(OtaCallback asyncActionToken, Throwable exception) {
                    if (null != exception) {
                        new StringBuilder().append("publish()    onFailure(): ").append(exception.getLocalizedMessage());
                    }

                    WritableMap params = new WritableNativeMap();
                    params.putInt("eventType", MQTT_EVENT_TYPE_PUBLISH_RESULT);
                    params.putBoolean("result", false);
                    if (null != exception) {
                        params.putString("msg", exception.getLocalizedMessage());
                    }
                    params.putString("topic", topic);
                    params.putString("message", message);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);

            WritableMap params = new WritableNativeMap();
            params.putInt("eventType", MQTT_EVENT_TYPE_PUBLISH_RESULT);
            params.putBoolean("result", false);
            params.putString("msg", e.getLocalizedMessage());
            params.putString("topic", topic);
            params.putString("message", message);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(MQTT_ALL_EVENT + mJsUniqueId, params);
        }
    }

    // Strips the "-----BEGIN/END" lines and returns the Base64 body
    private String getPem(InputStream inputStream) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String read = null;
        StringBuffer sb = new StringBuffer();

        // readLine drops the original line terminators, so only the '\r' appended below separates
        // body lines.
        while ((read = in.readLine()) != null) {
            if (read.isEmpty() || read.charAt(0) == '-') {
                continue;
            } else {
                sb.append(new String(read)).append('\r');
            }
        }
        return sb.toString();
    }

    /**
     * Builds a TLS factory that trusts only the given CA for the server and presents the given
     * certificate and key as client identity; the streams are read but not closed here, so the
     * caller owns them.
     */
    private SSLSocketFactory getSSLSocktetFactory(InputStream caInputStream, InputStream crtInputStream, InputStream keyInputStream, String keyPassword) throws Exception {
        // Load CA certificate
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // generateCertificate reads one certificate from the stream.
        X509Certificate caCert = (X509Certificate) cf.generateCertificate(caInputStream);

        // CA certificate is used to authenticate server
        KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty in-memory keystore, so the CA entry added next is
        // its only trust anchor.
        caKeyStore.load(null, null);
        caKeyStore.setCertificateEntry("ca-certificate", caCert);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers built from this keystore accept only server chains that lead to this
        // CA.
        trustManagerFactory.init(caKeyStore);

        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(crtInputStream);

        // client key and certificates are sent to server so it can authenticate the client
        KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        clientKeyStore.load(null, null);
        clientKeyStore.setCertificateEntry("certificate", cert);
        // The certificate array forms the chain sent with the private key; here it holds only the
        // client certificate itself.
        clientKeyStore.setKeyEntry("private-key", getPrivateKey(keyInputStream),
                keyPassword.toCharArray(), new Certificate[] { cert });
        KeyManagerFactory clientKeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The password must equal the one used in setKeyEntry or the key manager cannot recover
        // the private key.
        clientKeyManagerFactory.init(clientKeyStore, keyPassword.toCharArray());

        // finally, create SSL socket factory
        SSLContext context = SSLContext.getInstance("TLS");
        // Key managers supply the client identity and trust managers check the server; a fresh
        // SecureRandom seeds the context.
        context.init(clientKeyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

        return context.getSocketFactory();
    }

    /**
     * Expects an unencrypted PKCS#8 key body, the form that PKCS8EncodedKeySpec accepts, with PEM
     * markers stripped by getPem.
     */
    public PrivateKey getPrivateKey(InputStream keyInputStream) throws Exception {

        String read = getPem(keyInputStream);
        byte[] b = Base64.decode(read, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(b);
        // Requests the RSA factory from the "BC" provider by name, so getInstance throws if that
        // provider is not registered.
        KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
        return (RSAPrivateKey) kf.generatePrivate(keySpec);
    }

    /**
     * Produces the options object that connect passes to the client; the values are fixed except
     * for the credentials.
     */
    private ToastUtil createDefaultMqttConnectOptions(String userName, String password) {
        ToastUtil options = new ToastUtil();
        options.setMqttVersion(MQTT_VERSION);
        // With reconnect off and a clean session, a dropped connection is not restored and earlier
        // subscriptions are not kept, so JavaScript must reconnect and resubscribe after a loss.
        options.setAutomaticReconnect(false);
        options.setCleanSession(true);
        // Waits up to 30 seconds for the connection and sends keepalives every 15 seconds.
        options.setConnectionTimeout(30);
        options.setKeepAliveInterval(15);
        // Allows at most 10 messages awaiting acknowledgement at once.
        options.setMaxInflight(10);
        options.setUserName(userName);
        // A null or empty password is passed as null, so no password is sent, rather than an empty
        // one.
        options.setPassword((null != password && password.length() > 0) ? password.toCharArray() : null);

        //setting the “last will and testament” (LWT) and any required parameters
        options.setWill("byebye", "byebye".getBytes(), 0, false);

        return options;
    }
}
