/*
 * Runs a Wi-Fi provisioning handshake with a device reached through an ILinkLayer. It mixes framed
 * DuerlinkMsg exchanges over the link with HTTP calls for a device key, a bind confirmation and an
 * optional device token. Bytes from the link layer's read callback go into one of two piped stream
 * pairs, one per channel, and come back out as whole messages, read either by the config handler
 * thread during the numbered steps or by a status thread that loops over unsolicited status
 * messages. Write acknowledgements, finished steps and HTTP callbacks feed event codes into
 * configStateMachine, whose mConfigState field records the next step. Progress codes go through a
 * main-looper handler, while failures reach the Listener directly; failures below 2053 other than
 * 2033 end in stop(). The call order is setLinkLayer, then bleConnect (pipes, threads, HTTP
 * client, ECC keys), then startConfig; the wifi-list and OAuth calls use the status channel once
 * connected.
 */
package com.baidu.dueros.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import com.baidu.dipb.common.codec.Ecc;
import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.bean.DuerlinkMsg;
import com.baidu.evnonex.common.bean.DuerlinkMsgElement;
import com.baidu.evnonex.common.bean.DuerlinkMsgHeader;
import com.baidu.evnonex.common.utils.AnonymousLoginUtil;
import com.baidu.evnonex.common.utils.ConverterUtils;
import com.baidu.evnonex.common.utils.GsonUtil;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libaccount.utils.CesUtil;
import com.baidu.dueros.wifi.bean.ConfigResponseV5;
import com.baidu.dueros.wifi.bean.ConnectedWifiVO;
import com.baidu.dueros.wifi.bean.DeviceBdussOutput;
import com.baidu.dueros.wifi.bean.DeviceExtraAbilityOutput;
import com.baidu.dueros.wifi.bean.DeviceIdOutput;
import com.baidu.dueros.wifi.bean.DeviceWifiListVO;
import com.baidu.dueros.wifi.utils.SharedPreferencesUtil;
import com.baidu.dueros.wifi.utils.WifiUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.google.gson.Gson;

import java.io.Closeable;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries one connection at a time: bleConnect builds fresh pipes, a handler thread
 * and an HTTP client, and stop tears them down. mResult, the key material and the step counters
 * live in fields that the handler thread, the status thread and OkHttp callback threads all read
 * and write.
 */
public class Config implements IConfig {
    private static final String TAG = "ConfigWifi";
    private static final String JSON = "application/json";
    private static final String APPLICATION_JSON = "application/json; charset=UTF-8";

    private static final long CONNECTION_TIMEOUT = 86400000L;
    /**
     * How long a config step waits for a device reply before its timeout code is posted to
     * mHandler; the blocked pipe read itself is not cancelled by that timer.
     */
    private static final long READ_TIMEOUT_MILLIS = 30000L;
    /**
     * Ten seconds after a wifi-list request is written, what 1 on mHandler reports 2057 and marks
     * any later list reply as too late.
     */
    private static final int GET_WIFI_LIST_TIMEOUT = 10000;
    /**
     * 86,400,000 ms; a cached device token whose stored timestamp is older than this is cleared
     * and fetched again.
     */
    private static final long ONE_DAY_IN_MS = 86400 * 1000;
    /**
     * A single timestamp key shared by every cached device token, so saving any token refreshes
     * the age of all of them.
     */
    private static final String SP_KEY_DEVICE_BDUSS_UPDATE_TIME = "LAST_DEVICE_BDUSS_UPDATE_TIME";

    /**
     * Delay in milliseconds before a failed device-key, bind or device-token HTTP call is retried
     * through mHandler.
     */
    private static final int RETRY_TIME_COLLEPSE = 3 * 1000;

    private final Context mContext;
    private IConfig.Listener mListener;
    /**
     * One shared result object: onSuccess and onFail overwrite its errorMessage and post or pass
     * this same instance, so the listener sees whatever message it holds at the moment it reads
     * it; createResult makes detached copies when that must not happen.
     */
    private IConfig.Result mResult = new IConfig.Result();

    private WifiConfiguration mConfiguration;
    private String mBduss;
    private ILinkLayer mLinkLayer;
    private String mLogId;
    private OkHttpClient okHttpClient = null;
    /**
     * Two pipe pairs, one per link channel. The link callback writes into the output ends and
     * readers block on the input ends. The pairs are connected only when the link reports a
     * connection, so a read attempted before that fails instead of waiting.
     */
    private PipedInputStream inputBuffer;
    private PipedInputStream inputBufferForNewCharactristc;
    private PipedOutputStream outputBuffer;
    private PipedOutputStream outputBufferForNewCharactristc;

    private HandlerThread configHandlerThread;
    private Handler configHandler;

    private DuerlinkMsg reqMsg;
    private DuerlinkMsg respMsg;
    private DuerlinkMsgElement element;
    /**
     * v5 key material: sharedKey comes from ECDH and keys step 3, while lControlKey is the SHA-256
     * of the cloud device key and keys step 6. random and deviceEccPubKey are only forwarded to
     * the cloud in step 2, and eccDevicePubKey is the ECDH peer key.
     */
    private byte[] sharedKey;
    private byte[] lControlKey;
    private byte[] eccAppPubkey;
    private byte[] random;
    private byte[] eccDevicePubKey;
    private byte[] deviceEccPubKey;
    private Ecc ecc;
    private ConfigResponseV5 configResponseV5 = null;
    private boolean flagGetWifiTimeout = false;
    /**
     * mConnectState mirrors the last link event (0 connected, 2 connect failed, 1 otherwise
     * reported); startConfig refuses to run while it is 2. mConfigState is the step cursor read by
     * configStateMachine.
     */
    private int mConnectState = 0;
    private int mConfigState = 0;
    private byte mConfigVersion = 0;
    private byte mErrorReason = 0;
    /**
     * Pre-incremented before each numbered app-to-device status message (wifi-list request, OAuth
     * result); startConfig resets it to 0, so the first request of a run carries 1.
     */
    private int mResponseIdFromApp = 0;
    /**
     * Request id taken from the device's type 7 or type 13 message and echoed back in the type 8
     * or type 14 acknowledgement, so each ack answers the latest such message.
     */
    private byte[] mResponseIdFromDevice;
    /**
     * Each counter allows three retries after the first attempt; startConfig resets them to 3, and
     * onDestroy zeroes them so a late retry reports failure instead of calling again.
     */
    private int getDeviceKeyRetryTimes = 3;
    private int bindSuccessRetryTimes = 3;
    /**
     * One-shot permission to resend the step-1 version request; doReSendStep1Data clears it before
     * retrying and startConfig sets it false.
     */
    private boolean reSendStep1Data = false;
    /**
     * Guard allowing only one outstanding wifi-list request; it is cleared by a list reply, a
     * timeout, a write failure, any null status read and onDestroy.
     */
    private boolean gettingWifiList = false;

    /**
     * Set from the device's ability element in step 1; when true, step 5-1 fetches a device token
     * and step 6 includes it. startConfig does not reset it.
     */
    private boolean mIsSupportBduss = false;
    private String mDeviceBduss;
    private String mDeviceBdussStoken;
    private String mDeviceBdussSig;
    private String mDumiId;
    /**
     * Template name, app id and sign key for the device-token signature and form; the setters
     * below replace them and must run before step 5-1.
     */
    private String TPL_NAME = "superxiaodu";
    private String APP_ID = "YOUR_APP_ID";
    private String SIGN_KEY = "YOUR_SIGN_KEY";
    private int getDeviceBdussRetryTimes = 3;

    /**
     * True when the step-1 reply lacked a device id and it came from the cloud; step 3 then sends
     * that id back to the device.
     */
    private boolean mDeviceIdIsNull = false;
    private Thread dipbConfigThread;
    private Thread dipbStatusThread;
    /**
     * Hex of the bytes read so far of a frame that is still incomplete, appended to failure
     * reports for the three receive codes; a full header or frame clears it to null.
     */
    private String lastErrorHexMessage;
    /**
     * Set by onDestroy and cleared by bleConnect; it ends the status loop and makes mHandler drop
     * queued state reports.
     */
    private boolean mCloseStream;

    private boolean mIsAnonymousLogin = false;
    /**
     * Target of the anonymous token request; enableAnonymousLogin replaces it together with
     * switching on anonymous mode.
     */
    private String URL_GET_ANONYMOUS_LOGIN_BDUSS = com.baidu.evnonex.common.Config.URL_GET_ANONYMOUS_LOGIN_BDUSS_DEFAULT;

    /**
     * Link-layer callback: read data is routed into the matching pipe, and write results are
     * turned into state-machine events on the config handler thread.
     */
    private ILinkLayer.ConfigListener mConfigListener = new ILinkLayer.ConfigListener() {
        @Override
        public void onRead(ILinkLayer.Channel channel, int status, byte[] data) {
            switch (status) {
            case 3:
                try {
                    if (data != null) {
                        // DipbChannel data feeds the config-step pipe read by the numbered steps,
                        // and any other channel feeds the status pipe drained by the status
                        // thread.
                        if (channel == ILinkLayer.Channel.DipbChannel) {
                            outputBuffer.write(data);
                        } else {
                            outputBufferForNewCharactristc.write(data);
                        }
                        Logger.i(TAG, "READ_SUCCESS ："+ ConverterUtils
                                .bytesToHexString(data));
                    } else {
                        Logger.e(TAG, "outputBuffer : null");
                    }
                } catch (IOException e) {
                    if (channel == ILinkLayer.Channel.DipbChannel) {
                        Logger.e(TAG, "dipb read exception : " + e.getMessage());
                    } else {
                        Logger.e(TAG, "status read exception : " + e.getMessage());
                    }
                    e.printStackTrace();
                }
                break;
            // A read failure only records the state and posts event 5, which configStateMachine
            // merely logs; the waiting step relies on its read timeout.
            case 5:
                Logger.e(TAG, "A read operation completed failed");
                mConnectState = 5;
                sendTriggerToConfigHandler(5, "");
                break;
            default:
                Logger.e(TAG, "illegal status!");
                break;
            }
        }

        @Override
        public void onWrite(int status) {
            switch (status) {
            case 4:
                mConnectState = 4;
                sendTriggerToConfigHandler(4, "");
                break;
            case 6:
                mConnectState = 6;
                sendTriggerToConfigHandler(6, "");
                break;
            default:
                Logger.i(TAG, "illegal status!");
            }
        }
    };

