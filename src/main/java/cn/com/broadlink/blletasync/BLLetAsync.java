/*
 * Provides an asynchronous facade over the BLLet SDK and its account, family, IR code and product
 * modules, where requests go in as JSON strings and results come back as response strings. sdkInit
 * has to run first: it parses the config JSON, initializes the SDK modules with the license,
 * connects their login listeners, and starts device probing plus a 3-second scan timer on the
 * shared DeviceManager. Account, family, product, IR and device-control requests are wrapped in
 * Runnables and queued on a lazily created two-thread pool. Each task computes a response string
 * and hands it to the callbacker if one was given. Device config and sub-device requests run on
 * the caller's thread; they either answer through the callback directly or start DeviceManager
 * tasks. sdkDestroy stops probing and the scan timer, finishes the SDK, and shuts the pool down in
 * the background.
 */
package cn.com.broadlink.blletasync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.blletasync.callback.BLLetAsyncRequestCallbacker;
import cn.com.broadlink.blletasync.callback.DeviceConfigCallback;
import cn.com.broadlink.blletasync.callback.SubDeviceManagementCallback;
import cn.com.broadlink.family.BLFamily;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is limited to the thread pool reference, which is created and cleared only inside
 * the synchronized pool methods.
 */
public class BLLetAsync {

    /**
     * Written to the log at the end of a successful sdkInit.
     */
    private static final String SDK_VERSION = "2.8.2";

    /**
     * Singleton
     */
    private BLLetAsync() {
    }

    /**
     * Singleton
     */
    private static BLLetAsync mInstance = null;

    /**
     * ThreadPool
     */
    ExecutorService mFixedThreadPool;

    /**
     * Get an BLLetAsync instance.<br>
     */
    public static BLLetAsync getInstance() {
        // Created on first call and reused afterwards; sdkDestroy does not clear it, so the same
        // instance serves a later sdkInit.
        if (mInstance == null) {
            mInstance = new BLLetAsync();
        }
        return mInstance;
    }

    /**
     * The method of initializing the BLLetAsyncSDK<br>
     */
    public String sdkInit(Context context, String jsonStr) {

        try {

            // A null config string is answered with -3002 before any parsing, so no SDK module is
            // touched.
            if (jsonStr == null) {
                return ResponseBuilder.build(-3002);
            }

            // Malformed JSON throws a JSONException here, which the catch below turns into -3001
            // rather than -3002.
            JSONObject json = new JSONObject(jsonStr);

            // optString with a null fallback turns missing keys into null; only the license is
            // required, while packageName and channel may stay null.
            String license = json.optString("license", null);
            String packageName = json.optString("packageName", null);
            String channel = json.optString("channel", null);
            // sendCount defaults to 3 when absent or not numeric, and is passed on to the
            // controller as a string.
            int sendCount = json.optInt("sendCount", 3);

            // TextUtils.isEmpty treats both null and "" as missing, so an empty license also gets
            // -3002.
            if (TextUtils.isEmpty(license)) {
                return ResponseBuilder.build(-3002);
            }

            // The same config object is later passed to BLIRCode.init, so these settings reach the
            // IR module too.
            BLConfigParam configParam = new BLConfigParam();

            configParam.put("CONTROLLER_JNI_LOG_LEVEL", "4");
            configParam.put("CONTROLLER_LOG_LEVEL", "4");

            // The package name key is set only when one is given; otherwise the key stays absent
            // from the config.
            if (packageName != null) {
                configParam.put("CONTROLLER_AUTH_PACKAGE_NAME", packageName);
            }

            configParam.put("CONTROLLER_SEND_COUNT", String.valueOf(sendCount));

            // BLLet.init must come first, because the license id and company id read on the next
            // lines come from it, and the IR, family and account modules are initialized with
            // them.
            BLLet.init(context, license, channel, configParam);

            String licenseId = BLLet.getLicenseId();
            String companyid = BLLet.getCompanyid();

            BLIRCode.init(licenseId, configParam);
            BLFamily.init(companyid, licenseId);
            BLAccount.init(companyid, licenseId);

            // Registering each module's login listener with BLAccount lets login events from the
            // account module reach the controller, IR and family modules as well.
            BLAccount.addLoginListener(BLLet.Controller.getLoginListener());
            BLAccount.addLoginListener(BLIRCode.getLoginListener());
            BLAccount.addLoginListener(BLFamily.getLoginListener());

            DeviceManager dm = DeviceManager.getInstance();

            // Probing is started with 3000, the same value as the scan timer period below.
            BLLet.Controller.startProbe(3000);

            BLLet.Controller.setOnDeviceScanListener(new DeviceScanListener(dm));

            // The null check keeps a repeated sdkInit from starting a second timer; sdkDestroy
            // clears the field so a later init schedules a fresh one. The task runs at once (delay
            // 0) and then every 3000 ms.
            if (dm.scanTimer == null) {
                dm.scanTimer = new Timer();
                dm.scanTimer.schedule(new DeviceScanTask(dm), 0L, 3000L);
            }

            // ProductService is initialized last, with the same license id as the IR module.
            ProductService ps = ProductService.getInstance();
            ps.init(licenseId);

            Log.e("BROADLINK_LET_SDK_LOG",  "BLLetAsync Version:" + SDK_VERSION);

            // 0 is returned only when every step above finished without throwing.
            return ResponseBuilder.build(0);
        } catch (Exception e) {
            // Any failure here is reported as -3001, including one thrown by an SDK init call;
            // modules initialized before the failure stay initialized.
            BLCommonTools.handleError(e);
            return ResponseBuilder.build(-3001);
        }

    }

