/*
 * Configures one shared DeviceController from string parameters, hands it to the native network
 * layer, and then exposes its operations through a static facade. Call init, or initFromManifest
 * (which first reads the license and channel from manifest meta-data), before using the facade.
 * Init sets file paths, copies numeric and host settings onto the controller, calls SDKInit, may
 * start a status thread, and reads the session ids that the service API configuration needs. The
 * controller, license, lid and uid are static fields shared by every caller. Most facade methods
 * return null, 0 or nothing while no controller exists, and otherwise forward their arguments to
 * the controller, sometimes wrapping a single id or device in a one-element list.
 */
package app.devices;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.networkapi.NetworkCallback;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;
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
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;
import cn.com.broadlink.sdk.result.controller.BLSunriseResult;
import cn.com.broadlink.sdk.result.controller.BLTaskDataResult;
import cn.com.broadlink.sdk.result.controller.BLUpdateDeviceResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.ConfigParams;
import params.IrCodeParams;
import core.ApiConfig;
import core.ControllerApi;
import core.Logger2;
import core.PathConfig;
import core.RequestParams;
import crypto.CryptoHelper;
import tasks.TaskDataParams;
import tasks.TaskParams;
import tasks.TaskStatusParams;
import listener.DeviceListener;
import listeners.NetworkEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps process-wide state in static fields, so init, destroy and every facade call act on the
 * same controller instance.
 */
public final class SdkEntry {
    /**
     * Logged at the start of each init call and returned by getVersion.
     */
    public static final String version = "2.8.17";
    /**
     * Created lazily by init and kept across repeated init calls. Only destroy sets it back to
     * null, after which the facade's null checks make calls return early.
     */
    public static DeviceController controller = null;
    /**
     * Written from the init argument only after the session JSON parses; when parsing fails it
     * keeps its previous value.
     */
    public static String license = "";
    /**
     * Taken from the session's "lid" key during init, or null when that key is absent; init then
     * passes it to ApiConfig.setSession.
     */
    public static String lid = "";
    /**
     * Taken from the session's "uid" key during init, or null when that key is absent.
     */
    public static String uid = "";

    /**
     * Shuts the controller down and drops the reference, so a later init builds a fresh
     * controller. A second call sees null and does nothing.
     */
    public static void destroy() {
        if (controller != null) {
            controller.shutdown();
            controller = null;
        }
    }

    public static DeviceController getController() {
        return controller;
    }

    public static String getUid() {
        return uid;
    }

    public static String getLicense() {
        return license;
    }

