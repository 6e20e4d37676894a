/*
 * Remote control session with request type 1 that builds a RemoteControlPayload for the selected
 * GeneralDevice and passes it to sendOrQueue. The device's remote call URL is looked up by circle
 * id through CircleProvider and cached in circleCallUrls. The cached login uid becomes the local
 * call URL. Incoming payloads are routed back through dispatchPayload to the single registered
 * listener, according to their what code and the listener's type.
 */
package message2;

import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.service.user.AppLoginResponse;
import com.baidu.duer.superapp.show.RtcLoginHelper;
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;

import app.socket.client.ResultCallback2;
import member.CircleProvider;
import logging.Logger2;

import java.util.HashMap;

public class RemoteControlController extends DlpSession implements RemoteControlApi {
    /**
     * What codes for outgoing requests. sendRequest passes them both as the payload's what and as
     * sendOrQueue's request type.
     */
    public final static int WHAT_CONNECT = 1;
    public final static int WHAT_PLAY = 2;
    public final static int WHAT_PAUSE = 3;
    public final static int WHAT_STOP = 4;
    public final static int WHAT_STATUS = 5;
    public final static int WHAT_VOLUME = 6;

    /**
     * Created eagerly when the class loads.
     */
    public volatile static RemoteControlController instance = new RemoteControlController();

    /**
     * The only receiver for dispatchPayload. release sets it to null.
     */
    public SessionListener listener;


    /**
     * Circle id to call URL. Only non-empty URLs are stored, so a failed lookup is tried again on
     * the next request.
     */
    public final HashMap<Long, String> circleCallUrls = new HashMap<>();

    public RemoteControlController() {
        super(1);
    }

    /**
     * For example, what 3 with a PayloadListener calls onPayloadUpdated. What 4 with a listener
     * that is not a ConnectionListener does nothing. What 5 calls onReset on any non-null
     * listener. Other codes are ignored.
     */
    public void dispatchPayload(RemoteControlPayload payload) {
        if (payload.getWhat() == 2 && listener instanceof PayloadListener) {
            ((PayloadListener) listener).onPayloadReceived(payload);
        }else if (payload.getWhat() == 3 && listener instanceof PayloadListener) {
            ((PayloadListener) listener).onPayloadUpdated(payload);
        } else if (payload.getWhat() == 4 && listener instanceof ConnectionListener) {
            ((ConnectionListener) listener).onConnect();
        } else if (payload.getWhat() == 5) {
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    /**
     * send request to server
     */
    public final void sendRequest(int what, ResultCallback2 callback, boolean isReconnectClicked) {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // With no GeneralDevice selected the request is dropped, and the callback is never called.
        if (!(baseDevice instanceof GeneralDevice)) {
            if (baseDevice != null) {
                Logger2.tag("RemoteControllerImpl").log("sendRequest baseDevice instanceof GeneralDevice：：" + baseDevice);
            }

            return;
        }
        GeneralDevice generalDevice = (GeneralDevice) baseDevice;
        long circleId = generalDevice.getCircleId();
        String callUrl = null;
        if (circleCallUrls.containsKey(circleId)) {
            callUrl = circleCallUrls.get(circleId);
        } else {
            // Used only on a cache miss. If the provider is missing or returns an empty URL,
            // callUrl may stay null or empty and the payload is still built.
            CircleProvider circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider.class);
            if (circleProvider != null) {
                callUrl = circleProvider.getCallUrlByCircleId(circleId);
                if (!TextUtils.isEmpty(callUrl)) {
                    circleCallUrls.put(circleId, callUrl);
                }
            }
        }


        RemoteControlPayload remoteControlPayload = new RemoteControlPayload();
        String remoteCId = callUrl;
        remoteControlPayload.setAck(false);
        AppLoginResponse appLoginResponse = RtcLoginHelper.getCachedLoginResponse();
        // Without a cached login response carrying data, the request is dropped without calling
        // the callback.
        if (appLoginResponse == null
                || appLoginResponse.getData() == null) {
            return;
        }
        remoteControlPayload.setLocalCallURL(appLoginResponse.getData().getUid());
        remoteControlPayload.setRemoteCallURL(remoteCId);


        remoteControlPayload.setType(RemoteControlPayload.TYPE_REMOTE_CONTROL);
        remoteControlPayload.setWhat(what);

        // what is also passed as the request type, so WHAT_CONNECT requests trigger the connect
        // tracking in sendOrQueue.
        sendOrQueue(what, "remote", remoteControlPayload, callback, isReconnectClicked);
    }

    @Override
    public void requestStatus(ResultCallback2 callback) {
        sendRequest(WHAT_STATUS, callback,false);
    }

    @Override
    public void requestVolume(ResultCallback2 callback) {
        sendRequest(WHAT_VOLUME, callback,false);
    }

    @Override
    public void requestConnect(ResultCallback2 callback,boolean isReconnectClicked) {
        sendRequest(WHAT_CONNECT, callback,isReconnectClicked);
    }

    @Override
    public void requestSync(ResultCallback2 callback) {
        // Sends the same status code as requestStatus.
        sendRequest(WHAT_STATUS, callback,false);
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /** The remote call url the session was last targeted at (setTarget's remoteId). */
    public String getRemoteCallUrl() {
        return remoteId;
    }

    /** Tells the device the control session stops (the session's own stop request). */
    public void hangUp(ResultCallback2 callback) {
        sendRequest(WHAT_STOP, callback, false);
    }

    public void stopStream(ResultCallback2 callback) {
        // Sends the same WHAT_STOP request as hangUp.
        sendRequest(WHAT_STOP, callback, false);
    }

    /** The session's own teardown: the listener goes and queued messages are dropped. */
    public void release(ResultCallback2 callback) {
        listener = null;
        writeQueue.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