    /**
     * This method will be call when the program terminates.<br>
     */
    public void sdkDestroy() {

        Log.e("BROADLINK_LET_SDK_LOG", "sdkDestroy");

        DeviceManager dm = DeviceManager.getInstance();

        Log.e("BROADLINK_LET_SDK_LOG", "BLDeviceManagement.sdkDestroy");

        // Probing stops first, then the timer, then the SDK itself, and the pool is closed last.
        BLLet.Controller.stopProbe();

        // cancel stops future runs and purge drops cancelled tasks from the timer's queue.
        // Clearing the field lets the next sdkInit create a new timer.
        if (dm.scanTimer != null) {
            dm.scanTimer.cancel();
            dm.scanTimer.purge();
            dm.scanTimer = null;
        }

        BLLet.finish();

        // The pool is shut down on a background thread, so sdkDestroy returns without waiting.
        // Queued requests still get up to 30 seconds to finish.
        closeThreadPoolTask();

    }

    /**
     * Account management.<br>
     */
    public void accountManagement(final String action, final String jsonStr,
            final BLLetAsyncRequestCallbacker callbacker) {
        // Returns at once. The result arrives later through callbacker.onPostExecute on a pool
        // thread, or is dropped if callbacker is null.
        runTask(new AccountManagementRunanble(action, jsonStr, callbacker));
    }

    /**
     * Captures the request arguments so they can be processed later on a pool thread.
     */
    private class AccountManagementRunanble implements Runnable {

        private String action;
        private String jsonStr;
        private BLLetAsyncRequestCallbacker callbacker;

        public AccountManagementRunanble(String action, String jsonStr,
                BLLetAsyncRequestCallbacker callbacker) {
            super();
            this.action = action;
            this.jsonStr = jsonStr;
            this.callbacker = callbacker;
        }

        @Override
        public void run() {
            // accountInnerManagement already turns errors into response strings, so the callback
            // is reached on every input path.
            String result = accountInnerManagement(action, jsonStr);
            if (callbacker != null) {
                callbacker.onPostExecute(result);
            }
        }

    }

    /**
     * Returns -3002 when action or jsonStr is null. A JSONException or any other exception from
     * AccountService.manage is turned into -3001 here.
     */
    private String accountInnerManagement(String action, String jsonStr) {
        if (action == null || jsonStr == null)
            return ResponseBuilder.build(-3002);

        try {

            // The action name is passed through unchecked; AccountService.manage decides which
            // actions exist.
            JSONObject json = new JSONObject(jsonStr);

            AccountService api = AccountService.getInstance();

            return api.manage(action, json);

        } catch (Exception e) {
            e.printStackTrace();

            return ResponseBuilder.build(-3001);
        }

    }

    /**
     * Family management.<br>
     */
    public void familyManagement(final String action, final String jsonStr,
            final BLLetAsyncRequestCallbacker callbacker) {
        // Works the same way as accountManagement, with the work done in familyInnerManagement.
        runTask(new FamilyManagementRunanble(action, jsonStr, callbacker));
    }

    private class FamilyManagementRunanble implements Runnable {

        private String action;
        private String jsonStr;
        private BLLetAsyncRequestCallbacker callbacker;

        public FamilyManagementRunanble(String action, String jsonStr,
                BLLetAsyncRequestCallbacker callbacker) {
            super();
            this.action = action;
            this.jsonStr = jsonStr;
            this.callbacker = callbacker;
        }

        @Override
        public void run() {
            String result = familyInnerManagement(action, jsonStr);
            if (callbacker != null) {
                callbacker.onPostExecute(result);
            }

        }

    }

