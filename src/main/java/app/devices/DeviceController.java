package app.devices;

import android.content.Context;
import android.util.Base64;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLBindDeviceResult;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLDeviceTimeResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadUIResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;
import cn.com.broadlink.sdk.result.controller.BLQueryResoureVersionResult;
import cn.com.broadlink.sdk.result.controller.BLQueryTaskResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevAddResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListInfo;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;
import cn.com.broadlink.sdk.result.controller.BLSunriseResult;
import cn.com.broadlink.sdk.result.controller.BLTaskDataResult;
import cn.com.broadlink.sdk.result.controller.BLUpdateDeviceResult;
import config.ConfigParams;
import core.ControllerApi;
import core.Logger2;
import core.RequestParams;
import crypto.CryptoHelper;
import devicestatus.DeviceStatusItem;
import listener.DeviceListener;
import listeners.NetworkEventListener;
import params.IrCodeParams;
import tasks.TaskDataParams;
import tasks.TaskParams;
import tasks.TaskStatusParams;
import wifi.ApInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IoT SDK's device controller: the devices it knows, the probe and status threads, and every device command,
 * sent as JSON through the native network layer and read back into the SDK's result types.
 */
public final class DeviceController implements ControllerApi {
    /**
     * Takes in the devices the probe pairs and saves each probe's fresh copy (name, address, keys, the time it was
     * last seen); by default both go to the device listener, whose store keeps one entry a device.
     */
    public interface DeviceStore {
        boolean addDevice(BLDNADevice device);

        void saveDevice(BLDNADevice device, boolean isNew);
    }

    public Context context;
    public int localTimeout = 3000;
    public int remoteTimeout = 5000;
    public int sendCount = 1;
    public int queryCount = 8;
    public int deviceConfigTimeout = 75;
    public int netMode = 0;
    public int scriptDownloadVersion = 1;
    public int appServiceEnable = 0;
    public int probeInterval = 3000;
    public String authServerHost;
    public String authPackageName;
    public String controlServerHost;
    public String queryServerHost;
    public String license;
    public String accessToken;
    public String userId;
    public String loginSession;
    public NetworkAPI network;
    public CryptoHelper keyHelper;
    public DeviceStatusManager statusManager;
    public volatile boolean statusRunning;
    public Thread statusThread;
    public Timer probeTimer;
    public DeviceListener deviceListener;
    public NetworkEventListener networkListener;
    public DeviceStore dbManager = new DeviceStore() {
        @Override
        public boolean addDevice(BLDNADevice device) {
            if (deviceListener != null) deviceListener.onDeviceAdded(device, false);
            return true;
        }

        @Override
        public void saveDevice(BLDNADevice device, boolean isNew) {
            if (deviceListener != null) deviceListener.onDeviceAdded(device, false);
        }
    };
    public final HashMap<String, BLDNADevice> devices = new HashMap<>();
    public final HashMap<String, List<List<String>>> subdevGroups = new HashMap<>();
    public final HashMap<String, String> deviceCache = new HashMap<>();
    public final ArrayList<String> blackList = new ArrayList<>();
    public final ArrayList<String> pidList = new ArrayList<>();

    @Override
    public void onLogin(String userId, String loginSession) {
        this.userId = userId;
        this.loginSession = loginSession;
    }

    @Override
    public void onLogout() {
        this.userId = null;
        this.loginSession = null;
    }