    public static String getLid() {
        return lid;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Params may be null, in which case an empty RequestParams is used. Each numeric key is parsed
     * with Integer.parseInt. A missing key, or one that fails to parse, leaves the controller's
     * current value, and the failure is only logged. Example: CONTROLLER_LOCAL_TIMEOUT="abc" logs
     * a NumberFormatException and keeps localTimeout as it was. The channel argument is not read
     * in this method.
     */
    public static void init(Context context, String license, String channel, RequestParams params) {
        Logger2.info(version);

        if (params == null)
            params = new RequestParams();

        // This must run before SDKInit below, because the init JSON sends PathConfig.sdkFilePath
        // as its "filepath" value.
        PathConfig.init(context, params.get("SDK_FILE_PATH"));

        // An existing controller is reused, so a second init overwrites its settings on the same
        // object instead of replacing it.
        if (controller == null) {
            controller = new DeviceController();
        }

        // The context is replaced on every init, even when the controller already existed.
        controller.context = context;

        String value;

        value = params.get("CONTROLLER_LOCAL_TIMEOUT");
        if (value != null) {
            try {
                controller.localTimeout = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        value = params.get("CONTROLLER_REMOTE_TIMEOUT");
        if (value != null) {
            try {
                controller.remoteTimeout = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        value = params.get("CONTROLLER_SEND_COUNT");
        if (value != null) {
            try {
                controller.sendCount = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        value = params.get("CONTROLLER_QUERY_COUNT");
        if (value != null) {
            try {
                controller.queryCount = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        value = params.get("CONTROLLER_DEVICE_CONFIG_TIMEOUT");
        if (value != null) {
            try {
                controller.deviceConfigTimeout = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        value = params.get("CONTROLLER_NETMODE");
        if (value != null) {
            try {
                controller.netMode = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // The Java logger's level changes right away. The native level below is separate and only
        // goes into the SDKInit JSON.
        value = params.get("CONTROLLER_LOG_LEVEL");
        if (value != null) {
            try {
                Logger2.setLevel(Integer.parseInt(value));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // Native log level used when CONTROLLER_JNI_LOG_LEVEL is missing or not a number.
        int logLevel = 4;
        value = params.get("CONTROLLER_JNI_LOG_LEVEL");
        if (value != null) {
            try {
                logLevel = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        value = params.get("CONTROLLER_SCRIPT_DOWNLOAD_VERSION");
        if (value != null) {
            try {
                controller.scriptDownloadVersion = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // This key is parsed twice: here onto the controller field, and again further down into a
        // local variable that picks the host configuration.
        value = params.get("APP_SERVICE_ENABLE");
        if (value != null) {
            try {
                controller.appServiceEnable = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // These four values are copied without a presence check, so an absent key sets the field
        // to whatever params.get returns for it.
        controller.authServerHost = params.get("CONTROLLER_AUTH_SERVER_HOST");
        controller.authPackageName = params.get("CONTROLLER_AUTH_PACKAGE_NAME");
        controller.controlServerHost = params.get("CONTROLLER_CONTROL_SERVER_HOST");
        controller.queryServerHost = params.get("CONTROLLER_QUERY_SERVER_HOST");

        controller.license = license;

        controller.network = NetworkAPI.getInstanceBLNetwork(context);

        // Builds the native init JSON. With the default log level and netMode 0 it holds filepath,
        // loglevel 4 and localctrl true; any nonzero netMode sends localctrl false.
        JSONObject o = new JSONObject();
        try {
            o.put("filepath", PathConfig.sdkFilePath);
            o.put("loglevel", logLevel);
            if (controller.netMode == 0) {
                o.put("localctrl", true);
            } else {
                o.put("localctrl", false);
            }
            String initParam = o.toString();
            Logger2.info("Controller init param: " + initParam);
            // The returned string is only logged. Init carries on whatever SDKInit reports.
            String r = controller.network.SDKInit(initParam);
            Logger2.info("Controller init result: " + r);
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        // The device control callback is registered only when the app service is enabled and a
        // NetworkAPI instance was obtained.
        if (controller.appServiceEnable != 0) {
            DeviceControlCallback callback = new DeviceControlCallback(controller);
            NetworkAPI network = controller.network;
            if (network != null) {
                network.setDeviceControlCallback(callback);
            }
        }

        controller.keyHelper = CryptoHelper.getInstance();

        // Any nonzero netMode sets up background status handling: a DeviceStatusManager, then a
        // ControllerThread that is stored on the controller and started. statusRunning is set to
        // true before the thread starts.
        if (controller.netMode != 0) {
            DeviceStatusManager manager = new DeviceStatusManager(controller,
                    new DeviceStatusListener(controller));
            controller.statusManager = manager;

            controller.statusRunning = true;
            DeviceController.ControllerThread t = controller.new ControllerThread();
            controller.statusThread = t;
            t.start();
        }

        // Read lid and uid from the controller's session JSON
        String session = controller.getSessionInfo();
        // If the session string is not valid JSON, the exception is only printed and lid, uid and
        // the static license all keep their earlier values.
        try {
            o = new JSONObject(session);
            lid = o.optString("lid", null);
            uid = o.optString("uid", null);
            SdkEntry.license = license;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Defaults to 0 when APP_SERVICE_ENABLE is missing or invalid. This local value, not the
        // controller field, decides below which host keys are applied.
        int serviceEnable = 0;
        value = params.get("APP_SERVICE_ENABLE");
        if (value != null) {
            try {
                serviceEnable = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        ApiConfig.setSession(lid, serviceEnable);

        // When the service is enabled, only APP_SERVICE_HOST is applied. Otherwise each of the six
        // separate host keys overrides its ApiConfig host only when present.
        if (serviceEnable != 0) {
            value = params.get("APP_SERVICE_HOST");
            if (value != null) {
                ApiConfig.setServiceHost(value);
            }
        } else {
            value = params.get("APP_MANAG_HOST");
            if (value != null) {
                ApiConfig.Endpoints.setHost(value);
            }

            value = params.get("APP_FRONT_HOST");
            if (value != null) {
                ApiConfig.AppFront.setHost(value);
            }

            value = params.get("ACCOUNT_HOST");
            if (value != null) {
                ApiConfig.Account.setHost(value);
            }

            value = params.get("FAMILY_HOST");
            if (value != null) {
                ApiConfig.ApiUrls.setFamilyHost(value);
            }

            value = params.get("FAMILY_PRIVATE_HOST");
            if (value != null) {
                ApiConfig.ApiUrls.setFamilyPrivateHost(value);
            }

            value = params.get("OAUTH_HOST");
            if (value != null) {
                ApiConfig.OAuth.setHost(value);
            }
        }
    }

    /**
     * Missing meta-data, or a missing LET_LICENSE or LET_CHANNEL key, throws NullPointerException
     * out to the caller. Only NameNotFoundException is caught; it is logged, and init is then
     * skipped.
     */
    public static void initFromManifest(Context context, RequestParams params) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = info.metaData;
            if (metaData == null)
                throw new NullPointerException("Cannot found necessary meta data");

            String license = metaData.getString("LET_LICENSE");
            if (license == null)
                throw new NullPointerException("Cannot found meta 'LET_LICENSE'");

            String channel = info.metaData.getString("LET_CHANNEL");
            if (channel == null)
                throw new NullPointerException("Cannot found meta 'LET_CHANNEL'");

            init(context, license, channel, params);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Each call looks the controller up again through SdkEntry.getController, so the facade
     * follows destroy and re-init. Overloads without RequestParams pass null in its place.
     */
    public static final class ControllerFacade {

        public static BLDownloadUIResult downloadUi(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().downloadUi(did);
        }

        /**
         * Forwards force and params unchanged. The three-argument overload further down uses the
         * same controller method with null params.
         */
        public static BLUpdateDeviceResult updateDevice(String did, String subdid, boolean force, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().updateDevice(did, subdid, force, params);
        }

        /**
         * Shuts the controller down but, unlike SdkEntry.destroy, keeps the static reference, so
         * getController still returns the shut-down instance.
         */
        public static void close() {
            if (SdkEntry.getController() != null) {
                SdkEntry.getController().shutdown();
            }
        }

        /**
         * Same controller call as the overload below, with null params.
         */
        public static BLBaseResult execute(String did, String name) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().execute(did, name, null);
        }

        public static BLBaseResult execute(String did, String name, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().execute(did, name, params);
        }

        public static BLPairResult pairDevice(BLDNADevice device) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().pairDevice(device, null);
        }

        /**
         * The queryTask overloads are told apart by parameter types. TaskParams goes to
         * queryTaskEx, TaskDataParams to queryTaskData, TaskStatusParams to queryTaskStatus, only
         * did and subdid to queryTaskSimple, and two int values to queryTaskCount.
         */
        public static BLQueryTaskResult queryTask(String did, String subdid, int level, boolean last, TaskParams params, BLStdData data, BLStdData ctrlKey) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskEx(did, subdid, level, last, params, data, ctrlKey, null);
        }

        public static BLPairResult pairDevice(BLDNADevice device, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().pairDevice(device, params);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, int level, boolean last, TaskParams params, BLStdData data, BLStdData ctrlKey, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskEx(did, subdid, level, last, params, data, ctrlKey, requestParams);
        }

        /**
         * Looks the device up in the controller's device map. When it is not there, no pairing is
         * attempted and a locally built result with status -3103 and message "cannot find device"
         * is returned.
         */
        public static BLPairResult pairDeviceById(String deviceId) {
            if (SdkEntry.getController() == null)
                return null;

            DeviceController controller = SdkEntry.getController();
            BLDNADevice device = controller.devices.get(deviceId);
            if (device == null) {
                BLPairResult pairResult = new BLPairResult();
                pairResult.setStatus(-3103);
                pairResult.setMsg("cannot find device");
                return pairResult;
            } else {
                return controller.pairDevice(device, null);
            }

        }

        public static BLQueryTaskResult queryTask(String did, String subdid, int level, boolean last, TaskDataParams params, BLStdData data) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskData(did, subdid, level, last, params, data, null);
        }

        /**
         * Goes to controller.bindDevices, which is a different method from the bindDevicesList
         * used by bindDevice and bindDevices2.
         */
        public static BLBindDeviceResult bindDevices(ArrayList<BLDNADevice> list) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().bindDevices(list);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, int level, boolean last, TaskDataParams params, BLStdData data, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskData(did, subdid, level, last, params, data, requestParams);
        }

        /**
         * All five strings are passed through unchanged and in the same order.
         */
        public static BLBaseBodyResult requestBody(String requestBody,String action,String did,String subdid, String extData) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().requestBody(requestBody,action,did,subdid,extData);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, boolean last, TaskStatusParams params, BLStdData data) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskStatus(did, subdid, last, params, data, null);
        }

        /**
         * Answers from the cached device map alone, with no request. Returns null for an unknown
         * id or when there is no controller.
         */
        public static String getLanAddress(String did) {
            if (SdkEntry.getController() == null)
                return null;
            BLDNADevice device = SdkEntry.getController().devices.get(did);
            if (device != null) {
                return device.getLanaddr();
            }
            return null;
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, boolean last, TaskStatusParams params, BLStdData data, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskStatus(did, subdid, last, params, data, requestParams);
        }

        public static BLQueryDeviceStatusResult queryDeviceStatus(ArrayList<BLDNADevice> list) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryDeviceStatus(list);
        }

        /**
         * Returns 0 without a controller. With appServiceEnable at 0, it makes a "dev_online"
         * dnaControl call and maps the reply to 2 or 3. A nonzero status, missing data, or a
         * missing or false "online" flag all give 3. Any other appServiceEnable value returns the
         * controller's local state.
         */
        public static int queryDeviceState(String did) {
            if (SdkEntry.getController() == null)
                return 0;

            DeviceController controller = SdkEntry.getController();
            if (controller.appServiceEnable == 0) {
                // 2 when the cloud reports the device online, otherwise 3
                Logger2.info("Controller queryDeviceRemoteState start");
                BLControllerDNAControlResult remoteResult = controller.dnaControl(did, null, null, "dev_online", null);
                Logger2.info("Controller queryDeviceRemoteState end");
                if (remoteResult.getStatus() == 0) {
                    JSONObject data = remoteResult.getData();
                    if (data != null && data.optBoolean("online")) {
                        return 2;
                    }
                }
                return 3;
            } else {
                return controller.queryLocalState(did);
            }
        }

        /**
         * Skips the remote branch and uses the controller's local state whatever appServiceEnable
         * holds.
         */
        public static int queryLocalDeviceState(String did) {
            if (SdkEntry.getController() == null)
                return 0;

            DeviceController controller = SdkEntry.getController();
            return controller.queryLocalState(did);
        }

        /**
         * The overloads differ only in whether params reach queryDeviceTime or null does.
         */
        public static BLDeviceTimeResult getDeviceTime(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryDeviceTime(did, null);
        }

        public static BLDeviceTimeResult getDeviceTime(String did, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryDeviceTime(did, params);
        }

        /**
         * Reads the cached group lists for did straight from the controller's map. Gives null when
         * nothing is stored for that id.
         */
        public static List<List<String>> getSubdevGroups(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().subdevGroups.get(did);
        }

        public static BLFirmwareVersionResult getFirmwareVersion(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryFirmware(did, null);
        }

        public static BLFirmwareVersionResult getFirmwareVersion(String did, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryFirmware(did, params);
        }

        /**
         * With no profile argument, null is forwarded to queryProfileString; the two-argument form
         * passes the given profile.
         */
        public static BLProfileStringResult getProfileString(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryProfileString(did, null);
        }

        public static BLProfileStringResult getProfileString(String did, String profile) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryProfileString(did, profile);
        }

        /**
         * Same pattern as getProfileString, but through queryProfileData.
         */
        public static BLProfileStringResult getProfileData(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryProfileData(did, null);
        }

        public static BLProfileStringResult getProfileData(String did, String profile) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryProfileData(did, profile);
        }

        public static BLIRCodeDataResult getIrCodeData(String did, IrCodeParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryIrCode(did, params);
        }

        public static BLIRCodeInfoResult getIrCodeInfo(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryIrCodeInfo(did);
        }

        /**
         * Returns the primary path when that file exists, otherwise the fallback path without
         * checking that it exists. It needs no controller, since only PathConfig is consulted.
         */
        public static String resolveFilePath(String filename) {

            String primary = PathConfig.primaryPathFor(filename);
            String secondary = PathConfig.fallbackPathFor(filename);

            File file = new File(primary);
            if (file.exists()) {
                return primary;
            }
            return secondary;
        }

        /**
         * Wraps the single id in a list because the controller's query takes a list. The list
         * overload below passes the caller's list as is.
         */
        public static BLQueryResoureVersionResult queryResourceVersion(String did) {
            if (SdkEntry.getController() == null)
                return null;

            List<String> idList = new ArrayList<>();
            idList.add(did);

            return SdkEntry.getController().queryResourceVersion(idList);
        }

        /**
         * Wraps the device in a one-element list and uses the same controller removal as
         * removeDevices.
         */
        public static void removeDevice(BLDNADevice device) {
            if (SdkEntry.getController() == null)
                return;

            ArrayList<BLDNADevice> list = new ArrayList<>(1);
            list.add(device);
            SdkEntry.getController().removeDevices(list);
        }

        public static BLQueryResoureVersionResult queryResourceVersion(List<String> list) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryResourceVersion(list);
        }

        public static void removeDevices(ArrayList<BLDNADevice> list) {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().removeDevices(list);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskSimple(did, subdid, null);
        }

        /**
         * Single-device form of bindDevices2; both go through bindDevicesList.
         */
        public static BLBindDeviceResult bindDevice(BLDNADevice device) {
            if (SdkEntry.getController() == null)
                return null;

            ArrayList<BLDNADevice> devices = new ArrayList<>(1);
            devices.add(device);
            return SdkEntry.getController().bindDevicesList(devices);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskSimple(did, subdid, params);
        }

        public static BLBindDeviceResult bindDevices2(ArrayList<BLDNADevice> list) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().bindDevicesList(list);
        }

        /**
         * The int last selects getTaskData; the overloads differ only in the RequestParams they
         * pass.
         */
        public static BLTaskDataResult getTaskData(String did, String subdid, int level, int last) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().getTaskData(did, subdid, level, last, null);
        }

        /**
         * Longitude comes before latitude here and in the controller call.
         */
        public static BLSunriseResult getSunriseTime(String did, double lng, double lat) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().querySunrise(did, lng, lat);
        }

        public static BLTaskDataResult getTaskData(String did, String subdid, int level, int last, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().getTaskData(did, subdid, level, last, requestParams);
        }

        /**
         * Removes only the controller's cache entry for did. The device map used by addDevice and
         * getLanAddress is not touched.
         */
        public static void removeDeviceCache(String did) {
            if (SdkEntry.getController() == null)
                return;

            SdkEntry.getController().deviceCache.remove(did);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, int level, int last) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskCount(did, subdid, level, last, null);
        }

        public static BLQueryTaskResult queryTask(String did, String subdid, int level, int last, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryTaskCount(did, subdid, level, last, requestParams);
        }

        /**
         * Same wrapping as queryResourceVersion, but through the controller's
         * queryResourceVersion2.
         */
        public static BLQueryResoureVersionResult queryResourceVersion2(String did) {
            if (SdkEntry.getController() == null)
                return null;

            List<String> list = new ArrayList<>();
            list.add(did);
            return SdkEntry.getController().queryResourceVersion2(list);
        }

        /**
         * Both ids are passed as strings; the BLDNADevice overload further down reduces its child
         * to its did first.
         */
        public static BLSubDevAddResult addSubDevice(String parent, String child) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().addSubDevice(parent, child);
        }

        public static BLQueryResoureVersionResult queryResourceVersion2(List<String> list) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryResourceVersion2(list);
        }

        /**
         * Without a pid this calls getSubDevList; the overload with a pid calls getSubDevListFor.
         */
        public static BLSubDevListResult getSubDevList(String did, int start, int last) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().getSubDevList(did, start, last);
        }

        /**
         * Locks the map itself, the same lock addDevice uses, so a clear cannot interleave with an
         * add.
         */
        public static void clearDevices() {
            if (SdkEntry.getController() == null)
                return;

            DeviceController controller = SdkEntry.getController();
            synchronized (controller.devices) {
                controller.devices.clear();
            }
        }

        public static BLSubDevListResult getSubDevList(String did, String pid, int start, int last) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().getSubDevListFor(did, pid, start, last);
        }

        /**
         * Wraps the id in a one-element list for the same controller call that cancelTasks uses.
         */
        public static void cancelTask(String did) {
            if (SdkEntry.getController() == null)
                return;

            ArrayList<String> list = new ArrayList<>(1);
            list.add(did);
            SdkEntry.getController().cancelTasks(list);
        }

        public static BLSubdevResult querySubdevInfo(String did, String subdid, String parent, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().querySubdevInfo(did, subdid, parent, requestParams);
        }

        public static void cancelTasks(ArrayList<String> list) {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().cancelTasks(list);
        }

        /**
         * This three-argument form uses queryFirmwareVersion with subdid, not the queryFirmware
         * used by the shorter overloads.
         */
        public static BLFirmwareVersionResult getFirmwareVersion(String did, String subdid, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryFirmwareVersion(did, subdid, requestParams);
        }

        /**
         * Unlike the other setters here, this has no controller check, so init must have run first
         * or the assignment fails with a NullPointerException.
         */
        public static void setAccessToken(String accessToken) {
            DeviceController controller = SdkEntry.getController();
            controller.accessToken = accessToken;
        }

        public static BLAPConfigResult getApConfig(String did, String subdid, int timeout, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryApConfig(did, subdid, timeout, requestParams);
        }

        /**
         * Hands the callback to the NetworkAPI instance. Nothing is set when the controller or its
         * network is missing.
         */
        public static void setIrCodeCallback(NetworkIRCodeCallback callback) {
            if (SdkEntry.getController() == null)
                return;

            NetworkAPI network = SdkEntry.getController().network;
            if (network != null) {
                network.setIRCodeCallback(callback);
            }
        }

        public static BLGetAPListResult getApList(int timeout) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryApList(timeout);
        }

        /**
         * Stores a single listener on the controller, replacing any earlier one.
         */
        public static void setDeviceListener(DeviceListener deviceListener) {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().deviceListener = deviceListener;
        }

        /**
         * Passes -1 as the timeout when the caller gives none.
         */
        public static BLDeviceConfigResult getDeviceConfig(ConfigParams configParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryDeviceConfig(configParams, -1);
        }

        /**
         * Like setDeviceListener, this keeps only the most recent listener.
         */
        public static void setNetworkListener(NetworkEventListener listener) {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().networkListener = listener;
        }

        public static BLDeviceConfigResult getDeviceConfig(ConfigParams configParams, int timeout) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryDeviceConfig(configParams, timeout);
        }

        /**
         * Forwards to NetworkAPI.setNetworkCallback, and only when a network instance exists.
         */
        public static void setNetworkCallback(NetworkCallback networkCallback) {
            if (SdkEntry.getController() == null)
                return;

            NetworkAPI network = SdkEntry.getController().network;
            if (network != null) {
                network.setNetworkCallback(networkCallback);
            }
        }

        public static BLBaseResult queryRemoteStatus() {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().queryRemoteStatus();
        }

        /**
         * Delegates to setNetMode rather than writing the field, unlike init, which assigns
         * netMode directly.
         */
        public static void setNetworkMode(int netmode) {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().setNetMode(netmode);
        }

        /**
         * The overloads differ only in passing null or the caller's RequestParams.
         */
        public static BLStdControlResult controlDevice(String did, String subdid, BLStdControlParam ctrlData) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().controlDevice(did, subdid, ctrlData, null);
        }

        public static void stopAllTasks() {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().stopAllTasks();
        }

        public static BLStdControlResult controlDevice(String did, String subdid, BLStdControlParam ctrlData, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().controlDevice(did, subdid, ctrlData, requestParams);
        }

        public static BLSubdevResult querySubdevInfoByDevice(String did, BLDNADevice device) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().querySubdevInfo(did, device);
        }

        /**
         * Sends ctrlData as a raw string with the "dev_ctrl" command, then copies status and
         * message into a standard control result. Data is converted with toStdData only when the
         * call succeeded, so a failed result carries no data.
         */
        public static BLStdControlResult sendControlCommand(String did, String subdid, String ctrlData, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;

            BLControllerDNAControlResult result = SdkEntry.getController().dnaControl(did, subdid, ctrlData, "dev_ctrl", requestParams);

            BLStdControlResult stdResult = new BLStdControlResult();
            stdResult.setMsg(result.getMsg());
            stdResult.setStatus(result.getStatus());

            if (result.succeed()) {
                stdResult.setData(DeviceController.toStdData(result.getData()));
            }

            return stdResult;
        }

        public static BLSubdevResult sendSubdevControl(String did, String pid, String subdid, BLDNADevice device) {
            if (SdkEntry.getController() == null)
                return null;

            return SdkEntry.getController().sendSubdevControl(did, pid, subdid, device);
        }

        /**
         * Arguments reach sendRaw in the order did, order, subdid, param, params.
         */
        public static String sendRawCommand(String did, String order, String subdid, String param, RequestParams requestParams) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().sendRaw(did, order, subdid, param, requestParams);
        }

        public static BLSubdevResult querySubdevInfoFor(String did, String subdid) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().querySubdevInfoFor(did, subdid);
        }

        /**
         * Serialises ctrlData to JSON, sends it as "dev_data", and returns the Base64-decoded
         * "ctrldata" string from the reply. Returns null without a controller, on failure, or when
         * the reply has no data or no "ctrldata". Base64.decode throws IllegalArgumentException
         * for text that is not valid Base64.
         */
        public static byte[] getDeviceData(String did, String subdid, BLStdControlParam ctrlData) {
            if (SdkEntry.getController() == null)
                return null;

            String jsonData = DeviceController.paramsToJson(ctrlData);

            BLControllerDNAControlResult result = SdkEntry.getController().dnaControl(did, subdid, jsonData, "dev_data", null);

            if (result != null && result.succeed()) {
                if (result.getData() != null) {
                    String ctrlData2 = result.getData().optString("ctrldata", null);
                    if (ctrlData2 != null) {
                        return Base64.decode(ctrlData2, Base64.NO_WRAP);
                    }
                }
            }

            return null;
        }

        /**
         * Name, enable flag and icon are forwarded unchanged in that order.
         */
        public static BLSubdevResult updateSubdev(String did, String subdid, String name, boolean enable, short icon) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().updateSubdevice(did, subdid, name, enable, icon);
        }