    /**
     * Returns -3002 for a null action or jsonStr, and -3001 when jsonStr is not valid JSON or
     * FamilyService throws. Otherwise it returns FamilyService.manage's string for the action
     * unchanged.
     */
    private String familyInnerManagement(String action, String jsonStr) {

        if (action == null || jsonStr == null) {
            return ResponseBuilder.build(-3002);
        }

        try {

            JSONObject json = new JSONObject(jsonStr);

            FamilyService api = FamilyService.getInstance();

            return api.manage(action, json);

        } catch (Exception e) {
            e.printStackTrace();

            return ResponseBuilder.build(-3001);
        }

    }

    /**
     * Product management.<br>
     */
    public void productManagement(final String action, final String jsonStr,
            final BLLetAsyncRequestCallbacker callbacker) {
        // Queued like the other management calls; product actions are dispatched in
        // productInnerManagement.
        runTask(new ProductManagementRunanble(action, jsonStr, callbacker));
    }

    private class ProductManagementRunanble implements Runnable {

        private String action;
        private String jsonStr;
        private BLLetAsyncRequestCallbacker callbacker;

        public ProductManagementRunanble(String action, String jsonStr,
                BLLetAsyncRequestCallbacker callbacker) {
            super();
            this.action = action;
            this.jsonStr = jsonStr;
            this.callbacker = callbacker;
        }

        @Override
        public void run() {
            String result = productInnerManagement(action, jsonStr);
            if (callbacker != null) {
                callbacker.onPostExecute(result);
            }

        }

    }

    private String productInnerManagement(String action, String jsonStr) {
        if (action == null || jsonStr == null) {
            return ResponseBuilder.build(-3002);
        }

        try {

            JSONObject json = new JSONObject(jsonStr);

            ProductService api = ProductService.getInstance();

            // Action names are matched exactly and case-sensitively. For example, "GetBrandList"
            // goes to ProductService.getBrandList, while "getbrandlist" falls through to -3007.
            if (action.equals("GetBrandList")) {

                return api.getBrandList(json);

            } else if (action.equals("GetProductListByBrand")) {

                return api.getProductListByBrand(json);

            } else if (action.equals("ProductCommonHttpRequest")) {

                return api.commonHttpRequest(json);

            } else {

                return ResponseBuilder.build(-3007);
            }

        } catch (Exception e) {
            e.printStackTrace();

            return ResponseBuilder.build(-3001);
        }

    }

    /**
     * IR service.<br>
     */
    public void iRService(final String action, final String jsonStr,
            final BLLetAsyncRequestCallbacker callbacker) {
        // Queued like the others; the worker runs iRInnerService.
        runTask(new IRServiceRunanble(action, jsonStr, callbacker));
    }

    private class IRServiceRunanble implements Runnable {

        private String action;
        private String jsonStr;
        private BLLetAsyncRequestCallbacker callbacker;

        public IRServiceRunanble(String action, String jsonStr,
                BLLetAsyncRequestCallbacker callbacker) {
            super();
            this.action = action;
            this.jsonStr = jsonStr;
            this.callbacker = callbacker;
        }

        @Override
        public void run() {
            String result = iRInnerService(action, jsonStr);
            if (callbacker != null) {
                callbacker.onPostExecute(result);
            }

        }

    }