    /**
     * Runs on the main looper. What 1 to 4 are internal timers and retries; every other what is a
     * status code in the 2000s posted by onSuccess or by a read timeout and is forwarded to the
     * listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The wifi-list timer fired: later list replies are dropped because of
            // flagGetWifiTimeout, and the guard is released so a new request can be made.
            case 1:
                gettingWifiList = false;
                flagGetWifiTimeout = true;
                if (Config.this.mListener != null) {
                    Config.this.mListener.onWifiList(2057, "request is time out", null);
                }
                break;
            // Retry trace: the counter starts at 3, so failures post retries at 3 → 2, 2 → 1 and 1
            // → 0, and the fourth failure finds 0 and reports 2021. That gives one attempt plus
            // three retries, each 3 s apart.
            case 2:
                if (getDeviceKeyRetryTimes < 1) {
                    onFail(2021, "http request retry error");
                } else {
                    getDeviceKeyRetryTimes--;
                    Logger.e(TAG, "retry get device key, retry times : " + getDeviceKeyRetryTimes);
                    configSendOnStep2V5();
                }
                break;
            case 3:
                if (bindSuccessRetryTimes < 1) {
                    onFail(2031, "http request timeout");
                } else {
                    bindSuccessRetryTimes--;
                    Logger.d(TAG, "retry bind success, retry times : " + bindSuccessRetryTimes);
                    configSendOnStep4V5();
                }
                break;
            // A device-token failure after retries reports 2033, which onFail turns into moving on
            // to step 6 instead of stopping.
            case 4:
                if (getDeviceBdussRetryTimes < 1) {
                    onFail(2033, "http request timeout");
                } else {
                    getDeviceBdussRetryTimes--;
                    Logger.d(TAG, "retry get device bduss success, retry times : " + getDeviceBdussRetryTimes);
                    getDeviceBduss();
                }
                break;
            // After stop sets mCloseStream or with no listener, queued reports are dropped so
            // nothing is delivered after teardown. For the three receive codes, the partial frame
            // hex is appended to the message before it is logged and passed on.
            default:
                if (mListener == null || mCloseStream) {
                    Logger.e(TAG, "调用stop后 mHandler已被移除 防止重复上报");
                    return;
                }
                IConfig.Result result = (IConfig.Result) msg.obj;
                if (needUploadErrorHexMessage(msg.what) && result != null) {
                    result.errorMessage = result.errorMessage + " hex:" + lastErrorHexMessage;
                }
                if (result != null) {
                    upLoadCesLog(msg.what, result);
                }
                mListener.onStateChange(msg.what, result);
                break;
            }
        }
    };

    public Config(Context context) {
        mContext = context;
    }

    /**
     * The config state machine runs on this dedicated looper so that steps which block on pipe
     * reads do not block the main thread; a new thread is created per bleConnect.
     */
    private void initConfigHandlerThread() {
        configHandlerThread = new HandlerThread("config-handler-thread");
        configHandlerThread.start();
        configHandler = new Handler(configHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only msg.what is used, as the event code; the obj set by
                // sendTriggerToConfigHandler is not read here.
                configStateMachine(msg.what);
            }
        };
    }

    /**
     * Creates both pairs unconnected; the connect callback in bleConnect connects them once the
     * link is up.
     */
    private void initPipe() {
        outputBuffer = new PipedOutputStream();
        inputBuffer = new PipedInputStream();
        outputBufferForNewCharactristc = new PipedOutputStream();
        inputBufferForNewCharactristc = new PipedInputStream();
    }

    /**
     * Posts an event to the config thread if it is still alive; after onDestroy has quit it, the
     * event is only logged, so late link callbacks cannot restart a step.
     */
    private void sendTriggerToConfigHandler(int state, String deviceName) {
        if (configHandlerThread.isAlive()) {
            Message message = configHandler.obtainMessage(state);
            message.obj = deviceName;
            message.sendToTarget();
        } else {
            Logger.i(TAG, "Could not send trigger, configHandlerThread has quit!");
        }
    }

    // 从管道读取一条完整消息；timeout > 0 时，超时以 weekId 上报失败
    private DuerlinkMsg readDuerlinkMsg(boolean onStep1, long timeout, int weekId) {
        // The timeout result is a detached copy, so its message does not overwrite mResult; any
        // earlier timer with the same id is removed first, so only one per code is pending.
        if (timeout > 0) {
            mHandler.removeMessages(weekId);
            Message message = mHandler.obtainMessage(weekId);
            message.obj = createResult("Fail in read timeout");
            mHandler.sendMessageDelayed(message, timeout);
        }
        byte[] buffer = new byte[256];
        try {
            // onStep1 selects the config-step pipe (DipbChannel); false selects the status pipe.
            // The same 256-byte buffer carries the header and then grows for the payload.
            DuerlinkMsgHeader header = buildDuerlinkHeader(buffer, onStep1 ? inputBuffer : inputBufferForNewCharactristc);
            // The total length counts the 8-byte header, so anything below 8 cannot be a frame; a
            // short read also lands here and cancels the timer quietly.
            if (header == null || header.getTotalLength() < 8) {
                if (timeout > 0) {
                    mHandler.removeMessages(weekId);
                }
                return null;
            }
            Logger.e(TAG, "读取消息 header读取成功,type:" + header.getType() + ":length:" + header.getTotalLength());
            DuerlinkMsg duerlinkMsg = buildDuerlinkMsg(buffer, header, onStep1 ? inputBuffer : inputBufferForNewCharactristc);
            if (timeout > 0) {
                mHandler.removeMessages(weekId);
            }
            return duerlinkMsg;
        } catch (Exception e) {
            Logger.e(TAG, "读取消息 error:" + weekId);
            if (timeout > 0) {
                mHandler.removeMessages(weekId);
            }
            return null;
        }
    }

    /**
     * Reads exactly totalLength - 8 payload bytes after the header already in buffer. Trace for
     * totalLength 600: bytes 8..255 are filled, then the buffer grows to min(600, 512) = 512 and
     * 256 more are read, then it grows to 600 and the last 88 are read, giving 592 of 592. A
     * stream end before that returns null.
     */
    private DuerlinkMsg buildDuerlinkMsg(byte[] buffer, DuerlinkMsgHeader msgTempHeader, PipedInputStream outBuffer) throws IOException {
        int totalLength = msgTempHeader.getTotalLength();
        int payloadLength = totalLength - 8;
        if (payloadLength > 0) {
            int payloadReadCount = 0;
            while (payloadReadCount < payloadLength) {
                int offset = payloadReadCount + 8;
                if (offset >= buffer.length) {
                    // Doubling is capped at totalLength, so the buffer never grows past the frame
                    // size; the long arithmetic keeps buffer.length * 2 from overflowing an int.
                    buffer = Arrays.copyOf(buffer, (int) Math.min((long) totalLength, buffer.length * 2L));
                }
                int readTempPayload = outBuffer.read(buffer, offset,
                        Math.min(totalLength - offset, buffer.length - offset));
                if (readTempPayload == -1) {
                    Logger.e(TAG, "读取payload : 读到-1，通道内已无数据!");
                    break;
                }
                payloadReadCount += readTempPayload;
                // Kept after each partial read so a later timeout or failure report can show
                // exactly what arrived.
                lastErrorHexMessage = ConverterUtils.bytesToHexString(Arrays.copyOf(buffer, payloadReadCount + 8));
            }
            Logger.e(TAG, "读取payload : " + payloadReadCount + "/" + payloadLength);
            if (payloadReadCount != payloadLength) {
                Logger.e(TAG, "读取payload : 剩余payload异常");
                return null;
            }
            Logger.i(TAG, "读取payload success!!!header.type:" + msgTempHeader.getType());
        }
        // A frame with no payload (total length exactly 8) skips the loop and is built from the
        // header bytes alone.
        lastErrorHexMessage = null;
        return DuerlinkMsg.fromBytes(Arrays.copyOf(buffer, totalLength));
    }

    /**
     * Loops until 8 header bytes are collected, since one pipe read may return fewer; end of
     * stream before 8 yields null.
     */
    private DuerlinkMsgHeader buildDuerlinkHeader(byte[] buffer, PipedInputStream outBuffer) throws IOException {
        int headerReadCount = 0;
        while (headerReadCount < 8) {
            int readTempHeader = outBuffer.read(buffer, headerReadCount, 8 - headerReadCount);
            if (readTempHeader == -1) {
                Logger.e(TAG, "读取Header : -1 ，通道内已无数据!");
                break;
            }
            headerReadCount += readTempHeader;
            lastErrorHexMessage = ConverterUtils.bytesToHexString(Arrays.copyOf(buffer, headerReadCount));
        }
        Logger.i(TAG, "读取header : " + headerReadCount + "/8");
        if (headerReadCount != 8) {
            Logger.e(TAG, "读取header : 长度异常");
            return null;
        }
        lastErrorHexMessage = null;
        return DuerlinkMsgHeader.fromBytes(Arrays.copyOf(buffer, 8));
    }

    /**
     * Digests the string's bytes in the platform default charset; used to turn the cloud device
     * key into the 32-byte lControlKey.
     */
    private byte[] sha256(String seed) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA256").digest(seed.getBytes());
    }

    /**
     * Closes quietly, ignoring null, so teardown and the step-1 resend can close pipe ends whether
     * or not they were ever connected.
     */
    private void freeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "freeStream error:" + e.getMessage());
        }
    }

    /**
     * Acknowledges a device status message (type 7) on the status channel, echoing
     * mResponseIdFromDevice. Its failure code 2053 is in the range onFail reports without
     * stopping.
     */
    private boolean configSendMsgType8ForNewV5() {
        reqMsg = DuerlinkMsg.getMsgType8NewV5ReqMsg(mResponseIdFromDevice);
        byte[] sendTempByte = reqMsg.toBytes();
        Logger.i(TAG, "configSendMsgType8ForNewV5 reqMsg:" + ConverterUtils.bytesToHexString(sendTempByte));
        try {
            if (!mLinkLayer.write(sendTempByte, 0, sendTempByte.length, ILinkLayer.Channel.StatusChannel)) {
                onFail(2053, "FAIL_IN_MSG_TYPE_8_RECEIVE_NEW_V5, write fail");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFail(2053, "FAIL_IN_MSG_TYPE_8_RECEIVE_NEW_V5, IOException");
            return false;
        }
        onSuccess(2054);
        Logger.i(TAG, "configSendMsgType8ForNewV5 success");
        return true;
    }


    /**
     * Sent when a status-channel reply has an unexpected type. It advances mResponseIdFromApp even
     * though this message takes no id, so the next numbered request skips a value.
     */
    private boolean configSendMsgType100ForNewV5() {
        mResponseIdFromApp++;
        reqMsg = DuerlinkMsg.getMsgType100NewV5ReqMsg();
        byte[] reqMsgByte = reqMsg.toBytes();
        Logger.i(TAG, "configSendMsgType100ForNewV5 reqMsg:" + ConverterUtils.bytesToHexString(reqMsgByte));
        try {
            if (!mLinkLayer.write(reqMsgByte, 0, reqMsgByte.length, ILinkLayer.Channel.StatusChannel)) {
                onFail(2065, "FAIL_IN_UNKNOWN_SEND, write fail");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFail(2065, "FAIL_IN_UNKNOWN_SEND, IOException");
            return false;
        }
        onSuccess(2066);
        Logger.i(TAG, "configSendMsgType100ForNewV5 success");
        return true;
    }

    /**
     * The device sent type 100 on the status channel; the listener is told through
     * receiveUnknownMessage, and a null or mistyped message reports 2063, which does not stop the
     * session.
     */
    public boolean configReceiveMsgType100ForNewV5(DuerlinkMsg reqMsg2) {

        if (reqMsg2 == null || reqMsg2.getMsgType() != 100) {
            onFail(2063, "FAIL_IN_UNKNOWN_RECEIVE, MSG_TYPE_100_v5");
            Logger.i(TAG, "FAIL_IN_UNKNOWN_RECEIVE, FAIL_IN_UNKNOWN_RECEIVE");
            return false;
        }
        Logger.i(TAG, " configReceiveMsgType100ForNewV5 success ");
        if (mListener != null) {
            mListener.receiveUnknownMessage();
        }
        onSuccess(2064);
        return true;
    }

    /**
     * Requests the wifi list on the status channel. On a write failure it releases the
     * gettingWifiList guard and reports 2055 both as a state change and through onWifiList, so the
     * caller can retry. On success the listener gets 2056 both ways.
     */
    private boolean configSendMsgType9ForNewV5() {
        reqMsg = DuerlinkMsg.getMsgType9NewV5ReqMsg(++mResponseIdFromApp);
        byte[] reqMsgByte = reqMsg.toBytes();
        Logger.i(TAG, "configSendMsgType9ForNewV5 reqMsg:" + ConverterUtils.bytesToHexString(reqMsgByte));
        try {
            if (!mLinkLayer.write(reqMsgByte, 0, reqMsgByte.length, ILinkLayer.Channel.StatusChannel)) {
                gettingWifiList = false;
                onFail(2055, "FAIL_IN_MSG_TYPE_9_RECEIVE_NEW_V5, write fail");
                if (mListener != null) {
                    mListener.onWifiList(2055, "FAIL_IN_MSG_TYPE_9_RECEIVE_NEW_V5, write fail", null);
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            gettingWifiList = false;
            onFail(2055, "FAIL_IN_MSG_TYPE_9_RECEIVE_NEW_V5, IOException");
            if (mListener != null) {
                mListener.onWifiList(2055, "FAIL_IN_MSG_TYPE_9_RECEIVE_NEW_V5, write fail", null);
            }
            return false;
        }
        if (mListener != null) {
            mListener.onWifiList(2056, "configSendMsgType9ForNewV5 success", null);
        }
        onSuccess(2056);
        Logger.i(TAG, "configSendMsgType9ForNewV5 success");
        return true;
    }

    /**
     * Parses the device's wifi-list reply. All failures report 2057 through onFail (which keeps
     * the connection) and through onWifiList with a null payload. The ssids arrive Base64-encoded
     * inside the JSON in the list element and the connected-wifi element.
     */
    private boolean configReceiveMsgType10ForNewV5(DuerlinkMsg reqMsg2) {
        if (reqMsg2 == null || reqMsg2.getHeader() == null) {
            onFail(2057, "FAIL_IN_WIFI_LIST_RECEIVE, reqMsg is null ");
            Logger.i(TAG, "FAIL_IN_WIFI_LIST_RECEIVE, reqMsg is null ");
            if (mListener != null) {
                mListener.onWifiList(2057, "FAIL_IN_WIFI_LIST_RECEIVE, msg is null", null);
            }
            return false;
        }
        // A reply of the wrong type is answered with a type 100 message before the failure is
        // reported.
        if (reqMsg2.getMsgType() != 10) {
            configSendMsgType100ForNewV5();
            onFail(2057, "FAIL_IN_WIFI_LIST_RECEIVE, is not MSG_TYPE_10_v5");
            Logger.i(TAG, "FAIL_IN_WIFI_LIST_RECEIVE, is not MSG_TYPE_10_v5");
            if (mListener != null) {
                mListener.onWifiList(2057, "FAIL_IN_WIFI_LIST_RECEIVE, is not MSG_TYPE_10_v5 ", null);
            }
            return false;
        }

        // The 10 s timeout already told the listener 2057, so a late list is dropped without
        // another report; the flag is reset only by the next getAvailableWIFI.
        if (flagGetWifiTimeout) {
            Logger.i(TAG, "FAIL_IN_WIFI_LIST_RECEIVE, ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST TIMEOUT");
            return false;
        }
        flagGetWifiTimeout = false;
        DuerlinkMsgElement element = reqMsg2.getElementByTag((byte) 49);
        String elementStringValue;
        if (element == null || element.getValue() == null) {
            onFail(2057, "FAIL_IN_WIFI_LIST_RECEIVE, ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST");
            if (mListener != null) {
                mListener.onWifiList(2057, "FAIL_IN_WIFI_LIST_RECEIVE, element is null", null);
            }
            Logger.i(TAG, "ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST");
            return false;
        } else {
            elementStringValue = new String(element.getValue());
            Logger.i(TAG, " configReceiveMsgType10ForNewV5 success : " + elementStringValue
                    + ", origin value : " + element.getValue());
        }

        // LinkedHashSet keeps the device's order and drops duplicates after decoding: two entries
        // that decode to the same SSID produce a single entry. A missing "wifi-list" key makes
        // getJSONArray throw and fails the whole reply.
        Set<String> availableWifiList = new LinkedHashSet<>();
        // 解析
        try {
            JSONObject jsonObject = new JSONObject(elementStringValue);
            JSONArray jsonArray = jsonObject.getJSONArray("wifi-list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String info64 = (String) jsonArray.get(i);
                    info64 = new String(Base64.decode(info64, Base64.DEFAULT));
                    Logger.d(TAG, "wifi[" + i + "] : " + info64);
                    availableWifiList.add(info64);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "parse wifi-list json error.");
            onFail(2057, "parse wifi-list json error");
            if (mListener != null) {
                mListener.onWifiList(2057, "parse wifi-list json error", null);
            }
            return false;
        }

        // 解析
        Set<String> openAvailableWifiList = new LinkedHashSet<>();
        // open-wifi-list
        try {
            JSONObject jsonObjectOpen = new JSONObject(elementStringValue);
            // Unlike the main list, the open-network list is optional: a missing key throws
            // JSONException, which is only logged and leaves this set empty.
            JSONArray jsonArrayOpen = jsonObjectOpen.getJSONArray("open-wifi-list");
            if (jsonArrayOpen != null) {
                for (int i = 0; i < jsonArrayOpen.length(); i++) {
                    String info64 = (String) jsonArrayOpen.get(i);
                    info64 = new String(Base64.decode(info64, Base64.DEFAULT));
                    Logger.d(TAG, "open wifi[" + i + "] : " + info64);
                    openAvailableWifiList.add(info64);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "parse open-wifi-list json error.");
        }

        DuerlinkMsgElement responseElement = reqMsg2.getElementByTag((byte) 51);
        // A missing response id reports 2057, but parsing continues and the list is still
        // delivered with 2058, because codes from 2053 up do not stop the session.
        if (responseElement == null) {
            onFail(2057, "ELEMENT_TYPE_RESPONSE_ID is null");
            Logger.i(TAG, "ELEMENT_TYPE_RESPONSE_ID is null");
        }

        // connected-wifi
        List<ConnectedWifiVO> connectedWifiList = new ArrayList<>();
        // Connected networks arrive as a JSON list; each SSID is Base64-decoded in place. Any
        // parse error is logged and the list handed on may be empty or only partly decoded.
        DuerlinkMsgElement connectedWifiElement = reqMsg2.getElementByTag((byte) 56);
        if (connectedWifiElement != null && connectedWifiElement.getValue() != null) {
            try {
                String connectedWifiJson = new String(connectedWifiElement.getValue());
                Logger.d(TAG, " configReceiveMsgType10ForNewV5 connectedWifiJson origin : " + connectedWifiJson);
                connectedWifiList = GsonUtil.jsonToList(connectedWifiJson, ConnectedWifiVO.class);

                if (connectedWifiList != null) {
                    for (int i = 0; i < connectedWifiList.size(); i++) {
                        ConnectedWifiVO connectedWifiVO = connectedWifiList.get(i);
                        if (connectedWifiVO != null && connectedWifiVO.getSsid() != null) {
                            connectedWifiVO.setSsid(new String(Base64.decode(connectedWifiVO.getSsid(), Base64.DEFAULT)));
                            Logger.d(TAG, " configReceiveMsgType10ForNewV5 connectedWifiJson base64decode : "
                                    + connectedWifiList.get(i).getSsid());
                        }
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "parse connected-wifi json error.");
            }
        } else {
            Logger.e(TAG, "no connected-wifi.");
        }

        // The wifi data is built and delivered only when a listener is set; an exception there
        // turns the result into 2057 and false.
        if (mListener != null) {
            try {
                DeviceWifiListVO wifiData = new DeviceWifiListVO();
                wifiData.setWifiSet(availableWifiList);
                wifiData.setOpenWifiSet(openAvailableWifiList);
                wifiData.setConnectedWifiList(connectedWifiList);
                mListener.onWifiList(2058, "SUCCESS", wifiData);
            } catch (Exception e) {
                Logger.e(TAG, "wifiData json trans error.");
                onFail(2057, "wifiData json trans error.");
                mListener.onWifiList(2057, "wifiData json trans error.", null);
                return false;
            }
        }
        onSuccess(2058);
        return true;
    }

    /**
     * Sends the OAuth result string to the device on the status channel with a fresh app request
     * id; the device's answer arrives later as type 12 on the status thread.
     */
    private boolean configSendMsgType11ForNewV5(String oauthResult) {
        reqMsg = DuerlinkMsg.getMsgType11NewV5ReqMsg(oauthResult, ++mResponseIdFromApp);
        byte[] reqMsgByte = reqMsg.toBytes();
        Logger.i(TAG, "configSendMsgType11ForNewV5 reqMsg:" + ConverterUtils.bytesToHexString(reqMsgByte));
        try {
            if (!mLinkLayer.write(reqMsgByte, 0, reqMsgByte.length, ILinkLayer.Channel.StatusChannel)) {
                onFail(2067, "FAIL_IN_OAUTH_RESULT_SEND, write fail");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFail(2067, "FAIL_IN_OAUTH_RESULT_SEND, IOException");
            return false;
        }
        onSuccess(2068);
        Logger.i(TAG, "configSendMsgType11ForNewV5 success");
        return true;
    }

    /**
     * Checks the device's OAuth answer: it must be type 12 and carry a response id element. A
     * wrong type is answered with type 100, and every failure reports 2069 without stopping.
     */
    public boolean configReceiveMsgType12ForNewV5(DuerlinkMsg reqMsg2) {

        if (reqMsg2 == null) {
            onFail(2069, "FAIL_IN_OAUTH_RESULT_RECEIVE, reqMsg == null");
            Logger.i(TAG, "FAIL_IN_OAUTH_RESULT_RECEIVE");
            return false;
        }

        if (reqMsg2.getMsgType() != 12) {
            configSendMsgType100ForNewV5();
            onFail(2069, "FAIL_IN_OAUTH_RESULT_RECEIVE, MSG_TYPE_12_v5");
            Logger.i(TAG, "FAIL_IN_OAUTH_RESULT_RECEIVE");
            return false;
        }
        if (reqMsg2.getElementByTag((byte) 51) == null) {
            onFail(2069, "FAIL_IN_OAUTH_RESULT_RECEIVE, ELEMENT_TYPE_RESPONSE_ID");
            Logger.i(TAG, "FAIL_IN_OAUTH_RESULT_RECEIVE, ELEMENT_TYPE_RESPONSE_ID");
            return false;
        }
        Logger.i(TAG, " configReceiveMsgType12ForNewV5 success");
        onSuccess(2070);
        return true;
    }

    /**
     * Accepts a device failure log (type 13): the text from the log element is passed to the
     * listener as the errorMessage of 2083, and the request id is saved so the type 14 ack can
     * echo it. Failures here are only logged.
     */
    private boolean configReceiveMsgType13ForNewV5(DuerlinkMsg reqMsg2) {
        if (reqMsg2 == null) {
            Logger.e(TAG, "FAIL_IN:configReceiveMsgType13ForNewV5 msg == null");
            return false;
        }
        if (reqMsg2.getMsgType() != 13) {
            Logger.e(TAG, "FAIL_IN:configReceiveMsgType13ForNewV5,wrong type");
            return false;
        }
        DuerlinkMsgElement element = reqMsg2.getElementByTag((byte) 55);
        if (element == null || element.getValue() == null) {
            Logger.e(TAG, "FAIL_IN:configReceiveMsgType13ForNewV5,element == null");
            return false;
        }
        String log = new String(element.getValue());
        Logger.e(TAG, "收到wifi-fail-log:" + new String(element.getValue()));
        element = reqMsg2.getElementByTag((byte) 51);
        if (element == null) {
            Logger.e(TAG, "FAIL_IN:configReceiveMsgType13ForNewV5,parse msg-request-id error");
            return false;
        }
        mResponseIdFromDevice = element.getValue();

        Logger.i(TAG, " configReceiveMsgType13ForNewV5 success");
        if (mListener != null) {
            onSuccess(2083, log);
        }
        return true;
    }

    /**
     * Acknowledges a type 13 log on the status channel; a failed write only returns false and
     * reports nothing.
     */
    private boolean configSendMsgType14ForNewV5() {
        reqMsg = DuerlinkMsg.getMsgType14NewV5ReqMsg(mResponseIdFromDevice);
        byte[] reqMsgByte = reqMsg.toBytes();
        Logger.i(TAG, "configSendMsgType14ForNewV5 reqMsg:" + ConverterUtils.bytesToHexString(reqMsgByte));
        try {
            if (!mLinkLayer.write(reqMsgByte, 0, reqMsgByte.length, ILinkLayer.Channel.StatusChannel)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Logger.i(TAG, "configSendMsgType14ForNewV5 success");
        return true;
    }

    /**
     * Handles a device status report (type 7): the first byte of the status element is the result
     * code, and the optional reason element updates mErrorReason (otherwise the previous reason is
     * kept). The request id is stored for the type 8 ack that the status thread sends when this
     * returns true.
     */
    private boolean configReceiveMsgType7ForNewV5(DuerlinkMsg reqMsg2) {

        if (reqMsg2 == null) {
            onFail(2071, "FAIL_IN_SPEAKER_STATUS_RECEIVE, reqMsg == null");
            Logger.i(TAG, "FAIL_IN_SPEAKER_STATUS_RECEIVE");
            return false;
        }

        if (reqMsg2.getMsgType() != 7) {
            configSendMsgType100ForNewV5();
            onFail(2071, "FAIL_IN_SPEAKER_STATUS_RECEIVE, MSG_TYPE_7_v5");
            Logger.i(TAG, "FAIL_IN_SPEAKER_STATUS_RECEIVE");
            return false;
        }
        DuerlinkMsgElement element = reqMsg2.getElementByTag((byte) 46);
        if (element == null) {
            onFail(2071, "FAIL_IN_SPEAKER_STATUS_RECEIVE, ELEMENT_TYPE_RECEIVE_CONFIG_STATUS");
            Logger.i(TAG, "FAIL_IN_SPEAKER_STATUS_RECEIVE");
            return false;
        }
        // Only the first byte of each element value is read, so the status and reason are
        // single-byte codes.
        byte errorCode = element.getValue()[0];
        element = reqMsg2.getElementByTag((byte) 47);
        if (element != null) {
            mErrorReason = element.getValue()[0];
        }
        element = reqMsg2.getElementByTag((byte) 51);
        if (element == null) {
            onFail(2071, "FAIL_IN_SPEAKER_STATUS_RECEIVE, ELEMENT_TYPE_RESPONSE_ID");
            Logger.i(TAG, "FAIL_IN_SPEAKER_STATUS_RECEIVE, ELEMENT_TYPE_RESPONSE_ID");
            return false;
        }
        mResponseIdFromDevice = element.getValue();
        Logger.i(TAG, " configReceiveMsgType7ForNewV5 success, errorCode : " + errorCode + ", errorReason : " + mErrorReason);
        onSuccess(2072);
        if (mListener != null) {
            mListener.receiveSevenMessage(errorCode, mErrorReason);
            int cesLogType = 0;
            // Result codes 101 to 110 map to specific event types; any other code uploads nothing.
            // The uploaded message is the reason byte as decimal text, for example reason 3 gives
            // "3".
            switch ((int)errorCode) {
                case 101:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_AP_CONNECT_SUCC;
                    break;
                case 102:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_AP_CONNECT_FAIL;
                    break;
                case 103:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_WEB_CONNECT_SUCC;
                    break;
                case 104:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_WEB_CONNECT_FAIL;
                    break;
                case 105:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_ACCESSTOKEN_GET_SUCC;
                    break;
                case 106:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_ACCESSTOKEN_GET_FAIL;
                    break;
                case 107:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_READ_ECC_PUB_KEY_FAIL;
                    break;
                case 108:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_GEN_ECC_PUB_KEY_FAIL;
                    break;
                case 109:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_GEN_RANDOM_NUM_FAIL;
                    break;
                case 110:
                    cesLogType = CesUtil.CES_EVENT_RESULT_FOR_ENCRYT_RANDOM_NUM_FAIL;
                    break;
            }
            if (cesLogType != 0) {
                upLoadCesLog(cesLogType, createResult("" + mErrorReason));
            }
        }
        return true;
    }

    // 配网状态机：0 开始，3 进入下一步，4 写成功，5 读失败，6 写失败
    private void configStateMachine(int msgType) {
        // Normal v5 path: start sets state 1 and sends the version request, and its write ack
        // moves to 2 to read the reply. That step's advance gives 3 and the device-key HTTP call,
        // whose callback injects 4 to reach 5 and send step 3. Its ack gives 6 to read the reply,
        // then advances give 8 (bind), 10, 1001 (token sub-step) and 11 (send step 6). The ack
        // gives 12 to read the final reply, whose advance matches no case. Each step runs on
        // whichever thread injected the event.
        switch (msgType) {
            case 0:
                Logger.i(TAG, "start configSendOnStep1");
                mConfigState = 1;
                configSendOnStep1();
                break;
            case 4:
                // State 3 here means the device-key HTTP call succeeded; that callback calls this
                // method with 4 directly, so step 3 is sent from an OkHttp thread.
                switch (mConfigState) {
                    case 1:
                        Logger.i(TAG, "start configReceiveOnStep1");
                        mConfigState = 2;
                        configReceiveOnStep1();
                        break;
                    case 3:
                        Logger.i(TAG, "start configSendOnStep3V5");
                        mConfigState = 5;
                        configSendOnStep3V5();
                        break;
                    case 5:
                        Logger.i(TAG, "start configReceiveOnStep3V5");
                        mConfigState = 6;
                        configReceiveOnStep3V5();
                        break;
                    case 11:
                        Logger.i(TAG, "start configReceiveOnStep6V5");
                        mConfigState = 12;
                        configReceiveOnStep6V5();
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                // A write failure is mapped by the state set just before that write: 1 for the
                // version request, 3 or 5 for step 3, and 11 for step 6. Any other state reports
                // nothing.
                if (mConfigState == 1) {
                    onFail(2011, "ILinkLayer.WRITE_FAILURE");
                } else if (mConfigState == 3) {
                    onFail(2024, "ILinkLayer.WRITE_FAILURE");
                } else if (mConfigState == 5) {
                    onFail(2024, "ILinkLayer.WRITE_FAILURE");
                } else if (mConfigState == 11) {
                    onFail(2041, "ILinkLayer.WRITE_FAILURE");
                }
                break;
            case 3:
                // Advances are raised by the steps themselves, either directly or from HTTP
                // callbacks, and each case sets the next state before calling the step so that a
                // nested advance sees the new state.
                switch (mConfigState) {
                    case 2:
                        Logger.i(TAG, "start configSendOnStep2V5");
                        mConfigState = 3;
                        configSendOnStep2V5();
                        break;
                    case 6:
                        Logger.i(TAG, "start configSendOnStep4V5");
                        // 这里传递数据以让设备绑定成功
                        mConfigState = 8;
                        configSendOnStep4V5();
                        break;
                    case 8:
                        Logger.i(TAG, "start configSendOnStep5V5");
                        // 这一步没有具体的信息传递，只有一个消息处理的过程
                        mConfigState = 10;
                        configSendOnStep5V5();
                        break;
                    case 10:
                        Logger.i(TAG, "start configSendOnStep5-1 V5");
                        mConfigState = 1001;
                        configSendOnStep5SubStep1();
                        break;
                    case 1001:
                        Logger.i(TAG, "start configSendOnStep6V5");
                        mConfigState = 11;
                        configSendOnStep6V5();
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                Logger.i(TAG, "ILinkLayer.READ_FAILURE");
                break;
            default:
                Logger.i(TAG, "unexpected event:" + msgType);
                break;
        }
    }

    /**
     * Sends the version request on DipbChannel with the app ECC public key. The BLE flag stays on
     * through steps 1 to 6 and is cleared after step 6 succeeds. A false write returns without a
     * report of its own.
     */
    private boolean configSendOnStep1() {
        ILinkLayer linkLayer = mLinkLayer;
        if (linkLayer instanceof BleLinkLayer) {
            BleLinkLayer bleLinkLayer = (BleLinkLayer) linkLayer;
            bleLinkLayer.setFlagOnConfigStep1to6(true);
        }
        try {
            // The global protocol version is reset to 2 for the first message of every run; the
            // device's reply decides the version used afterwards.
            DuerlinkMsg.setConfigWifiProtocolVersion((byte) 2);

            reqMsg = DuerlinkMsg.getVersionReqMsg();
            DuerlinkMsgElement element = DuerlinkMsgElement.getEccAppPubkeyElement(eccAppPubkey);
            reqMsg.appendElement(element);
            // The log id is attached only when it is exactly 10 characters long; any other value
            // is left out of the message.
            if (!TextUtils.isEmpty(mLogId) && mLogId.length() == 10) {
                element = DuerlinkMsgElement.getLogId(mLogId);
                reqMsg.appendElement(element);
            }
            Logger.i(TAG, "开始发送首包数据:" + ConverterUtils.bytesToHexString(reqMsg.toBytes()));
            byte[] sendTempByte = reqMsg.toBytes();
            if (!mLinkLayer.write(sendTempByte, 0, sendTempByte.length, ILinkLayer.Channel.DipbChannel)) {
                return false;
            }
            Logger.i(TAG, "configSendOnStep1: " + ConverterUtils.bytesToHexString(sendTempByte));
        } catch (Exception e) {
            onFail(2011, "IOException : " + e.getMessage());
            return false;
        }
        Logger.i(TAG, "configSendOnStep1 success");
        onSuccess(2010);
        return true;
    }

    /**
     * Reads the version reply with the 30 s timer (2013). Any bad reply first tries the one-shot
     * resend, then reports 2013 or 2014. For v5 it collects ids, the device keys and abilities,
     * derives sharedKey, and then advances to step 2 on this same thread.
     */
    private boolean configReceiveOnStep1() {

        respMsg = readDuerlinkMsg(true, READ_TIMEOUT_MILLIS, 2013);
        if (respMsg == null) {
            if (doReSendStep1Data()) {
                return true;
            } else {
                onFail(2013, "respMsg == null");
                return false;
            }
        }
        if (respMsg.getMsgType() != 2) {
            if (doReSendStep1Data()) {
                return true;
            } else {
                onFail(2013, "WRONG_VERSION_RESP " + ConverterUtils.bytesToHexString(respMsg.toBytes()));
                return false;
            }
        }
        element = respMsg.getElementByTag((byte) 1);
        if (element == null) {
            if (doReSendStep1Data()) {
                return true;
            } else {
                onFail(2014, ConverterUtils.bytesToHexString(respMsg.toBytes()));
                return false;
            }
        }
        byte version = element.getValue()[0];
        // Only versions 2 and 5 are accepted. Storing the version globally makes later
        // serialization follow it, and only version 5 runs the key-exchange block below.
        if (version != 2 && version != 5) {
            if (doReSendStep1Data()) {
                return true;
            } else {
                onFail(2014, "version error : " + version);
                return false;
            }
        }
        mResult.version = version;
        DuerlinkMsg.setConfigWifiProtocolVersion(version);
        // 判断是否为v5协议
        if (mResult.version == 5) {
            element = respMsg.getElementByTag((byte) 34);
            if (element == null) {
                // 设备未提供deviceId，从云端获取
                // 设置标志
                Logger.d(TAG, "getDeviceIdFromCloud begin...");
                // With no device id element, the id is fetched from the cloud. This thread blocks
                // on the latch until the HTTP callback counts it down, so no other config events
                // are handled meanwhile, and an empty id afterwards fails with 2013.
                mDeviceIdIsNull = true;
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                element = respMsg.getElementByTag((byte) 35);
                mResult.clientId = new String(element.getValue());
                getDeviceIdFromCloud(countDownLatch);
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    onFail(2013, "getDeviceIdFromCloud await InterruptedException");
                    return false;
                }
                Logger.d(TAG, "getDeviceIdFromCloud over...");
                if (TextUtils.isEmpty(mResult.deviceId)) {
                    onFail(2013, "getDeviceIdFromCloud error");
                    return false;
                }
            } else {
                mResult.deviceId = new String(element.getValue());
                element = respMsg.getElementByTag((byte) 35);
                mResult.clientId = new String(element.getValue());
            }

            element = respMsg.getElementByTag((byte) 31);
            random = element.getValue();

            // Arrays.copyOf cuts the ECDH secret to 32 bytes, or pads it with zeros if shorter.
            // Step 3 later takes the last 16 of those bytes as its IV.
            element = respMsg.getElementByTag((byte) 32);
            deviceEccPubKey = element.getValue();
            element = respMsg.getElementByTag((byte) 33);
            eccDevicePubKey = element.getValue();

            //协商生成共享密钥
            sharedKey = Arrays.copyOf(ecc.ecdhExchange(eccDevicePubKey), 32);

            /********** 获取设备是否支持BDUSS *********/
            element = respMsg.getElementByTag((byte) 54);
            // The ability element is JSON; its isDb flag sets device-token support. A missing,
            // empty or unparseable element is only logged and leaves the previous value.
            if (element == null) {
                Logger.e(TAG, "get device bduss: element is null...");
            } else {
                String messageStringValue = new String(element.getValue());
                if (TextUtils.isEmpty(messageStringValue)) {
                    Logger.e(TAG, "get device bduss: element.getValue is null...");
                } else {
                    try {
                        DeviceExtraAbilityOutput extraAbilityOutput;
                        extraAbilityOutput = new Gson().fromJson(messageStringValue, DeviceExtraAbilityOutput.class);
                        if (extraAbilityOutput != null) {
                            mIsSupportBduss = extraAbilityOutput.isDb();
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "transform DeviceExtraAbilityOutput error...");

                    }
                }
            }
        }
        Logger.i(TAG, "configReceiveOnStep1 success");
        onSuccess(2012);
        configStateMachine(3);
        return true;
    }

    /**
     * Asks the cloud for the device key, sending the device and client ids plus the device's key
     * and random as default-charset strings. Anonymous mode switches to its own URL, but both
     * requests carry the account cookie from buildRequest.
     */
    private boolean configSendOnStep2V5() {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("device_id", mResult.deviceId);
            bodyJson.put("client_id", mResult.clientId);
            bodyJson.put("DeviceEccPubKey(random)", new String(deviceEccPubKey));
            bodyJson.put("random", new String(random));
        } catch (JSONException e) {
            onFail(2021, "jsonObject error");
            return false;
        }
        RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON), bodyJson.toString());
        String url = com.baidu.evnonex.common.Config.returnGetDeviceKeyUrl();
        Request request;
        if (mIsAnonymousLogin) {
            request = buildRequest(com.baidu.evnonex.common.Config.returnAnonymousLoginDeviceKeyUrl(), body);
        } else {
            request = buildRequest(url, body);
        }
        // Removes any pending retry so a retry and this fresh call cannot both be in flight for
        // the same step.
        mHandler.removeMessages(2);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.e(TAG, "FAIL_IN_GET_DEVICE_KEY:" + e.getMessage());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(2), RETRY_TIME_COLLEPSE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Logger.i(TAG, "configSendOnStep2_v5 Response received");
                try {
                    Gson gson = new Gson();
                    configResponseV5 = gson.fromJson(msg, ConfigResponseV5.class);
                    // A body that parses to null or a non-zero status retries after 3 s through
                    // what 2; malformed JSON throws into the catch and fails at once with 2021.
                    if (configResponseV5 == null || configResponseV5.getStatus() != 0) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), RETRY_TIME_COLLEPSE);
                    } else {
                        Logger.i(TAG, "configSendOnStep2_v5 success");
                        // The device key is kept in configResponseV5 for steps 3 and 4, and its
                        // SHA-256 becomes the step-6 key. Injecting 4 while the state is 3 sends
                        // step 3 from this callback thread.
                        lControlKey = sha256(configResponseV5.getData().getDeviceKey());
                        onSuccess(2020);
                        configStateMachine(4);
                    }
                } catch (Exception e) {
                    onFail(2021, "FAIL_IN_GET_DEVICE_KEY, Exception : " + e.getMessage());
                    e.printStackTrace();
                    Logger.i(TAG, e.toString());
                }
            }
        });
        return true;
    }

    /**
     * Sends the cloud's key fields to the device on DipbChannel, serialized with sharedKey. It
     * needs configResponseV5 from step 2, and reports 2024 without it.
     */
    private boolean configSendOnStep3V5() {
        if (configResponseV5 == null || configResponseV5.getData() == null) {
            onFail(2024, "FAIL_IN_DEVICE_KEY_SEND, configResponseV5.getData() == null");
            return false;
        }
        reqMsg = DuerlinkMsg.getMsgType3V5ReqMsg(configResponseV5.getData().getDeviceKey().getBytes(),
                configResponseV5.getData().getsDeviceKey().getBytes(),
                configResponseV5.getData().getsKey().getBytes(),
                configResponseV5.getData().getDcIV().getBytes());
        // The device id is appended only when it came from the cloud, so the device learns the id
        // it could not supply.
        if (mDeviceIdIsNull && !TextUtils.isEmpty(mResult.deviceId)) {
            reqMsg.appendElement(DuerlinkMsgElement.getDeviceIdElementV5(mResult.deviceId));
        }
        // The key and IV are static settings inside DuerlinkMsg, so they must be set right before
        // toBytesV5; step 6 later replaces them with lControlKey.
        DuerlinkMsg.setKey(sharedKey);
        if (sharedKey.length < 16) {
            onFail(2024, "FAIL_IN_DEVICE_KEY_SEND, sharedKey.length < 16");
            return false;
        }
        // 取共享密钥末尾16字节作为IV
        byte[] ivTemp = new byte[16];
        // The IV is the last 16 bytes of the key: with the usual 32-byte sharedKey that is bytes
        // 16 to 31.
        for (int i = 0; i < 16; i++) {
            ivTemp[i] = sharedKey[sharedKey.length - 16 + i];
        }
        DuerlinkMsg.setIv(ivTemp);
        byte[] reqMsgByte = reqMsg.toBytesV5();
        try {
            if (!mLinkLayer.write(reqMsgByte, 0, reqMsgByte.length, ILinkLayer.Channel.DipbChannel)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFail(2024, "FAIL_IN_DEVICE_KEY_SEND, IOException : " + e.getMessage());
            return false;
        }
        Logger.i(TAG, "configSendOnStep3_v5 success");
        onSuccess(2023);
        return true;
    }

    /**
     * Reads the device's step-3 reply with the 30 s timer (2026). It must be type 4, and the check
     * on its result element decides success.
     */
    private boolean configReceiveOnStep3V5() {
        respMsg = readDuerlinkMsg(true, READ_TIMEOUT_MILLIS, 2026);
        if (respMsg == null) {
            onFail(2026, "FAIL_IN_DEVICE_KEY_RECEIVE, respMsg == null");
            return false;
        }
        if (respMsg.getMsgType() != 4) {
            onFail(2026, "FAIL_IN_DEVICE_KEY_RECEIVE, respMsg.getMsgType() != DuerlinkMsg.MSG_TYPE_4_v5："
                    + ConverterUtils.bytesToHexString(respMsg.toBytes()));
            return false;
        }
        element = respMsg.getElementByTag((byte) 41);
        // Success needs the result element to be present with a first byte other than 1; a missing
        // element counts as failure and reports the reply bytes as hex.
        if (element != null && element.getValue()[0] != 1) {
            onSuccess(2025);
            configStateMachine(3);
            return true;
        } else {
            onFail(2026, "FAIL_IN_DEVICE_KEY_RECEIVE："
                    + ConverterUtils.bytesToHexString(respMsg.toBytes()));
            return false;
        }

    }

    /**
     * Tells the cloud the device key was delivered, using the ids and key fields saved from step
     * 2. A JSON error is only printed and the body is sent with whatever fields were set. Failures
     * retry through what 3, with up to three retries before 2031.
     */
    private boolean configSendOnStep4V5() {
        JSONObject bodyJson4 = new JSONObject();
        if(configResponseV5 == null || configResponseV5.getData() == null) {
            onFail(2031, "FAIL_IN_BIND_SUCCESS, configResponseV5 is null");
            return false;
        }

        try {
            bodyJson4.put("device_id", mResult.deviceId);
            bodyJson4.put("client_id", mResult.clientId);
            // 注意参数是Data里的有效数据
            bodyJson4.put("DeviceKey", configResponseV5.getData().getDeviceKey());
            bodyJson4.put("dcKey", configResponseV5.getData().getDcKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body4 = RequestBody.create(MediaType.parse(APPLICATION_JSON), bodyJson4.toString());
        String url4 = com.baidu.evnonex.common.Config.returnBindSuccessUrl();
        Request request;
        if (mIsAnonymousLogin) {
            request = buildRequest(com.baidu.evnonex.common.Config.returnAnonymousLoginBindSuccessUrl(), body4);
        } else {
            request = buildRequest(url4, body4);
        }
        // Removes any pending bind retry so a new call and a queued retry do not both run.
        mHandler.removeMessages(3);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.e(TAG, "FAIL_IN_BIND_SUCCESS:" + e.getMessage());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(3), RETRY_TIME_COLLEPSE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                try {
                    Gson gson = new Gson();
                    // The bind reply is parsed on its own, so retries of step 4 still build from
                    // the stored device-key data.
                    ConfigResponseV5 bindResponse = gson.fromJson(msg, ConfigResponseV5.class);
                    if (bindResponse == null || bindResponse.getStatus() != 0) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(3), RETRY_TIME_COLLEPSE);
                    } else {
                        onSuccess(2030);
                        configStateMachine(3);
                    }
                } catch (Exception e) {
                    onFail(2031, "FAIL_IN_BIND_SUCCESS, Exception : " + e.getMessage());
                    e.printStackTrace();
                    Logger.i(TAG, msg.toString() + e.toString());
                }
            }
        });
        return true;
    }

    /**
     * Step 5 carries no message; it advances at once on the same thread, which moves the state
     * from 10 to 1001 and runs the token sub-step.
     */
    private boolean configSendOnStep5V5() {

        Logger.i(TAG, "configSendOnStep5V5 success");
        configStateMachine(3);
        return true;
    }


    /**
     * Three branches, each of which ends in an advance to step 6: anonymous mode fetches an
     * anonymous token, device-token support runs the stoken, signature and token chain, and
     * otherwise the step is skipped. Token-chain failures report 2033, which onFail also turns
     * into an advance.
     */
    private void configSendOnStep5SubStep1() {
        // 这里分登陆和非登录情况
        if (mIsAnonymousLogin) {
            getAnonymousLoginBduss();
        } else if (mIsSupportBduss) {
            getDeviceBdussFetchStoken();
        } else {
            Logger.i(TAG, "configSendOnStep5SubStep1 success");
            configStateMachine(3);
        }
    }

    /**
     * Sends the Wi-Fi credentials on DipbChannel: the account token (mBduss in anonymous mode),
     * the SSID and key with surrounding quotes removed, null for an open network, and the device
     * token only when the device declared support.
     */
    private boolean configSendOnStep6V5() {
        reqMsg = DuerlinkMsg.getMsgType5V5ReqMsg(
                (mIsAnonymousLogin ?
                        mBduss : Account.getInstance().getBduss()).getBytes(),
                deleteQuotation(mConfiguration.SSID).getBytes(),
                TextUtils.isEmpty(mConfiguration.preSharedKey)
                        ? null : deleteQuotation(mConfiguration.preSharedKey).getBytes(),
                (mIsSupportBduss ? mDeviceBduss : null));
        // lControlKey is a 32-byte SHA-256, so the length check passes and the IV is its bytes 16
        // to 31.
        DuerlinkMsg.setKey(lControlKey);
        if (lControlKey.length >= 16) {
            byte[] ivTemp = new byte[16];
            int arrayLengthTemp = lControlKey.length;
            for (int i = 0; i < 16; i++) {
                ivTemp[i] = lControlKey[arrayLengthTemp - 16 + i];
            }
            DuerlinkMsg.setIv(ivTemp);
        } else {
            onFail(2041, "FAIL_IN_CONFIG_INFO_SEND, lControlKey.length < 16");
            return false;
        }
        byte[] reqMsgByte = reqMsg.toBytesV5();
        try {
            if (!mLinkLayer.write(reqMsgByte, 0, reqMsgByte.length, ILinkLayer.Channel.DipbChannel)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFail(2041, "FAIL_IN_CONFIG_INFO_SEND, IOException");
            return false;
        }

        onSuccess(2040);
        Logger.i(TAG, "configSendOnStep6V5 success");
        return true;
    }

    /**
     * Reads the device's answer to the credentials with the 30 s timer (2043). It must be type 6,
     * and a result element whose first byte is not 1 means success.
     */
    private boolean configReceiveOnStep6V5() {
        respMsg = readDuerlinkMsg(true, READ_TIMEOUT_MILLIS, 2043);
        if (respMsg == null) {
            onFail(2043, "FAIL_IN_CONFIG_INFO_RECEIVE, respMsg == null");
            Logger.i(TAG, " FAIL_IN_CONFIG_INFO_RECEIVE");
            return false;
        }
        if (respMsg.getMsgType() != 6) {
            onFail(2043, "FAIL_IN_CONFIG_INFO_RECEIVE, MSG_TYPE_6_v5" + ConverterUtils.bytesToHexString(respMsg.toBytes()));
            Logger.i(TAG, " FAIL_IN_CONFIG_INFO_RECEIVE");
            return false;
        }
        element = respMsg.getElementByTag((byte) 45);
        // On success the BLE step flag is cleared and the last advance runs with state 12, which
        // matches no case and so ends the step sequence.
        if (element != null && element.getValue()[0] != 1) {
            Logger.i(TAG, " configReceiveOnStep6V5 success");
            if (mLinkLayer instanceof BleLinkLayer) {
                ((BleLinkLayer) mLinkLayer).setFlagOnConfigStep1to6(false);
            }
            onSuccess(2042);
            configStateMachine(3);
            return true;
        }
        onFail(2043, "FAIL_IN_CONFIG_INFO_RECEIVE："
                + ConverterUtils.bytesToHexString(respMsg.toBytes()));
        Logger.i(TAG, " FAIL_IN_CONFIG_INFO_RECEIVE");
        return false;
    }

    /**
     * Clears the message on the shared mResult and posts the code to the main-looper handler, so
     * the listener hears it asynchronously on the main thread.
     */
    private void onSuccess(int which) {
        Logger.e(TAG, "onSuccess : " + which);
        Message message = mHandler.obtainMessage(which);
        mResult.errorMessage = "";
        message.obj = mResult;
        message.sendToTarget();
    }

    /**
     * Same as onSuccess but carries text, such as the device failure log from a type 13 message,
     * in errorMessage.
     */
    private void onSuccess(int which, String logBytes) {
        Logger.e(TAG, "onSuccess : " + which);
        Message message = mHandler.obtainMessage(which);
        mResult.errorMessage = logBytes;
        message.obj = mResult;
        message.sendToTarget();
    }

    /**
     * Unlike onSuccess, failures reach the listener at once on the calling thread (config thread,
     * status thread or an OkHttp thread). The obtained Message only carries the code and is not
     * sent.
     */
    private void onFail(int which, String errorMsg) {
        Message message = mHandler.obtainMessage(which);
        mResult.errorMessage = errorMsg;
        message.obj = mResult;

        if (mListener != null) {
            if (needUploadErrorHexMessage(message.what)) {
                mResult.errorMessage += " hex:" + lastErrorHexMessage;
            }
            upLoadCesLog(message.what, mResult);
            mListener.onStateChange(message.what, mResult);
        }
        // A device-token failure is not fatal: it arrives while the state is 1001, so this advance
        // moves to 11 and sends step 6 without a new device token.
        if (which == 2033) {
            Logger.e(TAG, "FAIL_IN_GET_DEVICE_BDUSS , go to next step...");
            configStateMachine(3);
            return;
        }
        // Codes from 2053 up belong to the status-channel calls (wifi list, OAuth, device status
        // and unknown messages) and leave the connection open; every other code below that ends in
        // stop().
        if (which >= 2053) {
            // 状态通道上的错误不断开连接
            return;
        }
        stop();
    }

    /**
     * These are the three step-reply read failures, where partial frame bytes in
     * lastErrorHexMessage help explain what the device sent.
     */
    private boolean needUploadErrorHexMessage(int what) {
        return what == 2013 || what == 2026
                || what == 2043;
    }

    /**
     * Removes one pair of surrounding double quotes as WifiConfiguration stores them: "\"Home\""
     * becomes "Home". A string of exactly two quote characters is left as is, and null or empty
     * gives "".
     */
    private String deleteQuotation(String configName) {
        if (TextUtils.isEmpty(configName)) {
            return "";
        }
        if (configName.length() > 2
                && configName.charAt(0) == '"'
                && configName.charAt(configName.length() - 1) == '"') {
            configName = configName.substring(1, configName.length() - 1);
        }
        return configName;
    }

    /**
     * Reports 2003 with the current step if the link is still connected, tears down local state,
     * then disconnects; a disconnect IOException is only printed.
     */
    @Override
    public void stop() {
        Logger.e(TAG, "Config.stop() ");
        if (mListener != null && mLinkLayer.isConnected()) {
            receiveBleConnectionResponse(2003, "Config.stop,当前配网状态：" + mConfigState);
        }
        onDestroy();
        try {
            mLinkLayer.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void receiveBleConnectionResponse(int which, String errorMessage) {
        if (mListener != null) {
            mListener.receiveBleConnectionResponse(which, errorMessage);
            upLoadCesLog(which, createResult(errorMessage));
        }
    }

    /**
     * Detaches the link callbacks, cancels HTTP calls, closes all pipe ends and interrupts both
     * reader threads so blocked reads end, then quits the config looper and clears both handlers.
     * Nothing here resets mListener or mResult.
     */
    private void onDestroy() {
        if (mLinkLayer != null) {
            mLinkLayer.removeConfig();
        }
        // Zeroing the counters means any retry message handled after this point reports failure
        // instead of issuing another HTTP call.
        getDeviceKeyRetryTimes = 0;
        bindSuccessRetryTimes = 0;
        getDeviceBdussRetryTimes = 0;
        cancelAllHttpRequest();

        // Set before the pipes close, so the status loop sees it as soon as its read fails and
        // exits, and mHandler drops reports that are still queued.
        mCloseStream = true;
        freeStream(inputBuffer);
        freeStream(outputBuffer);
        freeStream(inputBufferForNewCharactristc);
        freeStream(outputBufferForNewCharactristc);
        if (dipbConfigThread != null) {
            dipbConfigThread.interrupt();
        }
        gettingWifiList = false;
        if (dipbStatusThread != null) {
            dipbStatusThread.interrupt();
        }
        // quitSafely lets the current message finish; later sendTriggerToConfigHandler calls find
        // the thread dead and only log.
        configHandlerThread.quitSafely();
        if (configHandler != null) {
            configHandler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelAllHttpRequest() {
        if (okHttpClient != null && okHttpClient.dispatcher() != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * A detached copy of the current ids with its own message, used for timeouts and event logs so
     * that mResult's errorMessage is not overwritten.
     */
    private Result createResult(String errorMessage) {
        Result result = new Result();
        result.deviceId = mResult.deviceId;
        result.deviceName = mResult.deviceName;
        result.clientId = mResult.clientId;
        result.version = mResult.version;
        result.errorMessage = errorMessage;
        return result;
    }


    /**
     * Builds the per-connection resources in order (listener, link callbacks, pipes, config
     * thread, HTTP client), then connects on a worker thread and finally generates the app ECC key
     * pair. A null listener makes this a no-op, and mLinkLayer must already be set through
     * setLinkLayer.
     */
    @Override
    public void bleConnect(String logId, final Listener listener) {
        if (listener == null) {
            return;
        }
        mListener = listener;
        mLinkLayer.config(mConfigListener);
        mLogId = logId;
        mCloseStream = false;
        initPipe();
        initConfigHandlerThread();
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();
        dipbConfigThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps connects at least 3 s after the last stop recorded in
                    // WifiUtils.LAST_STOP_TIME: a stop 1,200 ms ago makes the thread sleep 1,800
                    // ms.
                    long intervalFromLastStop = System.currentTimeMillis() - WifiUtils.LAST_STOP_TIME;
                    if (intervalFromLastStop < 3000) {
                        Logger.e(TAG, "connect too fast ,wait to 3000...");
                        Thread.sleep(3000 - intervalFromLastStop);
                    }
                    Logger.i(TAG, "do connect...");
                    mLinkLayer.connect(new ILinkLayer.ConnectListener() {
                        @Override
                        public void onConnectionStateChange(int newState, String deviceName, String msg) {
                            // The device name is kept in mResult; startConfig refuses to start
                            // until one has arrived.
                            if (!TextUtils.isEmpty(deviceName)) {
                                mResult.deviceName = deviceName;
                            }
                            switch (newState) {
                                // Pipes are connected only now, and the status thread starts
                                // reading only now, so status messages are consumed only while
                                // linked.
                                case 0:
                                    Logger.i(TAG, "connect!");
                                    try {
                                        outputBuffer.connect(inputBuffer);
                                        outputBufferForNewCharactristc.connect(inputBufferForNewCharactristc);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    initStatusThread();
                                    mConnectState = 0;
                                    receiveBleConnectionResponse(2000, msg);
                                    break;
                                case 1:
                                    mConnectState = 1;
                                    receiveBleConnectionResponse(2004,
                                            msg + ",当前配网状态：" + mConfigState);
                                    break;
                                // A failed connect reports 2001 and stops at once; state 2 also
                                // makes any later startConfig return early.
                                case 2:
                                    Logger.e(TAG, "connect failed!");
                                    mConnectState = 2;
                                    receiveBleConnectionResponse(2001, msg);
                                    stop();
                                    break;
                                case 9:
                                    mConnectState = 1;
                                    receiveBleConnectionResponse(2004, msg);
                                    break;
                                default:
                                    Logger.i(TAG, "illegal mConfigState!");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dipbConfigThread.start();

        // Generated after the connect thread starts, on the calling thread; the public key is
        // first needed when step 1 is sent after startConfig.
        ecc = Ecc.generateKeys();
        eccAppPubkey = ecc.publicKey;
    }

    /**
     * Drains the status pipe without a timeout and dispatches device-initiated messages by type.
     * Types 7 and 13 are acknowledged when they parse, and other types are ignored. The loop ends
     * when mCloseStream is set or a read throws out of the switch.
     */
    private void initStatusThread() {
        dipbStatusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!mCloseStream) {
                        Logger.e(TAG, "StatusThread start reading msg。。。");
                        DuerlinkMsg duerlinkMsg = readDuerlinkMsg(false, 0, 0);
                        if (duerlinkMsg != null) {
                            Logger.e(TAG, "StatusThread msg received: " + duerlinkMsg.getMsgType());
                            switch (duerlinkMsg.getMsgType()) {
                                case 7:
                                    if (configReceiveMsgType7ForNewV5(duerlinkMsg)) {
                                        configSendMsgType8ForNewV5();
                                    }
                                    break;
                                // The guard and the 10 s timer are cleared before parsing, so a
                                // list that arrives in time is not followed by a timeout report.
                                case 10:
                                    gettingWifiList = false;
                                    if (mHandler != null) {
                                        mHandler.removeMessages(1);
                                    }
                                    configReceiveMsgType10ForNewV5(duerlinkMsg);
                                    break;
                                case 12:
                                    configReceiveMsgType12ForNewV5(duerlinkMsg);
                                    break;
                                case 13:
                                    if (configReceiveMsgType13ForNewV5(duerlinkMsg)) {
                                        configSendMsgType14ForNewV5();
                                    }
                                    break;
                                case 100:
                                    configReceiveMsgType100ForNewV5(duerlinkMsg);
                                    break;
                            }
                        } else {
                            // A null read (malformed frame, short read or a closed pipe during
                            // teardown) also releases the wifi-list guard so the caller can ask
                            // again.
                            gettingWifiList = false;
                            Logger.e(TAG, "StatusThread msg is null!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dipbStatusThread.start();
    }

    /**
     * Allows one outstanding list request: a second call reports 2055 without stopping the
     * session. The 10 s timer is armed only after the request was written, and a write failure has
     * already released the guard inside configSendMsgType9ForNewV5.
     */
    @Override
    public void getAvailableWIFI() {
        if (gettingWifiList) {
            onFail(2055, "正在拉取wifil列表...");
            Logger.e(TAG, "正在拉取wifil列表...");
            return;
        }
        gettingWifiList = true;
        flagGetWifiTimeout = false;
        if (!configSendMsgType9ForNewV5()) {
            return;
        }
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), GET_WIFI_LIST_TIMEOUT);
    }

    @Override
    public void sendOauthResponse(String oauthResult) {
        configSendMsgType11ForNewV5(oauthResult);
    }

    /**
     * Logs a start event and begins fetching the user id used as part of the device-token cache
     * key. It refuses to run after a failed connect or before a device name is known, and a null
     * configuration is only logged.
     */
    @Override
    public void startConfig(WifiConfiguration configuration, String bduss, int configVersion) {
        upLoadCesLog(CesUtil.CES_EVENT_START_CONFIG, mResult);
        getDumiId();
        if (configuration == null) {
            Logger.d(TAG, "can not config , configuration is null");
        }
        if (mConnectState == 2) {
            Logger.d(TAG, "can not config , state is : " + mConnectState);
            return;
        }
        if (TextUtils.isEmpty(mResult.deviceName)) {
            Logger.d(TAG, "can not config , deviceName is empty ");
            return;
        }
        mConnectState = 0;
        mConfiguration = configuration;
        mBduss = bduss;
        mConfigVersion = (byte) configVersion;
        // Resetting the ids, step cursor and retry budgets lets startConfig run again on the same
        // connection from step 1 with full retries.
        mResponseIdFromApp = 0;
        mConfigState = 0;
        getDeviceKeyRetryTimes = 3;
        bindSuccessRetryTimes = 3;
        getDeviceBdussRetryTimes = 3;
        reSendStep1Data = false;

        mDeviceIdIsNull = false;

        Logger.d(TAG, "startConfig , configVersion is : " + mConfigVersion);
        sendTriggerToConfigHandler(0, mResult.deviceName);
    }

    @Override
    public void setLinkLayer(ILinkLayer linkLayer) {
        this.mLinkLayer = linkLayer;
    }

    /**
     * Gives step 1 one more try when reSendStep1Data is set. The flag is cleared first so this
     * happens once, a fresh connected config-channel pipe replaces the old one and drops any
     * partial reply, and the start event is posted again. onRead writes to the outputBuffer field,
     * so later data goes into the new pipe.
     */
    private boolean doReSendStep1Data() {
        if (reSendStep1Data) {
            Logger.e(TAG, "ReSendStep1Data...");
            reSendStep1Data = false;
            freeStream(inputBuffer);
            freeStream(outputBuffer);
            inputBuffer = new PipedInputStream();
            outputBuffer = new PipedOutputStream();
            try {
                outputBuffer.connect(inputBuffer);
                sendTriggerToConfigHandler(0, mResult.deviceName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the event code with the result's message, device name and ids; callers pass either
     * mResult or a detached copy.
     */
    private void upLoadCesLog(int cesEventType, Result result) {
        CesUtil.uploadCesLog(cesEventType, result.errorMessage, result.deviceName, result.deviceId, result.clientId);
    }

    /**
     * 从云端获取deviceId
     */
    private void getDeviceIdFromCloud(final CountDownLatch countDownLatch) {
        // Posts the gateway URL wrapped in a JSON body, with the client id from the step-1 reply
        // as a header. The latch is counted down on failure and after any response, including a
        // parse error, so the waiting step-1 thread always resumes.
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("url", com.baidu.evnonex.common.Config.URL_GATE_WAY_GET_DEVICE_ID);
        } catch (JSONException e) {
            Logger.i(TAG, "getDeviceIdFromCloud json error");
        }
        RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON), bodyJson.toString());
        Request request = buildGatewayRequest(com.baidu.evnonex.common.Config.URL_GET_DEVICE_ID, body);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.e(TAG, "getDeviceIdFromCloud onFailure:" + e.getMessage());
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Logger.i(TAG, "getDeviceIdFromCloud Response: " + msg);
                try {
                    DeviceIdOutput deviceIdOutput = new Gson().fromJson(msg, DeviceIdOutput.class);
                    // Each level is checked for null before the id is copied. An empty resources
                    // list makes get(0) throw, which the catch below absorbs, leaving deviceId
                    // unchanged.
                    if (deviceIdOutput != null && deviceIdOutput.status == 0 && deviceIdOutput.data != null
                            && deviceIdOutput.data.resources != null && deviceIdOutput.data.resources.get(0) != null
                            && deviceIdOutput.data.resources.get(0).payload != null) {
                        mResult.deviceId = deviceIdOutput.data.resources.get(0).payload.deviceId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, msg.toString() + e.toString());
                }
                countDownLatch.countDown();
            }
        });
    }

    /**
     * These setters replace the values used for the stoken template and the signature; they take
     * effect only when called before step 5-1.
     */
    public void setDeviceBdussAppId(String appid) {
        APP_ID = appid;
    }

    public void setDeviceBdussSignKey(String sign_key) {
        SIGN_KEY = sign_key;
    }

    public void setDeviceBdussTplName(String sign_key) {
        TPL_NAME = sign_key;
    }

    /**
     * @brief 获取设备端bduss
     */
    private void getDeviceBdussFetchStoken() {
        // First link of the device-token chain: it needs the token passed to startConfig and asks
        // the account service for an stoken for TPL_NAME. Every failure reports 2033, which moves
        // on to step 6 without a new device token.
        if (TextUtils.isEmpty(mBduss)) {
            Logger.e(TAG, "mBduss is empty");
            onFail(2033, "mBduss is null");
            return;
        }
        Logger.d(TAG, "getDeviceBdussFetchStoken:start");
        List<String> tpls = new ArrayList<>();
        tpls.add(TPL_NAME);
        SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GetTplStokenResult getTplStokenResult) {
                if (getTplStokenResult == null || getTplStokenResult.tplStokenMap == null) {
                    Logger.e(TAG, "tplStokenMap is null");
                    onFail(2033, "tplStokenMap is null");
                    return;
                }
                Map<String, String> tplMap = getTplStokenResult.tplStokenMap;
                String stoken = tplMap.get(TPL_NAME);
                if (TextUtils.isEmpty(stoken)) {
                    Logger.e(TAG, "stoken is null");
                    onFail(2033, "stoken is null");
                } else {
                    getDeviceBdussCaculateSig(stoken);
                }
            }

            @Override
            public void onFailure(GetTplStokenResult getTplStokenResult) {
                String errorMsg = "getTplStokenResult failure:" +
                        "ResultCode:" + getTplStokenResult.getResultCode() +
                        ",failureType:" + getTplStokenResult.failureType;
                Logger.e(TAG, errorMsg);
                onFail(2033, errorMsg);
            }

            @Override
            public void onFinish() {
                // nothing to do
            }
        }, mBduss, tpls);
    }

    /**
     * @param stoken tplStoken
     * @brief 开始计算签名
     */
    private void getDeviceBdussCaculateSig(String stoken) {
        // Signs BDUSS, STOKEN, hostDeviceId, tpl and appid with SIGN_KEY. hostDeviceId joins the
        // ids as "client|device", for example "c1|d9". The stoken and signature are kept so server
        // retries can reuse them.
        Logger.d(TAG, "getDeviceBdussCaculateSig:" + stoken);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("BDUSS", mBduss);
        paramMap.put("STOKEN", stoken);
        paramMap.put("hostDeviceId", mResult.clientId + "|" + mResult.deviceId);
        paramMap.put("tpl", TPL_NAME);
        paramMap.put("appid", APP_ID);
        String sig = SapiUtils.calculateSig(paramMap, SIGN_KEY);
        if (TextUtils.isEmpty(sig)) {
            Logger.e(TAG, "sig is null");
            onFail(2033, "sig is null");
        } else {
            // 使用设备端的获取bduss
            mDeviceBdussStoken = stoken;
            mDeviceBdussSig = sig;
            getDeviceBduss();
        }
    }


    /**
     * @brief 向后台请求bduss
     */
    private void getDeviceBduss() {
        // Used for the first attempt and again for each what 4 retry: a non-empty cached token is
        // checked first, otherwise the token is requested from the server.
        Logger.d(TAG, "getDeviceBduss:deviceId:" + mResult.deviceId);
        String cachedDeviceBduss = getCachedDeviceBduss();
        if (!TextUtils.isEmpty(cachedDeviceBduss)) {
            Logger.d(TAG, "continueWithDeviceBdussFromLocal");
            continueWithDeviceBdussFromLocal(cachedDeviceBduss);
        } else {
            Logger.d(TAG, "continueWithDeviceBdussFromServer");
            continueWithDeviceBdussFromServer();
        }
    }

    /**
     * Clears the cache, then posts the signed form; network failures and a non-zero errno retry
     * through what 4, up to three retries before 2033. Success caches the token, reports 2032 and
     * advances to step 6 on the OkHttp thread.
     */
    private void continueWithDeviceBdussFromServer() {
        clearCachedDeviceBduss();
        FormBody requestBody = new FormBody.Builder()
                .add("BDUSS", mBduss)
                .add("STOKEN", mDeviceBdussStoken)
                .add("hostDeviceId", mResult.clientId + "|" + mResult.deviceId)
                .add("tpl", TPL_NAME)
                .add("appid", APP_ID)
                .add("sig", mDeviceBdussSig)
                .build();
        Request request = buildRequest(com.baidu.evnonex.common.Config.URL_GET_DEVICE_BDUSS, requestBody);
        mHandler.removeMessages(4);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "FAIL_IN_GET_DEVICE_BDUSS:" + e.getMessage());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(4), RETRY_TIME_COLLEPSE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Logger.i(TAG, "getDeviceBduss Response received");
                try {
                    DeviceBdussOutput deviceBdussOutput = new Gson().fromJson(msg, DeviceBdussOutput.class);
                    if (deviceBdussOutput == null || deviceBdussOutput.getErrno() != 0) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(4), RETRY_TIME_COLLEPSE);
                    } else {
                        Logger.i(TAG, "getDeviceBduss success");
                        mDeviceBduss = deviceBdussOutput.getBduss();
                        setCachedDeviceBduss(mDeviceBduss);
                        onSuccess(2032);
                        configStateMachine(3);
                    }
                } catch (Exception e) {
                    onFail(2033, "FAIL_IN_GET_DEVICE_BDUSS, Exception : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Validates the cached token against the user-info endpoint. A network failure or status 2
     * falls back to the server request; any other status, or a body that cannot be parsed, accepts
     * the cached token and advances.
     */
    private void continueWithDeviceBdussFromLocal(final String deviceBduss) {
        Request request = new Request.Builder().url(com.baidu.evnonex.common.Config.GET_DUMI_USER_INFO)
                .header("Cookie", "BDUSS=" + deviceBduss)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "continueWithDeviceBdussFromLocal getinfo onFailure");
                continueWithDeviceBdussFromServer();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strRes = response.body().string();
                Logger.d(TAG, "continueWithDeviceBdussFromLocal getinfo onResponse: " + strRes);
                try {
                    JSONObject json = new JSONObject(strRes);
                    int status = json.getInt("status");
                    // 缓存的设备bduss已失效，重新向后台请求
                    if (status == 2) {
                        continueWithDeviceBdussFromServer();
                        return;
                    }
                } catch (Exception e) {
                    // ignore
                }

                mDeviceBduss = deviceBduss;
                onSuccess(2032);
                configStateMachine(3);
            }
        });
    }

    /**
     * Clears and then fetches the user id asynchronously with the account cookie. Failures are
     * ignored, and until the id arrives getCachedDeviceBduss returns null, so the server path is
     * used.
     */
    private void getDumiId() {
        mDumiId = null;
        Request request = new Request.Builder()
                .url(com.baidu.evnonex.common.Config.GET_DUMI_USER_INFO)
                .header("Cookie", "BDUSS=" + Account.getInstance().getBduss())
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //空操作
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strRes = response.body().string();
                Logger.d(TAG, "getinfo response: " + strRes);
                try {
                    JSONObject json = new JSONObject(strRes);
                    mDumiId = json.getJSONObject("data").getString("user_id");
                    Logger.d(TAG, "dumiId: " + mDumiId);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Gateway requests add the client id header to the account cookie; only the cloud device-id
     * lookup uses this builder.
     */
    private Request buildGatewayRequest(String url, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("client-id", mResult.clientId);
        builder.header("Cookie", "BDUSS=" + Account.getInstance().getBduss());
        builder.post(body);
        return builder.build();
    }

    /**
     * The anonymous token request sends the client and device ids as headers and no account
     * cookie.
     */
    private Request buildAnonymousLoginRequest(String url, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("client-id", mResult.clientId);
        builder.header("device-id", mResult.deviceId);
        builder.post(body);
        return builder.build();
    }

    /**
     * Attaches the current account token as a cookie and posts the body; the FormBody overload
     * below does the same for the device-token form.
     */
    private Request buildRequest(String url, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Cookie", "BDUSS=" + Account.getInstance().getBduss());
        builder.post(body);
        return builder.build();
    }

    private Request buildRequest(String url, FormBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Cookie", "BDUSS=" + Account.getInstance().getBduss());
        builder.post(body);
        return builder.build();
    }

    /**
     * Needs the user id, client id and device id; without any of them there is no cache. The saved
     * timestamp defaults to 0 when absent, so with nothing saved the age check clears and returns
     * null. A token saved 25 h ago fails the 24 h check the same way.
     */
    private String getCachedDeviceBduss() {
        Logger.i(TAG, "getCachedDeviceBduss");

        if (mContext == null || TextUtils.isEmpty(mDumiId) || TextUtils.isEmpty(mResult.clientId) || TextUtils.isEmpty(mResult.deviceId)) {
            return null;
        }

        long preUpdateTime = (long) SharedPreferencesUtil.get(mContext, SP_KEY_DEVICE_BDUSS_UPDATE_TIME, 0l);
        if ((System.currentTimeMillis() - preUpdateTime) > ONE_DAY_IN_MS) {
            Logger.i(TAG, "getCachedDeviceBduss: not found or expired");
            clearCachedDeviceBduss();
            return null;
        }

        // The key is a plain concatenation: user "u1", client "c1" and device "d9" give "u1c1d9".
        // A missing key returns "", which the caller treats as no cached token.
        String spKey = mDumiId + mResult.clientId + mResult.deviceId;
        Logger.i(TAG, "getCachedDeviceBduss spkey:" + spKey);
        return (String) SharedPreferencesUtil.get(mContext, spKey, "");
    }

    /**
     * Stores the token under the same concatenated key and refreshes the shared timestamp; when an
     * id is missing, nothing is cached.
     */
    private void setCachedDeviceBduss(String deviceBduss) {
        Logger.i(TAG, "setCachedDeviceBduss");

        if (mContext == null || TextUtils.isEmpty(mDumiId) || TextUtils.isEmpty(mResult.clientId) || TextUtils.isEmpty(mResult.deviceId)) {
            return;
        }

        String spKey = mDumiId + mResult.clientId + mResult.deviceId;
        Logger.i(TAG, "setCachedDeviceBduss spkey:" + spKey);
        SharedPreferencesUtil.put(mContext, spKey, deviceBduss);
        SharedPreferencesUtil.put(mContext, SP_KEY_DEVICE_BDUSS_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * Calls SharedPreferencesUtil.clear for this context rather than removing one key; it runs
     * before every server request and on an expired cache.
     */
    private void clearCachedDeviceBduss() {
        Logger.i(TAG, "clearCachedDeviceBduss");
        if (mContext == null) {
            return;
        }
        SharedPreferencesUtil.clear(mContext);
    }


    /**
     * 匿名登录
     */

    public void enableAnonymousLogin(String url) {
        // Must run before the steps reach step 2. It switches steps 2 and 4 to the anonymous URLs,
        // replaces the token sub-step with getAnonymousLoginBduss and makes step 6 send mBduss.
        // Nothing in the shown code switches the mode off again.
        mIsAnonymousLogin = true;
        URL_GET_ANONYMOUS_LOGIN_BDUSS = url;
    }

    /**
     * Posts signed common parameters with id headers. Status 0 stores the returned token as both
     * the step-6 token and the device token, sets it as a WebView cookie, reports 2035 and
     * advances. Every other outcome reports 2034, which is below 2053 and so stops the session.
     */
    private void getAnonymousLoginBduss() {
        String signedString = AnonymousLoginUtil.generateRequestBodyJson(AnonymousLoginUtil.generateCommonParams(), "YOUR_DEVICE_SIGN_KEY");
        if (TextUtils.isEmpty(signedString)) {
            Logger.e(TAG, "signedString is empty");
            onFail(2034, "AnonymousLoginBduss signedString is null");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON), signedString);
        Request request = buildAnonymousLoginRequest(URL_GET_ANONYMOUS_LOGIN_BDUSS, body);
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "request onFailure: " + e.getMessage());
                onFail(2034, "request onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strRes = response.body().string();
                Logger.d(TAG, "getAnonymousLoginBduss response received");
                try {
                    JSONObject json = new JSONObject(strRes);
                    int status = json.getInt("status");
                    if (status == 0) {
                        mBduss = json.getJSONObject("data").getString("anonymous_token");
                        mDeviceBduss = mBduss;
                        CookieManager.getInstance().setCookie("account.example", "BDUSS=" + mBduss + ";Domain=.account.example;Path=/");
                        onSuccess(2035);
                        configStateMachine(3);
                    } else {
                        Logger.e(TAG, "request error");
                        onFail(2034, "request error");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "request exception: " + e.getMessage());
                    onFail(2034, "request exception");
                }
            }
        });
    }
}
