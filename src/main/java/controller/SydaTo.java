/*
 * Singleton front end that takes an action name plus JSON payload strings and answers with JSON
 * response strings built by ResponseBuilder. The post methods wrap a handler call in a small
 * Runnable task and run it on a lazily created two-thread pool, then hand the result string to a
 * ResultCallback on that pool thread. Configuration and sub-device commands answer through their
 * own callbacks instead. initialize must succeed before the handlers can reach the SDK, IR, cloud,
 * account and product modules. release stops device tasks, cancels the refresh timer, destroys the
 * SDK and shuts the pool down on a separate thread. In the handlers, -3002 answers missing or null
 * input, -3001 an exception or a null SDK result, and -3007 an action name that matches no branch.
 */
package controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import account2.AccountFacade;
import app.callback.ConfigCallback;
import app.callback.DeviceCallback;
import app.callback.ResultCallback;
import cloud.CloudFacade;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.blletasync.DeviceConfigManager;
import cn.com.broadlink.blletasync.FamilyService;
import cn.com.broadlink.blletasync.IrRemoteApi;
import cn.com.broadlink.blletasync.AccountApiHandler;
import cn.com.broadlink.blletasync.DeviceAddedListener;
import cn.com.broadlink.blletasync.RefreshTask;
import cn.com.broadlink.blletasync.ProductApi;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import app.irda.IrdaManager;
import app.devices.SdkEntry;
import app.devices.SdkEntry.ControllerFacade;
import logging.Logger2;
import core.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SydaTo {
    public static final String EMPTY = "";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static SydaTo instance;
    /**
     * Created on demand by getExecutor and set to null by ExecutorShutdownTask during release, so
     * the next submit after a release builds a fresh pool.
     */
    public ExecutorService executor;

    public static SydaTo getInstance() {
        if (instance == null) {
            instance = new SydaTo();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads submitting at once cannot each create a pool. A null field,
     * either at startup or after release, yields a new fixed pool of two threads.
     */
    public final synchronized ExecutorService getExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(2);
        }
        return this.executor;
    }

    /**
     * Runs handleCommand on the pool and passes its string to resultCallback; a null callback just
     * discards the result.
     */
    public void postLocalRequest(String str, String str2, ResultCallback resultCallback) {
        submit(new LocalRequestTask(str, str2, resultCallback));
    }

    /**
     * str2 is the device JSON and str3 the optional sub-device JSON; handleDeviceCommand reads
     * str4 as the command body or options.
     */
    public void postDeviceCommand(String str, String str2, String str3, String str4, ResultCallback resultCallback) {
        submit(new DeviceCommandTask(str, str2, str3, str4, resultCallback));
    }

    /**
     * Runs handleFeatureQuery, which delegates to FamilyService.
     */
    public void postQuery(String str, String str2, ResultCallback resultCallback) {
        submit(new RemoteQueryTask(str, str2, resultCallback));
    }

    /**
     * Runs handleIrCommand on the pool.
     */
    public void postIrRequest(String str, String str2, ResultCallback resultCallback) {
        submit(new IrQueryTask(str, str2, resultCallback));
    }

    /**
     * Runs handleProductCommand on the pool.
     */
    public void postProductRequest(String str, String str2, ResultCallback resultCallback) {
        submit(new ProductQueryTask(str, str2, resultCallback));
    }

    /**
     * Holds the arguments until a pool thread runs the task. The same pattern repeats in the four
     * task classes below, which differ only in which static bridge they call.
     */
    public class LocalRequestTask implements Runnable {
        public String action;
        public ResultCallback callback;
        public String payload;

        public LocalRequestTask(String str, String str2, ResultCallback resultCallback) {
            this.action = str;
            this.payload = str2;
            this.callback = resultCallback;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Goes through the static bridge to the outer instance captured when the task was
            // created, not through getInstance.
            String strCallHandleCommand = SydaTo.callHandleCommand(SydaTo.this, this.action, this.payload);
            ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(strCallHandleCommand);
            }
        }
    }

    public class RemoteQueryTask implements Runnable {
        public String action;
        public ResultCallback callback;
        public String payload;

        public RemoteQueryTask(String str, String str2, ResultCallback resultCallback) {
            this.action = str;
            this.payload = str2;
            this.callback = resultCallback;
        }

        @Override // java.lang.Runnable
        public void run() {
            // The handler's string, even null, goes to the callback unchanged.
            String strCallQueryCommand = SydaTo.callQueryCommand(SydaTo.this, this.action, this.payload);
            ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(strCallQueryCommand);
            }
        }
    }

    public class IrQueryTask implements Runnable {
        public String action;
        public ResultCallback callback;
        public String payload;

        public IrQueryTask(String str, String str2, ResultCallback resultCallback) {
            this.action = str;
            this.payload = str2;
            this.callback = resultCallback;
        }

        @Override // java.lang.Runnable
        public void run() {
            // A null return from handleIrCommand, which happens when the IR SDK gives no result,
            // is passed on to the callback as is.
            String strCallIrCommand = SydaTo.callIrCommand(SydaTo.this, this.action, this.payload);
            ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(strCallIrCommand);
            }
        }
    }

    public class ProductQueryTask implements Runnable {
        public String action;
        public ResultCallback callback;
        public String payload;

        public ProductQueryTask(String str, String str2, ResultCallback resultCallback) {
            this.action = str;
            this.payload = str2;
            this.callback = resultCallback;
        }

        @Override // java.lang.Runnable
        public void run() {
            // The product handler's string is passed to the callback unchanged.
            String strCallProductCommand = SydaTo.callProductCommand(SydaTo.this, this.action, this.payload);
            ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(strCallProductCommand);
            }
        }
    }

    public class DeviceCommandTask implements Runnable {
        public String action;
        public ResultCallback callback;
        public String deviceInfo;
        public String payload;
        public String sDeviceInfo;

        public DeviceCommandTask(String str, String str2, String str3, String str4, ResultCallback resultCallback) {
            this.action = str;
            this.deviceInfo = str2;
            this.sDeviceInfo = str3;
            this.payload = str4;
            this.callback = resultCallback;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Passes all four strings through in the order handleDeviceCommand expects: action,
            // device JSON, sub-device JSON, body.
            String strCallDeviceCommand = SydaTo.callDeviceCommand(SydaTo.this, this.action, this.deviceInfo, this.sDeviceInfo, this.payload);
            ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(strCallDeviceCommand);
            }
        }
    }

    /**
     * getExecutor supplies a live pool whenever the field is null. A pool that reports shutdown
     * makes the task drop silently, and no callback is ever called for it.
     */
    public final void submit(Runnable runnable) {
        ExecutorService executor = getExecutor();
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(runnable);
    }

    /**
     * Order matters here: device tasks stop first, then the 3-second refresh timer is cancelled,
     * then the SDK is destroyed, and only then is the pool released.
     */
    public void release() {
        DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
        ControllerFacade.stopAllTasks();
        Timer timer = deviceConfigManager.timer;
        if (timer != null) {
            timer.cancel();
            // Nulling the field lets a later initialize schedule a new timer, since it only
            // creates one when the field is null.
            deviceConfigManager.timer.purge();
            deviceConfigManager.timer = null;
        }
        SdkEntry.destroy();
        // Returns without waiting: the executor field is cleared now, while the pool itself drains
        // on a background thread.
        shutdownExecutorInBackground();
    }

    /**
     * Expects JSON with a required non-empty "license", an optional "packageName" and "channel",
     * and "sendCount", which defaults to 3. Returns errorResponse(0) on success, -3002 for null
     * input or a missing license, and -3001 for any exception, including malformed JSON.
     */
    public String initialize(Context context, String str) {
        try {
            if (str == null) {
                return ResponseBuilder.errorResponse(-3002);
            }
            JSONObject jSONObject = new JSONObject(str);
            String strOptString = jSONObject.optString("license", null);
            String strOptString2 = jSONObject.optString("packageName", null);
            String strOptString3 = jSONObject.optString("channel", null);
            int iOptInt = jSONObject.optInt("sendCount", 3);
            if (TextUtils.isEmpty(strOptString)) {
                return ResponseBuilder.errorResponse(-3002);
            }
            RequestParams requestParams = new RequestParams();
            // Both log-level keys are set to "4" on every initialize; only the package name entry
            // is conditional.
            requestParams.put("CONTROLLER_JNI_LOG_LEVEL", "4");
            requestParams.put("CONTROLLER_LOG_LEVEL", "4");
            if (strOptString2 != null) {
                requestParams.put("CONTROLLER_AUTH_PACKAGE_NAME", strOptString2);
            }
            requestParams.put("CONTROLLER_SEND_COUNT", String.valueOf(iOptInt));
            // SdkEntry must be initialised first, because the lid and uid read next come from it
            // and feed the IR, cloud, account and product modules.
            SdkEntry.init(context, strOptString, strOptString3, requestParams);
            String lid = SdkEntry.getLid();
            String uid = SdkEntry.getUid();
            IrdaManager.init(lid, requestParams);
            CloudFacade.init(uid, lid);
            AccountFacade.init(uid, lid);
            // Registers the controller, the IR client and the cloud client as account listeners.
            AccountFacade.addListener(ControllerFacade.getController());
            AccountFacade.addListener(IrdaManager.getClient());
            AccountFacade.addListener(CloudFacade.getCloudClient());
            DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
            ControllerFacade.setProbeInterval(3000);
            // Devices reported by the SDK probe, which runs every 3000 ms, are handed to a
            // DeviceAddedListener bound to the shared DeviceConfigManager.
            ControllerFacade.setDeviceListener(new DeviceAddedListener(deviceConfigManager));
            // refresh the device states every 3 seconds
            if (deviceConfigManager.timer == null) {
                (deviceConfigManager.timer = new Timer()).schedule(new RefreshTask(deviceConfigManager), 0L, 3000L);
            }
            ProductApi.getInstance();
            ProductApi.init(lid);
            return ResponseBuilder.errorResponse(0);
        } catch (Exception e) {
            Logger2.logException(e);
            return ResponseBuilder.errorResponse(-3001);
        }
    }

    /**
     * Builds ExecutorShutdownTask on the calling thread, which reads and clears the executor field
     * under this lock. The new thread then does the wait of up to 30 seconds, so release does not
     * block on running tasks.
     */
    public final synchronized void shutdownExecutorInBackground() {
        new Thread(new ExecutorShutdownTask(this)).start();
    }

    /**
     * str is the action and str2 optional JSON options. A null action with a callback answers
     * -3002, and a null action without one does nothing. Malformed str2 JSON is caught and answers
     * -3001. Every result is delivered only through configCallback, so with a null callback
     * nothing is reported.
     */
    public void handleConfigCommand(String str, String str2, final ConfigCallback configCallback) {
        if (str == null && configCallback != null) {
            configCallback.onResult(ResponseBuilder.errorResponse(-3002));
            return;
        }
        if (str != null) {
            try {
                DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
                JSONObject jSONObject = str2 != null ? new JSONObject(str2) : null;
                if (str.equals("EasyConfig")) {
                    // Gets the parsed options, possibly null, plus the callback; the reply is left
                    // to DeviceConfigManager.
                    deviceConfigManager.startEasyConfig(jSONObject, configCallback);
                    return;
                }
                if (str.equals("EasyConfigCancel")) {
                    // Cancels the SDK-level configuration and the manager's config thread, then
                    // reports status 0 without checking whether a configuration was running.
                    ControllerFacade.cancelDeviceConfig();
                    deviceConfigManager.stopConfigThread();
                    if (configCallback != null) {
                        configCallback.onResult(ResponseBuilder.errorResponse(0));
                        return;
                    }
                    return;
                }
                // Serves as the APList timeout when the options are missing or have no "timeout".
                int iOptInt = -1;
                if (str.equals("APConfig")) {
                    // A running config thread blocks AP configuration, and the request answers
                    // -3008.
                    if (deviceConfigManager.configThread != null) {
                        if (configCallback != null) {
                            configCallback.onResult(ResponseBuilder.errorResponse(-3008));
                            return;
                        }
                        return;
                    } else {
                        if (jSONObject == null) {
                            if (configCallback != null) {
                                configCallback.onResult(ResponseBuilder.errorResponse(-3002));
                                return;
                            }
                            return;
                        }
                        // Runs synchronously on the caller's thread with ssid, password and type
                        // (default 0) from the options; missing ssid or password are not rejected
                        // here.
                        BLAPConfigResult configResult = ControllerFacade.getApConfig(jSONObject.optString("ssid"), jSONObject.optString("password"), jSONObject.optInt("type", 0), null);
                        if (configResult == null) {
                            if (configCallback != null) {
                                configCallback.onResult(ResponseBuilder.errorResponse(-3001));
                                return;
                            }
                            return;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("msg", configResult.getMsg());
                        // "msg" is always sent; "did" and "pid" are added only when the SDK
                        // reports success, and the SDK status becomes the response status.
                        if (configResult.succeed()) {
                            map.put("did", configResult.getDid());
                            map.put("pid", configResult.getPid());
                        }
                        if (configCallback != null) {
                            configCallback.onResult(ResponseBuilder.buildResponse(configResult.getStatus(), map));
                            return;
                        }
                        return;
                    }
                }
                if (str.equals("APList")) {
                    if (jSONObject != null) {
                        iOptInt = jSONObject.optInt("timeout", -1);
                    }
                    // The AP list is gathered on its own thread, which answers through
                    // configCallback.
                    deviceConfigManager.new ApListThread(iOptInt, configCallback).start();
                    return;
                }
                if (str.equals("ScanDevices")) {
                    // Gets the options, possibly null, and the callback as they are; the reply
                    // comes from DeviceConfigManager.
                    deviceConfigManager.scanDevices(jSONObject, configCallback);
                    return;
                }
                if (configCallback != null) {
                    configCallback.onResult(ResponseBuilder.errorResponse(-3007));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (configCallback != null) {
                    configCallback.onResult(ResponseBuilder.errorResponse(-3001));
                }
            }
        }
    }

    /**
     * Both strings are required (-3002 otherwise). The payload is parsed here, so malformed JSON
     * answers -3001 before AccountApiHandler sees it.
     */
    public final String handleCommand(String str, String str2) {
        if (str != null && str2 != null) {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                AccountApiHandler.getInstance();
                return AccountApiHandler.handleRequest(str, jSONObject);
            } catch (Exception e) {
                e.printStackTrace();
                return ResponseBuilder.errorResponse(-3001);
            }
        }
        return ResponseBuilder.errorResponse(-3002);
    }

    /**
     * str is the action, and str2 must be JSON holding a "deviceInfo" object. str3 may hold a
     * sub-device "deviceInfo" JSON, and str4 is an action-specific body. When a sub-device is
     * given, most actions use its did or pid in place of the parent's.
     */
    public final String handleDeviceCommand(String str, String str2, String str3, String str4) {
        if (str != null && str2 != null) {
            try {
                DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
                JSONObject jSONObject = new JSONObject(str2);
                // Missing or non-object "deviceInfo" answers -3002 before any action is tried.
                JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("deviceInfo");
                if (jSONObjectOptJSONObject == null) {
                    Logger2.warn("deviceInfo is null");
                    return ResponseBuilder.errorResponse(-3002);
                }
                BLDNADevice deviceFromJson2 = deviceConfigManager.parseDevice(jSONObjectOptJSONObject);
                // Done for the parent device on every action, and below for the sub-device too
                // when str3 has one.
                ControllerFacade.removeDevice(deviceFromJson2);
                BLDNADevice device = null;
                JSONObject subDeviceInfo;
                if (!TextUtils.isEmpty(str3) && (subDeviceInfo = new JSONObject(str3).optJSONObject("deviceInfo")) != null) {
                    device = deviceConfigManager.parseDevice(subDeviceInfo);
                    ControllerFacade.removeDevice(device);
                }
                // The top-level "type" of str2 picks the control path; an absent type reads as 0.
                int iOptInt = jSONObject.optInt("type");
                if (str.equals("DevControl")) {
                    // Types 1 and 3 take the standard control path below; every other type goes
                    // through the IR helpers and needs both a "context" string and a body in str4.
                    if (iOptInt != 3 && iOptInt != 1) {
                        String strOptString = jSONObject.optString("context", null);
                        if (deviceFromJson2 != null && str4 != null && strOptString != null) {
                            int iOptInt2 = jSONObject.optInt("type");
                            // Type 10 sends the raw context with sendIrdaCode. Type 27 parses the
                            // context as JSON and passes its "content" to controlIrda. Any other
                            // type passes the context string to controlIrda unchanged.
                            return iOptInt2 == 10 ? DeviceConfigManager.sendIrdaCode(deviceFromJson2, strOptString, str4) : iOptInt2 == 27 ? DeviceConfigManager.controlIrda(deviceFromJson2, new JSONObject(strOptString).optString("content", null), str4) : DeviceConfigManager.controlIrda(deviceFromJson2, strOptString, str4);
                        }
                        return ResponseBuilder.errorResponse(-3002);
                    }
                    // Sends str4 to the parent did, with the sub-device did or null, and waits for
                    // the result.
                    BLStdControlResult bLStdControlResultSendControlCommand = ControllerFacade.sendControlCommand(deviceFromJson2.getDid(), device == null ? null : device.getDid(), str4, null);
                    HashMap<String, Object> map = null;
                    if (bLStdControlResultSendControlCommand != null && bLStdControlResultSendControlCommand.succeed()) {
                        map = new HashMap<>();
                        // The response holds "data" only on success, converted by stdDataToJson;
                        // otherwise the map stays null and just the status is reported.
                        map.put("data", DeviceConfigManager.stdDataToJson(bLStdControlResultSendControlCommand.getData()));
                    }
                    return ResponseBuilder.buildResponse(bLStdControlResultSendControlCommand.getStatus(), map);
                }
                if (str.equals("QueryProfile")) {
                    // The optional "scriptPath" comes from str4; without a body it is null.
                    String strOptString2 = str4 != null ? new JSONObject(str4).optString("scriptPath", null) : null;
                    String pid = deviceFromJson2.getPid();
                    if (device != null) {
                        pid = device.getPid();
                    }
                    HashMap<String, Object> map2 = new HashMap<>();
                    BLProfileStringResult profileData = ControllerFacade.getProfileData(pid, strOptString2);
                    if (profileData == null) {
                        return ResponseBuilder.errorResponse(-3001);
                    }
                    // Status -4020 triggers one script download for the pid; when that download
                    // succeeds, the profile is fetched once more and that second result is
                    // reported.
                    if (profileData.getStatus() == -4020 && ControllerFacade.downloadScript(pid).succeed()) {
                        profileData = ControllerFacade.getProfileData(pid, strOptString2);
                    }
                    if (profileData != null) {
                        map2.put("msg", profileData.getMsg());
                        if (profileData.succeed()) {
                            map2.put("profile", profileData.getProfile());
                        }
                    }
                    return ResponseBuilder.buildResponse(profileData.getStatus(), map2);
                }
                if (str.equals("DevPassthough")) {
                    if (deviceFromJson2 != null && str4 != null) {
                        String strOptString3 = new JSONObject(str4).optString("data", null);
                        // The "data" field of str4 is Base64 decoded with flag 2 (Base64.NO_WRAP),
                        // and the reply data is encoded the same way.
                        BLPassthroughResult bLPassthroughResultPassthrough = ControllerFacade.passthrough(deviceFromJson2.getDid(), device == null ? null : device.getDid(), Base64.decode(strOptString3, 2), null);
                        if (bLPassthroughResultPassthrough == null) {
                            return ResponseBuilder.errorResponse(-3001);
                        }
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("msg", bLPassthroughResultPassthrough.getMsg());
                        if (bLPassthroughResultPassthrough.succeed()) {
                            map3.put("data", Base64.encodeToString(bLPassthroughResultPassthrough.getData(), 2));
                        }
                        return ResponseBuilder.buildResponse(bLPassthroughResultPassthrough.getStatus(), map3);
                    }
                    return ResponseBuilder.errorResponse(-3002);
                }
                if (str.equals("DevStateQuery")) {
                    String did2 = deviceFromJson2.getDid();
                    HashMap<String, Object> map4 = new HashMap<>();
                    if (device != null) {
                        did2 = device.getDid();
                    }
                    // Reads the local state for the sub-device did when one was given, else the
                    // parent's. The reply always has status 0, "msg" set to "success" and the
                    // integer "state".
                    int i = ControllerFacade.queryLocalDeviceState(did2);
                    map4.put("msg", "success");
                    map4.put("state", Integer.valueOf(i));
                    return ResponseBuilder.buildResponse(0, map4);
                }
                if (str.equals("GetDeviceHistory")) {
                    if (deviceFromJson2 != null && str4 != null) {
                        String did3 = deviceFromJson2.getDid();
                        if (device != null) {
                            did3 = device.getDid();
                        }
                        JSONObject jSONObject2 = new JSONObject(str4);
                        String strOptString4 = jSONObject2.optString("reportType", null);
                        String strOptString5 = jSONObject2.optString("startTime", null);
                        String strOptString6 = jSONObject2.optString("endTime", null);
                        // reportType, familyId, startTime and endTime come from str4 and may each
                        // be null; a null SDK result makes this method return null, not an error
                        // response.
                        BLBaseBodyResult bLBaseBodyResultRequestBody = ControllerFacade.requestBody(did3, jSONObject2.optString("familyId", null), strOptString5, strOptString6, strOptString4);
                        if (bLBaseBodyResultRequestBody != null) {
                            HashMap<String, Object> map5 = new HashMap<>();
                            map5.put("msg", bLBaseBodyResultRequestBody.getMsg());
                            if (bLBaseBodyResultRequestBody.succeed()) {
                                map5.put("data", bLBaseBodyResultRequestBody.getResponseBody());
                            }
                            return ResponseBuilder.buildResponse(bLBaseBodyResultRequestBody.getStatus(), map5);
                        }
                        return null;
                    }
                    return ResponseBuilder.errorResponse(-3002);
                }
                if (str.equals("QueryFirmware")) {
                    if (deviceFromJson2 == null) {
                        return ResponseBuilder.errorResponse(-3002);
                    }
                    String did4 = deviceFromJson2.getDid();
                    // Uses the sub-device did when present. A null SDK result returns null, and a
                    // failed one omits "version".
                    BLFirmwareVersionResult firmwareVersion = ControllerFacade.getFirmwareVersion(device != null ? device.getDid() : did4, null);
                    if (firmwareVersion != null) {
                        HashMap<String, Object> map6 = new HashMap<>();
                        map6.put("msg", firmwareVersion.getMsg());
                        if (firmwareVersion.succeed()) {
                            map6.put("version", firmwareVersion.getVersion());
                        }
                        return ResponseBuilder.buildResponse(firmwareVersion.getStatus(), map6);
                    }
                    return null;
                }
                if (str.equals("UpgradeFirmware")) {
                    if (deviceFromJson2 != null && str4 != null) {
                        String did5 = deviceFromJson2.getDid();
                        if (device != null) {
                            did5 = device.getDid();
                        }
                        // The body's "url" goes to the SDK for the chosen did, and only "msg" and
                        // status are reported back.
                        BLBaseResult bLBaseResultExecute = ControllerFacade.execute(did5, new JSONObject(str4).optString("url", null));
                        if (bLBaseResultExecute != null) {
                            HashMap<String, Object> map7 = new HashMap<>();
                            map7.put("msg", bLBaseResultExecute.getMsg());
                            return ResponseBuilder.buildResponse(bLBaseResultExecute.getStatus(), map7);
                        }
                        return null;
                    }
                    return ResponseBuilder.errorResponse(-3002);
                }
                return ResponseBuilder.errorResponse(-3007);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                return ResponseBuilder.errorResponse(-3001);
            }
        }
        return ResponseBuilder.errorResponse(-3002);
    }

    /**
     * Both strings are required. The payload is parsed here, then the action and JSON are routed
     * to FamilyService.dispatch, whose string is returned as is.
     */
    public final String handleFeatureQuery(String str, String str2) {
        if (str != null && str2 != null) {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                FamilyService.getInstance();
                return FamilyService.dispatch(str, jSONObject);
            } catch (Exception e) {
                e.printStackTrace();
                return ResponseBuilder.errorResponse(-3001);
            }
        }
        return ResponseBuilder.errorResponse(-3002);
    }

    /**
     * Both strings are required, and -3002 answers either being null. The two brand and operator
     * lookups are handled here; the list actions and the common HTTP request pass the whole JSON
     * to IrRemoteApi.
     */
    public final String handleIrCommand(String str, String str2) {
        if (str != null && str2 != null) {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                IrRemoteApi.getInstance();
                if (str.equals("GetBrandList")) {
                    int iOptInt = jSONObject.optInt("categoryId", -1);
                    // -1 is the default optInt uses when "categoryId" is absent or not numeric, so
                    // that case answers -3002.
                    if (-1 == iOptInt) {
                        return ResponseBuilder.errorResponse(-3002);
                    }
                    BLResponseResult bLResponseResultAddIrCode = IrdaManager.getLearnResult(iOptInt);
                    if (bLResponseResultAddIrCode != null) {
                        if (bLResponseResultAddIrCode.succeed()) {
                            HashMap<String, Object> map = new HashMap<>();
                            // On success the SDK response body is parsed and its "brand" array is
                            // returned as "brands"; a failed lookup reports only its status.
                            map.put("brands", new JSONObject(bLResponseResultAddIrCode.getResponseBody()).optJSONArray("brand"));
                            return ResponseBuilder.buildResponse(bLResponseResultAddIrCode.getStatus(), map);
                        }
                        return ResponseBuilder.errorResponse(bLResponseResultAddIrCode.getStatus());
                    }
                    return null;
                }
                if (str.equals("GetOperatorList")) {
                    String strOptString = jSONObject.optString("country");
                    String strOptString2 = jSONObject.optString("province", null);
                    String strOptString3 = jSONObject.optString("city", null);
                    // Province and city are required, but country is passed on as optString
                    // returns it.
                    if (strOptString2 != null && strOptString3 != null) {
                        BLResponseResult bLResponseResultAddIrCode2 = IrdaManager.addIrCode(strOptString, strOptString2, strOptString3);
                        if (bLResponseResultAddIrCode2 != null) {
                            if (bLResponseResultAddIrCode2.succeed()) {
                                HashMap<String, Object> map2 = new HashMap<>();
                                // The "providerlist" array of the response body is returned under
                                // "operators".
                                map2.put("operators", new JSONObject(bLResponseResultAddIrCode2.getResponseBody()).optJSONArray("providerlist"));
                                return ResponseBuilder.buildResponse(bLResponseResultAddIrCode2.getStatus(), map2);
                            }
                            return ResponseBuilder.errorResponse(bLResponseResultAddIrCode2.getStatus());
                        }
                        return null;
                    }
                    return ResponseBuilder.errorResponse(-3002);
                }
                if (str.equals("GetSTBListByOperator")) {
                    return IrRemoteApi.getStbList(jSONObject);
                }
                if (str.equals("GetTVListByBrand")) {
                    return IrRemoteApi.getTvListByBrand(jSONObject);
                }
                if (str.equals("GetACListByBrand")) {
                    return IrRemoteApi.getAcListByBrand(jSONObject);
                }
                if (str.equals("IRCommonHttpRequest")) {
                    return IrRemoteApi.commonHttpRequest(jSONObject);
                }
                return ResponseBuilder.errorResponse(-3007);
            } catch (Exception e) {
                e.printStackTrace();
                return ResponseBuilder.errorResponse(-3001);
            }
        }
        return ResponseBuilder.errorResponse(-3002);
    }

    /**
     * Both strings are required. The three known actions go to ProductApi with the parsed JSON,
     * and any other action answers -3007.
     */
    public final String handleProductCommand(String str, String str2) {
        if (str != null && str2 != null) {
            try {
                JSONObject jSONObject = new JSONObject(str2);
                ProductApi.getInstance();
                if (str.equals("GetBrandList")) {
                    return ProductApi.getBrandList(jSONObject);
                }
                if (str.equals("GetProductListByBrand")) {
                    return ProductApi.getProductListByBrand(jSONObject);
                }
                if (str.equals("ProductCommonHttpRequest")) {
                    return ProductApi.commonHttpRequest(jSONObject);
                }
                return ResponseBuilder.errorResponse(-3007);
            } catch (Exception e) {
                e.printStackTrace();
                return ResponseBuilder.errorResponse(-3001);
            }
        }
        return ResponseBuilder.errorResponse(-3002);
    }

    /**
     * str is the action, str2 must be JSON holding "deviceInfo", and str3 holds the options each
     * action needs. With a callback, a null action or device string answers -3002. Without one,
     * the request still runs, but nothing can be reported.
     */
    public void handleSubDeviceCommand(String str, String str2, String str3, DeviceCallback deviceCallback) {
        if ((str != null && str2 != null) || deviceCallback == null) {
            if (str != null) {
                try {
                    DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
                    JSONObject jSONObject = str3 != null ? new JSONObject(str3) : null;
                    JSONObject deviceInfo = new JSONObject(str2).optJSONObject("deviceInfo");
                    if (deviceInfo == null) {
                        if (deviceCallback != null) {
                            deviceCallback.onResult(ResponseBuilder.errorResponse(-3002));
                            return;
                        }
                        return;
                    }
                    // The parent device is removed from the controller before each action, as in
                    // handleDeviceCommand.
                    BLDNADevice deviceFromJson = deviceConfigManager.parseDevice(deviceInfo);
                    ControllerFacade.removeDevice(deviceFromJson);
                    if (str.equals("AddSubDevice")) {
                        if (jSONObject == null) {
                            if (deviceCallback != null) {
                                deviceCallback.onResult(ResponseBuilder.errorResponse(-3002));
                                return;
                            }
                            return;
                        } else {
                            String strOptString = jSONObject.optString("pid", null);
                            // The parent did and the optional "pid" go to a new thread, which
                            // answers through deviceCallback.
                            deviceConfigManager.new AddSubDeviceThread(deviceFromJson.getDid(), strOptString, deviceCallback).start();
                            return;
                        }
                    }
                    if (str.equals("DelSubDevice")) {
                        if (jSONObject == null) {
                            if (deviceCallback != null) {
                                deviceCallback.onResult(ResponseBuilder.errorResponse(-3002));
                                return;
                            }
                            return;
                        }
                        String strOptString2 = jSONObject.optString("sDid", null);
                        // Stays -3001 with an empty map when the SDK returns null. Otherwise it
                        // takes the SDK status and "msg". The delete runs synchronously on the
                        // caller's thread.
                        int i = -3001;
                        HashMap<String, Object> map = new HashMap<>();
                        BLBaseResult subdevInfo = ControllerFacade.deleteSubDevice(deviceFromJson.getDid(), strOptString2);
                        if (subdevInfo != null) {
                            i = subdevInfo.getStatus();
                            map.put("msg", subdevInfo.getMsg());
                        }
                        if (deviceCallback != null) {
                            deviceCallback.onResult(ResponseBuilder.buildResponse(i, map));
                            return;
                        }
                        return;
                    }
                    if (str.equals("QuerySubDevice")) {
                        // The options must be present, but only the parent did is passed to the
                        // query thread.
                        if (jSONObject == null) {
                            if (deviceCallback != null) {
                                deviceCallback.onResult(ResponseBuilder.errorResponse(-3002));
                                return;
                            }
                            return;
                        } else {
                            deviceConfigManager.new SubDeviceQueryThread(deviceFromJson.getDid(), deviceCallback).start();
                            return;
                        }
                    }
                    if (deviceCallback != null) {
                        deviceCallback.onResult(ResponseBuilder.errorResponse(-3007));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (deviceCallback != null) {
                        deviceCallback.onResult(ResponseBuilder.errorResponse(-3001));
                        return;
                    }
                    return;
                }
            }
            return;
        }
        deviceCallback.onResult(ResponseBuilder.errorResponse(-3002));
    }

    /**
     * Static bridges let the inner task classes call the outer handlers through an explicit
     * instance.
     */
    public static String callHandleCommand(SydaTo sydaTo, String str, String str2) {
        return sydaTo.handleCommand(str, str2);
    }

    public static String callQueryCommand(SydaTo sydaTo, String str, String str2) {
        return sydaTo.handleFeatureQuery(str, str2);
    }

    public static String callProductCommand(SydaTo sydaTo, String str, String str2) {
        return sydaTo.handleProductCommand(str, str2);
    }

    public static String callIrCommand(SydaTo sydaTo, String str, String str2) {
        return sydaTo.handleIrCommand(str, str2);
    }

    public static String callDeviceCommand(SydaTo sydaTo, String str, String str2, String str3, String str4) {
        return sydaTo.handleDeviceCommand(str, str2, str3, str4);
    }

    /**
     * Read by the ExecutorShutdownTask constructor, which then clears the field with setExecutor.
     */
    public static ExecutorService fetchExecutor(SydaTo sydaTo) {
        return sydaTo.executor;
    }

    /**
     * Returns the value it stored, which lets the call be used as an expression.
     */
    public static ExecutorService setExecutor(SydaTo sydaTo, ExecutorService executorService) {
        sydaTo.executor = executorService;
        return executorService;
    }
}
