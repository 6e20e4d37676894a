/*
 * Sends DLP messages to a remote device, first registering a p2p forward when the current
 * registration is not valid. sendOrQueue either sends at once or stores the message in writeQueue
 * and its callback in queuedCallbacks, registers one listener and sends a p2p register request. On
 * register success, the queued messages are sent in order, each paired with the oldest queued
 * callback. On failure, the queue is emptied and every queued callback gets onFail. setTarget must
 * supply the client, device and remote ids before messages are sent, because both sending paths
 * read them.
 */
package message2;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.client.IWriteToServerListener;
import com.baidu.duer.superapp.show.RtcLoginHelper;
import com.baidu.duer.superapp.show.remotecontrol.viewmodel.WriteToServerExpendListenerImpl;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.p2pregister.P2pForwardPayload;

import app.socket.client.ResultCallback2;
import remotecontrol2.RemoteControlEvents;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class DlpSession {
    /**
     * Target client id, set by setTarget and placed in the "to" part of the register payload.
     */
    public String clientId;

    public final int registerVersion = 1;
    public String deviceId;
    public String remoteId;
    /**
     * Sent in every p2p register payload. The remote control subclass passes 1 and the volume
     * subclass passes 2.
     */
    public int requestType;
    /**
     * Holds the pending messages and is also passed as the callback of the register request in
     * sendOrQueue.
     */
    public WriteToServerExpendListenerImpl writeQueue;
    /**
     * Runs parallel to writeQueue's queue: the nth queued callback belongs to the nth queued
     * message, because both are appended together and polled together.
     */
    private final LinkedList<ResultCallback2> queuedCallbacks = new LinkedList<>();


    public DlpSession(int requestType) {
        this.requestType = requestType;
        writeQueue = new WriteToServerExpendListenerImpl();
    }

    /**
     * Changing the target also drops any messages still waiting in writeQueue.
     */
    public void setTarget(String clientId, String deviceId, String remoteId) {
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.remoteId = remoteId;
        writeQueue.clear();
    }

    public String getClientId() {
        return clientId;
    }

    // Sends right away while the p2p registration is valid; otherwise queues the message and registers first.
    public void sendOrQueue(int requestType, String what, Payload payload, ResultCallback2 callback, boolean isReconnectClicked) {

        // This requestType parameter hides the field. Here it is the message's what code, and only
        // WHAT_CONNECT triggers the tracking events.
        if (requestType == RemoteControlController.WHAT_CONNECT) {
            Map hashMapIsReconnectClicked = new HashMap<>();
            hashMapIsReconnectClicked.put("isReconnectClicked", isReconnectClicked);
            RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/StartConnect",
                    hashMapIsReconnectClicked);
        }

        // While the registration is valid, the callback goes straight to sendDlpMessage, and
        // neither queue is touched.
        if (writeQueue.isValidTime()) {
            if (requestType == RemoteControlController.WHAT_CONNECT) {
                Map hashMapIsTimeoutRegister = new HashMap<>();
                hashMapIsTimeoutRegister.put("isTimeoutRegister", Boolean.FALSE);
                RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/P2PRegisterForwardSuccess",
                        hashMapIsTimeoutRegister);
            }
            sendDlpMessage(what, payload, callback);
        } else {
            writeQueue.enqueue(requestType, what, payload);
            queuedCallbacks.add(callback);
            // Only the first message of a pending round installs the listener and sends the
            // register request. Later messages just join the queue.
            if (!writeQueue.hasPendingListener()) {
                writeQueue.setListener(new IWriteToServerListener() {
                    @Override
                    public void onSuccess() {
                        Message2 p2pQueueMessage = null;
                        // Drains every queued message. If callbacks run out first, poll gives null
                        // and the message is sent with a null callback.
                        while ((p2pQueueMessage = getWriteQueue(DlpSession.this).getQueue().poll()) != null) {
                            if (p2pQueueMessage.getWhat() == RemoteControlController.WHAT_CONNECT) {
                                Map hashMapIsTimeoutRegister = new HashMap<>();
                                hashMapIsTimeoutRegister.put("isTimeoutRegister", Boolean.TRUE);
                                RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/P2PRegisterForwardSuccess",
                                        hashMapIsTimeoutRegister);
                            }

                            dispatchDlpMessage(DlpSession.this, p2pQueueMessage.getName(), p2pQueueMessage.getPayload(), queuedCallbacks.poll());


                        }

                    }

                    @Override
                    public void onFail(String s, String s1) {
                        Message2 p2pQueueMessage = null;
                        // Only the first queued message is checked for the connect failure event.
                        // The rest are discarded by the clear that follows.
                        if ((p2pQueueMessage = getWriteQueue(DlpSession.this).getQueue().poll()) != null) {
                            if (p2pQueueMessage.getWhat() == RemoteControlController.WHAT_CONNECT) {
                                Map hasMapFailMessage = new HashMap<>();
                                hasMapFailMessage.put("status", s);
                                hasMapFailMessage.put("message", s1);
                                RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/P2PRegisterForwardFailure",
                                        hasMapFailMessage);
                            }
                        }
                        getWriteQueue(DlpSession.this).getQueue().clear();
                        // Every waiting callback gets the same status and message strings from the
                        // failed register.
                        while (!queuedCallbacks.isEmpty()) {
                            ResultCallback2 queuedCallback = queuedCallbacks.poll();
                            if (queuedCallback != null) {
                                queuedCallback.onFail(s, s1);
                            }
                        }
                    }
                });
                // writeQueue itself receives the register result.
                sendP2pRegister(writeQueue);
            }
        }
    }

    public static WriteToServerExpendListenerImpl getWriteQueue(DlpSession session) {
        return session.writeQueue;
    }

    public static void dispatchDlpMessage(DlpSession session, String what, Payload payload, ResultCallback2 callback) {
        session.sendDlpMessage(what, payload, callback);
    }

    /**
     * The header uses namespace "dlp.remote_control" and the caller's name. For example,
     * RemoteControlController passes "remote". The message goes to the current remoteId.
     */
    public final void sendDlpMessage(String what, Payload payload, ResultCallback2 callback) {
        Header header = new Header("dlp.remote_control", what);
        ToServer toServer = new ToServer(header, payload);
        dispatchToServer(toServer, remoteId, callback);
    }

    /**
     * The register request asks for a 300 timeout. Its "from" part is the selected device (left
     * unset when none is selected), the cached login uid and the local DLP client id. Its "to"
     * part is this session's target.
     */
    public final void sendP2pRegister(ResultCallback2 callback) {
        Header header = new Header("p2p.register", "p2pforward");
        P2pForwardPayload payload = new P2pForwardPayload();
        payload.setTimeout(300);
        payload.setRequesttype(requestType);

        P2pForwardPayload.From from = new P2pForwardPayload.From();
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // This local variable hides the field. It fills the "from" remote id, while the request
        // itself goes to this.remoteId.
        String remoteId = RtcLoginHelper.getCachedUid();
        if (baseDevice != null) {
            from.setClientId(baseDevice.getClientId());
            from.setEvnonexDeviceId(baseDevice.getSn());
        }

        from.setRemoteId(remoteId);
        from.setType("app");
        from.setUuid(DlpClientManager.getInstance().getClientId());
        payload.setFrom(from);

        P2pForwardPayload.To to = new P2pForwardPayload.To();
        to.setClientId(clientId);
        to.setRemoteId(this.remoteId);
        to.setEvnonexDeviceId(deviceId);
        to.setType("device");

        payload.setTo(to);

        ToServer toServer = new ToServer(header, payload);
        dispatchToServer(toServer, this.remoteId, callback);

    }

    /**
     * 真正发送消息
     */
    public final void dispatchToServer(ToServer toServer, String remoteid, ResultCallback2 callback) {
        DlpClientManager.getInstance().sendEventToRemoteDevice(toServer, remoteid, callback);
    }
}
