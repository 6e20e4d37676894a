/*
 * Drives a firmware update of a Bluetooth device. startFirmwareUpdate loads the part config from
 * assets, registers a broadcast receiver and waits for the connector to report a connection; that
 * callback then builds the device manager, the OtaSession and the update request, in that order.
 * Update callbacks and broadcasts write the shared state field and post messages to a main-looper
 * Handler, which turns the state current at handling time into a progress, step or failure
 * notification. After a finished transfer the engine waits for a ConnectedEvent from the event
 * bus, with a delayed reconnect step and bounded retries, before reporting success.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.actions.bracket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.actions.ibluz.manager.BluzManagerData;
import com.baidu.duer.superapp.dmaota.R;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import java.io.IOException;
import java.io.InputStream;

import app.ota.OtaSession;
import app.ota.PacketSender;
import app.ota.UpdateListener;
import app.ota.UpdatePartConfig;
import app.ota.UpdateRequest;
import app.ota.VersionListener;
import app.ota2.ConnectedEvent;
import util.AppLogger;
import app.util6.ByteUtil2;

import bluetooth.BluetoothConnector;
import bluetooth.ConnectorFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import engine.OtaEngineBase;

/**
 * 基于 iBluz 的设备 OTA 升级引擎
 */
public class ActionsOtaEngine extends OtaEngineBase {
    /**
     * Message codes for uiHandler; MSG_TEXT and MSG_STATUS take the same branch, so the
     * notification comes from the state field and not from the message text.
     */
    public static final int MSG_PROGRESS = 1;  //进度更新
    public static final int MSG_STATUS = 3; //设备状态
    public static final String LOG_TAG = "ActionsOtaEngine";
    public static final int MSG_TEXT = 0;
    /** OTA state definitions */
    public static final int  STATE_IDLE = 0;
    /**
     * With STATE_IDLE at 0, STATE_START is 5, STATE_CHECKING 6 and STATE_PREPARING 7, so these
     * share values with STATE_RESET_REQUIRED and STATE_FW_TOO_LARGE below, and a switch on state
     * cannot tell them apart.
     */
    public static final int STATE_START = STATE_IDLE + 5;
    public static final int  STATE_CHECKING = STATE_START + 1;
    public static final int  STATE_PREPARING = STATE_CHECKING + 1;

    /** OTA state */
    public static final int STATE_EXCHANGE_FAIL = STATE_IDLE + 4;
    /**
     * The result states run from 5 (handshake start) to 19 (ACL disconnected), each one above
     * STATE_START; only some of them have a branch in the uiHandler switch.
     */
    public static final int STATE_HANDSHAKE_START = STATE_START;
    public static final int STATE_RESET_REQUIRED = STATE_START + 1;
    public static final int STATE_FW_TOO_LARGE = STATE_START + 2;
    public static final int STATE_PART_CHECK = STATE_START + 3;
    public static final int STATE_PART_CHECK_FAIL = STATE_START + 4;
    public static final int STATE_TRANSFER_FAIL = STATE_START + 5;
    public static final int STATE_ALREADY_SAME_VERSION = STATE_START + 6;
    public static final int STATE_TRANSPORT_FAIL = STATE_START + 7;
    /**
     * Set once the update listener reports the transfer finished; while state holds this value,
     * each progress message schedules reconnectTimeout.
     */
    public static final int STATE_TRANSFER_DONE = STATE_START + 8;
    public static final int STATE_RECONNECTING = STATE_START + 9;
    public static final int STATE_FINISH_CONN_FAIL = STATE_START + 10;
    public static final int STATE_SUCCESS = STATE_START + 11;
    public static final int STATE_DIFFERENT_MODULE = STATE_START + 12;
    public static final int STATE_CHECK_FW_VERSION_FAIL = STATE_START + 13;
    public static final int STATE_ACL_DISCONNECTED = STATE_START + 14;


    /** connect states of the OTA engine */
    public static final int CONN_IDLE = 0;
    public static final int CONN_CONNECTING= 1;
    public static final int CONN_CONNECTED = 2;
    public static final int CONN_FAILED = 3;

