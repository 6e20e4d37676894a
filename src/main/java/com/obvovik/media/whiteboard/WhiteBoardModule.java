/*
 * Connects Java callers to the native WhiteBoard library and fans its replies out to listeners.
 * Requests are turned into JSON and passed to native sendMessage with a type and a sequence
 * number. Native code calls onMessage back with a type and JSON, which is parsed into the
 * ProtocMessage class registered for that type. Business replies, batches and syncs become
 * RtcWhiteBoardBusiness lists for ListenerDispatcher, and a leave notice becomes onDisConnected.
 * Every other parsed message is posted to the "wbv" handler thread for the data listener, where
 * Android Messages also reach each WhiteBoardHandler registered for their what code.
 */
package com.obvovik.media.whiteboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obvovik.media.log.LogLevel;
import com.obvovik.media.log.WhiteBoardLoggerFactory;
import com.obvovik.open.whiteboard.RtcWhiteBoardBusiness;
import com.obvovik.open.whiteboard.RtcWhiteBoardCanvas;
import com.obvovik.open.whiteboard.RtcWhiteBoardInfo;
import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardLogWriter;
import com.obvovik.open.whiteboard.RtcWhiteBoardMessage;
import com.obvovik.open.whiteboard.RtcWhiteBoardMode;
import com.obvovik.open.whiteboard.RtcWhiteBoardRole;
import com.obvovik.open.whiteboard.RtcWhiteBoardStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class WhiteBoardModule implements WhiteBoardBusinessService {

    static {
        // Loads the native library when the class is first initialized, before any instance
        // exists. The native methods below resolve against it, and a failed load leaves the class
        // unusable.
        System.loadLibrary("WhiteBoard");
    }

    /**
     * Static and set only by the first init(Context) call, so later contexts are ignored.
     * setLocalUserUri passes it to ContentCodec.restoreSeq, so init should run first.
     */
    private static SharedPreferences prefs;

    private static final String PREFS_NAME = "_rtc_white_board_sp_";
    /**
     * Guards messageHandlers, which callers change from their own threads while dispatchMessage
     * reads it on the handler thread.
     */
    private final Object lock = new Object();
    /**
     * Each registered handler with the set of what codes it receives; registering the same handler
     * again replaces its set.
     */
    private final Map<WhiteBoardHandler, Set<Integer>> messageHandlers = new HashMap<>();
    public String localUserUri = "";
    public final static String THREAD_NAME = "wbv";
    /**
     * Set by connect and cleared by disconnect. Only while it is non-null does disconnect send a
     * leave request.
     */
    private RtcWhiteBoardInfo whiteboardInfo;
    private static final Logger LOG = WhiteBoardLoggerFactory.getLogger("WhiteBoardModule");
    /**
     * Holds broadcasts sent by sendBusinessBroadcast, keyed by request id, until their type 20
     * reply arrives. It is guarded by its own monitor, not by lock.
     */
    private final SparseArray<RtcWhiteBoardBusiness> pendingBusinesses = new SparseArray<>();
    private final ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
    /**
     * Maps an incoming message type to its Gson target class; onMessage logs and drops any type
     * missing here.
     */
    private final SparseArray<Type> messageTypes = new SparseArray<>();
    /**
     * Receives every parsed message not handled inside onMessage, on the handler thread.
     */
    private MessageCallback dataListener;
    private final Handler handler;
    /**
     * Type of the address message sent at connect. It lies above MAX_MESSAGE_TYPE, and onMessage
     * drops incoming types at or above that bound without logging.
     */
    private static final int CONNECT_MESSAGE_TYPE = 31000;
    private static final int MAX_MESSAGE_TYPE = 30000;

    /**
     * Fills the type table and starts the handler thread in the constructor, so both are ready
     * before init(Context) calls native init.
     */
    public WhiteBoardModule() {
        messageTypes.put(2, ProtocMessage.ConnectResponse.class);
        messageTypes.put(18, ProtocMessage.ConfigResponse.class);

        messageTypes.put(4, ProtocMessage.CanvasNewResponse.class);
        messageTypes.put(100, ProtocMessage.CanvasMessage.class);
        messageTypes.put(10, ProtocMessage.CanvasUpdateResponse.class);
        messageTypes.put(102, ProtocMessage.CanvasUpdateNotify.class);
        messageTypes.put(12, ProtocMessage.CanvasCreateMessage.class);
        messageTypes.put(103, ProtocMessage.CanvasDeleteNotify.class);
        messageTypes.put(8, ProtocMessage.SnapshotResponse.class);
        messageTypes.put(6, ProtocMessage.CanvasUpdateMessage.class);
        messageTypes.put(101, ProtocMessage.ContentNotify.class);
        messageTypes.put(14, ProtocMessage.RedoMessage.class);
        messageTypes.put(104, ProtocMessage.RoleChangeNotify.class);
        // 配置应答
        messageTypes.put(18, ProtocMessage.ConfigResponse.class);
        // 模式通知
        messageTypes.put(106, ProtocMessage.ModeNotify.class);
        // 业务应答
        messageTypes.put(20, ProtocMessage.BusinessResponse.class);
        // 业务通知
        messageTypes.put(107, ProtocMessage.BusinessBatch.class);
        // 同步消息
        messageTypes.put(22, ProtocMessage.BusinessSyncResponse.class);
        // 白板关闭通知
        messageTypes.put(105, ProtocMessage.LeaveRequest.class);

        // The thread must be started before getLooper, which otherwise returns null. The handler
        // then runs dispatchMessage for every Message sent to it.
        HandlerThread thread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        handler = new Handler(thread.getLooper(), this::dispatchMessage);
    }

    /**
     * Runs on the handler thread and reads dataListener at that moment, so a listener set after
     * posting still receives the message.
     */
    private void dispatchToDataListener(int message, ProtocMessage m) {
        dataListener.onMessage(message, m);
    }

    /**
     * dispatch local message
     *
     * @param message received message from other handler.
     * @return always false, so the message is not consumed.
     */
    private boolean dispatchMessage(Message message) {
        // Every handler whose set holds message.what gets the message, in map order. The map is
        // iterated under lock, so handleMessage must not register or unregister handlers on this
        // thread.
        synchronized (lock) {
            for (Map.Entry<WhiteBoardHandler, Set<Integer>> entry : messageHandlers.entrySet()) {
                if (entry.getValue().contains(message.what)) {
                    entry.getKey().handleMessage(message);
                }
            }
        }
        return false;
    }

    /**
     * register specify handler listen special message.
     *
     * @param whiteBoardHandler whiteBoardHandler
     */
    @Override
    public void registerHandler(WhiteBoardHandler whiteBoardHandler) {
        if (whiteBoardHandler == null) {
            return;
        }
        synchronized (lock) {
            // A null set is stored as an empty one, so the handler stays registered but receives
            // nothing, and dispatchMessage never meets null. A non-null set is stored as the same
            // object.
            Set<Integer> set = whiteBoardHandler.getWhats();
            messageHandlers.put(whiteBoardHandler, set == null ? new HashSet<>() : set);
        }
    }

    /**
     * unregister whiteBoardHandler.
     *
     * @param whiteBoardHandler whiteBoardHandler
     */
    @Override
    public void unregisterHandler(WhiteBoardHandler whiteBoardHandler) {
        if (whiteBoardHandler == null) {
            return;
        }
        synchronized (lock) {
            messageHandlers.remove(whiteBoardHandler);
        }
    }

    /**
     * set listener for received protocol messages.
     *
     * @param listener listener
     */
    @Override
    public void registerMessageListener(MessageCallback listener) {
        LOG.info("setDataListener: " + listener);
        this.dataListener = listener;
    }

    @Override
    public String getTag() {
        return localUserUri;
    }

    @Override
    public void sendRequest(int type, ProtocMessage data, int seq) {
        sendMessage(type, JsonUtil2.toJson(data), seq);
    }

    @Keep
    private void onJniLog(int level, String method, String message) {
        Logger logger = WhiteBoardLoggerFactory.getLogger(method);
        if (LogLevel.LogLevel_Error.getValue() == level) {
            logger.severe(message);
        } else if (LogLevel.LogLevel_Warn.getValue() == level) {
            logger.warning(message);
        } else if (LogLevel.LogLevel_Info.getValue() == level) {
            logger.info(message);
        } else if (LogLevel.LogLevel_Debug.getValue() == level) {
            logger.fine(message);
        }
    }

    @Keep
    private void onMessage(int type, String jsonData) {
        // Types at or above 30000 are dropped before lookup and without logging.
        if (type >= MAX_MESSAGE_TYPE) {
            return;
        }
        Type messageType = messageTypes.get(type);
        if (messageType == null) {
            LOG.info("onMessage: unsupported type=" + type + ", " + jsonData);
            return;
        }
        ProtocMessage data = null;

        // A parse failure is logged and leaves data null, which drops the message.
        try {
            data = JsonUtil2.fromJson(jsonData, messageType);
        } catch (Exception e) {
            LOG.severe(Log.getStackTraceString(e));
        }

        if (data != null) {
            // Types 20, 107, 22 and 105 reach ListenerDispatcher right here on the calling native
            // thread, while all others are posted to the handler thread. As a result, a later
            // direct message can reach listeners before an earlier posted one.
            switch (type) {
                case 20:
                    handleBusinessResponse((ProtocMessage.BusinessResponse) data);
                    break;
                case 107:
                    handleBusinessBatch((ProtocMessage.BusinessBatch) data);
                    break;
                case 22:
                    handleBusinessSync((ProtocMessage.BusinessSyncResponse) data);
                    break;
                case 105:
                    ProtocMessage.LeaveRequest leaveRequest = (ProtocMessage.LeaveRequest) data;
                    listenerDispatcher.onDisConnected(leaveRequest.code);
                    break;
                default:
                    if (handler != null) {
                        // data is assigned twice, so a final copy is needed for the lambda.
                        ProtocMessage received = data;
                        handler.post(() -> dispatchToDataListener(type, received));
                    }
                    break;
            }
        }
    }

    /**
     * send native method.
     *
     * @param type type
     * @param data data
     * @param seq  seq
     */
    public static native void sendMessage(int type, String data, int seq);

    /**
     * complete a pending business broadcast with the server's response.
     *
     * @param message business response
     */
    private void handleBusinessResponse(ProtocMessage.BusinessResponse message) {
        RtcWhiteBoardBusiness business;
        // Lookup and removal happen under one lock, so each pending broadcast completes once, and
        // an unknown or already completed reqId is ignored. Listeners are called after the lock is
        // released.
        synchronized (pendingBusinesses) {
            business = pendingBusinesses.get(message.reqId);
            if (business == null) {
                return;
            }
            pendingBusinesses.remove(message.reqId);
        }
        // The reply becomes a one-item list carrying the server's respCode and the original
        // broadcast, whose seq is taken from the reply's seqId.
        RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> msg = new RtcWhiteBoardMessage<>(message.respCode, new ArrayList<>());
        business.seq = message.seqId;
        msg.body.add(business);
        listenerDispatcher.onBusinessBroadcast(msg);
    }

    /**
     * Copies a wire item into the listener type: type becomes key and content becomes value.
     */
    private RtcWhiteBoardBusiness toBusiness(ProtocMessage.BusinessItem item) {
        RtcWhiteBoardBusiness business = new RtcWhiteBoardBusiness();
        business.seq = item.seqId;
        business.key = item.type;
        business.value = item.content;
        business.coverable = item.coverable;
        return business;
    }

    /**
     * Transform items are not given to business listeners. Each one is sent as a Message with what
     * 101 and its content, reaching handlers registered for 101 on the handler thread in item
     * order. The remaining items are broadcast even when the list ends up empty.
     */
    private void handleBusinessBatch(ProtocMessage.BusinessBatch message) {
        RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> msg = new RtcWhiteBoardMessage<>(new ArrayList<>());
        for (ProtocMessage.BusinessItem item : message.items) {
            if ("_white_board_business_transform_scale_".equals(item.type)) {
                Message msg2 = Message.obtain();
                msg2.what = 101;
                msg2.obj = item.content;
                handler.sendMessage(msg2);
            } else {
                msg.body.add(toBusiness(item));
            }
        }
        listenerDispatcher.onBusinessBroadcast(msg);
    }

    /**
     * A sync with a nonzero respCode is ignored whole, and only the last non-empty transform is
     * sent, once. Example: items A, T1, B, T2 give a broadcast of A and B and one what-101 Message
     * carrying T2's content; with no other items nothing is broadcast.
     */
    private void handleBusinessSync(ProtocMessage.BusinessSyncResponse message) {
        if (message.respCode != 0) {
            return;
        }
        RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> msg = new RtcWhiteBoardMessage<>(new ArrayList<>());
        String transform = null;
        for (ProtocMessage.BusinessItem item : message.items) {
            if ("_white_board_business_transform_scale_".equals(item.type)) {
                transform = item.content;
            } else {
                msg.body.add(toBusiness(item));
            }
        }
        if (!TextUtils.isEmpty(transform)) {
            Message msg2 = Message.obtain();
            msg2.what = 101;
            msg2.obj = transform;
            handler.sendMessage(msg2);
        }
        if (msg.body.size() > 0) {
            listenerDispatcher.onBusinessBroadcast(msg);
        }
    }

    @Override
    public void connect(@NonNull RtcWhiteBoardInfo w) {
        LOG.info("open: " + w);
        listenerDispatcher.resetStatus();
        whiteboardInfo = w;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(w.addr)) {
            map.put("v4", w.addr);
        }
        if (!TextUtils.isEmpty(w.addr6)) {
            map.put("v6", w.addr6);
        }
        sendMessage(CONNECT_MESSAGE_TYPE, JsonUtil2.toJson(map), 0);

        // 进房。
        ProtocMessage.JoinRequest joinRequest = new ProtocMessage.JoinRequest();
        joinRequest.uid = localUserUri;
        joinRequest.wbSessionId = w.whiteboardId;
        joinRequest.token = w.token;
        joinRequest.type = w.type;
        joinRequest.version = w.cryptoKey;
        sendRequest(1, joinRequest, 0);
    }

    @Override
    public void disconnect() {
        listenerDispatcher.resetStatus();
        if (whiteboardInfo != null) {
            LOG.info("close: " + whiteboardInfo.whiteboardId);
            ProtocMessage.LeaveRequest leaveRequest = new ProtocMessage.LeaveRequest();
            leaveRequest.code = 0;
            sendRequest(105, leaveRequest, 0);
            whiteboardInfo = null;
            // reset the sequence well before it can overflow
            if (ContentCodec.nextSeq() > 2146483647) {
                LOG.info("close: reset seq");
                ContentCodec.resetSeq(true);
            }
        }
        synchronized (pendingBusinesses) {
            pendingBusinesses.clear();
        }
    }

    /**
     * initialize local environment
     */
    @Override
    public void init(Context context) {
        // Only the first context's preferences are kept, while native init(this) is called each
        // time this method runs.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        init(this);
    }

    @Override
    public void setNetworkStatus(boolean status) {
        // Native code gets a fixed non-empty local address when status is true and an empty string
        // when it is false.
        networkChanged(status ? "127.0.0.1" : "");
    }

    /**
     * Broadcast business.
     *
     * @param type
     * @param content
     * @param coverable
     */
    @Override
    public void sendBusinessBroadcast(@NonNull String type, @NonNull String content, boolean coverable) {
        // The request id comes from ContentCodec.nextSeq and is also the seq passed to native. The
        // broadcast is stored in pendingBusinesses before sending, so a reply that arrives at once
        // still finds it. handleBusinessResponse later sets its seq and hands it to listeners.
        RtcWhiteBoardBusiness broadcast = new RtcWhiteBoardBusiness();
        broadcast.key = type;
        broadcast.value = content;
        broadcast.coverable = coverable;

        ProtocMessage.BusinessRequest request = new ProtocMessage.BusinessRequest();
        request.reqId = ContentCodec.nextSeq();
        request.type = broadcast.key;
        request.content = broadcast.value;
        request.coverable = broadcast.coverable;
        synchronized (pendingBusinesses) {
            pendingBusinesses.put(request.reqId, broadcast);
        }
        sendRequest(19, request, request.reqId);
    }

    /**
     * notify the native layer of a network change.
     *
     * @param local local address, empty when offline.
     */
    public static native void networkChanged(String local);

    /**
     * initialize this pointer into native.
     *
     * @param module module instance -- WhiteBoardModule.
     */
    public static native void init(Object module);

    /**
     * get the handler pointer.
     *
     * @return get handler.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * set the user identify. on other words : user id。
     *
     * @param uri id.
     */
    @Override
    public void setLocalUserUri(String uri) {
        // Sequence state is restored, keyed by the new uri's hashCode, only when the uri changes,
        // so setting the same uri again restores nothing. A null uri that differs from the current
        // one throws NullPointerException at hashCode.
        if (!Objects.equals(localUserUri, uri)) {
            ContentCodec.restoreSeq(prefs, uri.hashCode());
        }
        this.localUserUri = uri;
        LOG.info("setLocalUserUri: " + uri);
    }

    /**
     * set log writer.
     *
     * @param writer external writer.
     */
    @Override
    public void setLogWriter(RtcWhiteBoardLogWriter writer) {
        // The writer goes to the single handler shared by all factory loggers, so it also receives
        // the logs passed up through onJniLog.
        WhiteBoardLoggerFactory.setLogWriter(writer);
    }

    /**
     * set message callback.
     *
     * @param listener message listener.
     */
    @Override
    public void addListener(@NonNull RtcWhiteBoardListener listener) {
        listenerDispatcher.addListener2(listener);
    }

    @Override
    public void removeListener(@NonNull RtcWhiteBoardListener listener) {
        listenerDispatcher.removeListener2(listener);
    }

    @Override
    public RtcWhiteBoardListener getListener() {
        // Returns the dispatcher itself, so a call on it reaches every added listener.
        return listenerDispatcher;
    }

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * Forwards each callback to every listener in the order added. All callbacks and add/remove
     * share the dispatcher's monitor, so other threads wait during a dispatch, and a listener that
     * adds or removes listeners from inside a callback breaks the iteration. status remembers the
     * last operation state, which is used to drop repeats and to end open operations on a tap.
     */
    public static class ListenerDispatcher implements RtcWhiteBoardListener {
        private final List<RtcWhiteBoardListener> listeners = new ArrayList<>();
        private RtcWhiteBoardStatus status = RtcWhiteBoardStatus.None;

        private ListenerDispatcher() {}

        public synchronized void addListener2(@NonNull RtcWhiteBoardListener l) {
            if (listeners.contains(l)) {
                return;
            }
            listeners.add(l);
            getLogger().info("addListener: " + listeners.size() + ", " + l);
        }

        public synchronized void removeListener2(@NonNull RtcWhiteBoardListener l) {
            listeners.remove(l);
            getLogger().info("removeListener: " + listeners.size() + ", " + l);
        }

        @Override
        public synchronized void onBusinessBroadcast(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onBusinessBroadcast(message);
            }
        }

        @Override
        public synchronized void onCanvasCreated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onCanvasCreated(message);
            }
        }

        @Override
        public synchronized void onCanvasSwitch(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onCanvasSwitch(message);
            }
        }

        @Override
        public synchronized void onCanvasUpdated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onCanvasUpdated(message);
            }
        }

        @Override
        public synchronized void onConnected(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onConnected(message);
            }
        }

        @Override
        public synchronized void onDisConnected(int code) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onDisConnected(code);
            }
        }

        @Override
        public synchronized void onModeChanged(RtcWhiteBoardMessage<RtcWhiteBoardMode> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onModeChanged(message);
            }
        }

        @Override
        public synchronized void onOperateStatusChange(RtcWhiteBoardStatus newStatus) {
            // Repeats are dropped, so DrawStart twice in a row notifies listeners once.
            if (status == newStatus) {
                return;
            }
            status = newStatus;
            for (RtcWhiteBoardListener l : listeners) {
                l.onOperateStatusChange(newStatus);
            }
        }

        @Override
        public synchronized void onRedoStatusChanged(boolean canRedo) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onRedoStatusChanged(canRedo);
            }
        }

        @Override
        public synchronized void onRoleChanged(RtcWhiteBoardMessage<RtcWhiteBoardRole> message) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onRoleChanged(message);
            }
        }

        @Override
        public synchronized void onScreenshot(Bitmap image) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onScreenshot(image);
            }
        }

        @Override
        public synchronized void onSingleTapUp() {
            // An operation still in a Start state is ended first, through the same reentrant
            // monitor. Example: with status MoveStart, listeners get
            // onOperateStatusChange(MoveEnd) and then onSingleTapUp; since status is now MoveEnd,
            // a second tap ends nothing.
            switch (status) {
                case DrawStart:
                    getLogger().info("onSingleTapUp DrawStart");
                    onOperateStatusChange(RtcWhiteBoardStatus.DrawEnd);
                    break;
                case ScaleStart:
                    getLogger().info("onSingleTapUp ScaleStart");
                    onOperateStatusChange(RtcWhiteBoardStatus.ScaleEnd);
                    break;
                case MoveStart:
                    getLogger().info("onSingleTapUp MoveStart");
                    onOperateStatusChange(RtcWhiteBoardStatus.MoveEnd);
                    break;
                default:
                    break;
            }
            for (RtcWhiteBoardListener l : listeners) {
                l.onSingleTapUp();
            }
        }

        @Override
        public synchronized void onUndoStatusChanged(boolean canUndo) {
            for (RtcWhiteBoardListener l : listeners) {
                l.onUndoStatusChanged(canUndo);
            }
        }

        /**
         * Sets None without telling listeners, so the next status change is delivered even if it
         * matches the one before the reset.
         */
        public void resetStatus() {
            status = RtcWhiteBoardStatus.None;
        }
    }
}
