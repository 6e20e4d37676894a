/*
 * Keeps one WebSocket push connection alive for the module container and relays traffic between
 * the socket and the other modules. Container messages go through onMessage(ModuleTag, Message) to
 * ModuleMSGProcessor, which handles network state, start, stop, reconnect, outgoing payloads and
 * pings. WebSocketClient callbacks are turned into messages for SocketMSGProcessor, which updates
 * the connection flags, routes incoming frames by category through WSCategoryHelper and schedules
 * retries. The flags startup, hasNetwork, isConnecting and isWSActive together decide whether
 * tryConnect may open a socket. A timer pings every 30 s while the app's task is on top, and a
 * missing pong within 25 s leads to a reconnect.
 */
package vulture.module.push;

import android.app.ActivityManager;
import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.ws.ConnectorListener;
import android.ws.WebSocketClient;

import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.obvovik.GlobalUtils;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class PushModule implements IValvirexModule, ConnectorListener {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(PushModule.class.getSimpleName());
    private static final Logger WEBSOCKET_LOG = LoggerFactoryXY.getLogger("WEBSOCKET_LOG");

    private IModuleContainer container;

    private WeakReference<Context> mContext;

    /**
     * Runs ModuleMSGProcessor for each message passed to onMessage(ModuleTag, Message), so module
     * commands are handled one at a time on this handler.
     */
    private Handler moudleHandler;

    /**
     * Runs SocketMSGProcessor for events posted by the WebSocketClient callbacks, so the
     * connection flags change in handler callbacks instead of inside the listener methods.
     */
    private Handler socketHandler;

    /**
     * Carries reTryJob and the delayed kick-out notices; removeCallbacks(reTryJob) on this handler
     * is how a pending retry is cancelled.
     */
    private Handler handler;

    /**
     * Target of every connect; it is set by setUri or by message 4000, and 4002 sets it to null.
     */
    private URI uri;

    /**
     * Keep-alive tick scheduled in the constructor. It acts only while checkrunning() finds this
     * app's package in the top task, and it does not ping directly: it sends 4006 to this module
     * through the container, and ModuleMSGProcessor answers 4006 with sendPing.
     */
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
            boolean running = checkrunning();
            LOGGER.info("ping timerTask run " + running + ", " + GlobalUtils.isForeground());
            if (running) {
                Message message = Message.obtain();
                message.what = 4006;
                sendModuleMessage(ModuleTag.PUSH_MODULE, message);
            }
        }

    };


    /**
     * True from an accepted 1000 (connected) until disconnect or a 1001 that finds the socket open
     * or pending; it is atomic because the Timer threads also read it.
     */
    private AtomicBoolean isWSActive = new AtomicBoolean(false);

    /**
     * Set by 4000 and cleared by 4002, by destroy and by the 4001 and 4003 close codes; while it
     * is false, no connect or retry is made.
     */
    private boolean startup;

    /**
     * Last network state reported by message 2000.
     */
    private boolean hasNetwork;

    /**
     * True between tryConnect calling client.connect and the 1000 or 1001 that settles it; it
     * blocks a second connect while one is pending.
     */
    private boolean isConnecting = false;

    /**
     * Set by 4005 when an open or pending socket was closed. The next 1001 is that socket's close
     * and starts the new connect.
     */
    private boolean reconnectOnClose = false;

    private WebSocketClient client;

    /**
     * Failures since the last successful connect; it selects the back-off step in timeOfDelay.
     */
    private int retryCount = 0;

    private Runnable reTryJob;

    /**
     * Updated from 3003 messages.
     */
    private CallState mCallState = CallState.CALL_STATE_IDLE;

    /**
     * kaPingTimer drives task, and kaPongTimer runs the one-shot pong checks armed by sendPing;
     * destroy cancels both.
     */
    private Timer kaPingTimer = new Timer();
    private Timer kaPongTimer = new Timer();


    /**
     * Ping period and pong deadline, both in milliseconds.
     */
    private int WSKeepAliveTimer = 30000;
    private int WSKeepAliveTimeout = 25000;

    private TimerTask kaPongTimerTask;

    /**
     * Wall-clock time of the last ping; onPong compares it against WSKeepAliveTimeout.
     */
    private long pingTime = 0;

    /**
     * Set before each ping and cleared by a pong that arrives in time; the pong check reconnects
     * only while it is still true.
     */
    private boolean isTimeout = true;

    private PushBackgroundPingTask mBackgroundPingTask;

    /**
     * Set when the network turns active and cleared on connect, so the first retry after a network
     * change waits 2 s instead of 10 s.
     */
    private AtomicBoolean mIsOnNetworkActive = new AtomicBoolean(false);

    /**
     * Registers this module as the listener of its own WebSocketClient and starts the keep-alive
     * timer at once (first tick after 10 s, then every 30 s). No socket opens until 4000 sets
     * startup and 2000 reports a network.
     */
    public PushModule(final Context context) {
        this.mContext = new WeakReference<Context>(context);
        this.moudleHandler = new SafeHandlerAdapter(new ModuleMSGProcessor());
        socketHandler = new SafeHandlerAdapter(new SocketMSGProcessor());
        handler = new SafeHandlerAdapter();
        client = new WebSocketClient();
        client.addListener(this);
        this.reTryJob = new Runnable() {

            @Override
            public void run() {
                tryConnect();
            }
        };

        kaPingTimer.schedule(task, 10000, WSKeepAliveTimer);

        mBackgroundPingTask = new PushBackgroundPingTask(this);
    }

    public void setUri(String uri) {
        // URI.create throws IllegalArgumentException for a malformed string; a later 4000 replaces
        // this value.
        this.uri = URI.create(uri);
    }

    @Override
    public void destroy() {
        // startup is cleared before disconnect, and the pending retry is removed, so the close
        // that follows schedules no new connect.
        kaPingTimer.cancel();
        kaPongTimer.cancel();
        startup = false;
        handler.removeCallbacks(reTryJob);
        disconnect();
        if (mBackgroundPingTask != null) {
            mBackgroundPingTask.onDestroy();
        }
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.PUSH_MODULE;
    }

    @Override
    public void setContainer(IModuleContainer conainer) {
        this.container = conainer;
    }

    /**
     * is connected to webSocket.
     *
     * @return result
     */
    public boolean isWebSocketConnected() {
        return isWSActive();
    }

    public boolean isWSActive() {
        return isWSActive.get();
    }

    /**
     * try connect to webSocket.
     */
    private void tryConnect() {
        WEBSOCKET_LOG.info("connect_start");
        // Connects only when idle and when both startup and hasNetwork are true; otherwise it only
        // logs. isConnecting is set before connect so that a repeated call or retry in the
        // meantime returns early, and the outcome arrives later as 1000 or 1001 on socketHandler.
        if (isWSActive() || isConnecting) {
            LOGGER.info("Duplicated tryConnect has been called");
            return;
        }
        if ((startup && hasNetwork)) {
            isConnecting = true;
            LOGGER.info("LBS: PushModle: tryConnect " + uri);
            AndroidSocketWriter writer = new AndroidSocketWriter();
            this.client.connect(writer, this.uri, null);
        } else {
            LOGGER.info("tryConnect is called when startup is " + startup + ",  hasNetwork is " + hasNetwork);
        }
    }

    private void disconnect() {
        LOGGER.info("disconnect:" + isWSActive() + "," + isConnecting);
        WEBSOCKET_LOG.info("active_disconnect");

        // Returns early when already idle. The flags are cleared before the client closes, so a
        // 1001 reported for that close takes the already-disconnected path in SocketMSGProcessor
        // and schedules no retry; other modules learn of the disconnect at once from the broadcast
        // 1001.
        if (!isWSActive() && !isConnecting) {
            LOGGER.info("disconnect has been called when I am in DISCONNECTED");
            return;
        }
        isWSActive.set(false);
        isConnecting = false;
        Message message = Message.obtain();
        message.what = 1001;
        broadcastModuleMessage(message);
        this.client.disconnect();
    }

    /**
     * True only when the top activity of the first running task belongs to this app's package. An
     * empty or failed getRunningTasks result, a cleared context or any other throwable gives
     * false, which skips the ping.
     */
    private boolean checkrunning() {
        try {
            String pkgName = mContext.get().getPackageName();
            ActivityManager am = (ActivityManager) mContext.get().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = null;
            try {
                list = am.getRunningTasks(1);
            } catch (Throwable e) {
            }

            if (list != null && list.size() > 0) {
                String pkgCanme = list.get(0).topActivity.getPackageName();
                if (pkgCanme.equals(pkgName)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                L.i("checkrunning - failed to get  runningTaskInfo");
                return false;
            }
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * 如果webSocket未连接则心跳失败
     */
    private synchronized void sendPing() {
        if (isWSActive.get()) {
            pingTime = System.currentTimeMillis();
            LOGGER.info("client ready to send ping.");
            this.client.sendPing();
            isTimeout = true;
            kaPongTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isTimeout && isWSActive.get()) {
                        LOGGER.info("webSocket keep-alive timeout, reconnect");
                        Message message = Message.obtain();
                        message.what = 4005;
                        sendModuleMessage(ModuleTag.PUSH_MODULE, message);
                    }
                }

            };
            kaPongTimer.schedule(kaPongTimerTask, WSKeepAliveTimeout);
        } else {
            LOGGER.info("client cancel send ping, because webSocket not active.");
        }
    }

    /**
     * Called on close and before a manual ping so that a stale check cannot fire 4005; purge
     * removes cancelled tasks from the timer queue.
     */
    private void cancelPongTimerTask() {
        if (kaPongTimerTask != null) {
            try {
                kaPongTimerTask.cancel();
                kaPongTimer.purge();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPong() {
        LOGGER.info("client pong received.");
        // A pong that arrives more than 25 s after the last ping leaves isTimeout true, so any
        // pending check still reconnects.
        if ((System.currentTimeMillis() - pingTime) <= (WSKeepAliveTimeout)) {
            isTimeout = false;
        }
    }

    private void onNetworkActive() {
        LOGGER.info("onNetworkActive");
        // Marks the network up, both for tryConnect and for the shorter first retry delay.
        hasNetwork = true;
        mIsOnNetworkActive.set(true);
        tryConnect();
    }

    private void onNetworkInactive() {
        LOGGER.info("onNetworkInactive");
        hasNetwork = false;
        disconnect();
    }

    protected void sendModuleMessage(ModuleTag target, Message msg) {
        // container must be set through setContainer before any message is sent or broadcast, or
        // these calls fail.
        this.container.sendMessage(this.getModuleTag(), target, msg);
    }

    private void broadcastModuleMessage(Message message) {
        this.container.broadcastMessage(this.getModuleTag(), message);
    }

    private void handleCallStateChange(Message msg) {
        // Expects a Serializable CallState under the key state in the message bundle.
        mCallState = (CallState) msg.getData().getSerializable("state");
    }

    @Override
    public void onMessage(ModuleTag from, Message msg) {
        this.moudleHandler.sendMessage(msg);
    }

    /**
     * callback onConnect。
     */
    @Override
    public void onConnect(InetAddress localAddress) {
        LOGGER.info("onConnect address = " + localAddress);
        WEBSOCKET_LOG.info("onConnect");
        Message msg = Message.obtain();
        msg.what = 1000;
        // The host address travels in the 1000 message, which SocketMSGProcessor then broadcasts
        // unchanged to the other modules.
        msg.getData().putString("localAddress", localAddress.getHostAddress());
        this.socketHandler.sendMessage(msg);
        CallRecordReport.CALL_PROPERTY.websocketConnected = System.currentTimeMillis();
    }

    /**
     * callback onDisconnect.
     * @param code 关闭码
     * @param reason 关闭原因标识
     */
    @Override
    public synchronized void onDisconnect(int code, String reason) {
        LOGGER.info("onDisconnect code = " + code + " , message = " + reason);
        // The pong check is cancelled right away; the 1001 case reads the close code from arg2 and
        // the reason from obj.
        cancelPongTimerTask();
        Message msg = Message.obtain();
        msg.what = 1001;
        msg.obj = reason;
        msg.arg2 = code;
        this.socketHandler.sendMessage(msg);
    }

    /**
     * callback onMessage.
     * @param msg websocket发来的消息
     */
    @Override
    public void onMessage(int category, String msg) {
        Message message = Message.obtain();
        message.what = 1008;
        message.obj = msg;
        // arg1 carries the category, which selects the routing in the 1008 case.
        message.arg1 = category;
        this.socketHandler.sendMessage(message);
    }

    /**
     * callback onError.
     *
     * @param code  错误码
     * @param error 错误信息
     */
    @Override
    public void onError(int code, String error) {
        LOGGER.info("onError code = " + code + " , message = " + error);
        WEBSOCKET_LOG.info("onError code = " + code + " , message = " + error);
    }

    /**
     * 把msg转给WS,为了跟autotestserver交互.
     */
    public void sendATmsgtoWS(String msg) {
        LOGGER.info("autotest send to web server msg: " + msg);
        // The message is dropped silently when it is null or when no socket is open.
        if (null != msg && isWSActive()) {
            client.sendMessage(WSCategoryHelper.WS_MESSAGE_AUTOTEST, msg);
        }
    }

    /**
     * callback onText.
     * @param output Websocket返回的output数据
     */
    @Override
    public void onText(String output) {
    }


    /**
     * Runs the commands that come from the container. Outgoing payloads (4003, 4008, 1005, 1009,
     * 4901) are written to the client on the WebSocket category that matches each code, and the
     * other codes change connection state, send a ping or store the call state.
     */
    private class ModuleMSGProcessor implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            LOGGER.info("ModuleMSGProcessor.handleMessage, Msg what:" + msg.what);
            switch (msg.what) {
                case 2000:
                    NetworkState networkState = (NetworkState) msg.obj;
                    if (networkState.isActive()) {
                        onNetworkActive();
                    } else {
                        onNetworkInactive();
                    }
                    break;
                //手动启动
                case 4000:
                    // startup is set before tryConnect, which requires it; a URI arriving here
                    // replaces one set by setUri.
                    startup = true;
                    URI uri = (URI) msg.obj;
                    PushModule.this.uri = uri;
                    tryConnect();
                    break;
                case 4002:
                    // Clearing startup and the pending retry before disconnect keeps the close
                    // from scheduling a new connect.
                    startup = false;
                    PushModule.this.uri = null;
                    handler.removeCallbacks(reTryJob);
                    disconnect();
                    break;
                //各个模块发送到WS的消息的送出到WS
                case 4003:
                    // Both 4003 and 4008 send the value stored under common.def.unique.key as a
                    // real-notification frame (category 3).
                    String uniqueKey = msg.getData().getString("common.def.unique.key");
                    LOGGER.info("pushmodule hanle BS_WS_REGISTER, versionInfos = " + uniqueKey);
                    client.sendMessage(WSCategoryHelper.WS_MESSAGE_REAL_NOTIFICATION, uniqueKey);
                    break;
                case 4008:
                    uniqueKey = msg.getData().getString("common.def.unique.key");
                    LOGGER.info("ack: " + uniqueKey);
                    client.sendMessage(WSCategoryHelper.WS_MESSAGE_REAL_NOTIFICATION, uniqueKey);
                    break;
                case 1005:
                    String sigMsg = (String) msg.obj;
                    client.sendMessage(WSCategoryHelper.WS_MESSAGE_SIGNALING, sigMsg);
                    break;
                case 1009:
                    String imMsg = (String) msg.obj;
                    client.sendMessage(WSCategoryHelper.WS_MESSAGE_IM, imMsg);
                    break;
                //手动重连.
                case 4005:
                    // When a socket was open or pending, the connect waits for its close
                    // callback, so that late event cannot clear the new connect's state.
                    boolean wasOpen = isWSActive() || isConnecting;
                    disconnect();
                    if (wasOpen) {
                        reconnectOnClose = true;
                    } else {
                        tryConnect();
                    }
                    break;
                case 4006:
                    sendPing();
                    break;
                case 3003:
                    handleCallStateChange(msg);
                    break;
                case 4901:
                    String atMsg = (String) msg.obj;
                    client.sendMessage(WSCategoryHelper.WS_MESSAGE_ECHO, atMsg);
                    break;
            }
            return false;
        }
    }

    /**
     * Applies socket events to the connection state: 1008 is an incoming frame, 1000 is connected
     * and 1001 is closed. The callbacks only post messages, so events are handled in the order the
     * client reported them.
     */
    private class SocketMSGProcessor implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            LOGGER.info("SocketMSGProcessor.handleMessage, Msg what:" + msg.what);
            switch (msg.what) {
                case 1008:
                    int category = msg.arg1;
                    String msgStr = (String) msg.obj;
                    LOGGER.info("PushModule.onWSMessage, category(" + category + "), msg:" + msgStr);

                    msgStr.indexOf("crypto");
                    // Autotest frames (201) go to ACTIVITY_PROXY_MODULE with what equal to the
                    // category. Other frames use WSCategoryHelper: for example, category 1 goes to
                    // CALL_MODULE as what 1005, while category 0 or an unmapped category has no
                    // target and is dropped.
                    if (WSCategoryHelper.WS_MESSAGE_AUTOTEST == category) {
                        LOGGER.info(msgStr + " will be handled by autotest: " + category);
                        Message message = Message.obtain();
                        message.what = category;
                        message.obj = msgStr;
                        sendModuleMessage(ModuleTag.ACTIVITY_PROXY_MODULE, message);
                    } else {
                        ModuleTag target = WSCategoryHelper.getCategoryTarget(category);
                        int what = WSCategoryHelper.getCategoryWhat(category);
                        if (target != null) {
                            Message message = Message.obtain();
                            message.what = what;
                            message.obj = msgStr;
                            sendModuleMessage(target, message);
                        } else {
                            LOGGER.log(Level.SEVERE, "ignore message because no vulture.module for code=" + category);
                        }
                    }
                    break;
                case 1000:
                    // A 1000 that arrives when no connect is pending, for example after disconnect
                    // cleared isConnecting, is ignored and does not mark the socket active.
                    if (!isConnecting) {
                        LOGGER.severe("Push Module StateMachine error: receive CONNECTED, but I am not CONNECTING");
                        break;
                    }
                    if (!isWSActive()) {
                        isWSActive.set(true);
                        mIsOnNetworkActive.set(false);
                        isConnecting = false;
                        broadcastModuleMessage(msg);
                        LOGGER.info("WS CONNECTED received!");
                    } else {
                        LOGGER.warning("Duplicated Socket Connected received");
                    }
                    // Any accepted connect restarts the back-off from its first step.
                    retryCount = 0;
                    handler.removeCallbacks(reTryJob);
                    break;
                case 1001:
                    LOGGER.info("WS DISCONNECTED received!");
                    if (reconnectOnClose) {
                        // disconnect has already cleared the flags, so other modules receive this
                        // close and tryConnect finds an idle state.
                        reconnectOnClose = false;
                        broadcastModuleMessage(msg);
                        tryConnect();
                        break;
                    }
                    // Reached for the close that follows a local disconnect, which already cleared
                    // the flags; no retry is scheduled.
                    if (!isWSActive() && !isConnecting) {
                        broadcastModuleMessage(msg);
                        LOGGER.info("DISCONNECTED is received when I am in DISCONNECTED");
                        break;
                    }
                    isWSActive.set(false);
                    isConnecting = false;
                    broadcastModuleMessage(msg);
                    String reason = (String) msg.obj;
                    int code = msg.arg2;
                    // Close codes 4003 and 4001 end the session: startup is cleared so that no
                    // retry follows, and one second later BUSINESS_MODULE gets 1006 with the
                    // dialog string resource in arg1 and the code in arg2.
                    if (code == 4003) {
                        LOGGER.info("WS INVALID SEC KEY received!");
                        startup = false;
                        handler.removeCallbacks(reTryJob);
                        final Message kickedOutMsg = Message.obtain();
                        kickedOutMsg
                                .what = 1006;
                        kickedOutMsg.arg1 = R.string.dialog_kicked_out_security_key_invalid;
                        kickedOutMsg.arg2 = code;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendModuleMessage(ModuleTag.BUSINESS_MODULE, kickedOutMsg);
                            }
                        }, 1000);
                    } else if (code == 4001) {
                        LOGGER.info("LOGIN FROM OTHER DEVICE received!");
                        startup = false;
                        handler.removeCallbacks(reTryJob);
                        final Message kickedOutMsg = Message.obtain();
                        kickedOutMsg
                                .what = 1006;
                        kickedOutMsg.arg1 = R.string.dialog_kicked_out_content;
                        kickedOutMsg.arg2 = code;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendModuleMessage(ModuleTag.BUSINESS_MODULE, kickedOutMsg);
                            }
                        }, 1000);
                    } else if (code == 2) {//重连优先
                        if (startup && hasNetwork) {
                            handler.removeCallbacks(reTryJob);
                            LOGGER.info("reconnect inmmediately");
                            handler.postDelayed(reTryJob, 0);
                            break;
                        }
                    }
                    // Any other close while started and online counts as a failure and retries
                    // after timeOfDelay; for example, a third failure in a row waits 60000 ms.
                    if (startup && hasNetwork) {
                        handler.removeCallbacks(reTryJob);
                        retryCount++;
                        long delay = timeOfDelay(retryCount);
                        LOGGER.info(String.format("delay %ds to retry connect websocket", delay));
                        handler.postDelayed(reTryJob, delay);
                    }
                    break;
            }
            return false;
        }

    }

    /**
     * Maps the failure count to a delay in milliseconds: 1 gives 10000 (or 2000 right after the
     * network turned active), 2 gives 20000, 3 gives 60000, and any other count, including 0 or
     * anything above 3, gives 120000.
     */
    private long timeOfDelay(int retryCount) {
        long time = 0;
        switch (retryCount) {
            case 1:
                time = mIsOnNetworkActive.get() ? 2 : 10;
                break;
            case 2:
                time = 20;
                break;
            case 3:
                time = 60;
                break;
            default:
                time = 120;
                break;
        }
        return time * 1000;
    }

    /**
     * Checks liveness on demand. If the socket is active, the armed pong check is replaced by a
     * fresh ping; if idle, a 4005 to this module makes ModuleMSGProcessor connect directly.
     * retryCount becomes -1, so the next failure raises it to 0 and waits 120000 ms, and the one
     * after that reaches the 10000 ms step.
     */
    public void reConnectWebSocket() {
        boolean isActive = isWSActive();
        LOGGER.info("reConnectWebSocket: " + isActive + ", " + isConnecting);
        cancelPongTimerTask();
        sendPing();
        retryCount = -1;
        if (!isActive && !isConnecting) {
            handler.removeCallbacks(reTryJob);
            Message msg = Message.obtain();
            msg.what = 4005;
            sendModuleMessage(ModuleTag.PUSH_MODULE, msg);
        }
    }
}
