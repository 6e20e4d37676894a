/*
 * Upgrades a device's firmware over a Bluetooth SPP link. startUpgrade stores the address and bin
 * path, registers a Bluetooth receiver and builds an OtaSession on the SppClient's transport.
 * start then waits one second and either asks XbuSdkHelper for a bin file or calls connectSpp.
 * After the SPP listener reports a connection, startOtaUpdate runs a second later and onConnected
 * sends the package; session status and error callbacks lead to onOtaUpgradeSuccess or
 * handleUpgradeFailure. connectState, shared by the listener, the receiver and cleanup, decides
 * whether a disconnect counts as a failure and whether SPP must be closed.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.actions;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import app.ota2.ConnectedEvent;
import otasession.OtaSession;
import otasession.SessionStep;
import otalog.OtaLog;

import java.io.File;
import java.util.UUID;

import spp.SppClient;
import spp.SppClientFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import engine.OtaEngineBase;

public class Actions283XOtaEngine extends OtaEngineBase {

    /**
     * getLogPrefix is called while fields are initialized during construction, so its result must
     * not depend on subclass fields.
     */
    public final String logTag = getLogPrefix() + "_Actions283xOtaHelper";

    // ------------------------------通信相关 start------------------------------
    public Context appContext;

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;
    /**
     * Serial Port Profile UUID, which getSppClient sets on SppClientFactory before the client is
     * created.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";


    public String mDeviceAddress;
    // mPendingBinPath 非空表示已有待升级的bin文件路径
    // 反之在连接后从xbu获取所需的bin文件
    public String mPendingBinPath;
    /**
     * Holds one of the STATE_ values. onDisconnected and the ACL receiver act only in the states
     * they check, and cleanupOta closes SPP only when this is STATE_CONNECTED.
     */
    public volatile int connectState = STATE_IDLE;
    public SppClient.ConnectionListener mSppListener;
    public boolean mReceiverRegistered;
    // ------------------------------通信相关 end------------------------------

    // ------------------------------日志统计相关 start------------------------------
    public long mOtaStartTime;
    public long mResendCount = 0;
    public int mUpgradeCount = 0;
    public int mFailCount = 0;
    // ------------------------------日志统计相关 end------------------------------

    // ------------------------------重连处理 start------------------------------
    public boolean mDestroyed = false;
    /**
     * retry gives up on the sixth call since mRelinkTimes was last reset.
     */
    public final int MAX_RELINK_TIMES = 5;
    public int mRelinkTimes = 0;
    public Runnable mConnectTimeoutTask;
    // ------------------------------重连处理 end------------------------------


    // ------------------------------OTA升级相关 start------------------------------
    public SppClient mSppClient;
    public OtaSession mOtaSession;

    public Actions283XOtaEngine(Context context, OtaProgressListener otaCallback) {
        this(context, "", otaCallback);
    }

    public Actions283XOtaEngine(Context context, String binPath, OtaProgressListener otaCallback) {
        super(context.getApplicationContext(), binPath, true, otaCallback);
        mSppListener = new MSppListener();
        // 传输结束后超时仍未重连时，通知重连DMA
        mConnectTimeoutTask = () -> notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        appContext = context.getApplicationContext();
    }

    public String getLogPrefix() {
        return "Actions";
    }

    public String getSppUuid() {
        return SPP_UUID;
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    private class MSppListener implements SppClient.ConnectionListener {

        /**
         * A single shared Runnable, so removeCallbacks can cancel a start that is still waiting.
         */
        private final Runnable mStartOtaTask = new Runnable() {
            @Override
            public void run() {
                startOtaUpdate();
            }
        };

        @Override
        public void onConnected(BluetoothDevice device) {
            Logger2.tag(logTag).e("onConnected");
            connectState = STATE_CONNECTED;
            mHandler.removeCallbacks(mStartOtaTask);
            // Removing first keeps at most one start pending; a second connect within the second
            // restarts the one-second wait.
            mHandler.postDelayed(mStartOtaTask, 1000);
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            Logger2.tag(logTag).e("onDisconnected");
            mHandler.removeCallbacks(mStartOtaTask);
            // A disconnect while idle or already DISCONNECTED, as after disconnectSpp, is ignored,
            // so a deliberate close does not run onConnectFailed.
            if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                onConnectFailed();
            }
        }
    }

    public void onConnecting() {
        connectState = STATE_CONNECTING;
        notifyStep(OtaStepStatus.OTA_STEP_SPP_CONNECTING);
        OtaLog.info(logTag, "onConnecting ");
        mOtaStartTime = System.currentTimeMillis();
        Logger2.tag(logTag).e("onSppConnecting");
    }

    public void onConnected() {
        connectState = STATE_CONNECTED;
        notifyStep(OtaStepStatus.OTA_STEP_SPP_CONNECTED);
        // A successful link clears the retry count.
        mRelinkTimes = 0;
        OtaLog.info(logTag, "onConnected ");
        Logger2.tag(logTag).e("onSppConnected");
        sendOTAPackage();
    }

    public void onConnectFailed() {
        connectState = STATE_DISCONNECTED;
        OtaLog.info(logTag, "onConnectFailed " + (System.currentTimeMillis() - mOtaStartTime) / 1000);
        // connectState is already DISCONNECTED here, so cleanupOta skips disconnectSpp; releaseOta
        // then stops and resets the session.
        cleanupOta();
        releaseOta();
        Logger2.tag(logTag).e("onSppConnectFailed");
    }

    public void onOtaUpgradeSuccess() {
        mUpgradeCount++;
        String log = "";
        String upgradeLog = "升级统计结果：总升级次数 = " + mUpgradeCount + "  失败次数 = " + mFailCount;
        Logger2.tag(logTag).d(upgradeLog);
        // Whole seconds since mOtaStartTime: a start 95400 ms earlier logs 95 s.
        log = "升级成功 耗时 " + (int) ((System.currentTimeMillis() - mOtaStartTime) / 1000) + " s 重发包数 " + mResendCount;
        Logger2.tag(logTag).d(log);

        setProgress(100f);
        notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        // 不主动断开连接，50000ms之后通知进行重连
        mHandler.postDelayed(mConnectTimeoutTask, 50000);
        // With the receiver gone, a link drop that follows the upgrade no longer reaches
        // cleanupOta.
        unregisterReceiver();
        mRelinkTimes = 0;
    }

    // OTA完成后设备重连成功的事件回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessfulAfterOta(ConnectedEvent event) {
        onReconnectAfterOta();
    }

    public void onReconnectAfterOta() {
        Logger2.tag(logTag).d("onReconnectAfterOta");
        // Cancels the 50 s task posted on success, so the reconnect-DMA step is not sent after the
        // reconnect event.
        mHandler.removeCallbacks(mConnectTimeoutTask);
        mRelinkTimes = 0;
        notifyStep(OtaStepStatus.OTA_STEP_SUCCESS);
    }

    public void onConnectFailedAfterOta() {
        Logger2.tag(logTag).d("onConnectFailedAfterOta");
        mRelinkTimes = 0;
        cleanupOta();
        releaseOta();
    }


    public final void registerReceiver() {
        // This guard keeps a second call from registering the same receiver twice.
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        appContext.registerReceiver(mBluetoothReceiver, filter);
        mReceiverRegistered = true;
    }

    public void unregisterReceiver() {
        if (mReceiverRegistered) {
            appContext.unregisterReceiver(mBluetoothReceiver);
            mReceiverRegistered = false;
        }
    }

    public BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Logger2.tag(logTag).d("OTA onReceive::" + action);
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches neither STATE_ON nor STATE_OFF, so a missing extra is
                    // ignored; only STATE_OFF cleans up.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            Logger2.tag(logTag).info("bluetooth open");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logger2.tag(logTag).info("bluetooth off");
                            cleanupOta();
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // ACL drops of any device count here, but only while connectState is
                    // STATE_CONNECTED.
                    if (connectState == STATE_CONNECTED) {
                        Logger2.tag(logTag).info("device acl has  disconnect");
                        cleanupOta();
                    }
                    break;
            }
        }
    };

    public void cleanupOta() {
        // The final state is reported before anything is closed. SPP is disconnected only when
        // connected, while the helper connection is closed every time.
        reportFinalState(currentStatus);
        if (connectState == STATE_CONNECTED) {
            disconnectSpp();
        }
        mBluetoothHelper.closeConnection();
    }

    public final void releaseOta() {
        Logger2.tag(logTag).e("releaseOta");
        // The session exists only after startUpgrade; it is stopped, then reset.
        if (mOtaSession != null) {
            mOtaSession.stop();
            mOtaSession.reset();
        }
    }

    public final void connectSpp() {
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            Logger2.tag(logTag).d("connectSpp: " + mDeviceAddress);
            mBluetoothHelper.cancelDiscovery();
            // An empty address makes this a no-op with no step reported. Otherwise connect is
            // called first, and onConnecting then sets CONNECTING, notifies the step and restarts
            // mOtaStartTime.
            mSppClient.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddress));
            onConnecting();
        }
    }

    public void disconnectSpp() {
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            Logger2.tag(logTag).d("disconnectSpp: " + mDeviceAddress);
            // State is set before the disconnect call, so onDisconnected sees DISCONNECTED and
            // does not treat the close as a failure.
            connectState = STATE_DISCONNECTED;
            mSppClient.disconnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddress));
        }
    }

    public SppClient getSppClient() {
        if (mSppClient == null) {
            // The UUID is set on the factory only before the first create; later calls return the
            // cached client.
            SppClientFactory.setServiceUuid(UUID.fromString(getSppUuid()));
            mSppClient = SppClientFactory.create(appContext, "SPP_ONLY");
        }
        return mSppClient;
    }

    public final void sendOTAPackage() {
        // Needs a session from startUpgrade and a bin path; otherwise it returns silently.
        if (mOtaSession == null || TextUtils.isEmpty(mPendingBinPath)) {
            return;
        }
        // The session is reset, then load, prepare and startTransfer run in that order; an
        // exception from any of them ends in cleanupOta.
        mOtaSession.reset();
        try {
            mOtaSession.loadPackage(mPendingBinPath);
            mOtaSession.prepare();
            mOtaSession.startTransfer();
        } catch (Exception e) {
            Logger2.tag(logTag).e("sendOTAPackage exception::" + e.getMessage());
            cleanupOta();
        }
    }

    @Override
    public void startUpgrade(String deviceAddress, String filePath, String boxVersion, String deviceVersion, boolean isForceUpgrade) {
        // startUpgrade only prepares state; no connection is made until start or installSystem
        // runs.
        OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_OTA_ING);
        mPendingBinPath = filePath;
        mDeviceAddress = deviceAddress;
        registerReceiver();
        mSppClient = getSppClient();
        mSppClient.setConnectionListener(mSppListener);
        // A new session is built on each call and bound to the client's transport; its status and
        // error callbacks drive the outcome.
        mOtaSession = new OtaSession(mSppClient.getTransport());
        mOtaSession.setListener(new OtaSession.Listener() {
            @Override
            public void onStep(SessionStep step) {
            }

            @Override
            public void onStatus(int status) {
                onOtaStatus(status);
            }

            @Override
            public void onProgress(int sentSize, int totalSize) {
                // Skips zero or inconsistent sizes. A transfer of 512 out of 2048 gives 512 * 100
                // / 2048 = 25 in integer math, and a zero total never reaches the division.
                if (sentSize > 0 && totalSize > 0 && sentSize <= totalSize) {
                    Logger2.tag(logTag).d("onUpdateProgress progress: " + sentSize + " : total: " + totalSize);
                    setProgress(sentSize * 100 / totalSize);
                }
            }

            @Override
            public void onPacket(int sentSize, int totalSize, byte[] packet) {
            }

            @Override
            public void onError(int code, String message) {
                onOtaError(code, message);
            }
        });
    }

    @Override
    public void start() {
        setProgress(0f);
        mOtaStartTime = System.currentTimeMillis();
        Runnable secondaryCheckFile = new Runnable() {
            @Override
            public void run() {
                setProgress(0f);
                // An empty path means no bin file is known yet, so the xbu helper is asked for
                // one; only its failure is handled here.
                if (TextUtils.isEmpty(mPendingBinPath)) {
                    notifyStep(OtaStepStatus.OTA_STEP_GET_BIN_PATH);
                    XbuSdkHelper.getInstance().upgrade(new UpgradeCallback() {
                        @Override
                        public void onFail(String errorMsg) {
                            Logger2.e(logTag, "xbu_upgrade onFail::" + errorMsg);
                            cleanupOta();
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {
                    connectSpp();
                }
            }
        };
        mHandler.postDelayed(secondaryCheckFile, 1000);
    }

    @Override
    public String installSystem(String successStep, File file, boolean isWarn) {
        // The path comes from the given file. The write step is reported done at once, and
        // "upgrade_pending" is returned while the transfer goes on through the SPP callbacks.
        mPendingBinPath = file.getPath();
        Logger2.tag(logTag).d("installSystem: " + mPendingBinPath);
        connectSpp();
        getWriter(successStep).onWriteDone(successStep);
        return "upgrade_pending";
    }

    @Override
    public void destroy() {
        super.destroy();
        // isDestroyed returns this flag from here on.
        mDestroyed = true;
        notifyStep(OtaStepStatus.OTA_STEP_IDLE);
        connectState = STATE_IDLE;
        // Same steps as unregisterReceiver, so a later unregisterReceiver call does nothing.
        if (mReceiverRegistered) {
            appContext.unregisterReceiver(mBluetoothReceiver);
            mReceiverRegistered = false;
        }
        if (mSppClient != null) {
            mSppClient.release();
        }
        releaseOta();
    }

    @Override
    public void retry() {
        // Counts retries: calls 1 to 5 post mConnectTimeoutTask after 5 s, and the sixth goes to
        // onConnectFailedAfterOta, which resets the count.
        mRelinkTimes++;
        if (mRelinkTimes > MAX_RELINK_TIMES) {
            onConnectFailedAfterOta();
        } else {
            mHandler.postDelayed(mConnectTimeoutTask, 5000);
        }
    }

    public final void onOtaError(int code, String message) {
        Logger2.tag(logTag).d("ota onError:: errorCode:" + code);
        // Code 0 is not treated as an error and is only logged.
        if (code != 0) {
            handleUpgradeFailure();
        }
    }

    public final void onOtaStatus(int status) {
        Logger2.tag(logTag).d("ota onStatus: " + status);
        // 5: 升级完成
        if (status == 5) {
            onOtaUpgradeSuccess();
        }
    }

    public final void handleUpgradeFailure() {
        // Failures count toward both totals, so the next success log shows the running numbers.
        mUpgradeCount++;
        mFailCount++;
        Logger2.tag(logTag).d("升级失败 耗时 " + (int) ((System.currentTimeMillis() - mOtaStartTime) / 1000) + " s 重发包数 " + mResendCount);
        // cleanupOta runs before releaseOta, so if SPP is still connected it is closed before the
        // session is released.
        cleanupOta();
        mRelinkTimes = 0;
        releaseOta();
        unregisterReceiver();
    }

    private void startOtaUpdate() {
        Logger2.tag(logTag).e("start ota");
        if (!TextUtils.isEmpty(mPendingBinPath)) {
            // With a bin path, the connected flow sends it right away; otherwise the xbu helper is
            // asked, and only its failure is handled.
            onConnected();
        } else {
            XbuSdkHelper.getInstance().upgrade(new UpgradeCallback() {
                @Override
                public void onFail(String errorMsg) {
                    Logger2.tag(logTag).e("xbu upgrade onFail::" + errorMsg);
                    cleanupOta();
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }
}
