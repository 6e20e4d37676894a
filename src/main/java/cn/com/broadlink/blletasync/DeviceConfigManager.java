/*
 * Handles device setup, control and sub-device work through SdkEntry.ControllerFacade, and answers
 * every request as a string built by ResponseBuilder, either returned or passed to a callback. A
 * shared cache of devices keyed by did is kept on each manager. scanDevices and startEasyConfig
 * copy the cache, the matching and parsing methods read it live, and the pruning methods drop
 * entries not refreshed for 15 seconds. String commands are routed by three dispatchers: local
 * WiFi setup, per-device commands and gateway sub-device commands. Slow work runs on inner Thread
 * classes that report through callbacks, and configThread and configRunning are the shared state
 * through which an easy-config run is started, polled and cancelled. Devices travel as JSON with
 * did, pid, mac, name and an encoded cookie holding the remaining fields.
 */
package cn.com.broadlink.blletasync;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.callback.ConfigCallback;
import app.callback.DeviceCallback;
import config.ConfigParams;
import controller.ResponseBuilder;
import app.devices.SdkEntry;
import core.Logger2;
import core.PathConfig;
import core.TimeUtils;
import core.UrlUtils;
import wifi.ApInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers normally reach it through getInstance. The static helpers that take a manager argument
 * (getDevices, pruneStaleDevices, findMatchingDevice, isConfigRunning, clearConfigRunning,
 * endConfigThread) give the inner threads and other callers access to its private state.
 */
public class DeviceConfigManager implements Serializable {

    /**
     * Created lazily by getInstance and shared by every caller of it.
     */
    private static DeviceConfigManager instance;
    /**
     * Device cache keyed by did. volatile covers only the reference; the map itself is a plain
     * HashMap. scanDevices and startEasyConfig copy it before reading, while parseDevice,
     * findDevice, findMatchingDevice and both pruning methods use it live.
     */
    private volatile HashMap<String, BLDNADevice> devices = new HashMap();

    /**
     * Set by startEasyConfig and cleared by stopConfigThread or clearConfigRunning. The
     * EasyConfigThread polling loop runs only while it is true, so clearing it ends the wait for
     * the new device.
     */
    private boolean configRunning;
    /**
     * Non-null while an easy-config run is registered. scanDevices, startEasyConfig, apConfig and
     * the APConfig command all refuse with -3008 while it is set, and the thread unregisters
     * itself at the end of run only if it is still the one stored here.
     */
    public Thread configThread;

    /**
     * Built by the first startScanning or startTimer call and set back to null by stopScanning or
     * stopTimer; the null check is what keeps a second RefreshTask from being scheduled.
     */
    public Timer timer = null;
    /**
     * Age limit in milliseconds for both pruning methods, compared with System.currentTimeMillis
     * minus the device's fresh state time.
     */
    private static final int DEVICE_STALE_MS = 15000;

    // AC control param keys
    private static final String AC_POWER_KEY = "rm_acpwr";
    /**
     * All four keys must appear among the request params for sendIrdaCode and controlDevice to
     * treat it as an AC state; each key's value then fills one field of BLIrdaConState.
     */
    private static final String AC_TEMPERATURE_KEY = "rm_actemperature";
    private static final String AC_MODE_KEY = "rm_acmode";
    private static final String AC_WIND_SPEED_KEY = "rm_acwindspeed";

    public static DeviceConfigManager getInstance() {
        // Creation is guarded by the class lock, so two first callers cannot each build an
        // instance; the field is read again outside the lock on return.
        synchronized (DeviceConfigManager.class) {
            if (instance == null) {
                instance = new DeviceConfigManager();
            }
        }
        return instance;
    }

    /** Deletes a sub-device from its gateway */
    private static void deleteSubDevice(BLDNADevice dev, JSONObject callbackCtx, DeviceCallback cb) {
        // A null context is answered with -3002 before the SDK is called. A missing sDid is passed
        // on as null, and the SDK decides what to do with it.
        if (callbackCtx == null) {
            if (cb != null) {
                cb.onResult(ResponseBuilder.error(-3002));
            }
            return;
        }
        String sDid = callbackCtx.optString("sDid", null);
        HashMap<String, Object> data = new HashMap<String, Object>();
        BLBaseResult result = SdkEntry.ControllerFacade.deleteSubDevice(dev.getDid(), sDid);
        // -3001 is kept when the SDK gives no result, and the reply then carries an empty data map
        // without msg; otherwise the SDK status and msg are reported.
        int status = -3001;
        if (result != null) {
            status = result.getStatus();
            data.put("msg", result.getMsg());
        }
        if (cb != null) {
            cb.onResult(ResponseBuilder.build(status, data));
        }
    }

    /* ==================== device cache management ==================== */