    /**
     * Upper bound for retryReconnect; the sixth call in a row gives up.
     */
    public final int maxRetries = 5;
    /**
     * Cleared on connect, on success, on final failure, in handleError and when the transfer-done
     * progress is handled, so it counts only consecutive retries.
     */
    public int retryCount = 0; //重试的次数

    /**
     * Volatile so that writes from the update and connector callbacks are visible to the
     * main-looper handler that reads it.
     */
    public volatile int state = STATE_IDLE;
    /**
     * Moves from CONN_IDLE to CONN_CONNECTING when startOta submits the request, then to
     * CONN_CONNECTED on the first progress callback, or to CONN_FAILED.
     */
    public volatile int connectState = CONN_IDLE;
    public int pendingCode = 0;
    public String firmwarePath;
    /**
     * Reset by onConnecting and restartUpdate; the elapsed-seconds log lines divide the difference
     * by 1000, e.g. 65432 ms gives 65 s.
     */
    public long startTime; //升级开始的时间
    public long resendCount = 0;

    public OtaSession otaSession; //fw 发包的信息
    public com.actions.ibluz.manager.a_2 bluzManager; //对fw的封装
    public UpdatePartConfig partConfig; //fw的配置信息
    public BluetoothConnector connector;//蓝牙
    public Handler uiHandler;
    public Context context;
    /**
     * Increased both by onUpdateSuccess and by handleError, so it counts finished attempts of
     * either outcome, while failCount counts only the failures.
     */
    public int updateCount = 0; // OTA总次数
    public int failCount = 0; // OTA失败次数
    public boolean destroyed = false;
    /**
     * Guards register and unregister so the receiver is added at most once and only removed while
     * it is registered.
     */
    public boolean isRegisted;

    /**
     * Delegates with an empty address; the device is taken from the connector once it connects.
     */
    public ActionsOtaEngine(Context context, OtaProgressListener callback) {
        this(context, "", callback);
    }