    /**
     * Handles GetBrandList and GetOperatorList directly against BLIRCode and delegates the
     * remaining listed actions to IrService. Anything else yields -3007.
     */
    private String iRInnerService(String action, String jsonStr) {
        if (action == null || jsonStr == null) {
            return ResponseBuilder.build(-3002);
        }

        try {

            JSONObject json = new JSONObject(jsonStr);

            IrService dc = IrService.getInstance();

            if (action.equals("GetBrandList")) {

                Map<String, Object> resultInfo = null;

                // -1 doubles as the missing marker, so {} and {"categoryId":-1} both return -3002,
                // while {"categoryId":2} goes on to the request.
                int categoryId = json.optInt("categoryId", -1);

                if (-1 == categoryId) {
                    return ResponseBuilder.build(-3002);
                }

                BLResponseResult serverResult = BLIRCode.requestIRCodeDeviceBrands(categoryId);
                if (serverResult != null) {

                    // On success the response body is parsed again as JSON, and its "brand" array
                    // is returned under the key "brands". A body without that array puts null
                    // under the key.
                    if (serverResult.succeed()) {

                        resultInfo = new HashMap<String, Object>();

                        String result = serverResult.getResponseBody();

                        JSONObject jsonResult = new JSONObject(result);

                        JSONArray brand = jsonResult.optJSONArray("brand");

                        resultInfo.put("brands", brand);

                        return ResponseBuilder.build(serverResult.getStatus(), resultInfo);
                    }

                    // A failed request forwards the server status with no extra fields.
                    return ResponseBuilder.build(serverResult.getStatus());
                } else {
                    // When BLIRCode returns no result object, null is returned here, so the
                    // callback receives null rather than a built response.
                    return null;
                }
            } else if (action.equals("GetOperatorList")) {

                Map<String, Object> resultInfo = null;

                // country falls back to "" when absent, while province and city are required; a
                // missing province or city gives -3002.
                String country = json.optString("country");
                String Province = json.optString("province", null);
                String City = json.optString("city", null);

                if (Province == null || City == null) {
                    return ResponseBuilder.build(-3002);
                }

                BLResponseResult serverResult = BLIRCode.requestSTBProvider(country, Province, City);
                if (serverResult != null) {

                    if (serverResult.succeed()) {

                        resultInfo = new HashMap<String, Object>();

                        String result = serverResult.getResponseBody();

                        JSONObject jsonResult = new JSONObject(result);

                        // The server's "providerlist" array is exposed to callers under the name
                        // "operators".
                        JSONArray providerlist = jsonResult.optJSONArray("providerlist");

                        resultInfo.put("operators", providerlist);

                        return ResponseBuilder.build(serverResult.getStatus(), resultInfo);
                    }

                    return ResponseBuilder.build(serverResult.getStatus());
                } else {
                    return null;
                }

            } else if (action.equals("GetSTBListByOperator")) {

                // The remaining IR actions pass the whole parsed JSON to IrService and return its
                // string unchanged.
                return dc.getSTBListByOperator(json);

            } else if (action.equals("GetTVListByBrand")) {

                return dc.getTVListByBrand(json);

            } else if (action.equals("GetACListByBrand")) {

                return dc.getACListByBrand(json);

            } else if (action.equals("IRCommonHttpRequest")) {

                return dc.commonHttpRequest(json);

            } else {
                return ResponseBuilder.build(-3007);
            }

        } catch (Exception e) {
            e.printStackTrace();

            return ResponseBuilder.build(-3001);
        }
    }

    /**
     * Device control.<br>
     */
    public void deviceControl(final String action, final String endPointInfo,
            final String subEndPointInfo, final String jsonStr,
            final BLLetAsyncRequestCallbacker callbacker) {
        // endPointInfo must wrap the device under a "deviceInfo" key; subEndPointInfo is optional
        // and has the same shape.
        runTask(new DeviceControlRunanble(action, endPointInfo, subEndPointInfo, jsonStr, callbacker));
    }

    private class DeviceControlRunanble implements Runnable {

        private String action;
        private String endPointInfo;
        private String subEndPointInfo;
        private String jsonStr;
        private BLLetAsyncRequestCallbacker callbacker;

        public DeviceControlRunanble(String action, String endPointInfo, String subEndPointInfo,
                String jsonStr, BLLetAsyncRequestCallbacker callbacker) {
            super();
            this.action = action;
            this.endPointInfo = endPointInfo;
            this.subEndPointInfo = subEndPointInfo;
            this.jsonStr = jsonStr;
            this.callbacker = callbacker;
        }

        @Override
        public void run() {

            String result = deviceInnerControl(action, endPointInfo, subEndPointInfo, jsonStr);
            if (callbacker != null) {
                callbacker.onPostExecute(result);
            }

        }

    }

