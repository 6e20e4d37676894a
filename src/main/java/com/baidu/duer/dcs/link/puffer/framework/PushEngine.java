/*
 * Drives the long connection in DcsLongConnectionService and relays what it reports. connect() and
 * disconnect() each become an LcOperationTask in tasks, and only the head of that queue is run.
 * The service answers through the LcMessageListener with a userRequestId, and
 * handleOperationResult matches it against the head's uuid. A result of 0 or 5 removes the head
 * and starts the next task; any other code re-checks the head after a backoff delay. A connect
 * report either marks the link connected and notifies client.connectListener, or dispatches server
 * directives, disconnects and schedules a delayed reconnect. Queue changes and follow-up work run
 * on a main-looper Handler.
 */
package com.baidu.duer.dcs.link.puffer.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.baidu.duer.dcs.devicemodule.system.message.ThrowExceptionPayload;
import com.baidu.duer.dcs.link.puffer.dispatcher.DataEventDispatcher;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.CalculateRetryTime;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.speech.LcMessageListener;
import com.baidu.speech.dcs.connection.DcsLongConnectionService;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制开启或者关闭链接
 */

public class PushEngine {

    private PufferDcsClient client;
    /**
     * This is a main-looper handler. Operation results, retries and the delayed connect all run
     * through it, so the queue is advanced on the main thread.
     */
    private Handler handler;
    private DataEventDispatcher dispatcher;
    // 状态：1 已链接，2 已断开
    private volatile int status;

    // 是否开启
    private volatile boolean waitingConnectResult;

    /**
     * Backoff for reconnecting after a rejected connect, built with 3000 ms and 60000 ms. It is
     * reset on a healthy connect, on disconnect() and on stop().
     */
    private CalculateRetryTime delayConnectRetryTime;
    /**
     * Reconnect job posted by scheduleDelayedConnect. It calls connect(), which does nothing while
     * an earlier connect still awaits its result.
     */
    private Runnable delayConnectTask;

    // 普通任务重试时间
    private CalculateRetryTime operationRetryTime;
    // 已链接任务重试时间
    private CalculateRetryTime connectedOperationRetryTime;

    /**
     * FIFO of pending operations. Index 0 is the one sent to the service and awaiting a result;
     * later entries wait until it is removed.
     */
    private CopyOnWriteArrayList<LcOperationTask> tasks;

    public interface OnPushListener {
        void onHttpResponse(HttpResponse response);
    }

    /**
     * One queued connect or disconnect. Its uuid is sent to the service and must come back as
     * userRequestId for the task to complete.
     */
    public class LcOperationTask {
        public String uuid;
        public boolean isConnectedOperation;
        public Runnable runnable;

        private LcOperationTask() {
        }
    }