        /**
         * The overloads differ only in passing null or the caller's params.
         */
        public static BLPassthroughResult passthrough(String did, String subdid, byte[] data) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().passthrough(did, subdid, data, null);
        }

        public static BLSubdevResult querySubdevStatus(String did, String subdid) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().querySubdevStatus(did, subdid);
        }

        public static BLPassthroughResult passthrough(String did, String subdid, byte[] data, RequestParams params) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().passthrough(did, subdid, data, params);
        }

        /**
         * Builds and sends a "dev_newsubdev_scan_stop" request with an empty JSON body. Status and
         * message are copied from the reply. The sub-device status comes from the reply's "status"
         * field, read with optInt, so it is 0 when the field is missing, and it is only set when
         * data is present.
         */
        public static BLSubdevResult stopSubdevScan(String did) {
            if (SdkEntry.getController() == null)
                return null;

            DeviceController controller = SdkEntry.getController();

            String jsonData = "{}";
            BLSubdevResult ret = new BLSubdevResult();

            BLControllerDNAControlResult result = controller.sendRequest(controller.buildRequest(did, jsonData, 1, "dev_newsubdev_scan_stop", null, null), did, jsonData, "dev_newsubdev_scan_stop", null);
            ret.setStatus(result.getStatus());
            ret.setMsg(result.getMsg());
            JSONObject o = result.getData();
            if (o != null) {
                ret.setSubdevStatus(o.optInt("status"));
            }

            return ret;
        }

        /** Adds a device (a configured one, or a gateway's sub-device) to the controller's list, unless it is known. */
        public static void addDevice(BLDNADevice device) {
            if (SdkEntry.getController() == null || device == null)
                return;
            DeviceController controller = SdkEntry.getController();
            synchronized (controller.devices) {
                // The first device stored for a did wins; a later object with the same did is
                // ignored rather than replacing it.
                if (controller.devices.get(device.getDid()) == null) {
                    controller.devices.put(device.getDid(), device);
                }
            }
        }

        public static BLSubDevAddResult addSubDevice(String did, BLDNADevice child) {
            if (SdkEntry.getController() == null)
                return null;
            // Only the child's did is sent, through the same controller method as the string form.
            return SdkEntry.getController().addSubDevice(did, child.getDid());
        }

        public static BLSubdevResult deleteSubDevice(String did, String subdid) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().deleteSubDevice(did, subdid);
        }

        /**
         * Same controller call as getSubDevList with a pid; count goes where that overload takes
         * last.
         */
        public static BLSubDevListResult getScannedSubDevList(String did, String pid, int start, int count) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().getSubDevListFor(did, pid, start, count);
        }

        public static BLSubdevResult startSubDevScan(String did, String pid) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().startSubDevScan(did, pid);
        }

        /** Stops a running Wi-Fi configuration. */
        public static void cancelDeviceConfig() {
            if (SdkEntry.getController() == null || SdkEntry.getController().network == null)
                return;
            SdkEntry.getController().network.deviceConfigCancel();
        }

        /** Sets the LAN probe's interval and (re)starts the probe. */
        public static void setProbeInterval(int interval) {
            if (SdkEntry.getController() == null)
                return;
            SdkEntry.getController().probeInterval = interval;
            SdkEntry.getController().startProbe();
        }

        public static BLDownloadScriptResult downloadScript(String did) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().downloadScript(did);
        }

        /**
         * The boolean fills the same parameter that the four-argument overload calls force, with
         * null params.
         */
        public static BLUpdateDeviceResult updateDevice(String did, String subdid, boolean localctrl) {
            if (SdkEntry.getController() == null)
                return null;
            return SdkEntry.getController().updateDevice(did, subdid, localctrl, null);
        }

        /**
         * Returns the shared controller typed as ControllerApi. It is null before init or after
         * destroy.
         */
        public static ControllerApi getController() {
            return SdkEntry.getController();
        }

        /**
         * This and the two path getters below read PathConfig directly and need no controller.
         */
        public static String getSdkRoot() {
            return PathConfig.sdkRoot;
        }

        public static String getSdkTempPath() {
            return PathConfig.tempPath;
        }

        public static String getSdkPathFor(String filename) {
            return PathConfig.pathFor(filename);
        }
    }
}