    public ActionsOtaEngine(Context context, String address, OtaProgressListener callback) {
        // The application context is used throughout, so the engine does not hold on to an
        // Activity.
        super(context.getApplicationContext(), address, true, callback);
        this.context = context.getApplicationContext();
        // Bound to the main looper, so every notification below runs on the main thread however
        // the message was posted.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TEXT:
                    case MSG_STATUS:
                        // The branch is chosen by the state field when the message is handled;
                        // e.g. handleError with code 153 sets STATE_TRANSFER_FAIL, so the
                        // following status message reports a transfer failure.
                        switch (state) {
                            case STATE_RESET_REQUIRED:
                                notifyStatus(R.string.dma_ota_reset_dialog_message);
                                break;
                            case STATE_FW_TOO_LARGE:
                                notifyStatus(R.string.dma_ota_fw_too_large);
                                break;
                            case STATE_PART_CHECK_FAIL:
                                notifyStatus(R.string.dma_ota_part_checksum_fail);
                                break;
                            case STATE_TRANSFER_FAIL:
                            case STATE_TRANSPORT_FAIL:
                                notifyStatus(R.string.dma_ota_transfer_fail);
                                break;
                            case STATE_ALREADY_SAME_VERSION:
                                notifyStatus(R.string.dma_ota_error_updating_same_version);
                                break;
                            case STATE_EXCHANGE_FAIL:
                                notifyStatus(R.string.dma_ota_exchange_fail);
                                break;
                            case STATE_FINISH_CONN_FAIL:
                                notifyStatus(R.string.dma_ota_finish_connect_fail);
                                break;
                            case STATE_DIFFERENT_MODULE:
                                notifyStatus(R.string.dma_ota_error_updating_different_module);
                                break;
                            case STATE_CHECK_FW_VERSION_FAIL:
                                notifyStatus(R.string.dma_ota_error_check_fw_version);
                                break;
                            case STATE_SUCCESS:
                                notifyStep(OtaStepStatus.OTA_STEP_SUCCESS);
                                break;
                            case STATE_ACL_DISCONNECTED:
                                notifyStatus(R.string.dma_ota_acl_disconnect);
                                break;
                            default:
                                break;
                        }
                        // Runs for every text and status message, including plain progress texts
                        // such as the connecting message, so any of them returns the global state
                        // engine to idle.
                        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
                        break;
                    case MSG_PROGRESS:
                        // The object is the Integer boxed by postProgress; a message of this code
                        // with any other object would throw on the cast.
                        int progress = (int) msg.obj;
                       notifyProgress(progress);
                        // After onUpdateSuccess sets STATE_TRANSFER_DONE, its progress-100 message
                        // lands here and starts the 50 s wait for the device to come back.
                        if(state==STATE_TRANSFER_DONE){
                            Logger2.tag(LOG_TAG).debug("传输完成，正在重连中");
                            //传输完成，正在重连中
                            notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
                            uiHandler.postDelayed(reconnectTimeout, 50 * 1000);//发送重连消息
                            retryCount = 0;
                        }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Passes the inherited currentStatus to notifyFailure; the resource id chosen by the handler
     * does not reach it.
     */
    public final void notifyStatus(int succeed) {
        notifyFailure(currentStatus);
    }


    public void unregisterReceiver() {
        if (isRegisted) {
            context.unregisterReceiver(aclReceiver);
            isRegisted = false;
        }
    }

    /**
     * Only ACL disconnects change state; the adapter state broadcasts also registered in
     * registerReceiver fall to the default branch and are ignored.
     */
    public BroadcastReceiver aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.error(LOG_TAG, "OTA onReceive::" + intent.getAction());
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // The state is set before postText, so the text message handled afterwards
                    // reports the ACL-disconnect string and resets the global state.
                    state = STATE_ACL_DISCONNECTED;
                    postText("device acl has  disconnect");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void destroy() {
        // Flags and states are reset after the base class has run; the receiver is removed only if
        // it was registered.
        super.destroy();
        destroyed = true;

        state = STATE_IDLE;
        connectState = CONN_IDLE;

        if(isRegisted){
            context.unregisterReceiver(aclReceiver);
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void retryReconnect() {


        // Pre-increment: calls one to five each schedule reconnectTimeout after 5 s, and the sixth
        // call gives up through onConnectFailedAfterOta.
        if (++retryCount > maxRetries) {
            // 最大重连次数到了
            onConnectFailedAfterOta();
        } else {
            // 5s后重连
            uiHandler.postDelayed(reconnectTimeout, 5 * 1000);
        }
    }

    /**
     * Shared by the 50 s wait after transfer and the 5 s retries; removeCallbacks in
     * onConnectSuccessfulAfterOta cancels whichever is pending.
     */
    public Runnable reconnectTimeout = new Runnable() {
        @Override
        public void run() {
            state = STATE_RECONNECTING;
            notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };
    /**
     * 升级最后，重新连接失败
     */
    public void onConnectFailedAfterOta() {
        Logger2.tag(LOG_TAG).debug("onConnectFailedAfterOta");
        retryCount = 0;
        // The status message then hits the STATE_FINISH_CONN_FAIL branch of uiHandler and reports
        // the finish-connect failure.
        state = STATE_FINISH_CONN_FAIL;
        postStatus(context.getString(R.string.dma_ota_update_finish));
    }

    /**
     * Event bus subscriber delivered on the main thread; it ends the reconnect wait started after
     * the transfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessfulAfterOta(ConnectedEvent event) {
        Logger2.tag(LOG_TAG).debug("onConnectSuccessfulAfterOta");
        uiHandler.removeCallbacks(reconnectTimeout);//清除重连任务
        retryCount = 0;
        // STATE_SUCCESS makes the status message below report OTA_STEP_SUCCESS rather than a
        // failure string.
        state = STATE_SUCCESS;  //成功
        postStatus(context.getString(R.string.dma_ota_update_finish));
    }

    public BluetoothConnector.ConnectorListener connectListener = new BluetoothConnector.ConnectorListener() {
        @Override
        public void onDisconnected(BluetoothDevice bluetoothDevice) {
            Logger2.info(LOG_TAG, "onDisconnected");
            // The session is dropped before the manager, so no session work is left pointing at a
            // released manager.
            releaseOta();//当断开连接时
            releaseBluzManager();
        }

        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            Logger2.info(LOG_TAG, "onConnected");
            // The listener is cleared first so a repeated connect report does not run the setup
            // again.
            connector.setConnectorListener(null);

            // Order matters: initOtaSession hands its packet callback to bluzManager, and startOta
            // needs the session.
            initBluzManager();//当连接上时

            initOtaSession();

            startOta();
        }

    };


    /**
     * 构建升级请求并开始升级
     */
    public final void startOta() {
        UpdateRequest.UpdateRequestBuilder builder = new UpdateRequest.UpdateRequestBuilder();
        try {

            // An empty or null path leaves the builder's firmware path unset.
            if (firmwarePath != null && firmwarePath.length() > 0) {
                builder.setFirmwarePath(firmwarePath);
            }

            UpdateListener updateListener = new UpdateListener() {
                @Override
                public void onStateChanged(int error) {
                    Logger2.error(LOG_TAG, "onUpdateError:::" + error);
                    // Every error code goes through handleError, which maps it to a state and
                    // posts the failure status.
                    handleError(error);
                }

                @Override
                public void onFinished() {
                    onUpdateSuccess();
                    // The success handling comes first so state is STATE_TRANSFER_DONE before the
                    // session is started.
                    beginSession();
                }

                @Override
                public void onUpdateProgress(int progress, int packetsTotal,
                                             int packetsSent) {
                    // The first progress callback after submitting is taken as proof of a working
                    // link and moves connectState to connected.
                    if (connectState == CONN_CONNECTING) {
                        onConnected();
                    }

                    if (packetsTotal > 0) {
                        // The first argument, not packetsSent, is the numerator; e.g. 37 of 200
                        // gives 3700 / 200 = 18 per cent, truncated by integer division. A zero
                        // total posts nothing.
                        int percent = progress * 100 / packetsTotal;
                        postProgress(percent); //更新进度
                    }
                }
            };
            builder.setListener(updateListener);
            // partConfig is whatever loadOtaConfig produced; if the asset could not be read it is
            // still passed as is.
            builder.setPartConfig(partConfig);

            UpdateRequest request = builder.build();

            // Does nothing when no session exists, yet onConnecting below still runs and starts
            // the clock.
            startUpdate(request);

            onConnecting();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "startUpdate", e);
            onConnectFailed();
            // Any exception while building or submitting the request marks the connection failed
            // and clears the session's handshake so the next attempt starts over.
            clearOtaHandshake();
        }
    }


    public void onConnectFailed() {
        connectState = CONN_FAILED;
        AppLogger.log(LOG_TAG, "onConnectFailed " + (System.currentTimeMillis() - startTime) / 1000);
        showMessage(R.string.dma_ota_connect_failed);
    }

    public void onUpdateSuccess() {
        updateCount++;
        // Both counters are reported here, after updateCount has counted this success.
        postStatus("升级统计结果：总升级次数 = " + updateCount + "  失败次数 = " + failCount);
        String text = "升级成功 耗时 " + (int) ((System.currentTimeMillis() - startTime) / 1000) + " s 重发包数 " + resendCount;
        AppLogger.log(LOG_TAG, text);
        // Must be set before postProgress(100) so the handler sees the transfer as done and starts
        // the reconnect wait.
        state = STATE_TRANSFER_DONE; //传输完毕

        postText(text);

        postProgress(100); //设置为100%
        // The receiver is removed so the expected disconnect while the device restarts does not
        // overwrite the state with STATE_ACL_DISCONNECTED.
        unregisterReceiver();

    }

    public void beginSession() {
        if (otaSession != null) {
            // Called after a finished update; without a session the call is skipped.
            otaSession.startSession();
        }
    }

    public void queryVersion(VersionListener listener) {
        if (otaSession != null) {
            otaSession.startVersionQuery(listener);
        }
    }

    /**
     * Outgoing packets are logged as hex and passed to bluzManager; while the manager is null they
     * are dropped without error.
     */
    public final PacketSender createPacketSender() {
        return new PacketSender() {
            @Override
            public void sendPacket(byte[] data) {
                Logger2.info(LOG_TAG, "onSend " + ByteUtil2.bytesToHexCsv(data));
                if (bluzManager != null) {
                    bluzManager.g(data);
                }
            }
        };
    }

    /**
     * 重启otaSession
     */
    public void resetOta() {
        if (otaSession != null) {
            otaSession.reset();
        }
    }

    public void startUpdate(UpdateRequest request) {
        if (otaSession != null) {
            otaSession.startUpdate2(request);
        }
    }


    // 清除握手信息
    public void clearOtaHandshake() {
        if (otaSession != null) {
            otaSession.clearHandshake();
        }
    }

    /**
     * 初始化OTA sesion
     */
    public void initOtaSession() {
        // Built only once while the field is null; releaseOta clears it so the next connection
        // gets a fresh session.
        if (otaSession == null) {
            otaSession = new OtaSession(context, createPacketSender());

            BluzManagerData.r_2 options = new BluzManagerData.r_2() {
                @Override
                public void a(byte[] data) {
                    // Reads the otaSession field each time a reply arrives, so replies go to
                    // whichever session is current.
                    otaSession.onRawPacket(data); //处理了回复的数据
                }
            };
            // Needs bluzManager already built, which onConnected ensures by calling
            // initBluzManager first.
            bluzManager.y(options);
        }
    }

    /**
     * 操作蓝牙核心建立连接的类
     */
    public BluetoothConnector getConnector() {
        // Created lazily and then reused for every later call.
        if (connector == null) {
            connector = ConnectorFactory.create(context);
        }
        return connector;
    }

    public void onConnecting() {
        connectState = CONN_CONNECTING;
        AppLogger.log(LOG_TAG, "onConnecting ");
        startTime = System.currentTimeMillis();
        showMessage(R.string.dma_ota_connecting_device);
    }

    public void onConnected() {
        connectState = CONN_CONNECTED;
        // A working link clears the reconnect retry count.
        retryCount = 0;
        AppLogger.log(LOG_TAG, "onConnected ");
        showMessage(R.string.dma_ota_connected);
    }

    public String getAddress() {
        // Needs a connector with a device; it is not created here.
        return connector.getDevice().getAddress();
    }

    /**
     * 初始化bluzManager，就绪后设置各项回调
     */
    public final void initBluzManager() {
        // Without a connector there is nothing to wrap, so the manager is cleared.
        if (connector == null) {
            bluzManager = null;
            return;
        }
        bluzManager = new com.actions.ibluz.manager.a_2(context, connector, new BluzManagerData.w_2() {
            @Override
            public void onReady() {
                Logger2.info(LOG_TAG, "BluzManager onReady: ");
                // The manager may have been released between creation and this callback; the check
                // avoids acting on a null field.
                if (bluzManager == null) {
                    return;
                }
                bluzManager.v();
                bluzManager.r(false);
                EqualizerImpl equalizer = new EqualizerImpl();
                FilterImpl filter = new FilterImpl();
                StatusListenerImpl statusListener = new StatusListenerImpl();
                CallbackImpl callback = new CallbackImpl();
                //1.设置对话框与消息的回调
                bluzManager.k(callback);
                //2.设置外设状态变化的回调
                bluzManager.d(equalizer);
                //3.设置电量、EQ、模式和音量的回调
                bluzManager.m(filter);
                //4.设置DAE状态的回调
                bluzManager.c1(statusListener);

            }
        });
    }

    /**
     * DAE状态回调
     */
    public static class StatusListenerImpl implements BluzManagerData.s_2 {

        /**
         * Logs the option byte only.
         */
        @Override
        public void a(byte daeOption) {
            Logger2.debug(LOG_TAG, "onDAEOptionChanged() called with: daeOption = [" + daeOption + "]");
        }

        @Override
        public void b(int daeMode) {
            Logger2.debug(LOG_TAG, "onDAEModeChanged() called with: daeMode = [" + daeMode + "]");
        }
    }

    /**
     * 电量、EQ、模式和音量变化的回调
     */
    public static class FilterImpl implements BluzManagerData.t_2 {
        @Override
        public void c(int battery, boolean charging) {
            // A zero level while not charging is logged as an error before the normal debug line.
            if (battery == 0 && !charging) {
                Logger2.error(LOG_TAG, "onBatteryChanged ::LowBattery");
            }
            Logger2.debug(LOG_TAG, "onBatteryChanged :battery===" + battery);
        }

        /**
         * 当前播放模式变化时调用
         * @param mode
         */
        @Override
        public void b(int mode) {
            // Logs the mode only.
            Logger2.verbose(LOG_TAG, "onModeChanged = " + mode);
        }

        /**
         * EQ 参数变化的回调
         * @param eq
         */
        @Override
        public void a(int eq) {
            // Logs the value only.
            Logger2.verbose(LOG_TAG, "onEQChanged = " + eq);
        }


        /**
         * 音量变化的回调
         * @param volume
         * @param muted
         */
        @Override
        public void d(int volume, boolean muted) {
            // Logs both values only.
            Logger2.debug(LOG_TAG, "onVolumeChanged::volume：：" + volume + "---mute--" + muted);
        }
    }


    /**
     * 外设（Uhost、USB声卡、LINEIN、卡）状态变化的回调
     */
    public static class EqualizerImpl implements BluzManagerData.u_2 {

        /**
         * 物理设备连接/断开时的回调
         * @param connection
         */
        @Override
        public void a(boolean connection) {
            // Logs the flag only; the four methods here differ only in their log text.
            Logger2.debug(LOG_TAG, "onUhostChanged::" + connection);
        }

        /**
         * 声卡设备连接/断开时调用
         *
         * @param connection
         */
        @Override
        public void b(boolean connection) {
            Logger2.debug(LOG_TAG, "onUSBSoundChanged::" + connection);
        }

        @Override
        public void c(boolean connection) {
            Logger2.debug(LOG_TAG, "onLineinChanged::" + connection);

        }

        @Override
        public void d(boolean connection) {
            Logger2.debug(LOG_TAG, "onCardChanged::" + connection);
        }
    }

    /**
     * 对话框与消息的回调
     */
    public static class CallbackImpl implements BluzManagerData.x_2 {

        @Override
        public void a(int style, int type, BluzManagerData.d_2 dialog) {
            Logger2.verbose(LOG_TAG, "onDialog show:::" + type);
            // Every dialog, whatever its style or type, is answered by passing 5 to dialog.b.
            dialog.b(5);
        }

        @Override
        public void b(int messageId) {
            // Logs the id only.
            Logger2.debug(LOG_TAG, "messageId::" + messageId);
        }

        @Override
        public void onCancel() {
            Logger2.verbose(LOG_TAG, "onCancel");
        }
    }

    /**
     * 更新ui界面
     *
     * @param progress
     */
    public void postProgress(int progress) {
        // obtainMessage reuses pooled messages; the int is boxed into obj and unboxed by the
        // handler.
        Message msg = uiHandler.obtainMessage(MSG_PROGRESS);
        msg.obj = progress;
        uiHandler.sendMessage(msg);
    }

    /**
     * 更新ui上的文字
     *
     * @param text
     */
    public void postText(String text) {
        // Text goes out as MSG_TEXT, which takes the same branch as status messages in uiHandler.
        Message msg = uiHandler.obtainMessage(MSG_TEXT);
        msg.obj = text;
        uiHandler.sendMessage(msg);
    }


    public void showMessage(int text) {
        // Resolves the resource to a string on the calling thread, then posts it as text.
        postText(context.getString(text));

    }

    public void postStatus(String status) {
        Message msg = uiHandler.obtainMessage(MSG_STATUS);
        msg.obj = status;
        uiHandler.sendMessage(msg);
    }


    /**
     * 开始Fw OTA
     */
    @Override
    public void startFirmwareUpdate(String bleMac, String firmwarePath, String version, String url, boolean isVerifyMd5) {
        // The global state is set to updating here and returned to idle by the next text or status
        // message the handler processes.
        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_OTA_ING);
        this.firmwarePath = firmwarePath;

        // Runs before the connector listener is set, so partConfig is ready when the connection
        // triggers startOta.
        loadOtaConfig();   //加载配置信息

        registerReceiver();

        connector = getConnector();
        // The rest of the update runs from connectListener.onConnected once the connector reports
        // a device.
        connector.setConnectorListener(connectListener);//设置连接监听
    }

    /**
     * 重新开始升级
     */
    @Override
    public void restartUpdate() {
        // Reuses the current session and manager; it does not reconnect or reload the config.
        state = STATE_HANDSHAKE_START;
        postProgress(0);
        startTime = System.currentTimeMillis();
        startOta();
    }

    public final void registerReceiver() {
        if (isRegisted) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Both actions are registered, though the receiver acts only on ACL disconnects.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(aclReceiver, filter);
        isRegisted = true;
    }


    public final void releaseBluzManager() {
        if (bluzManager != null) {
            // Clears the listener set through m before release, so it is not called after the
            // manager is gone.
            bluzManager.m(null);
            bluzManager.release();
            bluzManager = null;
        }

    }

    /**
     * 1、加载actions的配置信息
     */
    public final void loadOtaConfig() {
        // 1.解析 OTA 配置文件
        try {

            // Read from the app's assets; the finally block closes the stream even when parsing
            // throws.
            final InputStream cfgStream = context.getAssets().open("OTA.xml");
            try {
                partConfig = new UpdatePartConfig(cfgStream);
            } finally {
                cfgStream.close();
            }

        } catch (IOException e) {
            // Errors are logged, not thrown, so partConfig keeps its earlier value, null on a
            // first failed load.
            Logger2.logException(e, e.getMessage());
        } catch (Exception e) {
            Logger2.logException(e, "get exception here");
        }
    }

    /**
     * 升级失败，状态码处理
     * @param errCode
     */
    public final void handleError(int errCode) {

        // Every error callback counts as a finished attempt and a failure, even when the code is
        // not mapped below.
        updateCount++;
        failCount++;

        // 升级错误码映射为本地状态
        switch (errCode) {
            // Codes from the session are mapped to local states; e.g. 5 becomes
            // STATE_ALREADY_SAME_VERSION (11).
            case 2:
                state = STATE_RESET_REQUIRED;
                break;

            case 3:
                // STATE_PART_CHECK has no branch in uiHandler, so code 3 only resets the global
                // state without a failure message.
                state = STATE_PART_CHECK;
                break;

            case 4:
                state = STATE_PART_CHECK_FAIL;
                break;

            case 153:
                state = STATE_TRANSFER_FAIL;
                break;

            case 5:
                state = STATE_ALREADY_SAME_VERSION;
                break;

            case 1:
                state = STATE_FW_TOO_LARGE;
                break;

            case 6:
                state = STATE_DIFFERENT_MODULE;
                break;

            case 7:
                state = STATE_CHECK_FW_VERSION_FAIL;
                break;

            // Unknown codes leave state unchanged, so the posted status reports whatever state was
            // current before.
            default:
        }

        int wholeTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        String text = "升级失败" + " 耗时 " + wholeTime + " s" + " 重发包数 " + resendCount;
        AppLogger.log(LOG_TAG, text);
        // The status message is what makes uiHandler report the mapped state.
        postStatus("升级失败" + " 耗时 " + wholeTime + " s");
        retryCount = 0;
        // Removes the receiver so a later disconnect does not change the failure state.
        unregisterReceiver();
    }


    /**
     * 释放OtaSession
     */
    public final void releaseOta() {
        Logger2.info(LOG_TAG, "releaseOta");
        if (otaSession != null) {
            // The session's timeout is stopped before the reference is dropped, so no pending
            // timeout fires afterwards.
            otaSession.stopTimeout();
            otaSession = null;
        }
    }

    public void sendRawData(byte[] data) {
        if (otaSession != null) {
            // Skipped while no session exists.
            otaSession.sendRawData(data);
        }
    }
}