    /** Registers the device listener and starts the cache refresh timer */
    private void startScanning() {
        // The mode value is passed to the SDK unchanged. The listener and the refresh task both
        // receive this manager.
        int mode = 3000;
        SdkEntry.ControllerFacade.setNetworkMode(mode);
        SdkEntry.ControllerFacade.setDeviceListener(new DeviceAddedListener(this));
        // The timer is only built when none exists, so a repeat call registers a new listener but
        // does not add a second RefreshTask. The task runs at once and then every 3000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), 0L, 3000L);
        }
    }

    private void startTimer() {
        // Same schedule as startScanning, without setting the network mode or the listener.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), 0L, 3000L);
        }
    }

    /** Returns the device cache of the given manager */
    public static HashMap getDevices(DeviceConfigManager manager) {
        // Hands out the live map, not a copy, so anything changed through it changes the cache
        // itself; EasyConfigThread iterates it directly.
        return manager.devices;
    }

    /** Converts a device to its JSON form (did, pid, mac, name and encoded cookie) */
    public static JSONObject getDeviceJson(BLDNADevice dev) throws JSONException {
        // Same output as deviceToJson, made reachable for the inner thread classes and other
        // callers.
        return deviceToJson(dev);
    }

    /** Stops the SDK tasks and the device cache refresh timer */
    private void stopScanning() {
        // SDK tasks are stopped first. The timer is then cancelled, purged and dropped, so a later
        // startScanning or startTimer builds a fresh one, since a cancelled java.util.Timer cannot
        // schedule new tasks.
        SdkEntry.ControllerFacade.stopAllTasks();
        Timer t = timer;
        if (t != null) {
            t.cancel();
            timer.purge();
            timer = null;
        }
    }

    /** Builds an AC IR code from the downloaded code file and sends it to the device */
    public static String sendIrdaCode(BLDNADevice dev, String context, String functionStr) throws JSONException {
        // context must be a JSON object with codeUrl; an empty or missing url gives -3002 before
        // any download.
        String url = new JSONObject(context).optString("codeUrl");

        if (TextUtils.isEmpty(url)) {
            return ResponseBuilder.error(-3002);
        }
        
        IrRemoteApi.getInstance();
        // The code file is downloaded on every call, and any result other than 200 is reported as
        // -3007.
        if (IrRemoteApi.downloadFile(url) != 200) {
            return ResponseBuilder.error(-3007);
        }

        
        // 查找是否空调还是非空调
        JSONObject callbackCtx = new JSONObject(functionStr);
        BLStdData stdData = parseStdData(callbackCtx);
        boolean isAirc = false;
        // A request counts as AC control only when all four AC keys appear among params. Any other
        // param set with a codeUrl context ends in -3002 at the else branch.
        if (stdData.getParams().contains(AC_POWER_KEY) && stdData.getParams().contains(AC_TEMPERATURE_KEY)
                && stdData.getParams().contains(AC_MODE_KEY) && stdData.getParams().contains(AC_WIND_SPEED_KEY)) {
            isAirc = true;
        }

        if (isAirc) {
            // 空调控制
            BLIrdaConState irda_con_state = new BLIrdaConState();
            // params[j] is paired with the first value of vals[j], and each value must be an
            // Integer. Example: params ["rm_acpwr", ...] with vals [[{"val":1}], ...] sets status
            // to 1. Params other than the four keys are skipped.
            for (int j = 0; j < stdData.getParams().size(); j++) {
                String k = stdData.getParams().get(j);
                int v = (Integer) stdData.getVals().get(j).get(0).getVal();
                if (k.equals(AC_POWER_KEY)) irda_con_state.status = v;
                else if (k.equals(AC_TEMPERATURE_KEY)) irda_con_state.temperature = v;
                else if (k.equals(AC_MODE_KEY)) irda_con_state.mode = v;
                else if (k.equals(AC_WIND_SPEED_KEY)) irda_con_state.wind_speed = v;
            }
            // The current hour and minute from TimeUtils are put into the state before encoding.
            irda_con_state.hour = TimeUtils.getHour();
            irda_con_state.minute = TimeUtils.getMinute();

            String fileName = UrlUtils.getFileName(url);
            // The code file is read from PathConfig.irCodeDir under the file name UrlUtils takes
            // from the same url that was just downloaded.
            String filePath = PathConfig.irCodeDir + File.separator + fileName;
            BLIrdaConLib irdaConLib = new BLIrdaConLib();
            // The IR library turns the file and state into raw bytes; a null result is reported as
            // -3002.
            byte[] irdaByte = irdaConLib.irda_low_data_output(filePath, 0, 38, irda_con_state);
            if (irdaByte == null) {
                return ResponseBuilder.error(-3002);
            }
            // The bytes are turned into a string with Logger2.bytesToString and sent as the single
            // value of the irda param with act set.
            String pair = Logger2.bytesToString(irdaByte);
            String str = "codeStr:" + pair;
            BLStdControlParam paramd = new BLStdControlParam();
            paramd.setAct("set");
            paramd.getParams().add("irda");
            BLStdData.Value val = new BLStdData.Value();
            val.setVal(pair);
            ArrayList<BLStdData.Value> vals = new ArrayList();
            vals.add(val);
            paramd.getVals().add(vals);

            // Sent to the device's own did with no sub-device. Only the status comes back, wrapped
            // by ResponseBuilder.error with no data, and -3001 is used when the SDK returns null.
            BLBaseResult result = SdkEntry.ControllerFacade.controlDevice(dev.getDid(), null, paramd);

            int rstCode = -3001;
            if (result != null) {
                rstCode = result.getStatus();
            }
            return ResponseBuilder.error(rstCode);
        } else {
            return ResponseBuilder.error(-3002);
        }
    }

    /** Removes devices whose last state refresh is older than 15 seconds */
    public static void pruneStaleDevices(DeviceConfigManager manager) {
        // Removal goes through the iterator so the walk over the live map stays valid. Example: a
        // device refreshed at 100000 ms is kept at 115000, since 15000 is not greater than the
        // limit, and removed at 115001.
        Iterator<Map.Entry<String, BLDNADevice>> it = manager.devices.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BLDNADevice> entry = it.next();
            Long freshStateTime = entry.getValue().getFreshStateTime();
            // A fresh state time of 0 means the device has not been refreshed yet, and such
            // entries are kept. Others are removed once more than DEVICE_STALE_MS old.
            if (freshStateTime.longValue() != 0 && System.currentTimeMillis() - freshStateTime > DEVICE_STALE_MS) {
                it.remove();
            }
        }
    }

    /** scanDevices - 扫描已配网的设备 */
    public final void scanDevices(JSONObject data, ConfigCallback callback) {
        // Refused with -3008 while an easy-config thread is registered, before anything else is
        // read.
        if (configThread != null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3008));
            }
            return;
        }
        String deviceId = null;
        if (data != null) {
            deviceId = data.optString("did", null);
        }
        // The cache is copied first, so the lookup and the JSON building below work on a fixed set
        // even if the live map changes meanwhile.
        HashMap<String, BLDNADevice> snapshotMap = new HashMap<>();
        snapshotMap.putAll(this.devices);

        try {
            // With a did, the reply holds a one-element list, or -3103 when that did is not
            // cached. Without one (data null or no did field) every cached device is listed, each
            // in the deviceToJson layout.
            if (!TextUtils.isEmpty(deviceId)) {
                BLDNADevice d = snapshotMap.get(deviceId);
                if (d != null) {
                    JSONObject deviceJson = deviceToJson(d);
                    JSONArray list = new JSONArray();
                    list.put(deviceJson);
                    HashMap<String, Object> output = new HashMap<>();
                    output.put("list", list);
                    callback.onResult(ResponseBuilder.build(0, output));
                } else {
                    callback.onResult(ResponseBuilder.error(-3103));
                }
            } else {
                JSONArray list = new JSONArray();
                Logger2.info("cacheDevices count = " + snapshotMap.entrySet().size());
                for (Map.Entry<String, BLDNADevice> entry : snapshotMap.entrySet()) {
                    list.put(deviceToJson(entry.getValue()));
                }
                Logger2.info("deviceArray count = " + list.length());
                HashMap<String, Object> output = new HashMap<>();
                output.put("list", list);
                callback.onResult(ResponseBuilder.build(0, output));
            }
        } catch (JSONException e) {
            // A JSON error while converting any device drops the whole reply and sends -3001
            // instead.
            callback.onResult(ResponseBuilder.error(-3001));
            return;
        }
    }

    /** Stops and forgets the running config thread */
    public final void stopConfigThread() {
        // configRunning is cleared first so the EasyConfigThread loop stops at its next check; the
        // interrupt does not cut short its SystemClock.sleep, which defers interrupts.
        // configThread is nulled at once, so new config requests are accepted before the old
        // thread finishes.
        this.configRunning = false;
        Thread t = configThread;
        if (t != null) {
            t.interrupt();
            configThread = null;
        }
    }

    /** Starts the easy config thread for the given WiFi settings */
    public final void startEasyConfig(JSONObject data, ConfigCallback callback) {
        if (configThread != null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3008));
            }
            return;
        }
        if (data == null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3002));
            }
            return;
        }
        // optString gives an empty string, not null, for a missing ssid or password. timeout is in
        // seconds and defaults to 10, and version defaults to 2.
        String ssid = data.optString("ssid");
        String password = data.optString("password");
        int timeout = data.optInt("timeout", 10);
        int encrypt = data.optInt("version", 2);
        JSONArray pidJson = data.optJSONArray("pid");
        List<String> pidList = new ArrayList<>();
        if (pidJson != null) {
            for (int i = 0; i < pidJson.length(); i++) pidList.add(pidJson.optString(i));
        }
        // timeout must exceed 10. The thread passes timeout - 10 to getDeviceConfig, so 30 gives
        // the SDK 20 seconds, and the full 30 bounds the wait for the device.
        if (ssid == null || timeout <= 10) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3002));
            }
            return;
        }
        ConfigParams configParams = new ConfigParams();
        configParams.setSsid(ssid);
        configParams.setPassword(password);
        configParams.setVersion(encrypt);
        //配网时提前拷贝一份已有设备列表
        HashMap<String, BLDNADevice> snapshotMap = new HashMap<>();
        // The snapshot lists the devices known before this run. When the SDK reports no did,
        // findMatchingDevice skips every did in it, so only a device seen after the start can
        // match.
        snapshotMap.putAll(this.devices);
        // Set before the thread starts so its loop condition already holds at the first check.
        this.configRunning = true;
        configThread = new EasyConfigThread(snapshotMap, configParams, timeout, pidList, callback);
        configThread.start();
    }

    /** Stops the device cache refresh timer */
    private void stopTimer() {
        // Same timer teardown as stopScanning, without stopping SDK tasks.
        Timer t = timer;
        if (t != null) {
            t.cancel();
            timer.purge();
            timer = null;
        }
    }

    /** Removes devices whose last state refresh is older than 15 seconds */
    private void removeStaleDevices() {
        // Instance form of pruneStaleDevices over this manager's own cache.
        Iterator<Map.Entry<String, BLDNADevice>> it = this.devices.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BLDNADevice> entry = it.next();
            Long freshStateTime = entry.getValue().getFreshStateTime();
            // Same rule as pruneStaleDevices: 0 is kept, and anything older than DEVICE_STALE_MS
            // is removed.
            if (freshStateTime.longValue() != 0 && System.currentTimeMillis() - freshStateTime.longValue() > DEVICE_STALE_MS) {
                it.remove();
            }
        }
    }

    /** passthroughCommand: sends base64 data to the device and returns the base64 reply */
    private static String passthroughCommand(BLDNADevice gw, BLDNADevice targetDev, String data) throws Exception {
        // gw and the params string are required, else -3002. The params object's data field is
        // Base64 without line wraps and is decoded to bytes for the SDK.
        if (gw == null || data == null) return ResponseBuilder.error(-3002);
        JSONObject callbackCtx = new JSONObject(data);
        String payloadB64 = callbackCtx.optString("data", null);
        // The gateway did always goes first; the target did, or null when there is no target, goes
        // second.
        BLPassthroughResult result = SdkEntry.ControllerFacade.passthrough(gw.getDid(), targetDev == null ? null : targetDev.getDid(), Base64.decode(payloadB64, Base64.NO_WRAP), null);
        if (result == null) return ResponseBuilder.error(-3001);
        HashMap<String, Object> respData = new HashMap<>();
        respData.put("msg", result.getMsg());
        // The reply always carries msg; data is added, Base64 without wraps, only when the SDK
        // reports success.
        if (result.succeed()) respData.put("data", Base64.encodeToString(result.getData(), Base64.NO_WRAP));
        return ResponseBuilder.build(result.getStatus(), respData);
    }

    /** Starts a thread that queries the sub-devices of a gateway */
    private void querySubDevices(BLDNADevice hubDev, JSONObject callbackCtx, DeviceCallback cb) {
        // The context is only checked for null and not read further. The query runs on a
        // SubDeviceQueryThread that reports through cb later, so this method returns before any
        // result.
        if (callbackCtx == null) {
            if (cb != null) cb.onResult(ResponseBuilder.error(-3002));
            return;
        }
        Thread t = new SubDeviceQueryThread(hubDev.getDid(), cb);
        t.start();
    }

    /** stdControl */
    private static String stdControl(BLDNADevice gw, BLDNADevice targetDev, String functionStr) {
        // paramsJson goes to the SDK as it is. gw comes from parseDevice on a non-null deviceInfo
        // object in dispatchDeviceRequest.
        String gwDid = gw.getDid();
        String tgtDid = targetDev == null ? null : targetDev.getDid();
        BLStdControlResult result = SdkEntry.ControllerFacade.sendControlCommand(gwDid, tgtDid, functionStr, null);
        if (result == null) return ResponseBuilder.error(-3001);
        HashMap<String, Object> respData = null;
        if (result != null && result.succeed()) {
            respData = new HashMap<>();
            respData.put("data", stdDataToJson(result.getData()));
        }
        return ResponseBuilder.build(result.getStatus(), respData);
    }

    /** Converts BLStdData to {"params": [...], "vals": [[{"val", "idx"}]]}; null for null input */
    public static JSONObject stdDataToJson(BLStdData stdData) {
        // Each inner list of vals becomes one array of {val, idx} objects in the original order,
        // the same layout parseStdData reads. A JSONException is logged and the partly filled
        // object is still returned.
        if (stdData == null) return null;
        JSONObject out = new JSONObject();
        try {
            JSONArray params = new JSONArray();
            for (String key : stdData.getParams()) params.put(key);
            out.put("params", params);
            JSONArray vals = new JSONArray();
            for (ArrayList<BLStdData.Value> valueGroup : stdData.getVals()) {
                JSONArray group = new JSONArray();
                for (BLStdData.Value value : valueGroup) {
                    JSONObject valueJson = new JSONObject();
                    valueJson.put("val", value.getVal());
                    valueJson.put("idx", value.getIdx());
                    group.put(valueJson);
                }
                vals.put(group);
            }
            out.put("vals", vals);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return out;
    }

    /**
     * 以cmd分类
     */
    private void dispatchLocalCommand(String cmd, String paramsJson, ConfigCallback callback) throws Exception {
        // paramsJson is parsed once up front: a malformed string throws out of the method before
        // any command runs, and a null one leaves json null for each handler to check.
        JSONObject json = null;
        if (paramsJson != null) json = new JSONObject(paramsJson);

        // Commands are matched by exact, case-sensitive name; anything unmatched gets -3007 at the
        // final else.
        if (cmd.equals("EasyConfig")) {
            // 配网
            startEasyConfig(json, callback);
        } else if (cmd.equals("EasyConfigCancel")) {
            // 取消配网
            SdkEntry.ControllerFacade.cancelDeviceConfig();
            // The SDK config is cancelled before the thread state is cleared, and success is
            // reported as code 0 without waiting for the thread to end.
            stopConfigThread();
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(0));
            }
        } else if (cmd.equals("APConfig")) {
            // 生成AP配网数据
            if (configThread != null) {
                if (callback != null) {
                    callback.onResult(ResponseBuilder.error(-3008));
                }
                return;
            }

            if (json == null) {
                if (callback != null) {
                    callback.onResult(ResponseBuilder.error(-3002));
                }
                return;
            }

            String ssid = json.optString("ssid");
            String password = json.optString("password");
            int encrytype = json.optInt("type", 0);

            // Runs on the caller's thread, unlike APList, with type defaulting to 0. The reply
            // always has msg and adds did and pid only on success; a null SDK result gives -3001.
            BLAPConfigResult apConfigResult = SdkEntry.ControllerFacade.getApConfig(ssid, password, encrytype, null);

            if (apConfigResult == null) {
                if (callback != null) {
                    callback.onResult(ResponseBuilder.error(-3001));
                }
                return;
            }

            HashMap<String, Object> renderData = new HashMap<String, Object>();
            renderData.put("msg", apConfigResult.getMsg());

            if (apConfigResult.succeed()) {
                renderData.put("did", apConfigResult.getDid());
                renderData.put("pid", apConfigResult.getPid());
            }

            if (callback != null) {
                callback.onResult(ResponseBuilder.build(apConfigResult.getStatus(), renderData));
            }
        } else if (cmd.equals("APList")) {
            // 查询可连接的WiFi列表
            int timeout = -1;

            // timeout stays -1 when there are no params or no timeout field, and it is passed to
            // the SDK unchanged; the WiFi list is fetched on an ApListThread.
            if (json != null) {
                timeout = json.optInt("timeout", -1);
            }

            Thread thread = new ApListThread(timeout, callback);
            thread.start();
        } else if (cmd.equals("ScanDevices")) {
            // 获取已经存在的设备
            scanDevices(json, callback);
        } else {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3007));
            }
        }
    }

    /** queryDeviceHistory */
    private static String queryDeviceHistory(BLDNADevice gw, BLDNADevice targetDev, String paramsJson) throws Exception {
        // The target's did replaces the gateway's when one is given. reportType, startTime,
        // endTime and familyId go to the SDK as strings, null when absent, and a null SDK result
        // makes the method return null instead of a reply string.
        if (gw == null || paramsJson == null) return ResponseBuilder.error(-3002);
        String did = gw.getDid();
        if (targetDev != null) did = targetDev.getDid();
        JSONObject callbackCtx = new JSONObject(paramsJson);
        String reportType = callbackCtx.optString("reportType", null);
        String startTime = callbackCtx.optString("startTime", null);
        String endTime = callbackCtx.optString("endTime", null);
        String familyId = callbackCtx.optString("familyId", null);
        BLBaseBodyResult result = SdkEntry.ControllerFacade.requestBody(did, familyId, startTime, endTime, reportType);
        if (result != null) {
            HashMap<String, Object> respData = new HashMap<>();
            respData.put("msg", result.getMsg());
            if (result.succeed()) {
                respData.put("data", result.getResponseBody());
            }
            return ResponseBuilder.build(result.getStatus(), respData);
        }
        return null;
    }

    /** Generates AP config data for the given WiFi settings */
    private void apConfig(JSONObject data, ConfigCallback callback) {
        // Runs getApConfig on the caller's thread, refused with -3008 while an easy-config thread
        // is registered and with -3002 without params.
        if (configThread != null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3008));
            }
            return;
        }
        if (data == null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3002));
            }
            return;
        }
        String ssid = data.optString("ssid");
        String password = data.optString("password");
        int encrytype = data.optInt("type", 0);
        BLAPConfigResult apConfigResult = SdkEntry.ControllerFacade.getApConfig(ssid, password, encrytype, null);
        if (apConfigResult == null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3001));
            }
            return;
        }
        // msg is always included; did and pid only when the SDK reports success.
        HashMap<String, Object> responseData = new HashMap<>();
        responseData.put("msg", apConfigResult.getMsg());
        if (apConfigResult.succeed()) {
            responseData.put("did", apConfigResult.getDid());
            responseData.put("pid", apConfigResult.getPid());
        }
        if (callback != null) {
            callback.onResult(ResponseBuilder.build(apConfigResult.getStatus(), responseData));
        }
    }

    /** Sends the IR code of the function named in dataStr, looked up in the context list */
    public static String controlIrda(BLDNADevice dev, String context, String dataStr) throws Exception {
        String irCode = null;
        JSONArray contextArray = new JSONArray(context);
        BLStdData stdData = parseStdData(new JSONObject(dataStr));
        // The function name is the first value of the first val group and must be a String; the
        // param name is not looked at. Example: vals [[{"val":"power"}]] with context
        // [{"function":"power","codeList":[{"code":"A"}]}] sends code A.
        String valFunction = (String) stdData.getVals().get(0).get(0).getVal();
        Logger2.info("deviceControl valFunction:" + valFunction);
        // The first entry whose function equals that name wins, and only the first element of its
        // codeList is used. With no match irCode stays null and the result is -3002.
        for (int i=0; i<contextArray.length(); i++) {
            JSONObject jsonObject = contextArray.optJSONObject(i);
            String function = jsonObject.optString("function");
            if (function != null && function.equals(valFunction)) {
                irCode = jsonObject.optJSONArray("codeList").getJSONObject(0).optString("code");
                break;
            }
        }
        if (irCode == null) {
            return ResponseBuilder.error(-3002);
        }
        Logger2.info("deviceControl ircode:" + irCode);
        BLStdControlParam controlParam = new BLStdControlParam();
        controlParam.setAct("set");
        controlParam.getParams().add("irda");
        BLStdData.Value irvalue = new BLStdData.Value();
        irvalue.setVal(irCode);
        ArrayList<BLStdData.Value> list_irvalue = new ArrayList();
        list_irvalue.add(irvalue);
        controlParam.getVals().add(list_irvalue);
        // Same send and reply as the AC branch of sendIrdaCode: the irda param with act set to the
        // device's own did, and the SDK status alone, or -3001, comes back.
        BLBaseResult result = SdkEntry.ControllerFacade.controlDevice(dev.getDid(), null, controlParam);
        int rstCode = -3001;
        if (result != null) {
            rstCode = result.getStatus();
        }
        return ResponseBuilder.error(rstCode);
    }

    /** queryDeviceState */
    private static String queryDeviceState(BLDNADevice gw, BLDNADevice targetDev) throws Exception {
        // The state integer from the SDK is returned as is, always with status 0 and msg success.
        String did = gw.getDid();
        if (targetDev != null) did = targetDev.getDid();
        int state = SdkEntry.ControllerFacade.queryLocalDeviceState(did);
        HashMap<String, Object> respData = new HashMap<>();
        respData.put("msg", "success");
        respData.put("state", state);
        return ResponseBuilder.build(0, respData);
    }

    /** queryProfile: downloads the script once if the profile is missing (-4020) */
    private static String queryProfile(BLDNADevice gw, BLDNADevice targetDev, String paramsJson) throws Exception {
        // scriptPath is optional and null when paramsJson is null or lacks it. The profile is
        // chosen by pid, taken from the target when one is given.
        String scriptPath = null;
        if (paramsJson != null) {
            JSONObject callbackCtx = new JSONObject(paramsJson);
            scriptPath = callbackCtx.optString("scriptPath", null);
        }
        String pid = gw.getPid();
        if (targetDev != null) pid = targetDev.getPid();
        HashMap<String, Object> respData = new HashMap<>();
        BLProfileStringResult result = SdkEntry.ControllerFacade.getProfileData(pid, scriptPath);
        if (result == null) return ResponseBuilder.error(-3001);
        // On status -4020 the script for that pid is downloaded and the profile read once more; if
        // the download fails, the -4020 result is what gets reported.
        if (result.getStatus() == -4020) {
            BLBaseResult downloadResult = SdkEntry.ControllerFacade.downloadScript(pid);
            if (downloadResult != null && downloadResult.succeed()) result = SdkEntry.ControllerFacade.getProfileData(pid, scriptPath);
        }
        // result can only become null through the retry above, which then gives -3001 with an
        // empty data map.
        if (result != null) {
            respData.put("msg", result.getMsg());
            if (result.succeed()) respData.put("profile", result.getProfile());
        }
        return ResponseBuilder.build(result != null ? result.getStatus() : -3001, respData);
    }

    /** Parses {"params": [...], "vals": [[{"idx", "val"}]]} into BLStdData; stops quietly on malformed input */
    private static BLStdData parseStdData(JSONObject callbackCtx) {
        // If params is missing, optJSONArray returns null and the loop throws, so neither setter
        // runs and a blank BLStdData is returned. If only vals is missing, params are set but vals
        // are not. Exceptions are swallowed.
        BLStdData stdData = new BLStdData();
        try {
            ArrayList<String> paramList = new ArrayList<String>();
            JSONArray paramsArray = callbackCtx.optJSONArray("params");
            for (int i = 0; i < paramsArray.length(); i++) {
                String value = paramsArray.optString(i, null);
                paramList.add(value);
            }
            stdData.setParams(paramList);
            ArrayList<ArrayList<BLStdData.Value>> valList = new ArrayList<ArrayList<BLStdData.Value>>();
            JSONArray valsArray = callbackCtx.optJSONArray("vals");
            for (int i1 = 0; i1 < valsArray.length(); i1++) {
                JSONArray valValue = valsArray.optJSONArray(i1);
                ArrayList<BLStdData.Value> list = new ArrayList<BLStdData.Value>();
                for (int j = 0; j < valValue.length(); j++) {
                    BLStdData.Value v = new BLStdData.Value();
                    JSONObject val = valValue.optJSONObject(j);
                    // A missing idx becomes 0, and val keeps its JSON type; the later casts to
                    // Integer or String depend on it.
                    v.setIdx(val.optInt("idx"));
                    v.setVal(val.opt("val"));
                    list.add(v);
                }
                valList.add(list);
            }
            stdData.setVals(valList);
        } catch (Exception ex) {
        }
        return stdData;
    }

    /** Dispatches a device command to the matching handler */
    private String dispatchDeviceRequest(String cmd, String deviceInfoJson, String callbackContextJson, String paramsJson) throws Exception {
        // deviceInfoJson must hold a deviceInfo object for the gateway, else -3002. Both gateway
        // and target are added to the SDK before any command, and parseDevice prefers cached
        // devices over the JSON fields.
        JSONObject deviceObj = new JSONObject(deviceInfoJson);
        JSONObject gatewayObj = deviceObj.optJSONObject("deviceInfo");
        if (gatewayObj == null) {
            Logger2.info("deviceInfo is null");
            return ResponseBuilder.error(-3002);
        }
        BLDNADevice gw = parseDevice(gatewayObj);
        SdkEntry.ControllerFacade.addDevice(gw);
        BLDNADevice targetDev = null;
        // The optional target comes from callbackContextJson's own deviceInfo; an empty string, or
        // an object without deviceInfo, leaves it null and the handlers then act on the gateway.
        if (!TextUtils.isEmpty(callbackContextJson)) {
            JSONObject targetObj = new JSONObject(callbackContextJson);
            JSONObject targetInfo = targetObj.optJSONObject("deviceInfo");
            if (targetInfo != null) {
                targetDev = parseDevice(targetInfo);
                SdkEntry.ControllerFacade.addDevice(targetDev);
            }
        }
        // type picks the control route: 1 and 3 use standard control, 10 builds an AC IR code from
        // a code file, 27 unwraps the IR code list from the content field of context, and any
        // other value uses context itself as the code list.
        int subType = deviceObj.optInt("type");

        if (cmd.equals("DevControl")) {
            if (subType == 3 || subType == 1) return stdControl(gw, targetDev, paramsJson);
            else {
                String context = deviceObj.optString("context");
                if (gw == null || paramsJson == null || context == null) return ResponseBuilder.error(-3002);
                int _type = deviceObj.optInt("type");
                if (_type == 10) return sendIrdaCode(gw, context, paramsJson);
                else if (_type == 27) {
                    JSONObject functions = new JSONObject(context);
                    context = functions.optString("content", null);
                    return controlIrda(gw, context, paramsJson);
                }
                return controlIrda(gw, context, paramsJson);
            }
        } else if (cmd.equals("QueryProfile")) {
            return queryProfile(gw, targetDev, paramsJson);
        } else if (cmd.equals("DevPassthough")) {
            return passthroughCommand(gw, targetDev, paramsJson);
        } else if (cmd.equals("DevStateQuery")) {
            return queryDeviceState(gw, targetDev);
        } else if (cmd.equals("GetDeviceHistory")) {
            return queryDeviceHistory(gw, targetDev, paramsJson);
        } else if (cmd.equals("QueryFirmware")) {
            return queryFirmware(gw, targetDev);
        } else if (cmd.equals("UpgradeFirmware")) {
            return upgradeFirmware(gw, targetDev, paramsJson);
        } else {
            // Command names are matched exactly as written; unknown names give -3007.
            return ResponseBuilder.error(-3007);
        }
    }

    /** Parse JSONObject (gatewayInfo) into BLDNADevice, using cache if exists */
    public final BLDNADevice parseDevice(JSONObject gatewayInfo) throws JSONException {
        if (gatewayInfo == null) {
            return null;
        }

        String did = gatewayInfo.optString("did");
        // A did already in the cache returns that cached device and ignores every other field,
        // including the cookie. A new did builds a fresh device, which is not put into the cache
        // here.
        BLDNADevice device = this.devices.get((Object)did);
        if (device == null) {
            device = new BLDNADevice();
            device.setDid(did);
            device.setPid(gatewayInfo.optString("pid"));
            device.setMac(gatewayInfo.optString("mac"));
            device.setName(gatewayInfo.optString("name"));

            // The cookie is decoded by ResponseBuilder into a JSON string holding the six fields
            // deviceToJson writes. A cookie that does not decode to JSON throws JSONException to
            // the caller.
            JSONObject cookieJson = new JSONObject(ResponseBuilder.decodeCookie(gatewayInfo.optString("cookie")));
            device.setLock(cookieJson.optBoolean("lock"));
            device.setType(cookieJson.optInt("type"));
            device.setPassword(cookieJson.optLong("password"));
            device.setId(cookieJson.optInt("id"));
            device.setKey(cookieJson.optString("key"));
            device.setExtend(cookieJson.optString("extend"));
        }

        return device;
    }

    /** Converts a device to JSON; lock, type, password, id, key and extend go into the encoded cookie */
    private static JSONObject deviceToJson(BLDNADevice d) throws JSONException {
        // Fields other than did, pid, mac and name are gathered into one object and encoded as
        // cookie, so parseDevice can rebuild the device from this output.
        JSONObject cookieObj = new JSONObject();
        cookieObj.put("lock", d.isLock());
        cookieObj.put("type", d.getType());
        cookieObj.put("password", d.getPassword());
        cookieObj.put("id", d.getId());
        cookieObj.put("key", d.getKey());
        cookieObj.put("extend", d.getExtend());

        JSONObject fullId = new JSONObject();
        fullId.put("did", d.getDid());
        fullId.put("pid", d.getPid());
        fullId.put("mac", d.getMac());
        fullId.put("name", d.getName());
        fullId.put("cookie", ResponseBuilder.encodeCookie(cookieObj.toString()));
        return fullId;
    }

    /** 根据did/pid/ip查找设备 */
    public static BLDNADevice findMatchingDevice(DeviceConfigManager manager, String ip, String did, List list, HashMap preConfigWatermark) {
        // Returns the first device in HashMap order that fits a rule, so with several fits the
        // choice is not fixed. Rule one matches by did when one is given, else any did absent from
        // preConfigWatermark; the pid must be in list unless list is empty. Example: did null,
        // watermark {A}, cache {A, B}, empty list gives B.
        for (Map.Entry entry : manager.devices.entrySet()) {
            BLDNADevice device = (BLDNADevice)entry.getValue();

            if ((did == null && !preConfigWatermark.containsKey((Object)device.getDid()) || did != null && device.getDid().equals((Object)did))
                    && (!list.isEmpty() && list.contains((Object)device.getPid()) || list.isEmpty())) {
                return device;
            }

            // Rule two, checked for devices that fail rule one, compares the LAN address cut
            // before its last @ with ip, under the same pid condition. It is skipped when the
            // device has no address or ip is null.
            if (device.getLanaddr() == null || ip == null) continue;

            String lan = device.getLanaddr();
            int idx = lan.lastIndexOf("@");
            if (idx != -1) lan = lan.substring(0, idx);

            if (lan.equals((Object)ip) && (list.contains((Object)device.getPid()) || list.isEmpty())) return device;
        }

        return null;
    }

    /** Dispatches a sub-device command for the gateway given in deviceInfoJson */
    private void dispatchSubDeviceRequest(String cmd, String deviceInfoJson, String paramsJson, DeviceCallback callback) throws Exception {
        // paramsJson is parsed before the gateway, so malformed params throw before deviceInfo is
        // checked.
        JSONObject json = null;
        if (paramsJson != null) json = new JSONObject(paramsJson);
        JSONObject deviceObj = new JSONObject(deviceInfoJson);
        JSONObject deviceInfo = deviceObj.optJSONObject("deviceInfo");
        if (deviceInfo == null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3002));
            }
            return;
        }
        // The gateway is added to the SDK before the command runs. Add and query run on their own
        // threads and answer later, while delete answers before this method returns.
        BLDNADevice gw = parseDevice(deviceInfo);
        SdkEntry.ControllerFacade.addDevice(gw);

        if (cmd.equals("AddSubDevice")) {
            addSubDevice(gw, json, callback);
        } else if (cmd.equals("DelSubDevice")) {
            deleteSubDevice(gw, json, callback);
        } else if (cmd.equals("QuerySubDevice")) {
            querySubDevices(gw, json, callback);
        } else if (callback != null) {
            callback.onResult(ResponseBuilder.error(-3007));
        }
    }

    /** Starts a thread that adds a sub-device with the given pid to the gateway */
    private void addSubDevice(BLDNADevice gw, JSONObject data, DeviceCallback callback) {
        // Without params the result is -3002. A missing pid is passed as null, and the thread then
        // takes the first scanned device.
        if (data == null) {
            if (callback != null) {
                callback.onResult(ResponseBuilder.error(-3002));
            }
            return;
        }
        String pid = data.optString("pid", null);
        Thread thread = new AddSubDeviceThread(gw.getDid(), pid, callback);
        thread.start();
    }

    /** cancelEasyConfig */
    private void cancelEasyConfig(ConfigCallback callback) {
        // Same steps as the EasyConfigCancel command: SDK cancel, then stopConfigThread, then code
        // 0.
        SdkEntry.ControllerFacade.cancelDeviceConfig();
        stopConfigThread();
        if (callback != null) {
            callback.onResult(ResponseBuilder.error(0));
        }
    }

    /** 根据did/pid/ip查找设备 */
    private BLDNADevice findDevice(String deviceAddress, String targetDid, List<String> pidList, HashMap<String, BLDNADevice> excluded) {
        // Instance form of findMatchingDevice with the same two rules and the same first match in
        // map order.
        for (Map.Entry<String, BLDNADevice> entry : this.devices.entrySet()) {
            BLDNADevice device = entry.getValue();
            if ((targetDid == null && !excluded.containsKey((Object)device.getDid()) || targetDid != null && device.getDid().equals((Object)targetDid))
                    && (!pidList.isEmpty() && pidList.contains((Object)device.getPid()) || pidList.isEmpty())) {
                return device;
            }
            if (device.getLanaddr() == null || deviceAddress == null) continue;
            String lan = device.getLanaddr();
            int idx = lan.lastIndexOf("@");
            if (idx != -1) lan = lan.substring(0, idx);
            if (lan.equals((Object)deviceAddress) && (pidList.contains((Object)device.getPid()) || pidList.isEmpty())) return device;
        }
        return null;
    }

    /** queryFirmware */
    private static String queryFirmware(BLDNADevice gw, BLDNADevice targetDev) throws Exception {
        // The version is asked of the target did, or of the gateway when there is no target.
        // version is added only on success, and a null SDK result returns null.
        if (gw == null) return ResponseBuilder.error(-3002);
        String gwDid = gw.getDid();
        String tgtDid = targetDev != null ? targetDev.getDid() : gwDid;
        BLFirmwareVersionResult result = SdkEntry.ControllerFacade.getFirmwareVersion(tgtDid, null);
        if (result != null) {
            HashMap<String, Object> respData = new HashMap<>();
            respData.put("msg", result.getMsg());
            if (result.succeed()) respData.put("version", result.getVersion());
            return ResponseBuilder.build(result.getStatus(), respData);
        }
        return null;
    }

    /** upgradeFirmware */
    private static String upgradeFirmware(BLDNADevice gw, BLDNADevice targetDev, String data) throws Exception {
        // url comes from params, null when absent, and goes with the target did, or the gateway
        // did, to the SDK's execute call. Only status and msg come back, and a null SDK result
        // returns null.
        if (gw == null || data == null) return ResponseBuilder.error(-3002);
        String gwDid = gw.getDid();
        String tgtDid = targetDev != null ? targetDev.getDid() : gwDid;
        JSONObject callbackCtx = new JSONObject(data);
        String url = callbackCtx.optString("url", null);
        BLBaseResult result = SdkEntry.ControllerFacade.execute(tgtDid, url);
        if (result != null) {
            HashMap<String, Object> respData = new HashMap<>();
            respData.put("msg", result.getMsg());
            return ResponseBuilder.build(result.getStatus(), respData);
        }
        return null;
    }

    /** Sends an IR control command; type 10 builds an AC code, type 27 reads the code list from "content" */
    private static String controlDevice(BLDNADevice gw, JSONObject deviceInfo, String paramsJson) throws Exception {
        // Same routing as the IR part of dispatchDeviceRequest, with the sendIrdaCode steps
        // written inline for type 10; deviceInfo supplies both context and type.
        String context = deviceInfo.optString("context");
        if (gw == null || paramsJson == null || context == null) return ResponseBuilder.error(-3002);
        int deviceType = deviceInfo.optInt("type");

        if (deviceType == 10) {
            JSONObject contextJson = new JSONObject(context);
            String url = contextJson.optString("codeUrl");
            if (TextUtils.isEmpty(url)) {
                return ResponseBuilder.error(-3002);
            }
            IrRemoteApi.getInstance();
            if (IrRemoteApi.downloadFile(url) != 200) {
                return ResponseBuilder.error(-3007);
            }
            JSONObject callbackCtx = new JSONObject(paramsJson);
            BLStdData stdData = parseStdData(callbackCtx);
            boolean isAirc = false;
            if (stdData.getParams().contains(AC_POWER_KEY) && stdData.getParams().contains(AC_TEMPERATURE_KEY) && stdData.getParams().contains(AC_MODE_KEY) && stdData.getParams().contains(AC_WIND_SPEED_KEY)) {
                isAirc = true;
            }
            // Params that lack any of the four AC keys skip this block and end in -3002 below.
            if (isAirc) {
                BLIrdaConState irdaState = new BLIrdaConState();
                for (int j = 0; j < stdData.getParams().size(); j++) {
                    String k = stdData.getParams().get(j);
                    int v = (Integer) stdData.getVals().get(j).get(0).getVal();
                    if (k.equals(AC_POWER_KEY)) irdaState.status = v;
                    else if (k.equals(AC_TEMPERATURE_KEY)) irdaState.temperature = v;
                    else if (k.equals(AC_MODE_KEY)) irdaState.mode = v;
                    else if (k.equals(AC_WIND_SPEED_KEY)) irdaState.wind_speed = v;
                }
                irdaState.hour = TimeUtils.getHour();
                irdaState.minute = TimeUtils.getMinute();
                String fileName = UrlUtils.getFileName(url);
                String filePath = PathConfig.irCodeDir + File.separator + fileName;
                BLIrdaConLib irdaConLib = new BLIrdaConLib();
                // Same encoding and send as in sendIrdaCode: the file path and state give raw
                // bytes, and a null result gives -3002.
                byte[] irdaByte = irdaConLib.irda_low_data_output(filePath, 0, 38, irdaState);
                if (irdaByte == null) {
                    return ResponseBuilder.error(-3002);
                }
                String codeStr = Logger2.bytesToString(irdaByte);
                String str = "codeStr:" + codeStr;
                BLStdControlParam paramd = new BLStdControlParam();
                paramd.setAct("set");
                paramd.getParams().add("irda");
                BLStdData.Value val = new BLStdData.Value();
                val.setVal(codeStr);
                ArrayList<BLStdData.Value> vals = new ArrayList();
                vals.add(val);
                paramd.getVals().add(vals);
                BLBaseResult result = SdkEntry.ControllerFacade.controlDevice(gw.getDid(), null, paramd);
                int rstCode = -3001;
                if (result != null) {
                    rstCode = result.getStatus();
                }
                return ResponseBuilder.error(rstCode);
            }
            return ResponseBuilder.error(-3002);
        } else if (deviceType == 27) {
            // Type 27 keeps its code list under the content field of context.
            JSONObject contextJson = new JSONObject(context);
            context = contextJson.optString("content", null);
            return controlIrda(gw, context, paramsJson);
        } else {
            return controlIrda(gw, context, paramsJson);
        }
    }

    public static boolean isConfigRunning(DeviceConfigManager manager) {
        // Read by EasyConfigThread on each pass of its polling loop.
        return manager.configRunning;
    }

    public static boolean clearConfigRunning(DeviceConfigManager manager) {
        // Always returns false after clearing.
        manager.configRunning = false;
        return manager.configRunning;
    }

    public static void endConfigThread(DeviceConfigManager manager) {
        // Lets EasyConfigThread clear configRunning and configThread and interrupt itself through
        // the manager.
        manager.stopConfigThread();
    }

    /** Thread inner class #1 - EasyConfig thread */
    public final class EasyConfigThread extends Thread {
        /**
         * Snapshot of the cache from before the run, used as the exclusion set when the SDK
         * reports no did.
         */
        public HashMap<String, BLDNADevice> devices;
        public ConfigParams config;
        /**
         * Total window in seconds counted from startTime; getDeviceConfig gets 10 fewer.
         */
        public int timeoutSeconds;
        /**
         * Pids an accepted device must have; an empty list accepts any pid.
         */
        public List<String> pids;
        public ConfigCallback callback;
        public long startTime;

        public EasyConfigThread(HashMap<String, BLDNADevice> configmap, ConfigParams config, int timeout, List<String> list, ConfigCallback callback) {
            this.devices = configmap;
            this.config = config;
            this.timeoutSeconds = timeout;
            this.pids = list;
            this.callback = callback;
        }

        /** Runs the device config, waits for the configured device to show up and pairs it */
        @Override
        public final void run() {
            super.run();
            // startTime is taken before getDeviceConfig, so time spent there counts against the
            // window. Example: timeout 30 gives the SDK 20 s. If it uses all of them, the loop
            // polls at about 23, 26, 29 and 32 s, then exits because 32000 exceeds 30000.
            startTime = System.currentTimeMillis();
            BLDeviceConfigResult blDeviceConfigResult = SdkEntry.ControllerFacade.getDeviceConfig(this.config, this.timeoutSeconds - 10);
            // A null SDK result ends the run with -3001, and the thread unregisters only if no
            // newer run has replaced it.
            if (blDeviceConfigResult == null) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.error(-3001));
                }
                if (configThread == this) {
                    DeviceConfigManager.endConfigThread(DeviceConfigManager.this);
                }
                return;
            }

            // The did and address the SDK reports for the configured device feed the two matching
            // rules; either may be null.
            String configDid = blDeviceConfigResult.getDid();
            String configLan = blDeviceConfigResult.getDevaddr();

            if (configDid != null) {
                new StringBuilder("Serach Device:").append(configDid);
            }

            BLDNADevice device = null;

            // 配网找设备
            while (System.currentTimeMillis() - startTime <= this.timeoutSeconds * 1000
                    && DeviceConfigManager.isConfigRunning(DeviceConfigManager.this)) {
                // The sleep comes before each check, so the first poll is 3 s after
                // getDeviceConfig returns. A match clears configRunning, and a cancel ends the
                // loop at the next condition check with no device found.
                SystemClock.sleep(3000L);
                device = findMatchingDevice(DeviceConfigManager.this, configLan, configDid, pids, devices);
                if (device != null) {
                    // 配网成功
                    DeviceConfigManager.clearConfigRunning(DeviceConfigManager.this);
                    break;
                }
            }

            // 在设备列表找设备
            if (device == null) {
                // Fallback when polling found nothing: the first cached device flagged new-config
                // is taken, filtered by pid when pids is non-empty. It walks the live cache in
                // HashMap order and ignores the pre-config snapshot.
                HashMap<String, BLDNADevice> mDevices = DeviceConfigManager.getDevices(DeviceConfigManager.this);
                for (Map.Entry<String, BLDNADevice> entry : mDevices.entrySet()) {
                    BLDNADevice d = entry.getValue();
                    if (pids.isEmpty() && d.isNewconfig()) {
                        device = d;
                        break;
                    } else if (!pids.isEmpty() && d.getPid() != null
                            && pids.contains(d.getPid()) && d.isNewconfig()) {
                        device = d;
                        break;
                    }
                }
            }

            if (this.callback != null) {
                // No device gives -4000. Otherwise the device is paired and gets id and key only
                // on success; it is still added to the SDK and reported with code 0 when pairing
                // fails or returns null.
                if (device == null) {
                    this.callback.onResult(ResponseBuilder.error(-4000));
                } else {
                    try {
                        BLPairResult blPairResult = SdkEntry.ControllerFacade.pairDevice(device);
                        if (blPairResult != null && blPairResult.succeed()) {
                            device.setId(blPairResult.getId());
                            device.setKey(blPairResult.getKey());
                        }

                        SdkEntry.ControllerFacade.addDevice(device);

                        // Reported under deviceInfo in the same layout as scanDevices uses.
                        JSONObject jsonObject = DeviceConfigManager.getDeviceJson(device);

                        HashMap<String, Object> stringObjectHashMap = new HashMap<String, Object>();
                        stringObjectHashMap.put("deviceInfo", jsonObject);

                        this.callback.onResult(ResponseBuilder.build(0, stringObjectHashMap));
                    } catch (Exception exp) {
                        // Any exception from pairing, adding or JSON building gives -3001.
                        this.callback.onResult(ResponseBuilder.error(-3001));
                    }
                }
            }
            // Reached on every path after getDeviceConfig returned a result. While this thread is
            // still the registered config thread, it clears configRunning and configThread, so
            // scanDevices, EasyConfig and APConfig stop returning -3008. The interrupt it sends
            // lands on this same thread.
            if (configThread == this) {
                DeviceConfigManager.endConfigThread(DeviceConfigManager.this);
            }
        }
    }

    /** Thread inner class #2 - APList query thread */
    public final class ApListThread extends Thread {
        public int timeoutSeconds;
        public ConfigCallback callback;

        //用于向调用者传递处理结果
        public ApListThread(int timeout, ConfigCallback callback) {
            this.timeoutSeconds = timeout;
            this.callback = callback;
        }

        /** Queries the WiFi list and reports ssid and type of each entry */
        @Override
        public final void run() {
            super.run();

            // Runs on this thread with the timeout from APList, -1 when not given. A null result
            // sends -3001 with an empty data map rather than ResponseBuilder.error.
            BLGetAPListResult blGetAPListResult = SdkEntry.ControllerFacade.getApList(this.timeoutSeconds);
            HashMap<String, Object> resultData = new HashMap<String, Object>();

            if (blGetAPListResult == null) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.build(-3001, resultData));
                }
                return;
            }

            resultData.put("msg", blGetAPListResult.getMsg());

            // A failed query and an empty or null list both report the SDK status with msg only;
            // APList is added only when entries exist.
            if (!blGetAPListResult.succeed()) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.build(blGetAPListResult.getStatus(), resultData));
                }
                return;
            }

            List<ApInfo> apList = blGetAPListResult.getList();

            if (apList == null || apList.isEmpty()) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.build(blGetAPListResult.getStatus(), resultData));
                }
                return;
            }

            try {
                JSONArray jsonArray = new JSONArray();
                // Each access point becomes one {ssid, type} object, in the order the SDK listed
                // them.
                for (ApInfo apInfo : apList) {
                    String ssid = apInfo.getSsid();
                    int type = apInfo.getType();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ssid", ssid);
                    jsonObject.put("type", type);
                    jsonArray.put(jsonObject);
                }
                resultData.put("APList", jsonArray);
            } catch (JSONException exp) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.error(-3001));
                }
            }

            if (this.callback != null) {
                this.callback.onResult(ResponseBuilder.build(blGetAPListResult.getStatus(), resultData));
            }
        }
    }

    /** Thread inner class #3 - Subdevice query thread */
    public final class SubDeviceQueryThread extends Thread {
        public String did;
        public DeviceCallback callback;

        public SubDeviceQueryThread(String did, DeviceCallback callback) {
            this.did = did;
            this.callback = callback;
        }

        /** Fetches the whole sub-device list of a gateway, five entries per request */
        public static BLSubDevListResult getAllSubDevices(String gatewayDid) {
            // The first request reads offset 0, count 5. Above 5, pages counts the further pages:
            // total 12 gives 12 / 5 = 2 with rest 2, so offsets 5 and 10 are read; total 10 gives
            // 2, cut to 1 for rest 0, so only offset 5.
            int page = 0;
            BLSubDevListResult result = SdkEntry.ControllerFacade.getSubDevList(gatewayDid, 0, 5);
            if (result != null && result.succeed() && result.getData() != null && result.getData().getList() != null) {
                int total = result.getData().getTotal();
                if (total > 5) {
                    int rest = total % 5;
                    int pages = total / 5;
                    if (rest == 0) {
                        pages--;
                    }
                    for (; page < pages; page++) {
                        BLSubDevListResult tempResult = SdkEntry.ControllerFacade.getSubDevList(gatewayDid, page * 5 + 5, 5);
                        if (tempResult != null && tempResult.succeed() && tempResult.getData() != null
                                && tempResult.getData().getList() != null) {
                            // Later pages are appended to the first result's list, and that first
                            // result is returned; pages that fail are skipped, leaving the list
                            // shorter than total.
                            result.getData().getList().addAll(tempResult.getData().getList());
                        }
                    }
                }
            }
            return result;
        }

        /** Polls the sub-device list up to five times, three seconds apart, until it is not empty */
        @Override
        public final void run() {
            super.run();
            BLSubDevListResult blSubDevListResult = null;
            // Up to five attempts; each reads every page with offsets (j + 1) * 5. Example: total
            // 7 gives index 1, one extra request at offset 5.
            for (int i = 0; i < 5; i++) {
                String pid = this.did;
                blSubDevListResult = SdkEntry.ControllerFacade.getSubDevList(pid, 0, 5);
                if (blSubDevListResult != null && blSubDevListResult.succeed() && blSubDevListResult.getData() != null && blSubDevListResult.getData().getList() != null) {
                    int total = blSubDevListResult.getData().getTotal();
                    if (total > 5) {
                        int index = total % 5 == 0 ? (total / 5) - 1 : total / 5;
                        for (int j = 0; j < index; j++) {
                            BLSubDevListResult tempResult = SdkEntry.ControllerFacade.getSubDevList(pid, (j + 1) * 5, 5);
                            if (tempResult != null && tempResult.succeed() && tempResult.getData() != null && tempResult.getData().getList() != null) {
                                blSubDevListResult.getData().getList().addAll(tempResult.getData().getList());
                            }
                        }
                    }
                }

                // The loop stops at the first successful non-empty list. Otherwise it sleeps 3 s,
                // also after the fifth attempt, so a gateway with no sub-devices answers after
                // about 15 s.
                if (blSubDevListResult != null && blSubDevListResult.succeed() && blSubDevListResult.getData() != null && !blSubDevListResult.getData().getList().isEmpty()) {
                    break;
                }
                SystemClock.sleep(3000L);
            }
            // Still failed or empty after five attempts: the last SDK status, or -3001 without any
            // result, is reported.
            if (blSubDevListResult == null || !blSubDevListResult.succeed() || blSubDevListResult.getData() == null || blSubDevListResult.getData().getList().isEmpty()) {
                DeviceCallback deviceCallback = this.callback;
                if (deviceCallback != null) {
                    deviceCallback.onResult(ResponseBuilder.error(blSubDevListResult != null ? blSubDevListResult.getStatus() : -3001));
                    return;
                }
                return;
            }
            List<BLDNADevice> list = blSubDevListResult.getData().getList();
            if (!blSubDevListResult.succeed()) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.error(blSubDevListResult.getStatus()));
                    return;
                }
                return;
            }
            // Each sub-device is reported in the deviceToJson layout under list, with code 0; a
            // JSON error gives -3001.
            if (this.callback != null) {
                try {
                    JSONArray arraySub = new JSONArray();
                    if (list != null && !list.isEmpty()) {
                        for (BLDNADevice device : list) {
                            arraySub.put(DeviceConfigManager.getDeviceJson(device));
                        }
                    }
                    HashMap<String, Object> mapDev = new HashMap<>();
                    mapDev.put("list", (Object) arraySub);
                    this.callback.onResult(ResponseBuilder.build(0, mapDev));
                } catch (Exception exp) {
                    this.callback.onResult(ResponseBuilder.error(-3001));
                }
            }
        }
    }

    /** Thread inner class #4 - Add subdevice thread */
    public final class AddSubDeviceThread extends Thread {
        public String did;
        public String pid;
        public DeviceCallback callback;

        public AddSubDeviceThread(String did, String pid, DeviceCallback callback) {
            this.did = did;
            this.pid = pid;
            this.callback = callback;
        }

        /** Fetches the whole list of scanned sub-devices, five entries per request */
        public static BLSubDevListResult getAllScannedSubDevices(String gatewayDid, String subPid) {
            // Same paging as getAllSubDevices, over the scanned list filtered by subPid.
            int page = 0;
            BLSubDevListResult result = SdkEntry.ControllerFacade.getScannedSubDevList(gatewayDid, subPid, 0, 5);
            if (result != null && result.succeed() && result.getData() != null && result.getData().getList() != null) {
                int total = result.getData().getTotal();
                if (total > 5) {
                    int rest = total % 5;
                    int pages = total / 5;
                    if (rest == 0) {
                        pages--;
                    }
                    for (; page < pages; page++) {
                        BLSubDevListResult tempResult = SdkEntry.ControllerFacade.getScannedSubDevList(gatewayDid, subPid, page * 5 + 5, 5);
                        if (tempResult != null && tempResult.succeed() && tempResult.getData() != null
                                && tempResult.getData().getList() != null) {
                            result.getData().getList().addAll(tempResult.getData().getList());
                        }
                    }
                }
            }
            return result;
        }

        /** Starts the sub-device scan, polls the scanned list until one is found and adds it to the gateway */
        @Override
        public final void run() {
            super.run();
            // The gateway is told to scan first; a failed or missing start result is reported at
            // once and no polling happens.
            BLBaseResult baseResult = SdkEntry.ControllerFacade.startSubDevScan(this.did, this.pid);
            if (baseResult == null || !baseResult.succeed()) {
                if (this.callback != null) {
                    this.callback.onResult(ResponseBuilder.error(baseResult != null ? baseResult.getStatus() : -3001));
                    return;
                }
                return;
            }
            BLSubDevListResult blDNADeviceListResult = null;
            // Up to five polls of the scanned list, each reading every page the same way as
            // SubDeviceQueryThread.
            for (int i = 0; i < 5; i++) {
                String pid = this.did;
                String pid2 = this.pid;
                blDNADeviceListResult = SdkEntry.ControllerFacade.getScannedSubDevList(pid, pid2, 0, 5);
                if (blDNADeviceListResult != null && blDNADeviceListResult.succeed() && blDNADeviceListResult.getData() != null && blDNADeviceListResult.getData().getList() != null) {
                    int total = blDNADeviceListResult.getData().getTotal();
                    if (total > 5) {
                        int index = total % 5 == 0 ? (total / 5) - 1 : total / 5;
                        for (int j = 0; j < index; j++) {
                            BLSubDevListResult tempResult = SdkEntry.ControllerFacade.getScannedSubDevList(pid, pid2, (j + 1) * 5, 5);
                            if (tempResult != null && tempResult.succeed() && tempResult.getData() != null && tempResult.getData().getList() != null) {
                                blDNADeviceListResult.getData().getList().addAll(tempResult.getData().getList());
                            }
                        }
                    }
                }
                // The scan is stopped as soon as a poll returns a non-empty list; a poll that
                // finds nothing sleeps 3 s before the next.
                if (blDNADeviceListResult != null && blDNADeviceListResult.succeed() && blDNADeviceListResult.getData() != null && !blDNADeviceListResult.getData().getList().isEmpty()) {
                    SdkEntry.ControllerFacade.stopSubdevScan(this.did);
                    break;
                }
                SystemClock.sleep(3000L);
            }

            if (blDNADeviceListResult == null || !blDNADeviceListResult.succeed()
                    || blDNADeviceListResult.getData() == null || blDNADeviceListResult.getData().getList().isEmpty()) {
                DeviceCallback deviceCallback = this.callback;
                if (deviceCallback != null) {
                    deviceCallback.onResult(ResponseBuilder.error(blDNADeviceListResult != null ? blDNADeviceListResult.getStatus() : -3001));
                    return;
                }
                return;
            }

            List<BLDNADevice> list = blDNADeviceListResult.getData().getList();
            BLDNADevice finalChild = null;
            // With no pid, the first scanned device is taken. With a pid, the first device whose
            // pid equals it wins; if none does but exactly one device was scanned, this line still
            // takes it, and with several and no match the result is -3103.
            if (list.size() == 1 || (this.pid == null && list.size() > 0)) {
                finalChild = list.get(0);
            }
            Iterator<BLDNADevice> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BLDNADevice child = it.next();
                if (this.pid == null) {
                    finalChild = child;
                    break;
                } else if (this.pid != null && child.getPid().equals(this.pid)) {
                    finalChild = child;
                    break;
                }
            }
            if (finalChild == null) {
                DeviceCallback deviceCallback2 = this.callback;
                if (deviceCallback2 != null) {
                    deviceCallback2.onResult(ResponseBuilder.error(-3103));
                    return;
                }
                return;
            }
            // The chosen device is added under the gateway did; a failure reports the SDK status,
            // or -3001 without a result.
            BLBaseResult result = SdkEntry.ControllerFacade.addSubDevice(this.did, finalChild);
            if (result == null || !result.succeed()) {
                DeviceCallback deviceCallback3 = this.callback;
                if (deviceCallback3 != null) {
                    deviceCallback3.onResult(ResponseBuilder.error(result != null ? result.getStatus() : -3001));
                    return;
                }
                return;
            }
            DeviceCallback deviceCallback4 = this.callback;
            if (deviceCallback4 != null) {
                try {
                    // The reply repeats the deviceToJson layout by hand and adds gatewayId from
                    // the child's pDid when present, all under subDeviceInfo.
                    JSONObject iJSon = new JSONObject();
                    iJSon.put("lock", finalChild.isLock());
                    iJSon.put("type", finalChild.getType());
                    iJSon.put("password", finalChild.getPassword());
                    iJSon.put("id", finalChild.getId());
                    iJSon.put("key", finalChild.getKey());
                    iJSon.put("extend", finalChild.getExtend());
                    JSONObject iJSon2 = new JSONObject();
                    iJSon2.put("did", finalChild.getDid());
                    iJSon2.put("pid", finalChild.getPid());
                    iJSon2.put("mac", finalChild.getMac());
                    iJSon2.put("name", finalChild.getName());
                    iJSon2.put("cookie", ResponseBuilder.encodeCookie(iJSon.toString()));
                    if (finalChild.getpDid() != null) {
                        iJSon2.put("gatewayId", finalChild.getpDid());
                    }
                    HashMap<String, Object> json = new HashMap<>();
                    json.put("subDeviceInfo", iJSon2);
                    this.callback.onResult(ResponseBuilder.build(0, json));
                } catch (Exception exp) {
                    this.callback.onResult(ResponseBuilder.error(-3001));
                }
            }
        }
    }
}