    /** Polls the state of the devices not seen on the LAN, every probe interval, while status polling runs. */
    public final class ControllerThread extends Thread {
        @Override
        public void run() {
            while (statusRunning) {
                ArrayList<BLDNADevice> remote = new ArrayList<>();
                synchronized (devices) {
                    for (BLDNADevice device : devices.values()) {
                        if (device.getState() != 1 && device.getpDid() == null) remote.add(device);
                    }
                }
                if (!remote.isEmpty() && statusManager != null) {
                    if (appServiceEnable != 0) statusManager.queryBatchStatus(remote);
                    else statusManager.queueOnlineChecks(remote);
                }
                try {
                    Thread.sleep(probeInterval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // accessors the probe, status and control callbacks use
    public static HashMap<String, BLDNADevice> getDevices(DeviceController c) {
        return c.devices;
    }

    public static DeviceListener getStatusListener(DeviceController c) {
        return c.deviceListener;
    }

    public static DeviceStore getDbManager(DeviceController c) {
        return c.dbManager;
    }

    public static NetworkAPI getSdkController(DeviceController c) {
        return c.network;
    }

    public static ArrayList<String> getBlackList(DeviceController c) {
        return c.blackList;
    }

    public static ArrayList<String> getPidList(DeviceController c) {
        return c.pidList;
    }

    public static String getLicenseId(DeviceController c) {
        return SdkEntry.getLid();
    }

    public static String getLicense(DeviceController c) {
        return c.license;
    }

    public static String getUserId(DeviceController c) {
        return c.userId;
    }

    public static String getLoginSession(DeviceController c) {
        return c.loginSession;
    }

    public static int getExtraParams(DeviceController c) {
        return c.remoteTimeout;
    }

    public static int getScanTime(DeviceController c) {
        return c.localTimeout;
    }

    public static int getScanInterval(DeviceController c) {
        return c.probeInterval;
    }

    public static void runProbe(DeviceController c) {
        new ProbeTask(c, 0).run();
    }

    /** Starts the LAN probe every probe interval. */
    public void startProbe() {
        stopAllTasks();
        probeTimer = new Timer();
        probeTimer.schedule(new ProbeTask(this, 0), 0L, probeInterval);
    }

    public void setNetMode(int mode) {
        netMode = mode;
    }

    public void stopAllTasks() {
        if (probeTimer != null) {
            probeTimer.cancel();
            probeTimer = null;
        }
    }

    public void shutdown() {
        stopAllTasks();
        statusRunning = false;
        if (statusThread != null) statusThread.interrupt();
    }

    public String getSessionInfo() {
        return network == null ? "{}" : network.sdkSession();
    }

    // the command path: device info + data -> native layer -> status, msg, data
    public String buildRequest(String did, String data, int count, String desc, String subdid, RequestParams params) {
        JSONObject info = new JSONObject();
        try {
            BLDNADevice device;
            synchronized (devices) {
                device = devices.get(did);
            }
            info.put("did", did);
            if (device != null) {
                info.put("pid", device.getPid());
                info.put("mac", device.getMac());
                info.put("id", device.getId());
                info.put("key", device.getKey());
                info.put("lanaddr", device.getLanaddr());
            }
            info.put("sendcount", count);
            info.put("localtimeout", localTimeout);
            info.put("remotetimeout", remoteTimeout);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return info.toString();
    }

    public BLControllerDNAControlResult sendRequest(String devInfo, String did, String data, String desc, String subDevInfo) {
        BLControllerDNAControlResult result = new BLControllerDNAControlResult();
        if (network == null) {
            result.setStatus(-3101);
            result.setMsg("controller not initialised");
            return result;
        }
        String answer = network.dnaControl(devInfo, subDevInfo, data, desc);
        try {
            JSONObject o = new JSONObject(answer);
            result.setStatus(o.optInt("status", -3001));
            result.setMsg(o.optString("msg", null));
            result.setData(o.optJSONObject("data"));
        } catch (JSONException e) {
            result.setStatus(-3001);
            result.setMsg(answer);
        }
        return result;
    }

    public BLControllerDNAControlResult dnaControl(String did, String subdid, String data, String desc, RequestParams params) {
        String sub = subdid == null ? null : buildRequest(subdid, null, sendCount, desc, null, null);
        return sendRequest(buildRequest(did, data, sendCount, desc, subdid, params), did, data == null ? "{}" : data, desc, sub);
    }

    private static <T extends BLBaseResult> T copy(BLControllerDNAControlResult from, T to) {
        to.setStatus(from.getStatus());
        to.setMsg(from.getMsg());
        return to;
    }

    private BLControllerDNAControlResult command(String did, String subdid, String desc, JSONObject data) {
        return dnaControl(did, subdid, data == null ? null : data.toString(), desc, null);
    }

    private static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return o;
    }

    public BLPairResult pairDevice(BLDNADevice device, RequestParams params) {
        BLControllerDNAControlResult r = sendRequest(buildRequest(device.getDid(), null, sendCount, "dev_pair", null, params),
                device.getDid(), json("did", device.getDid(), "mac", device.getMac(), "pid", device.getPid(), "lanaddr", device.getLanaddr()).toString(), "dev_pair", null);
        BLPairResult result = copy(r, new BLPairResult());
        if (r.succeed() && r.getData() != null) {
            result.setId(r.getData().optInt("id"));
            result.setKey(r.getData().optString("key", null));
        }
        return result;
    }

    public int queryLocalState(String did) {
        synchronized (devices) {
            BLDNADevice device = devices.get(did);
            return device == null ? 0 : device.getState();
        }
    }

    public BLQueryDeviceStatusResult queryDeviceStatus(ArrayList<BLDNADevice> list) {
        JSONArray dids = new JSONArray();
        for (BLDNADevice d : list) dids.put(d.getDid());
        BLControllerDNAControlResult r = dnaControl(null, null, json("dids", dids).toString(), "dev_status_batch", null);
        BLQueryDeviceStatusResult result = copy(r, new BLQueryDeviceStatusResult());
        ArrayList<DeviceStatusItem> items = new ArrayList<>();
        JSONArray arr = r.getData() == null ? null : r.getData().optJSONArray("list");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            DeviceStatusItem item = new DeviceStatusItem();
            item.setDid(o.optString("did", null));
            item.setOnlineStatus(o.optInt("online"));
            items.add(item);
        }
        result.setQueryDeviceMap(items);
        return result;
    }

    public BLQueryRemoteResult queryRemoteStatus() {
        return copy(command(null, null, "dev_remote_status", null), new BLQueryRemoteResult());
    }

    /** The answer to a remote-status query: only status and message. */
    public static final class BLQueryRemoteResult extends BLBaseResult {
    }

    public BLStdControlResult controlDevice(String did, String subdid, BLStdControlParam ctrl, RequestParams params) {
        BLControllerDNAControlResult r = dnaControl(did, subdid, paramsToJson(ctrl), "dev_ctrl", params);
        BLStdControlResult result = copy(r, new BLStdControlResult());
        if (r.succeed()) result.setData(toStdData(r.getData()));
        return result;
    }

    public BLPassthroughResult passthrough(String did, String subdid, byte[] data, RequestParams params) {
        BLControllerDNAControlResult r = command(did, subdid, "dev_passthrough", json("data", Base64.encodeToString(data, Base64.NO_WRAP)));
        BLPassthroughResult result = copy(r, new BLPassthroughResult());
        if (r.succeed() && r.getData() != null) result.setData(Base64.decode(r.getData().optString("data"), Base64.NO_WRAP));
        return result;
    }

    public String sendRaw(String did, String order, String subdid, String param, RequestParams params) {
        BLControllerDNAControlResult r = dnaControl(did, subdid, param, order, params);
        return json("status", r.getStatus(), "msg", r.getMsg(), "data", r.getData()).toString();
    }

    public BLFirmwareVersionResult queryFirmware(String did, RequestParams params) {
        return queryFirmwareVersion(did, null, params);
    }

    public BLFirmwareVersionResult queryFirmwareVersion(String did, String subdid, RequestParams params) {
        BLControllerDNAControlResult r = dnaControl(did, subdid, "{}", "fw_version", params);
        BLFirmwareVersionResult result = copy(r, new BLFirmwareVersionResult());
        if (r.succeed() && r.getData() != null) result.setVersion(r.getData().optString("version", null));
        return result;
    }

    public BLBaseResult execute(String did, String url, RequestParams params) {
        return copy(command(did, null, "fw_upgrade", json("url", url)), new BLQueryRemoteResult());
    }

    public BLUpdateDeviceResult updateDevice(String did, String subdid, boolean localctrl, RequestParams params) {
        return copy(command(did, subdid, "dev_update", json("localctrl", localctrl)), new BLUpdateDeviceResult());
    }

    public BLDeviceTimeResult queryDeviceTime(String did, RequestParams params) {
        return copy(command(did, null, "dev_time", null), new BLDeviceTimeResult());
    }

    public BLSunriseResult querySunrise(String did, double lng, double lat) {
        BLControllerDNAControlResult r = command(did, null, "dev_sunrise", json("lng", lng, "lat", lat));
        BLSunriseResult result = copy(r, new BLSunriseResult());
        if (r.succeed() && r.getData() != null) {
            result.setSunrise(r.getData().optString("sunrise", null));
            result.setSunset(r.getData().optString("sunset", null));
        }
        return result;
    }

    public BLProfileStringResult queryProfileString(String did, String profile) {
        return queryProfileData(did, profile);
    }

    /** A product's profile: the script's own answer, read by the native layer from the script file. */
    public BLProfileStringResult queryProfileData(String pid, String scriptPath) {
        BLControllerDNAControlResult r = command(pid, null, "dev_profile", json("script", scriptPath));
        BLProfileStringResult result = copy(r, new BLProfileStringResult());
        if (r.succeed() && r.getData() != null) result.setProfile(r.getData().toString());
        return result;
    }

    public BLDownloadScriptResult downloadScript(String pid) {
        return copy(command(pid, null, "script_download", json("version", scriptDownloadVersion)), new BLDownloadScriptResult());
    }

    public BLDownloadUIResult downloadUi(String pid) {
        return copy(command(pid, null, "ui_download", null), new BLDownloadUIResult());
    }

    public BLQueryResoureVersionResult queryResourceVersion(List<String> pids) {
        return copy(command(null, null, "resource_version", json("pids", new JSONArray(pids))), new BLQueryResoureVersionResult());
    }

    public BLQueryResoureVersionResult queryResourceVersion2(List<String> pids) {
        return copy(command(null, null, "resource_version_v2", json("pids", new JSONArray(pids))), new BLQueryResoureVersionResult());
    }

    public BLIRCodeDataResult queryIrCode(String did, IrCodeParams params) {
        BLControllerDNAControlResult r = command(did, null, "ir_code", params == null ? null : json("type", params.type, "index", params.index));
        BLIRCodeDataResult result = copy(r, new BLIRCodeDataResult());
        if (r.succeed() && r.getData() != null) result.setIrCode(r.getData().optString("ircode", null));
        return result;
    }

    public BLIRCodeInfoResult queryIrCodeInfo(String did) {
        BLControllerDNAControlResult r = command(did, null, "ir_code_info", null);
        BLIRCodeInfoResult result = copy(r, new BLIRCodeInfoResult());
        if (r.succeed() && r.getData() != null) result.setInfomation(r.getData().toString());
        return result;
    }

    public BLBaseBodyResult requestBody(String body, String action, String did, String subdid, String extData) {
        BLControllerDNAControlResult r = command(did, subdid, action, json("body", body, "extend", extData));
        BLBaseBodyResult result = copy(r, new BLBaseBodyResult());
        if (r.succeed() && r.getData() != null) result.setResponseBody(r.getData().toString());
        return result;
    }

    // timer tasks kept on the device
    private BLQueryTaskResult task(String did, String subdid, String desc, JSONObject data) {
        return copy(command(did, subdid, desc, data), new BLQueryTaskResult());
    }

    public BLQueryTaskResult queryTaskEx(String did, String subdid, int level, boolean last, TaskParams params, BLStdData data, BLStdData key, RequestParams rp) {
        try {
            return task(did, subdid, "task_add", json("level", level, "last", last, "task", params == null ? null : params.toJson()));
        } catch (JSONException e) {
            return task(did, subdid, "task_add", json("level", level, "last", last));
        }
    }

    public BLQueryTaskResult queryTaskData(String did, String subdid, int level, boolean last, TaskDataParams params, BLStdData data, RequestParams rp) {
        try {
            return task(did, subdid, "task_data", json("level", level, "last", last, "task", params == null ? null : params.toJson()));
        } catch (JSONException e) {
            return task(did, subdid, "task_data", json("level", level, "last", last));
        }
    }

    public BLQueryTaskResult queryTaskStatus(String did, String subdid, boolean last, TaskStatusParams params, BLStdData data, RequestParams rp) {
        try {
            return task(did, subdid, "task_status", json("last", last, "task", params == null ? null : params.toJson()));
        } catch (JSONException e) {
            return task(did, subdid, "task_status", json("last", last));
        }
    }

    public BLQueryTaskResult queryTaskSimple(String did, String subdid, RequestParams rp) {
        return task(did, subdid, "task_query", null);
    }

    public BLQueryTaskResult queryTaskCount(String did, String subdid, int level, int last, RequestParams rp) {
        return task(did, subdid, "task_count", json("level", level, "last", last));
    }

    public BLTaskDataResult getTaskData(String did, String subdid, int level, int last, RequestParams rp) {
        return copy(command(did, subdid, "task_get", json("level", level, "last", last)), new BLTaskDataResult());
    }

    public void cancelTasks(ArrayList<String> dids) {
        for (String did : dids) command(did, null, "task_cancel", null);
    }

    // the cloud binding of devices
    public BLBindDeviceResult bindDevices(ArrayList<BLDNADevice> list) {
        JSONArray arr = new JSONArray();
        for (BLDNADevice d : list) arr.put(d.getDid());
        return copy(command(null, null, "dev_bind", json("dids", arr)), new BLBindDeviceResult());
    }

    public BLBindDeviceResult bindDevicesList(ArrayList<BLDNADevice> list) {
        return bindDevices(list);
    }

    public void removeDevices(ArrayList<BLDNADevice> list) {
        synchronized (devices) {
            for (BLDNADevice d : list) {
                if (d != null) devices.remove(d.getDid());
            }
        }
    }

    // gateways and their sub-devices
    public BLSubDevAddResult addSubDevice(String did, String subdid) {
        return copy(command(did, subdid, "subdev_add", null), new BLSubDevAddResult());
    }

    public BLSubDevListResult getSubDevList(String did, int start, int count) {
        return subDevList(command(did, null, "subdev_list", json("index", start, "count", count)));
    }

    public BLSubDevListResult getSubDevListFor(String did, String pid, int start, int count) {
        return subDevList(command(did, null, "subdev_scan_list", json("pid", pid, "index", start, "count", count)));
    }

    private BLSubDevListResult subDevList(BLControllerDNAControlResult r) {
        BLSubDevListResult result = copy(r, new BLSubDevListResult());
        if (r.succeed() && r.getData() != null) {
            BLSubDevListInfo info = new BLSubDevListInfo();
            info.setTotal(r.getData().optInt("total"));
            JSONArray arr = r.getData().optJSONArray("list");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                BLDNADevice d = new BLDNADevice();
                d.setDid(o.optString("did", null));
                d.setPid(o.optString("pid", null));
                d.setMac(o.optString("mac", null));
                d.setName(o.optString("name", null));
                info.getList().add(d);
            }
            result.setData(info);
        }
        return result;
    }

    private BLSubdevResult subdev(BLControllerDNAControlResult r) {
        BLSubdevResult result = copy(r, new BLSubdevResult());
        if (r.getData() != null) result.setSubdevStatus(r.getData().optInt("status"));
        return result;
    }

    public BLSubdevResult querySubdevInfo(String did, String subdid, String parent, RequestParams rp) {
        return subdev(command(did, subdid, "subdev_info", json("parent", parent)));
    }

    public BLSubdevResult querySubdevInfo(String did, BLDNADevice device) {
        return subdev(command(did, device == null ? null : device.getDid(), "subdev_info", null));
    }

    public BLSubdevResult querySubdevInfoFor(String did, String subdid) {
        return subdev(command(did, subdid, "subdev_info", null));
    }

    public BLSubdevResult deleteSubDevice(String did, String subdid) {
        return subdev(command(did, subdid, "subdev_del", null));
    }

    public BLSubdevResult startSubDevScan(String did, String pid) {
        return subdev(command(did, null, "dev_newsubdev_scan_start", json("pid", pid)));
    }

    public BLSubdevResult querySubdevStatus(String did, String subdid) {
        return subdev(command(did, subdid, "subdev_status", null));
    }

    public BLSubdevResult sendSubdevControl(String did, String pid, String subdid, BLDNADevice device) {
        return subdev(command(did, subdid, "subdev_ctrl", json("pid", pid)));
    }

    public BLSubdevResult updateSubdevice(String did, String subdid, String name, boolean enable, short icon) {
        return subdev(command(did, subdid, "subdev_update", json("name", name, "enable", enable, "icon", icon)));
    }

    // Wi-Fi configuration
    public BLDeviceConfigResult queryDeviceConfig(ConfigParams params, int timeout) {
        String answer = network == null ? null : network.deviceConfig(json("ssid", params.getSsid(), "password", params.getPassword(),
                "version", params.getVersion(), "timeout", timeout < 0 ? deviceConfigTimeout : timeout).toString());
        BLDeviceConfigResult result = new BLDeviceConfigResult();
        readInto(answer, result);
        return result;
    }

    public BLAPConfigResult queryApConfig(String ssid, String password, int type, RequestParams rp) {
        String answer = network == null ? null : network.deviceConfig(json("mode", "ap", "ssid", ssid, "password", password, "type", type).toString());
        BLAPConfigResult result = new BLAPConfigResult();
        JSONObject o = readInto(answer, result);
        if (o != null) {
            result.setDid(o.optString("did", null));
            result.setPid(o.optString("pid", null));
        }
        return result;
    }

    public BLGetAPListResult queryApList(int timeout) {
        String answer = network == null ? null : network.deviceConfig(json("mode", "aplist", "timeout", timeout).toString());
        BLGetAPListResult result = new BLGetAPListResult();
        JSONObject o = readInto(answer, result);
        ArrayList<ApInfo> list = new ArrayList<>();
        JSONArray arr = o == null ? null : o.optJSONArray("list");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject a = arr.optJSONObject(i);
            ApInfo ap = new ApInfo();
            ap.setSsid(a.optString("ssid", null));
            ap.setType(a.optInt("type"));
            ap.setRssi(a.optInt("rssi"));
            list.add(ap);
        }
        result.setList(list);
        return result;
    }

    private static JSONObject readInto(String answer, BLBaseResult result) {
        if (answer == null) {
            result.setStatus(-3101);
            result.setMsg("controller not initialised");
            return null;
        }
        try {
            JSONObject o = new JSONObject(answer);
            result.setStatus(o.optInt("status", -3001));
            result.setMsg(o.optString("msg", null));
            return o;
        } catch (JSONException e) {
            result.setStatus(-3001);
            result.setMsg(answer);
            return null;
        }
    }

    // standard data <-> JSON ({"act", "params": [..], "vals": [[{"val", "idx"}]]})
    public static String paramsToJson(BLStdControlParam ctrl) {
        JSONObject o = new JSONObject();
        try {
            o.put("act", ctrl.getAct());
            o.put("params", new JSONArray(ctrl.getParams()));
            JSONArray vals = new JSONArray();
            for (ArrayList<BLStdData.Value> group : ctrl.getVals()) {
                JSONArray g = new JSONArray();
                for (BLStdData.Value v : group) g.put(new JSONObject().put("val", v.getVal()).put("idx", v.getIdx()));
                vals.put(g);
            }
            o.put("vals", vals);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return o.toString();
    }

    @SuppressWarnings("unchecked")
    public static BLStdData toStdData(JSONObject data) {
        BLStdData std = new BLStdData();
        if (data == null) return std;
        JSONArray params = data.optJSONArray("params");
        for (int i = 0; params != null && i < params.length(); i++) std.getParams().add(params.optString(i));
        JSONArray vals = data.optJSONArray("vals");
        for (int i = 0; vals != null && i < vals.length(); i++) {
            ArrayList<BLStdData.Value> group = new ArrayList<>();
            JSONArray g = vals.optJSONArray(i);
            for (int j = 0; g != null && j < g.length(); j++) {
                JSONObject v = g.optJSONObject(j);
                BLStdData.Value value = new BLStdData.Value();
                value.setVal(v.opt("val"));
                value.setIdx(v.optInt("idx"));
                group.add(value);
            }
            std.getVals().add(group);
        }
        return std;
    }
}