    public PushEngine(PufferDcsClient client) {
        this.client = client;
        handler = new Handler(Looper.getMainLooper());
        dispatcher = new DataEventDispatcher(client);

        // 控制操作的重试管理
        delayConnectRetryTime = new CalculateRetryTime(1000L * 3, 1000L * 60);
        // Connect and disconnect retries use separate backoffs, so a failing disconnect does not
        // lengthen the connect retry delay.
        operationRetryTime = new CalculateRetryTime(1000L * 3, 1000L * 60);
        connectedOperationRetryTime = new CalculateRetryTime(1000L * 3, 1000L * 60);

        delayConnectTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.ic("PushEngine", "delay connect");
                PushEngine.this.connect();
            }
        };

        // 初始状态
        status = 0;
        // Stays false until connect() is called. It is cleared when the service reports the
        // connect result or error, and by stop().
        waitingConnectResult = false;

        // 等待操作结果的任务
        tasks = new CopyOnWriteArrayList<>();

        // Routes service events by type. Connection status and errors drive the operation queue,
        // lc.data goes to the dispatcher, and lc.wk.update asks the client to restart wakeup.
        // Other types are ignored.
        LcMessageListener lcMessageListener = new LcMessageListener() {
            @Override
            public void onEvent(String type, String params,
                                byte[] data, int errorCode, int subCode,
                                String messageId) {
                // Every event is logged with its bytes decoded as a String, whatever its type.
                LogUtil.dc("PushEngine", "LcMessageListener onEvent()"
                        + " type:" + type
                        + " params:" + params
                        + " messageId:" + messageId
                        + " data" + (data != null ? new String(data) : "null"));
                if ("lc.connect.status".equals(type)) {
                    LogUtil.ic("PushEngine", "LC_CONTROL_STATUS params:" + params);
                    handleConnectedStatus(params);
                } else if ("lc.error".equals(type)) {
                    LogUtil.ec("PushEngine", "LC_CONTROL_ERROR params:" + params);
                    handleConnectedError(params);
                } else if ("lc.data".equals(type)) {
                    dispatcher.dispatch(type, params, data, subCode, messageId);
                } else if ("lc.wk.update".equals(type)) {
                    PushEngine.this.client.onRestartWakeup();
                }
            }
        };
        // 设置回调监听
        DcsLongConnectionService.setMessageListener(lcMessageListener);
    }

    public int getStatus() {
        return status;
    }

    /**
     * 对于解锁或者唤醒的时候，调用此函数让设备获取最新的一些配置。
     */
    @MainThread
    public void restart() {
        LogUtil.ic("PushEngine", "restart push");

        DcsLongConnectionService.restart();
    }

    /**
     * 可以回收资源，调用connect可重新开启dcs服务
     */
    public void stop() {
        // Returns to the initial state. Removing all handler callbacks also drops pending retries,
        // queued result handling and the delayed connect, and clearing tasks discards queued
        // operations.
        status = 0;
        waitingConnectResult = false;
        handler.removeCallbacksAndMessages(null);
        delayConnectRetryTime.reset();
        // 等待操作结果的任务
        tasks.clear();
        DcsLongConnectionService.stop();
    }

    /**
     * A second connect() while the first awaits its result is dropped rather than queued.
     */
    @MainThread
    public void connect() {
        LogUtil.ec("PushEngine", "connect() status:" + status);
        if (waitingConnectResult) {
            // 已经发起开启链接的请求
            return;
        }
        waitingConnectResult = true;
        final LcOperationTask task = new LcOperationTask();
        // A millisecond timestamp serves as the request id, and the service echoes it back as
        // userRequestId.
        task.uuid = String.valueOf(System.currentTimeMillis());
        task.isConnectedOperation = true;
        task.runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.ic("PushEngine", "real connect() uuid:" + task.uuid);
                DcsLongConnectionService.connect(task.uuid);
            }
        };
        tasks.add(task);
        // The task starts at once only if the queue was empty; otherwise it runs when
        // handleOperationResult removes the tasks ahead of it. Example: a disconnect is pending
        // (size 1), so connect() makes the size 2 and waits. When the disconnect reports 0, it is
        // removed and checkTaskRun starts the connect.
        if (tasks.size() == 1) {
            checkTaskRun(task);
        }
    }

    /**
     * 调用disconnect后，不会再回调onConnected。
     */
    @MainThread
    public void disconnect() {
        LogUtil.ec("PushEngine", "disconnect() status:" + status);
        // Cancels any scheduled reconnect and resets its backoff, so a delayed connect cannot undo
        // this disconnect. Unlike connect(), repeated calls each queue a task.
        handler.removeCallbacks(delayConnectTask);
        delayConnectRetryTime.reset();
        final LcOperationTask task = new LcOperationTask();
        task.uuid = String.valueOf(System.currentTimeMillis());
        task.isConnectedOperation = false;
        task.runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.ec("PushEngine", "real disConnect() uuid:" + task.uuid);
                DcsLongConnectionService.disConnect(task.uuid);
            }
        };
        tasks.add(task);
        if (tasks.size() == 1) {
            checkTaskRun(task);
        }
    }

    /**
     * 发送token过期或者连接被占用后，要重新鉴权后重试
     */
    private void scheduleDelayedConnect() {
        // The delay comes from delayConnectRetryTime. Only a status-0 connect report, disconnect()
        // or stop() resets it.
        handler.postDelayed(delayConnectTask, delayConnectRetryTime.getRetryTime());
    }

    // 当前状态已满足操作时直接按成功处理，否则执行操作
    private void checkTaskRun(LcOperationTask task) {
        // Decides from status whether to send the task or complete it at once. Status 1: a connect
        // completes with code 0 and a disconnect is sent. Status 3: a disconnect completes with
        // code 0 and a connect is sent. Any other status: the task is sent. Completing with code 0
        // goes through handleOperationResult, so the queue still advances on the handler.
        int newStatus = getStatus();
        LogUtil.ic("PushEngine", "checkTaskRun() status : " + newStatus);
        if (newStatus == 3) {
            if (!task.isConnectedOperation) {
                handleOperationResult(task.uuid, 0);
            } else {
                task.runnable.run();
            }
        } else if (newStatus != 1) {
            task.runnable.run();
        } else if (task.isConnectedOperation) {
            handleOperationResult(task.uuid, 0);
        } else {
            task.runnable.run();
        }
    }

    /**
     * Retries re-enter checkTaskRun instead of calling runnable directly. A task whose goal was
     * reached in the meantime then completes without another request.
     */
    public void retryTask(final LcOperationTask task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkTaskRun(task);
            }
        }, operationRetryTime.getRetryTime());
    }

    /**
     * Works like retryTask but is paced by connectedOperationRetryTime, which
     * handleOperationResult uses for connect tasks.
     */
    public void retryConnectedTask(final LcOperationTask task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkTaskRun(task);
            }
        }, connectedOperationRetryTime.getRetryTime());
    }

    /**
     * The work is posted to the handler, so the queue is read and changed on the main thread in
     * the order results arrive.
     */
    private void handleOperationResult(final String uuid, final int errorCode) {
        if (TextUtils.isEmpty(uuid)) {
            LogUtil.ic("PushEngine", "handlerOneOperationTask() uuid is empty");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tasks == null || tasks.size() <= 0) {
                    return;
                }
                LcOperationTask task = tasks.get(0);
                if (task == null || task.uuid == null) {
                    LogUtil.wc("PushEngine", "task||uuid is null");
                    return;
                }
                // A result for any request other than the head, such as a late answer to an
                // earlier attempt, is ignored and the queue is left unchanged.
                if (!task.uuid.equals(uuid)) {
                    LogUtil.ec("PushEngine", "userRequestId not equals!");
                    return;
                }
                // 0 成功，5 重复操作
                if (task.isConnectedOperation) {
                    // Codes 0 and 5 both finish the task and reset that kind's backoff. Any other
                    // code leaves the task at the head and re-checks it after the backoff delay,
                    // so the tasks behind it wait until then.
                    if (errorCode == 0 || errorCode == 5) {
                        connectedOperationRetryTime.reset();
                    } else {
                        retryConnectedTask(task);
                        return;
                    }
                } else {
                    if (errorCode == 0 || errorCode == 5) {
                        operationRetryTime.reset();
                    } else {
                        retryTask(task);
                        return;
                    }
                }
                LcOperationTask removeTask = tasks.remove(0);
                if (removeTask != null) {
                    LogUtil.ic("PushEngine", "removeTask.uuid:" + removeTask.uuid
                            + " task.uuid:" + task.uuid
                            + " size:" + tasks.size());
                }
                // Starts the next queued operation, if any, now that the head is done.
                if (tasks.size() > 0) {
                    LcOperationTask task2 = tasks.get(0);
                    checkTaskRun(task2);
                }
            }
        });
    }

    /**
     * cmd 1 reports a connect result and cmd 0 a disconnect result. A missing cmd or err_no throws
     * JSONException, which is logged and leaves the queue untouched, so the head task waits for
     * another report.
     */
    private void handleConnectedStatus(String params) {
        if (TextUtils.isEmpty(params)) {
            LogUtil.ec("PushEngine", "handlerConnectedStatus() params is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            int cmd = jsonObject.getInt("cmd");
            int errorCode = jsonObject.getInt("err_no");
            String sn = jsonObject.optString("sn");
            if (cmd == 1) {
                waitingConnectResult = false;
                // handleOnConnected posts its work before handleOperationResult does. On the
                // handler, the connection status is therefore updated before the next queued task
                // checks it.
                handleOnConnected(params, sn);
                handleOperationResult(jsonObject.getString("userRequestId"), errorCode);
            } else if (cmd == 0) {
                handleDisconnected(params);
                handleOperationResult(jsonObject.getString("userRequestId"), errorCode);
            } else {
                LogUtil.ec("PushEngine", "handlerConnectedStatus() cmd is exception params: " + params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.ec("PushEngine", "handlerConnectedStatus() JSONException params: " + params);
        }
    }

    /**
     * cmd 1 is a failed connect and cmd 0 a failed disconnect; both pass their err_no to the
     * queue. cmd -1 is a dropped connection, which only updates status.
     */
    private void handleConnectedError(String params) {
        if (TextUtils.isEmpty(params)) {
            LogUtil.ec("PushEngine", "handlerConnectedError() params is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            int cmd = jsonObject.getInt("cmd");
            int errorCode = jsonObject.getInt("err_no");
            String sn = jsonObject.optString("sn");
            if (cmd == 1) {
                String uuid = jsonObject.getString("userRequestId");

                // The error statistic is skipped only when userRequestId is "0" and no connect is
                // awaiting its result.
                if (!"0".equals(uuid) || waitingConnectResult) {
                    DCSStatisticsImpl.getInstance().reportError("303", "", "puffer_directives", sn, params,
                            111, 6102);
                }

                waitingConnectResult = false;
                // An err_no other than 0 or 5 makes handleOperationResult retry the connect task
                // after the connectedOperationRetryTime delay.
                handleOperationResult(uuid, errorCode);
            } else if (cmd == 0) {
                handleOperationResult(jsonObject.getString("userRequestId"), errorCode);
            } else if (cmd == -1) {
                // Only the first drop is counted. Once status is 2, repeated drop reports are not
                // reported and handleDisconnected returns early.
                if (status != 2) {
                    DCSStatisticsImpl.getInstance().reportError("303", "",
                            "puffer_directives", sn, params,
                            100, 6101);
                }
                handleDisconnected(params);
            } else {
                LogUtil.ec("PushEngine", "handlerConnectedError() cmd is exception params: " + params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.ec("PushEngine", "handlerConnectedError() JSONException params: " + params);
        }
    }

    /**
     * Reads third_data, a JSON string nested inside params. A status of 0 means a healthy link:
     * the backoff is reset, any pending reconnect is cancelled and status becomes 1. Any other
     * status carries directives in data. If one of them is an unauthorized-request exception, only
     * disconnect() runs. Otherwise, including on parse failures, the link is disconnected and a
     * reconnect is scheduled after the delayConnectRetryTime delay.
     */
    private void handleOnConnected(final String params, final String sn) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(params);
                    String thirdData = obj.getString("third_data");
                    JSONObject thirdDataObj = new JSONObject(thirdData);
                    if (thirdDataObj.getInt("status") == 0) {
                        // 正常状态
                        DCSStatisticsImpl.getInstance().reportSuccess("303", "",
                                "puffer_directives", sn, null,
                                106,
                                6100);
                        delayConnectRetryTime.reset();
                        handler.removeCallbacks(delayConnectTask);
                        handleConnected();
                        return;
                    }

                    // data:[{path,directive,resource},{path,directive,resource}]
                    JSONArray data = thirdDataObj.getJSONArray("data");
                    boolean isTokenExpired = dispatchDirectives(data);
                    if (isTokenExpired) {
                        // 触发令牌过期
                        LogUtil.wc("PushEngine", "TokenExpired start disConnect");
                        // No reconnect is scheduled on this path, so after token expiry the link
                        // stays down until connect() is called again.
                        disconnect();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.ec("PushEngine", "handleOnConnected-JSONException,", e);
                }

                disconnect();
                scheduleDelayedConnect();
            }
        });
    }

    /**
     * 分发指令
     *
     * @param data
     * @return isTokenExpired 是否有异常
     * @throws JSONException
     */
    @SuppressWarnings("MethodLength")
    private boolean dispatchDirectives(JSONArray data) throws JSONException {
        // Walks the data array. Entries without a directive object, or that do not parse into a
        // body, are skipped, and a directive with a null payload is skipped without being
        // dispatched. Every other body goes to client.dcsResponseDispatcher, the unauthorized one
        // included. The result is true if any payload was an UNAUTHORIZED_REQUEST_EXCEPTION.
        boolean isTokenExpired = false;
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject directiveObj = (JSONObject) data.get(i);
                if (directiveObj != null) {
                    JSONObject directiveJson = directiveObj.optJSONObject("directive");
                    if (directiveJson != null) {
                        DcsResponseBody body = DcsResponseBody.fromJSONObject(directiveJson, directiveObj.toString());
                        if (body != null) {
                            Directive directive = body.getDirective();
                            if (directive != null) {
                                Payload payload = directive.getPayload();
                                if (payload == null) {
                                    continue;
                                }
                                if (payload instanceof ThrowExceptionPayload
                                        && ((ThrowExceptionPayload) payload).getCode()
                                        == ThrowExceptionPayload.Code.UNAUTHORIZED_REQUEST_EXCEPTION) {
                                    isTokenExpired = true;
                                }
                            }
                            client.dcsResponseDispatcher.onResponseBody(body);
                        }
                    }
                }
            }
        }
        return isTokenExpired;
    }

    /**
     * The connect listener is notified only on the change into status 2, so repeated disconnect
     * reports produce one callback.
     */
    private void handleDisconnected(String errorMessage) {
        if (status == 2) {
            return;
        }
        status = 2;
        if (client.connectListener != null) {
            LogUtil.ic("PushEngine", "Long connection disconnection");
            client.connectListener.onDisconnected(errorMessage);
        }
    }

    /**
     * onConnected fires only on the change into status 1, so a repeated healthy report does not
     * notify again.
     */
    private void handleConnected() {
        if (status == 1) {
            return;
        }
        status = 1;
        if (client.connectListener != null) {
            LogUtil.ic("PushEngine", "Long connection is ok");
            client.connectListener.onConnected();
        }
    }
}