    /**
     * Every action first parses the device, and the optional sub-device, from JSON and registers
     * them with the controller, then dispatches on the action name. Most queries address the
     * sub-device's did when one was given and the main device's did otherwise.
     */
    private String deviceInnerControl(String action, String endPointInfo,
            String subEndPointInfo, String jsonStr) {

        // jsonStr may be null at this point; each action checks it only where it needs it.
        if (action == null || endPointInfo == null) {
            return ResponseBuilder.build(-3002);
        }

        try {

            DeviceManager dm = DeviceManager.getInstance();

            JSONObject json = new JSONObject(endPointInfo);

            JSONObject deviceInfo = json.optJSONObject("deviceInfo");

            if (deviceInfo == null) {
                BLCommonTools.debug("deviceInfo is null");
                return ResponseBuilder.build(-3002);
            }

            BLDNADevice dev = dm.parseDevice(deviceInfo);

            // Registration happens before the action is checked, so even an unknown action that
            // yields -3007 leaves the device added.
            BLLet.Controller.addDevice(dev);

            BLDNADevice sDev = null;

            // An empty or absent subEndPointInfo, or one without "deviceInfo", leaves sDev null,
            // and the call then targets the main device only.
            if (!TextUtils.isEmpty(subEndPointInfo)) {
                JSONObject json2 = new JSONObject(subEndPointInfo);
                JSONObject sDeviceInfo = json2.optJSONObject("deviceInfo");
                if (sDeviceInfo != null) {
                    sDev = dm.parseDevice(sDeviceInfo);
                    BLLet.Controller.addDevice(sDev);
                }
            }

            BLStdControlResult lr = null;

            // type is read from the top level of endPointInfo, not from deviceInfo. optInt gives 0
            // when it is absent, which takes the non-standard branch.
            int type = json.optInt("type");

            if (action.equals("DevControl")) {

                // Types 1 and 3 go through the SDK's standard control
                if (type == 3 || type == 1) {

                    // jsonStr is handed to the SDK unchanged as the control payload, together with
                    // the main did and, when present, the sub-device did.
                    lr = BLLet.Controller.dnaControl(dev.getDid(), sDev == null ? null : sDev.getDid(), jsonStr, null);

                    Map<String, Object> resultInfo = null;
                    if (lr != null && lr.succeed()) {
                        resultInfo = new HashMap<String, Object>();
                        // DeviceManager converts the SDK data to a string before it is stored
                        // under "data"; on failure the status is returned without extra fields.
                        resultInfo.put("data", dm.dataToString(lr.getData()));
                    }
                    return ResponseBuilder.build(lr.getStatus(), resultInfo);

                } else {

                    String code = null;

                    // These types need a "context" string from endPointInfo and a non-null
                    // jsonStr; if either is missing the result is -3002.
                    String context = json.optString("context", null);

                    if (dev != null && jsonStr != null && context != null) {

                        int devType = json.optInt("type");

                        // Type 10 uses string control and type 27 sends to the "content" value
                        // found inside context; every other type passes context unchanged to
                        // sendControl. For example, type 27 with context {"content":"x"} calls
                        // sendControl with "x".
                        if ( devType == 10 ) {

                            code = dm.sendStringControl(dev, context, jsonStr);

                        } else if (devType == 27) { // context carries the target in its "content" field

                            JSONObject contextJson = new JSONObject(context);
                            String httpDomain = contextJson.optString("content", null);
                            code = dm.sendControl(dev, httpDomain, jsonStr);

                        } else {

                            code = dm.sendControl(dev, context, jsonStr);

                        }
                    } else {
                        return ResponseBuilder.build(-3002);
                    }

                    // The DeviceManager result string is returned as is, without another
                    // ResponseBuilder wrapping.
                    return code;
                }


            } else if (action.equals("QueryProfile")) {

                String scriptPath = null;

                // scriptPath is optional and stays null when there is no jsonStr or no such key.
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    scriptPath = jsonObject.optString("scriptPath", null);
                }

                // When a sub-device is given, its pid takes precedence over the main device's pid.
                String pid = dev.getPid();
                if(sDev != null) {
                    pid = sDev.getPid();
                }

                BLProfileStringResult result = null;

                Map<String, Object> resultInfo = new HashMap<String, Object>();

                result = BLLet.Controller.queryProfileByPid(pid, scriptPath);

                if (result == null) {
                    Log.d("BROADLINK_LET_SDK_LOG", "queryDeviceProfile result is null");

                    return ResponseBuilder.build(-3001);
                }

                // Script not found: download it and query again
                if(result.getStatus() == -4020) {
                    // Only one download is attempted; if it fails, the original -4020 result is
                    // what gets returned.
                    BLBaseResult downloadResult = BLLet.Controller.downloadScript(pid);
                    if(downloadResult.succeed()) {
                        result = BLLet.Controller.queryProfileByPid(pid, scriptPath);
                    }
                }
                
                if(result != null) {
                    resultInfo.put("msg", result.getMsg());

                    if (result.succeed()) {
                        resultInfo.put("profile", result.getProfile());
                    }
                }


                // The status comes from the latest query. resultInfo always carries "msg" and
                // carries "profile" only on success.
                return ResponseBuilder.build(result.getStatus(), resultInfo);

            } else if (action.equals("DevPassthough")) {

                if (dev != null && jsonStr != null) {
                    JSONObject params = new JSONObject(jsonStr);
                    String commData = params.optString("data", null);

                    BLPassthroughResult passthroughResult = null;

                    // The "data" field of jsonStr holds the payload as Base64 without line
                    // wrapping. It is decoded to raw bytes before sending, and the reply bytes are
                    // encoded the same way below.
                    byte[] data = android.util.Base64.decode(commData, android.util.Base64.NO_WRAP);

                    // Passthrough sends both dids, unlike the state, history and firmware queries,
                    // which send to a single chosen did.
                    passthroughResult = BLLet.Controller.dnaPassthrough(dev.getDid(), sDev == null ? null : sDev.getDid(), data, null);

                    if (passthroughResult != null) {
                        Map<String, Object> resultInfo = new HashMap<String, Object>();

                        resultInfo.put("msg", passthroughResult.getMsg());

                        if (passthroughResult.succeed()) {
                            String returnV = android.util.Base64.encodeToString(passthroughResult.getData(), android.util.Base64.NO_WRAP);
                            resultInfo.put("data", returnV);
                        }

                        return ResponseBuilder.build(passthroughResult.getStatus(), resultInfo);
                    } else {
                        Log.d("BROADLINK_LET_SDK_LOG", "devPassthoughControl result is null");
                        return ResponseBuilder.build(-3001);
                    }

                } else {
                    return ResponseBuilder.build(-3002);
                }

            } else if (action.equals("DevStateQuery")) {

                // queryDeviceState returns a plain int. The response always has status 0 and msg
                // "success", whatever state value comes back.
                int state = 0;

                String sendDid = dev.getDid();

                if(null != sDev) {
                    sendDid = sDev.getDid();
                }

                state = BLLet.Controller.queryDeviceState(sendDid);
                Map<String, Object> resultInfo = new HashMap<String, Object>();

                resultInfo.put("msg", "success");
                resultInfo.put("state", state);

                return ResponseBuilder.build(0, resultInfo);

            } else if (action.equals("GetDeviceHistory")) {

                if (dev != null && jsonStr != null) {

                    String sendDid = dev.getDid();

                    if(null != sDev) {
                        sendDid = sDev.getDid();
                    }

                    // Each absent query field is passed to the SDK as null; familyId from jsonStr
                    // becomes the id argument.
                    JSONObject params = new JSONObject(jsonStr);
                    String reportType = params.optString("reportType", null);
                    String startTime = params.optString("startTime", null);
                    String endTime = params.optString("endTime", null);
                    String id = params.optString("familyId", null);

                    BLBaseBodyResult lr1 = null;

                    lr1 = BLLet.Controller.queryDeviceData(sendDid, id, startTime, endTime, reportType);

                    if (lr1 != null) {
                        Map<String, Object> resultInfo = new HashMap<String, Object>();
                        resultInfo.put("msg", lr1.getMsg());

                        if (lr1.succeed()) {
                            resultInfo.put("data", lr1.getResponseBody());
                        }

                        return ResponseBuilder.build(lr1.getStatus(), resultInfo);
                    }
                    // A null SDK result makes this action return null instead of a built response.
                    return null;

                } else {
                    return ResponseBuilder.build(-3002);
                }

            } else if (action.equals("QueryFirmware")) {

                // QueryFirmware does not read jsonStr at all.
                if (dev != null) {

                    String sendDid = dev.getDid();

                    if(sDev != null) {
                        sendDid = sDev.getDid();
                    }

                    BLFirmwareVersionResult lr2 = BLLet.Controller.queryFirmwareVersion(sendDid, null);

                    if (lr2 != null) {

                        Map<String, Object> resultInfo = new HashMap<String, Object>();

                        resultInfo.put("msg", lr2.getMsg());

                        if (lr2.succeed()) {
                            String version = lr2.getVersion();

                            resultInfo.put("version", version);
                        }

                        return ResponseBuilder.build(lr2.getStatus(), resultInfo);
                    }
                    return null;

                } else {
                    return ResponseBuilder.build(-3002);
                }

            } else if (action.equals("UpgradeFirmware")) {

                if (dev != null && jsonStr != null) {

                    String sendDid = dev.getDid();

                    if(sDev != null) {
                        sendDid = sDev.getDid();
                    }

                    JSONObject params = new JSONObject(jsonStr);
                    // url is null when the key is absent and is passed to updateFirmware as is.
                    String url = params.optString("url", null);
                    BLBaseResult lr3 = null;

                    lr3 = BLLet.Controller.updateFirmware(sendDid, url);

                    if (lr3 != null) {
                        Map<String, Object> resultInfo = new HashMap<String, Object>();

                        resultInfo.put("msg", lr3.getMsg());

                        // Only "msg" is returned; no other data is added even on success.
                        return ResponseBuilder.build(lr3.getStatus(), resultInfo);
                    }
                    return null;

                } else {
                    return ResponseBuilder.build(-3002);
                }

            } else {
                return ResponseBuilder.build(-3007);
            }

        } catch (Exception e) {
            // Parsing errors in any of the JSON strings and exceptions from SDK calls are logged
            // with their stack trace and reported as -3001.
            Log.e("BROADLINK_LET_SDK_LOG", e.getMessage(), e);
            e.printStackTrace();

            return ResponseBuilder.build(-3001);
        }

    }

    /**
     * Device config.<br>
     */
    public void deviceConfig(String action, String jsonStr, DeviceConfigCallback callbacker) {

        // With a null action and a null callbacker the method returns doing nothing. Unlike the
        // request methods above, deviceConfig runs on the caller's thread, so the APConfig call
        // blocks the caller until the SDK returns.
        if (action == null && callbacker != null) {
            callbacker.configProgress(ResponseBuilder.build(-3002));
            return;
        }

        if (action != null) {
            try {

                DeviceManager dm = DeviceManager.getInstance();

                JSONObject json = null;

                // json stays null when jsonStr is null; each action decides whether that is
                // acceptable.
                if (jsonStr != null) {
                    json = new JSONObject(jsonStr);
                }

                if (action.equals("EasyConfig")) { // 'EasyConfig'

                    // json, possibly null, and the callback go to DeviceManager, which reports
                    // progress itself.
                    dm.startEasyConfig(json, callbacker);

                } else if (action.equals("EasyConfigCancel")) { // 'EasyConfigCancel'

                    // The SDK cancel runs first, then DeviceManager's config state is reset, and
                    // only then is status 0 reported.
                    BLLet.Controller.deviceConfigCancel();
                    dm.resetConfig();
                    if (callbacker != null) {
                        callbacker.configProgress(ResponseBuilder.build(0));
                    }

                } else if (action.equals("APConfig")) { // 'APConfig'

                    // A non-null configTask means a configuration is still active in
                    // DeviceManager, so APConfig answers -3008 without calling the SDK.
                    if (dm.configTask != null) {
                        if (callbacker != null) {
                            callbacker.configProgress(ResponseBuilder.build(-3008));
                        }
                    } else {

                        if (json != null) {

                            BLAPConfigResult result = null;

                            // ssid and password default to "" when absent, and "type" defaults to
                            // 0 and is passed as the security mode.
                            String ssid = json.optString("ssid");
                            String password = json.optString("password");
                            int securityMode = json.optInt("type", 0);
                            result = BLLet.Controller
                                    .deviceAPConfig(ssid, password, securityMode, null);

                            if (result != null) {
                                Map<String, Object> resultInfo = new HashMap<String, Object>();
                                resultInfo.put("msg", result.getMsg());

                                // did and pid are added only on success; a failed result reports
                                // its status and msg only.
                                if (result.succeed()) {
                                    resultInfo.put("did", result.getDid());
                                    resultInfo.put("pid", result.getPid());
                                }

                                if (callbacker != null) {
                                    callbacker.configProgress(ResponseBuilder.build(result.getStatus(), resultInfo));
                                }
                                return;
                            }
                            if (callbacker != null) {
                                callbacker.configProgress(ResponseBuilder.build(-3001));
                            }
                            return;

                        } else {
                            if (callbacker != null) {
                                callbacker.configProgress(ResponseBuilder.build(-3002));
                            }
                            return;
                        }
                    }

                } else if (action.equals("APList")) { // 'APList'

                    // -1 is kept when there is no json or no "timeout" key, and ApListTask
                    // receives it unchanged.
                    int timeoutMilliSecond = -1;

                    if (json != null) {

                        timeoutMilliSecond = json.optInt("timeout", -1);

                    }

                    // ApListTask, like the sub-device tasks below, is an inner class of
                    // DeviceManager created with dm.new, so it works on that instance's state and
                    // reports through the callback itself.
                    dm.new ApListTask(timeoutMilliSecond, callbacker).start();

                } else if (action.equals("ScanDevices")) { // 'ScanDevices'

                    // Scanning is delegated to DeviceManager with json, possibly null.
                    dm.startScan(json, callbacker);

                } else {
                    if (callbacker != null) {
                        callbacker.configProgress(ResponseBuilder.build(-3007));
                    }
                }

            } catch (Exception e) {
                // Any exception, including invalid jsonStr, is reported as -3001 if a callback
                // exists.
                e.printStackTrace();
                if (callbacker != null) {
                    callbacker.configProgress(ResponseBuilder.build(-3001));
                }
            }

        }

    }

    /**
     * Subdev management.<br>
     */
    public void subDeviceManagement(String action, String deviceInfo, String jsonStr, SubDeviceManagementCallback callbacker) {

        // A missing action or deviceInfo is reported only when a callback exists. Like
        // deviceConfig, this method runs on the caller's thread.
        if ((action == null || deviceInfo == null) && callbacker != null) {
            callbacker.onPostExecute(ResponseBuilder.build(-3002));
            return;
        }

        if (action != null) {

            try {

                DeviceManager dm = DeviceManager.getInstance();

                JSONObject json = null;

                if (jsonStr != null) {
                    json = new JSONObject(jsonStr);
                }

                // deviceInfo must wrap the device under a "deviceInfo" key, the same shape as
                // endPointInfo in deviceControl.
                JSONObject deviceInfoJson = new JSONObject(deviceInfo);

                JSONObject deviceInfoInner = deviceInfoJson.optJSONObject("deviceInfo");

                if (deviceInfoInner == null) {
                    if (callbacker != null) {
                        callbacker.onPostExecute(ResponseBuilder.build(-3002));
                    }
                    return;
                }

                BLDNADevice dev = dm.parseDevice(deviceInfoInner);

                // The device is registered with the controller before the action is checked.
                BLLet.Controller.addDevice(dev);

                if (action.equals("AddSubDevice")) {

                    if (json != null) {


                        String productId = json.optString("pid", null);

                        // AddSubDevice and QuerySubDevice start DeviceManager tasks that answer
                        // through the callback later, while DelSubDevice calls the SDK
                        // synchronously here. productId may be null when "pid" is absent.
                        dm.new AddSubDeviceTask(dev.getDid(), productId, callbacker).start();

                        return;
                    } else {
                        if (callbacker != null) {
                            callbacker.onPostExecute(ResponseBuilder.build(-3002));
                        }
                        return;
                    }

                } else if (action.equals("DelSubDevice")) {

                    if (json != null) {

                        String sDeviceId = json.optString("sDid", null);

                        // status starts at -3001, so a null SDK result is reported as -3001 with
                        // an empty resultInfo.
                        int status = -3001;
                        BLSubdevResult result = null;

                        Map<String, Object> resultInfo = new HashMap<String, Object>();

                        result = BLLet.Controller.subDevDel(dev.getDid(), sDeviceId);

                        if (result != null) {
                            status = result.getStatus();
                            resultInfo.put("msg", result.getMsg());
                        }

                        if (callbacker != null) {
                            callbacker.onPostExecute(ResponseBuilder.build(status, resultInfo));
                        }
                        return;
                    } else {
                        if (callbacker != null) {
                            callbacker.onPostExecute(ResponseBuilder.build(-3002));
                        }
                        return;
                    }

                } else if (action.equals("QuerySubDevice")) {

                    // QuerySubDevice requires jsonStr to be present, though none of its fields
                    // reach the task.
                    if (json != null) {

                        dm.new QuerySubDeviceTask(dev.getDid(), callbacker).start();

                        return;
                    } else {
                        if (callbacker != null) {
                            callbacker.onPostExecute(ResponseBuilder.build(-3002));
                            return;
                        }
                    }

                } else {

                    // Unknown actions get -3007; with a null callbacker nothing is reported.
                    if (callbacker != null) {
                        callbacker.onPostExecute(ResponseBuilder.build(-3007));
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (callbacker != null) {
                    callbacker.onPostExecute(ResponseBuilder.build(-3001));
                }
            }

        }

    }

    /**
     * Run Task.<br>
     */
    private void runTask(Runnable runnable) {
        // If the pool is already shut down, the runnable is dropped without notice and its
        // callbacker is never called. closeThreadPoolTask clears mFixedThreadPool before the
        // shutdown starts, so a request after sdkDestroy gets a new pool.
        ExecutorService es = getExecutorsThreadPool();
        if (!es.isShutdown()) {
            Log.e("BROADLINK_LET_SDK_LOG", "addd runable");
            // execute queues the runnable. With two threads at most two requests run at once, and
            // the rest wait in the pool's queue in submission order.
            es.execute(runnable);
        }
    }

    /**
     * GetThreadPool.<br>
     */
    private synchronized ExecutorService getExecutorsThreadPool() {
        // The pool is created on first use, and again after closeThreadPoolTask clears it. Being
        // synchronized keeps two callers from creating two pools.
        if (mFixedThreadPool == null) {
            int nthreads = 2;
            mFixedThreadPool = Executors.newFixedThreadPool(nthreads);
        }
        return mFixedThreadPool;
    }

    /**
     * Close ThreadPool.<br>
     */
    private synchronized void closeThreadPoolTask() {
        // Reading and clearing the field happen under the same lock as getExecutorsThreadPool, so
        // no caller can receive this pool after it is handed to the shutdown thread.
        final ExecutorService pool = mFixedThreadPool;
        // Cleared at once so that the next runTask builds a fresh pool rather than reusing the
        // one being shut down.
        mFixedThreadPool = null;
        // Shutdown runs on its own thread because awaitTermination can block for up to 30 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pool != null) {
                        // shutdown lets queued and running tasks finish but accepts no new ones.
                        pool.shutdown();
                        if (!pool.awaitTermination(30, TimeUnit.SECONDS)) {
                            // Tasks still running after 30 seconds: force shutdown
                            pool.shutdownNow();
                        }
                    }
                } catch (InterruptedException e) {
                    // If the shutdown thread is interrupted while waiting, the remaining tasks are
                    // interrupted at once and the thread's interrupt flag is restored.
                    if (pool != null) {
                        pool.shutdownNow();
                    }
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
    }

}
