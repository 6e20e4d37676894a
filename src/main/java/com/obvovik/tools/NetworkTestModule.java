/*
 * Runs one network test at a time through the native tool. startBandwidthTest and startIcmpTest
 * build a JSON request from their arguments and the last known network state, send it with the
 * START command, and store the returned clientMagic as currentTestId along with the caller's
 * callback. Methods annotated with @Router take Messages carrying results, stage changes, errors
 * and completion, and forward them only when their clientMagic matches currentTestId. The
 * completion handler clears the id and the callback, and stopTest sends STOP and then posts that
 * completion one second later.
 */
package com.obvovik.tools;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvovik.handler.Router;
import com.obvovik.handler.SuperHandler;
import com.obvovik.initializer.ContextInitializer;
import com.obvovik.jni.model.NetworkState;
import com.obvovik.log.LoggerFactory;
import com.obvovik.net.NetworkChangeListener;
import com.obvovik.open.net.RtcBandwidthTestCallback;
import com.obvovik.open.net.RtcNetTestCallback;
import com.obvovik.open.net.RtcNetworkService;
import com.obvovik.open.net.RtcPingTestCallback;
import com.obvovik.tools.model.BandwidthResultMessage;
import com.obvovik.tools.model.BandwidthStatMessage;
import com.obvovik.tools.model.ExceptionMessage;
import com.obvovik.tools.model.PingResultMessage;
import com.obvovik.tools.model.TestStartResponse;
import com.obvovik.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class NetworkTestModule extends BaseNetworkService implements RtcNetworkService, ContextInitializer, NetworkChangeListener {

    private final static Logger logger = LoggerFactory.getLogger("NWTModule");

    /**
     * 0 means no test is running; each start method refuses while it is nonzero.
     */
    private int currentTestId = 0;
    /**
     * Starts as EMPTY_STATE and is replaced only by onNetworkChanged, so requests carry its fields
     * until a new network is reported.
     */
    private NetworkState netInfo = NetworkState.EMPTY_STATE; // default if empty
    /**
     * Holds either a ping or a bandwidth callback; the handlers choose what to do with instanceof.
     */
    private RtcNetTestCallback callback;
    private final Handler handler;

    /**
     * Ordinals are sent as testType: TesetPingAndBw 0, TestPing 1, TestBw 2, TestTraceRoute 3,
     * TestDoublePing 4, TestPingGw 5; reordering the constants changes the values sent.
     */
    public enum TestType {
        TesetPingAndBw, TestPing, TestBw, TestTraceRoute,TestDoublePing, TestPingGw;
    }

    /**
     * Indexed by ordinal, so a native errCode n maps to the nth declared constant, and codes with
     * no entry return null.
     */
    private final SparseArray<RtcPingTestCallback.Error> pingErrors;
    private final SparseArray<RtcBandwidthTestCallback.Error> bandwidthErrors;


    public NetworkTestModule(SuperHandler stateHandler) {
        super(stateHandler);

        this.handler = stateHandler;
        // The bridge is built with the same handler and is not kept in a field here.
        new NetToolBridge(handler);
        pingErrors = new SparseArray<>();
        for (RtcPingTestCallback.Error error : RtcPingTestCallback.Error.values()) {
            pingErrors.put(error.ordinal(), error);
        }

        bandwidthErrors = new SparseArray<>();
        for (RtcBandwidthTestCallback.Error error : RtcBandwidthTestCallback.Error.values()) {
            bandwidthErrors.put(error.ordinal(), error);
        }
    }

    @Override
    public void initialize(Context application) {
        //init api
        logger.info("onLoaded");
        // Sends INIT with no parameters when the module is initialised with a context.
        NetToolNative.callNative(NetToolCommands.INIT, null);
    }


    @Override
    public boolean startBandwidthTest(NetTestServer netTestServer, String gateway, RtcBandwidthTestCallback bandwidthTestCallback) {
        if (netTestServer == null) {
            // A null server falls back to defaultServer, declared at the end of the class.
            netTestServer = defaultServer;
        }
        if (currentTestId != 0) {
            logger.severe("other test requests are running");
            return false;
        }

        // Stored before START and cleared only by the completion handler.
        callback = bandwidthTestCallback;

        // 优先使用外部传入的的网关地址
        if (TextUtils.isEmpty(gateway)) {
            // An empty or null argument falls back to the last known gateway from netInfo.
            gateway = netInfo.mGateWay;
        }
        boolean hasValidGateway = !TextUtils.isEmpty(gateway);

        HashMap<String, Object> params = new HashMap<>();
        params.put("serverIp", netTestServer.ip);
        params.put("serverPort", netTestServer.port);
        // The current time in milliseconds is sent as userId.
        params.put("userId", System.currentTimeMillis());
        if (hasValidGateway) {
            params.put("gwIp", gateway);
        }
        params.put("netType", netInfo.getNetworkCode());
        params.put("netKey", netInfo.mSsid);
        params.put("signalLevel", netInfo.mSignalLevel);
        params.put("osVersion", "Android " + Build.VERSION.RELEASE);
        Map<String, Object> extra = new HashMap<>();
        List<Map<String, Object>> testList = new ArrayList<>();
        extra.put("testList", testList);
        Map<String, Object> rule = new HashMap<>();
        // With a gateway, the combined type 0 is requested; without one, bandwidth only, type 2.
        int testType = hasValidGateway ? TestType.TesetPingAndBw.ordinal() : TestType.TestBw.ordinal();
        rule.put("testType", testType);
        testList.add(rule);
        // extraData is a JSON string nested inside the outer JSON, shaped as
        // {"testList":[{"testType":n}]}.
        params.put("extraData", JsonUtil.toString(extra));
        String result = NetToolNative.callNative(NetToolCommands.START, JsonUtil.toString(params));
        // The native reply is parsed for clientMagic, which becomes the id that every later
        // Message is checked against.
        currentTestId = JsonUtil.toObject(result, TestStartResponse.class).clientMagic;
        logger.info("startBandwidthTest: " + currentTestId);
        if (bandwidthTestCallback != null) {
            // onStart is called synchronously, after currentTestId is set.
            bandwidthTestCallback.onStart(currentTestId);
        }
        return true;
    }

    @Override
    public boolean startIcmpTest(String host, int timeoutMs, int lossPacket, String gateway, RtcPingTestCallback pingTestCallback) {
        String pingTarget = host;
        // A host is required; an empty or null host returns false before any state changes.
        if (TextUtils.isEmpty(pingTarget)) {
            logger.severe("netTestServer is targetIp");
            return false;
        }

        if (currentTestId != 0) {
            logger.severe("other test requests are running");
            return false;
        }

        callback = pingTestCallback;

        // 优先使用外部传入的的网关地址
        if (TextUtils.isEmpty(gateway)) {
            gateway = netInfo.mGateWay;
        }
        boolean hasValidGateway = !TextUtils.isEmpty(gateway);
        // Pinging the gateway itself is detected by exact string equality.
        boolean pingGateway = hasValidGateway && (gateway.equals(pingTarget));

        Map<String, Object> params = new HashMap<>();
        params.put("userId", System.currentTimeMillis());
        // gwIp is left out when the target is the gateway itself.
        if(!pingGateway) {
            params.put("gwIp", gateway);
        }
        params.put("netType", netInfo.getNetworkCode());
        params.put("netKey", netInfo.mSsid);
        params.put("signalLevel", netInfo.mSignalLevel);
        params.put("osVersion", "Android " + Build.VERSION.RELEASE);
        Map<String, Object> extra = new HashMap<>();
        List<Map<String, Object>> testList = new ArrayList<>();
        extra.put("testList", testList);
        Map<String, Object> rule = new HashMap<>();
        rule.put("pingIp", pingTarget);
        int testType;
        // Target equal to the gateway gives TestPingGw (5); any other known gateway gives
        // TestDoublePing (4); no gateway gives TestPing (1).
        if (pingGateway) {
            testType = TestType.TestPingGw.ordinal();
        } else if (hasValidGateway) {
            testType = TestType.TestDoublePing.ordinal();
        } else {
            testType = TestType.TestPing.ordinal();
        }
        rule.put("testType", testType);
        // Integer division: lossPacket 2500 is sent as testDuration 2, and anything under 1000 as
        // 0; timeoutMs goes unchanged as pingInterval.
        rule.put("testDuration", lossPacket / 1000);
        rule.put("pingInterval", timeoutMs);
        testList.add(rule);
        params.put("extraData", JsonUtil.toString(extra));
        String result = NetToolNative.callNative(NetToolCommands.START, JsonUtil.toString(params));
        currentTestId = JsonUtil.toObject(result, TestStartResponse.class).clientMagic;
        logger.info("startIcmpTest: " + currentTestId);
        if (pingTestCallback != null) {
            pingTestCallback.onStart(currentTestId);
        }

        return true;
    }

    @Override
    public void stopTest() {
        // The STOP command carries no test id.
        NetToolNative.callNative(NetToolCommands.STOP, null);
        // 延迟发送一个结束消息
        Message message = Message.obtain();
        // Posted after 1000 ms with the id current now; if this id's completion was already
        // handled, the id check in the handler makes this message a no-op.
        message.what = 4005;
        TestStartResponse testStartResponse = new TestStartResponse();
        testStartResponse.clientMagic = currentTestId;
        message.obj = testStartResponse;
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onNetworkChanged(NetworkState networkState) {
        // Only states flagged isNewNetWork replace netInfo; all others are ignored.
        if (networkState.isNewNetWork) {
            logger.info("onNetworkChanged");
            netInfo = networkState;
        }
    }

    @Router(4001)
    public void handlePingResult(Message message) {
        PingResultMessage result = (PingResultMessage) message.obj;
        // Results for another clientMagic, or when the current callback is not a ping callback,
        // are only logged.
        if (currentTestId == result.clientMagic && callback instanceof RtcPingTestCallback) {
            ((RtcPingTestCallback) callback).onPingResult(currentTestId, result.content);
        } else {
            logger.severe("handlePingResult: " + result);
        }
    }

    @Router(4002)
    public void handleBandwidthResult(Message message) {
        BandwidthResultMessage result = (BandwidthResultMessage) message.obj;
        // Same id and type check as the ping handler, for bandwidth callbacks; the content is
        // converted with toResult before delivery.
        if (currentTestId == result.clientMagic && callback instanceof RtcBandwidthTestCallback) {
            ((RtcBandwidthTestCallback) callback).onBandwidthResult(currentTestId, result.content.toResult());
        } else {
            logger.severe("handleBandwidthResult: " + result);
        }
    }

    @Router(4003)
    public void handleBandwidthStat(Message message) {
        BandwidthStatMessage bandwidthStat = (BandwidthStatMessage) message.obj;
        // The stage comes from content.detail.toStage and the direction flag from content.isSend.
        if (currentTestId == bandwidthStat.clientMagic && callback instanceof RtcBandwidthTestCallback) {
            ((RtcBandwidthTestCallback) callback).onStageChange(currentTestId, bandwidthStat.content.detail.toStage(), bandwidthStat.content.isSend);
        } else {
            logger.severe("handleBandwidthStat: " + bandwidthStat);
        }
    }

    @Router(4004)
    public void handleException(Message message) {
        ExceptionMessage result = (ExceptionMessage) message.obj;
        // With a bandwidth callback current, result.type "ping" selects the ping error table and
        // reporting and any other type the bandwidth one; codes with no table entry become the
        // NoError constants.
        if (currentTestId == result.clientMagic && callback instanceof RtcBandwidthTestCallback) {
            if ("ping".equals(result.type)) {
                RtcPingTestCallback.Error error = pingErrors.get(result.content.errCode);
                ((RtcPingTestCallback) callback).onError(currentTestId, result.content.targetIp, result.content.isPingGw,
                        error == null ? RtcPingTestCallback.Error.PingNoError : error);
            } else {
                RtcBandwidthTestCallback.Error error = bandwidthErrors.get(result.content.errCode);
                ((RtcBandwidthTestCallback) callback).onError(currentTestId, error == null ? RtcBandwidthTestCallback.Error.BwNoError : error);
            }
        } else if (currentTestId == result.clientMagic && callback instanceof RtcPingTestCallback) {
            // With a ping callback current, every error goes through the ping table whatever
            // result.type says.
            RtcPingTestCallback.Error error = pingErrors.get(result.content.errCode);
            ((RtcPingTestCallback) callback).onError(currentTestId, result.content.targetIp, result.content.isPingGw,
                    error == null ? RtcPingTestCallback.Error.PingNoError : error);
        } else {
            logger.severe("handleException: " + result);
        }
    }

    @Router(4005)
    public void handleBandwidthComplete(Message message) {
        // stopTest posts this same type, and the TestStartResponse carries the id to finish.
        TestStartResponse result = (TestStartResponse) message.obj;
        // Resetting the id here is what allows the next start.
        if (currentTestId == result.clientMagic) {
            // onComplete runs before the state is cleared, so a start call made from inside it
            // still sees a running test and returns false.
            if (callback != null) {
                callback.onComplete(currentTestId);
            }
            // 完成测试后置空 callback
            currentTestId = 0;
            callback = null;
        }
    }

    /**
     * An instance field, so it already exists when any start method runs even though it is
     * declared last.
     */
    private final NetTestServer defaultServer = new NetTestServer("default", "default", 0);

    /**
     * Command names passed as methodName to NetToolNative.callNative.
     */
    public interface NetToolCommands
    {
        String INIT = "initNNT";
        String START = "start";
        String STOP = "stop";
    }

}
